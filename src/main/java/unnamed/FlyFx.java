/*
 * Draws floating damage numbers that hop out from a hit point, with star trails, sparks and a
 * title banner for big hits. show queues a Num overlay only when its font exists; each frame
 * Num.draw records the hero's position and calls draw, which routes into draw2. Up to eight slots
 * keep per-number animation state in parallel static arrays, and choose places each new number at
 * an offset that avoids recent numbers, the hero and the hit point. Fonts load once, lazily,
 * through has, which show calls before any drawing.
 */
package unnamed;

public final class FlyFx {

    // 0-5 numbers, 6-11 title and star glyphs, 12-15 alternate numbers
    private static Renderers[] fonts = new Renderers[16];
    /**
     * Glyph width per number font; feeds the text box size in choose and the vertical offset in
     * init.
     */
    private static int[] charWidths = {16, 20, 18, 23, 16, 20};
    /**
     * Alternate number font for each of fonts 0-5, used while a number flashes.
     */
    private static int[] altIndex = {12, 14, 13, 15, 12, 14};
    private static int[] offsets = new int[6];
    private static boolean inited;
    private static int[] lineHeights = {25, 27, 25};
    /**
     * Per-slot state, indexed 0-7: last text and y, animation start, chosen shift, resting end
     * point, box width and last draw time.
     */
    private static String[] lastTexts = new String[8];
    private static int[] lastYs = new int[8];
    private static long[] startTimes = new long[8];
    private static int[] shiftX = new int[8];
    private static int[] shiftY = new int[8];
    private static int[] endX = new int[8];
    private static int[] endY = new int[8];
    private static int[] textWidths = new int[8];
    private static long[] lastDraw = new long[8];
    private static int meX;
    private static int meY;
    private static boolean hasMe;
    
    /**
     * Candidate shifts are tried in order, and earlier ones are preferred because choose adds 3
     * per index.
     */
    private static int[] candidateDX = {88, -88, 88, -88, 88, -88, 132, -132, 0, 62, -62, 150, -150, 110, -110};
    private static int[] candidateDY = {0, 0, -38, -38, 36, 36, -8, -8, -64, -68, -68, -42, -42, 70, 70};

    /**
     * Cosine and sine at 10-degree steps, scaled by 100.
     */
    private static int[] cosTable = new int[36];
    private static int[] sinTable = new int[36];

    /**
     * A font that fails to load stays null, and draw2 checks for null before drawing with any
     * font.
     */
    private static void init() {
        inited = true;
        for (int i = 0; i < 36; i++) {
            cosTable[i] = (int) (Math.cos(i * Math.PI / 18) * 100);
            sinTable[i] = (int) (Math.sin(i * Math.PI / 18) * 100);
        }
        String digitChars = " 0123456789+-!.";
        String titleChars = " CH\u00cdM\u1ea0NG*";
        String[] suffixes = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p"};
        int[] sizes = {14, 16, 18, 21};
        for (int i = 0; i < 16; i++) {
            try {
                String base = "/font/fx_" + suffixes[i];
                String path = base + ".png";
                if (i < 6) {
                    fonts[i] = new Renderers(digitChars, path, base, -10);
                    // Vertical centring offset; for width 16, (16*78+50)/100 is 12, (12+12+2)/2 is
                    // 13, giving 9.
                    offsets[i] = (12 + (charWidths[i] * 78 + 50) / 100 + 2) / 2 - 4;
                } else if (i < 12) {
                    fonts[i] = new Renderers(titleChars, path, base, -2);
                } else {
                    fonts[i] = new Renderers(digitChars, path, base, -10);
                }
            } catch (Throwable t) {
                fonts[i] = null;
            }
        }
    }

    public static void me(int x, int y) {
        meX = x;
        meY = y;
        hasMe = true;
    }

    /**
     * Overlap test for two boxes given by centre, width and height; edges that only touch do not
     * count.
     */
    private static boolean hit(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 - w1 / 2 < x2 + w2 / 2
                && x1 + w1 / 2 > x2 - w2 / 2
                && y1 - h1 / 2 < y2 + h2 / 2
                && y1 + h1 / 2 > y2 - h2 / 2;
    }

