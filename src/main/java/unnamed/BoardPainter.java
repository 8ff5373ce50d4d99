package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The board: the game screen singleton (instance). It holds the world state the bots read
 * (characters, monsters, items, NPCs, party, skills, zones), the geometry of the board's side
 * panel and skill bar, the item-info popup, and routes board menu ids (handleAction).
 */
public final class BoardPainter extends BaseScreen implements ResponseListener, StatusListener {

    // ---- upgrade screen (AutoDap, AutoNote) ----
    /**
     * Upgrade request and its reply. Request: byte bag index of the item, byte cell count, then per
     * upgrade cell a short bag index (-1 when empty). Reply: byte result (0 up, 1 failed, 2 at
     * most), byte the item's level, byte cell count, then per cell a short quantity left (0 or less
     * empties the cell).
     */
    public static final byte AD_UPG = -60;
    /** The upgrade screen is shown on its "Nâng cấp" tab. */
    public static boolean adOpen;
    /** Equipment in the upgrade cell, or null. */
    public static Cell adItem;
    /** Cells for stones and insurance; a bag cell put here leaves PlayerState.cells. */
    public static Cell[] adCells = new Cell[18];
    /** Points needed per level for item kinds 0, 1, 2 and points per stone template, as the server sends them. */
    public static int[] adNeedA, adNeedB, adNeedC, adPoints;

    /** Open also while the side panel shows an upgrade kind (GearUp's "Nâng thường" 10, "Nâng cẩn thận" 31). */
    public static boolean adTab() { return adOpen || menuOpen && (panelKind == 10 || panelKind == 31); }
    public static int adPX() { return originX; }
    public static int adPY() { return originY2; }
    public static int adPW() { return panelWidth; }
    /** Height of the panel; part 0 is the whole frame. */
    public static int bsPH(int part) { return panelHeight; }
    public static Cell adSel() { return adItem; }
    public static Cell[] adStones() { return adCells; }
    public static Cell[] adBag() { return PlayerState.getInstance().cells; }
    public static int[] adDivA() { return adNeedA; }
    public static int[] adDivB() { return adNeedB; }
    public static int[] adDivC() { return adNeedC; }
    public static int[] adVal() { return adPoints; }

    /** The "Nâng cấp" button: an upgrade locks the item, so an unlocked one asks first. */
    public static void adStep() {
        Cell item = adItem;
        if (item == null) return;
        if (item.locked) {
            adSend();
            return;
        }
        BackgroundLoader.showMessageWithParts(LocaleStrings.upgradeLockQuestion,
                new MenuItem2(LocaleStrings.yes, new ResponseListener() {
                    public void onResult(int code, Object value) {
                        BackgroundLoader.keyTarget = null;
                        adSend();
                    }
                }, 0, null),
                new MenuItem2(LocaleStrings.no, BackgroundLoader.instance, 8882, null));
    }

    static void adSend() {
        Cell item = adItem;
        Cell[] st = adCells;
        if (item == null) return;
        PacketBuffer msg = new PacketBuffer(AD_UPG);
        try {
            msg.dataOut.writeByte(item.index);
            msg.dataOut.writeByte(st.length);
            for (int i = 0; i < st.length; i++) msg.dataOut.writeShort(st[i] == null ? -1 : st[i].index);
            ActionSender.getInstance().session.send(msg);
            AutoDap.onSend();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            msg.close();
        }
    }

    /** The server's answer to an upgrade request: the item's new level and what is left in each cell. */
    public static void adResult(PacketBuffer msg) throws java.io.IOException {
        int r = msg.dataIn.readByte();
        int lvl = msg.dataIn.readByte();
        int n = msg.dataIn.readByte();
        Cell[] st = adCells;
        for (int i = 0; i < n; i++) {
            int q = msg.dataIn.readShort();
            if (i >= st.length || st[i] == null) continue;
            if (q <= 0) st[i] = null;
            else st[i].count = q;
        }
        Cell item = adItem;
        if (item != null) {
            item.upgrade = lvl;
            item.locked = true;
            item.maxed = r == 2;
        }
        logMessage(r == 2 ? LocaleStrings.upgradeResults[2] : LocaleStrings.upgradeResults[r == 0 ? 0 : 1] + lvl);
    }

    /** The scrolled list of the settings panel (LayoutNode) drawn on the board. */
    public static ListScroller listRenderer = new ListScroller();

    // ---- character menu: tab bar (MnuBar), bag and equipment views (InvPos, Cmb, ComboInv),
    // mounts side by side (Pet), window size (WinFix) ----
    /** The character menu is shown, on tab mode3 (0 bag, 1 skills, 3 info, 4 equipment, 5 mounts, 6 bijuu). */
    public static boolean menuOpen;
    public static int cursor;
    /** Mounts view cells, drawn as two halves by Pet; qDX is the inner padding of a half. */
    public static int[] slotXs = new int[0], slotYs = new int[0];
    public static int qDX = 4;
    /** Scrolls the bag grid; Cmb reads its hits. */
    public static ListScroller scroller = new ListScroller();

    /** Kind of the open side panel: 3 the character menu, others (4 chest, 14 shop...) panelItems. */
    public static int panelKind = 3;

    /**
     * Opens the board's panel number id: 40 the settings screen (the game's own settings list
     * while SettingsUI.orig is set), any other the side panel of that kind.
     */
    public void performAction(int id) {
        if (id == 40) {
            if (!SettingsUI.orig) SettingsUI.open();
            else if (LayoutNode.instance != null) {
                // The game's own settings list: LayoutNode.instance, drawn and driven by the board.
                layoutMenu();
                listOpen = true;
                selectedIndex = -1;
                highlightMode = 0;
                listRenderer.reset();
            }
            return;
        }
        // The character menu (3) is the client's own; the other panels' contents (the upgrade
        // screen's tables, a shop's goods) come from the server, asked for by its screen request.
        adOpen = false; // another panel replaces the upgrade screen; its -78 opens it again
        if (id != 3) ActionSender.getInstance().sendScreen(id);
        menuOpen = true;
        panelKind = id;
        mode3 = 0;
        highlightMode = 0;
        selectedIndex = -1;
        zzInfo = false;
    }

