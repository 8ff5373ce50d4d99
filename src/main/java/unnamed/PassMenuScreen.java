/*
 * Shows the battle-pass screen as a panel drawn over the board, with a level track of free and VIP
 * rewards on one tab and a task list on the other. All season data is read from the shared
 * SyncReader: show() resets the screen and requests the season, and refresh() runs after each pass
 * message to clamp the selection to the new data. Every frame, updateInput and paint both call
 * computeLayout first. Some values are only set while painting (arrow positions, detail and popup
 * line counts), so the next updateInput's hit and cursor bounds follow the last frame drawn.
 * Soft-key commands are rebuilt by updateCommands and handled in onResult.
 */
package unnamed;

public final class PassMenuScreen extends BaseScreen implements ResponseListener {
    /**
     * Single shared screen, created lazily by getInstance and reused on every open, so onEnter
     * must reset all state that matters.
     */
    private static PassMenuScreen instance;

    private static final int CMD_CLOSE = 5200;
    private static final int CMD_CLAIM = 5201;
    private static final int CMD_VIEW = 5202;
    private static final int CMD_VIEW_REWARD = 5204;
    private static final int CMD_VIEW_BACK = 5203;
    private static final int CMD_SELECT_REWARD = 5205;
    private static final int CMD_BUY_VIP = 5206;
    private static final int CMD_CONFIRM_BUY = 5207;
    /** The code of the "Vé Pass" entry in the board's game menu (BoardPainter.gameMenu). */
    public static final int CMD_OPEN = 5208;

    private static final int SCREEN_TAB_PASS = 0;
    private static final int SCREEN_TAB_ITEMS = 1;

    // Focus within the screen: tab header, grid/list, reward details
    private static final int MODE_SELECT = 0;
    private static final int MODE_REWARD = 1;
    private static final int MODE_TASK = 2;

    // Detail popup shown over the screen
    private static final int POPUP_NONE = 0;
    private static final int POPUP_REWARD = 1;
    private static final int POPUP_TASK = 2;

    /**
     * Holds both reward rows, with one item per level spaced cellPitch apart, so a hit index is
     * the level minus one.
     */
    private final ListScroller freeTrack = new ListScroller();
    /**
     * Scrolls the task rows on the second tab; its hit index is an index into sync.tasks.
     */
    private final ListScroller rewardList = new ListScroller();
    /**
     * Scrolls the wrapped detail lines under the track, 11 px per line.
     */
    private final ListScroller levelScroll = new ListScroller();
    /**
     * Scrolls the popup's lines, 12 px per line.
     */
    private final ListScroller taskList = new ListScroller();

    private int currentTab = 0;
    private int viewMode = 0;
    /**
     * One-based level, kept within 1..maxLevel by refresh and setSelectedLevel.
     */
    private int selectedLevel = 1;
    // 0 = free track, 1 = VIP track
    private byte selectedTrack = 0;
    /**
     * Index into sync.tasks, used by getSelectedTask, even though the name speaks of rewards.
     */
    private int rewardCursor;
    private int levelCursor;
    /**
     * Line count of the detail list, refreshed on every paint by drawRewardDetails and read by the
     * next updateInput.
     */
    private int levelCount;
    private int taskCursor;
    /**
     * Line count of the popup, refreshed on every paint by drawPopup and used to bound
     * setTaskCursor.
     */
    private int taskCount;
    /**
     * One of the POPUP_ values; while it is not POPUP_NONE, updateInput drives only the popup.
     */
    private int popupState;
    /**
     * Panel, track, list, info and popup boxes are recomputed by computeLayout on each input and
     * paint pass, so they follow screen size changes.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int trackX;
    private int trackY;
    private int trackWidth;
    private int trackHeight;
    private int cellSize;
    private int cellPitch;
    private int listX;
    private int listY;
    private int listWidth;
    private int listHeight;
    private int rowHeight;
    private int infoX;
    private int infoY;
    private int infoWidth;
    private int infoHeight;
    private int popupLeft;
    private int popupTop;
    private int popupWidth;
    private int popupHeight;
    /**
     * Tab arrow positions, written by drawTabHeader and hit-tested by updateInput.
     */
    private int prevTabX;
    private int nextTabX;
    private int tabY;

    /**
     * Asks drawRewardTrack to scroll the track once so the selected level is in view.
     */
    private boolean scrollPending;
    /**
     * Lets the first full sync jump to the player's current level; later messages keep the user's
     * choice while it is still valid.
     */
    private boolean justOpened;
    /**
     * Set after a key changes focus mode; while set, arrow key flags are cleared each frame until
     * all four keys are released, so the press that changed mode does not also act in the new
     * mode.
     */
    private boolean keyPending;

    private PassMenuScreen() {
    }

    public static PassMenuScreen getInstance() {
        if (instance == null) {
            instance = new PassMenuScreen();
        }
        return instance;
    }

    /**
     * Opens the pass screen over the board and asks the server for the season (pass packet 0);
     * its full sync (SyncReader type 0) ends the loading text.
     */
    public static void show() {
        // onEnter runs first so that sync.ready is true, and the loading text is drawn, before the
        // request goes out.
        getInstance().onEnter();
        ActionSender.getInstance().send((byte) 0, 0, (byte) 0);
    }

    public final void onEnter() {
        // Puts the reader into its loading state: paint shows the loading text while ready is set,
        // and input is ignored until a sync arrives with synced set and ready cleared.
        SyncReader sync = SyncReader.getInstance();
        sync.ready = true;
        sync.synced = false;
        sync.location = null;

        currentTab = SCREEN_TAB_PASS;
        viewMode = MODE_SELECT;
        selectedLevel = 1;
        selectedTrack = 0;
        rewardCursor = 0;
        levelCursor = 0;
        taskCursor = 0;
        popupState = POPUP_NONE;

        freeTrack.reset();
        rewardList.reset();
        levelScroll.reset();
        taskList.reset();

        scrollPending = true;
        justOpened = true;
        keyPending = false;
        // Only Close is offered until data arrives; updateCommands adds Select and View once a
        // season is synced.
        exitItem = new MenuItem2(getText("Đóng", "Close"), this, CMD_CLOSE, null);
        primaryItem = null;
        infoItem = null;
        MenuState.enter();
        super.onEnter();
    }

