package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

// Stretches tgf/tgs (and tgfn/tgsn) horizontally to w: fixed end caps, 28px middle period.
public final class TgSkin {
    private static boolean loaded;
    private static int[][] px = new int[4][];
    private static int[] srcW = new int[4];
    private static int[] srcH = new int[4];
    private static Image[] cache = new Image[4];
    private static int[] cacheW = new int[4];

    private static void grab(int o, String name) throws IOException {
        Image im = Image.createImage(name);
        int w = im.getWidth(), h = im.getHeight();
        int[] a = new int[w * h];
        im.getRGB(a, 0, w, 0, 0, w, h);
        px[o] = a; srcW[o] = w; srcH[o] = h;
    }

    // f selects the full (true) or shield (false) art; aa == -1 selects the
    // tgfn/tgsn variants. The result is cached per variant and width.
    public static Image img(int w, int h, boolean f, int aa) {
        // Slot: 0 tgf, 1 tgs, 2 tgfn, 3 tgsn. h is not used; the source height sets the image
        // height, and the cache keys on width only.
        int o = (f ? 0 : 1) + (aa == -1 ? 2 : 0);
        if (cache[o] != null && cacheW[o] == w) return cache[o];
        try {
            if (!loaded) {
                // Set before loading, so if one grab throws, that slot and later ones stay null,
                // are never retried, and img returns null for them.
                loaded = true;
                grab(0, "/tgf.png");
                grab(1, "/tgs.png");
                grab(2, "/tgfn.png");
                grab(3, "/tgsn.png");
            }
            int[] s = px[o];
            int sw = srcW[o], sh = srcH[o];
            // Both n variants share a 10px head; the tail depends only on f.
            int head = o == 0 ? 38 : (o == 1 ? 28 : 10);   // left end-cap width
            int tail = f ? 30 : 22;                         // right end-cap width
            int period = 28;
            int[] d = new int[w * sh];
            for (int y = 0; y < sh; y++) {
                int sBase = y * sw, dBase = y * w;
                for (int x = 0; x < w; x++) {
                    int sx;
                    if (x < head) sx = x;                           // LEFT END-CAP, always intact
                    else if (x >= w - tail) sx = head + period + (x - (w - tail));  // RIGHT END-CAP, always intact
                    else sx = head + ((x - head) % period);         // body repeats 28px
                    d[dBase + x] = s[sBase + sx];
                }
            }
            cache[o] = Image.createRGBImage(d, w, sh, true);
            cacheW[o] = w;
        } catch (Throwable t) { cache[o] = null; }
        return cache[o];
    }
}
