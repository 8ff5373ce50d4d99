package unnamed;

/** Way back from the character select: the login screen. */
public final class Navigator {
    private static Navigator instance;

    public static Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    /** Shows the login screen again (BackgroundLoader.worker). */
    public void goBack() {
        BackgroundLoader.keyTarget = null;
        if (BackgroundLoader.worker != null) {
            BackgroundLoader.worker.onEnter();
        }
    }
}
