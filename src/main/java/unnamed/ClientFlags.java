package unnamed;

/**
 * The title box at the top of the screen: its text, whether it shows, and how many frames are
 * left before it hides (counted down by BackgroundLoader.update).
 */
public final class ClientFlags {
    public static String loadingTitle, loadingSubtitle;
    public static boolean showLoadingTitle, boxedTitle;
    public static int loadingTicks, frames;

    /** Hides the title box. */
    public static void update() {
        showLoadingTitle = false;
        boxedTitle = false;
        loadingTitle = null;
        loadingSubtitle = null;
        TitleOverride.title = null;
        frames = 0;
    }

    /** Ends a waiting title; a notice still counting its frames stays up for its time. */
    public static void reset() {
        if (frames == 0) update();
        loadingTicks = 0;
    }
}
