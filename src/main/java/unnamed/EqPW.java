/*
 * Picks the equipment pane width: 233 when both screen dimensions are at least 300, otherwise 175.
 */
package unnamed;

public final class EqPW {
    public static int w() {
        if (BackgroundLoader.screenWidth >= 300
                && BackgroundLoader.screenHeight >= 300) {
            return 233;
        }
        return 175;
    }
}
