/*
 * Draws and handles touch for a small overlay of game buttons and pop-up grid panels, layered over
 * the GearShop overlay. draw lays out and paints either the main row of five icon buttons plus a
 * PK button, or, when open is nonzero, a centered panel whose labels and codes come from parallel
 * NAMES/FN arrays picked by open. press records which button or cell was touched in pressedItem,
 * drag swallows movement while that is set, and release acts only if the finger lifts on the same
 * target. A chosen code is left in fn and release returns 9; most other outcomes return 3. Touches
 * fall through to GearShop when the overlay is hidden or has not been drawn within 400 ms.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GearUp {
    /**
     * Code of the last chosen action, set just before release returns 9 so the caller can read it.
     */
    public static int fn;
    /**
     * Loads from the "/x1/hd/" resource folder and returns null on any failure, so every later
     * draw must cope with a missing image.
     */
    private static Image load(String name) {
        try {
            return Image.createImage("/x1/hd/" + name);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Labels for the panel shown when open is 1 or any value without its own case; entry i pairs
     * with FN[i], and both arrays have nine entries.
     */
    private static final String[] NAMES = {
        "N\u00e2ng c\u1ea9n th\u1eadn", "N\u00e2ng th\u01B0\u1EDDng", "Luy\u1EC7n ng\u1ecdc",
        "Kh\u1EA3m ng\u1ECDc", "G\u1ECDt ng\u1ECDc",
        "Th\u00e1o ng\u1ECDc", "D\u1ECBch chuy\u1EC3n", "Tinh luy\u1EC7n", "Luy\u1EC7n th\u1EA1ch"
    };

    private static final int[] FN = {
        31, 10, 46, 47, 49, 50, 45, 44, 43
    };

    /**
     * 0 shows the main buttons; any other value shows the panel whose title, labels and codes are
     * selected by title(), names() and fns().
     */
    public static int open;
    /**
     * Touch target: 0 none, 1 to 5 the main buttons, 6 the PK button, 100 + i panel cell i, 99 a
     * panel press that hit no cell.
     */
    private static int pressedItem;
    /**
     * Time of the last draw; press treats a gap over 400 ms as the overlay not being on screen.
     */
    private static long lastDraw;

    private static final String[] NAMES2 = {
        "B\u1EA1n b\u00E8", "Th\u00f9 \u0111\u1ecbch", "Tr\u1EA1ng th\u00E1i PK", "Nh\u00f3m", "Gia t\u1ed9c", "B\u00E1n Shinwa"
    };
    private static final int[] FN2 = {
        1100063, 1100064, 1100065, 1100062, 1100033, 11000601
    };

    private static final String[] NAMES3 = {
        "Top Level", "Top Ph\u00E1i", "Top Mua G\u1EA1o", "Top L\u00f4T\u00f4", "Top G\u1EA1o Tu\u1EA7n"
    };
    private static final int[] FN3 = {
        900, 901, 902, 903, 904
    };

    private static final String[] NAMES4 = {
        "Auto Boss", "Auto \u0110i Boss"
    };
    private static final int[] FN4 = {
        1100301, 1100302
    };

    private static final String[] NAMES5 = {
        "Map 1", "Map 2", "Map 3", "Auto All"
    };
    private static final int[] FN5 = {
        20111, 20112, 20113, 20114
    };
    /**
     * Copied from draw's hd argument; while true, release ignores GearShop result 5, so panel 5
     * cannot be opened.
     */
    private static boolean hdRun;

    private static final String[] NAMES6 = {"Loto Promax", "Loto Nor"};
    private static final int[] FN6 = {1100036, 1100035};

    private static final String[] NAMES7 = {"L\u1EADt H\u00ECnh", "Set Time L\u1EADt"};
    private static final int[] FN7 = {11000800, 11000802};

    private static final String[] NAMES8 = {"Item Del", "Item Throw", "Item Sell", "Item Nh\u1EB7t"};
    private static final int[] FN8 = {11000761, 11000762, 1100091, 1100076};

    /**
     * Set before the first image load, so the loads run once even if some of them fail.
     */
    private static boolean loaded;

    private static Image imgIdle, imgDown;

    private static Image imgNang, imgMenu, imgBxh, imgHt, imgRuong;

    private static Image icBoss, icHd, icLoto, icLh, icDel, icTat;

    private static Image icShop, icAuto, icTreo, icSet;

    private static String title() {
        switch (open) {
            case 2: return "T\u00CDNH N\u0102NG";
            case 3: return "B\u1EA2NG X\u1EBEP H\u1EA0NG";
            case 4: return "AUTO BOSS";
            case 5: return "HD9X";
            case 6: return "L\u00D4 T\u00D4";
            case 7: return "L\u1EACT H\u00ccNH";
            case 8: return "ITEM";
            case 9: return "TOP PH\u00C1I";
            default: return "N\u00c2NG C\u1EA4P";
        }
    }

    private static String[] names() {
        switch (open) {
            case 2: return NAMES2;
            case 3: return NAMES3;
            case 4: return NAMES4;
            case 5: return NAMES5;
            case 6: return NAMES6;
            case 7: return NAMES7;
            case 8: return NAMES8;
            case 9: return NAMES9;
            default: return NAMES;
        }
    }

    private static int[] fns() {
        switch (open) {
            case 2: return FN2;
            case 3: return FN3;
            case 4: return FN4;
            case 5: return FN5;
            case 6: return FN6;
            case 7: return FN7;
            case 8: return FN8;
            case 9: return FN9;
            default: return FN;
        }
    }

    private static void drawBtn(Graphics g, Font f, int x, int y, boolean pressed, String t) {
        // The five main-button labels map to their own icons; any other text gets null and is
        // drawn as text on the idle background.
        Image icon = t.equals("N\u00e2ng") ? imgNang : t.equals("Menu") ? imgMenu :
                t.equals("BXH") ? imgBxh : t.equals("H\u00e0nh trang") ? imgHt :
                t.equals("R\u01B0\u01a1ng \u0111\u1ed3") ? imgRuong : null;
        // Images pass through BtnImg.get before drawing, and the pressed overlay is drawn over the
        // button when press is non-null.
        Image press = BtnImg.get(imgDown);
        if (icon != null) {
            g.drawImage(BtnImg.get(icon), x, y, Graphics.TOP | Graphics.LEFT);
            if (pressed && press != null) g.drawImage(press, x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        if (imgIdle != null) {
            g.drawImage(BtnImg.get(imgIdle), x, y, Graphics.TOP | Graphics.LEFT);
        }
        if (pressed && press != null) {
            g.drawImage(press, x, y, Graphics.TOP | Graphics.LEFT);
        }
        g.setFont(f);
        int fh = f.getHeight();
        // Centers the text vertically in the BtnPos.S square and nudges it down 1 pixel while
        // pressed to suggest a pushed button.
        int ty = y + (BtnPos.S - fh) / 2 + (pressed ? 1 : 0);
        g.setColor(0x000000);
        // A black copy offset by 1 pixel right and down is drawn first as a shadow under the white
        // text.
        g.drawString(t, x + BtnPos.S / 2 + 1, ty + 1, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xFFFFFF);
        g.drawString(t, x + BtnPos.S / 2, ty, Graphics.TOP | Graphics.HCENTER);
    }

    private static int bx, by, bx2, by2, bx3, by3, bx4, by4, bx5, by5 , bx6, by6;
    private static Image icPk;
    /**
     * Called each frame; GearShop is painted first only when no panel is open, so an open panel
     * covers the main buttons alone.
     */
    public static void draw(Graphics g, int w, int h, int node, int pad, int uiStyle, boolean mauImgMod, boolean hd) {
        if (open == 0) GearShop.draw(g, w, h, node, pad, uiStyle, mauImgMod, hd);
        hdRun = hd;
        try {
            if (!loaded) {
                loaded = true;
                imgIdle = load("victor_auto_button.png");
                imgDown = load("victor_auto_button_down.png");
                imgNang = load("ico_nang.png");
                imgMenu = load("ico_menu.png");
                imgBxh = load("ico_bxh.png");
                imgHt = load("ico_hanhtrang.png");
                imgRuong = load("ico_ruong.png");
                icBoss = load("ico_boss.png");
                icHd = load("ico_hd9x.png");
                icLoto = load("ico_loto.png");
                icLh = load("ico_lh.png");
                icDel = load("ico_del.png");
                icTat = load("ico_tat.png");
                icShop = load("ico_shop.png");
                icAuto = load("ico_auto.png");
                icTreo = load("ico_treo.png");
                icSet = load("ico_setting.png");
                icPk = load("ico_pk.png");
            }
            // Stamped before the hidden check, so press still sees a recent draw and routes by the
            // hidden flag rather than the 400 ms timeout.
            lastDraw = System.currentTimeMillis();
            bx = GearHide.fx(8, 0, w);
            by = GearHide.fy(8, 0, h);
            bx2 = GearHide.fx(9, 0, w);
            by2 = GearHide.fy(9, 0, h);
            bx3 = GearHide.fx(10, 0, w);
            by3 = GearHide.fy(10, 0, h);
            bx4 = GearHide.fx(11, 0, w);
            by4 = GearHide.fy(11, 0, h);
            bx5 = GearHide.fx(12, 0, w);
            by5 = GearHide.fy(12, 0, h);
            bx6 = GearHide.fx(17, 0, w);
            by6 = GearHide.fy(17, 0, h);
            // When GearShop is hidden any open panel and pending press are dropped, so nothing
            // reappears half-pressed once it is shown again.
            if (GearShop.hidden) {
                open = 0; pressedItem = 0; return;
            }
            g.setClip(0, 0, w, h);
            if (open == 0) {
                Font f = BtnPos.capFontBold();
                drawBtn(g, f, bx, by, pressedItem == 1, "N\u00e2ng");
                drawBtn(g, f, bx2, by2, pressedItem == 2, "Menu");
                drawBtn(g, f, bx3, by3, pressedItem == 3, "BXH");
                drawBtn(g, f, bx4, by4, pressedItem == 4, "H\u00e0nh trang");
                drawBtn(g, f, bx5, by5, pressedItem == 5, "R\u01b0\u01a1ng \u0111\u1ed3");
                // Captions are drawn after all buttons; the last two calls also pass a second,
                // shorter label.
                BtnCap.draw(g, bx, by, "N\u00e2ng", null);
                BtnCap.draw(g, bx2, by2, "Menu", null);
                BtnCap.draw(g, bx3, by3, "BXH", null);
                BtnCap.draw(g, bx4, by4, "H\u00e0nh trang", "H.trang");
                BtnCap.draw(g, bx5, by5, "R\u01b0\u01a1ng \u0111\u1ed3", "R\u01b0\u01a1ng");
                drawPk(g, f);
            }
            if (open != 0) drawPanel(g, w, h);
        } catch (Throwable t) {
        }
    }

    /**
     * idx equal to count is the extra last cell, which gets icTat; a few labels have their own
     * icon, and the rest use one icon per panel.
     */
    private static Image iconFor(String n, int idx, int count) {
        if (idx >= count) return icTat;
        if (n.equals("Item Sell")) return icShop;
        if (n.equals("Item Nh\u1EB7t")) return imgHt;
        if (n.equals("Item Del") || n.equals("Item Throw")) return icDel;
        if (n.equals("Auto All")) return icAuto;
        if (n.equals("Set Time L\u1EADt")) return icTreo;
        if (n.equals("Tr\u1EA1ng th\u00E1i PK")) return icSet;
        switch (open) {
            case 2: return imgMenu;
            case 3: return imgBxh;
            case 4: return icBoss;
            case 5: return icHd;
            case 6: return icLoto;
            case 7: return icLh;
            case 8: return icDel;
            case 9: return imgBxh;
            default: return imgNang;
        }
    }

    /**
     * Removes one trailing character at a time until the text fits maxW, but never below one
     * character even if that still overflows.
     */
    private static String fitStr(Font f, String s, int maxW) {
        while (s.length() > 1 && f.stringWidth(s) > maxW) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * Returns one or two lines: a label wider than maxW is split at the space nearest its
     * midpoint, for example "Auto All" (length 8, mid 4, space at 4) becomes "Auto" and "All". A
     * space at index 0 is not used, and each line is then trimmed by fitStr.
     */
    private static String[] wrap(Font f, String s, int maxW) {
        String a = s, b = null;
        if (f.stringWidth(s) > maxW) {
            int best = -1, mid = s.length() / 2, dist = 1000000;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    int d = i - mid; if (d < 0) d = -d;
                    if (d < dist) { dist = d; best = i; }
                }
            }
            if (best > 0) { a = s.substring(0, best); b = s.substring(best + 1); }
        }
        a = fitStr(f, a, maxW);
        if (b != null) b = fitStr(f, b, maxW);
        return new String[]{a, b};
    }

    /**
     * Panel rectangle from layout, used by drawPanel and by itemAt for hit tests.
     */
    private static int px, py, pw, ph;
    /**
     * Grid origin, column count and cell size; itemAt reads these, so a tap is only decoded
     * correctly after a draw has run layout for the same open value.
     */
    private static int gx, gy, cols, cellW, cellH, titleH;

    /**
     * Sizes the panel for names().length + 1 cells, the extra one being the last cell.
     */
    private static void layout(int w, int h) {
        String[] names = names();
        String title = title();
        Font cap = BtnPos.capFont();
        Font ttf = BtnPos.panelFont(true);
        int size = BtnPos.S;
        int n = names.length + 1;
        // Caption lines may be about one and a half icons wide plus 6 pixels before being split or
        // trimmed.
        int maxW = size + size / 2 + 6;
        int maxTextW = 0;
        for (int i = 0; i < n; i++) {
            String[] ln = wrap(cap, i < names.length ? names[i] : "\u0110\u00f3ng", maxW);
            int w1 = cap.stringWidth(ln[0]);
            if (w1 > maxTextW) maxTextW = w1;
            if (ln[1] != null) { int w2 = cap.stringWidth(ln[1]); if (w2 > maxTextW) maxTextW = w2; }
        }
        // Cells are as wide as the widest wrapped caption line plus 2, but never narrower than the
        // icon plus 4.
        cellW = maxTextW + 2;
        if (cellW < size + 4) cellW = size + 4;
        // Default cell height fits the icon and two caption lines.
        cellH = size + 3 + cap.getHeight() * 2 + 0;
        titleH = ttf.getHeight() + 5;
        int pad = 0;
        int maxCols = (w - 4 - pad * 2) / cellW;
        if (maxCols > 5) maxCols = 5;
        // Columns are capped at 5 and at the cell count.
        if (n < maxCols) maxCols = n;
        int rows = (n + maxCols - 1) / maxCols;
        // After the row count is fixed, columns are recomputed to spread cells evenly: for 7 cells
        // and 5 columns, rows = 2 and cols = ceil(7 / 2) = 4, giving rows of 4 and 3 instead of 5
        // and 2.
        cols = (n + rows - 1) / rows;
        ph = titleH + rows * cellH + pad;
        // If the panel is taller than the screen less 2, cells shrink to room for one caption
        // line; drawPanel then skips second lines.
        if (ph > h - 2) { cellH = size + 4 + cap.getHeight() + 4; ph = titleH + rows * cellH + pad; }
        pw = cols * cellW + pad * 2;
        int minW = ttf.stringWidth(title) + 24;
        // The panel is at least as wide as the title plus 24 but at most the screen width less 4.
        if (pw < minW) pw = minW;
        if (pw > w - 4) pw = w - 4;
        px = (w - pw) / 2; py = (h - ph) / 2;
        // Centered on screen; the top is clamped to 0 so the title stays visible when the panel is
        // taller than the screen.
        if (py < 0) py = 0;
        // The grid is centered horizontally inside the panel and starts just below the title band.
        gx = px + (pw - cols * cellW) / 2; gy = py + titleH;
    }

    /**
     * Layout runs on every draw, so a change of open or screen size is picked up on the next
     * frame.
     */
    private static void drawPanel(Graphics g, int w, int h) {
        layout(w, h);
        String[] names = names();
        String title = title();
        Font cap = BtnPos.capFont();
        Font ttf = BtnPos.panelFont(true);
        int size = BtnPos.S;
        g.setFont(ttf);
        g.setColor(0x000000);
        // Four black copies offset by 1 pixel left, right, up and down form an outline before the
        // gold title is drawn on top.
        g.drawString(title, px + pw / 2 - 1, py + 4, Graphics.TOP | Graphics.HCENTER);
        g.drawString(title, px + pw / 2 + 1, py + 4, Graphics.TOP | Graphics.HCENTER);
        g.drawString(title, px + pw / 2, py + 4 - 1, Graphics.TOP | Graphics.HCENTER);
        g.drawString(title, px + pw / 2, py + 4 + 1, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xFFC84A);
        g.drawString(title, px + pw / 2, py + 4, Graphics.TOP | Graphics.HCENTER);
        Image press = BtnImg.get(imgDown);
        int n = names.length + 1;
        int maxW = size + size / 2 + 6;
        for (int i = 0; i < n; i++) {
            // Cells fill row by row, so cell i sits at row i / cols and column i % cols, matching
            // the math in itemAt.
            int r = i / cols, c = i % cols;
            int cx = gx + c * cellW, cy = gy + r * cellH;
            int ix = cx + (cellW - size) / 2, iy = cy + 2;
            String nm = i < names.length ? names[i] : "\u0110\u00f3ng";
            Image ic = BtnImg.get(iconFor(nm, i, names.length));
            // Falls back to the idle button image, and then to a dark filled circle when no image
            // is available.
            if (ic == null) {
                ic = BtnImg.get(imgIdle);
            }
            if (ic != null) {
                g.drawImage(ic, ix, iy, Graphics.TOP | Graphics.LEFT);
            } else {
                g.setColor(0x3A3A3A); g.fillArc(ix, iy, size, size, 0, 360);
            }
            if (pressedItem == 100 + i && press != null) {
                g.drawImage(press, ix, iy, Graphics.TOP | Graphics.LEFT);
            }
            g.setFont(cap);
            String[] ln = wrap(cap, nm, maxW);
            int fh = cap.getHeight();
            int tx = cx + cellW / 2, ty = iy + size + 1;
            // The extra last cell's caption uses a different color from the other cells.
            int txt = (i == names.length) ? 0xFF8000 : 0xFFC400;
            for (int k = 0; k < 2 && ln[k] != null; k++) {
                // With the one-line cell height from layout, only the first wrapped line is drawn.
                if (cellH < size + 3 + fh * 2 && k > 0) break;
                g.setColor(0x000000);
                g.drawString(ln[k], tx - 1, ty + k * fh, Graphics.TOP | Graphics.HCENTER);
                g.drawString(ln[k], tx + 1, ty + k * fh, Graphics.TOP | Graphics.HCENTER);
                g.drawString(ln[k], tx, ty + k * fh - 1, Graphics.TOP | Graphics.HCENTER);
                g.drawString(ln[k], tx, ty + k * fh + 1, Graphics.TOP | Graphics.HCENTER);
                g.setColor(txt);
                g.drawString(ln[k], tx, ty + k * fh, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    /**
     * Same drawing rules as drawBtn, but for the PK button at position 17 with pressed code 6.
     */
    private static void drawPk(Graphics g, Font f) {
        Image icon = BtnImg.get(icPk);
        Image press = BtnImg.get(imgDown);
        if (icon != null) {
            g.drawImage(icon, bx6, by6, Graphics.TOP | Graphics.LEFT);
            if (pressedItem == 6 && press != null) g.drawImage(press, bx6, by6, Graphics.TOP | Graphics.LEFT);
        } else {
            if (imgIdle != null) {
                g.drawImage(BtnImg.get(imgIdle), bx6, by6, Graphics.TOP | Graphics.LEFT);
            }
            if (pressedItem == 6 && press != null) {
                g.drawImage(press, bx6, by6, Graphics.TOP | Graphics.LEFT);
            }
            g.setFont(f);
            int fh = f.getHeight();
            int ty = by6 + (BtnPos.S - fh) / 2 + (pressedItem == 6 ? 1 : 0);
            g.setColor(0x000000);
            g.drawString("PK", bx6 + BtnPos.S / 2 + 1, ty + 1, Graphics.TOP | Graphics.HCENTER);
            g.setColor(0xFFFFFF);
            g.drawString("PK", bx6 + BtnPos.S / 2, ty, Graphics.TOP | Graphics.HCENTER);
        }
        BtnCap.draw(g, bx6, by6, "PK", null);
    }

    private static boolean inRect(int x, int y, int ax, int ay) {
        // Hit box is the BtnPos.S square from the top-left corner, including the left and top
        // edges but not the right and bottom.
        return x >= ax && y >= ay && x < ax + BtnPos.S && y < ay + BtnPos.S;
    }

    private static boolean inBtn(int x, int y) {
        return inRect(x, y, bx, by);
    }

    private static boolean inBtn2(int x, int y) {
        return inRect(x, y, bx2, by2);
    }

    private static boolean inBtn3(int x, int y) {
        return inRect(x, y, bx3, by3);
    }

    private static boolean inBtn4(int x, int y) {
        return inRect(x, y, bx4, by4);
    }

    private static boolean inBtn5(int x, int y) {
        return inRect(x, y, bx5, by5);
    }

    private static boolean inPanel(int x, int y) {
        return x >= px && y >= py && x < px + pw && y < py + ph;
    }

    /**
     * Maps a point to a cell index from 0 to names().length, the last being the extra cell;
     * returns -1 outside the panel, in the title band, right of the last column, or on an empty
     * trailing cell.
     */
    private static int itemAt(int x, int y) {
        if (!inPanel(x, y)) return -1;
        int lx = x - gx, ly = y - gy;
        if (lx < 0 || ly < 0) return -1;
        int c = lx / cellW, r = ly / cellH;
        if (c >= cols) return -1;
        int i = r * cols + c;
        if (i > names().length) return -1;
        return i;
    }

    /**
     * Returns true when the touch is taken by this overlay; otherwise the result of GearShop.press
     * is returned.
     */
    public static boolean press(int x, int y) {
        try {
            // No draw for over 400 ms means the overlay is not on screen, so the touch goes
            // straight to GearShop.
            if (System.currentTimeMillis() - lastDraw > 400) return GearShop.press(x, y);
            if (open != 0 && !GearShop.hidden) {
                int i = itemAt(x, y);
                // While a panel is open every touch is taken: a cell gives 100 + index, and
                // anything else gives 99 so the release closes the panel.
                pressedItem = i >= 0 ? 100 + i : 99; return true;
            }
            if (!GearShop.hidden) {
                if (inBtn(x, y)) {
                    pressedItem = 1; return true;
                }
                if (inBtn2(x, y)) {
                    pressedItem = 2; return true;
                }
                if (inBtn3(x, y)) {
                    pressedItem = 3; return true;
                }
                if (inBtn4(x, y)) {
                    pressedItem = 4; return true;
                }
                if (inBtn5(x, y)) {
                    pressedItem = 5; return true;
                }
                if (inRect(x, y, bx6, by6)) {
                    pressedItem = 6; return true;
                }
            }
        } catch (Throwable t) {
        }
        // Also reached after an exception in the checks above, so a failed hit test still passes
        // the touch on.
        return GearShop.press(x, y);
    }

    public static boolean drag(int x, int y) {
        // Drags are swallowed while one of this overlay's presses is pending so GearShop does not
        // act on them.
        if (pressedItem != 0) return true;
        return GearShop.drag(x, y);
    }

    /**
     * Finishes the press started in press; an action runs only when the release point is still
     * over the pressed target.
     */
    public static int release(int x, int y) {
        int p = pressedItem;
        // With no press of our own, GearShop handles the release, and some of its result codes are
        // turned into opening a panel here (returning 3) or into an fn code (returning 9).
        if (p == 0) {
            int r = GearShop.release(x, y);
            if (r == 4) {
                open = 4; return 3;
            }
            if (r == 5 && !hdRun) {
                open = 5; return 3;
            }
            if (r == 6) {
                fn = 1100034; return 9;
            }
            if (r == 7) {
                open = 7; return 3;
            }
            if (r == 9) {
                open = 8; return 3;
            }
            return r;
        }
        // Cleared before acting, so an exception below still leaves no pending press.
        pressedItem = 0;
        try {
            if (p == 1) {
                // Buttons 1 to 3 toggle their panel: a second tap on the same button closes it.
                if (inBtn(x, y)) open = open == 1 ? 0 : 1;
                return 3;
            }
            if (p == 2) {
                if (inBtn2(x, y)) open = open == 2 ? 0 : 2;
                return 3;
            }
            if (p == 3) {
                if (inBtn3(x, y)) open = open == 3 ? 0 : 3;
                return 3;
            }
            if (p == 4) {
                if (inBtn4(x, y)) {
                    open = 0; fn = 1100011; return 9;
                }
                return 3;
            }
            if (p == 5) {
                if (inBtn5(x, y)) {
                    open = 0; F4Cmd.run(); return 3;
                }
                return 3;
            }
            if (p == 6) {
                if (inRect(x, y, bx6, by6)) {
                    open = 0; PkNguoi.open();
                }
                return 3;
            }
            if (p >= 100) {
                int i = p - 100;
                if (itemAt(x, y) == i) {
                    int[] fv = fns();
                    // Every fns() array has as many entries as its labels, so only the extra last
                    // cell fails the length check and just closes the panel. Code 901 opens panel
                    // 9 instead of being returned as an action.
                    open = 0; if (i < fv.length) { fn = fv[i]; if (fn == 901) { open = 9; fn = 0; return 3; } return 9; }
                }
                return 3;
            }
            // A press that hit no cell, inside or outside the panel, closes it on release.
            if (p == 99) {
                open = 0;
                return 3;
            }
        } catch (Throwable t) {
        }
        return 3;
    }
    /**
     * Panel 9 labels and codes, reached through code 901 in the panel 3 list; both arrays have six
     * entries.
     */
    private static String[] NAMES9 = {
        "Kiếm", "Tiêu", "Kunai", "Cung", "Đao", "Quạt"
    };
    private static int[] FN9 = {
        910, 911, 912, 913, 914, 915
    };
}
