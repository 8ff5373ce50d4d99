/*
 * Draws and handles touch for an overlay that switches automatic play on and off and shows a
 * full-screen idle ("treo") status screen. pre draws the idle screen while treoOn is set, and post
 * draws the two toggle buttons and a short toast whenever frame() has been called since the last
 * post. press, drag and release first offer each touch to AutoDap, BtnPos and GearUp, then test
 * the buttons, the exit button or the inventory grid. The target hit on press is kept in pressed,
 * so release acts only if the finger is still on that target. All state is static, and layout
 * recomputes positions on every draw, so hit tests use the last drawn frame's geometry.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TreoUI {
    /**
     * Set by frame() and consumed by post. visible records whether post actually drew the HUD, so
     * press can ignore taps on buttons that are not on screen.
     */
    private static boolean frame;
    private static boolean visible;
    /**
     * Set only by toggleTreo. It is cleared by the exit button, by stopping auto, or by pre when
     * auto is off or drawing fails.
     */
    public static boolean treoOn;

    private static boolean loaded;
    private static Image imgIdle;
    private static Image imgDown;
    private static Image imgRun;
    /**
     * Target of the current touch: 0 none, 1 Treo button, 2 Auto button, 3 exit button, 4
     * inventory grid being dragged.
     */
    private static int pressed;
    private static long treoStart;
    private static long toastUntil;
    private static String toast = "";
    private static int fpsCount;
    private static long fpsT;
    private static int fpsShow;

    private static int bx, by1, by2;
    private static final int BS = 27;
    private static int ex, ey, ew, eh;
    private static Font fSmall, fBold;

    private static BoardPainter painter;
    /**
     * Yen and exp captured when idle mode starts, so the idle screen can show how much was gained
     * since then.
     */
    private static int yen0;
    private static long exp0;
    /**
     * Inventory grid geometry from the last drawInventory. gw of 0 means no grid was drawn, and
     * press then skips the grid test.
     */
    private static int gx, gy, gw, gh, cell, cols, contentH, scroll, lastY;
    public static int t1x, t1y, t2x, t2y;

    /**
     * Throws ClassCastException unless g is a BoardPainter. The painter kept here is used by the
     * idle screen and by release actions.
     */
    public static void frame(Object g) { BtnPos.tab = BoardPainter.autoMode; frame = true; painter = (BoardPainter) g; }

    /**
     * Auto counts as on whenever any GameState instance exists, whatever its type.
     */
    private static boolean autoOn() { return GameState.instance != null; }

    private static void load() {
        // The flag is set before loading, so a missing image is not retried each frame; it stays
        // null and drawBtn falls back.
        if (loaded) return;
        loaded = true;
        try { imgIdle = Image.createImage("/x1/hd/victor_auto_button.png"); } catch (Throwable t) {}
        try { imgDown = Image.createImage("/x1/hd/victor_auto_button_down.png"); } catch (Throwable t) {}
        try { imgRun = Image.createImage("/x1/hd/victor_auto_running.png"); } catch (Throwable t) {}
        fSmall = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fBold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    /**
     * Example for a 240x320 screen: bx=205, by1=151, by2=189, exit button at (65,286) sized
     * 110x26. The final button positions come from BtnPos with ids 13 and 14.
     */
    private static void layout(int w, int h) {
        bx = w - 27 - 8;
        int by = h - 169;
        if (by < 0) by = 0;
        by1 = by;
        by2 = by1 + 38;
        ew = 110; eh = 26;
        ex = (w - ew) / 2; ey = h - eh - 8;
        t1x = BtnPos.fx(13, bx, w);
        t1y = BtnPos.fy(13, by1, h);
        t2x = BtnPos.fx(14, bx, w);
        t2y = BtnPos.fy(14, by2, h);
    }

    /**
     * The black copy drawn one pixel down and right gives the white text a drop shadow.
     */
    private static void label(Graphics g, String s, int x, int y) {
        g.setFont(fBold);
        g.setColor(0x000000);
        g.drawString(s, x + 1, y + 1, Graphics.HCENTER | Graphics.TOP);
        g.setColor(0xFFFFFF);
        g.drawString(s, x, y, Graphics.HCENTER | Graphics.TOP);
    }

    private static void drawBtn(Graphics g, int x, int y, boolean dn, boolean run, String lab) {
        // If TreoIcon draws the button itself, the image path below is skipped entirely.
        if (TreoIcon.draw(g, x, y, dn, run, lab)) return;
        if (imgIdle != null) g.drawImage(imgIdle, x, y, Graphics.LEFT | Graphics.TOP);
        else {
            g.setColor(0x3A1A08);
            int s = BtnPos.sz();
            g.fillRect(x, y, s, s);
        }
        if (run && imgRun != null) {
            // 30-frame animation laid out as a 5-column sheet of 27px frames
            int f = (int) ((System.currentTimeMillis() / 40) % 30);
            int ox = x, oy = y;
            int s = BtnPos.sz();
            // The clip shows one frame of the sheet; for example f=12 shifts the sheet by 54 px
            // left and 54 px up, showing column 2, row 2. The clip is left set here and post
            // resets it.
            g.setClip(ox, oy, s, s);
            g.drawImage(imgRun, ox - (f % 5) * 27, oy - (f / 5) * 27, Graphics.LEFT | Graphics.TOP);
        } else if (dn && imgDown != null) {
            g.drawImage(imgDown, x, y, Graphics.LEFT | Graphics.TOP);
        }
        // The label is drawn inside any clip left by the animation and drops one pixel while
        // pressed.
        label(g, lab, x + 13, y + 7 + (dn ? 1 : 0));
    }

    /**
     * Works in hundredths of a percent: expTotal 2500 against a threshold of 10000 gives bp 2500
     * and "EXP: 25.00%". bp 1205 gives "12.05" through the zero padding. A missing threshold or
     * any error leaves "EXP: 0.00%", and a positive expGained is used instead of expTotal with a
     * leading minus.
     */
    private static String pct(PlayerState p) {
        long bp = 0L;
        try {
            long[] T = BoardPainter.levelThresholds;
            if (T != null && p.level >= 0 && p.level < T.length && T[p.level] > 0L) {
                bp = (p.expGained > 0L ? p.expGained : p.expTotal) * 10000L / T[p.level];
            }
        } catch (Throwable t) {}
        long ip = bp / 100L;
        int f = (int) (bp % 100L);
        StringBuffer sb = new StringBuffer("EXP: ");
        if (p.expGained > 0L) sb.append('-');
        sb.append(ip).append('.');
        if (f < 10) sb.append('0');
        sb.append(f).append('%');
        return sb.toString();
    }

    private static String num(String s) { try { return TextUtil.format(s); } catch (Throwable t) { return s; } }

    /**
     * Returns true only when the idle screen was drawn. Lost auto, a null painter or a drawing
     * error turns idle mode off, so the next frame draws the normal HUD.
     */
    public static boolean pre(Graphics g, int vmc, int vsz) {
        if (!treoOn) return false;
        if (!autoOn() || painter == null) { treoOn = false; return false; }
        load();
        try { drawTreo(g); } catch (Throwable t) { treoOn = false; return false; }
        return true;
    }

    private static void drawInventory(ScaledGraphics g, PlayerState p, int w, int h, int py) {
        Slot[] items = p.cells;
        // Clearing gw and gh first keeps press from hitting a stale grid when this returns early.
        gw = 0; gh = 0;
        if (items == null) return;
        cell = BoardPainter.slotSize;
        // A slot size under 16 is treated as unusable and replaced with 28.
        if (cell < 16) cell = 28;
        int onX = 10, onW = w - 20;
        int onY = py + 6, onH = h - onY - 36;
        // There must be room for the title plus at least one row of cells, or no panel is drawn.
        if (onH < cell + 24) return;
        Renderer2.drawPanel(onX, onY, onW, onH, g);
        int n = 0;
        for (int i = 0; i < items.length; i++) if (items[i] != null) n++;
        Renderers.bold.drawText(g, "Hành trang " + n + "/" + items.length, BackgroundLoader.centerX, onY + 8, 2);
        int innerW = onW - 6;
        // Example: a 220-wide panel gives innerW 214 and 7 columns of 28 px; 30 items need 5 rows,
        // so contentH is 140.
        cols = innerW / cell;
        if (cols < 1) cols = 1;
        int rows = (items.length + cols - 1) / cols;
        int gridTop = onY + 22;
        int gridH = onH - 26;
        // The visible height is rounded down to whole cells, and scroll is clamped so the last row
        // can reach the bottom edge.
        int vis = gridH / cell * cell;
        if (vis <= 0) return;
        contentH = rows * cell;
        int maxScroll = contentH - vis;
        if (maxScroll < 0) maxScroll = 0;
        if (scroll > maxScroll) scroll = maxScroll;
        if (scroll < 0) scroll = 0;
        gx = onX + (onW - cols * cell) / 2;
        gy = gridTop;
        gw = cols * cell;
        gh = vis;
        g.setClip(gx, gy, gw + 2, vis + 2);
        // Only rows touching the visible band are drawn; scroll 40, vis 84 and cell 28 give rows 1
        // to 4.
        int first = scroll / cell;
        int last = (scroll + vis) / cell + 1;
        if (last > rows) last = rows;
        for (int r = first; r < last; r++) {
            for (int cl = 0; cl < cols; cl++) {
                int idx = r * cols + cl;
                int cx = gx + cl * cell;
                int cy = gy + r * cell - scroll;
                g.setColor(0x040500);
                g.fillRectScaled(cx + 1, cy + 1, cell - 1, cell - 1);
                g.setColor(0xBB6611);
                g.drawThickRect(cx, cy, cell, cell);
                // Empty slots and cells past the end still get a background and border so the grid
                // stays regular.
                if (idx >= items.length || items[idx] == null) continue;
                // Errors are swallowed per item, so one bad item does not stop the rest of the
                // grid.
                try {
                    Painter.drawIcon(g, 154, cx + cell / 2, cy + cell / 2, 0, 3);
                    painter.draw(g, items[idx], cx, cy);
                    int cnt = items[idx].count;
                    if (cnt > 1) Renderers.countRenderer.drawText(g, "" + cnt, cx + cell, cy + cell - Renderers.countRenderer.lineHeight(), 1);
                } catch (Throwable t) {}
            }
        }
        g.setClip(0, 0, w, h);
    }

    private static void drawTreo(Graphics raw) {
        int w = BackgroundLoader.screenWidth, h = BackgroundLoader.screenHeight;
        layout(w, h);
        ScaledGraphics g = new ScaledGraphics(raw);
        g.setClip(0, 0, w, h);
        g.setColor(0x000000);
        g.fillRectScaled(0, 0, w, h);
        int m = 10, y = 24;
        int dh = h - m * 2;
        if (dh > 150) dh = 150;
        Renderer2.drawPanel(m, m, w - m * 2, dh, g);
        PlayerState p = PlayerState.current();
        int ty = y;
        Renderers.bold.drawText(g, "Chế độ treo máy", BackgroundLoader.centerX, ty, 2);
        String am = "";
        try { am = String.valueOf(GameState.instance); } catch (Throwable t) {}
        ty += 17;
        Renderers.TextDrawer.drawText(g, "Auto: " + am, 18, ty, 0);
        ty += 13;
        Renderers.TextDrawer.drawText(g, "Map: " + GameState2.mapId + " - Khu " + GameState2.zoneId, 18, ty, 0);
        ty += 13;
        Renderers.TextDrawer.drawText(g, "HP: " + p.hp + "/" + p.maxHp + "   MP: " + p.mp + "/" + p.maxMp, 18, ty, 0);
        ty += 13;
        Renderers.TextDrawer.drawText(g, pct(p), 18, ty, 0);
        ty += 13;
        Renderers.TextDrawer.drawText(g, "Yên up: " + num(String.valueOf(p.yen - yen0)), 18, ty, 0);
        ty += 13;
        Renderers.TextDrawer.drawText(g, "EXP up: " + num(String.valueOf(p.exp - exp0)), 18, ty, 0);
        ty += 13;
        long now = System.currentTimeMillis();
        fpsCount++;
        // fpsShow holds the number of frames counted in the last window of at least one second.
        if (now - fpsT >= 1000L) { fpsShow = fpsCount; fpsCount = 0; fpsT = now; }
        // Elapsed seconds shown as hh:mm:ss; 3725 s prints as 01:02:05.
        long el = (now - treoStart) / 1000L;
        StringBuffer sb = new StringBuffer("FPS vẽ: ");
        sb.append(fpsShow).append("   Treo: ").append(two(el / 3600L)).append(':').append(two((el / 60L) % 60L)).append(':').append(two(el % 60L));
        Renderers.statusDrawer.drawText(g, sb.toString(), 18, ty, 0);
        drawInventory(g, p, w, h, m + dh);
        // The exit button is lighter while it is held.
        g.setColor(pressed == 3 ? 0x7A5320 : 0x4A3010);
        g.fillRectScaled(ex, ey, ew, eh);
        g.setColor(0xBB6611);
        g.drawThickRect(ex, ey, ew - 1, eh - 1);
        Renderers.bold.drawText(g, "Tắt treo", ex + ew / 2, ey + (eh - Renderers.bold.lineHeight()) / 2, 2);
    }

    private static String two(long v) { return v < 10L ? "0" + v : String.valueOf(v); }

    /**
     * AutoDap is painted on every call. In idle mode nothing else is drawn, because pre already
     * covered the screen.
     */
    public static void post(Graphics g, int vmc, int vsz) {
        AutoDap.paint(g, vmc, vsz);
        if (treoOn) return;
        if (!frame) { visible = false; return; }
        frame = false; visible = true;
        load();
        layout(vmc, vsz);
        boolean on = autoOn();
        if (!GearShop.hidden) {
            drawBtn(g, t1x, t1y, pressed == 1, false, "Treo");
            drawBtn(g, t2x, t2y, pressed == 2, on, on ? "Auto" : "Tắt");
        }
        boolean boss = GameState.instance instanceof AutoBoss;
        boolean big9 = GameState.instance instanceof Hang9xLevel;
        GearUp.draw(g, vmc, vsz, t1x, t1y, by2, boss, big9);
        // Resets the clip that drawBtn or GearUp may have narrowed before the toast is drawn.
        g.setClip(0, 0, vmc, vsz);
        if (System.currentTimeMillis() < toastUntil) {
            g.setFont(fSmall);
            int tw = fSmall.stringWidth(toast) + 12;
            int tx = (vmc - tw) / 2, ty = vsz / 5;
            g.setColor(0x000000); g.fillRect(tx, ty, tw, 20);
            g.setColor(0xFFFFFF); g.drawString(toast, vmc / 2, ty + 4, Graphics.TOP | Graphics.HCENTER);
        }
    }

    private static boolean in(int x, int y, int bx, int by, int w, int h) { return x >= bx && y >= by && x < bx + w && y < by + h; }

    public static boolean press(int x, int y) {
        if (AutoDap.press(x, y)) return true;
        // BtnPos sees every press and is told whether idle mode is on.
        BtnPos.press(x, y, treoOn);
        if (treoOn) {
            if (in(x, y, ex, ey, ew, eh)) pressed = 3;
            else if (gw > 0 && in(x, y, gx, gy, gw, gh)) { pressed = 4; lastY = y; }
            else pressed = 0;
            // In idle mode every touch is consumed, whether or not it hit something.
            return true;
        }
        if (!visible) return false; // the HUD (GearUp's and GearShop's too) is not shown: no touch
        if (GearUp.press(x, y)) return true;
        if (GearShop.hidden) return false;
        int sz = BtnPos.sz();
        if (in(x, y, t1x, t1y, sz, sz)) { pressed = 1; return true; }
        int sz2 = BtnPos.sz();
        if (in(x, y, t2x, t2y, sz2, sz2)) { pressed = 2; return true; }
        return false;
    }

    public static boolean drag(int x, int y) {
        if (AutoDap.drag(x, y)) return true;
        int d = BtnPos.drag(x, y);
        // A BtnPos drag result of 2 cancels any GearUp press by releasing it off-screen, and it
        // clears this class's press too.
        if (d != 0) { if (d == 2) { GearUp.release(-1000, -1000); pressed = 0; } return true; }
        if (GearUp.drag(x, y)) return true;
        // Moving the finger up raises scroll; the value is clamped on the next draw.
        if (pressed == 4) { scroll -= y - lastY; lastY = y; }
        return pressed != 0 || treoOn;
    }

    public static boolean release(int x, int y) {
        if (AutoDap.release(x, y)) return true;
        if (BtnPos.release()) return true;
        int mr = GearUp.release(x, y);
        // Each nonzero GearUp result maps to one action and consumes the release.
        if (mr != 0) {
            if (mr == 1 && painter != null) painter.performAction(40);
            else if (mr == 2 && painter != null) painter.performAction(14);
            else {
                if (mr == 4) AutoGoMap.handle(1100302);
                if (mr == 5) {
                    // While the Hang9x level mode runs, result 5 goes to its own handler instead
                    // of the map move.
                    if (GameState.instance instanceof Hang9xLevel) { GameState.handleHang9x(); return true; }
                    AutoGoMap.handle(1100300);
                }
                if (mr == 6 && painter != null) painter.handleAction(1100034, null);
                if (mr == 7 && painter != null) painter.handleAction(11000804, null);
                else if (mr == 9) delMenu();
            }
            return true;
        }
        // pressed is cleared before acting, so every release ends the touch; an action fires only
        // if the finger ends inside the target it started on.
        int held = pressed;
        boolean consume = pressed != 0 || treoOn;
        pressed = 0;
        if (held == 1) {
            int sz = BtnPos.sz();
            if (in(x, y, t1x, t1y, sz, sz)) { toggleTreo(); return consume; }
        }
        if (held == 2) {
            int sz = BtnPos.sz();
            if (in(x, y, t2x, t2y, sz, sz)) { toggleAuto(); return consume; }
        }
        if (held == 3 && in(x, y, ex, ey, ew, eh)) treoOn = false;
        return consume;
    }

    /**
     * The toast stays visible for 2.5 seconds after the call.
     */
    private static void say(String s) { toast = s; toastUntil = System.currentTimeMillis() + 2500L; }

    public static void toggleTreo() {
        if (treoOn) { treoOn = false; return; }
        // Idle mode can only start while auto is on; otherwise a toast explains why.
        if (!autoOn()) { say("Cần bật auto trước khi bật chế độ treo máy"); return; }
        try { PlayerState p = PlayerState.current(); yen0 = p.yen; exp0 = p.exp; } catch (Throwable t) { yen0 = 0; exp0 = 0L; }
        scroll = 0;
        treoOn = true;
        // Starts the elapsed timer shown as "Treo" on the idle screen.
        treoStart = System.currentTimeMillis();
    }

    private static void toggleAuto() {
        try {
            // Stopping auto also leaves idle mode, because idle mode needs auto.
            if (autoOn()) { GameState.stopAuto(); treoOn = false; }
            else GameState.startAuto(-1, GameState2.startMap);
        } catch (Throwable t) { say("Không bật được auto"); }
    }

    /**
     * Takes the function id chosen in GearUp and clears it. If TopCmd maps the id to a command,
     * that command is sent. Ids 1100035 and 1100036 set outcomeCode to 0 or 1 and then act as
     * 1100034. Ids of 1000 or more go to handleAction, and 900 to 999 pick slot id-900 on slot 37.
     * Other positive ids go to performAction, and ids of 0 or less open the fallback menu.
     */
    private static void delMenu() {
        int id = GearUp.fn;
        String c = TopCmd.cmd(id);
        if (c != null) { ActionSender.getInstance().send(c); GearUp.fn = 0; return; }
        if (id == 1100035) { BoardPainter.outcomeCode = 0; id = 1100034; }
        else if (id == 1100036) { BoardPainter.outcomeCode = 1; id = 1100034; }
        GearUp.fn = 0;
        if (id > 0) {
            if (painter != null) {
                if (id >= 1000) painter.handleAction(id, null);
                else if (id >= 900) {
                    if (BoardPainter.findPortal(37) != null) BoardPainter.activateSlot(37, 4, id - 900);
                    else {
                        ActionSender a = ActionSender.getInstance();
                        a.initState(37); a.setSlot(37, 4, 0); a.setSlot(37, id - 900, 0);
                    }
                } else painter.performAction(id);
            }
            return;
        }
        delMenuOrig();
    }

    /**
     * Replaces the command queue's items with four item actions, each tied to its own action id.
     */
    private static void delMenuOrig() {
        SyncVector items = new SyncVector();
        items.addElement(new MenuItem2("Item Del", 11000761));
        items.addElement(new MenuItem2("Item Throw", 11000762));
        items.addElement(new MenuItem2("Item Sell", 1100091));
        items.addElement(new MenuItem2("Item Nhặt", 1100076));
        BackgroundLoader.commandQueue.setItems(items);
    }
}
