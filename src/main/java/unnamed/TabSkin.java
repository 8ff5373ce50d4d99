package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Paints the 50-tab manager overlay: the screen button hint, the paged tab
 * list, the per-tab detail page and the footer controls.
 */
public final class TabSkin {

    /* --------- palette ------------------------------------------------ */
    static final int GOLD    = 0xD4AF37;
    static final int GOLD_DK = 0x8B6B1A;
    static final int GOLD_HI = 0xF7E08B;
    static final int PANEL   = 0x000000;
    static final int G_TOP   = 0x16120A;
    static final int G_BOT   = 0x000000;
    static final int ROW     = 0x0F0D08;
    static final int ROW_HI  = 0x2A2210;
    static final int ROW_EDGE= 0x3A2F14;
    static final int ROW_CUR = 0x2B200A;   // the currently viewed row
    static final int GREEN   = 0x4FB06A;
    static final int BLUE    = 0x5A8FE0;
    static final int RED     = 0xD05A4A;
    static final int OFFC    = 0x3A3114;

    /* --------- Tahoma bitmap renderer, loaded reflectively ------------- */
    // The game's bitmap font engine is reached via reflection; if it cannot
    // be bound, every wrapper below falls back to the platform Font.
    private static boolean     triedFonts;
    private static boolean     fontsOk;
    private static Object[]    fontObjs = new Object[9];
    private static Method      drawMethod;
    private static Method      widthMethod;
    private static Constructor scaledCtor;
    private static Object      scaledGraphics;
    private static Field       scaleField;      // game scaling factor
    private static int         glyphH   = 11;
    private static boolean     hasBigFont;      // 8b font loaded with a sane height
    private static int         H8 = 14;         // 8b glyph height

    // Index -> font asset.
    private static final String[] F_IMG = {
        "/font/tahoma_7b_white.png",
        "/font/tahoma_7b_yellow.png",
        "/font/tahoma_7_white.png",
        "/font/tahoma_7_yellow.png",
        "/font/tahoma_7_green.png",
        "/font/tahoma_7_red.png",
        "/font/tahoma_7.png",
        "/font/tahoma_7_grey.png",
        "/font/tahoma_8b.png"
    };
    private static final boolean[] F_BOLD = {
        true, true, false, false, false, false, false, false, true
    };
    // Colors used when the bitmap engine is unavailable
    private static final int[] F_COL = {
        0xFFF4D6, 0xFFC759, 0xFFF4D6, 0xFFE57A,
        0x9BE59B, 0xFF6B6B, 0x000000, 0x6A5A2A, 0xF3EB68
    };

    private TabSkin() {}

    /** True on small screens, where the chrome is drawn tighter. */
    private static boolean compact(int sw, int sh) {
        // Either side alone triggers compact mode, so 640x360 counts as small.
        return sw <= 480 || sh <= 360;
    }

