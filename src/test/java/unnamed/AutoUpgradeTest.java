package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Auto upgrade, behind the connection check: the board shows the upgrade panel with an item
 * and stones as the server would have sent them; the requests go to the stand-in server on
 * loopback and its -60 replies come back through Game's dispatch.
 */
public class AutoUpgradeTest {
    static MaskInfo tpl(int id, int type) {
        MaskInfo t = new MaskInfo();
        t.id = id;
        t.type = type;
        return t;
    }

    static Cell cell(MaskInfo t, int index) {
        Cell c = new Cell();
        c.template = t;
        c.index = index;
        return c;
    }

    Cell item;
    Game game = new Game();
    String user = LoginScreen.username, pass = LoginScreen.password, tabMain;

    @Before
    public void upgradePanel() {
        Emu.start(320, 480);
        tabMain = ResourceReader.readString("tabMain");
        BackgroundLoader.keyTarget = null;
        BackgroundLoader.commandQueue.active = false;
        SettingsUI.open = false;
        GameState.stopAuto();
        AutoDap.on = false;
        AutoDap.setOpen = false;
        PlayerState me = PlayerState.getInstance();
        me.cells = new Cell[40];
        for (int i = 1; i <= 30; i++) me.cells[i] = cell(tpl(5, 26), i);
        me.cells[31] = cell(tpl(242, 28), 31);
        item = cell(tpl(100, 1), 0);
        item.locked = true;
        BoardPainter.adItem = item;
        BoardPainter.adCells = new Cell[18];
        BoardPainter.adPoints = new int[10];
        BoardPainter.adPoints[5] = 10;
        BoardPainter.adNeedA = new int[20];
        for (int i = 0; i < 20; i++) BoardPainter.adNeedA[i] = 20;
        BoardPainter.menuOpen = false;
        BoardPainter.instance.onEnter();
        Emu.settle();
    }

    @After
    public void end() throws Exception {
        AutoDap.on = false;
        BoardPainter.menuOpen = BoardPainter.adOpen = false; // a failed test leaves no panel open
        GearUp.open = 0;
        GearShop.hidden = true;
        BoardPainter.adItem = null;
        ConnectionTest.close(game);
        ConnectionTest.restoreLogin(user, pass, tabMain);
        ActionSender.getInstance().session = Game.getInstance();
        BackgroundLoader.worker.onEnter();
    }

