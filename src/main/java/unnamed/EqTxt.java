/*
 * Draws small number tags around a slot with a 3-by-5 bitmap font painted into an ARGB int buffer.
 * The buffer is turned into an Image and cached under a key built from style, size and values. On
 * a cache miss, show fills the static buffer through paint, build, glyphs and rect, and then drops
 * the buffer.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EqTxt {
    private EqTxt() {}

    /**
     * Thirteen glyphs of five rows each. The low three bits of a row are its pixels, with 4 being
     * the left column. Entries 0-9 are indexed by digits, and 10 to 12 by build's prefixes.
     */
    private static final int[] GLYPH_BITS = {
        7, 5, 5, 5, 7,
        2, 6, 2, 2, 7,
        7, 1, 7, 4, 7,
        7, 1, 7, 1, 7,
        5, 5, 7, 1, 1,
        7, 4, 7, 1, 7,
        7, 4, 7, 5, 7,
        7, 1, 2, 2, 2,
        7, 5, 7, 5, 7,
        7, 5, 7, 1, 7,
        0, 2, 7, 2, 0,
        7, 2, 2, 2, 2,
        4, 4, 4, 4, 7,
    };

    private static int[] buf;
    private static int bufW;
    private static int bufH;

    private static final Hashtable CACHE = new Hashtable();
    private static final int MAXC = 160;

    /**
     * Writes up to three digits with leading zeros dropped; larger values keep only the low three,
     * so 1234 writes 2, 3, 4.
     */
    private static int digits(int[] a, int i, int v) {
        if (v >= 100) a[i++] = v / 100 % 10;
        if (v >= 10) a[i++] = v / 10 % 10;
        a[i++] = v % 10;
        return i;
    }

    /**
     * Clips to the buffer and forces full alpha, so colour 0 paints opaque black.
     */
    private static void rect(int x, int y, int w, int h, int rgb) {
        int x2 = x + w;
        int y2 = y + h;
        if (x < 0) x = 0;
        if (y < 0) y = 0;
        if (x2 > bufW) x2 = bufW;
        if (y2 > bufH) y2 = bufH;
        int c = rgb | 0xFF000000;
        for (int yy = y; yy < y2; yy++) {
            int row = yy * bufW;
            for (int xx = x; xx < x2; xx++) buf[row + xx] = c;
        }
    }

    /**
     * Glyphs are 3 units wide on a 4-unit pitch; each run of set bits becomes one rectangle, so a
     * row value of 5 paints two separate cells.
     */
    private static void glyphs(int x, int y, int u, int[] c, int n, int color) {
        for (int i = 0; i < n; i++) {
            int bx = x + i * 4 * u;
            int gOff = c[i] * 5;
            for (int r = 0; r < 5; r++) {
                int bits = GLYPH_BITS[gOff + r];
                int c0 = 0;
                while (c0 < 3) {
                    if ((bits & (4 >> c0)) != 0) {
                        int s = c0;
                        while (c0 < 3 && (bits & (4 >> c0)) != 0) c0++;
                        rect(bx + s * u, y + r * u, (c0 - s) * u, u, color);
                    } else {
                        c0++;
                    }
                }
            }
        }
    }

    /**
     * Backs the text with a black box one unit larger on each side, so it is 7 units tall.
     */
    private static void tag(int x, int y, int u, int[] c, int n, int color) {
        rect(x - u, y - u, (n * 4 - 1) * u + 2 * u, 7 * u, 0);
        glyphs(x, y, u, c, n, color);
    }

    /**
     * Four black copies shifted one unit each way, with the coloured text on top, make an outline.
     */
    private static void outl(int x, int y, int u, int[] c, int n, int color) {
        glyphs(x - u, y, u, c, n, 0);
        glyphs(x + u, y, u, c, n, 0);
        glyphs(x, y - u, u, c, n, 0);
        glyphs(x, y + u, u, c, n, 0);
        glyphs(x, y, u, c, n, color);
    }

    /**
     * Writes prefix 10 and the digits of mode, or prefixes 11 and 12 and the digits of value; that
     * is at most five entries in the 8-slot arrays.
     */
    private static int build(int[] c, int mode, int value, boolean max) {
        int n = 0;
        if (max) {
            c[n++] = 10;
            n = digits(c, n, mode);
        } else {
            c[n++] = 11;
            c[n++] = 12;
            n = digits(c, n, value);
        }
        return n;
    }

    private static void paint(int style, int u, int ps, int mode, int value, int m) {
        int[] c = new int[8];
        int[] c2 = new int[8];
        // Style 2 centres both tags side by side under the slot with a 3-unit gap. With u=1,
        // ps=30, mode 5 and value 12, the widths are 7 and 15 and the total is 25, so the tags
        // start at m+2.
        if (style == 2) {
            int nM = mode > 0 ? build(c, mode, value, true) : 0;
            int nV = value >= 0 ? build(c2, mode, value, false) : 0;
            int wM = nM > 0 ? (nM * 4 - 1) * u : 0;
            int wV = nV > 0 ? (nV * 4 - 1) * u : 0;
            int total = wM + wV + ((nM > 0 && nV > 0) ? 3 * u : 0);
            int px = m + (ps - total) / 2;
            int py = m + ps + 2 * u;
            if (nM > 0) {
                tag(px, py, u, c, nM, 0xFFE040);
                px += wM + 3 * u;
            }
            if (nV > 0) {
                tag(px, py, u, c2, nV, 0x40E8FF);
            }
            return;
        }
        // Other styles outline mode in the slot's bottom-right corner and put the value tag left
        // of the slot (style 1) or right of it, centred vertically.
        if (mode > 0) {
            int n = build(c, mode, 0, true);
            int tw = (n * 4 - 1) * u;
            outl(m + ps - tw - u, m + ps - 6 * u, u, c, n, 0xFFE040);
        }
        if (value >= 0) {
            int n = build(c2, mode, value, false);
            int tw = (n * 4 - 1) * u;
            int tx = style == 1 ? m - 2 * u - tw : m + ps + 2 * u;
            int ty = m + (ps - 5 * u) / 2;
            tag(tx, ty, u, c2, n, 0x40E8FF);
        }
    }

    private static void show(Graphics g, int px, int py, int ps, int mode, int value, int style) {
        try {
            if (g == null) return;
            if (mode <= 0 && value < 0) return;
            if (ps < 1 || ps > 4000 || mode > 4000 || value > 4000) return;
            // Units double from 36-pixel slots; the 24-unit margin lets text extend outside the
            // slot while staying inside the image.
            int u = ps >= 36 ? 2 : 1;
            int m = 24 * u;
            // value+1 packs -1 as 0, and mode and value are masked to 16 bits.
            long key = ((long) style << 48) | ((long) ps << 32)
                    | ((long) (mode & 0xFFFF) << 16) | (long) ((value + 1) & 0xFFFF);
            Image img = (Image) CACHE.get(new Long(key));
            if (img == null) {
                bufW = ps + 2 * m;
                bufH = ps + 2 * m;
                buf = new int[bufW * bufH];
                paint(style, u, ps, mode, value, m);
                img = Image.createRGBImage(buf, bufW, bufH, true);
                buf = null;
                // The whole cache is cleared once it holds 160 images.
                if (CACHE.size() >= MAXC) CACHE.clear();
                CACHE.put(new Long(key), img);
            }
            g.drawImage(img, px - m, py - m, Graphics.TOP | Graphics.LEFT);
        } catch (Throwable t) {}
    }

    public static void draw0(Graphics g, int px, int py, int ps, int mode, int value) {
        show(g, px, py, ps, mode, value, 0);
    }

    public static void draw1(Graphics g, int px, int py, int ps, int mode, int value) {
        show(g, px, py, ps, mode, value, 1);
    }

    public static void draw2(Graphics g, int px, int py, int ps, int mode, int value) {
        show(g, px, py, ps, mode, value, 2);
    }
}
