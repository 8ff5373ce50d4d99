package unnamed;

import javax.microedition.lcdui.Image;

// Login screen skin: scaled panel art sliced into cells that slide in, an animated logo,
// fireflies and per-button effects.

public final class LoginSkin {

    private static final int SW = 344, SH = 238;     // source art size
    private static final int OX = 340, OY = 252;     // where the image sits in 1000-space

    // Button zones in 1000-space: [0]x1 [1]y1 [2]x2 [3]y2
    private static final int[][] ZA = {
        {350, 274, 676, 342},
        {347, 369, 505, 414},
        {517, 369, 677, 414},
        {347, 442, 566, 485},
        {570, 446, 679, 483}
    };
    /**
     * Four-button layout: the two middle zones of ZA become one.
     */
    private static final int[][] ZB = {
        {350, 274, 676, 342},
        {347, 369, 677, 414},
        {347, 442, 566, 485},
        {570, 446, 679, 483}
    };

    // Slot map: which physical cell each logical button sits in.
    private static final int[] MA = {0, 1, 2, 3, 3};
    /**
     * In both maps the last two buttons share the bottom cell.
     */
    private static final int[] MB = {0, 1, 2, 2};

    private static boolean tried;
    private static int[] srcA, srcB;

    // Finished pieces: each cell is its own small image, drawn in sequence each paint,
    // staggered so they slide in.
    private static int cacheW = -1, cacheVar = -1;
    private static int[] cacheOut;                   // full scaled art (for the shine)
    private static int cacheDw, cacheDh;
    private static Image[] subImg;
    private static int[] subX, subY;                 // top-left of each piece inside cacheOut
    private static int   lastN = 0, lastS = 1, lastOx, lastOy, lastK1000 = 1000;

    private static long introStart, lastDraw;         // slide-in timing
    private static long selTime;                      // last selection change (for the press dip)
    private static int  lastSel = -2;

    private static int[] load(String r) {
        try {
            Image im = Image.createImage(r);
            int w = im.getWidth(), h = im.getHeight();
            // build() scales this with SW and SH, so the art must be exactly SW by SH pixels.
            int[] p = new int[w * h];
            im.getRGB(p, 0, w, 0, 0, w, h);
            return p;
        } catch (Throwable t) { return null; }
    }

    // Bilinear resize, straight -> straight alpha.
    static int[] scale(int[] src, int sw, int sh, int dw, int dh) {
        int[] o = new int[dw * dh];
        for (int y = 0; y < dh; y++) {
            // Source row in sixteenths, sampled at pixel centres. With sh=238 and dh=119, y=0
            // gives 16-8=8, so y0=0 and fy=8, halfway between rows 0 and 1.
            int sy16 = ((y * 2 + 1) * sh * 16) / (dh * 2) - 8;
            if (sy16 < 0) sy16 = 0;
            int y0 = sy16 >> 4, fy = sy16 & 15;
            // Clamping to the second-last row with fy=15 keeps the row below (i + sw) inside the
            // source. A one-row source ends up at y0=0, fy=0.
            if (y0 >= sh - 1) { y0 = sh - 2; fy = 15; }
            if (y0 < 0) { y0 = 0; fy = 0; }
            for (int x = 0; x < dw; x++) {
                int sx16 = ((x * 2 + 1) * sw * 16) / (dw * 2) - 8;
                if (sx16 < 0) sx16 = 0;
                int x0 = sx16 >> 4, fx = sx16 & 15;
                if (x0 >= sw - 1) { x0 = sw - 2; fx = 15; }
                if (x0 < 0) { x0 = 0; fx = 0; }
                int i = y0 * sw + x0;
                int j = sw > 1 ? i + 1 : i;
                int k = sh > 1 ? i + sw : i;
                int l = sw > 1 && sh > 1 ? i + sw + 1 : i;
                int c00 = src[i], c01 = src[j], c10 = src[k], c11 = src[l];
                int px = 0;
                for (int sh2 = 24; sh2 >= 0; sh2 -= 8) {
                    int a = ((c00 >>> sh2) & 255) * (16 - fx) + ((c01 >>> sh2) & 255) * fx;
                    int b = ((c10 >>> sh2) & 255) * (16 - fx) + ((c11 >>> sh2) & 255) * fx;
                    // The weights add up to 16*16=256, so >> 8 brings each channel back to 0..255.
                    // Alpha is blended the same way as the colour channels.
                    px |= (((a * (16 - fy) + b * fy) >> 8)) << sh2;
                }
                o[y * dw + x] = px;
            }
        }
        return o;
    }