    /** Places the menu window (at least 310 wide, WinFix), its tab bar and the bag grid. */
    public static void layoutMenu() {
        int sw = BackgroundLoader.screenWidth, sh = BackgroundLoader.screenHeight;
        panelWidth = sw - 6 < 346 ? sw - 6 : 346;
        panelHeight = sh - 36 < 200 ? sh - 36 : 200;
        originX = (sw - panelWidth) / 2;
        originY2 = 4;
        if (sw >= 316) WinFix.apply(); // it widens the window to 310
        anchorX = originX + panelWidth / 2;
        panelW = panelWidth;
        // The wide equipment view fits its five rows of pairs above Cmb's value line.
        slotSize = InvPos.eqWide() ? 26 : 28;
        gridCols = Math.max(1, (panelWidth - 16) / slotSize);
        MnuBar.layout(originX + 4, panelWidth - 8, 0, originY2, 0, originY2 + panelHeight);
    }

    /**
     * Places the bag grid in the menu window, below the tab bar, in gridCols columns (Cmb sets six
     * for its combined view), and the five mount cells in a row on the centre line.
     */
    public void refreshSlots() {
        gridX = originX + 8;
        gridY = MnuBar.fy + MnuBar.fh + 4;
        slotXs = new int[5];
        slotYs = new int[5];
        for (int i = 0; i < 5; i++) {
            slotXs[i] = anchorX + (i * 2 - 5) * (slotSize + 4) / 2;
            slotYs[i] = gridY + 24;
        }
    }

    /**
     * The character menu, when open: frame, tab bar and the open tab. InvPos.eq draws it with
     * panelWidth at its 175 equipment pane on wide screens; the frame keeps the whole window
     * (InvPos.fw), and HudTg draws the wide view's bag beside the pane.
     */
    public void render(ScaledGraphics g) {
        if (!menuOpen) return;
        int w = InvPos.fw();
        g.setColor(0);
        g.fillRectScaled(originX, originY2, w, panelHeight);
        g.setColor(6562304);
        g.fillRectScaled(originX + 2, originY2 + 2, w - 4, panelHeight - 4);
        PlayerState p = PlayerState.current();
        Slot[] items = p == null ? null : p.cells;
        if (panelKind == 10 || panelKind == 31) {
            drawUpgrade(g);
            return;
        }
        if (panelKind != 3) {
            drawGrid(g, (Slot[]) panelItems.get(new Integer(panelKind)));
            return;
        }
        MnuBar.draw(g, mode3 == 6 ? 5 : mode3);
        if (mode3 == 0) {
            drawGrid(g, items);
        } else if (mode3 == 4) {
            drawEquip(g, p == null ? null : p.worn);
        } else if (mode3 == 1) {
            SmallUI.skillTab(this, g);
        } else if (mode3 == 5) {
            Pet.draw5(this, g);
        } else {
            Renderers.textRenderer.drawText(g, SmallUI.titles()[mode3], anchorX, gridY + 8, 2);
            drawStatPanel(g);
        }
    }

    /**
     * The upgrade screen (GearUp's 10, 31) as the server's -78 sent it: the item in the upgrade
     * cell with its name and level, the points its next level needs (adNeedA/B/C by its kind),
     * those of the stones in the cells and per stone of the bag (adPoints by template).
     */
    void drawUpgrade(ScaledGraphics g) {
        int s = slotSize, x = gridX, y = gridY;
        g.setColor(0x040500);
        g.fillRectScaled(x + 1, y + 1, s - 1, s - 1);
        g.setColor(0xBB6611);
        g.drawThickRect(x, y, s, s);
        Cell it = adItem;
        if (it == null) return;
        draw(g, it, x, y);
        int[] d = it.adKind() == 0 ? adNeedA : it.adKind() == 1 ? adNeedB : it.adKind() == 2 ? adNeedC : null;
        int lvl = it.upgrade, got = 0;
        for (int i = 0; i < adCells.length; i++) if (adCells[i] != null) got += AutoDap.val(adCells[i]);
        StringBuffer per = new StringBuffer();
        Cell[] bag = adBag();
        for (int i = 0; bag != null && i < bag.length; i++) {
            Cell c = bag[i];
            if (c == null || c.adType() != 26 || AutoDap.val(c) <= 0 || per.toString().indexOf(c.template.name) >= 0) continue;
            per.append(per.length() == 0 ? "" : ", ").append(c.template.name).append(": ").append(AutoDap.val(c));
        }
        String[] lines = {(it.template == null ? "" : it.template.name) + " +" + lvl,
                "C\u1ea7n " + (d != null && lvl < d.length ? d[lvl] : 0) + " \u0111i\u1ec3m l\u00ean +" + (lvl + 1),
                "\u0110\u00e1 trong \u00f4: " + got + " \u0111i\u1ec3m",
                "\u0110i\u1ec3m m\u1ed7i vi\u00ean: " + per};
        g.setColor(0xFFFFFF);
        g.graphics.drawString(lines[0], x + s + 8, y + 6, 0);
        for (int i = 1; i < lines.length; i++) g.graphics.drawString(lines[i], x, y + s + 8 + (i - 1) * 16, 0);
    }

    /** The 40 px selection frame SelFit fits to a cell: a gold ring, clear inside. */
    private static Image selFrame;

    static Image selFrame() {
        if (selFrame == null) {
            int[] px = new int[40 * 40];
            for (int y = 2; y < 38; y++)
                for (int x = 2; x < 38; x++)
                    if (x < 5 || x > 34 || y < 5 || y > 34) px[y * 40 + x] = 0xFFFFD040;
            selFrame = Image.createRGBImage(px, 40, 40, true);
        }
        return selFrame;
    }

    /** Width of the equipment pane: InvPos's while it draws the pane, else EqPW's, centred. */
    static int paneW() {
        return InvPos.ov ? panelWidth : Math.min(EqPW.w(), panelWidth);
    }

    static int pedX() {
        return originX + (panelWidth - paneW()) / 2;
    }