    /**
     * Called by SyncReader after each pass message. Not named update: BaseScreen.update runs every
     * frame, and this must run once per message.
     */
    public final void refresh() {
        SyncReader sync = SyncReader.getInstance();
        // A maxLevel of zero leaves the selection alone, so a season with no levels never clamps
        // selectedLevel to 0.
        if (sync.synced && sync.maxLevel > 0) {
            if (justOpened) {
                selectedLevel = sync.currentLevel > 0 ? sync.currentLevel : 1;
                justOpened = false;
            } else if (selectedLevel <= 0 || selectedLevel > sync.maxLevel) {
                selectedLevel = sync.currentLevel > 0 ? sync.currentLevel : 1;
            }
            if (selectedLevel > sync.maxLevel) {
                selectedLevel = sync.maxLevel;
            }
            scrollPending = true;
        }

        // Keeps rewardCursor inside the task list: with 3 tasks and a cursor of 5 it becomes 2.
        // With no tasks left, a task popup would show nothing, so it is closed.
        if (sync.tasks.size() == 0) {
            rewardCursor = 0;
            if (popupState == POPUP_TASK) {
                popupState = POPUP_NONE;
            }
        } else if (rewardCursor >= sync.tasks.size()) {
            rewardCursor = sync.tasks.size() - 1;
        }

        // A reward popup whose cell no longer has a reward, or any popup once the season is gone,
        // is closed before the commands are rebuilt.
        if (!sync.synced
                || (popupState == POPUP_REWARD && sync.getRewardAt(selectedLevel, selectedTrack) == null)) {
            popupState = POPUP_NONE;
        }
        updateCommands();
    }

    /** Ends every drag in progress, the board's and this screen's; done on leaving the screen. */
    public final void release() {
        // Called when the screen is closed, so a drag still held on any scroller does not carry
        // over to the board.
        BoardPainter.instance.release();
        freeTrack.release();
        rewardList.release();
        levelScroll.release();
        taskList.release();
    }

    public final void updateInput() {
        // The layout is recomputed before any hit test, because the scrollers and arrow boxes use
        // the current screen size.
        computeLayout();

        // While a popup is open it takes all input: only its line cursor moves, and the screen
        // below ignores taps and keys.
        if (popupState != POPUP_NONE) {
            ScrollHit hit = taskList.poll();
            if (hit.index >= 0 && hit.index < taskCount && (hit.held || hit.tapped)) {
                taskCursor = hit.index;
            }

            // Key flags are cleared once used so that one press moves the cursor by one line
            // rather than once per frame.
            if (BackgroundLoader.keyHeld[2]) {
                setTaskCursor(taskCursor - 1);
                BackgroundLoader.keyHeld[2] = false;
            } else if (BackgroundLoader.keyHeld[8]) {
                setTaskCursor(taskCursor + 1);
                BackgroundLoader.keyHeld[8] = false;
            }
            super.updateInput();
            return;
        }

        SyncReader sync = SyncReader.getInstance();
        // Input is handled only once a season is synced and loading has ended; otherwise only
        // BaseScreen's handling runs.
        if (sync.synced && !sync.ready) {
            // The arrow boxes are 18 by 24 at the positions drawTabHeader stored on the last
            // paint. BackgroundLoader.initialized is cleared after a hit so that one tap switches
            // the tab once.
            if (BackgroundLoader.initialized && BackgroundLoader.hitTest(prevTabX, tabY, 18, 24)) {
                setTab(currentTab - 1);
                BackgroundLoader.initialized = false;
            } else if (BackgroundLoader.initialized && BackgroundLoader.hitTest(nextTabX, tabY, 18, 24)) {
                setTab(currentTab + 1);
                BackgroundLoader.initialized = false;
            }

            if (currentTab == SCREEN_TAB_PASS) {
                ScrollHit hit = freeTrack.poll();
                // A held or tapped cell selects that level, and focus moves to the reward grid.
                if (hit.index >= 0 && hit.index < sync.maxLevel && (hit.held || hit.tapped)) {
                    int oldLevel = selectedLevel;
                    byte oldTrack = selectedTrack;
                    selectedLevel = hit.index + 1;
                    // The row comes from where the drag began: above trackY + cellSize + 2 is the
                    // free row. For example, with trackY 100 and cellSize 28, a press at y 129
                    // picks free and one at y 131 picks VIP, whose row starts at 131.
                    selectedTrack = BackgroundLoader.dragStartY < trackY + cellSize + 2 ? (byte) 0 : (byte) 1;
                    // The detail list is scrolled back to its top only when the cell really
                    // changed, so tapping the same cell again keeps the detail position.
                    if (oldLevel != selectedLevel || oldTrack != selectedTrack) {
                        resetLevelScroll();
                    }
                    viewMode = MODE_REWARD;
                    updateCommands();
                }
                // A tap in the detail box moves focus there, with levelCount taken from the last
                // paint.
                ScrollHit detailHit = levelScroll.poll();
                if (detailHit.index >= 0 && detailHit.index < levelCount
                        && (detailHit.held || detailHit.tapped)) {
                    levelCursor = detailHit.index;
                    viewMode = MODE_TASK;
                }
            } else {
                ScrollHit hit = rewardList.poll();
                if (hit.index >= 0 && hit.index < sync.tasks.size() && (hit.held || hit.tapped)) {
                    rewardCursor = hit.index;
                    viewMode = MODE_REWARD;
                    updateCommands();
                }
            }

            // Arrow flags are discarded for as long as the key that changed mode is still pressed.
            if (keyPending) {
                clearKeyFlags();
                if (!BackgroundLoader.keyPressed[2] && !BackgroundLoader.keyPressed[4]
                        && !BackgroundLoader.keyPressed[6] && !BackgroundLoader.keyPressed[8]) {
                    keyPending = false;
                }
            } else if (viewMode == MODE_SELECT) {
                if (BackgroundLoader.keyHeld[4]) {
                    setTab(currentTab - 1);
                    BackgroundLoader.keyHeld[4] = false;
                } else if (BackgroundLoader.keyHeld[6]) {
                    setTab(currentTab + 1);
                    BackgroundLoader.keyHeld[6] = false;
                } else if (BackgroundLoader.keyHeld[8]) {
                    viewMode = MODE_REWARD;
                    armKeyPress();
                    updateCommands();
                }
            } else if (viewMode == MODE_TASK) {
                if (BackgroundLoader.keyHeld[2]) {
                    if (levelCursor <= 0) {
                        levelCursor = 0;
                        viewMode = MODE_REWARD;
                        armKeyPress();
                    } else {
                        setLevelCursor(levelCursor - 1);
                        BackgroundLoader.keyHeld[2] = false;
                    }
                } else if (BackgroundLoader.keyHeld[8]) {
                    setLevelCursor(levelCursor + 1);
                    BackgroundLoader.keyHeld[8] = false;
                }
            } else if (currentTab == SCREEN_TAB_PASS) {
                if (BackgroundLoader.keyHeld[4]) {
                    if (selectedLevel > 1) {
                        setSelectedLevel(selectedLevel - 1);
                    }
                    BackgroundLoader.keyHeld[4] = false;
                } else if (BackgroundLoader.keyHeld[6]) {
                    if (selectedLevel < sync.maxLevel) {
                        setSelectedLevel(selectedLevel + 1);
                    }
                    BackgroundLoader.keyHeld[6] = false;
                }

                if (BackgroundLoader.keyHeld[2]) {
                    // Key 2 from the free row leaves the grid for the tab header; from the VIP row
                    // it only switches to the free row.
                    if (selectedTrack == 0) {
                        viewMode = MODE_SELECT;
                        armKeyPress();
                    } else {
                        selectedTrack = 0;
                        resetLevelScroll();
                        BackgroundLoader.keyHeld[2] = false;
                    }
                    updateCommands();
                } else if (BackgroundLoader.keyHeld[8]) {
                    // Key 8 on the VIP row does nothing, because there is no row below it.
                    if (selectedTrack == 0) {
                        selectedTrack = 1;
                        resetLevelScroll();
                        updateCommands();
                    }
                    BackgroundLoader.keyHeld[8] = false;
                }
            } else if (BackgroundLoader.keyHeld[2]) {
                if (rewardCursor <= 0) {
                    rewardCursor = 0;
                    viewMode = MODE_SELECT;
                    armKeyPress();
                } else {
                    setRewardCursor(rewardCursor - 1, sync.tasks.size());
                    BackgroundLoader.keyHeld[2] = false;
                }
                updateCommands();
            } else if (BackgroundLoader.keyHeld[8]) {
                setRewardCursor(rewardCursor + 1, sync.tasks.size());
                updateCommands();
                BackgroundLoader.keyHeld[8] = false;
            }
        }

        super.updateInput();
    }