    /** Build the scaled art and slice it into one image per cell; cached by scale and variant. */
    private static boolean build(int var, int k1000) {
        if (!tried) {
            tried = true;
            // Loaded only once. If a load fails, the array stays null and build() returns false on
            // every later call for that variant.
            srcA = load("/lgA.png");
            srcB = load("/lgB.png");
        }
        int[] src = var == 0 ? srcA : srcB;
        if (src == null) return false;
        // Pieces are reused only when both the scale and the variant match the last build.
        if (subImg != null && cacheW == k1000 && cacheVar == var) return true;

        // Art size at this scale: k1000=865 gives 297x205.
        int dw = SW * k1000 / 1000, dh = SH * k1000 / 1000;
        int[] out = scale(src, SW, SH, dw, dh);
        int[][] ZZ = var == 0 ? GA : GB;
        subImg = new Image[ZZ.length];
        subX = new int[ZZ.length];
        subY = new int[ZZ.length];
        for (int k = 0; k < ZZ.length; k++) {
            // Cell corners relative to the art origin (OX, OY). GA row 1 at k1000=1000 starts at
            // 0,109.
            int x = (ZZ[k][0] - OX) * k1000 / 1000, y = (ZZ[k][1] - OY) * k1000 / 1000;
            int x2 = (ZZ[k][2] - OX) * k1000 / 1000, y2 = (ZZ[k][3] - OY) * k1000 / 1000;
            // Right and bottom edges are clamped to the scaled art, so the row copy stays inside
            // out.
            if (x2 > dw) x2 = dw;
            if (y2 > dh) y2 = dh;
            int w = x2 - x, h = y2 - y;
            int[] sub = new int[w * h];
            for (int r = 0; r < h; r++)
                System.arraycopy(out, (y + r) * dw + x, sub, r * w, w);
            subImg[k] = Image.createRGBImage(sub, w, h, true);
            subX[k] = x; subY[k] = y;
        }
        cacheOut = out; cacheDw = dw; cacheDh = dh; cacheW = k1000; cacheVar = var;
        return true;
    }

    // Cells the art is sliced into (x1, y1, x2, y2 in 1000-space), one row per piece.
    private static final int[][] GA = {
        {340, 252, 684, 366},
        {340, 361, 515, 422},
        {507, 361, 684, 422},
        {340, 434, 684, 490}
    };
    /**
     * Four-button variant: one full-width middle cell instead of two. In both tables neighbouring
     * cells overlap by a few units.
     */
    private static final int[][] GB = {
        {340, 252, 684, 366},
        {340, 361, 684, 422},
        {340, 434, 684, 490}
    };

    private static int fit(int W, int H) {
        // Scale in thousandths that keeps the art within 62% of the width and 50% of the height.
        // W=480, H=640 gives a=865, b=1344, k=865.
        int a = W * 620 / SW, b = H * 500 / SH, k = a < b ? a : b;
        return k;
    }

    // ------------------------------------------------------------------
    // Detail layer — the pieces below are built once and cached by size.
    // ------------------------------------------------------------------

    private static String J(String b, String s) { StringBuffer S = new StringBuffer(); S.append(b); S.append(s); return S.toString(); }

    private static int mix(int cA, int cB, int i, int n) {
        int v = 0;
        // n below 1 is treated as 1 to avoid dividing by zero. Only RGB is blended; alpha comes
        // out 0.
        if (n < 1) n = 1;
        for (int s = 16; s >= 0; s -= 8) {
            int a = (cA >> s) & 255, b = (cB >> s) & 255;
            v |= (a + ((b - a) * i / n)) << s;
        }
        return v;
    }