    /**
     * Scores every candidate shift and keeps the lowest: 3 per candidate index, 1000 for each
     * other slot drawn within 200 ms whose resting box it overlaps, 700 for covering the hero's
     * box, 300 for covering the hit point. Ties keep the earlier candidate. For 5 characters of
     * width 16 the box is 5*16*62/100+18 = 67 wide and 38 high.
     */
    private static void choose(int slot, int dmgX, int dmgY, int length, int charWidth, long now) {
        int textW = length * charWidth * 62 / 100 + 18;
        int textH = charWidth + 22;
        int best = 0;
        int bestScore = 1073741824;
        for (int i = 0; i < candidateDX.length; i++) {
            int score = i * 3;
            int txtX = dmgX + candidateDX[i];
            int txtY = dmgY + candidateDY[i];
            for (int j = 0; j < 8; j++) {
                if (j != slot && now - lastDraw[j] <= 200) {
                    if (hit(txtX, txtY, textW, textH, endX[j], endY[j], textWidths[j], textH)) {
                        score += 1000;
                    }
                }
            }
            if (hasMe && hit(txtX, txtY, textW, textH, meX, meY - 32, 52, 76)) {
                score += 700;
            }
            if (hit(txtX, txtY, textW, textH, dmgX, dmgY, 44, 60)) {
                score += 300;
            }
            if (score < bestScore) {
                bestScore = score;
                best = i;
            }
        }
        shiftX[slot] = candidateDX[best];
        shiftY[slot] = candidateDY[best];
        textWidths[slot] = textW;
    }

    /**
     * Groups the last run of digits in threes with dots when it has four or more digits, keeping
     * the text around it. For example -12345 becomes -12.345, while 999 is returned unchanged.
     */
    private static String formatNumber(String raw) {
        int end = raw.length();
        while (end > 0 && (raw.charAt(end - 1) < '0' || raw.charAt(end - 1) > '9')) {
            end--;
        }
        int start = end;
        while (start > 0 && raw.charAt(start - 1) >= '0' && raw.charAt(start - 1) <= '9') {
            start--;
        }
        if (end - start < 4) {
            return raw;
        }
        StringBuffer out = new StringBuffer();
        out.append(raw.substring(0, start));
        for (int k = start; k < end; k++) {
            if (k > start && (end - k) % 3 == 0) {
                out.append('.');
            }
            out.append(raw.charAt(k));
        }
        out.append(raw.substring(end));
        return out.toString();
    }

    /**
     * Maps a damage type to its number font 0-5, or -1 for types without one.
     */
    private static int idx(int t) {
        switch (t) {
            case 3: return 1;
            case 5: return 0;
            case 13: return 3;
            case 15: return 2;
            case 23: return 5;
            case 25: return 4;
            default: return -1;
        }
    }

    /**
     * This is the only place that triggers font loading, so draw paints nothing until has or show
     * has run.
     */
    public static boolean has(int t) {
        int i = idx(t);
        if (i < 0) {
            return false;
        }
        if (!inited) {
            init();
        }
        return fonts[i] != null;
    }

    /**
     * Any exception from drawing is swallowed so one bad frame does not reach the caller.
     */
    public static void draw(ScaledGraphics g, String text, int x, int y, int t, int slot) {
        try {
            draw2(g, text, x, y, t, slot);
        } catch (Throwable throwable) { }
    }