    /**
     * The equipment tab: the 16 worn slots where EqLay puts them (pairs in two columns, then a
     * row), each worn item's upgrade tag (EqTxt, on the inner side) and the chosen slot framed.
     */
    void drawEquip(ScaledGraphics g, Cell[] worn) {
        int pw = paneW(), px = pedX(), py = originY2 - 3;
        int rowH = slotSize, ps = rowH - 2;
        g.setColor(0x3A2A10);
        g.fillRectScaled(px + 2, py + 34, pw - 4, EqLay.pedH(0, rowH) - 36 + ps);
        for (int i = 0; i < 16; i++) {
            int x = EqLay.oldX(i, px, pw, rowH), y = EqLay.oldY(i, py, rowH);
            g.setColor(0xBB6611);
            g.fillRectScaled(x, y, ps, ps);
            g.setColor(0x040500);
            g.fillRectScaled(x + 1, y + 1, ps - 2, ps - 2);
            Cell s = worn == null || i >= worn.length ? null : worn[i];
            if (s == null) continue;
            if (s.item != null) Painter.drawIcon(g, s.item.image, x + ps / 2, y + ps / 2, 0, 3);
            if (i >= 10) EqTxt.draw2(g.graphics, x, y, ps, s.upgrade, -1);
            else if ((i & 1) == 0) EqTxt.draw0(g.graphics, x, y, ps, s.upgrade, -1);
            else EqTxt.draw1(g.graphics, x, y, ps, s.upgrade, -1);
        }
        if (highlightMode == 1 && selectedIndex >= 0 && selectedIndex < 16) {
            EqLay.begin(selectedIndex, px, py, pw, rowH);
            SelFit.draw(g, selFrame(), EqLay.oldX(selectedIndex, px, pw, rowH) + EqLay.dx - 2,
                    EqLay.oldY(selectedIndex, py, rowH) + EqLay.dy);
        }
    }

    /** The worn slot under a tap on the equipment tab (rows of EqHit's pitch), or -1. */
    int equipAt(int mx, int my) {
        int pw = paneW(), px = pedX(), rowH = slotSize, ps = rowH - 2;
        int top = originY2 + EqHit.top(), bot = originY2 + EqHit.bot();
        int slot = my < top ? -1 : my < bot ? (my - top) / EqHit.pitch() * 2 + (mx > px + pw / 2 ? 1 : 0)
                : my < bot + ps ? 10 + (mx - px - 5) / (ps + 2) : -1;
        if (slot < 0 || slot > 15) return -1;
        int x = EqLay.oldX(slot, px, pw, rowH);
        return mx >= x && mx < x + ps ? slot : -1;
    }

    /** The mounts tab (Pet.draw5 calls it): the hero's five mount slots, levels tagged. */
    public void drawMounts(ScaledGraphics g) {
        Renderers.textRenderer.drawText(g, SmallUI.titles()[5], anchorX, gridY + 8, 2);
        Slot[] m = PlayerState.current().slots;
        int s = slotSize;
        for (int i = 0; i < slotXs.length; i++) {
            g.setColor(0xBB6611);
            g.drawThickRect(slotXs[i], slotYs[i], s, s);
            Slot it = m == null || i >= m.length ? null : m[i];
            if (it == null) continue;
            if (it.item != null) Painter.drawIcon(g, it.item.image, slotXs[i] + s / 2, slotYs[i] + s / 2, 0, 3);
            EqTxt.draw2(g.graphics, slotXs[i], slotYs[i], s, it.level, -1);
        }
        if (highlightMode == 1 && selectedIndex >= 0 && selectedIndex < slotXs.length) {
            SelFit.draw(g, selFrame(), slotXs[selectedIndex] - 1, slotYs[selectedIndex] - 1);
        }
    }

    /** The bijuu tab, the right half of the mounts view on large screens. */
    public void drawBijuu(ScaledGraphics g) {
        Renderers.textRenderer.drawText(g, SmallUI.titles()[6], anchorX, gridY + 8, 2);
    }

    /** Keys on the menu (Pet.upd calls it): 4 and 6 step through the tabs, skipping tab 2. */
    public void updateMenu() {
        boolean[] k = BackgroundLoader.keyHeld;
        int step = k[4] ? -1 : k[6] ? 1 : 0;
        if (step == 0) return;
        k[4] = k[6] = false;
        mode3 += step;
        if (mode3 == 2) mode3 += step;
        if (mode3 < 0) mode3 = 5;
        if (mode3 > 5) mode3 = 0;
        highlightMode = 0;
    }

    /** The bag as a grid of gridCols columns; empty cells are drawn too. */
    public void drawGrid(ScaledGraphics g, Slot[] items) {
        if (items == null) return;
        int s = slotSize;
        // Taps go to the grid where it was last drawn (Cmb draws it beside the equipment pane).
        scroller.setup((items.length + gridCols - 1) / gridCols, s, gridX, gridY, gridCols * s,
                originY2 + panelHeight - 6 - gridY, true, 1);
        scroller.cols = gridCols;
        for (int i = 0; i < items.length; i++) {
            int cx = gridX + i % gridCols * s, cy = gridY + i / gridCols * s - scroller.offset;
            if (cy < gridY || cy + s > originY2 + panelHeight) continue;
            g.setColor(i == selectedIndex ? 0xA4621B : 0x040500);
            g.fillRectScaled(cx + 1, cy + 1, s - 1, s - 1);
            g.setColor(0xBB6611);
            g.drawThickRect(cx, cy, s, s);
            if (items[i] != null) draw(g, items[i], cx, cy);
            if (i == selectedIndex) SelFit.draw(g, selFrame(), cx + 2, cy + 2);
        }
    }

    /** One item in a cell of slotSize at (x, y): its icon and, above one, its count. */
    public void draw(ScaledGraphics g, Slot item, int x, int y) {
        if (item.item != null) Painter.drawIcon(g, item.item.image, x + slotSize / 2, y + slotSize / 2, 0, 3);
        if (item.count > 1) Renderers.countRenderer.drawText(g, "" + item.count, x + slotSize - 1, y + slotSize - 11, 1);
    }