    // ---- Logo: a big soft glow, the logo, then a pulsing bright flare over it.
    private static int logoKey = -1;
    private static int lW, lH;
    private static int[] lSrc;
    private static Image logoImg;                    // the logo, unmoved
    private static Image[] glowF = new Image[8];     // soft orange halo under it
    private static Image[] ovF = new Image[8];       // only the bright flare top-up
    private static int gW, gH;

    private static void drawLogo(ScaledGraphics g, Image logo, int W, int bottom, int s, long now) {
        try {
            if (logo == null) return;
            int lw0 = logo.getWidth(), lh0 = logo.getHeight();
            if (lw0 < 4 || lh0 < 4) return;
            // Start at 1.35x and shrink to fit above the panel, but never below 0.6x, even if the
            // logo then overruns.
            int k = 1350;
            int maxH = bottom - 8 * s - 4;
            if (lh0 * k / 1000 > maxH) k = maxH * 1000 / lh0;   // fit height
            if (k < 600) k = 600;
            // A single key covers the scale and the source size. A change drops every cached
            // frame, so glow and flare match the new logo.
            int key = k * 10007 + lw0 * 31 + lh0;
            if (key != logoKey) {
                int[] src = new int[lw0 * lh0];
                logo.getRGB(src, 0, lw0, 0, 0, lw0, lh0);
                lW = lw0 * k / 1000; lH = lh0 * k / 1000;
                lSrc = scale(src, lw0, lh0, lW, lH);
                logoImg = Image.createRGBImage(lSrc, lW, lH, true);
                glowF = new Image[8]; ovF = new Image[8];
                logoKey = key;
            }
            // Brighten sweep: 0 -> 7 -> 0, looping (the larger f, the stronger the flare).
            int t = (int) (now % 3200L), i = t < 1600 ? t : 3200 - t;
            // Frame index 0..7 from the triangle wave; 7 is reached only at the peak, t=1600.
            int f = i * 7 / 1600;
            // Big soft glow under it (cached per step).
            if (glowF[f] == null) {
                gW = lW * 3 / 2; gH = lH * 3 / 2;
                int[] gp = new int[gW * gH];
                int peak = 90 + 165 * f / 7;                    // 90..255, stronger when brighter
                for (int y = 0; y < gH; y++) {
                    double dy = (y - gH / 2.0) / (gH / 2.0);
                    for (int x = 0; x < gW; x++) {
                        double dx = (x - gW / 2.0) / (gW / 2.0);
                        double d = Math.sqrt(dx * dx + dy * dy);
                        if (d >= 1.0) continue;
                        double m = 1.0 - d; m *= m;
                        // Glow alpha peaks at the centre (120 at f=7, 42 at f=0) and falls with
                        // the square of the distance.
                        int a = (int) (m * 120.0 * peak / 255);
                        if (a > 0) gp[y * gW + x] = (a << 24) | 0xFFC25A;
                    }
                }
                glowF[f] = Image.createRGBImage(gp, gW, gH, true);
            }
            // Flare on top in the logo's shape. f=0 → nothing; f=7 → the brightest.
            if (ovF[f] == null) {
                int[] op = new int[lW * lH];
                int a0 = f * 60 / 7;                            // alpha scale 0..60
                for (int p = 0; p < op.length; p++) {
                    int al = lSrc[p] >>> 24;
                    // Flare alpha follows the logo's own alpha, so f=0 gives a fully transparent
                    // frame.
                    if (al > 0) op[p] = ((al * a0 / 255) << 24) | 0xFFE8A8;
                }
                ovF[f] = Image.createRGBImage(op, lW, lH, true);
            }
            // The logo sits 6*s above the panel top, but never above y=2.
            int ox = (W - lW) / 2, oy = bottom - 6 * s - lH;
            if (oy < 2) oy = 2;
            g.drawImage(glowF[f], (ox + lW / 2 - gW / 2) / s, (oy + lH / 2 - gH / 2) / s, 20);
            g.drawImage(logoImg, ox / s, oy / s, 20);
            g.drawImage(ovF[f], ox / s, oy / s, 20);
        } catch (Throwable t) { /* ignore drawing errors */ }
    }

