package unnamed;

/** Revive choice: in place (with a potion) instead of returning home. */
public final class GameSettings {
    public static boolean autoPotion;
}
