package unnamed;

/** Shows short notices in the title box for a number of frames. */
public final class EventReporter {
    public static void report(String message) {
        reportEvent(message, 40, Renderers.textFont);
    }

    public static void reportEvent(String message, int frames, Renderers font) {
        if (message == null) {
            return;
        }
        ClientFlags.loadingTitle = message;
        ClientFlags.loadingSubtitle = null;
        ClientFlags.boxedTitle = false;
        ClientFlags.showLoadingTitle = true;
        ClientFlags.frames = frames;
    }
}
