/*
 * Draws inventory slot backgrounds from one sprite, draws regions at 3/2 size around a movable
 * centre, and moves a logo up so it clears the slots. sel and uns load the sprite once and rebuild
 * a cached resampled copy when slot width or scale changes. They draw that copy and keep the
 * highest slot top of the frame in topNow. logo moves that value into topPrev before reading it,
 * so slots drawn after one logo call affect the next one. dr and di enlarge only between on and
 * off, using the centre set by c, and fall back to plain drawing on any error.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Draws the slot background sprite and 3/2-scaled images, and lifts the logo above the slots.
public final class Pod {
    /**
     * Set on the first load call whether or not loading succeeds, so a failed load is never
     * retried and spritePixels stays null.
     */
    private static boolean tried;
    private static int[] spritePixels;
    private static int spriteWidth, spriteHeight;
    private static Image[] cache = new Image[2]; // [unselected, selected]
    /**
     * Both cache entries are dropped together when the target width or the scale factor changes.
     */
    private static int cacheWidth = -1;
    private static int cacheScale = -1;

    private static void load() {
        if (tried) return;
        tried = true;
        try {
            Image img = Image.createImage("/sprBgCharInven.png");
            spriteWidth = img.getWidth();
            spriteHeight = img.getHeight();
            spritePixels = new int[spriteWidth * spriteHeight];
            // Rows are stored with scanlength equal to the width, matching the sy * spriteWidth
            // indexing in build.
            img.getRGB(spritePixels, 0, spriteWidth, 0, 0, spriteWidth, spriteHeight);
        } catch (Throwable t) {
            spritePixels = null;
        }
    }

    // Reads the static boolean BackgroundLoader.mirrored (the wide layout) by reflection
    private static Field fLarge;
    private static boolean fInit;
    /**
     * The field search runs once; if no static boolean named mirrored is found, the method returns
     * false from then on. Any reflection error also gives false.
     */
    private static boolean large() {
        try {
            if (!fInit) {
                fInit = true;
                Field[] fs = BackgroundLoader.class.getDeclaredFields();
                for (int i = 0; i < fs.length; i++) {
                    if (fs[i].getName().equals("mirrored")
                            && fs[i].getType() == boolean.class
                            && Modifier.isStatic(fs[i].getModifiers())) {
                        fs[i].setAccessible(true);
                        fLarge = fs[i];
                        break;
                    }
                }
            }
            return fLarge != null && fLarge.getBoolean(null);
        } catch (Throwable t) {
            return false;
        }
    }

    // Scale factor: 8 divided by the scaled width of an 8x8 image, at least 1
    private static int scale() {
        // Recomputed on every call with a new 8x8 image. Example: a scaled width of 4 gives factor
        // 2; a scaled width of 16 gives 0, which is raised to 1.
        try {
            Image test = Image.createImage(8, 8);
            int sw = ScaledGraphics.getScaledWidth(test);
            if (sw <= 0) return 1;
            int factor = 8 / sw;
            return factor < 1 ? 1 : factor;
        } catch (Throwable t) {
            return 1;
        }
    }

    // Build scaled image from sprite by averaging source blocks (alpha-weighted)
    private static Image build(int tw, int th, boolean selected) {
        // Box filter: each target pixel averages the source block that maps onto it, widened to
        // one pixel when the target is larger. Example: sprite width 100 into 75 means tx 1 reads
        // column 1 and tx 2 reads columns 2 and 3.
        int[] buf = new int[tw * th];
        for (int ty = 0; ty < th; ty++) {
            int sy0 = (ty * spriteHeight) / th;
            int sy1 = ((ty + 1) * spriteHeight) / th;
            if (sy1 <= sy0) sy1 = sy0 + 1;
            for (int tx = 0; tx < tw; tx++) {
                int sx0 = (tx * spriteWidth) / tw;
                int sx1 = ((tx + 1) * spriteWidth) / tw;
                if (sx1 <= sx0) sx1 = sx0 + 1;
                // average the source block
                long sa = 0, sr = 0, sg = 0, sb = 0;
                int n = 0;
                for (int sy = sy0; sy < sy1 && sy < spriteHeight; sy++) {
                    int row = sy * spriteWidth;
                    for (int sx = sx0; sx < sx1 && sx < spriteWidth; sx++) {
                        int p = spritePixels[row + sx];
                        int a = p >>> 24;
                        sa += a;
                        sr += ((p >> 16) & 0xFF) * a; // weight by alpha
                        sg += ((p >> 8) & 0xFF) * a;
                        sb += (p & 0xFF) * a;
                        n++;
                    }
                }
                int a, r, g, b;
                // Colour is weighted by alpha so transparent pixels add no colour, while alpha is
                // the plain block mean. Example: an opaque red pixel and a transparent blue one
                // give red at alpha 127. A fully transparent block gives transparent black.
                if (n == 0 || sa == 0) {
                    a = 0; r = 0; g = 0; b = 0;
                } else {
                    int avgA = (int)(sa / n);
                    a = avgA;
                    r = (int)(sr / sa);
                    g = (int)(sg / sa);
                    b = (int)(sb / sa);
                    if (!selected) {
                        a = (a * 100) / 100; // unselected: alpha at 100%
                    }
                }
                buf[ty * tw + tx] = (a << 24) | (r << 16) | (g << 8) | b;
            }
        }
        return Image.createRGBImage(buf, tw, th, true);
    }

    private static void draw(int x, int y, int w, int h, ScaledGraphics g, boolean selected) {
        try {
            load();
            if (spritePixels == null) return;

            int s = scale();

            // 1.25 * 3/2 of the slot width, height from the sprite's aspect ratio
            int TW = w + w / 4;
            TW = (TW * 3) / 2;
            int TH = (TW * spriteHeight) / spriteWidth;
            if (TW < 8 || TH < 8) return;

            if (cacheWidth != TW || cacheScale != s) {
                cacheWidth = TW;
                cacheScale = s;
                cache[0] = null;
                cache[1] = null;
            }
            int idx = selected ? 1 : 0;
            if (cache[idx] == null) {
                // Built s times larger than TW by TH, by the same factor that scale derives.
                cache[idx] = build(TW * s, TH * s, selected);
            }

            // The image is centred on the slot, and its top sits 63% of TH above the slot centre,
            // shifted down 16 normally or up 5 in the wide layout. The point 12% of TH below that
            // top is the slot top; topNow keeps the smallest y seen. Anchor 20 is TOP | LEFT.
            int offY = large() ? -5 : (8 + 8);
            int cx = x + w / 2;
            int topY = (y + h / 2 + offY) - (TH * 63) / 100;
            int needBarY = topY + (TH * 12) / 100;
            if (needBarY < topNow) topNow = needBarY;
            g.drawImage(cache[idx], cx - TW / 2, topY, 20);
        } catch (Throwable t) {
        }
    }

    public static void sel(int x, int y, int w, int h, ScaledGraphics g) {
        draw(x, y, w, h, g, true);
    }

    public static void uns(int x, int y, int w, int h, ScaledGraphics g) {
        draw(x, y, w, h, g, false);
    }

    /**
     * Draws nothing and records no slot top.
     */
    public static void nop(int x, int y, int w, int h, ScaledGraphics g) {}

    // ===== Scaled drawRegion/drawImage =====
    private static Hashtable cacheT = new Hashtable();
    private static int cacheN;
    private static int centerX, centerY;
    private static boolean active;

    /**
     * The centre is given unscaled; sdraw multiplies it by scale().
     */
    public static void c(int cx, int cy) { centerX = cx; centerY = cy; }
    public static void on() { active = true; }
    public static void off() { active = false; }

    private static Image part(Image src, int sx, int sy, int tw, int th, int tr) {
        Hashtable sub = (Hashtable) cacheT.get(src);
        if (sub == null) { sub = new Hashtable(); cacheT.put(src, sub); }
        // Packs sx, sy, tw and th in 12 bits each and tr in 3. Keys stay distinct while each
        // coordinate is below 4096 and tr is below 8.
        Long key = new Long((((sx * 4096L + sy) * 4096L + tw) * 4096L + th) * 8L + tr);
        Image r = (Image) sub.get(key);
        if (r != null) return r;
        if (cacheN > 1500) { cacheT.clear(); cacheN = 0; sub = new Hashtable(); cacheT.put(src, sub); }
        int[] argb = new int[tw*th];
        src.getRGB(argb, 0, tw, sx, sy, tw, th);
        // The four transforms from TRANS_MIRROR_ROT270 to TRANS_MIRROR_ROT90 are those that swap
        // width and height.
        boolean swap = tr >= Sprite.TRANS_MIRROR_ROT270 && tr <= Sprite.TRANS_MIRROR_ROT90;
        int rw = swap ? th : tw, rh = swap ? tw : th;
        int[] rot = new int[rw*rh];
        // Each output pixel looks up the source pixel it comes from, so every output pixel is
        // written. TRANS_NONE keeps nx = x and ny = y.
        for (int y = 0; y < rh; y++) for (int x = 0; x < rw; x++) {
            int nx = x, ny = y;
            switch (tr) {
                case Sprite.TRANS_ROT90: nx=y; ny=rw-1-x; break;
                case Sprite.TRANS_ROT180: nx=tw-1-x; ny=th-1-y; break;
                case Sprite.TRANS_ROT270: nx=rh-1-y; ny=x; break;
                case Sprite.TRANS_MIRROR: nx=tw-1-x; ny=y; break;
                case Sprite.TRANS_MIRROR_ROT90: nx=rh-1-y; ny=rw-1-x; break;
                case Sprite.TRANS_MIRROR_ROT180: nx=x; ny=th-1-y; break;
                case Sprite.TRANS_MIRROR_ROT270: nx=y; ny=x; break;
            }
            rot[y*rw+x] = argb[ny*tw+nx];
        }
        // Enlarges by 3/2, rounding up, with nearest-neighbour sampling: rw 5 gives w2 8, and
        // column 7 reads 7 * 5 / 8 = 4.
        int w2 = (rw*3+1)/2, h2 = (rh*3+1)/2;
        int[] big = new int[w2*h2];
        for (int y2 = 0; y2 < h2; y2++) {
            int oy = y2*rh/h2;
            for (int x2 = 0; x2 < w2; x2++) big[y2*w2+x2] = rot[oy*rw+(x2*rw/w2)];
        }
        r = Image.createRGBImage(big, w2, h2, true);
        sub.put(key, r); cacheN++;
        return r;
    }

    private static void sdraw(Graphics g, Image img, int sx, int sy, int w, int h, int tr, int dx, int dy, int anchor) {
        boolean swap = tr >= Sprite.TRANS_MIRROR_ROT270 && tr <= Sprite.TRANS_MIRROR_ROT90;
        // The anchor is resolved against the unenlarged size; HCENTER is tested before RIGHT and
        // VCENTER before BOTTOM.
        int bw = swap ? h : w, bh = swap ? w : h;
        int ddx = dx, ddy = dy;
        if ((anchor & Graphics.HCENTER) != 0) ddx -= bw/2;
        else if ((anchor & Graphics.RIGHT) != 0) ddx -= bw;
        if ((anchor & Graphics.VCENTER) != 0) ddy -= bh/2;
        else if ((anchor & Graphics.BOTTOM) != 0) ddy -= bh;
        // The top-left point is pushed away from the centre by 3/2 so enlarged pieces keep their
        // relative layout. Example: centre x 100 at s 1 with ddx 120 gives fx 130.
        int s = scale();
        int mx = centerX*s, my = centerY*s;
        int fx = mx + ((ddx - mx)*3)/2;
        int fy = my + ((ddy - my)*3)/2;
        g.drawImage(part(img, sx, sy, w, h, tr), fx, fy, 20);
    }

    public static void dr(Graphics g, Image img, int sx, int sy, int w, int h,
                                        int tr, int dx, int dy, int anchor) {
        // Plain drawRegion is used when scaling is off, when the region is empty, or when the
        // scaled path throws.
        if (!active || w <= 0 || h <= 0) { g.drawRegion(img, sx, sy, w, h, tr, dx, dy, anchor); return; }
        try { sdraw(g, img, sx, sy, w, h, tr, dx, dy, anchor); }
        catch (Throwable t) { g.drawRegion(img, sx, sy, w, h, tr, dx, dy, anchor); }
    }

    public static void di(Graphics g, Image img, int dx, int dy, int anchor) {
        if (!active) { g.drawImage(img, dx, dy, anchor); return; }
        // Transform 0 is TRANS_NONE, so the whole image is enlarged unchanged.
        try { sdraw(g, img, 0, 0, img.getWidth(), img.getHeight(), 0, dx, dy, anchor); }
        catch (Throwable t) { g.drawImage(img, dx, dy, anchor); }
    }

    // ===== Logo lift: keep the logo's bottom above the highest slot top seen in the previous frame =====
    private static int topNow = Integer.MAX_VALUE;
    private static int topPrev = Integer.MAX_VALUE;

    public static void logo(ScaledGraphics g, Image img, int dx, int dy, int anchor) {
        topPrev = topNow;
        topNow = Integer.MAX_VALUE;

        int py = dy;
        try {
            if (topPrev != Integer.MAX_VALUE) {
                int s = scale();
                // dy is treated as the top edge, with the height divided by scale(). Example: dy
                // 10, height 60 and s 2 give a bottom of 40. With topPrev 35, needed is 33 and
                // over is 7, so the logo is drawn at 3. The lift stops at y 0.
                int apparentBottom = dy + img.getHeight() / s;
                int needed = topPrev - 2;
                int over = apparentBottom - needed;
                if (over > 0) {
                    py = dy - over;                              // lift by the overflow
                    if (py < 0) py = 0;
                }
            }
        } catch (Throwable t) { py = dy; }
        g.drawImage(img, dx, py, anchor);
    }
}
