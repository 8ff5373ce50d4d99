/*
 * Draws and drives a five-tab settings panel in which each tab is a scrollable grid of option
 * cells keyed by the integer ids in IDS. draw0 recomputes the geometry through SetLay.calc on
 * every frame, then paints each visible cell using label, get and value for its id. A touch runs
 * press, then drag, then release. press hit-tests the point and records kind and target, drag
 * scrolls the grid once the finger has moved far enough, and release then closes and saves,
 * switches tab, toggles a flag or steps a value. All state is static and shared by these calls, so
 * layout must run before any cell geometry is used.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SettingsUI {
    /**
     * True while the panel is shown. Every public entry point returns early when it is false, and
     * a Throwable caught in draw0, press or release clears it.
     */
    public static boolean open;
    // True only while LayoutNode.activate runs performAction(40): the game's own settings panel.
    public static boolean orig;
    /**
     * Index into both TABS and IDS, in the range 0..4. Only a tab hit in release changes it, and
     * open() resets it to 0.
     */
    private static int tab;
    /**
     * Vertical pixel offset that cellY subtracts from each row. drag clamps it to 0..maxScroll,
     * and layout replaces it with the value SetLay.calc returns.
     */
    private static int scroll;
    private static int kind; // 0 nothing 1 tab 2 toggle 3 frame 4 +/-
    /**
     * For kind 1 this is a tab index, for kinds 2 and 4 an index into IDS[tab], and -1 when hit
     * finds nothing.
     */
    private static int target;
    /**
     * downY is the press position, used for the drag threshold; lastY is the previous pointer y,
     * used for incremental scrolling.
     */
    private static int downY, lastY;
    /**
     * Set once a gesture has scrolled the grid, so that the following release is swallowed instead
     * of acting on a cell.
     */
    private static boolean dragged;

    /**
     * Tab captions in the same order as the rows of IDS; draw0 and hit both loop over exactly five
     * tabs.
     */
    private static final String[] TABS = {
            "C\u00e0i \u0111\u1eb7t", "T\u1ef1 \u0111\u1ed9ng", "Auto Farm", "Nh\u1eb7t \u0111\u1ed3",
            "Kh\u00e1c"
    };
    /**
     * Option ids per tab in display order. Cell index i lands in column i % cols and row i / cols,
     * and both negative and positive ids are looked up by label, get, value, toggle and step.
     */
    private static final int[][] IDS = {
            {-13, -7, 41, 42, 43, 44},
            {0, 1, 2, 3, -1, 4, 5, 6, 22, 23, 24},
            {28, 29, 27, 26, 33, -5, -4, -3, 21, -20, 20, -19, 25, 32},
            {7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, -2},
            {18, 19, 30, 31, 34, 35, 36, 37, 38, 39, 40}};

    static {
        // Appends id 45 after the last entry of the final tab (index 11 of the 12-element copy),
        // then lets ItemUse.extend supply the row that is finally used.
        int[] src = IDS[4];
        int[] grown = new int[src.length + 1];
        System.arraycopy(src, 0, grown, 0, src.length);
        grown[src.length] = 45;
        IDS[4] = grown;
        IDS[4] = ItemUse.extend(IDS[4]);
    }

    /**
     * Starts each opening on the first tab, scrolled to the top, with no pending hit; press resets
     * the drag fields itself.
     */
    public static void open() {
        open = true;
        tab = 0;
        scroll = 0;
        kind = 0;
    }

    /**
     * Id 45 is checked before ExtOpt, so ExtOpt cannot relabel it. For other ids a non-null ExtOpt
     * label wins over the built-in names, and unknown ids get an empty string, so draw0 never
     * receives null.
     */
    public static String label(int id) {
        if (id == 45) {
            return "L\u1ecdc \u0111\u1ed3"; // Loc do
        }
        String x = ExtOpt.label(id);
        if (x != null) {
            return x;
        }
        if (id == 38) {
            return "TB nh\u1eadn Exp";
        }
        if (id == 39) {
            return "TB nh\u1eadn v\u1eadt ph\u1ea9m";
        }
        if (id == 40) {
            return "Speed tinh luy\u1ec7n";
        }
        switch (id) {
            case -20:
                return "Auto h\u1ed3i sinh l\u01b0\u1ee3ng";
            case -19:
                return "Auto Remap MapVIP";
            case -13:
                return "Ch\u1ebf \u0111\u1ed9 treo m\u00e1y";
            case -7:
                return "SPGame";
            case -5:
                return "\u0110\u00e1nh CK";
            case -4:
                return "\u0110\u00e1nh CVT";
            case -3:
                return "KC t\u00e0n s\u00e1t";
            case -2:
                return "KC nh\u1eb7t";
            case -1:
                return "H\u00fat VP";
            case 0:
                return "D\u00f9ng HP";
            case 1:
                return "D\u00f9ng MP";
            case 2:
                return "Th\u1ee9c \u0103n";
            case 3:
                return "Chi\u00eau h\u1ed7 tr\u1ee3";
            case 4:
                return "D\u00f9ng khi\u00ean mana";
            case 5:
                return "\u0110\u1ed1t qu\u00e1i";
            case 6:
                return "Ph\u00e2n th\u00e2n";
            case 7:
                return "Nh\u1eb7t y\u00ean";
            case 8:
                return "Nh\u1eb7t HP/MP";
            case 9:
                return "Nh\u1eb7t \u0111\u00e1";
            case 10:
                return "Luy\u1ec7n \u0111\u00e1";
            case 11:
                return "Nh\u1eb7t trang b\u1ecb";
            case 12:
                return "Trang b\u1ecb l\u1ea1";
            case 13:
                return "VP nhi\u1ec7m v\u1ee5";
            case 14:
                return "VP s\u1ef1 ki\u1ec7n";
            case 15:
                return "Nh\u1eb7t all";
            case 16:
                return "Nh\u1eb7t SVC";
            case 17:
                return "Kh\u00f4ng nh\u1eb7t g\u00ec";
            case 18:
                return "Auto TTT";
            case 19:
                return "Auto TTC";
            case 20:
                return "ReMap";
            case 21:
                return "TS map tr\u1ed1ng";
            case 22:
                return "Mua th\u1ee9c \u0103n";
            case 23:
                return "H\u1ebft MP v\u1ec1";
            case 24:
                return "Reconnect";
            case 25:
                return "Next h\u1ebft boss";
            case 26:
                return "S\u0103n TA/TL";
            case 27:
                return "Qu\u00e1i th\u01b0\u1eddng";
            case 28:
                return "\u0110\u00e1nh TA";
            case 29:
                return "\u0110\u00e1nh TL";
            case 30:
                return "C\u1ed9ng TN";
            case 31:
                return "C\u1ed9ng KN";
            case 32:
                return "\u0110\u00e1nh nh\u00f3m";
            case 33:
                return "N\u00e9 PK";
            case 34:
                return "D\u00f9ng c\u1ed5 l\u1ec7nh";
            case 35:
                return "Mua c\u1ed5 l\u1ec7nh";
            case 36:
                return "D\u00f9ng TTL";
            case 37:
                return "Mua TTL";
        }
        return "";
    }

    /**
     * Text for a cell's right-hand value box, or null when the option has none. draw0 hides the
     * box on null, and hit only reports kind 4 when this is non-null. ExtOpt is asked first; after
     * that a non-null SetEdit.text for the id is shown instead of the stored number.
     */
    public static String value(int id, PlayerState player) {
        String x = ExtOpt.value(id);
        if (x != null) {
            return x;
        }
        if (id == 40) {
            String st = SetEdit.text(40);
            // For id 40 the stored fallback is GameState.refineSpeed, shown whenever SetEdit has
            // no text for it.
            return st != null ? st : String.valueOf(GameState.refineSpeed);
        }
        String st = SetEdit.text(id);
        if (st != null) {
            return st;
        }
        if (id == 34) {
            return String.valueOf(PlayerState.coLenhId);
        }
        if (id == 35) {
            return String.valueOf(PlayerState.coLenhIdx);
        }
        if (id == 36) {
            return String.valueOf(PlayerState.ttlUseCount);
        }
        if (id == 37) {
            return String.valueOf(PlayerState.ttlBuyCount);
        }
        switch (id) {
            case -7:
                return String.valueOf(GameState.spGame);
            case -3:
                // Zero or a negative distance is shown as "Full": kcKill 30 gives "30", and 0
                // gives "Full".
                return GameState.kcKill > 0 ? String.valueOf(GameState.kcKill) : "Full";
            case -2:
                return GameState.kcPick > 0 ? String.valueOf(GameState.kcPick) : "Full";
            case 0:
                return PlayerState.hpPercent + "%";
            case 1:
                return PlayerState.mpPercent + "%";
            case 2:
                return String.valueOf(PlayerState.foodLevel);
            case 8:
                return "LV " + PlayerState.lvPickHpMp;
            case 9:
                return "LV " + PlayerState.lvPickStone;
            case 10:
                return "LV " + PlayerState.lvStoneTrain;
            case 11:
                return "LV " + PlayerState.lvPickGear;
        }
        return null;
    }

    /**
     * Checked state for a cell, which decides the tick, the border colour and the font. Ids that
     * reach no branch (for example -7, -3, -2) and id 40 return true, so they are always drawn as
     * checked. Ids 21 and -19 both read PlayerState.mapVipFlag.
     */
    private static boolean get(int id, PlayerState player) {
        if (id == 45) {
            return PlayerState.lootFilter;
        }
        if (ExtOpt.has(id)) {
            return ExtOpt.get(id);
        }
        if (id == 38) {
            return GameState.expTb;
        }
        if (id == 39) {
            return GameState.itemTb;
        }
        if (id == 40) {
            return true;
        }
        switch (id) {
            case -20:
                return PlayerState.autoRevive;
            case -19:
                return PlayerState.mapVipFlag;
            case -13:
                return TreoUI.treoOn;
            case -5:
                return GameState.ckFight;
            case -4:
                return GameState.cvtFight;
            case -1:
                return GameState.hutVp;
            case 0:
                return PlayerState.useHp;
            case 1:
                return PlayerState.useMp;
            case 2:
                return PlayerState.useFood;
            case 3:
                return PlayerState.supportSkill;
            case 4:
                return PlayerState.useManaShield;
            case 5:
                return PlayerState.burnMobs;
            case 6:
                return PlayerState.clone;
            case 7:
                return PlayerState.pickYen;
            case 8:
                return PlayerState.pickHpMp;
            case 9:
                return PlayerState.pickStone;
            case 10:
                return PlayerState.trainStone;
            case 11:
                return PlayerState.pickGear;
            case 12:
                return PlayerState.oddGear;
            case 13:
                return PlayerState.questVp;
            case 14:
                return PlayerState.eventVp;
            case 15:
                return PlayerState.pickAll;
            case 16:
                return PlayerState.pickSvc;
            case 17:
                return PlayerState.pickNothing;
            case 18:
                return PlayerState.autoTtt;
            case 19:
                return PlayerState.autoTtc;
            case 20:
                return PlayerState.remap;
            case 21:
                return PlayerState.mapVipFlag;
            case 22:
                return PlayerState.buyFood;
            case 23:
                return PlayerState.returnOnNoMp;
            case 24:
                return PlayerState.reconnect;
            case 25:
                return PlayerState.nextBoss;
            case 26:
                return PlayerState.huntTaTl;
            case 27:
                return PlayerState.normalMobs;
            case 28:
                return PlayerState.fightTa;
            case 29:
                return PlayerState.fightTl;
            case 30:
                return PlayerState.addTn;
            case 31:
                return PlayerState.addKn;
            case 32:
                return PlayerState.fightGroup;
            case 33:
                return PlayerState.dodgePk;
            case 34:
                return PlayerState.useCoLenh;
            case 35:
                return PlayerState.buyCoLenh;
            case 36:
                return PlayerState.ttlUse;
            case 37:
                return PlayerState.ttlBuy;
        }
        return true;
    }

    /**
     * Flips the same flag that get reads for the id, with these exceptions: -13 goes through
     * TreoUI.toggleTreo, and -5 calls GameActions.perform instead of flipping GameState.ckFight
     * here. Ids with no branch, such as -7, -3 and -2, do nothing on a checkbox tap.
     */
    private static void toggle(int id, PlayerState player) {
        if (id == 45) {
            PlayerState.lootFilter = !PlayerState.lootFilter;
            return;
        }
        if (ExtOpt.has(id)) {
            ExtOpt.toggle(id);
            return;
        }
        if (id == 38) {
            GameState.expTb = !GameState.expTb;
            return;
        }
        if (id == 39) {
            GameState.itemTb = !GameState.itemTb;
            return;
        }
        if (id == 40) {
            return; // gia tri, chinh o cot phai
        }
        switch (id) {
            case -20:
                PlayerState.autoRevive = !PlayerState.autoRevive;
                return;
            case -19:
                PlayerState.mapVipFlag = !PlayerState.mapVipFlag;
                return;
            case -13:
                TreoUI.toggleTreo();
                return;
            case -5:
                GameActions.instance.perform(1100089, null);
                return;
            case -4:
                GameState.cvtFight = !GameState.cvtFight;
                return;
            case -1:
                GameState.hutVp = !GameState.hutVp;
                return;
            case 0:
                PlayerState.useHp = !PlayerState.useHp;
                return;
            case 1:
                PlayerState.useMp = !PlayerState.useMp;
                return;
            case 2:
                PlayerState.useFood = !PlayerState.useFood;
                return;
            case 3:
                PlayerState.supportSkill = !PlayerState.supportSkill;
                return;
            case 4:
                PlayerState.useManaShield = !PlayerState.useManaShield;
                return;
            case 5:
                PlayerState.burnMobs = !PlayerState.burnMobs;
                return;
            case 6:
                PlayerState.clone = !PlayerState.clone;
                return;
            case 7:
                PlayerState.pickYen = !PlayerState.pickYen;
                return;
            case 8:
                PlayerState.pickHpMp = !PlayerState.pickHpMp;
                return;
            case 9:
                PlayerState.pickStone = !PlayerState.pickStone;
                return;
            case 10:
                PlayerState.trainStone = !PlayerState.trainStone;
                return;
            case 11:
                PlayerState.pickGear = !PlayerState.pickGear;
                return;
            case 12:
                PlayerState.oddGear = !PlayerState.oddGear;
                return;
            case 13:
                PlayerState.questVp = !PlayerState.questVp;
                return;
            case 14:
                PlayerState.eventVp = !PlayerState.eventVp;
                return;
            case 15:
                PlayerState.pickAll = !PlayerState.pickAll;
                return;
            case 16:
                PlayerState.pickSvc = !PlayerState.pickSvc;
                return;
            case 17:
                PlayerState.pickNothing = !PlayerState.pickNothing;
                return;
            case 18:
                PlayerState.autoTtt = !PlayerState.autoTtt;
                return;
            case 19:
                PlayerState.autoTtc = !PlayerState.autoTtc;
                return;
            case 20:
                PlayerState.remap = !PlayerState.remap;
                return;
            case 21:
                PlayerState.mapVipFlag = !PlayerState.mapVipFlag;
                return;
            case 22:
                PlayerState.buyFood = !PlayerState.buyFood;
                return;
            case 23:
                PlayerState.returnOnNoMp = !PlayerState.returnOnNoMp;
                return;
            case 24:
                PlayerState.reconnect = !PlayerState.reconnect;
                return;
            case 25:
                PlayerState.nextBoss = !PlayerState.nextBoss;
                return;
            case 26:
                PlayerState.huntTaTl = !PlayerState.huntTaTl;
                return;
            case 27:
                PlayerState.normalMobs = !PlayerState.normalMobs;
                return;
            case 28:
                PlayerState.fightTa = !PlayerState.fightTa;
                return;
            case 29:
                PlayerState.fightTl = !PlayerState.fightTl;
                return;
            case 30:
                PlayerState.addTn = !PlayerState.addTn;
                return;
            case 31:
                PlayerState.addKn = !PlayerState.addKn;
                return;
            case 32:
                PlayerState.fightGroup = !PlayerState.fightGroup;
                return;
            case 33:
                PlayerState.dodgePk = !PlayerState.dodgePk;
                return;
            case 34:
                PlayerState.useCoLenh = !PlayerState.useCoLenh;
                return;
            case 35:
                PlayerState.buyCoLenh = !PlayerState.buyCoLenh;
                return;
            case 36:
                PlayerState.ttlUse = !PlayerState.ttlUse;
                return;
            case 37:
                PlayerState.ttlBuy = !PlayerState.ttlBuy;
                return;
        }
    }

    /**
     * Runs when the value box of a cell is tapped. If ExtOpt.open accepts the id, nothing else
     * happens. Ids 40, 0, 1 and 34..37 hand off to SetEdit.start, and the remaining ids cycle
     * their number through a fixed range.
     */
    private static void step(int id, PlayerState player) {
        if (ExtOpt.open(id)) {
            return;
        }
        if (id == 40) {
            SetEdit.start(40);
            return;
        }
        // Ids 0 and 1 return here, so they are edited through SetEdit and never reach the switch
        // below.
        if (id == 0 || id == 1 || (id >= 34 && id <= 37)) {
            SetEdit.start(id);
            return;
        }
        switch (id) {
            case -7:
                // Steps by 5 and wraps past 99: 95 becomes 100, which resets to 15.
                GameState.spGame += 5;
                if (GameState.spGame > 99) {
                    GameState.spGame = 15;
                }
                return;
            case -3: {
                // Values from 0 to 99 grow by 10, while 100 or more, or a negative value, resets
                // to 0, which value shows as "Full". For example 90 becomes 100, and 100 becomes
                // 0.
                GameState.kcKill = GameState.kcKill < 100 && GameState.kcKill >= 0 ? GameState.kcKill + 10 : 0;
                return;
            }
            case -2: {
                // Same cycle as kcKill: 0, 10, …, 100, then back to 0.
                GameState.kcPick = GameState.kcPick < 100 && GameState.kcPick >= 0 ? GameState.kcPick + 10 : 0;
                return;
            }
            case 0:
                PlayerState.hpPercent += 10;
                if (PlayerState.hpPercent > 90) {
                    PlayerState.hpPercent = 10;
                }
                return;
            case 1:
                PlayerState.mpPercent += 10;
                if (PlayerState.mpPercent > 90) {
                    PlayerState.mpPercent = 10;
                }
                return;
            case 2: // 1 -> 10..90 -> 1
                PlayerState.foodLevel = PlayerState.foodLevel == 1 ? 10 : PlayerState.foodLevel + 10;
                // 90 becomes 100 in the line above and is reset to 1 here.
                if (PlayerState.foodLevel > 90) {
                    PlayerState.foodLevel = 1;
                }
                return;
            case 8: {
                // Cycles 10, 20, …, 90, then back to 10; the same pattern applies to lvPickGear
                // below.
                PlayerState.lvPickHpMp += 10;
                if (PlayerState.lvPickHpMp > 90) {
                    PlayerState.lvPickHpMp = 10;
                }
                return;
            }
            case 9: {
                // Cycles 1..7: 7 becomes 8, which resets to 1.
                PlayerState.lvPickStone += 1;
                if (PlayerState.lvPickStone > 7) {
                    PlayerState.lvPickStone = 1;
                }
                return;
            }
            case 10: {
                // Cycles 4..12: 12 becomes 13, which resets to 4. A value below 4 climbs by 1
                // until it enters the range.
                PlayerState.lvStoneTrain += 1;
                if (PlayerState.lvStoneTrain > 12) {
                    PlayerState.lvStoneTrain = 4;
                }
                return;
            }
            case 11: {
                PlayerState.lvPickGear += 10;
                if (PlayerState.lvPickGear > 90) {
                    PlayerState.lvPickGear = 10;
                }
                return;
            }
        }
    }

    // ---- geometry ----
    private static int dx, dy, dw, dh, tx, ty, tw, th, cx, cy, cw, ch;
    /**
     * Grid metrics taken from SetLay.calc. maxScroll is the upper clamp for drag, and when it is 0
     * dragging never scrolls.
     */
    private static int cols, colW, rowH, maxScroll;

    /**
     * Copies the 17 values from SetLay.calc into the frame, tab bar and grid rectangles and the
     * grid metrics. The current scroll is passed in and replaced by l[16], so calc decides its
     * final value. draw0 and press both call this first, so hit-testing uses the same geometry as
     * the last drawn frame for the current screen size and tab.
     */
    private static void layout(int W, int H) {
        int[] l = SetLay.calc(W, H, IDS[tab].length, scroll);
        dx = l[0];
        dy = l[1];
        dw = l[2];
        dh = l[3];
        tx = l[4];
        ty = l[5];
        tw = l[6];
        th = l[7];
        cx = l[8];
        cy = l[9];
        cw = l[10];
        ch = l[11];
        cols = l[12];
        colW = l[13];
        rowH = l[14];
        maxScroll = l[15];
        scroll = l[16];
    }

    private static int tabX(int i) {
        return SetLay.tabX(i);
    }

    private static int tabW(int i) {
        return SetLay.tabW(i);
    }

    /**
     * Column i % cols, inset 6 px from the grid's left edge. For example, with cx 20, cols 2 and
     * colW 150, i = 3 gives 20 + 6 + 150 = 176.
     */
    private static int cellX(int i) {
        return cx + 6 + (i % cols) * colW;
    }

    /**
     * Row i / cols, inset 6 px and shifted up by scroll. For example, with cy 60, rowH 24, cols 2
     * and scroll 10, i = 3 gives 60 + 6 + 24 - 10 = 80.
     */
    private static int cellY(int i) {
        return cy + 6 + (i / cols) * rowH - scroll;
    }

    /**
     * Builds a check mark from 2×2 squares: three going down-right from (x, y), then six going
     * up-right from (x+3, y+2) to (x+8, y-3).
     */
    private static void tick(ScaledGraphics g, int x, int y) {
        for (int i = 0; i < 3; i++) {
            g.fillRectScaled(x + i, y + i, 2, 2);
        }
        for (int i = 0; i < 6; i++) {
            g.fillRectScaled(x + 3 + i, y + 2 - i, 2, 2);
        }
    }

    /**
     * Returns at once while closed. Otherwise it recomputes the layout from the current screen
     * size and paints the frame, tabs and grid in that order. Any Throwable closes the panel
     * silently rather than breaking the caller's paint.
     */
    public static void draw0(Graphics g0, int px, int py) {
        if (!open) {
            return;
        }
        try {
            PlayerState player = PlayerState.getCurrent();
            int W = BackgroundLoader.screenWidth, H = BackgroundLoader.screenHeight;
            layout(W, H);
            ScaledGraphics g = new ScaledGraphics(g0);
            // The whole screen is clipped first, because the grid step narrows the clip later.
            g.setClip(0, 0, W, H);
            Renderer2.drawFrame(dx, dy, dw, dh, g);
            int i;
            // The active tab gets a lighter fill, a white border and its own font; the caption is
            // drawn centred at x0 + w / 2.
            for (i = 0; i < 5; i++) {
                int x0 = tabX(i), w = tabW(i);
                g.setColor(i == tab ? 0x9C6531 : 0x3C1400);
                g.fillRectScaled(x0, ty, w, th);
                g.setColor(i == tab ? 0xFFFFFF : 0x93410A);
                g.drawThickRect(x0, ty, w, th);
                (i == tab ? Renderers.fontTabActive : Renderers.font2).draw(g, TABS[i], x0 + w / 2, ty + 7, 2);
            }
            // ---- grid ----
            g.setColor(0x3C1400);
            g.fillRectScaled(cx, cy, cw, ch);
            g.setColor(0x93410A);
            g.drawThickRect(cx, cy, cw, ch);
            // Clips to the grid so that rows scrolled partly past its edges are cut off.
            g.setClip(cx, cy, cw, ch - 1);
            final int[] ids = IDS[tab];
            for (i = 0; i < ids.length; i++) {
                int id = ids[i], x = cellX(i), y = cellY(i);
                // Skips only rows that lie entirely outside the grid; rows that are partly visible
                // are drawn and trimmed by the clip.
                if (y + rowH < cy || y > cy + ch) {
                    continue;
                }
                boolean on = get(id, player);
                // checkbox + tick
                g.setColor(0x000000);
                g.fillRectScaled(x + 2, y + 4, 12, 12);
                g.setColor(on ? 0xFFFFFF : 0xBB6611);
                g.drawThickRect(x + 2, y + 4, 12, 12);
                if (on) {
                    g.setColor(0x9ED04A);
                    tick(g, x + 5, y + 10);
                }
                (on ? Renderers.fontChecked : Renderers.font2).draw(g, label(id), x + 20, y + 4, 0);
                // +/- box
                String vs = value(id, player);
                if (vs != null) {
                    // The value box sits 40 px in from the cell's right edge and is 35 px wide;
                    // hit uses the same vx, with 4 px of slack, to detect kind 4.
                    int vx = x + colW - 40;
                    g.setColor(0x555555);
                    g.fillRectScaled(vx, y + 2, 35, 19);
                    g.setColor(on ? 0xFFFFFF : 0x93410A);
                    g.drawThickRect(vx, y + 2, 35, 19);
                    Renderers.font3.draw(g, vs, vx + 17, y + 6, 2);
                }
            }
            SetLay.bar(g, W, H);
            Renderers.font4.draw(g, "Ch\u1ea1m \u00f4 \u0111\u1ec3 \u0111\u1ed5i gi\u00e1 tr\u1ecb", dx + dw / 2, dy + dh - 17, 2);
        } catch (Throwable t) {
            open = false;
        }
    }

    // ---- input ----
    private static boolean in(int x, int y, int rx, int ry, int rw, int rh) {
        // Half-open test: the left and top edges are inside, the right and bottom edges are not.
        return x >= rx && y >= ry && x < rx + rw && y < ry + rh;
    }

    /**
     * Classifies a press point into kind and target. Outside the frame it leaves kind 0, which
     * makes release close the panel. Inside the frame but on no tab or cell it sets kind 3, which
     * release ignores, so the tap is absorbed. Tabs are tested before the grid.
     */
    private static void hit(int x, int y) {
        kind = 0;
        target = -1;
        if (!in(x, y, dx, dy, dw, dh)) {
            return;
        }
        kind = 3; // frame eats events
        int i;
        for (i = 0; i < 5; i++) {
            if (in(x, y, tabX(i), ty, tabW(i), th)) {
                kind = 1;
                target = i;
                return;
            }
        }
        // The grid rectangle check comes first, so cells that are scrolled out of view cannot
        // match below it.
        if (!in(x, y, cx, cy, cw, ch)) {
            return;
        }
        final int n = IDS[tab].length;
        for (i = 0; i < n; i++) {
            int x0 = cellX(i), y0 = cellY(i);
            if (in(x, y, x0, y0, colW, rowH)) {
                kind = 2;
                target = i;
                final int vx = x0 + colW - 40;
                // This becomes a value-box hit only when the option has a value and x is at or
                // right of vx - 4, which is the last 44 px of a cell.
                if (value(IDS[tab][i], PlayerState.getCurrent()) != null && x >= vx - 4) {
                    kind = 4;
                }
                return;
            }
        }
    }

    /**
     * Returns false while ExtOpt is suspended or the panel is closed, leaving the event to the
     * caller. The layout is recomputed before hit-testing so that it matches the current screen. A
     * failure closes the panel and also returns false.
     */
    public static boolean press(int x, int y) {
        if (ExtOpt.suspended()) {
            return false;
        }
        if (!open) {
            return false;
        }
        try {
            layout(BackgroundLoader.screenWidth, BackgroundLoader.screenHeight);
            hit2(x, y);
        } catch (Throwable t) {
            open = false;
            return false;
        }
        // Each gesture starts as a tap; drag switches to scrolling only after the finger moves far
        // enough from downY.
        downY = y;
        lastY = y;
        dragged = false;
        return true;
    }

    public static boolean drag(int x, int y) {
        if (ExtOpt.suspended()) {
            return false;
        }
        if (!open) {
            return false;
        }
        // Scrolls only when the press landed in the frame, the finger has moved more than 6 px
        // vertically (the squared distance exceeds 36, so 7 px gives 49) and there is room to
        // scroll. After that, dragged skips the threshold. Moving the finger down lowers scroll,
        // so the content follows the finger.
        if (kind != 0 && (dragged || (y - downY) * (y - downY) > 36) && maxScroll > 0) {
            dragged = true;
            scroll -= y - lastY;
            if (scroll < 0) {
                scroll = 0;
            }
            if (scroll > maxScroll) {
                scroll = maxScroll;
            }
        }
        // Updated even while below the threshold, so once scrolling begins only the movement since
        // the previous event is applied.
        lastY = y;
        return true;
    }

    public static boolean release(int x, int y) {
        if (ExtOpt.suspended()) {
            return false;
        }
        if (!open) {
            return false;
        }
        // kind and target are copied before kind is cleared. Every release except a value-box tap
        // calls SetEdit.commit, and it does so before the dragged check.
        int k = kind, t = target;
        if (k != 4) {
            SetEdit.commit();
        }
        kind = 0;
        // A gesture that scrolled ends here, so scrolling never toggles or steps a cell.
        if (dragged) {
            dragged = false;
            return true;
        }
        try {
            if (k == 0) { // outside frame or close button -> close and save
                open = false;
                saveNow();
                return true;
            }
            // A new tab starts scrolled to the top; layout then clamps scroll against that tab's
            // grid.
            if (k == 1) {
                tab = t;
                scroll = 0;
                return true;
            }
            // kind 3 falls through these branches and does nothing, and the panel stays open.
            if (k == 2 || k == 4) {
                PlayerState player = PlayerState.getCurrent();
                // t indexes the current tab's row, which is the same tab hit used, because only a
                // kind 1 release changes tab.
                int id = IDS[tab][t];
                if (k == 4) {
                    step(id, player);
                } else {
                    toggle(id, player);
                }
            }
        } catch (Throwable t2) {
            // Any failure while acting closes the panel and still tries to save.
            open = false;
            saveNow();
        }
        return true;
    }

    /**
     * A point accepted by SetLay.chk is forced to kind 0, so release treats it like a tap outside
     * the frame: it closes the panel and saves.
     */
    private static void hit2(int x, int y) {
        if (SetLay.chk(x, y)) {
            kind = 0;
            target = -1;
            return;
        }
        hit(x, y);
    }

    /**
     * ExtOpt.top is drawn after the panel even when the panel is closed, because only draw0 checks
     * open.
     */
    public static void draw(Graphics g0, int px, int py) {
        draw0(g0, px, py);
        ExtOpt.top(g0);
    }

    /**
     * Errors from PlayerState.save are swallowed, so closing the panel in release never throws.
     */
    private static void saveNow() {
        try {
            PlayerState.save();
        } catch (Throwable t) {
        }
    }
}
