package unnamed;

/**
 * Entering and leaving a full-screen menu (the pass screen) drop the keys and the tap still
 * pending, so the press that opened or closed it does not act again on the next screen.
 */
public final class MenuState {
    public static void enter() {
        BackgroundLoader.clearKeyPressed();
        BackgroundLoader.clearKeyReleased();
    }

    public static void leave() {
        BackgroundLoader.clearKeyPressed();
        BackgroundLoader.clearKeyReleased();
    }
}
