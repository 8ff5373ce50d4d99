/*
 * Scales the /bslg.png resource to fit a box and draws it in the action bar or above a pedestal.
 * The first fit call loads the pixels, and fit then box-filters them to size and caches the
 * results in an 8-slot ring. draw and atPed derive their limits from MnuBar fields, and pop holds
 * the logo back for 300 ms after big records a time. Exceptions are swallowed, so failures draw
 * nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** bslg.png logo: same fit/popup engine as LogoY. */
public final class LogoX {
    /**
     * Source pixels as 0xAARRGGBB, row-major with row length sw; null when loading failed.
     */
    private static int[] src;
    private static int sw, sh;
    private static boolean tried;
    /**
     * Ring cache of scaled images keyed by their size in cW and cH; cNext is the slot overwritten
     * next.
     */
    private static Image[] cImg = new Image[8];
    private static int[] cW = new int[8], cH = new int[8];
    private static int cNext;

    private static void load() {
        // Set first, so a missing or unreadable resource is tried once and later fit calls return
        // null at once.
        tried = true;
        try {
            Image im = Image.createImage("/bslg.png");
            int w = im.getWidth(), h = im.getHeight();
            int[] p = new int[w * h];
            im.getRGB(p, 0, w, 0, 0, w, h);
            sw = w; sh = h; src = p;
        } catch (Throwable t) { src = null; }
    }

    public static Image fit(int maxW, int maxH) { return fit(maxW, maxH, false); }

    static Image fit(int maxW, int maxH, boolean allowUpscale) {
        try {
            if (!tried) load();
            if (src == null) return null;
            int w = maxW, h = w * sh / sw;
            // Keeps the aspect ratio: a 200x100 source with maxW 150 and maxH 60 gives 150x75,
            // then 120x60.
            if (h > maxH) { h = maxH; w = h * sw / sh; }
            int upLimit = allowUpscale ? sw * 2 : sw;
            if (w > upLimit) { w = upLimit; h = w * sh / sw; }
            if (w < 4 || h < 4) return null;
            for (int k = 0; k < cImg.length; k++)
                if (cImg[k] != null && cW[k] == w && cH[k] == h) return cImg[k];
            int[] dst = new int[w * h];
            for (int y = 0; y < h; y++) {
                // Each output row averages source rows y0 to y1-1; when enlarging, at least one
                // row is forced.
                int y0 = y * sh / h, y1 = (y + 1) * sh / h; if (y1 <= y0) y1 = y0 + 1;
                for (int x = 0; x < w; x++) {
                    int x0 = x * sw / w, x1 = (x + 1) * sw / w; if (x1 <= x0) x1 = x0 + 1;
                    int sA = 0, sR = 0, sG = 0, sB = 0, cnt = 0;
                    for (int yy = y0; yy < y1; yy++) {
                        int row = yy * sw;
                        for (int xx = x0; xx < x1; xx++) {
                            int c = src[row + xx];
                            int a = (c >>> 24) & 0xFF;
                            sA += a;
                            // Colour is weighted by alpha so that transparent pixels add no colour
                            // to edges.
                            sR += ((c >> 16) & 0xFF) * a;
                            sG += ((c >> 8) & 0xFF) * a;
                            sB += (c & 0xFF) * a;
                            cnt++;
                        }
                    }
                    // Alpha is the plain mean and colour the alpha-weighted mean, black if the box
                    // is fully transparent: an opaque red pixel and a clear one give alpha 127,
                    // red 255.
                    int oa = sA / cnt, orr = 0, og = 0, ob = 0;
                    if (sA > 0) { orr = sR / sA; og = sG / sA; ob = sB / sA; }
                    dst[y * w + x] = (oa << 24) | (orr << 16) | (og << 8) | ob;
                }
            }
            Image out = Image.createRGBImage(dst, w, h, true);
            int slot = cNext; cNext = (cNext + 1) % cImg.length;
            cImg[slot] = out; cW[slot] = w; cH[slot] = h;
            return out;
        } catch (Throwable t) { return null; }
    }

    public static void draw(ScaledGraphics g, int cx, int width, int top) {
        if (mrHook(g, cx)) return;
        try {
            if (MnuBar.fw < 120) return;
            // Slots 0, 4 and 5 show nothing on a large layout.
            if ((cx == 0 || cx == 4 || cx == 5) && TabUI.large()) return;
            if (cx == 3 && pop()) return;
            int fx = MnuBar.fx, fw = MnuBar.fw;
            int fy = MnuBar.barY[6], fh = MnuBar.barW[6];
            if (fw < 24 || fh < 40) return;

            // cx == 1 on a large layout: wide ribbon at the bottom of the action bar.
            if (cx == 1 && TabUI.large()) {
                // The ribbon needs fw of at least 215; e.g. fw 300 asks fit for 173 wide, allowing
                // up to 2x native.
                int btnW = fw - 135;
                if (btnW >= 80) {
                    int maxH = fh * 45 / 100;
                    if (maxH > 150) maxH = 150;
                    Image ribbon = fit(btnW + 8, maxH, true);
                    if (ribbon != null) {
                        g.drawImage(ribbon, fx + 2,
                                fy + fh - 4 - ribbon.getHeight(), Graphics.TOP | Graphics.LEFT);
                        return;
                    }
                }
            }

            int pad = 6;
            // E.g. fw 300 and fh 200 give a 114 by 50 box.
            int maxW = fw * 38 / 100, maxH = fh * 25 / 100;
            if (maxW > 150) maxW = 150;
            if (maxH > 90) maxH = 90;
            Image im = fit(maxW, maxH);
            if (im == null) return;
            int w = im.getWidth();
            // Slots 2 to 4 end pad px past fx+fw; the others start pad px left of fx.
            int x = (cx == 2 || cx == 3 || cx == 4) ? fx + fw + pad - w : fx - pad;
            g.drawImage(im, x, fy - 3, Graphics.TOP | Graphics.LEFT);
        } catch (Throwable t) { }
    }

    private static long popT;
    public static void big(ScaledGraphics g, int flag, int a, int amount, int b) {
        try {
            if (amount < 100) return;
            popT = System.currentTimeMillis();
            MnuBar.bigT = (int)popT;
        } catch (Throwable t) { }
    }
    static boolean pop() { return System.currentTimeMillis() - popT < 300; }
    static boolean mrHook(ScaledGraphics g, int slotType) { return slotType == 3; }

    /** Pedestal variant: logo centred horizontally, ending at the given y. */
    static void atPed(Graphics g, int centerX, int top, int pedW, int pedTopY) {
        try {
            if (pop()) return;
            int maxW, maxH;
            // Falls back to pedestal sizes, 38% of pedW and 30% of pedTopY, when the bar is too
            // small.
            if (MnuBar.fw >= 120 && MnuBar.barW[6] >= 40) {
                maxW = MnuBar.fw * 38 / 100;
                maxH = MnuBar.barW[6] * 25 / 100;
            } else {
                maxW = pedW * 38 / 100;
                maxH = pedTopY * 30 / 100;
            }
            if (maxW > 150) maxW = 150;
            if (maxH > 90) maxH = 90;
            Image im = fit(maxW, maxH);
            if (im == null) return;
            g.drawImage(im, centerX - im.getWidth() / 2, top - im.getHeight(), Graphics.TOP | Graphics.LEFT);
        } catch (Throwable t) { }
    }
}