    /** Pointer on the menu: tab bar taps switch tabs, taps on the grid choose a cell. */
    public void mrPtr0() {
        if (!menuOpen) return;
        zzPDown = BackgroundLoader.connected;
        int mx = BackgroundLoader.mouseX, my = BackgroundLoader.mouseY;
        // panelW: the whole window, also while InvPos.pp narrows panelWidth to the equipment pane.
        if (BackgroundLoader.initialized && (mx < originX || mx > originX + panelW || my < originY2 || my > originY2 + panelHeight)) {
            // A tap outside the window closes the menu.
            menuOpen = adOpen = false; // the upgrade screen (adTab) ends with its panel
            BackgroundLoader.clearKeyPressed();
            return;
        }
        for (int i = 0; i < 6; i++) {
            if (i != 2 && BackgroundLoader.hitTest(qBX + i * (qBW + 1), qTY, qBW, 0x11)) {
                mode3 = i;
                highlightMode = 0;
                BackgroundLoader.clearKeyPressed();
                return;
            }
        }
        int at = -1;
        if (panelKind == 3 && mode3 == 4) {
            // The wide view's slots take their taps in Cmb.uPre.
            if (BackgroundLoader.initialized && !EqLay.active()) at = equipAt(mx, my);
        } else if (panelKind == 3 && mode3 == 5) {
            for (int i = 0; i < slotXs.length; i++) {
                if (BackgroundLoader.initialized && BackgroundLoader.hitTest(slotXs[i], slotYs[i], slotSize, slotSize)) at = i;
            }
        } else if (panelKind != 3 || mode3 == 0) {
            ScrollHit h = scroller.poll();
            if (h.tapped) at = h.index;
        }
        if (at >= 0) {
            selectedIndex = at;
            highlightMode = 1;
            hasSelection = true;
            if (panelKind == 3 && mode3 == 0) itemMenu(selectedIndex);
        }
    }

    /**
     * A tapped bag cell's actions, as the engine's dialogs carry them out: split an amount off
     * (88835), split it off again and again (888351, RouteWalker), gather the stacks into this cell
     * (88815, ItemCollectTask on Game.currentItem), use the whole stack (AutoActionTask), use every
     * cell of its kind every 5 s (CooldownWatcher). Choosing the cell makes it Game.currentItem.
     */
    static void itemMenu(int index) {
        Cell[] cells = PlayerState.current().cells;
        final Cell cell = cells != null && index < cells.length ? cells[index] : null;
        if (cell == null) return;
        Game.currentItem = cell;
        final String ref = String.valueOf(index);
        ResponseListener act = new ResponseListener() {
            public void onResult(int id, Object value) {
                if (id == 1) new Thread(new AutoActionTask(cell)).start();
                else if (id == 2) new Thread(new CooldownWatcher(cell.template.type)).start();
                else BackgroundLoader.musicPlayer.showMenu(LocaleStrings.enterSplitAmount,
                        new MenuItem2(LocaleStrings.ok, BackgroundLoader.instance, id, ref), 1);
            }
        };
        SyncVector m = new SyncVector();
        m.addElement(new MenuItem2(LocaleStrings.split, act, 88835, null));
        m.addElement(new MenuItem2(LocaleStrings.split + " li\u00ean t\u1ee5c", act, 888351, null));
        m.addElement(new MenuItem2("G\u1ed9p", BackgroundLoader.instance, 88815, null));
        m.addElement(new MenuItem2(LocaleStrings.use + " h\u1ebft", act, 1, null));
        m.addElement(new MenuItem2("T\u1ef1 d\u00f9ng m\u1ed7i 5 gi\u00e2y", act, 2, null));
        BackgroundLoader.commandQueue.setItems(m);
    }

    /** Closes the item popup. */
    public static void zzDismiss() {
        zzInfo = false;
    }

    /** Opens the popup of the chosen item, if one is chosen. */
    public static void zzOpenNow() {
        zzInfo = hasSelection && selectedIndex >= 0;
    }

    /** The item the popup shows: the chosen cell of the bag (kind 3) or of the panel of that kind. */
    public static Slot zzGetItem(int kind) {
        PlayerState p = PlayerState.current();
        Slot[] items = kind == 3 ? (p == null ? null : p.cells) : (Slot[]) panelItems.get(new Integer(kind));
        if (items == null || selectedIndex < 0 || selectedIndex >= items.length) return null;
        return items[selectedIndex];
    }

    // ---- the screen and the world state ----
    public static BoardPainter instance;
    public static BoardPainter zzSelf;
    /** The hero (PlayerState.current()). */
    public static PlayerState hero = new PlayerState();
    /** Characters other than the hero (PlayerState), monsters (Candidate), items (MapItem), NPCs (Npc). */
    public static SyncVector charList = new SyncVector(), mobList = new SyncVector(),
            itemList = new SyncVector(), npcList = new SyncVector();
    /** Party members (NpcSlot), the hero's tasks (MenuEntry2), quest NPC slots. */
    public static SyncVector partyList = new SyncVector(), tasks = new SyncVector(), entries2 = new SyncVector();
    public static SyncVector emptyList = new SyncVector(), primaryList = new SyncVector(),
            secondaryList = new SyncVector(), iconTable = new SyncVector();
    /** Skill templates by id - 1 and by id; the hero's skill-bar skills. */
    public static SkillTemplate[] skillTemplates = new SkillTemplate[0], skillTable = new SkillTemplate[0];
    public static PacketMessage[] mainSkills = new PacketMessage[0], quickSkills = new PacketMessage[0];
    /** Character preview sprites by part id; marker animations by type. */
    public static Enemy[] dialogArray = new Enemy[0];
    public static Building[] cellDefs = new Building[0];

    public static int mapWidth, mapHeight;
    /** Players per zone of this map, as the zone list answer gives them. */
    public int[] zones = new int[0];
    public static boolean running, autoMode, highDensity, hideTitle, gateHeldB, listBuilt, activeMenu;
    public static int outcomeCode;
    public static String[] messages = new String[4];
    public static long messageTime;