    public final void paint(ScaledGraphics g) {
        // The board is painted first, so the panel appears on top of it. Origin and clip are then
        // reset to the full screen, since the board may leave them changed.
        BoardPainter.instance.paint(g);
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(0, 0, BackgroundLoader.screenWidth, BackgroundLoader.screenHeight);
        computeLayout();
        GameState.drawPanel(panelX, panelY, panelWidth, panelHeight, g);

        SyncReader sync = SyncReader.getInstance();
        // During loading only the header and the loading text are drawn.
        if (sync.ready) {
            drawTabHeader(g);
            Renderers.fontDrawer.draw(g, getText("Đang tải vé Pass...", "Loading Pass..."),
                    panelX + panelWidth / 2, panelY + panelHeight / 2 - 8, 2);
            super.paint(g);
            return;
        }

        // Not synced after loading means there is no season. The server's location text is shown
        // if present, or a default message otherwise, wrapped to the panel and centred vertically:
        // with 3 lines the first one starts 18 px above the middle, and each line is 13 px lower.
        if (!sync.synced) {
            String message = sync.location;
            drawTabHeader(g);
            if (message == null || message.length() == 0) {
                message = getText("Hiện chưa có mùa Pass đang mở.", "There is no active Pass season.");
            }
            String[] lines = Renderers.textDrawer.wrap(message, panelWidth - 28);
            int lineY = panelY + panelHeight / 2 - lines.length * 6;
            for (int i = 0; i < lines.length; i++) {
                Renderers.textDrawer.draw(g, lines[i], panelX + panelWidth / 2, lineY, 2);
                lineY += 13;
            }
            super.paint(g);
            return;
        }

        drawTabHeader(g);
        int barX = panelX + 7;
        int barY = panelY + 32;
        int barWidth = panelWidth - 14;
        int fillMax = barWidth - 2;
        // EXP within the current level is totalExp modulo expPerLevel, and the bar is shown full
        // at the top level. For example, with expPerLevel 1000 and totalExp 2350 this gives 350,
        // and with a 161 px bar (fillMax 159) the fill is 350*159/1000 = 55 px.
        long exp = 0L;
        if (sync.expPerLevel > 0) {
            if (sync.currentLevel >= sync.maxLevel) {
                exp = sync.expPerLevel;
            } else {
                exp = sync.totalExp % sync.expPerLevel;
            }
        }
        // The value is clamped to 0..expPerLevel so the fill never goes past the bar or below
        // zero; a non-positive expPerLevel gives an empty bar and avoids dividing by zero.
        if (exp < 0L) {
            exp = 0L;
        }
        if (sync.expPerLevel > 0 && exp > sync.expPerLevel) {
            exp = sync.expPerLevel;
        }
        int fillWidth = sync.expPerLevel <= 0 ? 0 : (int) (exp * fillMax / sync.expPerLevel);
        g.setColor(2105376);
        g.fillRect(barX, barY, barWidth, 12);
        g.setColor(3394560);
        g.fillRect(barX + 1, barY + 1, fillWidth, 10);
        g.setColor(13948116);
        g.drawRect(barX, barY, barWidth, 12);
        // The label is shortened with "..." to fit 6 px inside the bar.
        String expText = getText(new StringBuffer("EXP ")
                .append(sync.currentLevel).append(": ")
                .append(TextUtil.valueOf(String.valueOf(exp))).append("/")
                .append(TextUtil.valueOf(String.valueOf(sync.expPerLevel)))
                .toString(), barWidth - 6, Renderers.textDrawer);
        Renderers.textDrawer.draw(g, expText, panelX + panelWidth / 2, barY + 1, 2);

        if (currentTab == SCREEN_TAB_PASS) {
            drawRewardTrack(g, sync);
            drawRewardDetails(g, sync);
        } else {
            drawTaskList(g, sync);
        }
        // The origin and clip are reset after the tab content so that the popup is placed in
        // screen coordinates, whatever the scrollers left behind.
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(0, 0, BackgroundLoader.screenWidth, BackgroundLoader.screenHeight);

        // The popup is drawn after the panel so it covers it, and super.paint draws last.
        if (popupState != POPUP_NONE) {
            drawPopup(g, sync);
            g.translate(-g.getOriginX(), -g.getOriginY());
            g.setClip(0, 0, BackgroundLoader.screenWidth, BackgroundLoader.screenHeight);
        }
        super.paint(g);
    }