    public static void draw(Graphics g, int sw, int sh) {
        Font fs = TabHook.fs();
        int lh = fs.getHeight();

        // Publish the tab-open flag as a system property.
        try { System.getProperties().put("vip6tab.open",
                TabHook.open ? Boolean.TRUE : Boolean.FALSE); }
        catch (Throwable ignore) {}

        // The screen button is drawn even while the panel is closed.
        TabHook.drawBtn(g, TabHook.anyAlertHidden());

        // Bind the Tahoma renderer; fontsOk==false => platform Font fallback.
        boolean useFont = initFonts();
        // The bitmap path is only used when the game scaling factor is 1.
        if (useFont && scaleField != null) {
            try {
                // A scale other than 1, or a failed read, clears fontsOk for good, because
                // initFonts never runs its checks again.
                if (scaleField.getInt(null) != 1) {
                    useFont = false; fontsOk = false;
                }
            } catch (Throwable t) { useFont = false; fontsOk = false; }
        }
        if (useFont) {
            // A new wrapper is built around this frame's Graphics each time, and drawText hands it
            // to the bitmap draw method.
            try { scaledGraphics = scaledCtor.newInstance(g); }
            catch (Throwable t) { useFont = false; fontsOk = false; }
        }
        // Read after the fallback decision, so row maths use the height of the renderer actually
        // in use.
        int gh = textHeight();   // glyph height for row maths

        final boolean small = compact(sw, sh);

        // Page hint shown next to the screen button for 3 seconds.
        if (TabHook.hashAt != 0L &&
                System.currentTimeMillis() - TabHook.hashAt < 3000L) {
            // Page p covers tabs p*6 + 1 to min(50, p*6 + 6). Example: page 8 gives 49-50.
            int hp = TabHook.page * 6 + 1;
            int hq = Math.min(50, hp + 5);
            String ht = "Ch\u1ecdn tab " + hp + "-" + hq + " (7/9 trang)";
            int hw = textWidth(1, ht) + 14;
            int hh = gh + 6;
            int hx2 = TabHook.bx + TabHook.bw + 4;
            // If the hint would overflow the right edge it flips to the left of the button, then
            // is clamped to 0.
            if (hx2 + hw > sw) hx2 = TabHook.bx - hw - 4;
            if (hx2 < 0) hx2 = 0;
            int hy2 = TabHook.by + (TabHook.bh - hh) / 2;
            g.setColor(0x000000);
            g.fillRoundRect(hx2, hy2, hw, hh, 8, 8);
            g.setColor(GOLD_DK);
            g.drawRoundRect(hx2, hy2, hw - 1, hh - 1, 8, 8);
            drawText(g, 1, ht, hx2 + 7, hy2 + 3, 0);
        }

        if (!TabHook.open) return;

        // --- geometry constants (everything else is derived) ----------
        final boolean big   = useFont && hasBigFont && !small;
        int headH   = (small ? lh + 6 : lh + 8);
        int footH   = (small ? lh + 14 : lh + 12);
        int rowH    = small ? Math.max(lh + 9, gh * 2 + 7) : (lh * 2 + 7);
        int panelW  = Math.min(sw - 8, small ? 244 : 300);

        int panelH = headH + rowH * 6 + footH;
        // When six rows don't fit within sh - 4, rows share what's left but never drop below lh +
        // 9, so panelH is capped again. Example: sh = 200, headH = 20, footH = 26 gives rowH =
        // (200 - 4 - 46) / 6 = 25.
        if (panelH > sh - 4) {
            rowH   = Math.max(lh + 9, (sh - 4 - headH - footH) / 6);
            panelH = Math.min(sh - 4, headH + rowH * 6 + footH);
        }
        int px = (sw - panelW) / 2;
        // Clamped to 2 so the rim drawn at py - 1 stays on screen.
        int py = Math.max(2, (sh - panelH) / 2);

        // Persist geometry for the hit tests
        TabHook.pw = panelW; TabHook.ph = panelH;
        // Stored before the detail branch returns, so both pages share these bounds.
        TabHook.px = px;     TabHook.py = py;
        TabHook.rowH = rowH;
        TabHook.rowY0 = py + headH;
        TabHook.btnW = Math.max(textWidth(0, "\u0110ang xem"),
                textWidth(0, "Th\u1eed l\u1ea1i")) + (small ? 10 : 16);
        TabHook.xW = textWidth(0, "X") + (small ? 12 : 16);
        // Auto toggle and close button share the footer row.
        TabHook.autoH = small ? gh + 7 : gh + 9;
        TabHook.clsH = TabHook.autoH;
        TabHook.autoX = px + 5;
        // Footer controls sit 5px above the panel bottom, and the rule at autoY - 4 lies just
        // above them.
        TabHook.autoY = py + panelH - TabHook.autoH - 5;
        TabHook.clsY = TabHook.autoY;
        TabHook.clsW = textWidth(1, "\u0110\u00f3ng") + (small ? 22 : 30);
        TabHook.clsX = px + panelW - TabHook.clsW - 5;
        int autoNeed = textWidth(0, "T\u1ef1 v\u00e0o: B\u1eadt") +
                TabHook.autoH + 14;
        // Capped so the toggle never reaches the close button; the 20px covers both 5px insets and
        // leaves a gap.
        TabHook.autoW = Math.min(panelW - TabHook.clsW - 20, autoNeed);

        // --- panel shell: outer gold rim + black body + gradient -------
        g.setColor(0x000000);                                // drop shadow
        g.fillRoundRect(px + 3, py + 4, panelW, panelH, 12, 12);
        g.setColor(GOLD);
        // The rim starts 1px outside the body, which leaves a 1px gold ring.
        g.fillRoundRect(px - 1, py - 1, panelW + 2, panelH + 2, 12, 12);  // rim
        g.setColor(PANEL);
        g.fillRoundRect(px, py, panelW, panelH, 10, 10);                  // body black
        gradient(g, px + 5, py + 5, panelW - 10, panelH - 10, G_TOP, G_BOT);
        g.setColor(GOLD_DK);
        g.drawRoundRect(px + 2, py + 2, panelW - 5, panelH - 5, 8, 8);            // inset border
        g.setColor(GOLD_HI);
        g.drawLine(px + 8, py - 1, px + panelW - 9, py - 1);     // top highlight rim

        // --- detail page (per-tab view), else the list page ------------
        if (TabHook.detail >= 0) {
            detail(g, gh, px, py, panelW, panelH);
            return;
        }

        // --- header: dot + title + count badge + page controls ---------
        int bandH = TabHook.rowY0 - 3 - py;
        // The title is centred in the band using the 8b height when the big font is in use.
        int titleY = py + (bandH - (big ? H8 : gh)) / 2;
        g.setColor(GOLD);                                    // dot
        g.fillArc(px + 9, py + (bandH - 7) / 2, 7, 7, 0, 360);
        g.setColor(GOLD_HI);
        g.fillArc(px + 10, py + (bandH - 7) / 2 + 1, 3, 3, 0, 360);

        String title = "50 TAB";
        int titleF = big ? 8 : 1;
        drawText(g, titleF, title, px + 20, titleY, 0);
        int titleW = textWidth(titleF, title);

        // Running-tab count badge next to the title
        String cnt = TabHook.running() + "/" + 50;
        int cw = textWidth(0, cnt) + 12;
        int ix0 = px + 20 + titleW + 7;
        int ch = gh + 4;
        int iy0 = py + (bandH - ch) / 2;
        g.setColor(0x1A1508);
        g.fillRoundRect(ix0, iy0, cw, ch, 8, 8);
        g.setColor(GOLD_DK);
        g.drawRoundRect(ix0, iy0, cw - 1, ch - 1, 8, 8);
        drawText(g, 0, cnt, ix0 + 6, iy0 + 2, 0);

        // Page chevrons + page readout
        String pgLab = (TabHook.page + 1) + "/" + 9;
        int pgW  = textWidth(1, "4/4") + 10;    // column for current/max
        TabHook.nxW = TabHook.pvW = gh + 12;
        // The chevron height is capped at bandH - 3 so it fits in the header band.
        TabHook.nxH = TabHook.pvH = Math.min(bandH - 3, gh + 6);
        TabHook.nxY = TabHook.pvY = py + (bandH - TabHook.pvH) / 2;
        TabHook.nxX = px + panelW - TabHook.nxW - 6;
        TabHook.pvX = TabHook.nxX - pgW - TabHook.pvW;
        boolean hasPv = TabHook.page > 0;
        // True through page 7 (48 < 50). Page 8 holds tabs 49-50, where 54 >= 50 disables ">".
        boolean hasNx = (TabHook.page + 1) * 6 < 50;
        small(g, TabHook.pvX, TabHook.pvY, TabHook.pvW, TabHook.pvH, hasPv);
        small(g, TabHook.nxX, TabHook.nxY, TabHook.nxW, TabHook.nxH, hasNx);
        int chy = TabHook.pvY + (TabHook.pvH - gh) / 2;
        drawText(g, hasPv ? 1 : 7, "<", TabHook.pvX + TabHook.pvW / 2,
                chy, 2);
        drawText(g, hasNx ? 1 : 7, ">", TabHook.nxX + TabHook.nxW / 2,
                chy, 2);
        int pgX = TabHook.pvX + TabHook.pvW;
        drawText(g, 0, pgLab, pgX + pgW / 2, chy, 2);

        // --- list: 6 framed cards per page -----------------------------
        int sepY = TabHook.rowY0 - 3;        // header/list seam rule
        g.setColor(GOLD_DK); g.drawLine(px + 12, sepY, px + panelW - 13, sepY);
        g.setColor(ROW_HI);  g.drawLine(px + 12, sepY + 1,
                px + panelW - 13, sepY + 1);
        g.setColor(GOLD);                          // corner studs
        g.fillArc(px + 7, sepY - 2, 5, 5, 0, 360);
        g.fillArc(px + panelW - 12, sepY - 2, 5, 5, 0, 360);
        int[] kinds = new int[1];
        for (int i = 0; i < 6; i++) {
            int idx = TabHook.page * 6 + i;
            // Only the last page is short: indices 50..53 are skipped.
            if (idx >= 50) break;
            int ry = TabHook.rowY0 + i * rowH;
            int cardH = rowH - 3;
            int cx = px + 4, cw2 = panelW - 8;
            boolean cur  = idx == TabHook.cur;
            // Index 0 always counts as idle, whatever st[0] holds.
            boolean idle = idx == 0 || TabHook.st[idx] == 2;
            int st = TabHook.st[idx];
            g.setColor(cur ? ROW_CUR : ROW);
            g.fillRoundRect(cx, ry, cw2, cardH, 8, 8);
            // vertical wash: top lighter, bottom deep
            if (cur) gradient(g, cx + 3, ry + 3, cw2 - 6, cardH - 6,
                    0x45340F, 0x20170A);
            else     gradient(g, cx + 3, ry + 3, cw2 - 6, cardH - 6,
                    0x1A160B, 0x0C0A06);
            g.setColor(cur ? GOLD_HI : ROW_EDGE);           // top gloss
            g.drawLine(cx + 7, ry + 1, cx + cw2 - 8, ry + 1);
            g.setColor(cur ? GOLD : ROW_EDGE);               // frame
            g.drawRoundRect(cx, ry, cw2 - 1, cardH - 1, 8, 8);
            // State bar colored by tab state
            g.setColor(cur ? GOLD
                : idle ? GREEN
                : st == 1 ? BLUE
                : st == 3 ? RED
                : OFFC);
            g.fillRoundRect(cx + 3, ry + 5, 3, cardH - 10, 3, 3);

            // Number badge
            String ns = String.valueOf(idx + 1);
            // The badge is at least wide enough for two digits, so tabs 1-50 share one size.
            int d = Math.max(gh + 4, textWidth(0, "00") + 5);
            int bx = cx + 10, by2 = ry + (cardH - d) / 2;
            boolean lit = cur || idle || st == 1 || st == 3;
            g.setColor(lit ? GOLD_DK : ROW_EDGE);
            g.fillArc(bx - 1, by2 - 1, d + 2, d + 2, 0, 360);
            g.setColor(lit ? (cur ? GOLD : idle ? 0x245A35
                    : st == 1 ? 0x24407A : 0x6A2820) : 0x14110A);
            g.fillArc(bx, by2, d, d, 0, 360);
            g.setColor(lit ? GOLD_HI : ROW_EDGE);
            g.drawArc(bx, by2, d, d, 0, 360);
            // Tone 6 is used for the current row, whose number sits on gold.
            drawText(g, lit ? (cur ? 6 : 0) : 7,
                    ns, bx + d / 2 + 1, by2 + (d - gh) / 2, 2);

            // --- info column, ending left of the button(s) ---------------
            int tx = bx + d + 8;
            int txR = TabHook.btnX() - 6;
            // With a stop button the text column ends before it instead of before the main button.
            if (TabHook.hasStop(idx)) txR = TabHook.stopX() - 4;
            int maxW = Math.max(10, txR - tx);
            String name = TabHook.nameOf(idx);
            // Wider gap between the two lines when the card has room
            int gap   = cardH >= gh * 2 + 5 ? 3 : 2;
            // Both lines plus the gap are centred in the card. Example: gh = 11, cardH = 27 gives
            // gap 3 and first = ry + 1.
            int first = ry + Math.max(1, (cardH - (gh * 2 + gap)) / 2);
            int second = first + gh + gap;
            // Name (bold: current tab)
            drawText(g, cur ? 1 : 0,
                    fitText(cur ? 1 : 0, sanitize(name), maxW), tx, first, 0);
            Object[] infoC = TabHook.infoC[idx];
            // HP/MP bars only for a running tab with a character snapshot
            int hpP = -1, mpP = -1;
            // Needs a snapshot; without one the status text is shown instead.
            if (idle && infoC != null) {
                hpP = pctNum(infoC[0], infoC[1]);
                mpP = pctNum(infoC[2], infoC[3]);
            }
            if (hpP >= 0 && mpP >= 0) {
                String lvT = "Lv " + infoC[5];
                int lvW = textWidth(3, lvT);
                int pctTxtW = textWidth(2, "100%");
                int blen = 28, pitch = blen + 3 + pctTxtW;
                // The full layout needs two bars with percent labels plus the level text. Example:
                // pctTxtW 20 and lvW 25 give 2*51 + 14 + 25 = 141px.
                boolean need3 = 2 * pitch + 14 + lvW <= maxW;
                if (!need3) {
                    // Not enough room for percent labels: shrink the bars
                    blen = Math.max(16, Math.min(40, (maxW - lvW - 14) / 2));
                    pitch = blen;
                }
                int barTop = second + (gh - 5) / 2 + 1;
                drawBar(g, tx, barTop, blen, 5, hpP, 0xD64545, 0xFF9A90);
                if (need3) drawText(g, 2, hpP + "%", tx + blen + 3,
                        second, 0);
                drawBar(g, tx + pitch + 6, barTop, blen, 5,
                        mpP, 0x3F7FE0, 0x9CC4FF);
                if (need3) drawText(g, 2, mpP + "%",
                        tx + pitch + 6 + blen + 3, second, 0);
                drawText(g, 3, lvT, tx + (pitch + 6) + (pitch + 8),
                        second, 0);
            } else {
                // Status text; its color picks the font tone
                String stxt = TabHook.rowText(idx, kinds);
                // rowText reports the text colour in kinds[0], which picks the font tone.
                int infoKind = idOfInfo(kinds[0]);
                stxt = fitText(infoKind, sanitize(stxt), maxW);
                drawText(g, infoKind, stxt, tx, second, 0);
            }

            // --- right-side action button ------------------------------
            String bl; int gF, gS, gE; int bf; // label / fill / band / edge / font
            if (cur) { bl = "\u0110ang xem"; gF = G_TOP; gS = 0x241D0E; gE = GOLD_HI; bf = 1; }
            else if (idle) { bl = "Xem";        gF = 0x1E1A0E; gS = 0x2E2711; gE = GOLD; bf = 0; }
            else if (st == 1) { bl = "..."; gF = 0x1A160A; gS = 0x26200E; gE = GOLD_DK; bf = 2; }
            else if (st == 3)  { bl = "Th\u1eed l\u1ea1i"; gF = 0x7A2E14; gS = 0xA04420; gE = GOLD; bf = 0; }
            else         { bl = "B\u1eadt";   gF = 0xB8892A; gS = 0xF0D478; gE = GOLD_HI; bf = 6; }
            int btnH = lh + 6;
            int btnTop = TabHook.btnY(idx, lh);
            drawPill(g, TabHook.btnX(), btnTop, TabHook.btnW, btnH, gF, gS, gE);
            drawText(g, bf, bl, TabHook.btnX() + TabHook.btnW / 2,
                    btnTop + (btnH - gh) / 2, 2);
            // Per-row stop action
            if (TabHook.hasStop(idx)) {
                drawPill(g, TabHook.stopX(), btnTop, TabHook.xW, btnH, 0x4A1212, 0x6E1E1E, 0xB8863A);
                drawText(g, 0, "X", TabHook.stopX() + TabHook.xW / 2,
                        btnTop + (btnH - gh) / 2, 2);
            }
        }

        // --- footer: auto toggle + close ---------------------------------
        int fy = TabHook.autoY - 4;
        g.setColor(GOLD_DK);                 // footer rule
        g.drawLine(px + 12, fy, px + panelW - 13, fy);
        g.setColor(ROW_HI);
        g.drawLine(px + 12, fy + 1, px + panelW - 13, fy + 1);
        g.setColor(GOLD);
        g.fillArc(px + 7, fy - 2, 5, 5, 0, 360);
        g.fillArc(px + panelW - 12, fy - 2, 5, 5, 0, 360);

        // "Tự vào" toggle: capsule + round knob
        boolean on = TabHook.auto;
        if (on) drawPill(g, TabHook.autoX, TabHook.autoY, TabHook.autoW,
                TabHook.autoH, 0xB8892A, 0xF0D478, GOLD_HI);
        else    drawPill(g, TabHook.autoX, TabHook.autoY, TabHook.autoW, TabHook.autoH,
                0x14110A, 0x1E1A0E, GOLD_DK);
        int dim = Math.max(6, TabHook.autoH - 10);
        g.setColor(on ? 0x1A1203 : 0x6A5A2A);                   // knob
        g.fillArc(TabHook.autoX + 6,
                TabHook.autoY + (TabHook.autoH - dim) / 2, dim, dim, 0, 360);
        String alab = on ? "T\u1ef1 v\u00e0o: B\u1eadt"
                        : "T\u1ef1 v\u00e0o: T\u1eaft";
        drawText(g, on ? 6 : 2, alab,
                TabHook.autoX + 6 + dim + (TabHook.autoW - 6 - dim) / 2,
                TabHook.autoY + (TabHook.autoH - gh) / 2, 2);

        // Close button
        drawPill(g, TabHook.clsX, TabHook.clsY, TabHook.clsW, TabHook.clsH,
                G_TOP, 0x241D0E, GOLD);
        drawText(g, 1, "\u0110\u00f3ng", TabHook.clsX + TabHook.clsW / 2,
                TabHook.clsY + (TabHook.clsH - gh) / 2, 2);
    }