    // ---- geometry: camera, board, side panel, skill bar ----
    public static int cameraX, cameraY;
    public static int boardWidth = 240, boardHeight = 320;
    public static int offsetX, offsetY;
    public static int panelX, panelY, panelW;
    /** Character menu window (originX, originY2, panelWidth x panelHeight) and its centre line. */
    public static int originX, originY2, panelWidth, panelHeight, anchorX;
    /** Open tab (0 bag, 1 skills, 3 info, 4 equipment, 5 mounts, 6 bijuu), -1 closed; focus 0 tabs, 1 grid. */
    public static int mode3 = -1, highlightMode, selectedIndex = -1;
    /** The bag grid: gridCols cells of slotSize from (gridX, gridY). */
    public static int gridCols = 5, slotSize = 28, gridX, gridY;
    /** Tab-bar geometry for MnuBar: first bar x, bar width, bar row y. */
    public static int qBX, qBW, qTY;
    /** Item popup open (zzInfo), pointer held on the menu (zzPDown), a cell chosen. */
    public static boolean zzInfo, zzPDown, hasSelection;
    public static int lastRowY, popupHeight;
    /** Experience needed per level, as the server sends it. */
    public static long[] levelThresholds = new long[0];
    public static int cursorX, cursorY2, itemY, counter, tickCount, cellCapacity;
    public static int hudWidth, popupY, popupWidth = 120;
    public static int selectedIndex2 = -1, itemCount;
    public static int barX, barY, barCount = 5, barPitch = 24;
    public static boolean zzHide;
    public static int zzLS, zzLC;
    public MenuItem2 buttonGroup;
    public static Image barImage, iconNormal;
    public static Image SPRITE_7, SPRITE_7B, SPRITE_8, SPRITE_8B, SPRITE_9, SPRITE_10;
    /** Items of the side panel per kind (3 bag, 14/15/32/34 shops). */
    public static java.util.Hashtable panelItems = new java.util.Hashtable();
    private static boolean busy;

    public BoardPainter() {
        instance = this;
        // The board's menu button (left soft key): the game menu; hidden with the skill bar (MenuHide).
        primaryItem = buttonGroup = new MenuItem2(LocaleStrings.menu, this, MENU, null);
    }

    public static BoardPainter current() { return instance; }
    public static BoardPainter getInstance() { return instance; }

    /** Lays the board out for the screen size; creates the board on first use. */
    public static void layout(boolean full) {
        if (instance == null) new BoardPainter();
        boardWidth = BackgroundLoader.screenWidth;
        boardHeight = BackgroundLoader.screenHeight;
        layoutMenu();
        panelY = originY2;
        barPitch = boardWidth > 320 ? 30 : 24;
        barX = boardWidth - barCount * barPitch - 4;
        barY = boardHeight - 2 * barPitch - 4;
        // On large screens the menu button stands left of the skill bar (BtnCol).
        BtnCol.sy(instance.buttonGroup, instance.buttonGroup.y);
        if (full) {
            SPRITE_7 = strip(14, 15, 8);
            SPRITE_7B = strip(14, 14, 8);
            SPRITE_8 = strip(20, 20, 8);
            SPRITE_8B = strip(8, 8, 8);
            SPRITE_9 = strip(8, 8, 8);
            SPRITE_10 = strip(3, 3, 8);
            barImage = BackgroundLoader.loadImage("/u/bar.png");
            iconNormal = BackgroundLoader.loadImage("/u/arrow.png");
            // Marker animations by type (ScheduledTask, type 120 the flash): their art comes with
            // the game data, so until then each type is one blank frame.
            cellDefs = new Building[121];
            for (int i = 0; i < cellDefs.length; i++) cellDefs[i] = new Building(i, new TilePos[]{new TilePos()});
        }
        // The left and right soft-key buttons (barImage, as Renderer2.drawParts places them);
        // NextAdp.pad gives their places and the edge-teleport buttons sit above them.
        panelX = 1;
        counter = itemY = boardHeight - BaseScreen.menuBarHeight + 1;
        tickCount = boardWidth - 71;
    }

    /** A transparent frame strip (placeholder art) for the sprites (AnimatedSprite, SpriteSheet). */
    private static Image strip(int w, int h, int frames) {
        return Image.createRGBImage(new int[w * h * frames], w, h * frames, true);
    }



    public void refreshAltSlots() { listBuilt = false; }

    /** The screen size changed. */
    public void report(int width, Object unused) {
        layout(false);
    }

    // ---- board messages ----

    /** Shows a line at the top of the board for a few seconds. */
    public static void logMessage(String text) {
        synchronized (messages) {
            System.arraycopy(messages, 0, messages, 1, messages.length - 1);
            messages[0] = text;
            messageTime = System.currentTimeMillis();
        }
    }

    // ---- world look-ups ----

    /** The hero or another character by id. */
    public static PlayerState findItemById(int id) {
        if (PlayerState.current().playerId == id) return PlayerState.current();
        for (int i = 0; i < charList.size(); i++) {
            PlayerState p = (PlayerState) charList.elementAt(i);
            if (p != null && p.playerId == id) return p;
        }
        return null;
    }

    /** The hero or another character on this map by name, or null. */
    public static PlayerState findByName(String name) {
        if (PlayerState.current().name.equals(name)) return PlayerState.current();
        for (int i = 0; i < charList.size(); i++) {
            PlayerState p = (PlayerState) charList.elementAt(i);
            if (p != null && p.name.equals(name)) return p;
        }
        return null;
    }

    /** The NPC or portal with the given id, or null. */
    public static Npc findPortal(int id) {
        for (int i = 0; i < npcList.size(); i++) {
            Npc n = (Npc) npcList.elementAt(i);
            if (n != null && n.id == id) return n;
        }
        return null;
    }

    /** Talks to an NPC and picks entry menu, then opt when opt is not negative. */
    public static void activateSlot(int npc, int menu, int opt) {
        ActionSender a = ActionSender.getInstance();
        a.initState(npc);
        a.setSlot(npc, menu, 0);
        if (opt >= 0) a.setSlot(npc, opt, 0);
    }

    public static boolean allSlotsFilled() { return PlayerState.freeSlots() == 0; }

    /** The hero's state is set here at once, before the server confirms it. */
    public static void setState(int state) { PlayerState.current().moveState.code = PlayerState.current().pet.type = state; }

    /** Clears the board's lists on logout. */
    public static void resetCells() {
        charList.removeAllElements();
        mobList.removeAllElements();
        itemList.removeAllElements();
        npcList.removeAllElements();
        partyList.removeAllElements();
        tasks.removeAllElements();
    }

    public static void resetFrames() {
        iconTable.removeAllElements();
        TargetLines.points = new SyncVector();
        TargetLines.origin = null;
    }