    public final void onResult(int commandId, Object result) {
        if (commandId == CMD_CLOSE) {
            // Closing leaves the menu state, ends any drags, and hands control back to the board
            // screen.
            MenuState.leave();
            release();
            BoardPainter.instance.onEnter();
            return;
        }
        if (commandId == CMD_CLAIM) {
            SyncReader sync = SyncReader.getInstance();
            // A claimed cell shows the already-claimed message before anything else, so no request
            // is sent for it.
            if (sync.isClaimed(selectedLevel, selectedTrack)) {
                showAlreadyClaimed();
                return;
            }
            // Only a reward that getClaimableReward returns is sent, as pass packet 3 with the
            // reward's id; any other cell only gets a notice.
            ActionEntry reward = sync.getClaimableReward(selectedLevel, selectedTrack);
            if (reward != null) {
                ActionSender.getInstance().send((byte) 3, reward.id, (byte) 0);
                return;
            }
            EventReporter.report(getText("Chưa có phần thưởng có thể nhận.", "No reward is ready to claim."));
            return;
        }
        if (commandId == CMD_SELECT_REWARD) {
            SyncReader sync = SyncReader.getInstance();
            // Select opens a command menu with Claim, plus Unlock VIP while the player lacks full
            // access.
            SyncVector menu = new SyncVector();
            menu.addElement(new MenuItem2(getText("Nhận", "Claim"), this, CMD_CLAIM, null));
            if (!sync.fullAccess) {
                menu.addElement(new MenuItem2(getText("Mở Pass VIP", "Unlock VIP Pass"),
                        this, CMD_BUY_VIP, null));
            }
            BackgroundLoader.commandQueue.setItems(menu);
            return;
        }
        if (commandId == CMD_BUY_VIP) {
            SyncReader sync = SyncReader.getInstance();
            // Buying is refused with a notice when there is no season, VIP is already unlocked, or
            // no positive price is set; otherwise a confirmation showing the formatted price is
            // opened.
            if (!sync.synced) {
                EventReporter.report(getText("Hiện chưa có mùa Pass đang mở.", "No Pass season is active."));
                return;
            }
            if (sync.fullAccess) {
                EventReporter.report(getText("Bạn đã mở Pass VIP rồi.", "VIP Pass is already unlocked."));
                return;
            }
            if (sync.vipPrice <= 0) {
                EventReporter.report(getText("Mùa Pass chưa cấu hình giá VIP.", "VIP Pass price is not configured."));
                return;
            }
            String price = TextUtil.valueOf(String.valueOf(sync.vipPrice));
            BackgroundLoader.showMessageWithParts(
                    getText("Mở Pass VIP với giá ", "Unlock VIP Pass for ") + price + " VND?",
                    new MenuItem2(getText("Mở", "Unlock"), this, CMD_CONFIRM_BUY, null),
                    new MenuItem2(LocaleStrings.cancel, BackgroundLoader.instance, 8882, null));
            return;
        }
        if (commandId == CMD_CONFIRM_BUY) {
            // keyTarget is cleared so the confirmation stops taking keys before the purchase
            // packet (5, flag 1) is sent.
            BackgroundLoader.keyTarget = null;
            ActionSender.getInstance().send((byte) 5, 0, (byte) 1);
            return;
        }
        if (commandId == CMD_VIEW) {
            SyncReader sync = SyncReader.getInstance();
            // The task popup opens only on the task tab with a valid task under rewardCursor; its
            // line cursor starts again at the top.
            if (currentTab == SCREEN_TAB_ITEMS && getSelectedTask(sync) != null) {
                popupState = POPUP_TASK;
                resetTaskList();
                updateCommands();
            }
            return;
        }
        if (commandId == CMD_VIEW_REWARD) {
            SyncReader sync = SyncReader.getInstance();
            if (currentTab == SCREEN_TAB_PASS && sync.getRewardAt(selectedLevel, selectedTrack) != null) {
                popupState = POPUP_REWARD;
                resetTaskList();
                updateCommands();
            }
            return;
        }
        // Closing a popup returns focus to the grid or list it was opened from, and updateCommands
        // brings back the normal Close.
        if (commandId == CMD_VIEW_BACK) {
            popupState = POPUP_NONE;
            resetTaskList();
            viewMode = MODE_REWARD;
            updateCommands();
        }
    }

    /**
     * Static so it can be shown without an open screen; language 0 picks the Vietnamese text.
     */
    public static void showAlreadyClaimed() {
        String message = LocaleStrings.language == 0 ? "Bạn đã nhận quà này rồi" : "You already claimed this reward.";
        BackgroundLoader.showCenteredMessage(message, 8882);
    }