    /** Rounded HP/MP bar: track + clamped fill + 1px top sheen. */
    private static void drawBar(Graphics g, int x, int y, int w, int h,
            int p, int fillCol, int sheen) {
        g.setColor(0x000000);
        g.fillRoundRect(x - 1, y - 1, w + 2, h + 2, 4, 4);   // socket
        g.setColor(0x2A241A);
        g.fillRoundRect(x, y, w, h, 3, 3);                   // track
        int fw = w * p / 100;
        // Example: w = 28 and p = 5 give fw = 1, raised to 3.
        if (p > 0 && fw < 3) fw = 3;          // a non-zero value stays visible
        if (fw > 0) {
            g.setColor(fillCol); g.fillRoundRect(x, y, fw, h, 3, 3);  // fill
            g.setColor(sheen);                                         // sheen
            g.drawLine(x + 1, y, x + Math.max(1, fw - 2), y);
        }
    }

    /** Numeric percent for a bar, -1 when the pair is unknown. */
    private static int pctNum(Object cur, Object max) {
        try {
            String s = TabHook.pct(cur, max);
            if (s == null) return -1;
            int idx = s.indexOf('%');
            if (idx > 0) s = s.substring(0, idx);
            // Only the part before '%' is parsed, then truncated and clamped to 0..100. A leading
            // '%' or any parse error gives -1, which hides the bars.
            return Math.max(0, Math.min(100, (int) Double.parseDouble(s.trim())));
        } catch (Throwable t) { return -1; }
    }

