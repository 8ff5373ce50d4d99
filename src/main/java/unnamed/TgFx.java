package unnamed;

import javax.microedition.lcdui.Image;

// Loads /tgb.png once and draws it tiled horizontally as a 6px-high bar.
public final class TgFx {

    // X for a box of the given width right of `centered`: centred in the remaining
    // screen space, or pulled left (not below 100) when it would reach the right edge.
    public static int fx(int centered, int width) {
        int sw = GameState2.screenWidth;
        // When there is no space right of centered, it comes back unchanged.
        if (sw <= centered)
            return centered;
        // Example: screen 320, centered 100, width 100 gives 100 + (320-100-100)/2 = 160.
        int x = centered + (sw - centered - width) / 2;
        // Example: screen 240, centered 150, width 100 reaches 250 > 230, so x = 240-10-100 = 130.
        if (centered + width > sw - 10) {
            x = sw - 10 - width;
            if (x < 100) x = 100;
        }
        return x;
    }

    private static int srcW;
    private static boolean loaded;
    private static Image scaled;
    private static int scaledW = -1;

    private static void load() {
        // Set before trying, so a missing or broken /tgb.png is not retried every frame.
        loaded = true;
        try {
            Image src = Image.createImage("/tgb.png");
            srcW = src.getWidth();
            int h = src.getHeight();
            int[] px = new int[srcW * h];
            src.getRGB(px, 0, srcW, 0, 0, srcW, h);
            texels = px;
        } catch (Throwable t) {
            texels = null;
        }
    }

    private static int[] texels;

    public static void bar(ScaledGraphics g, int x, int y, int w) {
        if (w <= 0) return;
        if (!loaded) load();
        if (texels == null) return;
        try {
            // Rebuilt only when the width changes. The source needs at least 6 rows; fewer throws
            // and the bar is skipped.
            if (scaled == null || scaledW != w) {
                // Repeat the texture rows (mod srcW) across the width, fully opaque.
                int[] d = new int[w * 6];
                for (int r = 0; r < 6; r++) {
                    int sBase = r * srcW;
                    int dBase = r * w;
                    for (int i = 0; i < w; i++)
                        d[dBase + i] = texels[sBase + (i % srcW)] | 0xFF000000;
                }
                scaled = Image.createRGBImage(d, w, 6, false);
                scaledW = w;
            }
            g.drawImage(scaled, x, y, 20);
        } catch (Throwable t) {
            // a failing texture must not break the frame
        }
    }
}