    public static void setBusy(boolean b) { busy = b; }

    public static void setItemCount(int n) { itemCount = n; }

    // ---- menu ids and commands ----

    public void onResult(int id, Object data) { handleAction(id, data); }

    /** Routes a board menu id to the part that owns it, else to the engine's dialogs. */
    public void handleAction(int id, Object data) {
        String text = data instanceof String ? (String) data : null;
        if (id == 11066) {
            // The chat panel (PmPanel) opened or closed: the game's own chat input bar closes.
            ChatHandler.getInstance().enabled = false;
            return;
        }
        if (id == 1100011) {
            performAction(3); // the "Hành trang" button: the character menu
            return;
        }
        if (id == NANG) {
            // The "Nâng" button: GearUp's panel of upgrade kinds, drawn while GearShop's buttons are shown.
            GearShop.hidden = false;
            GearUp.open = 1;
            return;
        }
        if (id == MENU) {
            gameMenu();
            return;
        }
        if (id == PassMenuScreen.CMD_OPEN) {
            PassMenuScreen.show();
            return;
        }
        if (id == 1100050 || id == 1100051) {
            // "Nhặt Đồ": the pickers (GameState.isWantedItem) read both flags; kept with the settings.
            if (id == 1100050) PlayerState.pickAll = !PlayerState.pickAll;
            else PlayerState.pickNothing = !PlayerState.pickNothing;
            try { PlayerState.save(); } catch (Exception e) { }
            linhMenuB();
            return;
        }
        if (id == 1100093) {
            PkList.edit(); // "DS PK"
            return;
        }
        if (LayoutNode.open(id) || AutoGoMap.handle(id) || LinhMenu.handle(id) || PkMenu.handle(id) || ExtOpt.cmd(id)
                || ItemUse.cmd(id, text) || ItemUse0.cmd(id, text)) return;
        if (BackgroundLoader.instance != null) BackgroundLoader.instance.onResult(id, data);
    }



    /** Code of the Menu soft key: the game menu. */
    public static final int MENU = 1100610;
    /** Code of the game menu's "Nâng" entry, which stands for GearUp's hidden "Nâng" button. */
    public static final int NANG = 1100010;

    /** The game menu: the character menu, GearUp's upgrade kinds, LinhMenu's four entries (Auto, PK, Nhặt Đồ, Đánh & NPC) and the settings menus. */
    public static void gameMenu() {
        SyncVector il = new SyncVector();
        il.addElement(new MenuItem2("H\u00e0nh trang", 1100011));
        il.addElement(new MenuItem2("N\u00e2ng", NANG));
        LinhMenu.addSettings(il);
        il.addElement(new MenuItem2("V\u00e9 Pass", PassMenuScreen.CMD_OPEN));
        il.addElement(new MenuItem2("NVHN", LayoutNode.OPEN_NVHN));
        il.addElement(new MenuItem2("Gom \u0111\u1ed3", LayoutNode.OPEN_COLLECT));
        il.addElement(new MenuItem2("C\u00e0i \u0111\u1eb7t Bot", LayoutNode.OPEN_BOT));
        BlkApi.showMenu(il);
    }

    public static void linhMenuA() {
        SyncVector il = new SyncVector();
        AutoGoMap.addButtons(il);
        BlkApi.showMenu(il);
    }

    public static void linhMenuB() {
        SyncVector il = new SyncVector();
        il.addElement(new MenuItem2((PlayerState.pickAll ? "[x] " : "[ ] ") + "Nh\u1eb7t t\u1ea5t c\u1ea3", 1100050));
        il.addElement(new MenuItem2((PlayerState.pickNothing ? "[x] " : "[ ] ") + "Kh\u00f4ng nh\u1eb7t", 1100051));
        BlkApi.showMenu(il);
    }

    public static void linhMenuC() {
        SyncVector il = new SyncVector();
        PkMenu.addButtons(il); // Auto Nhóm, Auto Boss
        il.addElement(new MenuItem2("C\u00e0i \u0111\u1eb7t", 40));
        BlkApi.showMenu(il);
    }

    // ---- skill bar (BtnCol, SkDrag) ----

    public static int getBaseX() { return barX; }
    public static int getBaseY() { return barY; }
    public static int getCount() { return barCount; }
    public static int getSpacing() { return barPitch; }
    public static boolean isHidden() { return zzHide; }
    public static int zzBL() { return barX; }
    public static int zzBT() { return barY; }
    public static int zzBN() { return barCount; }
    public static int zzBP() { return barPitch; }
    public static boolean zzHid() { return zzHide; }

    /** No skill is on the bar. */
    public static boolean hasNoActiveFlags() {
        for (int i = 0; i < quickSkills.length; i++) if (quickSkills[i] != null) return false;
        return true;
    }

    // ---- side panel ----

    /** The wide bag layout is used. */
    public static boolean bsW() { return panelWidth >= 300 && mode3 != 4; }

    /** The side panel shows the stat tab. */
    public static boolean mrInStat() { return mode3 == 1; }