    /** Wraps a string by measured pixel width, up to maxLines lines. */
    private static Vector wrapLines(int tone, String str, int maxW, int maxLines) {
        Vector lines = new Vector();
        if (str == null) return lines;
        int s = 0;
        // Text past maxLines lines is dropped.
        while (s < str.length() && lines.size() < maxLines) {
            int e = s + 1;
            while (e < str.length() && textWidth(tone, str.substring(s, e + 1)) <= maxW) e++;
            lines.addElement(str.substring(s, e));
            s = e;
        }
        return lines;
    }

    /** Maps a status text color to the matching font tone. */
    private static int idOfInfo(int c) {
        // Exact colour match only; any other colour, including none, maps to tone 2.
        if (c == 0xFF6B6B) return 5;
        if (c == 0x9BE29B) return 4;
        if (c == 0xFFD27A) return 3;
        return 2;
    }

    /* --------- per-tab DETAIL page ---------------------------------- */
    /** Content view for tab {@link TabHook#detail}: name, status, level/exp,
     *  HP/MP, alert and error message, wrapped to the panel width. */
    private static void detail(Graphics g, int ch, int px, int py,
            int panelW, int panelH) {
        int idx  = TabHook.detail;
        final int tx = px + 10, ty = py + 7, innerW = panelW - 20;
        int y = ty;
        int hdr = 1;
        drawText(g, hdr, "Tab " + (idx + 1) + " \u2013 chi ti\u1ebft", tx, y, 0);
        y += ch + 5;
        g.setColor(GOLD_DK); g.drawLine(px + 8, y, px + panelW - 9, y);
        y += 6;

        // Collect the lines first, then wrap each to innerW.
        String[] lines = new String[12];   int[] lt = new int[12];
        int n = 0;
        lines[n] = TabHook.nameOf(idx);            lt[n++] = 0;
        int st = TabHook.st[idx];
        String stx = idx == 0 ? "Tab ch\u00ednh"
                  : st == 2   ? (idx == TabHook.cur
                      ? "\u0110ang ch\u1ea1y \u00b7 \u0111ang xem"
                      : "\u0110ang ch\u1ea1y \u00b7 ch\u1ea1y \u1ea9n")
                  : st == 1   ? "\u0110ang m\u1edf..."
                  : st == 3  ? "L\u1ed7i"
                  : st == 4 ? "\u0110\u00e3 ra kh\u1ecfi game"
                  : "Tr\u1ed1ng";
        lines[n] = "Tr\u1ea1ng th\u00e1i: " + stx; lt[n++] = 2;
        Object[] dc = TabHook.infoC[idx];
        if (dc != null) {
            lines[n] = "Lv " + dc[5] + " \u00b7 EXP " + TabHook.expStr(dc); lt[n++] = 4;
            lines[n] = "HP " + dc[0] + "/" + dc[1] + " (" + TabHook.pct(dc[0], dc[1]) + ")"; lt[n++] = 4;
            lines[n] = "MP " + dc[2] + "/" + dc[3] + " (" + TabHook.pct(dc[2], dc[3]) + ")"; lt[n++] = 4;
        }
        if (TabHook.alertTxt[idx] != null) { lines[n] = "C\u1ea3nh b\u00e1o: " + TabHook.alertTxt[idx]; lt[n++] = 5; }
        // error message, shown only for a failed non-main tab
        if (idx != 0 && st == 3 && TabHook.msg[idx] != null) { lines[n] = TabHook.msg[idx]; lt[n++] = 5; }

        // Content leaves room for the back hint at the bottom.
        int maxLines = Math.max(1, (panelH - (y - py) - ch - 14) / (ch + 2));
        for (int i = 0; i < n && maxLines > 0; i++) {
            Vector wrapped = wrapLines(lt[i], sanitize(lines[i]), innerW, maxLines);
            // maxLines is one budget shared by all entries, spent per drawn line, so later entries
            // vanish once it runs out.
            for (int j = 0; j < wrapped.size() && maxLines > 0; j++, maxLines--) {
                drawText(g, lt[i], (String) wrapped.elementAt(j),
                        tx, y, 0);
                y += ch + 2;
            }
        }

        // Back hint pinned to the bottom edge
        drawText(g, 3, "Ch\u1ea1m \u0111\u1ec3 quay l\u1ea1i",
                px + panelW / 2, py + panelH - ch - 7, 2);
    }

