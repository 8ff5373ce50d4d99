package unnamed;

import javax.microedition.lcdui.Image;

/*
 * TapeTitle — vẽ ảnh băng /tape_bal.png thay cho tiêu đề "BLACKSCHOOL" hoặc "[BLACKSCHOOL]".
 * Trả false → caller vẽ chữ như cũ.
 */
public class TapeTitle {
    private static final String NAME = "BLACKSCHOOL";
    private static Image src;       // ảnh gốc
    private static int[] px;        // pixel gốc ARGB
    private static int swA, shA;
    private static boolean tried;   // đã thử nạp ảnh
    private static Image cache;     // ảnh đã co (cache 1 chiếc)
    private static int cW, cH;

    private static boolean load() {
        // The image load is tried once. A failure is permanent, and d() then returns false so the
        // text is drawn instead.
        if (px != null) return true; if (tried) return false; tried = true;
        try {
            src = Image.createImage("/tape_bal.png");
            swA = src.getWidth(); shA = src.getHeight();
            int[] p = new int[swA*shA]; src.getRGB(p, 0, swA, 0, 0, swA, shA); px = p;
            return true;
        } catch (Throwable t) { return false; }
    }
    /* Co ảnh gốc về (w,h): mỗi điểm là trung bình ô nguồn, màu có trọng số alpha. */
    private static Image scaled(int w, int h) {
        // Only one size is cached. A different size rebuilds the image and replaces the cached
        // one.
        if (cache != null && cW == w && cH == h) return cache;
        int[] d = new int[w*h];
        for (int y = 0; y < h; y ++) {
            // Each target row covers source rows ys to ye-1. Example: shA 40 and h 10 give rows
            // 12..15 for y 3. When enlarging, the range would be empty, so it is forced to one
            // row.
            int ys = y*shA/h, ye = (y+1)*shA/h; if (ye <= ys) ye = ys+1; if (ye > shA) ye = shA;
            for (int x = 0; x < w; x ++) {
                int xs = x*swA/w, xe = (x+1)*swA/w; if (xe <= xs) xe = xs+1; if (xe > swA) xe = swA;
                int a4 = 0, r4 = 0, g4 = 0, b4 = 0, n = 0;
                for (int sy = ys; sy < ye; sy ++) for (int sx = xs; sx < xe; sx ++) {
                    int c = px[sy*swA+sx]; int la = (c >>> 24) & 0xff;   // alpha
                    a4 += la; r4 += ((c >> 16) & 0xff)*la; g4 += ((c >> 8) & 0xff)*la; b4 += (c & 0xff)*la; n ++;
                }
                // Colour is divided by the alpha sum, so transparent pixels do not darken edges,
                // while alpha is the plain mean. A fully transparent block stays 0.
                if (a4 == 0 || n == 0) d[y*w+x] = 0;
                else d[y*w+x] = ((a4/n) << 24) | ((r4/a4) << 16) | ((g4/a4) << 8) | (b4/a4);
            }
        }
        cache = Image.createRGBImage(d, w, h, true); cW = w; cH = h; return cache;
    }

    /* Vẽ ảnh băng thay cho tiêu đề; a: 0 = trái, 1 = phải, khác = giữa. Trả false nếu không vẽ được. */
    public static boolean d(ScaledGraphics gg, Renderers dc, String t, int x, int y, int a) {
        try {
            if (gg == null || dc == null || t == null) return false;
            int L = t.length(); if (L != 11 && L != 13) return false;    // "BLACKSCHOOL"(11) or [BLACKSCHOOL] (13)
            String s = t; if (L == 13) { if (t.charAt(0) != '[' || t.charAt(12) != ']') return false; s = t.substring(1, 12); }
            if (NAME.equals(s) == false) return false;
            if (load() == false) return false;
            int sw = dc.textWidth(s), sh = dc.textHeight(), vw = dc.textWidth(t);
            if (sw <= 0 || sh <= 0) return false;
            // The image is slightly narrower than the text. Example: width 60 gives w 55, and a
            // 220x40 image gives h 10.
            int w = sw - sw/12, h = w*shA/swA;
            int cap = sh + 8; if (h > cap) { h = cap; w = h*swA/shA; }         // giới hạn cao = chữ + 8
            if (w < 12 || h < 5) return false;
            Image v = scaled(w, h);
            // Anchor 20 is TOP|LEFT. The image is centred over the full width of t, brackets
            // included.
            int lx; if (a == 0) lx = x; else if (a == 1) lx = x - vw; else lx = x - (vw >> 1);
            gg.drawImage(v, lx + (vw - w)/2, y + (sh - h)/2, 20);
            return true;
        } catch (Throwable t2) { return false; }
    }
    /* Dạng "{...}" (13 ký tự) vẽ bằng TapeTitl2, còn lại bằng d(). */
    public static boolean e(ScaledGraphics gg, Renderers dc, String t, int x, int y, int a) {
        // Only a 13-character string starting with '{' goes to TapeTitl2. The bracket form and the
        // plain name are handled here.
        if (t != null && t.length() == 13 && t.charAt(0) == '{') {
            return TapeTitl2.d(gg, dc, t, x, y, a);
        }
        return TapeTitle.d(gg, dc, t, x, y, a);
    }
}
