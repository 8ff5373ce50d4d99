/*
 * A three-cell chooser screen. Each non-null entry in items fills one cell, whose figure is built
 * from four sprite layers taken from BoardPainter.dialogArray through leftIds, midIds, rightIds
 * and topIds at the same index. Keys and pointer position move selectedIndex; a pointer hit inside
 * the cells arms confirmDelay, and update() counts it down before activateItem() records and sends
 * the chosen name. The singleton is also read statically by xSel and paintHero: paintHero finds
 * selectedName in items and redraws that cell's layers on the board.
 */
package unnamed;

public final class MainMenu extends BaseScreen
        implements ResponseListener {
    /**
     * Shared by getInstance, xSel and paintHero; both static helpers skip their per-instance work
     * while it is null.
     */
    private static MainMenu instance;
    private int itemWidth = 48;
    private int itemHeight = 85;
    /**
     * Cell i spans from startX + i * (itemWidth + itemSpacing) for itemWidth pixels; the same
     * formula drives hit testing, highlight and figure placement.
     */
    private int itemSpacing;
    private int startX;
    private int startY;
    /**
     * Holds 0 to 2 for a highlighted cell, or -1 when the pointer has left the cells and nothing
     * is highlighted.
     */
    public int selectedIndex;
    /**
     * Per-cell indexes into BoardPainter.dialogArray: leftIds is layer 0, midIds layer 1, rightIds
     * layer 2 and topIds layer 3, the layer that is drawn first.
     */
    public int[] leftIds;
    public int[] midIds;
    public int[] rightIds;
    public int[] topIds;
    /**
     * bottomIds is only printed, after the second ranking column label; touchData[i] is passed to
     * PlayerState.enemyFor when cell i's layer 0 sprite is unusable.
     */
    public int[] bottomIds;
    public String[] items;
    public String[] descriptions;
    public byte[] touchData;
    private MenuItem2 ticker;
    /**
     * Ticks left before update() activates the selection; 0 means no confirm is pending.
     */
    private int confirmDelay;
    public boolean allEmpty = true;
    public static String selectedName = "";

    /**
     * Created on first call and then reused, so selectedIndex carries over between visits.
     */
    public static MainMenu getInstance() {
        if (instance == null) {
            instance = new MainMenu();
        }
        return instance;
    }

    public MainMenu() {
        // Screens narrower than 160 get 32-wide cells; with 176 and 48 the start is (176 - 144 >>
        // 1) - 5 = 11, as the shift binds after the subtraction.
        if (BackgroundLoader.screenWidth < 160) {
            itemWidth = 32;
        }
        itemSpacing = 7;
        startX = (BackgroundLoader.screenWidth - 3 * itemWidth >> 1) - 5;
        startY = BackgroundLoader.centerY - (itemHeight >> 1) + 10;
        // Mirrored screens wider than 200 use larger cells; with width 240 and the tighter spacing
        // below, startX = (240 - 222 >> 1) - 6 = 3.
        if (BackgroundLoader.mirrored &&
                BackgroundLoader.screenWidth > 200) {
            itemWidth = 74;
            itemSpacing = 25;
            itemHeight = 110;
            startX = (BackgroundLoader.screenWidth - 3 * itemWidth >> 1) - 20;
            startY = BackgroundLoader.centerY - (itemHeight >> 1);
            if (BackgroundLoader.screenWidth < 32767) {
                itemSpacing = 6;
                startX = (BackgroundLoader.screenWidth - 3 * itemWidth >> 1) - 6;
            }
        }
        super.primaryItem = null;
        // The select item reports id 1000 and the exit item id 1001 back to onResult; the ticker
        // then becomes the primary soft-key item.
        ticker = new MenuItem2(LocaleStrings.select,
                this, 1000, null);
        super.infoItem = new MenuItem2("", this, 1000, null);
        super.exitItem = new MenuItem2(LocaleStrings.exit,
                this, 1001, null);
        super.primaryItem = ticker;
        // Only at widths of 32767 or more, where the wide spacing of 25 is kept, is the exit item
        // repositioned near the bottom edge.
        if (BackgroundLoader.mirrored &&
                BackgroundLoader.screenWidth >= 32767) {
            super.exitItem.x = BackgroundLoader.screenWidth /
                    2 + 88;
            super.exitItem.y = BackgroundLoader.screenHeight -
                    26;
        }
    }

    private void activateItem() {
        // An empty cell does not send anything; activating it returns to the previous screen
        // instead.
        if (items[selectedIndex] != null) {
            selectedName = items[selectedIndex];
            TabAuto.picked(this);
            ActionSender.getInstance().
                    sendItem(items[selectedIndex]);
            BackgroundLoader.showMessage("{BLACKSCHOOL}");
            BackgroundLoader.dirty = true;
            return;
        }
        Navigator.getInstance().goBack();
    }

    public final void updateInput() {
        super.updateInput();
        // Key 6 steps right and key 4 left, each wrapping around, so index 2 plus key 6 becomes 0;
        // holding both in one pass leaves the index unchanged.
        if (BackgroundLoader.keyHeld[6]) {
            selectedIndex++;
            if (selectedIndex >= 3) {
                selectedIndex = 0;
            }
        }
        if (BackgroundLoader.keyHeld[4]) {
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = 2;
            }
        }
        if (BackgroundLoader.connected &&
                BackgroundLoader.hitTest(startX, startY,
                        3 *
                                (itemWidth + itemSpacing),
                        itemHeight)) {
            // Map the pointer's x position to one of the three cells
            int index;
            // Pointer x picks the cell by integer division; with startX 11 and a 55-pixel pitch,
            // mouseX 70 gives 59 / 55 = 1, and the clamp keeps edge hits within 0 to 2.
            if ((index = (BackgroundLoader.mouseX -
                    startX) / (itemWidth +
                    itemSpacing)) >
                    2) {
                index = 2;
            }
            if (index < 0) {
                index = 0;
            }
            selectedIndex = index;
        }
        // Inside the cells this re-arms a five-tick confirm that update() counts down. Outside,
        // selectedIndex becomes -1, so nothing is highlighted and the countdown cannot activate
        // anything.
        if (BackgroundLoader.initialized) {
            // Inside the cells: confirm after a few ticks; outside: clear the selection
            if (BackgroundLoader.hitTest(startX, startY,
                    3 *
                            (itemWidth + itemSpacing),
                    itemHeight)) {
                confirmDelay = 5;
            } else {
                selectedIndex = -1;
            }
        }
        BackgroundLoader.clearKeyReleased();
        BackgroundLoader.clearKeyPressed();
    }

    public final void update() {
        TabAuto.chars(this);
        // The board camera advances one pixel per tick and wraps back to 100 once past three
        // screen widths plus 100, which is 628 for a 176-wide screen.
        if (++BoardPainter.cameraX >
                BackgroundLoader.screenWidth * 3 + 100) {
            BoardPainter.cameraX = 100;
        }
        // Activation happens only on the tick the count reaches zero and only if a cell is
        // selected; with selectedIndex at -1 the countdown runs out without effect.
        if (confirmDelay > 0) {
            confirmDelay--;
            if (confirmDelay == 0 && selectedIndex >= 0) {
                activateItem();
            }
        }
    }

    public final void onEnter() {
        // AutoPlayer is reset and a collection is requested before the base class entry logic
        // runs.
        AutoPlayer.reset5();
        System.gc();
        super.onEnter();
        // allEmpty is reset on every entry and cleared if any cell is filled. items must be
        // non-null here.
        allEmpty = true;
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                allEmpty = false;
                break;
            }
        }
        // With no filled cell there is nothing to choose, so the screen leaves at once.
        if (allEmpty) {
            Navigator.getInstance().goBack();
        }
    }

    public final void paint(ScaledGraphics g) {
        // Drawing order is background and XH setup, logo, cell frames, then figures, and the base
        // class soft keys last so they sit on top.
        VidBg.mark(2);
        xSel(g);
        LogoSel.draw(g, startY);
        for (int i = 0; i < 3; i++) {
            if (selectedIndex == i) {
                Pod.sel(startX +
                                i * (itemWidth + itemSpacing),
                        startY, itemWidth, itemHeight, g);
            } else {
                Pod.uns(startX +
                                i * (itemWidth + itemSpacing),
                        startY, itemWidth, itemHeight, g);
            }
            Pod.nop(startX + i *
                            (itemWidth + itemSpacing),
                    startY, itemWidth, itemHeight, g);
        }
        for (int i = 0; i < 3; i++) {
            if (items[i] != null) {
                Enemy enemy1 = BoardPainter.dialogArray[leftIds[i]];
                Enemy enemy2 = BoardPainter.dialogArray[midIds[i]];
                Enemy enemy3 = BoardPainter.dialogArray[rightIds[i]];
                Enemy enemy4 = BoardPainter.dialogArray[topIds[i]];
                // Only layer 0 is validated: a frames array under 8 long, or any null or unloaded
                // frame, swaps in the local enemy1 from touchData[i] after a sprite reset; the
                // other three layers are used as stored.
                if (enemy1.frames == null ||
                        enemy1.frames.length < 8) {
                    PlayerState.resetSprites();
                    enemy1 = PlayerState.enemyFor(touchData[i]);
                } else {
                    for (int k = 0; k < enemy1.frames.length; k++) {
                        if (enemy1.frames[k] == null ||
                                !Painter.isLoaded(enemy1.frames[k].frameId)) {
                            PlayerState.resetSprites();
                            enemy1 = PlayerState.enemyFor(touchData[i]);
                            break;
                        }
                    }
                }
                // Horizontal centre of cell i; with startX 11, pitch 55 and width 48, cell 2
                // centres at 11 + 110 + 24 = 145.
                int cellX = startX +
                        i * (itemWidth + itemSpacing) +
                        itemWidth / 2;
                // The unmirrored layout anchors the figure 16 below the cell centre and shows
                // name, second column and description only for the highlighted cell, centred on
                // the screen above the row.
                if (!BackgroundLoader.mirrored) {
                    int cellY = startY + itemHeight / 2 + 16;
                    Pod.c(cellX, cellY);
                    // Each layer reads PlayerState.xTb()[layer] as frame index, x offset and y
                    // offset; the y offset is subtracted, so a positive value lifts the part, and
                    // layers go 3, 0, 1, 2.
                    short frameId4 = enemy4.frames[PlayerState.xTb()[3][0]].frameId;
                    int x4 = cellX + PlayerState.xTb()[3][1] +
                            enemy4.frames[PlayerState.xTb()[3][0]].offsetX;
                    int y4 = cellY - PlayerState.xTb()[3][2] +
                            enemy4.frames[PlayerState.xTb()[3][0]].offsetY;
                    Pod.on();
                    xWd(g, frameId4, x4, y4, 0, 0);
                    Pod.off();
                    short frameId1 = enemy1.frames[PlayerState.xTb()[0][0]].frameId;
                    int x1 = cellX + PlayerState.xTb()[0][1] +
                            enemy1.frames[PlayerState.xTb()[0][0]].offsetX;
                    int y1 = cellY - PlayerState.xTb()[0][2] +
                            enemy1.frames[PlayerState.xTb()[0][0]].offsetY;
                    Pod.on();
                    PlayerState.xHd0(g, frameId1, x1, y1, 0, 0);
                    Pod.off();
                    short frameId2 = enemy2.frames[PlayerState.xTb()[1][0]].frameId;
                    int x2 = cellX + PlayerState.xTb()[1][1] +
                            enemy2.frames[PlayerState.xTb()[1][0]].offsetX;
                    int y2 = cellY - PlayerState.xTb()[1][2] +
                            enemy2.frames[PlayerState.xTb()[1][0]].offsetY;
                    Pod.on();
                    Painter.draw(g, frameId2, x2, y2, 0, 0);
                    Pod.off();
                    short frameId3 = enemy3.frames[PlayerState.xTb()[2][0]].frameId;
                    int x3 = cellX + PlayerState.xTb()[2][1] +
                            enemy3.frames[PlayerState.xTb()[2][0]].offsetX;
                    int y3 = cellY - PlayerState.xTb()[2][2] +
                            enemy3.frames[PlayerState.xTb()[2][0]].offsetY;
                    Pod.on();
                    PlayerState.xLg(g, frameId3, x3, y3, 0, 0);
                    Pod.off();
                    if (selectedIndex == i) {
                        Renderers.text.draw(g, new StringBuffer().
                                append(LocaleStrings.rankingColumns[0]).append(": ").
                                append(items[i]).toString(), BackgroundLoader.centerX,
                                startY - 45, 2);
                        Renderers.label.draw(g, new StringBuffer().
                                append(LocaleStrings.rankingColumns[1]).append(": ").
                                append(bottomIds[i]).toString(), BackgroundLoader.centerX,
                                startY - 28, 2,
                                Renderers.align);
                        Renderers.label.draw(g, descriptions[i],
                                BackgroundLoader.centerX,
                                startY - 16, 2,
                                Renderers.align);
                    }
                } else {
                    // The mirrored layout anchors 5 above the cell centre and labels every filled
                    // cell beneath it, adding the description only on screens wider than 200.
                    int cellY = startY +
                            itemHeight / 2 - 5;
                    Pod.c(cellX, cellY);
                    short frameId4 = enemy4.frames[PlayerState.xTb()[3][0]].frameId;
                    int x4 = cellX + PlayerState.xTb()[3][1] +
                            enemy4.frames[PlayerState.xTb()[3][0]].offsetX;
                    int y4 = cellY - PlayerState.xTb()[3][2] +
                            enemy4.frames[PlayerState.xTb()[3][0]].offsetY;
                    Pod.on();
                    xWd(g, frameId4, x4, y4, 0, 0);
                    Pod.off();
                    short frameId1 = enemy1.frames[PlayerState.xTb()[0][0]].frameId;
                    int x1 = cellX + PlayerState.xTb()[0][1] +
                            enemy1.frames[PlayerState.xTb()[0][0]].offsetX;
                    int y1 = cellY - PlayerState.xTb()[0][2] +
                            enemy1.frames[PlayerState.xTb()[0][0]].offsetY;
                    Pod.on();
                    PlayerState.xHd0(g, frameId1, x1, y1, 0, 0);
                    Pod.off();
                    short frameId2 = enemy2.frames[PlayerState.xTb()[1][0]].frameId;
                    int x2 = cellX + PlayerState.xTb()[1][1] +
                            enemy2.frames[PlayerState.xTb()[1][0]].offsetX;
                    int y2 = cellY - PlayerState.xTb()[1][2] +
                            enemy2.frames[PlayerState.xTb()[1][0]].offsetY;
                    Pod.on();
                    Painter.draw(g, frameId2, x2, y2, 0, 0);
                    Pod.off();
                    short frameId3 = enemy3.frames[PlayerState.xTb()[2][0]].frameId;
                    int x3 = cellX + PlayerState.xTb()[2][1] +
                            enemy3.frames[PlayerState.xTb()[2][0]].offsetX;
                    int y3 = cellY - PlayerState.xTb()[2][2] +
                            enemy3.frames[PlayerState.xTb()[2][0]].offsetY;
                    Pod.on();
                    PlayerState.xLg(g, frameId3, x3, y3, 0, 0);
                    Pod.off();
                    Renderers.text.draw(g, items[i], cellX,
                            startY +
                                    itemHeight / 2 + XH.ty(5), 2);
                    Renderers.label.draw(g, new StringBuffer().
                            append(LocaleStrings.rankingColumns[1]).
                            append(": ").append(bottomIds[i]).toString(), cellX,
                            startY + itemHeight / 2 +
                                    XH.ty(22), 2);
                    if (BackgroundLoader.screenWidth > 200) {
                        Renderers.label.draw(g,
                                descriptions[i], cellX,
                                startY +
                                        itemHeight / 2 +
                                        XH.ty(34), 2);
                    }
                }
            }
        }
        super.paint(g);
    }

    public final void onResult(int id, Object data) {
        switch (id) {
            // Id 1000 comes from the select item and activates the current cell; id 1001 from exit
            // pauses the game and resets the loader's dirty state, then reaches the empty default;
            // other ids are ignored.
            case 1000:
                activateItem();
                return;
            case 1001:
                Game.getInstance().pause();
                BackgroundLoader.instance.resetDirty();
            default:
        }
    }

    private static void xSel(ScaledGraphics g) {
        if (instance != null) {
            // Before the background, XH receives the cell contents and the current layout whenever
            // the singleton exists; the background is painted in either case.
            XH.fix(instance.items,
                    instance.leftIds,
                    BoardPainter.dialogArray);
            XH.lay(instance.startX, instance.itemWidth,
                    instance.itemSpacing,
                    instance.startY, instance.itemHeight,
                    BackgroundLoader.mirrored);
        }
        BackgroundLoader.paintBackground(g);
    }

    // The frame and position arguments are not used; drawing goes through XH's own state.
    private static void xWd(ScaledGraphics g, int frameId, int x, int y, int a, int b) {
        XH.wd();
        // XH.od is optional; when set it is handed with XH.oq to PlayerState.xIn before XH.orc2
        // draws at XH.ox, XH.oy.
        if (XH.od != null) {
            PlayerState.xIn(XH.oq, XH.od);
        }
        XH.orc2(g, XH.ox, XH.oy, XH.oq);
    }

    /**
     * The chosen character on the board (BoardPainter.paint): its slot's four layers at (x, y),
     * drawn in the slots' order 3, 0, 1, 2. XH records these draws (48 frames) as the preview
     * that the character select replays.
     */
    public static void paintHero(ScaledGraphics g, int x, int y) {
        MainMenu m = instance;
        int i = 0;
        while (m != null && m.items != null && i < 3 && !selectedName.equals(m.items[i])) i++;
        if (m == null || m.items == null || i >= 3 || BoardPainter.dialogArray == null) return;
        // Layer ids in layer order 0 to 3, so ids[k % 4] pairs with PlayerState.xTb()[k % 4].
        int[] ids = {m.leftIds[i], m.midIds[i], m.rightIds[i], m.topIds[i]};
        XH.pos(x, y);
        for (int k = 0; k < 4; k++) XH.p(k, ids[k]);
        XH.on(true);
        try {
            // k runs 3 to 6, so k % 4 yields 3, 0, 1, 2; for example, k = 4 draws layer 0 from
            // leftIds.
            for (int k = 3; k < 7; k++) {
                int[] t = PlayerState.xTb()[k % 4];
                Enemy.Part f = BoardPainter.dialogArray[ids[k % 4]].frames[t[0]];
                Painter.draw(g, f.frameId, x + t[1] + f.offsetX, y - t[2] + f.offsetY, 0, 0);
            }
        } catch (RuntimeException e) {
        } finally {
            // A runtime exception in any layer skips the rest of that layer loop, and recording is
            // switched off here whether or not drawing finished.
            XH.on(false);
        }
    }
}
