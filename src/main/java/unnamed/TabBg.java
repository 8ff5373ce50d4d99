package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Paints /x1/u/tabbg.png, cover-cropped, over boxes filled with the tab background colour.
public final class TabBg {

    // same flag as TabIcon.on — when off, the box keeps its own colour
    static Image src;              // decoded once
    /**
     * Loaded once per process and shared by every cached cover.
     */
    static int[] px;               // ARGB pixels of src
    static int pw, ph;
    static boolean tried;

    // small cache of scaled covers, keyed by size
    static Image[] covers = new Image[4];
    static int[] coverWidths = new int[4];
    static int[] coverHeights = new int[4];
    static int coverNext;

    // only boxes drawn in this colour get the picture
    private static final int LIST_C = 0x642200;

    public static String lbl() {
        return TabIcon.on ? "Nền tab: Ảnh" : "Nền tab: Nâu";
    }

    public static void toggle() { TabIcon.on = !TabIcon.on; }

    // returns true when the box was painted (or has zero size), false when the caller should fill it itself
    public static boolean fill(Graphics g, int bx, int by, int bw, int bh, int cz) {
        try {
            if (!TabIcon.on) return false;
            if ((g.getColor() & 0xffffff) != LIST_C) return false;
            // Box coordinates are multiplied by cz to get pixels.
            int dx = bx * cz, dy = by * cz, dw = bw * cz, dh = bh * cz;
            if (dw <= 0 || dh <= 0) return true;
            // Caps the pixel count. For example, 1600x1250 = 2,000,000 is still scaled, using an
            // 8MB int array.
            if (dw * dh > 2_000_000) return false;        // too large to scale
            // Set before loading, so a failed load is not retried on every frame.
            if (!tried) {
                tried = true;
                try {
                    src = Image.createImage("/x1/u/tabbg.png");
                    pw = src.getWidth(); ph = src.getHeight();
                    px = new int[pw * ph];
                    src.getRGB(px, 0, pw, 0, 0, pw, ph);
                } catch (Throwable t) { src = null; px = null; }
            }
            if (px == null) return false;                 // load failed: box keeps its own colour
            Image cover = null;
            for (int c = 0; c < 4; c++)
                if (covers[c] != null && coverWidths[c] == dw && coverHeights[c] == dh) {
                    cover = covers[c]; break;
                }
            if (cover == null) {
                cover = cover(dw, dh);
                // Round-robin over four slots via & 3, so a fifth distinct size evicts the oldest
                // entry.
                int at = coverNext; coverNext = (coverNext + 1) & 3;
                covers[at] = cover;
                coverWidths[at] = dw; coverHeights[at] = dh;
            }
            g.drawImage(cover, dx, dy, Graphics.TOP | Graphics.LEFT);
            return true;
        } catch (Throwable t) { return false; }
    }

    // cover-crop: aspect-fill the box, center the art, nearest-neighbour scale
    static Image cover(int dw, int dh) {
        int sw, sh;
        // Crops the axis that overflows. A 200x100 source into a 100x100 box gives sh=100, sw=100
        // and ox=50, which is the middle square.
        if (dw * ph > dh * pw) { sw = pw; sh = pw * dh / dw; }
        else { sh = ph; sw = ph * dw / dh; }
        if (sw < 1) sw = 1;
        if (sh < 1) sh = 1;
        int ox = (pw - sw) >> 1, oy = (ph - sh) >> 1;
        int[] ti = new int[dw];                         // dest col → src col
        for (int x = 0; x < dw; x++) ti[x] = ox + x * sw / dw;
        int[] out = new int[dw * dh];
        for (int y = 0; y < dh; y++) {
            int sy = oy + y * sh / dh;
            int sb = sy * pw, db = y * dw;
            // Alpha is forced to opaque, so transparent source pixels do not show through.
            for (int x = 0; x < dw; x++) out[db + x] = px[sb + ti[x]] | 0xff000000;
        }
        return Image.createRGBImage(out, dw, dh, false); // opaque
    }
}