    /* --------- Tahoma integration (platform font fallback) ----------- */

    /** Loads every bitmap font once and binds the draw/width/height
     *  members by signature; returns whether the bitmap path is usable. */
    private static boolean initFonts() {
        if (triedFonts) return fontsOk;
        triedFonts = true;
        try {
            // Fonts are bound once; later calls return the cached fontsOk, which draw() may since
            // have cleared because of the scale check.
            Class cls = Class.forName("unnamed.Renderers");
            Class sw  = Class.forName("unnamed.ScaledGraphics");

            // The last static String field longer than 50 chars is passed to
            // the font constructor.
            String dataStr = null;
            // If several static String fields are longer than 50 chars, the last one in
            // getDeclaredFields order wins, and Java does not specify that order.
            Field[] fs = cls.getDeclaredFields();
            for (int i = 0; i < fs.length; i++) {
                if (Modifier.isStatic(fs[i].getModifiers())
                        && fs[i].getType() == String.class) {
                    fs[i].setAccessible(true);
                    String v = (String) fs[i].get(null);
                    if (v != null && v.length() > 50) dataStr = v;
                }
            }
            if (dataStr == null) return false;

            Constructor ctor = cls.getConstructor(
                    new Class[]{String.class, String.class, String.class, int.class});
            for (int i = 0; i < 9; i++) {
                // The 8b font is created with -1, all others with 0.
                String hb2 = i == 8 ? "/font/tahoma_8b" : (F_BOLD[i] ?
                    "/font/tahoma_7b" : "/font/tahoma_7");
                fontObjs[i] = ctor.newInstance(
                        new Object[]{dataStr, F_IMG[i], hb2,
                            new Integer(i == 8 ? -1 : 0)});
            }

            Method[] ms = cls.getDeclaredMethods();
            Method h = null;
            for (int i = 0; i < ms.length; i++) {
                Class[] pt = ms[i].getParameterTypes();
                Class   rt = ms[i].getReturnType();
                if (!Modifier.isPublic(ms[i].getModifiers())
                        || Modifier.isStatic(ms[i].getModifiers())) continue;
                // Members are matched by signature alone: five parameters starting with the
                // wrapper class and a String means draw, String to int means width, and no
                // arguments to int means height. A later match overwrites an earlier one.
                if (pt.length == 5 && pt[0] == sw
                        && pt[1] == String.class && rt == void.class) drawMethod = ms[i];
                else if (pt.length == 1 && pt[0] == String.class
                        && rt == int.class) widthMethod = ms[i];
                else if (pt.length == 0 && rt == int.class) h = ms[i];
            }
            // The wrapper's static int field holds the scale factor.
            Field[] sfs = sw.getDeclaredFields();
            // Likewise the last static int field in declaration order becomes scaleField.
            for (int i = 0; i < sfs.length; i++) {
                if (Modifier.isStatic(sfs[i].getModifiers())
                        && sfs[i].getType() == int.class) {
                    scaleField = sfs[i]; scaleField.setAccessible(true);
                }
            }
            scaledCtor = sw.getConstructor(new Class[]{Graphics.class});
            if (drawMethod == null || widthMethod == null || h == null
                    || scaledCtor == null) return false;

            // Validate with measured numbers: positive, small widths and heights.
            int aw = ((Integer) widthMethod.invoke(fontObjs[0],
                    new Object[]{"A"})).intValue();
            int ah = ((Integer) h.invoke(fontObjs[0], new Object[0])).intValue();
            int ah8 = ((Integer) h.invoke(fontObjs[8],
                    new Object[0])).intValue();
            // The 8b font is judged on its own. A bad 8b height only turns off the big title and
            // leaves the bitmap path usable.
            hasBigFont = ah8 > 0 && ah8 < 30;
            H8 = ah8;
            // A width of 0 or a height outside 1..40 rejects the whole bitmap path, and every
            // wrapper then uses the platform Font.
            if (aw <= 0 || ah <= 0 || ah > 40) return false;
            glyphH = ah;
            fontsOk = true;
            return true;
        } catch (Throwable t) {
            fontsOk = false; return false;
        }
    }