    // ---- Fireflies: a few small warm dots drifting up, twinkling.
    private static Image[] dots;

    private static void fireflies(ScaledGraphics g, int W, int Hs, int s, long now) {
        try {
            if (dots == null) {                        // several sizes so they don't look cloned
                Image[] made = new Image[4];
                for (int z = 0; z < 4; z++) {
                    int r = 4, d = 9;
                    // Peaks are 50, 120, 190 and 260; the last is clamped to 255 below.
                    int[] dp = new int[d * d]; int pk = 50 + z * 70;
                    for (int y = 0; y < d; y++) for (int x = 0; x < d; x++) {
                        double dx = (x - r) / 4.5, dy = (y - r) / 4.5, dd = Math.sqrt(dx * dx + dy * dy);
                        if (dd >= 1.0) continue;
                        double m = 1.0 - dd; m *= m;
                        int a = (int) (m * pk); if (a > 255) a = 255;
                        dp[y * d + x] = (a << 24) | (dd < 0.3 ? 0xFFFFE0 : 0xE6FF80);
                    }
                    made[z] = Image.createRGBImage(dp, d, d, true);
                }
                dots = made;
            }
            int sc = s, W0 = W, H0 = Hs;
            for (int i = 0; i < 22; i++) {
                int bx = (i * 7919 + 13) % 997;
                int x = bx * W0 / 997;
                int by0 = (i * 104729 + 7) % 991;
                // Start height minus distance travelled. Speed runs 0.010..0.026 scaled px per ms,
                // chosen by i % 5.
                long phase = (long) (by0 * H0 / 991) - (long) (now * (0.010 + (i % 5) * 0.004) * sc);
                // Java % keeps the sign, so the second modulo wraps negative values back into
                // 0..H0-1.
                int y = (int) (((phase % H0) + H0) % H0);
                int wob = (int) (Math.sin(now / 1700.0 + i) * 14.0 * sc);
                // 1.5 + 1.6*sin spans -0.1..3.1 and truncates to 0..3. Only sizes 1..3 are drawn.
                int size = (int) (1.5 + 1.6 * Math.sin(now / (500.0 + i * 37) + i * 1.7)); // 0 hides the dot
                if (size < 1) continue;
                if (size > 3) size = 3;
                // Offsets of 4 centre the 9-pixel dot.
                g.drawImage(dots[size], (x + wob - 4) / sc, (y - 4) / sc, 20);
            }
        } catch (Throwable t) { /* ignore drawing errors */ }
    }

    // The press dip only fires within 200 ms of a selection change, and only once the
    // intro (~0.9 s) is over.

