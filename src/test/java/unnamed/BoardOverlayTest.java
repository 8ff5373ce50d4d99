package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The board's overlays, behind the connection check: the board is made the current
 * screen with the hero as the server would have sent it, then used through taps and keys.
 */
public class BoardOverlayTest {

    @Before
    public void board() {
        Emu.start();
        PlayerState p = PlayerState.current();
        p.posX = 120; p.posY = 200;
        p.name = "Ninja"; p.level = 10; p.hp = 700; p.maxHp = 1000; p.mp = 300; p.maxMp = 600; p.exp = 450;
        p.cells = new Cell[20];
        for (int i = 0; i < 5; i++) { p.cells[i] = new Cell(); p.cells[i].count = i + 1; }
        BackgroundLoader.dirty = false; // the map has arrived
        BackgroundLoader.keyTarget = null;
        BackgroundLoader.commandQueue.active = false;
        SettingsUI.open = false;
        TreoUI.treoOn = false;
        GearShop.hidden = GearShop.skillHidden = false;
        BoardPainter.menuOpen = false;
        BgCfg.mode = 0;
        GameState.stopAuto();
        BoardPainter.instance.onEnter();
        Emu.settle();
    }

    @After
    public void stop() {
        GameState.stopAuto();
        SettingsUI.open = false;
        TreoUI.treoOn = false;
    }