    static int record(String store) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, true);
        int n = rs.getNumRecords();
        rs.closeRecordStore();
        return n;
    }

    /** Whether the screen shows the text at (x, y) as the device draws it, white on the panel's brown. */
    static boolean shows(final String text, final int x, final int y) {
        return Emu.waitFor(new Emu.Check() {
            public boolean ok() {
                Font f = Font.getDefaultFont();
                int w = f.stringWidth(text), h = f.getHeight();
                Image im = Image.createImage(w, h);
                Graphics g = im.getGraphics();
                g.setColor(6562304);
                g.fillRect(0, 0, w, h);
                g.setColor(0xFFFFFF);
                g.drawString(text, 0, 0, 0);
                int[] px = new int[w * h];
                im.getRGB(px, 0, w, 0, 0, w, h);
                BufferedImage s = Emu.screen();
                for (int i = 0; i < px.length; i++)
                    if (((px[i] ^ s.getRGB(x + i % w, y + i / w)) & 0xFFFFFF) != 0) return false;
                return true;
            }
        }, 2000);
    }

    @Test
    public void buttonRunsWorkerAgainstServerUntilItsLimit() throws Exception {
        // The bag and, once GearUp's panel asks for it, the upgrade screen come from the stand-in.
        ConnectionTest.toBoard(game);
        assertTrue(AutoDap.cmd("dap try 4"));
        for (int i = 0; i < 64; i++) AutoDap.insuranceFor[i] = 0;
        assertTrue(AutoDap.cmd("dap bh 2 242"));
        AutoDap.delay = AutoDap.DELAY_MIN;
        AutoDap.rateHiLvl = 0;
        AutoDap.target = 0;
        AutoDap.streakStop = 0;
        AutoDap.timeLimit = 0;
        AutoDap.stopDrop = false;
        AutoDap.loadStats();
        int before = AutoDap.levelTries[2];
        // Menu soft key > "Nâng" (GearUp's panel of upgrade kinds) > a tap on "Nâng thường" opens
        // the upgrade panel; the AUTO button shows beside it.
        GameMenuTest.open("N\u00e2ng");
        assertEquals(1, GearUp.open);
        Emu.settle();
        Emu.tap(BoardOverlayTest.i(GearUp.class, "gx") + BoardOverlayTest.i(GearUp.class, "cellW") * 3 / 2,
                BoardOverlayTest.i(GearUp.class, "gy") + BoardOverlayTest.i(GearUp.class, "cellH") / 2); // the second cell
        assertTrue(Emu.waitFor(new Emu.Check() {
            public boolean ok() { return BoardPainter.adOpen && (AutoDap.buttonX > 0 || AutoDap.byNow > 0); }
        }, 2000));
        Cell item = BoardPainter.adItem;
        Emu.settle(); // a frame with the panel open lays the window out (HudTg.update)
        // The panel shows the item with its level, the points its next level needs and a stone's.
        int s = BoardPainter.slotSize, x = BoardPainter.gridX, y = BoardPainter.gridY + s + 8;
        assertTrue(shows("Ki\u1ebfm g\u1ed7 +0", x + s + 8, BoardPainter.gridY + 6));
        assertTrue(shows("C\u1ea7n 20 \u0111i\u1ec3m l\u00ean +1", x, y));
        assertTrue(shows("\u0110i\u1ec3m m\u1ed7i vi\u00ean: \u0110\u00e1 1: 10", x, y + 32));
        Emu.tap(AutoDap.buttonX + 3, AutoDap.byNow + 3);
        assertTrue("worker started", AutoDap.tries > 0 || AutoDap.on);
        assertTrue("worker stopped", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return !AutoDap.on; }
        }, 15000));
        // The stand-in: up, up (with insurance 242 for +2), failed, dropped a level.
        assertEquals(4, AutoDap.tries);
        assertEquals(2, AutoDap.win);
        assertEquals(2, AutoDap.lose);
        assertEquals(1, AutoDap.drop);
        assertEquals(1, item.upgrade);
        assertTrue(shows("Ki\u1ebfm g\u1ed7 +1", x + s + 8, BoardPainter.gridY + 6));
        assertTrue(shows("C\u1ea7n 40 \u0111i\u1ec3m l\u00ean +2", x, y));
        assertNull("insurance used for +2", PlayerState.getInstance().cells[27]);
        String[] t = new String[8];
        int n = AutoDap.copyLog(t, new int[8]);
        assertTrue(t[n - 1], t[n - 1].indexOf("4 l\u1ea7n") > 0);
        // Settings and statistics are read back from their record stores.
        assertEquals(1, record("autodapcfg"));
        AutoDap.maxTry = 0;
        AutoDap.insuranceFor[2] = 0;
        AutoDap.loadCfg();
        assertEquals(4, AutoDap.maxTry);
        assertEquals(242, AutoDap.insuranceFor[2]);
        AutoDap.levelTries[2] = 0;
        AutoDap.loadStats();
        assertEquals(before + 2, AutoDap.levelTries[2]);

        // A tap on the board outside the panel closes it and ends the upgrade screen: a run stops
        // after its try, and "dap 2" typed then sets the target without starting one.
        AutoDap.maxTry = 0;
        AutoDap.insuranceFor[2] = 0;
        AutoDap.delay = 5000;
        Emu.tap(AutoDap.buttonX + 3, AutoDap.byNow + 3);
        assertTrue(Emu.waitFor(new Emu.Check() {
            public boolean ok() { return AutoDap.on && AutoDap.tries == 1; }
        }, 3000));
        Emu.tap(160, 400);
        assertTrue("run stopped", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return !AutoDap.on && !BoardPainter.menuOpen; }
        }, 2000));
        assertEquals(1, AutoDap.tries);
        Emu.tap(TypedCommandTest.field("hbX") + 4, TypedCommandTest.field("hbY") + 4);
        TypedCommandTest.type("dap 2");
        assertTrue(Emu.waitFor(new Emu.Check() {
            public boolean ok() { return AutoDap.target == 2; }
        }, 2000));
        assertFalse(AutoDap.on);
        Emu.key(-7);
        assertFalse(PmPanel.isOpen());
    }

    /** "dap …": bad numbers keep the setting, values are clamped, other text is not taken, and a run waits for the panel. */
    @Test
    public void commandParsingAndLimits() {
        assertFalse(AutoDap.cmd("dapx 5"));
        assertFalse(AutoDap.cmd("xin chao"));
        AutoDap.cmd("dap try 9");
        assertTrue(AutoDap.cmd("DAP TRY x"));
        assertEquals(9, AutoDap.maxTry);
        AutoDap.cmd("dap try 99999");
        assertEquals(30000, AutoDap.maxTry);
        AutoDap.cmd("dap delay 500");
        AutoDap.cmd("dap delay 10");
        assertEquals(500, AutoDap.delay);
        AutoDap.cmd("dap delay 99999");
        assertEquals(5000, AutoDap.delay);
        AutoDap.insuranceFor[63] = 7;
        AutoDap.cmd("dap bh 64 285");
        AutoDap.cmd("dap bh 63 -1");
        assertEquals(7, AutoDap.insuranceFor[63]);
        AutoDap.cmd("dap hi 50 300");
        assertEquals(40, AutoDap.rateHiLvl);
        assertEquals(250, AutoDap.rateHi);
        assertEquals(250, AutoDap.rateFor(40));
        assertEquals(AutoDap.rateWant, AutoDap.rateFor(39));
        AutoDap.cmd("dap 7");
        assertEquals(7, AutoDap.target);
        assertEquals(AutoDap.DELAY_DEF, AutoDap.delay);
        assertFalse("no run while the upgrade panel is closed", AutoDap.on);
        AutoDap.cmd("dap reset");
        assertEquals(0, AutoDap.maxTry);
        assertEquals(242, AutoDap.insuranceFor[6]);
    }

    /** Insurance: the exact id from the bag, else a worn one whose cap covers the step, else the lowest cap that does. Stones: the smallest that reaches the rate. */
    @Test
    public void insuranceAndStoneChoice() {
        Cell[] bag = PlayerState.getInstance().cells;
        for (int i = 0; i < bag.length; i++) bag[i] = null;
        Cell[] st = BoardPainter.adCells;
        for (int i = 0; i < 64; i++) AutoDap.insuranceFor[i] = 0;
        AutoDap.insuranceFor[10] = 284;
        bag[1] = cell(tpl(475, 28), 1);
        bag[2] = cell(tpl(285, 28), 2);
        assertNull(AutoDap.ensureIns(10));
        assertEquals("lowest cap covering +10", 285, st[0].adTpl());
        bag[3] = cell(tpl(284, 28), 3);
        assertNull(AutoDap.ensureIns(10));
        assertEquals("exact id preferred", 284, st[0].adTpl());
        assertEquals(285, bag[2].adTpl());
        bag[3] = null;
        st[0] = null;
        bag[2] = null;
        st[1] = cell(tpl(475, 28), 9);
        bag[1] = null;
        assertNull("worn insurance covering the step stays", AutoDap.ensureIns(10));
        assertEquals(475, st[1].adTpl());
        AutoDap.insuranceFor[11] = 0;
        assertNull(AutoDap.ensureIns(11));
        assertNull("taken off when none is set", st[1]);
        assertEquals(475, bag[9].adTpl());
        AutoDap.insuranceFor[12] = 242;
        bag[9] = null;
        assertNotNull("out of insurance ends the run", AutoDap.ensureIns(12));

        BoardPainter.adPoints = new int[] {0, 5, 15, 40};
        bag[4] = cell(tpl(1, 26), 4);
        bag[5] = cell(tpl(2, 26), 5);
        bag[6] = cell(tpl(3, 26), 6);
        AutoDap.fillRate = 50; // needs 10 of adNeedA[0] = 20
        assertEquals(1, AutoDap.autoFill(item));
        assertEquals("smallest stone reaching the rate", 2, st[0].adTpl());
    }
}
