package unnamed;

/**
 * Pixel-art HUD drawing: 3x5 digit/percent glyphs, the XP gauge with its
 * percentage text, and the stacked health/mana gauges.
 */
public final class HudFx {

    // ── XP numbers: chunky two-tone digit/percent glyphs ────────────────────
    // 5-row x 3-col bitmaps for 0-9; bit 2 is the leftmost column.
    private static final int[][] DIGIT_GLYPHS = {
        {7,5,5,5,7}, {2,6,2,2,7}, {7,1,7,4,7}, {7,1,7,1,7}, {5,5,7,1,1},
        {7,4,7,1,7}, {7,4,7,5,7}, {7,1,2,2,2}, {7,5,7,5,7}, {7,5,7,1,7}
    };
    // 5-col wide percent sign.
    private static final int[] PERCENT_GLYPH = {25,26,4,11,19};
    // Decimal point: 1 column wide, only the bottom row lit.
    private static final int[] DOT3 = {0,0,0,0,1};
    // Text colours per glyph row, top->bottom.
    private static final int[] WHITE5 = {0xFFFFFF,0xFFFFFF,0xF2FAFF,0xDCEBFF,0xC8DCF5};
    // Health gauge fill colours per row.
    private static final int[] HP_PAL = {0xC02A44,0xE0485E,0xFF8294,0xF2415B,0xD92646,0xB81A38,0x90122C,0x6E0C22,0x540A1A};
    // Health gauge empty-track colours per row.
    private static final int[] HP_TRK = {0x5A1A28,0x501624,0x461320,0x3C101C,0x340E18,0x2C0C16,0x260A13,0x200910,0x1A070D};
    private static final int[] HP_R   = {131,130,130,129,128,128,127,127,126};
    // Mana gauge fill colours per row.
    private static final int[] MP_PAL = {0x2F86E6,0x52AEFF,0x9BDCFF,0x3C96F2,0x2272D8,0x1654AE,0x0F3C84};
    // Mana gauge empty-track colours per row.
    private static final int[] MP_TRK = {0x1B3A66,0x183360,0x152D54,0x112648,0x0F2140,0x0C1B36,0x0A162C};
    private static final int[] MP_R   = {106,105,104,104,103,102,105};
    private static final int SLOT_L = 58;
    private static final int FULL  = 82;
    // XP gauge fill colours per row.
    private static final int[] XP_PAL = {0x6EE07A,0x34C455,0x1E9E40,0x147F35,0x0C5F28};
    // XP gauge empty-track colours per row.
    private static final int[] XP_TRK = {0x120803,0x1E0F06,0x241208,0x2C170A,0x3A1F0C};
    private static final int XP_X = SLOT_L + 2;
    private static final int XP_W = 48;
    private static final int XP_ROW = 34;
    private static final int HP_L = SLOT_L - 20;  // 38
    private static final int MP_L = SLOT_L - 21;  // 37
    private static final int XP_L = 36;

