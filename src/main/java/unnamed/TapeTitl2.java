package unnamed;

import javax.microedition.lcdui.Image;

/*
 * TapeTitl2 — vẽ ảnh băng /tape_ba2.png thay cho tiêu đề "BLACKSCHOOL" hoặc "{BLACKSCHOOL}".
 * Cách co ảnh như TapeTitle. Trả false → caller vẽ chữ như cũ.
 */
public class TapeTitl2 {
    private static final String NAME = "BLACKSCHOOL";
    private static Image src; private static int[] px; private static int swA, shA; private static boolean tried;
    private static Image cache; private static int cW, cH;

    private static boolean load() {
        // The image load is tried once. After a failure, every call returns false without
        // retrying.
        if (px != null) return true; if (tried) return false; tried = true;
        try { src = Image.createImage("/tape_ba2.png"); swA = src.getWidth(); shA = src.getHeight();
            int[] p = new int[swA*shA]; src.getRGB(p, 0, swA, 0, 0, swA, shA); px = p; return true;
        } catch (Throwable t) { return false; }
    }
    private static Image scaled(int w, int h) {
        if (cache != null && cW == w && cH == h) return cache;
        int[] d = new int[w*h];
        for (int y0 = 0; y0 < h; y0 ++) { int ys = y0*shA/h, ye = (y0+1)*shA/h; if (ye <= ys) ye = ys+1; if (ye > shA) ye = shA;
            for (int x0 = 0; x0 < w; x0 ++) { int xs = x0*swA/w, xe = (x0+1)*swA/w; if (xe <= xs) xe = xs+1; if (xe > swA) xe = swA;
                int a4 = 0, r4 = 0, g4 = 0, b4 = 0, n = 0;
                for (int sy = ys; sy < ye; sy ++) for (int sx = xs; sx < xe; sx ++) { int c = px[sy*swA+sx]; int la = c >>> 24 & 0xff; a4 += la; r4 += (c >> 16 & 0xff)*la; g4 += (c >> 8 & 0xff)*la; b4 += (c & 0xff)*la; n ++; }
                if (a4 == 0 || n == 0) d[y0*w+x0] = 0; else d[y0*w+x0] = (a4/n << 24) | (r4/a4 << 16) | (g4/a4 << 8) | (b4/a4); } }
        cache = Image.createRGBImage(d, w, h, true); cW = w; cH = h; return cache;
    }

    public static boolean d(ScaledGraphics gg, Renderers dc, String t, int x, int y, int a) {
        try {
            if (gg == null || dc == null || t == null) return false;
            int L = t.length(); if (L != 11 && L != 13) return false;
            // Only the brace form is accepted here. A 13-character bracket form returns false in
            // this class.
            String s = t; if (L == 13) { { if (t.charAt(0) != '{' || t.charAt(12) != '}') return false; s = t.substring(1, 12); } } // "{BLACKSCHOOL}"
            if (NAME.equals(s) == false) return false;
            if (load() == false) return false;
            int sw = dc.textWidth(s), sh = dc.textHeight(), vw = dc.textWidth(t);
            if (sw <= 0 || sh <= 0) return false;
            // The image is half again as wide as the text. Example: text width 60 gives w 90, and
            // a 220x40 image gives h 16. If h exceeds text height + 12, it is capped and w
            // recomputed to keep the aspect ratio.
            int w = sw + sw/2, h = w*shA/swA; int cap = sh + 12; if (h > cap) { h = cap; w = h*swA/shA; } // giới hạn cao = chữ + 12
            if (w < 12 || h < 5) return false;
            Image v = scaled(w, h);
            int lx; if (a == 0) lx = x; else if (a == 1) lx = x - vw; else lx = x - (vw >> 1);
            // Anchor 20 is TOP|LEFT. The image is centred over the full width of t, braces
            // included, and vertically on the text height.
            gg.drawImage(v, lx + (vw - w)/2, y + (sh - h)/2, 20);
            return true;
        } catch (Throwable tt) { return false; }
    }
}
