package unnamed;

/**
 * A full screen of the engine (BackgroundLoader.currentScreen): the login screen, the character
 * select, the board, the pass screen. It carries three soft-key commands (left, centre, right)
 * that fire from keys -6, fire and -7 or from a tap on their button.
 */
public abstract class BaseScreen {
    /** Height of the soft-key bar at the bottom of the screen. */
    public static int menuBarHeight = 27;

    /** Top of the screen content; text inputs sit just below it. */
    public static int offsetY = 0;

    /** Index (0 left, 1 centre, 2 right) of the soft key under the pointer, -1 for none. */
    public static int pendingIndex = -1;

    public MenuItem2 primaryItem, infoItem, exitItem;

    /** Once, as the engine starts: no soft key under the pointer yet, content from the top. */
    public static void init() {
        pendingIndex = -1;
        offsetY = 0;
    }

    /** Makes this the current screen; key and pointer state start clean. */
    public void onEnter() {
        BackgroundLoader.currentScreen = this;
        BackgroundLoader.clearKeyPressed();
        BackgroundLoader.clearKeyReleased();
        pendingIndex = -1;
    }

    /** Input step of one frame; skipped while a dialog or a menu has the keys. */
    public void advanceFrames() {
        if (BackgroundLoader.keyTarget == null && !BackgroundLoader.commandQueue.active) {
            updateInput();
        }
    }

    public void update() {
    }

    /** Fires the soft key whose key is down or whose button was tapped. */
    public void updateInput() {
        pendingIndex = -1;
        MenuItem2[] items = {primaryItem, infoItem, exitItem};
        int[] keys = {12, 5, 13};
        for (int i = 0; i < 3; i++) {
            if (items[i] == null) {
                continue;
            }
            if (BackgroundLoader.connected && BackgroundLoader.isRectVisible(items[i].x, items[i].y, items[i].width, items[i].height)) {
                pendingIndex = i;
            }
            if (BackgroundLoader.keyHeld[keys[i]] || MenuHide.hit(items[i])) {
                BackgroundLoader.keyHeld[keys[i]] = false;
                BackgroundLoader.initialized = false;
                pendingIndex = -1;
                items[i].activate();
                return;
            }
        }
    }

    /** Draws the soft-key bar unless a dialog covers it. */
    public void paint(ScaledGraphics g) {
        if (BackgroundLoader.keyTarget == null) {
            Renderer2.drawParts(g, primaryItem, infoItem, exitItem);
        }
    }

    /** A raw key code, before it is folded onto the key slots. */
    public void onKey(int keyCode) {
    }

    /** True when the pointer was released on the item's button. */
    public static boolean isActive(MenuItem2 item) {
        return item != null && item.x >= 0 && !BackgroundLoader.connected && BackgroundLoader.initialized
                && BackgroundLoader.isRectVisible(item.x, item.y, item.width, item.height);
    }
}
