package unnamed;

/** Backdrop stage the login screen sets when it is entered next; picked anew on each entry. */
public final class StageTheme {
    public static byte themeIndex;
}