    public static int draw(ScaledGraphics g, int focus, String[] texts, String root, String acc, String ver, Renderers rnd, int width, int height, int scale, int top, Image logo) {
        try {
            int n = texts.length;
            // Only four- or five-button layouts are drawn. Any other count, or any exception,
            // returns 0; otherwise n is returned.
            if (n != 4 && n != 5) return 0;
            if (scale < 1) scale = 1;
            int mode = n == 5 ? 0 : 1;
            int W = width * scale, Hs = height * scale;
            int k1000 = fit(W, Hs);
            if (!build(mode, k1000)) return 0;

            int ox = (W - SW * k1000 / 1000) / 2;
            int oy = top * scale;
            // Stored before drawing so tx(), ty() and hit() use this frame's layout.
            lastN = n; lastS = scale; lastOx = ox; lastOy = oy; lastK1000 = k1000;

            long now = System.currentTimeMillis();
            if (now - lastDraw > 800) introStart = now;             // redraw after a pause restarts the intro
            lastDraw = now;

            // Remember when the selection changed.
            if (focus != lastSel) { lastSel = focus; selTime = now; }

            fireflies(g, W, Hs, scale, now);
            drawLogo(g, logo, W, oy, scale, now);

            int[][] ZZ = mode == 0 ? ZA : ZB;
            int[] MM = mode == 0 ? MA : MB;
            int cells = mode == 0 ? 4 : 3;
            int[] sox = new int[cells], soy = new int[cells];
            boolean[] show = new boolean[cells];

            // Run the press fx only when the change is recent AND the intro is over.
            long introEnd = 900, jumpFor = 200;
            // The first draw records a selection change at the same moment the intro restarts, so
            // no dip shows then.
            boolean fxOk = (now - selTime) < jumpFor && (selTime - introStart) > introEnd;

            for (int k = 0; k < cells; k++) {
                // Each cell starts 140 ms after the previous one and slides for 420 ms. The last
                // of four starts at 420 ms and settles at 840.
                long lt = now - introStart - k * 140;
                show[k] = lt > 0;
                int p = lt > 0 ? 1000 : 0;
                if (lt > 0 && lt < 420) {
                    int t = (int) (lt * 1000 / 420);
                    // Quadratic ease-out: halfway in time (t=500) is already 750 of the way.
                    p = 1000 - (1000 - t) * (1000 - t) / 1000;      // ease-out
                }
                // Even cells come from the left and odd cells from the right, starting half the
                // screen width away.
                sox[k] = (k % 2 == 0 ? -1 : 1) * (1000 - p) * (width / 2) / 1000;
                soy[k] = 0;
                // Press dip: the selected button's cell sits 2 px lower for a moment.
                if (fxOk && focus >= 0 && focus < n && MM[focus] == k) {
                    // Buttons mapped to the same cell dip together.
                    soy[k] = 2;
                }
                if (show[k]) g.drawImage(subImg[k], (ox + subX[k]) / scale + sox[k], (oy + subY[k]) / scale + soy[k], 20);
            }

            // Per button: effects, label and the selection frame.
            for (int k = 0; k < n; k++) {
                int mi = MM[k]; int ox0 = sox[mi], oy0 = soy[mi];
                int x1 = tx(ZZ[k][0]) + ox0, y1 = ty(ZZ[k][1]) + oy0;
                int x2 = tx(ZZ[k][2]) + ox0, y2 = ty(ZZ[k][3]) + oy0;
                int cx = (x1 + x2) / 2, cy = (y1 + y2) / 2;
                // Effects and the frame run only once the cell has started and its slide offset is
                // back to zero.
                boolean act = show[mi] && ox0 == 0;

                if (act) {
                    // One diagonal shine across the panel, now and then.
                    shine(g, ZZ[k], k, ox, oy, scale, k1000, oy0);
                    // Only the first button gets sparkles.
                    if (k == 0) { sparkle(g, x1, y1, x2, y2, 0); sparkle(g, x1, y1, x2, y2, 950); }
                }
                String s = texts[k];
                // The last button may wrap onto two lines; the one before it gets the version
                // appended.
                int big = k == n - 1 ? 1 : 0, pre = k == n - 2 ? 1 : 0;
                if (n == 5 && k == 0) {
                    String suffix;
                    // Guest accounts (tmpusr...) get no name suffix.
                    if (acc.length() > 0) suffix = J(": ", acc);
                    else if (root.startsWith("tmpusr")) suffix = "";
                    else suffix = J(": ", root);
                    // Only on five-button screens: the account name if set, else root, unless root
                    // starts with "tmpusr".
                    s = J(s, suffix);
                } else if (pre != 0) s = J(s, ver);
                String rs = NameGat.srv(s, ver, rnd, x2 - x1, pre);
                String out = NameGat.btn(rs, rnd, x2 - x1, y2 - y1, big);
                if (NameGat.small(y2 - y1)) big = 0;
                if (big != 0) {
                    // Wrap the last button's label at the space closest to its middle.
                    int cut = -1, mid = out.length() / 2, best = 1000;
                    for (int z = 0; z < out.length(); z++) if (out.charAt(z) == ' ') {
                        int d = z > mid ? z - mid : mid - z;
                        if (d < best) { best = d; cut = z; }
                    }
                    // cut > 0 needs a space after the first character; otherwise the label is
                    // drawn as one line.
                    if (cut > 0) {
                        // The two lines sit 14 px apart around the centre.
                        rnd.drawString(g, out.substring(0, cut), cx, cy - 13, 2);
                        rnd.drawString(g, out.substring(cut + 1), cx, cy + 1, 2);
                    } else {
                        rnd.drawString(g, out, cx, cy - 6, 2);
                    }
                } else {
                    rnd.drawString(g, out, cx, cy - 6, 2);
                }
                if (k == focus && act) glowFrame(g, x1, y1, x2 - x1, y2 - y1, now);
            }
            return n;
        } catch (Throwable t) { return 0; }
    }