    public static void setupClip(ScaledGraphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, BackgroundLoader.screenWidth, BackgroundLoader.screenHeight);
    }

    public static void drawBanner(ScaledGraphics g, String title, boolean selected) {
        g.setColor(selected ? GameState.HIGHLIGHT : GameState.POPUP_BG);
        g.fillRect(originX, originY2, panelWidth, 28);
        g.setColor(0xFFFFFF);
        g.graphics.drawString(title == null ? "" : title, originX + panelWidth / 2, originY2 + 6,
                javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.HCENTER);
    }



    public void drawStatPanel(ScaledGraphics g) {
        PlayerState me = PlayerState.current();
        String[] lines = {me.name + " Lv " + me.level, "HP " + me.hp + "/" + me.maxHp, "MP " + me.mp + "/" + me.maxMp,
                "Xu " + me.xu + "  L\u01b0\u1ee3ng " + me.luong};
        g.setColor(0xFFFFFF);
        for (int i = 0; i < lines.length; i++) {
            g.graphics.drawString(lines[i], originX + 8, gridY + 24 + i * 16, 0);
        }
    }

    public void mrSkillDraw(ScaledGraphics g) {
        PlayerState me = PlayerState.current();
        g.setColor(0xFFFFFF);
        for (int i = 0; i < me.skills.size(); i++) {
            PacketMessage s = (PacketMessage) me.skills.elementAt(i);
            if (s == null || s.template == null) continue;
            g.graphics.drawString(s.template.name, originX + 8, gridY + 4 + i * 16, 0);
        }
    }



    // ---- item info popup ----

    public static int zzSlot() { return selectedIndex; }

    /** A pointer that moved the selection closes the popup. */
    public static void zzAfterPointer(int prevSlot) {
        if (zzInfo && prevSlot != selectedIndex) zzDismiss();
    }

    /** Fire and back close an open popup and use the key. */
    public static boolean zzBeforeKey(int keyCode) {
        if (!zzInfo) return false;
        if (keyCode == -5 || keyCode == -7 || keyCode == -8) {
            zzDismiss();
            return true;
        }
        return false;
    }



    /** A settings row with a toggle (a visible node): its box, ticked when on, and the title. */
    public static void drawPet(ScaledGraphics g, String title, boolean enabled, String detail, int x, int y) {
        drawRow(g, title, enabled, detail, x, y, true);
    }

    /** A settings row with a value (a hidden node): the title and the value box, dimmed when off. */
    public static void drawOption(ScaledGraphics g, String title, boolean enabled, String detail, int x, int y) {
        drawRow(g, title, enabled, detail, x, y, false);
    }

    /**
     * Draws the boxes where LayoutNode takes their taps: the row's text is at list y + 6, its
     * toggle 16x16 at list x + 16 and its value box 30x20 at list x + 131, both at list y + 5. A
     * value too wide for its box goes on the line under the title.
     */
    private static void drawRow(ScaledGraphics g, String title, boolean enabled, String detail, int x, int y, boolean toggle) {
        int bx = listRenderer.x + 16, vx = listRenderer.x + 131, by = y - 1;
        if (toggle) {
            g.setColor(0x000000);
            g.fillRectScaled(bx, by, 16, 16);
            g.setColor(enabled ? 0xFFFFFF : 0xBB6611);
            g.drawThickRect(bx, by, 16, 16);
            if (enabled) {
                g.setColor(0x9ED04A);
                g.fillRectScaled(bx + 4, by + 4, 9, 9);
            }
        }
        g.setColor(enabled ? 0xFFFFFF : 0x707070);
        g.graphics.drawString(title == null ? "" : title, bx + 20, y, 0);
        if (toggle) return;
        g.setColor(enabled ? 0x555555 : 0x303030);
        g.fillRectScaled(vx, by, 30, 20);
        g.setColor(enabled ? 0xFFFFFF : 0x93410A);
        g.drawThickRect(vx, by, 30, 20);
        g.setColor(enabled ? GameState.HIGHLIGHT : 0x707070);
        boolean fits = g.graphics.getFont().stringWidth(detail) <= 26;
        g.graphics.drawString(fits ? detail : "...", vx + 15, y + 2, Graphics.TOP | Graphics.HCENTER);
        if (!fits) g.graphics.drawString(detail, bx + 20, y + 14, 0);
    }

    /** Shows the character menu after Cmb switched it to the equipment tab with a slot chosen. */
    public void openEquip() {
        menuOpen = true;
        panelKind = 3;
        InvPos.pt(this); // the wide equipment view lays the grid out at its 175 width
    }

    /** Paints the board: the side panel and the message lines. */
    public void paint(ScaledGraphics g) {
        // The map's ground, plain (no tile renderer here), then the board's backdrop (BgCfg's black
        // or picture, else the stage colour), so no stale pixels of the screen before stay.
        g.setColor(0x2A3A1A);
        g.fillRect(0, 0, BackgroundLoader.screenWidth, BackgroundLoader.screenHeight);
        BackgroundLoader.paintBackground(g);
        // The world is drawn through the camera; the HUD over it is not.
        g.translate(-cameraX, -cameraY);
        paintObjects(g);
        MainMenu.paintHero(g, hero.posX, hero.posY);
        TargetLines.paint(g);
        // The marker over the hero's target, its two frames by turns.
        if (hero.target != null) new ShakePattern(hero.target.x, hero.target.y - hero.target.height, hero).emit(g);
        Overlay.paintAll(g);
        g.translate(cameraX, cameraY);
        paintSkillBar(g);
        if (System.currentTimeMillis() - messageTime < 3000L) {
            g.setColor(0xFFFFFF);
            for (int i = 0; i < messages.length && messages[i] != null; i++) {
                g.graphics.drawString(messages[i], 4, 4 + i * 14, 0);
            }
        }
        HudTg.paint(this, g);
        if (listOpen && LayoutNode.instance != null) LayoutNode.instance.render(g);
        if (BackgroundLoader.keyTarget == null) MenuHide.draw(g, primaryItem, infoItem, exitItem);
        ChatHandler chat = ChatHandler.getInstance();
        chat.onEvent(g);
        if (chat.enabled) Renderer2.drawParts(g, chat.sendHandler, null, chat.pollHandler);
    }

    /**
     * The map's objects, plainly: NPCs, items on the ground, other players and monsters as boxes
     * standing on their point; players' and NPCs' names above them (monsters' names: ExtOpt.mob,
     * as its "Hiện tên quái" setting says, drawn with the HUD).
     */
    static void paintObjects(ScaledGraphics g) {
        Object[] o = snapshot(npcList);
        for (int i = 0; i < o.length; i++) {
            Npc n = (Npc) o[i];
            box(g, 0x3366CC, n.posX, n.posY, 24, 40, n.name);
        }
        o = snapshot(itemList);
        for (int i = 0; i < o.length; i++) box(g, 0xE0C040, ((MapItem) o[i]).x, ((MapItem) o[i]).y, 10, 10, null);
        o = snapshot(charList);
        for (int i = 0; i < o.length; i++) {
            PlayerState p = (PlayerState) o[i];
            box(g, 0x40A040, p.posX, p.posY, p.width, p.height, p.name);
            // Its sprite: the 20 x 20 frames of SPRITE_8, a frame every two ticks, on its point.
            if (playerSheet == null) playerSheet = new SpriteSheet(SPRITE_8, 20, 20);
            playerSheet.drawFrame(BackgroundLoader.frameCounter / 2 % 8, p.posX, p.posY, 0, 33, g);
        }
        o = snapshot(mobList);
        for (int i = 0; i < o.length; i++) {
            Candidate m = (Candidate) o[i];
            if (m.isShown()) box(g, m.level == 2 ? 0xC02020 : 0xA06030, m.x, m.y, m.width, m.height, null);
            AnimatedSprite a = (AnimatedSprite) mobSprites.get(m);
            if (m.isShown() && a != null) a.draw(g);
        }
    }

    /** The other players' sprite sheet (SPRITE_8's frames), made on first use. */
    static SpriteSheet playerSheet;
    /** Each monster's AnimatedSprite (state 1: SPRITE_8's frames standing on its point), by monster. */
    static java.util.Hashtable mobSprites = new java.util.Hashtable();

    /**
     * One tick of the monsters' sprites: each goes on (a frame every two ticks) and starts again on
     * its monster's point before it runs past the strip's eight frames.
     */
    static void animateMobs() {
        java.util.Hashtable next = new java.util.Hashtable();
        Object[] o = snapshot(mobList);
        for (int i = 0; i < o.length; i++) {
            Candidate m = (Candidate) o[i];
            AnimatedSprite a = (AnimatedSprite) mobSprites.get(m);
            if (a == null || a.frame >= 7) a = new AnimatedSprite(m.x, m.y, 1);
            else a.animate();
            next.put(m, a);
        }
        mobSprites = next;
    }

    /**
     * The skill bar (quickSkills): barCount cells a row from (barX, barY), moved by its drag
     * (SkDrag), each skill's initials in its cell; hidden with zzHide.
     */
    static void paintSkillBar(ScaledGraphics g) {
        if (zzHide) return;
        int x0 = barX + SkDrag.dx(), y0 = barY + SkDrag.dy();
        PacketMessage[] bar = quickSkills;
        for (int i = 0; i < bar.length; i++) {
            int x = x0 + i % barCount * barPitch, y = y0 + i / barCount * barPitch;
            g.setColor(0x040500);
            g.fillRect(x + 1, y + 1, barPitch - 2, barPitch - 2);
            g.setColor(0xBB6611);
            g.drawRect(x, y, barPitch - 1, barPitch - 1);
            if (bar[i] == null || bar[i].template == null) continue;
            StringBuffer initials = new StringBuffer();
            String name = bar[i].template.name;
            for (int k = 0; k < name.length(); k++) {
                if (k == 0 || name.charAt(k - 1) == ' ') initials.append(Character.toUpperCase(name.charAt(k)));
            }
            g.setColor(0xFFFFFF);
            g.graphics.drawString(initials.toString(), x + barPitch / 2, y + 4,
                    javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.HCENTER);
        }
    }

    /** The list as it is now (the reader thread replaces the lists while the board paints). */
    private static Object[] snapshot(SyncVector v) {
        synchronized (v) {
            Object[] o = new Object[v.size()];
            v.copyInto(o);
            return o;
        }
    }

    private static void box(ScaledGraphics g, int color, int x, int y, int w, int h, String name) {
        g.setColor(color);
        g.fillRect(x - w / 2, y - h, w, h);
        if (name == null) return;
        g.setColor(0xFFFFFF);
        g.graphics.drawString(name, x, y - h - 14, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.HCENTER);
    }

    /** One tick of the board: the camera, the overlays and add-ons (HudTg). */
    public void update() {
        followHero();
        animateMobs();
        BtnCol.refresh();
        HudTg.update(this);
    }

    /** Closes the camera on the hero: a view's centre that CameraTracker moves (cameraX, cameraY the top left). */
    public static CameraTracker camera;

    /**
     * Each tick the tracker flies from the view's centre towards the hero (it eases in, as its
     * frame does) and the view follows it; once it is there the view rests on the hero.
     */
    static void followHero() {
        PlayerState me = hero;
        int cx = cameraX + boardWidth / 2, cy = cameraY + boardHeight / 2;
        if (me.farBox == null) {
            if (me.posX == cx && me.posY - me.height / 4 == cy) return;
            camera = new CameraTracker(me, null);
            camera.currentX = cx;
            camera.currentY = cy;
            camera.waitFrames = 100;
            me.farBox = me;
        }
        camera.advance();
        if (me.farBox == null) {
            cx = me.posX;
            cy = me.posY - me.height / 4;
        } else {
            cx = camera.currentX;
            cy = camera.currentY;
        }
        cameraX = cx - boardWidth / 2;
        cameraY = cy - boardHeight / 2;
    }

    /** The game's own settings list (LayoutNode.instance) is shown and takes the input. */
    public static boolean listOpen;

    public void updateInput() {
        if (listOpen && LayoutNode.instance != null) {
            LayoutNode.instance.input();
            return;
        }
        ChatHandler chat = ChatHandler.getInstance();
        if (chat.enabled) {
            // While the chat input is open the soft keys are its send (8000) and close (8001).
            MenuItem2 left = primaryItem, right = exitItem;
            primaryItem = chat.sendHandler;
            exitItem = chat.pollHandler;
            super.updateInput();
            primaryItem = left;
            exitItem = right;
            return;
        }
        super.updateInput();
    }

    /** Sends a line typed in the chat panel (PmPanel) to a channel tab's title or a player's name. */
    public void sendChat(String text, String to) {
        ActionSender.getInstance().chatTo(to, text);
    }

    /** Ends the drags in progress on the board's scrolled lists. */
    public void release() {
        scroller.release();
        listRenderer.release();
    }

    /** A letter typed on the board opens the chat input with that letter (ChatHandler.connect); later keys go to its text. */
    public void onKey(int keyCode) {
        if (ChatHandler.getInstance().enabled) {
            ChatHandler.getInstance().client.key(keyCode);
        } else if ((keyCode | 32) >= 'a' && (keyCode | 32) <= 'z') {
            ChatHandler.getInstance().connect(keyCode, this, "");
        }
    }

    /** The chat input's line (ChatHandler's send): goes out as a chat message. */
    public void report(String text, String vars) {
        ActionSender.getInstance().chat(text);
    }

    public void flush() {
    }
}