    private void computeLayout() {
        // The panel is 175 by 200, or 126 by 160 when the screen is 128 wide or at most 208 tall.
        // BackgroundLoader.unused widens it to 310, centred on the board width.
        panelWidth = 175;
        panelHeight = 200;
        if (BackgroundLoader.screenWidth == 128 || BackgroundLoader.screenHeight <= 208) {
            panelWidth = 126;
            panelHeight = 160;
        }

        panelX = BackgroundLoader.centerX - panelWidth / 2;
        panelY = BackgroundLoader.centerY - panelHeight / 2;
        if (BackgroundLoader.screenHeight <= 250) {
            panelY -= 10;
        }
        if (BackgroundLoader.unused) {
            panelWidth = 310;
            panelX = BoardPainter.boardWidth / 2 - panelWidth / 2;
        }
        // Top clamps: never above -10, and not above 0 on screens taller than 208, while a
        // 208-tall screen keeps at least 10.
        if (panelY < -10) {
            panelY = -10;
        }
        if (BackgroundLoader.screenHeight > 208 && panelY < 0) {
            panelY = 0;
        }
        if (BackgroundLoader.screenHeight == 208 && panelY < 10) {
            panelY = 10;
        }

        // Cells are 28 px on larger screens and 20 px otherwise, with a 2 px pitch gap. The track
        // holds two rows plus a 3 px gap and 2 px of slack: 61 px high for 28 px cells.
        cellSize = BackgroundLoader.screenWidth != 128 && BackgroundLoader.screenHeight > 208 ? 28 : 20;
        cellPitch = cellSize + 2;
        trackX = panelX + 34;
        trackY = panelY + 49;
        trackWidth = panelWidth - 40;
        trackHeight = (cellSize << 1) + 5;

        // The task list starts where the track starts, because the two tabs never show both at
        // once.
        listX = panelX + 6;
        listY = trackY;
        listWidth = panelWidth - 12;
        listHeight = panelY + panelHeight - listY - 6;
        // The 126 by 160 small panel uses shorter 36 px task rows.
        rowHeight = panelHeight == 160 ? 36 : 40;

        infoX = panelX + 6;
        infoY = trackY + trackHeight + 5;
        infoWidth = panelWidth - 12;
        infoHeight = panelY + panelHeight - infoY - 5;
        // The detail box is kept at least 35 px tall even if it then runs past the panel bottom.
        if (infoHeight < 35) {
            infoHeight = 35;
        }

        // The popup is 120 by 120, 18 px taller when mirrored with soft keys shown, shrunk to
        // leave 4 px on small screens, centred on the board, and kept 2 px from the top-left edge.
        popupWidth = 120;
        popupHeight = 120;
        if (BackgroundLoader.mirrored && !BackgroundLoader.softKeysHidden) {
            popupHeight += 18;
        }
        if (popupWidth > BackgroundLoader.screenWidth - 4) {
            popupWidth = BackgroundLoader.screenWidth - 4;
        }
        if (popupHeight > BackgroundLoader.screenHeight - 4) {
            popupHeight = BackgroundLoader.screenHeight - 4;
        }
        popupLeft = BoardPainter.boardWidth / 2 - popupWidth / 2;
        popupTop = BoardPainter.boardHeight / 2 - popupHeight / 2;
        if (popupLeft < 2) {
            popupLeft = 2;
        }
        if (popupTop < 2) {
            popupTop = 2;
        }
    }

    /**
     * Clears the current arrow flags and sets keyPending, so updateInput keeps ignoring arrows
     * until all of them are released.
     */
    private void armKeyPress() {
        keyPending = true;
        clearKeyFlags();
    }

    private static void clearKeyFlags() {
        BackgroundLoader.keyHeld[2] = false;
        BackgroundLoader.keyHeld[4] = false;
        BackgroundLoader.keyHeld[6] = false;
        BackgroundLoader.keyHeld[8] = false;
    }

    private void drawTabHeader(ScaledGraphics g) {
        String title = currentTab == SCREEN_TAB_ITEMS ? getText("Nhiệm vụ", "Tasks")
                : getText("Vé Pass", "Pass");
        // The title box is the text width plus 22 px, centred in the panel.
        int width = Renderers.fontDrawer.width(title) + 22;
        int x = panelX + (panelWidth - width) / 2;
        int y = panelY + 4;

        // These arrow positions are what updateInput hit-tests, so they must stay in step with
        // the sprites drawn below.
        prevTabX = x - 22;
        nextTabX = x + width + 4;
        tabY = y;

        g.setColor(GameState.HIGHLIGHT);
        g.fillRoundRect(x, y, width, 24, 6, 6);
        // A darker border marks the header as focused in MODE_SELECT.
        g.setColor(viewMode == MODE_SELECT ? GameState.BLACK : GameState.SHADOW);
        g.drawRoundRect(x, y, width, 24, 6, 6);

        Renderers.fontDrawer.draw(g, title, panelX + panelWidth / 2, y + 5, 2);

        // Arrows are drawn only while the header is focused, or always when mirrored. For 4 of
        // every 8 frames they sit 2 px further out, which makes them pulse.
        if (viewMode == MODE_SELECT || BackgroundLoader.mirrored) {
            int pulse = BackgroundLoader.frameCounter % 8 <= 3 ? 2 : 0;
            Painter.drawSprite(g, 989, prevTabX + 9 - pulse, y + 12, 2, Anchor.TOP_LEFT);
            Painter.drawSprite(g, 989, nextTabX + 9 + pulse, y + 12, 0, Anchor.TOP_LEFT);
        }
    }

    private void drawRewardTrack(ScaledGraphics g, SyncReader sync) {
        // Row labels sit left of the track, one level with each row.
        Renderers.symbolDrawer.draw(g, "Free", panelX + 18, trackY + cellSize / 2 - 4, 2);
        Renderers.badgeDrawer.draw(g, "VIP", panelX + 18,
                trackY + cellSize + 3 + cellSize / 2 - 4, 2);

        // The scroller is set up again every paint, because maxLevel and cellPitch can change with
        // a new sync or screen size.
        freeTrack.setup(sync.maxLevel, cellPitch, trackX, trackY, trackWidth, trackHeight, false, 1);
        // The one-time scroll puts the selected level at the left edge: level 5 with a 30 px pitch
        // gives an offset of 120.
        if (scrollPending) {
            freeTrack.setOffset((selectedLevel - 1) * cellPitch);
            scrollPending = false;
        }
        freeTrack.draw(g);

        // Each level draws a free cell at trackY and a VIP cell cellSize + 3 below it, which
        // matches the row split used in updateInput.
        for (int level = 1; level <= sync.maxLevel; level++) {
            int cellX = trackX + (level - 1) * cellPitch;
            drawRewardCell(g, sync, level, (byte) 0, cellX, trackY);
            drawRewardCell(g, sync, level, (byte) 1, cellX, trackY + cellSize + 3);
        }

        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(0, 0, BackgroundLoader.screenWidth, BackgroundLoader.screenHeight);
    }

