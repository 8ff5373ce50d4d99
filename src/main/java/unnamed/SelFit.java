/*
 * Draws the selection-cell image. On a wide equipment layout it stretches the 40px source to fit
 * the current cell size and caches one scaled copy. draw reads the cell size and origin from
 * static int fields found once by reflection, and fitImage builds or reuses the scaled image. Any
 * failure falls back to the unscaled image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Co gian anh o chon 40px theo kich co o: giu 12px vien moi canh, phan giua
 * lap lai 1 pixel. Cache theo kich co o, tao lai khi doi.
 */
public final class SelFit {
    private static java.lang.reflect.Field fCell, wxField;
    private static boolean inited;

    /**
     * Returns the first declared static int field with this name, made accessible, or null when
     * none matches.
     */
    private static java.lang.reflect.Field findStaticIntField(java.lang.Class type, String name) {
        java.lang.reflect.Field[] fs = type.getDeclaredFields();
        for (int i = 0; i < fs.length; i++) {
            if (fs[i].getName().equals(name) && fs[i].getType() == int.class && java.lang.reflect.Modifier.isStatic(fs[i].getModifiers())) {
                fs[i].setAccessible(true);
                return fs[i];
            }
        }
        return null;
    }

    /**
     * Runs the lookup at most once; a null field afterwards makes draw use the unscaled image for
     * good.
     */
    private static void init() {
        if (inited) return;
        inited = true;
        try {
            // Class nam cung package voi SelFit.
            String pkg = SelFit.class.getName(); pkg = pkg.substring(0, pkg.lastIndexOf('.') + 1);
            java.lang.Class hostClass = java.lang.Class.forName(pkg + "BoardPainter");
            fCell = findStaticIntField(hostClass, "slotSize");
            wxField = findStaticIntField(hostClass, "originX");
        } catch (Throwable th) {
            fCell = null; wxField = null; // khong co -> fallback
        }
    }

    private static Image src, cached;
    private static int cachedSize;

    /**
     * The cache is reused only for the same source object and size. Each output row and column
     * reads the source with a 2px inset: the first 12 take source 2..13, the last 12 take 26..37,
     * and everything between repeats source 20. For s=26, rows 12 and 13 both copy row 20. Returns
     * null for any source that is not 40x40.
     */
    private static Image fitImage(Image src, int s) {
        if (src == SelFit.src && cached != null && cachedSize == s) return cached;
        int w = src.getWidth(), h = src.getHeight();
        if (w != 40 || h != 40) return null;
        int[] g = new int[w * h];
        src.getRGB(g, 0, w, 0, 0, w, h);

        final int FRAME = 12, FRAME_WIDTH = 18;
        final int src_epoch = 36;
        int[] out = new int[s * s];
        for (int outY = 0; outY < s; outY++) {
            int srcY = outY < FRAME ? outY : outY >= s - FRAME ? src_epoch - (s - outY) : FRAME_WIDTH;
            for (int outX = 0; outX < s; outX++) {
                int srcX = outX < FRAME ? outX : outX >= s - FRAME ? src_epoch - (s - outX) : FRAME_WIDTH;
                out[outY * s + outX] = g[(srcY + 2) * w + (srcX + 2)];
            }
        }
        Image r = Image.createRGBImage(out, s, s, true);
        cached = r; cachedSize = s; SelFit.src = src;
        return r;
    }

    // Ve anh o chon; neu khong co gian duoc thi ve anh goc.
    public static void draw(ScaledGraphics g, Image img, int x, int y) {
        try {
            if (InvPos.eqWide()) {
                init();
                if (fCell != null && wxField != null) {
                    int cell = fCell.getInt(null);
                    boolean side = x >= wxField.getInt(null) + 183;
                    // Scaling applies only at or right of originX+183 with a cell of 14..29, so
                    // the side s runs 20..35 and the image is drawn 3px up-left instead of 5px.
                    if (side && cell >= 14 && cell < 30) {
                        int s = cell + 6;
                        Image f = fitImage(img, s);
                        if (f != null) {
                            g.drawImage(f, x - 3, y - 3, 0);
                            return;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        g.drawImage(img, x - 5, y - 5, 0); // fallback = anh goc, vi tri goc
    }
}
