package unnamed;

/** The game's name, as the Vietnamese strings give it. */
public final class GameInfo {
    public static final String name = "SAMPLEGAME";
}