    private void drawRewardCell(ScaledGraphics g, SyncReader sync, int level, byte track,
            int x, int y) {
        ActionEntry reward = sync.getRewardAt(level, track);
        // A level above the player's current level is blocked, and a VIP cell stays locked until
        // fullAccess is set.
        boolean blocked = level > sync.currentLevel;
        boolean lockedVip = track == 1 && !sync.fullAccess;
        boolean claimed = sync.isClaimed(level, track);

        // The fill shows no reward, claimed, or available; a blocked or locked cell overrides all
        // three with one shared fill.
        int fill = reward == null ? 2631720 : claimed ? 2249516 : 17481;
        if (blocked || lockedVip) {
            fill = 2105376;
        }

        g.setColor(fill);
        g.fillRect(x, y, cellSize, cellSize);
        Painter.drawSprite(g, 154, x + cellSize / 2, y + cellSize / 2, 0, 3);

        g.setColor(track == 1 ? 16766720 : 11908533);
        g.drawRect(x, y, cellSize, cellSize);

        // A positive count is used as an item id to find an icon. Any exception from the lookup
        // draws "?", and no icon found draws nothing. A reward without a count shows "$", and an
        // empty cell shows "-".
        if (reward != null && reward.count > 0) {
            try {
                IconImage icon = ItemRegistry.find((short) reward.count);
                if (icon != null) {
                    Painter.drawSprite(g, icon.image, x + cellSize / 2, y + cellSize / 2, 0, Anchor.CENTER);
                }
            } catch (Exception e) {
                Renderers.symbolDrawer.draw(g, "?", x + cellSize / 2, y + cellSize / 2 - 4, 2);
            }
        } else if (reward != null) {
            Renderers.badgeDrawer.draw(g, "$", x + cellSize / 2, y + cellSize / 2 - 4, 2);
        } else {
            Renderers.dashDrawer.draw(g, "-", x + cellSize / 2, y + cellSize / 2 - 4, 2);
        }

        if (!blocked && !lockedVip) {
            if (claimed) {
                Renderers.checkDrawer.draw(g, "OK", x + cellSize - 2, y + cellSize - 10, 1);
            }
        } else {
            // Cross over cells that cannot be claimed yet
            g.setColor(13041664);
            g.drawRectOutline(x + 3, y + 3, x + cellSize - 3, y + cellSize - 3);
            g.drawRectOutline(x + cellSize - 3, y + 3, x + 3, y + cellSize - 3);
        }

        // The selection outline is drawn only in grid focus, so it disappears when focus is in the
        // header or the details.
        if (viewMode == MODE_REWARD && level == selectedLevel && track == selectedTrack) {
            g.setColor(16777215);
            g.drawRect(x + 1, y + 1, cellSize - 2, cellSize - 2);
        }

        // The level number is drawn last, so it stays readable over the icon and the cross.
        Renderers.textDrawer.draw(g, String.valueOf(level), x + 3, y + 2, 0);
    }

    private void drawRewardDetails(ScaledGraphics g, SyncReader sync) {
        g.setColor(5915392);
        g.fillRect(infoX, infoY, infoWidth, infoHeight);
        g.setColor(viewMode == MODE_TASK ? 16777215 : 13948116);
        g.drawRect(infoX, infoY, infoWidth, infoHeight);

        // The line count is refreshed every paint and the cursor clamped, so the next updateInput
        // bounds detail hits by what was drawn.
        SyncVector entries = buildLevelList(sync, infoWidth - 10);
        levelCount = entries.size();
        if (levelCursor >= levelCount) {
            levelCursor = levelCount > 0 ? levelCount - 1 : 0;
        }

        int itemX = infoX + 5;
        int itemY = infoY + 4;
        int itemWidth = infoWidth - 10;
        int itemHeight = infoHeight - 8;

        // A line step of 11 matches the offset used by setLevelCursor.
        levelScroll.setup(levelCount, 11, itemX, itemY, itemWidth, itemHeight, true, 1);
        levelScroll.draw(g);

        for (int i = 0; i < entries.size(); i++) {
            TextLine item = (TextLine) entries.elementAt(i);
            Renderers renderer = item.renderer;
            renderer.draw(g, item.label, itemX, itemY + i * 11, 0);
        }

        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(0, 0, BackgroundLoader.screenWidth, BackgroundLoader.screenHeight);
    }

    private SyncVector buildLevelList(SyncReader sync, int width) {
        SyncVector lines = new SyncVector();
        // Unlike the other labels, "Premium" is not translated.
        String trackName = selectedTrack == 1 ? "Premium" : getText("Miễn phí", "Free");
        addWrapped(lines,
                new StringBuffer("Level ").append(selectedLevel).append(" - ").append(trackName).toString(),
                Renderers.symbolDrawer, width);

        boolean found = false;
        // Every enabled reward entry for the selected level and track adds its description lines,
        // or "- name" when it has none. "No reward" appears only when nothing matched.
        for (int i = 0; i < sync.rewards.size(); i++) {
            ActionEntry entry = (ActionEntry) sync.rewards.elementAt(i);
            if (entry.enabled && entry.level == selectedLevel && entry.track == selectedTrack) {
                found = true;
                SyncVector descriptionLines = entry.getDescriptionLines();
                if (descriptionLines.size() == 0) {
                    addWrapped(lines, new StringBuffer("- ").append(entry.name).toString(),
                            Renderers.greenDrawer, width);
                } else {
                    for (int j = 0; j < descriptionLines.size(); j++) {
                        addWrapped(lines, (String) descriptionLines.elementAt(j), Renderers.greenDrawer, width);
                    }
                }
            }
        }
        if (!found) {
            addWrapped(lines, getText("Không có phần thưởng", "No reward"), Renderers.dashDrawer, width);
        }

        // The status checks run in order, and the first match wins: a level above the player's
        // shows the level requirement even on a locked VIP cell, and "Claimed" is reached only
        // when every other case fails.
        ActionEntry reward = sync.getRewardAt(selectedLevel, selectedTrack);
        String status;
        Renderers statusFont;
        if (reward == null) {
            status = getText("Chưa cấu hình phần thưởng", "Reward is not configured");
            statusFont = Renderers.dashDrawer;
        } else if (selectedLevel > sync.currentLevel) {
            status = new StringBuffer()
                    .append(getText("Cần đạt cấp Pass ", "Requires Pass level ")).append(selectedLevel).toString();
            statusFont = Renderers.warningDrawer;
        } else if (selectedTrack == 1 && !sync.fullAccess) {
            status = getText("Chưa mở vé Premium", "Premium Pass is locked");
            statusFont = Renderers.warningDrawer;
        } else if (sync.getClaimableReward(selectedLevel, selectedTrack) != null) {
            status = getText("Có thể nhận", "Ready to claim");
            statusFont = Renderers.labelDrawer;
        } else {
            status = getText("Đã nhận", "Claimed");
            statusFont = Renderers.greenDrawer;
        }
        addWrapped(lines, status, statusFont, width);
        return lines;
    }

    private static void addWrapped(SyncVector lines, String text, Renderers renderer, int width) {
        // One TextLine is added per wrapped piece, so each list line maps to one scroller row.
        String[] parts = renderer.wrap(text, width);
        for (int i = 0; i < parts.length; i++) {
            lines.addElement(new TextLine(parts[i], renderer, (byte) 0));
        }
    }