    private static void draw2(ScaledGraphics g, String text, int x, int y, int t, int slot) {
        int idx = idx(t);
        if (idx < 0) {
            return;
        }
        if (fonts[idx] == null) {
            return;
        }
        if (text == null) {
            return;
        }
        String value = formatNumber(text);

        long now = System.currentTimeMillis();
        if (slot < 0 || slot >= 8) {
            slot = 0;
        }

        // Restart the animation and pick a new shift when the slot shows new text or y moved down
        // more than 2 pixels, as when a fresh number reuses the slot; the steady one-pixel rise
        // keeps it running.
        if (lastTexts[slot] == null || !lastTexts[slot].equals(value) || y > lastYs[slot] + 2) {
            lastTexts[slot] = value;
            startTimes[slot] = now;
            choose(slot, x, y - 8, value.length(), charWidths[idx], now);
        }
        lastYs[slot] = y;

        int elapsed = (int) (now - startTimes[slot]);
        if (elapsed < 0) {
            elapsed = 0;
        }
        int spawnX = x;
        int spawnY = y - 8;
        int dx = shiftX[slot];
        int dy = shiftY[slot];
        int t0 = elapsed > 180 ? 180 : elapsed;
        // Quadratic ease-out over 180 ms: at 90 ms progress is 50, giving 100-50*50/100 = 75
        // percent of the shift.
        int ease = 100 - (100 - t0 * 100 / 180) * (100 - t0 * 100 / 180) / 100;
        int curX = spawnX + dx * ease / 100;
        int curY = spawnY + dy * ease / 100;
        // The resting point, not the current one, is what choose tests other numbers against.
        endX[slot] = spawnX + dx;
        endY[slot] = spawnY + dy;
        lastDraw[slot] = now;

        boolean big = t == 3 || t == 13 || t == 23;
        int tier = t == 5 || t == 3 ? 0 : (t == 15 || t == 13 ? 1 : 2);
        int localY = 0;
        // Hop up to 22 pixels during the ease, then a brief rise of at most 5 pixels that returns
        // to zero by 260 ms.
        if (elapsed < 180) {
            localY = -(int) (22 * Math.sin(t0 * Math.PI / 180));
        } else if (elapsed < 260) {
            int fall = elapsed < 220 ? elapsed - 180 : 260 - elapsed;
            localY = -fall / 8;
        }
        int drawY = curY - offsets[idx] + localY;

        // Three stars at the hit point that spread apart for 170 ms.
        if (elapsed < 170 && fonts[9 + tier] != null) {
            int ring = elapsed / 9;
            fonts[9 + tier].draw(g, "*", spawnX, spawnY - 12, 2);
            fonts[9 + tier].draw(g, "*", spawnX - ring * 2, spawnY - 12 - ring / 2, 2);
            fonts[9 + tier].draw(g, "*", spawnX + ring * 2, spawnY - 12 - ring / 2, 2);
        }

        if (elapsed < 300 && fonts[6 + tier] != null) {
            for (int i = 1; i <= 3; i++) {
                // Trail stars lag the number by 14, 28 and 42 percent of the ease progress.
                int pe = t0 * 100 / 180 - i * 14;
                if (pe >= 0) {
                    int e = 100 - (100 - pe) * (100 - pe) / 100;
                    int px = spawnX + dx * e / 100;
                    int py = spawnY + dy * e / 100 - (int) (22 * Math.sin(pe * Math.PI / 100)) - 10;
                    fonts[6 + tier].draw(g, "*", px, py, 2);
                }
            }
        }

        int side = 0;
        if (big) {
            if (elapsed < 240) {
                // Big hits shake 2 pixels left and right, flipping every 45 ms, for 240 ms.
                side = (now / 45 & 1) == 0 ? -2 : 2;
            }
            int starFont = 6 + tier;
            // The title swaps between the tier's font and the one three places up every 190 ms.
            if ((now / 190 & 1) != 0) {
                starFont += 3;
            }
            if (fonts[starFont] != null) {
                int fade = elapsed < 140 ? (140 - elapsed) / 14 : 0;
                fonts[starFont].draw(g, "*CH\u00cd M\u1ea0NG*", curX, drawY - lineHeights[tier] + 6 - fade, 2);
            }
            int sparkFont = 6 + tier;
            if (fonts[sparkFont] != null) {
                int dbx = drawY + offsets[idx] - 10;
                if (elapsed < 280) {
                    int rad = 8 + elapsed / 8;
                    for (int i = 0; i < 4; i++) {
                        // Angles of 4, 13, 22 and 31 steps, that is 40, 130, 220 and 310 degrees;
                        // the ring is doubled horizontally and grows with elapsed time.
                        int ang = 4 + i * 9;
                        fonts[sparkFont].draw(g, "*", curX + cosTable[ang] * rad / 100 * 2, dbx + sinTable[ang] * rad / 100, 2);
                    }
                }
                // Two opposite sparkle positions step through four spots every 140 ms.
                int pulse = (int) (now / 140 % 4);
                int[] pox = {-30, 30, -22, 24};
                int[] poy = {-2, 6, 12, -4};
                fonts[sparkFont].draw(g, "*", curX + pox[pulse], dbx + poy[pulse], 2);
                fonts[sparkFont].draw(g, "*", curX + pox[(pulse + 2) % 4], dbx + poy[(pulse + 2) % 4], 2);
            }
        }

        int drawFont = idx;
        // Use the alternate font for the first 90 ms, and for big hits on every other 55 ms window
        // until 330 ms.
        if (elapsed < 90 || big && elapsed < 330 && (elapsed / 55 & 1) == 1) {
            if (fonts[altIndex[idx]] != null) {
                drawFont = altIndex[idx];
            }
        }
        fonts[drawFont].draw(g, value, curX + side, drawY, 2);
    }

    private static int nextSlot;

    /** Starts a damage number of type t (3, 5, 13, 15, 23, 25) above (x, y) on the board, when its font is there. */
    public static void show(String text, int x, int y, int t) {
        if (!has(t)) return;
        Num n = new Num();
        n.text = text;
        n.x = x;
        n.y = y;
        n.t = t;
        n.slot = nextSlot;
        // Slots cycle 0-7, so a ninth number reuses the first one's state.
        nextSlot = (nextSlot + 1) & 7;
        Overlay.overlays.addElement(n);
    }

    /** One damage number on the board's overlay list; it rises a pixel a tick for 20 ticks. */
    static final class Num extends Overlay {
        String text;
        int x, y, t, slot, ticks = 20;

        /**
         * Removes itself from the overlay list after its 20th tick.
         */
        public void update() {
            y--;
            if (--ticks <= 0) Overlay.overlays.removeElement(this);
        }

        public void draw(ScaledGraphics g) {
            // The label keeps clear of the hero's box.
            PlayerState me = PlayerState.current();
            me(me.posX, me.posY);
            FlyFx.draw(g, text, x, y, t, slot);
        }
    }
}