    static int i(Class c, String f) {
        try {
            java.lang.reflect.Field x = c.getDeclaredField(f);
            x.setAccessible(true);
            return x.getInt(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void drag(int x, int y, int tx, int ty) {
        Emu.display().pointerPressed(x, y);
        Emu.settle();
        Emu.display().pointerDragged((x + tx) / 2, (y + ty) / 2);
        Emu.settle();
        Emu.display().pointerDragged(tx, ty);
        Emu.settle();
        Emu.display().pointerReleased(tx, ty);
        Emu.settle();
    }

    static byte[] record(String store) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, false);
        try {
            return rs.getRecord(1);
        } finally {
            rs.closeRecordStore();
        }
    }

    /** The Show/Hide button flips the HUD's hidden state; a long-press drag moves Treo and keeps it in "btnpos2". */
    @Test
    public void hudButtonActsAndDragIsKept() throws Exception {
        Emu.tap(i(GearShop.class, "tx") + 5, i(GearShop.class, "ty") + 5);
        assertTrue(GearShop.hidden);
        Emu.tap(i(GearShop.class, "tx") + 5, i(GearShop.class, "ty") + 5);
        assertFalse(GearShop.hidden);
        int x = TreoUI.t1x, y = TreoUI.t1y;
        drag(x + 5, y + 5, x - 35, y - 35);
        assertEquals(x - 40, TreoUI.t1x, 2);
        byte[] b = record("btnpos2");
        short ox = (short) ((b[2 + 13 * 4] << 8) | (b[3 + 13 * 4] & 0xFF));
        assertTrue("offset kept: " + ox, ox < 0);
        drag(TreoUI.t1x + 5, TreoUI.t1y + 5, x + 5, y + 5); // put it back
    }

    /** Treo needs a running bot; Auto starts the bot through GameState, Treo opens the AFK screen, "Tắt treo" ends it, Tắt stops the bot. */
    @Test
    public void treoAndAutoButtons() {
        Emu.tap(TreoUI.t1x + 5, TreoUI.t1y + 5);
        assertFalse("Treo needs Auto first", TreoUI.treoOn);
        Emu.tap(TreoUI.t2x + 5, TreoUI.t2y + 5);
        assertNotNull(GameState.instance);
        Emu.tap(TreoUI.t1x + 5, TreoUI.t1y + 5);
        assertTrue(TreoUI.treoOn);
        Emu.tap(i(TreoUI.class, "ex") + 5, i(TreoUI.class, "ey") + 5);
        assertFalse(TreoUI.treoOn);
        Emu.tap(TreoUI.t2x + 5, TreoUI.t2y + 5);
        assertNull(GameState.instance);
    }

    static void tapCell(int[] l, int k, int dx) {
        Emu.tap(l[8] + 6 + k % l[12] * l[13] + dx, l[9] + 6 + k / l[12] * l[14] + 4);
    }

    /** The Settings button opens the screen; a toggle and a value box change "bsext" and GameState, a tab's toggle is saved on close. */
    @Test
    public void settingsScreenEditsAndSaves() throws Exception {
        int w = BackgroundLoader.screenWidth, h = BackgroundLoader.screenHeight;
        Emu.tap(i(GearShop.class, "gx") + 5, i(GearShop.class, "gy") + 5);
        assertTrue(SettingsUI.open);
        int[] l = SetLay.calc(w, h, 6, 0);
        boolean mob = ExtOpt.get(ExtOpt.MOB);
        tapCell(l, 3, 4); // "Hiện tên quái"
        assertEquals(!mob, ExtOpt.get(ExtOpt.MOB));
        assertEquals(mob ? 0 : 1, record("bsext")[1]);
        tapCell(l, 1, l[13] - 20); // the SPGame value box opens its prompt
        BackgroundLoader.musicPlayer.showMessage("35");
        java.lang.reflect.Field ok = MusicPlayer.class.getDeclaredField("ok");
        ok.setAccessible(true);
        BackgroundLoader.musicPlayer.commandAction((Command) ok.get(BackgroundLoader.musicPlayer), null);
        assertEquals(35, GameState.spGame);
        Emu.settle();
        Emu.tap(SetLay.tabX(1) + 4, l[5] + 4); // "Tự động"
        l = SetLay.calc(w, h, 11, 0);
        boolean sup = PlayerState.supportSkill;
        tapCell(l, 3, 4); // "Chiêu hỗ trợ"
        assertEquals(!sup, PlayerState.supportSkill);
        Emu.tap(l[0] + l[2] - 12 - 22, l[1] + l[3] - 23 + 8); // "Đóng"
        assertFalse(SettingsUI.open);
        GameState.spGame = 10;
        PlayerState.supportSkill = sup;
        PlayerState.load(); // as at the next start
        assertEquals(35, GameState.spGame);
        assertEquals(!sup, PlayerState.supportSkill);
        GameState.spGame = 10;
        PlayerState.supportSkill = sup;
        PlayerState.save();
    }

    /** Menu ids 1100400/1100401 set the black and the picture backdrop, 1100402 the tab background. */
    @Test
    public void backdropMenuIds() {
        BoardPainter b = BoardPainter.instance;
        int cx = BackgroundLoader.screenWidth / 2, cy = BackgroundLoader.screenHeight / 2 + 20;
        Emu.sees("the stage's sky", cx, cy, Anchor.bgThemes[BackgroundLoader.currentStage]);
        b.handleAction(1100400, null);
        assertEquals(1, BgCfg.mode);
        Emu.sees("black", cx, cy, 0);
        b.handleAction(1100400, null);
        assertEquals(0, BgCfg.mode);
        b.handleAction(1100401, null);
        assertEquals(2, BgCfg.mode);
        Emu.sees("black", cx, cy, 0); // the picture is blank here: BgAnh's black under it
        boolean tab = TabIcon.on;
        b.handleAction(1100402, null);
        assertEquals(!tab, TabIcon.on);
        b.handleAction(1100402, null);
        BgCfg.mode = 0;
    }

    /** The gain line's box is dragged and its place kept in "updrag2". */
    @Test
    public void overlayDragIsKept() throws Exception {
        int d0 = UpDrag.dy(0);
        drag(20, 40 + d0 + 4, 20, 40 + d0 + 44);
        assertEquals(d0 + 40, UpDrag.dy(0));
        byte[] r = record("updrag2");
        assertEquals(d0 + 40, (short) ((r[2] << 8) | (r[3] & 0xFF)));
        drag(20, 40 + d0 + 44, 20, 40 + d0 + 4);
    }

    /**
     * The left edge-teleport button, above the left soft key, walks the hero to the waypoint
     * left of the map's midline (the stand-in's map: 1440 wide, waypoints at both edges).
     */
    @Test
    public void edgeButtonTeleports() throws Exception {
        Game game = new Game();
        String user = LoginScreen.username, pass = LoginScreen.password, tabMain = ResourceReader.readString("tabMain");
        try {
            ConnectionTest.toBoard(game);
            NextMap.apply(0, 1);
            Emu.tap(BoardPainter.panelX + 4, BoardPainter.counter - 9);
            Emu.waitFor(new Emu.Check() {
                public boolean ok() { return PlayerState.current().posX == 12; }
            }, 2000);
            assertEquals(12, PlayerState.current().posX);
            assertEquals(160, PlayerState.current().posY);
        } finally {
            ConnectionTest.close(game);
            ConnectionTest.restoreLogin(user, pass, tabMain);
            ActionSender.getInstance().session = Game.getInstance();
            BoardPainter.instance.onEnter();
        }
    }

    /** Drag limits and hide rules: a button dragged off the screen stops at its edge; under the settings screen it takes no touch. */
    @Test
    public void buttonDragClampsAndHides() {
        int x = TreoUI.t1x, y = TreoUI.t1y;
        drag(x + 5, y + 5, -200, -200);
        assertEquals(0, TreoUI.t1x, 1); // offsets are kept scaled: a pixel may be lost
        assertEquals(0, TreoUI.t1y, 1);
        drag(5, 5, x + 5, y + 5);
        assertEquals(x, TreoUI.t1x, 2);
        SettingsUI.open = true;
        assertTrue(BtnPos.hid());
        SettingsUI.open = false;
        assertTrue("shown again after the grace", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return !BtnPos.hid(); }
        }, 2000));
    }

    /** Value boxes: FPS 15..120, next-map and zone delays 0..9999, empty or non-numeric input keeps the value; a negative floor takes the setting. */
    @Test
    public void valueBoxClampsAndFloors() {
        String[] in = {"5", "1234567", "abc"};
        int[] fps = {15, 120, 120};
        for (int k = 0; k < in.length; k++) {
            BackgroundLoader.musicPlayer.showMessage(in[k]);
            assertTrue(ExtOpt.cmd(1109000 + ExtOpt.FPS));
            assertEquals(in[k], fps[k], ExtOpt.fpsCap);
        }
        BackgroundLoader.musicPlayer.showMessage("123456");
        ExtOpt.cmd(1109044);
        assertEquals(9999, NextMap.ms);
        BackgroundLoader.musicPlayer.showMessage("");
        ExtOpt.cmd(1109044);
        assertEquals(9999, NextMap.ms);
        assertEquals(9999, NextMap.floor(-1));
        assertEquals(7, NextMap.floor(7));
        ZoneGuard.apply(-5, 1);
        assertEquals(0, ZoneGuard.ms);
        ZoneGuard.apply(800, 0);
        assertEquals(0, ZoneGuard.ms);
        assertEquals(-1, SetEdit.id);
        NextMap.apply(1000, 1);
        ZoneGuard.apply(1200, 1);
    }

    /** SetEdit's keys: at most four digits, backspace, fire commits within 1..99, back cancels; closed settings drop the edit. */
    @Test
    public void numericEditorKeys() {
        SettingsUI.open = true;
        PlayerState.hpPercent = 30;
        SetEdit.start(0);
        for (int k = 0; k < 5; k++) assertTrue(SetEdit.key(49 + k));
        assertEquals("1234_", SetEdit.text(0));
        SetEdit.key(-8);
        SetEdit.key(-5);
        assertEquals(30, PlayerState.hpPercent); // 123 is out of 1..99
        SetEdit.start(0);
        SetEdit.key(52); SetEdit.key(53);
        SetEdit.key(-7);
        assertEquals(-1, SetEdit.id);
        assertEquals(30, PlayerState.hpPercent);
        SetEdit.start(0);
        SetEdit.key(52); SetEdit.key(53);
        SetEdit.start(0); // the same box again commits and closes
        assertEquals(-1, SetEdit.id);
        assertEquals(45, PlayerState.hpPercent);
        SetEdit.start(1);
        SettingsUI.open = false;
        assertFalse(SetEdit.key(52));
        assertEquals(-1, SetEdit.id);
    }
}