    private void drawTaskList(ScaledGraphics g, SyncReader sync) {
        // With no tasks the list scroller is not set up, and a single notice is drawn instead.
        if (sync.tasks.size() == 0) {
            Renderers.dashDrawer.draw(g, getText("Chưa có nhiệm vụ", "No tasks"),
                    panelX + panelWidth / 2, listY + 18, 2);
            return;
        }
        rewardList.setup(sync.tasks.size(), rowHeight, listX, listY, listWidth, listHeight, true, 1);
        rewardList.draw(g);

        for (int i = 0; i < sync.tasks.size(); i++) {
            PassTask task = (PassTask) sync.tasks.elementAt(i);
            int rowY = listY + i * rowHeight;
            boolean selected = viewMode == MODE_REWARD && i == rewardCursor;
            int rowWidth = listWidth - 1;
            if (selected) {
                g.setColor(GameState.HIGHLIGHT);
                g.fillRect(listX, rowY, rowWidth, rowHeight - 2);
            }
            g.setColor(selected ? GameState.BLACK : GameState.SHADOW);
            g.drawRect(listX, rowY, rowWidth, rowHeight - 2);

            // Reset types 1, 2 and 3 get their own labels, and any other value is shown as a
            // one-time task.
            byte resetType = task.resetType;
            String resetLabel = resetType == 1 ? getText("Ngày", "Daily")
                    : resetType == 2 ? getText("Tuần", "Weekly")
                    : resetType == 3 ? getText("Mùa", "Season")
                    : getText("Một lần", "Once");
            int resetWidth = Renderers.labelDrawer.width(resetLabel);
            // The title is cut to leave the right-aligned reset label 12 px of room.
            String title = getText(task.title, rowWidth - resetWidth - 12, Renderers.symbolDrawer);
            Renderers titleFont = task.completed ? Renderers.checkDrawer : Renderers.symbolDrawer;
            titleFont.draw(g, title, listX + 4, rowY + 3, 0);
            Renderers.labelDrawer.draw(g, resetLabel, listX + rowWidth - 4, rowY + 3, 1);

            // A required count of 0 or less is treated as 1 so the division cannot fail, and
            // progress is clamped into 0..required. For example, 3 of 10 on a 155 px bar fills
            // 3*153/10 = 45 px, computed in long.
            int required = task.required > 0 ? task.required : 1;
            int progress = task.progress;
            if (progress < 0) {
                progress = 0;
            }
            if (progress > required) {
                progress = required;
            }
            int barX = listX + 4;
            int barY = rowY + 15;
            int barWidth = rowWidth - 8;
            int fillWidth = (int) ((long) progress * (barWidth - 2) / required);
            g.setColor(GameState.HIGHLIGHT);
            g.fillRect(barX, barY, barWidth, 6);
            g.setColor(task.completed ? 3394560 : GameState.SHADOW);
            g.fillRect(barX + 1, barY + 1, fillWidth, 4);
            g.setColor(GameState.SHADOW);
            g.drawRect(barX, barY, barWidth, 6);

            // The text shows the clamped progress over the raw required value, or a completed
            // label instead.
            int textY = rowY + rowHeight - 14;
            String progressText = new StringBuffer().append(progress).append("/")
                    .append(task.required).toString();
            if (task.completed) {
                progressText = getText("Hoàn thành", "Completed");
            }
            Renderers.textDrawer.draw(g, progressText, listX + 4, textY, 0);
            Renderers.greenDrawer.draw(g,
                    new StringBuffer("+").append(TextUtil.valueOf(String.valueOf(task.exp))).append(" EXP").toString(),
                    listX + rowWidth - 4, textY, 1);
        }

        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(0, 0, BackgroundLoader.screenWidth, BackgroundLoader.screenHeight);
    }

    private void drawPopup(ScaledGraphics g, SyncReader sync) {
        g.setColor(0);
        // A black frame, a 1 px border and the background are drawn in that order, each one
        // smaller than the last.
        g.fillRect(popupLeft - 2, popupTop - 2, popupWidth + 5, popupHeight + 5);
        g.setColor(13606712);
        g.drawRect(popupLeft - 1, popupTop - 1, popupWidth + 2, popupHeight + 2);
        g.setColor(GameState.POPUP_BG);
        g.fillRect(popupLeft, popupTop, popupWidth, popupHeight);

        SyncVector lines;
        if (popupState == POPUP_TASK) {
            PassTask task = getSelectedTask(sync);
            lines = new SyncVector();
            if (task == null) {
                addPopupLine(lines, getText("Không tìm thấy nhiệm vụ.", "Task not found."),
                        Renderers.warningDrawer);
            } else {
                addPopupLine(lines, task.title, Renderers.symbolDrawer);
                addPopupLine(lines, getText("Mô tả:", "Description:"), Renderers.labelDrawer);
                addPopupLine(lines,
                        task.description != null && task.description.length() != 0
                        ? task.description
                        : getText("Không có mô tả.", "No description."),
                        Renderers.textDrawer);
                addPopupLine(lines,
                        new StringBuffer().append(getText("EXP Pass: ", "Pass EXP: "))
                        .append(TextUtil.valueOf(String.valueOf(task.exp))).toString(),
                        Renderers.greenDrawer);
                byte resetType = task.resetType;
                addPopupLine(lines,
                        new StringBuffer().append(getText("Chu kỳ: ", "Reset: "))
                        .append(resetType == 1 ? getText("Hằng ngày", "Daily")
                        : resetType == 2 ? getText("Hằng tuần", "Weekly")
                        : resetType == 3 ? getText("Theo mùa", "Season")
                        : getText("Không đặt lại", "No reset")).toString(),
                        Renderers.labelDrawer);
                addPopupLine(lines,
                        new StringBuffer().append(getText("Yêu cầu: ", "Required: "))
                        .append(TextUtil.valueOf(String.valueOf(task.required))).toString(),
                        Renderers.textDrawer);
                addPopupLine(lines,
                        new StringBuffer().append(getText("Tối đa mỗi chu kỳ: ", "Max per reset: "))
                        .append(TextUtil.valueOf(String.valueOf(task.maxPerReset))).toString(),
                        Renderers.textDrawer);
                addPopupLine(lines,
                        new StringBuffer().append(getText("Tiến độ: ", "Progress: "))
                        .append(TextUtil.valueOf(String.valueOf(task.progress)))
                        .append("/")
                        .append(TextUtil.valueOf(String.valueOf(task.required))).toString(),
                        task.completed ? Renderers.greenDrawer : Renderers.textDrawer);
            }
        } else {
            // The reward popup reuses the detail list's lines, wrapped to the popup width.
            lines = buildLevelList(sync, popupWidth - 14);
        }

        // taskCount is refreshed every paint, and the cursor is clamped, so setTaskCursor in the
        // next updateInput uses the number of lines just drawn.
        taskCount = lines.size();
        if (taskCursor >= taskCount) {
            taskCursor = taskCount > 0 ? taskCount - 1 : 0;
        }

        int itemX = popupLeft + 7;
        int itemY = popupTop + 6;
        int itemWidth = popupWidth - 14;
        int itemHeight = popupHeight - 12;

        // A line step of 12 matches the offset used by setTaskCursor.
        taskList.setup(taskCount, 12, itemX, itemY, itemWidth, itemHeight, true, 1);
        taskList.draw(g);

        for (int i = 0; i < lines.size(); i++) {
            TextLine item = (TextLine) lines.elementAt(i);
            Renderers renderer = item.renderer;
            renderer.draw(g, item.label, itemX, itemY + i * 12, 0);
        }

        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(0, 0, BackgroundLoader.screenWidth, BackgroundLoader.screenHeight);
    }