    /** On the bitmap path, replaces the middle dot, en dash and ellipsis
     *  with ASCII equivalents. */
    private static String sanitize(String s) {
        // Only the bitmap path substitutes these characters; the platform Font draws them
        // unchanged.
        if (s == null || !fontsOk) return s;
        return s.replace('\u00b7', '-')
                .replace('\u2013', '-')
                .replace('\u2026', '.');
    }

    /** Width of s in the given font tone. */
    private static int textWidth(int tone, String s) {
        if (fontsOk) {
            try {
                return ((Integer) widthMethod.invoke(fontObjs[tone],
                        new Object[]{sanitize(s)})).intValue();
            } catch (Throwable t) {
                // A width failure yields 0 instead of the platform measurement, so callers can lay
                // out against a zero width.
                return 0;
            }
        }
        return (F_BOLD[tone] ? TabHook.fb() : TabHook.fs()).stringWidth(s);
    }

    private static int textHeight() {
        return fontsOk ? glyphH : TabHook.fs().getHeight();
    }

    /** Draws a label in the given font tone; anchor 0 = left, 1 = right,
     *  2 = centered on x. */
    private static void drawText(Graphics g, int tone, String s, int x, int y, int anchor) {
        if (fontsOk) {
            try {
                // A failed bitmap draw falls back for this call only; fontsOk stays true, so the
                // next call tries the bitmap path again.
                drawMethod.invoke(fontObjs[tone], new Object[]{scaledGraphics,
                    sanitize(s), new Integer(x), new Integer(y), new Integer(anchor)});
                return;
            } catch (Throwable t) {
                // fall back to the platform font
            }
        }
        Font f = F_BOLD[tone] ? TabHook.fb() : TabHook.fs();
        g.setFont(f); g.setColor(F_COL[tone]);
        int w = f.stringWidth(s);
        // Anchor 1 puts the right edge at x; any value other than 0 or 1 centres.
        int dx = anchor == 0 ? x
              : anchor == 1 ? x - w : x - w / 2;
        g.drawString(s, dx, y, Graphics.LEFT | Graphics.TOP);
    }