    /** Breathing frame around the selected button. */
    private static void glowFrame(ScaledGraphics g, int x, int y, int w, int h, long now) {
        try {
            // 900 ms breathing cycle; both inner rings reach their deeper colour at the midpoint.
            int t = (int) (now % 900L);
            int i = t < 450 ? t : 900 - t;                 // 0..450..0
            int c1 = mix(0xFFF6C8, 0xFFC93C, i, 450);       // inner ring
            int c2 = mix(0xE8B040, 0x9A6A18, i, 450);       // middle ring
            g.setColor(0x6A4410); g.drawThickRoundRect(x - 3, y - 3, w + 6, h + 6, 16, 16);
            g.setColor(c2);       g.drawThickRoundRect(x - 2, y - 2, w + 4, h + 4, 14, 14);
            g.setColor(c1);       g.drawThickRoundRect(x - 1, y - 1, w + 2, h + 2, 12, 12);
        } catch (Throwable th) { /* ignore drawing errors */ }
    }

    /** A light diagonal band that sweeps across a button, masked by the art's alpha.
     *  It starts off-panel, crosses, and is gone — no pop at the ends. */
    private static void shine(ScaledGraphics g, int[] zn, int slot, int ox, int oy, int scale, int k1000, int offY) {
        try {
            if (cacheOut == null) return;
            // Each button is offset by 500 ms, so the shines don't start together.
            long t = System.currentTimeMillis() + slot * 500L;
            int phase = (int) (t % 2300L);
            // The shine is active for 850 ms of every 2300 ms.
            if (phase > 850) return;                          // idle most of the cycle
            int x = (zn[0] - OX) * k1000 / 1000, y = (zn[1] - OY) * k1000 / 1000;
            int w = (zn[2] - zn[0]) * k1000 / 1000, h = (zn[3] - zn[1]) * k1000 / 1000;
            if (w < 8 || h < 4) return;
            int band = w / 6 + 9;
            int tilt = h * 2 / 3;
            // The band starts fully left of the panel and travel ends it fully right, so every row
            // is empty at both ends.
            int startX = -band - tilt;
            int travel = w + 2 * band + 2 * tilt;
            int cx = startX + (int) ((long) phase * travel / 850L);
            int[] bp = new int[w * h];
            boolean has = false;
            for (int r = 0; r < h; r++) {
                int cen = cx - r * tilt / h;                  // diagonal
                int yy = y + r; if (yy < 0 || yy >= cacheDh) continue;
                for (int c = cen - band; c <= cen + band; c++) {
                    if (c < 0 || c >= w) continue;
                    int xx = x + c; if (xx < 0 || xx >= cacheDw) continue;
                    int art = cacheOut[yy * cacheDw + xx] >>> 24;
                    // Shine only where the art is at least slightly opaque.
                    if (art < 8) continue;
                    int dd = c > cen ? c - cen : cen - c;
                    int a = 255 - dd * 255 / (band + 1);      // triangular across the band
                    // About 0.7*a*a/255 + 0.3*a: a=128 gives 83, and 255 stays 255.
                    a = (a * a / 255 * 7 + a * 3) / 10;       // round it
                    // Peaks at 225 of 255 on fully opaque art.
                    int v = art * a / 255 * 225 / 255;
                    if (v > 0) { bp[r * w + c] = (v << 24) | 0xFFFBE8; has = true; }
                }
            }
            if (!has) return;
            Image bi = Image.createRGBImage(bp, w, h, true);
            // x and y are in art pixels, so ox and oy are added before dividing by scale. offY is
            // already in screen pixels.
            g.drawImage(bi, (ox + x) / scale, (oy + y) / scale + offY, 20);
        } catch (Throwable th) { /* ignore drawing errors */ }
    }