    // Parses a percentage string ("45.5", "100.00") into hundredths of a percent, capped at 10000.
    static int permille(String s) {
        int whole = 0, frac = 0, fd = 0; boolean dot = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                // Integer digits stop accumulating once whole reaches 1000, so long inputs cannot
                // overflow before the final cap.
                if (!dot) { if (whole < 1000) whole = whole * 10 + (c - '0'); }
                else if (fd < 2) { frac = frac * 10 + (c - '0'); fd++; }
            } else if (c == '.') dot = true;
        }
        // A single fraction digit is tenths, so "45.5" becomes frac 50. Digits past the second are
        // truncated, not rounded.
        if (fd == 1) frac *= 10;
        int pm = whole * 100 + frac;
        return pm > 10000 ? 10000 : pm;
    }

    private static void fill(ScaledGraphics g, int col, int x0, int y0, int w, int h) {
        g.setColor(col);
        g.fillRectScaled(x0, y0, w, h);
    }

    // ── pixel-art overlay core ──────────────────────────────────────────────
    // First pass outlines every set pixel (8-neighbourhood) in bw, second pass
    // draws the set pixels with one palette colour per row.
    private static void overlay(ScaledGraphics g, boolean[][] m, int W, int H,
            int x0, int y0, int[] pal, int bw) {
        g.setColor(bw);
        for (int y = 0; y < H; y++) {
            int run = -1;
            // The loop runs to x == W inclusive so a run still open at the row's end gets flushed
            // by the final non-set step.
            for (int x = 0; x <= W; x++) {
                boolean adj = false;
                if (x < W) {
                    loop: for (int dy = -1; dy <= 1; dy++) {
                        int yy = y + dy; if (yy < 0 || yy >= H) continue;
                        for (int dx = -1; dx <= 1; dx++) {
                            int xx = x + dx; if (xx < 0 || xx >= W) continue;
                            if (m[yy][xx]) { adj = true; break loop; }
                        }
                    }
                }
                if (adj) { if (run < 0) run = x; }
                else if (run >= 0) { g.fillRectScaled(x0 + run, y0 + y, x - run, 1); run = -1; }
            }
        }
        // The fill pass skips the top and bottom mask rows, which only hold outline. pal therefore
        // needs H - 2 entries, five for the 7-row text mask.
        for (int y = 1; y < H - 1; y++) {
            g.setColor(pal[y - 1]);
            int run = -1;
            for (int x = 0; x <= W; x++) {
                boolean on = x < W && m[y][x];
                if (on) { if (run < 0) run = x; }
                else if (run >= 0) { g.fillRectScaled(x0 + run, y0 + y, x - run, 1); run = -1; }
            }
        }
    }

    private static int textWidth3(String s) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Each glyph adds its width plus a one-pixel gap, and the last gap is dropped: "45.5%"
            // is 3+3+1+3+5 plus 4 gaps = 19.
            w += ((c == '.') ? 1 : ((c == '%') ? 5 : 3)) + 1;
        }
        return w > 0 ? w - 1 : 0;
    }

    // Outlined text centred on (cx, cy).
    static void txt3o(ScaledGraphics g, String s, int cx, int cy, int[] pal, int bw) {
        int W = textWidth3(s) + 2;
        int H = 7;
        boolean[][] m = new boolean[H][W];
        // Column 0 and the extra column on the right stay blank so the outline pass has room to
        // surround edge pixels.
        int pen = 1;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int[] gr; int gw;
            if (c >= '0' && c <= '9') { gr = DIGIT_GLYPHS[c - '0']; gw = 3; }
            else if (c == '.') { gr = DOT3; gw = 1; }
            else if (c == '%') { gr = PERCENT_GLYPH; gw = 5; }
            else { pen += 3; continue; }
            for (int r = 0; r < 5; r++)
                for (int cc = 0; cc < gw; cc++)
                    if (((gr[r] >> (gw - 1 - cc)) & 1) != 0) m[r + 1][pen + cc] = true;
            pen += gw + 1;
        }
        overlay(g, m, W, H, cx - W / 2, cy - H / 2, pal, bw);
    }

    // pal[] rows top->bottom; maps row j of span rows onto the palette.
    private static int pick(int[] pal, int j, int span) { return pal[j * pal.length / span]; }

    // Drop-shadowed text centred on (cx, cy).
    static void txt3s(ScaledGraphics g, String s, int cx, int cy, int[] pal) {
        int x = cx - textWidth3(s) / 2;
        int y0 = cy - 2;
        // The shadow pass runs first, offset one pixel down and right, so the glyph pass paints
        // over it.
        for (int pass = 0; pass < 2; pass++) {
            int pen = x;
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                int[] gr; int gw;
                if (c >= '0' && c <= '9') { gr = DIGIT_GLYPHS[c - '0']; gw = 3; }
                else if (c == '.') { gr = DOT3; gw = 1; }
                else if (c == '%') { gr = PERCENT_GLYPH; gw = 5; }
                else { pen += 4; continue; }
                for (int r = 0; r < 5; r++)
                    for (int cc = 0; cc < gw; cc++)
                        if (((gr[r] >> (gw - 1 - cc)) & 1) != 0) {
                            if (pass == 0) fill(g, 0x061A0B, pen + cc + 1, y0 + r + 1, 1, 1); // shadow
                            else fill(g, pal[r], pen + cc, y0 + r, 1, 1);                   // glyph
                        }
                pen += gw + 1;
            }
        }
    }

    // Scales each RGB channel by k/256.
    private static int dim(int col, int k) {
        return (col >> 16 & 0xff) * k >> 8 << 16 | (col >> 8 & 0xff) * k >> 8 << 8 | (col & 0xff) * k >> 8;
    }

    // Blends each RGB channel towards white by k/256.
    private static int lite(int col, int k) {
        int r = col >> 16 & 0xff;
        int gr = col >> 8 & 0xff;
        int b = col & 0xff;
        // k/256 of the distance to white is added per channel. With k = 125, a channel of 52
        // becomes 52 + (203*125 >> 8) = 151.
        return r + ((255 - r) * k >> 8) << 16 | gr + ((255 - gr) * k >> 8) << 8 | b + ((255 - b) * k >> 8);
    }

    // Right edge of each gauge row (slanted gauge outline).
    private static final int[] HPR = {134,133,133,132,132,131,131};
    private static final int[] MPR = {122,122,121,121,120,120};
    private static final int[] XPR = {111,110,110,109,109,109};
    private static final int HP_FULL = 97;
    private static final int MP_FULL = 86;
    private static final int XP_FULL = 76;

    public static void xp(ScaledGraphics g, String s, int y) {
        int row = y + 1 + 29;
        int pm = permille(s);
        // With 45.5%, len = 76*4550/10000 = 34 pixels.
        int len = XP_FULL * pm / 10000;
        if (len < 1 && pm > 0) len = 1;   // any progress shows at least one pixel
        gauge(g, XP_PAL, XP_TRK, XPR, XP_L, row, len, XP_FULL);
        txt3s(g, s, 73, row + 2, WHITE5);
    }

    // Draws the track for every row, then the fill shortened from the right by the missing amount,
    // with a highlight pixel at the fill's end on inner rows while not full.
    private static void gauge(ScaledGraphics g, int[] pal, int[] trk, int[] rights, int left, int y0,
            int amount, int full) {
        int rows = rights.length;
        int clamped = amount > full ? full : amount < 0 ? 0 : amount;
        // The top row's width equals full for all three gauges (e.g. 111-36+1 = 76 for XP), so
        // shift is the missing amount in pixels. Applying the same shift to every row keeps the
        // slanted right edge.
        int shift = (full - clamped) * (rights[0] - left + 1) / full;
        for (int j = 0; j < rows; j++) {
            int col = pick(pal, j, rows);
            // The track is drawn before the fill so the fill overwrites it.
            fill(g, pick(trk, j, rows), left, y0 + j, rights[j] - left + 1, 1);
            if (clamped > 0) {
                int end = rights[j] - shift;
                // Any non-zero amount keeps at least two fill pixels per row.
                if (end < left + 1) end = left + 1;
                fill(g, col, left, y0 + j, end - left + 1, 1);
                if (clamped < full && j > 0 && j < rows - 1 && end - left > 3) {
                    fill(g, lite(col, 125), end, y0 + j, 1, 1);
                }
            }
        }
    }

    // A bar of height 9 is drawn as the health gauge, height 7 as the mana gauge; anything else as a plain rectangle.
    public static void fx(ScaledGraphics g, int x, int y, int w, int h) {
        // w is passed as the gauge amount out of HP_FULL or MP_FULL. x is ignored for both gauges.
        if (h == 9) {
            gauge(g, HP_PAL, HP_TRK, HPR, HP_L, y + 4, w, HP_FULL);
        } else if (h == 7) {
            gauge(g, MP_PAL, MP_TRK, MPR, MP_L, y - 2, w, MP_FULL);
        } else if (w > 0) {
            g.fillRectScaled(x, y, w, h);
        }
    }

}