    private static String fitText(int tone, String s, int maxW) {
        // Null becomes "", so callers always get a drawable string.
        if (s == null) return "";
        if (textWidth(tone, s) <= maxW) return s;
        // Chars are trimmed until s + ".." fits, keeping at least one char, so the result can
        // still be wider than maxW.
        while (s.length() > 1 &&
                textWidth(tone, s + "..") > maxW) {
            s = s.substring(0, s.length() - 1);
        }
        return s + "..";
    }

    /** Button fill: rounded face, lighter top band and a border. */
    private static void drawPill(Graphics g, int x, int y, int w, int h,
            int face, int spew, int rim) {
        g.setColor(face);
        g.fillRoundRect(x, y, w, h, 8, 8);          // face
        g.setColor(spew);
        g.fillRoundRect(x + 1, y + 1, w - 2,
                Math.max(2, h / 2 - 1), 6, 6);      // top band
        g.setColor(rim);
        g.drawRoundRect(x, y, w - 1, h - 1, 8, 8);  // edge frame
    }

    /** Bordered chip for the page controls; dimmed when disabled. */
    private static void small(Graphics g, int x, int y, int w, int h, boolean on) {
        g.setColor(on ? 0x1A1508 : 0x0A0905);
        g.fillRoundRect(x, y, w, h, 6, 6);
        g.setColor(on ? GOLD : ROW_EDGE);
        g.drawRoundRect(x, y, w - 1, h - 1, 6, 6);
    }

    private static void gradient(Graphics g, int x, int y, int w, int h,
            int c1, int c2) {
        // Fills 2px bands, and the last band is clipped to h - i.
        if (h <= 0) return;
        final int step = 2;
        for (int i = 0; i < h; i += step) {
            int c = lerp((c1 >> 16)&0xFF,(c2>>16)&0xFF,i,h) << 16
                  | lerp((c1 >>  8)&0xFF,(c2>> 8)&0xFF,i,h) <<  8
                  | lerp( c1       &0xFF, c2      &0xFF,i,h);
            g.setColor(c);
            g.fillRect(x, y + i, w, Math.min(step, h - i));
        }
    }

    private static int lerp(int a, int b, int i, int n) {
        // Java division truncates toward zero. Example: a = 0x16, b = 0, i = 4, n = 10 gives 22 -
        // 8 = 14.
        return a + (b - a) * i / n;
    }
}
