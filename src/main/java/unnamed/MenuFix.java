package unnamed;

/** Horizontal placement of MenuBtn rows and the matching key-scroll targets. */
public final class MenuFix {

    /** How far the last laid-out row overflows the screen (0 when it fits). */
    public static int max;
    /** x of the first item of the last laid-out row. */
    static int x0 = 4;
    // screen width from the last startX
    static int sw;

    /**
     * Start x for a row of width boxW. When the whole row fits, center it;
     * when it overflows, start at 4 and keep the overflow in max.
     */
    public static int startX(int screenW, int boxW) {
        MenuFix.sw = screenW;
        int x;
        // The extra 8 keeps a 4px margin on each side. E.g. a 300px row on a 320px screen fits at
        // x=10.
        if (boxW + 8 <= screenW) {
            x = (screenW - boxW) / 2;
            MenuFix.max = 0;
        } else {
            x = 4;
            MenuFix.max = boxW + 8 - screenW;
        }
        x0 = x;
        return x;
    }

    /** scrollX that centers item idx on the screen. */
    public static int keyScroll(int idx) {
        // 60 is the 57px item plus its 3px gap, and +28 reaches the item's centre.
        return x0 + idx * 60 + 28 - sw / 2;
    }
}