    /** A tiny twinkle that blooms and fades at a spot inside the button. */
    private static void sparkle(ScaledGraphics g, int x1, int y1, int x2, int y2, int seed) {
        try {
            long t = System.currentTimeMillis() + seed;
            int phase = (int) (t % 1900L);
            if (phase > 700) return;                    // mostly dark; the flash IS the event
            int falloff = phase < 350 ? phase : 700 - phase;   // 0..350..0
            // Grows from 1 to 6 px at phase 350, then shrinks.
            int s = 1 + falloff * 5 / 350;              // size grows then shrinks (in screen px)
            int w = x2 - x1, h = y2 - y1;
            // Spot picked per cycle from the seed.
            long row = (t / 1900L);
            // The spot changes each 1900 ms cycle. A button under 2 px wide or high gives a modulo
            // by zero, which the catch turns into no sparkle.
            int px = x1 + w / 8 + (int) ((row * 37 + seed) % (w * 3 / 4));
            int py = y1 + h / 5 + (int) ((row * 17 + seed) % (h * 3 / 5));
            g.setColor(0xFFF2B0);
            g.fillRectScaled(px - s, py, 2 * s + 1, 1);
            g.fillRectScaled(px, py - s, 1, 2 * s + 1);
            g.setColor(0xFFFFFF);
            g.fillRectScaled(px - 1, py - 1, 3, 3);
        } catch (Throwable th) { /* ignore drawing errors */ }
    }

    // 1000-space -> screen coordinates, matching draw().
    private static int tx(int v) { return ((v - OX) * lastK1000 / 1000 + lastOx) / lastS; }
    /**
     * Before the first draw, tx() and ty() use scale 1, origin 0 and k1000 1000.
     */
    private static int ty(int v) { return ((v - OY) * lastK1000 / 1000 + lastOy) / lastS; }

    public static boolean bg(ScaledGraphics g, int y1, int y2, int h) { return false; }

    /** Vertical gradient panel: style 2 blue, style 3 gold; other styles draw nothing. */
    public static void panel(int x, int y, int w, int h, ScaledGraphics g, int t) {
        try {
            if (t == 2) {
                int n = h;
                for (int i = 0; i < n; i += 2) {
                    g.setColor(mix(0x2A74C4, 0x0D3774, i, n));
                    // Strips are 2 rows high; an odd height leaves a final 1-row strip.
                    g.fillRectScaled(x, y + i, w, n - i < 2 ? n - i : 2);
                }
            } else if (t == 3) {
                int n = h;
                for (int i = 0; i < n; i += 2) {
                    g.setColor(mix(0xF6CE50, 0xB87A1C, i, n));
                    g.fillRectScaled(x, y + i, w, n - i < 2 ? n - i : 2);
                }
            }
        } catch (Throwable th) { /* ignore drawing errors */ }
    }

    /** Tap x,y -> button index, or -1. Only answers for the button count last drawn. */
    public static int hit(int x, int y, int n) {
        // Zones are resting positions without the slide offset. Edges count as inside, and the
        // first matching zone wins.
        if (lastN != 0 && n == lastN) {
            int[][] zz = n == 5 ? ZA : ZB;
            for (int k = 0; k < n; k++) {
                int x1 = tx(zz[k][0]), x2 = tx(zz[k][2]), y1 = ty(zz[k][1]), y2 = ty(zz[k][3]);
                if (x >= x1 && x <= x2 && y >= y1 && y <= y2) return k;
            }
            return -1;
        }
        return -1;
    }
}