    private void addPopupLine(SyncVector lines, String text, Renderers renderer) {
        // Wraps to the same width that drawPopup uses for the popup text area.
        String[] parts = renderer.wrap(text, popupWidth - 14);
        for (int i = 0; i < parts.length; i++) {
            lines.addElement(new TextLine(parts[i], renderer, (byte) 0));
        }
    }

    private void setTab(int tab) {
        // With two tabs, stepping past either end wraps to the other: -1 becomes 1 and 2 becomes
        // 0. Focus always goes back to the header.
        if (tab < 0) {
            tab = 1;
        } else if (tab >= 2) {
            tab = 0;
        }
        currentTab = tab;
        viewMode = MODE_SELECT;
        updateCommands();
    }

    private void setSelectedLevel(int level) {
        SyncReader sync = SyncReader.getInstance();
        // The level is clamped to 1..maxLevel. The detail list scrolls back to its top only on a
        // real change, and the track scrolls so the level is at its left edge.
        if (level <= 0) {
            level = 1;
        }
        if (level > sync.maxLevel) {
            level = sync.maxLevel;
        }
        if (selectedLevel != level) {
            resetLevelScroll();
        }
        selectedLevel = level;
        freeTrack.setOffset((selectedLevel - 1) * cellPitch);
        updateCommands();
    }

    private void setLevelCursor(int index) {
        // The cursor is clamped to the last painted line count, and the detail list scrolls so
        // that line is at the top.
        if (levelCount <= 0) {
            levelCursor = 0;
            return;
        }
        if (index < 0) {
            index = 0;
        } else if (index >= levelCount) {
            index = levelCount - 1;
        }
        levelCursor = index;
        levelScroll.setOffset(levelCursor * 11);
    }

    private void resetLevelScroll() {
        levelCursor = 0;
        levelScroll.reset();
    }

    /**
     * The same clamp as the other cursors, but the count is passed in and each row is rowHeight
     * tall.
     */
    private void setRewardCursor(int index, int count) {
        if (count <= 0) {
            rewardCursor = 0;
            return;
        }
        if (index < 0) {
            index = 0;
        } else if (index >= count) {
            index = count - 1;
        }
        rewardCursor = index;
        rewardList.setOffset(rewardCursor * rowHeight);
    }

    private void setTaskCursor(int index) {
        if (taskCount <= 0) {
            taskCursor = 0;
            return;
        }
        if (index < 0) {
            index = 0;
        } else if (index >= taskCount) {
            index = taskCount - 1;
        }
        taskCursor = index;
        taskList.setOffset(taskCursor * 12);
    }

    private PassTask getSelectedTask(SyncReader sync) {
        // A cursor outside the current task list gives null, which keeps the View command and the
        // task popup from using a stale index.
        if (sync != null && rewardCursor >= 0 && rewardCursor < sync.tasks.size()) {
            return (PassTask) sync.tasks.elementAt(rewardCursor);
        }
        return null;
    }

    private void resetTaskList() {
        taskCursor = 0;
        taskCount = 0;
        taskList.reset();
    }

    private void updateCommands() {
        SyncReader sync = SyncReader.getInstance();
        // Select is dropped first and added back only for the pass tab. While a popup is open, the
        // only command is Close, which ends the popup instead of the screen.
        primaryItem = null;
        if (popupState != POPUP_NONE) {
            infoItem = new MenuItem2(getText("Đóng", "Close"), this, CMD_VIEW_BACK, null);
            exitItem = null;
        } else {
            exitItem = new MenuItem2(getText("Đóng", "Close"), this, CMD_CLOSE, null);
        }

        if (popupState != POPUP_NONE) {
            return;
        }

        // On a synced pass tab, Select is always offered, and View only when grid focus is on a
        // cell that has a reward.
        if (currentTab == SCREEN_TAB_PASS && sync.synced) {
            primaryItem = new MenuItem2(getText("Chọn", "Select"), this, CMD_SELECT_REWARD, null);
            if (viewMode == MODE_REWARD && sync.getRewardAt(selectedLevel, selectedTrack) != null) {
                infoItem = new MenuItem2(getText("Xem", "View"), this, CMD_VIEW_REWARD, null);
            } else {
                infoItem = null;
            }
        } else if (currentTab == SCREEN_TAB_ITEMS && viewMode == MODE_REWARD && getSelectedTask(sync) != null) {
            infoItem = new MenuItem2(getText("Xem", "View"), this, CMD_VIEW, null);
        } else {
            infoItem = null;
        }
    }

    /**
     * Returns the text unchanged if it fits the width. Otherwise it removes one character at a
     * time until the text plus "..." fits, or the text is empty and only "..." is left. A null
     * text gives an empty string.
     */
    private static String getText(String vi, int top, Renderers renderer) {
        if (vi == null) {
            return "";
        }
        if (renderer.width(vi) <= top) {
            return vi;
        }
        String dots = "...";
        String text = vi;
        while (text.length() > 0 && renderer.width(text + dots) > top) {
            text = text.substring(0, text.length() - 1);
        }
        return text + dots;
    }

    /**
     * language 0 selects the first (Vietnamese) string, and any other value selects the English
     * one.
     */
    private static String getText(String vi, String en) {
        return LocaleStrings.language == 0 ? vi : en;
    }
}
