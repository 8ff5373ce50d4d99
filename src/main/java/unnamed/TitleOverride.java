package unnamed;

/** A title shown in the engine's title box instead of ClientFlags.loadingTitle. */
public final class TitleOverride {
    public static String title;
}
