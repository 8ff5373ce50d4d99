package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** A second game copy in its own class loader, the '#' keys, per-tab record stores, stop. */
public class TabsTest {

    @Test
    public void tabPanelStartsSecondCopySwitchesKeepsStoresApartAndStops() throws Exception {
        Emu.start();
        BackgroundLoader.keyTarget = null;
        TabHook.show(0);
        TabHook.open = false;
        TabHook.detail = -1;
        assertTrue("TAB button laid out", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return TabHook.bw > 0; }
        }, 3000));
        // Tap the TAB button: the panel opens; tap row 1's open button: tab 1 starts.
        Emu.tap(TabHook.bx + 2, TabHook.by + 2);
        assertTrue(TabHook.open);
        TabHook.page = 0;
        int fh = TabHook.fs().getHeight();
        Emu.tap(TabHook.btnX() + 2, TabHook.btnY(1, fh) + 2);
        try {
            assertTrue("tab 1 runs", Emu.waitFor(new Emu.Check() {
                public boolean ok() { return TabHook.st[1] == TabHook.RUN; }
            }, 15000));
            Class id1 = TabHook.ids[1];
            assertEquals("unnamed.TabId", id1.getName());
            assertNotSame(TabId.class, id1);
            ClassLoader l1 = id1.getClassLoader();
            assertEquals(1, id1.getField("tab").getInt(null));
            assertNotSame(GameMidlet.class, l1.loadClass("unnamed.GameMidlet"));
            assertSame("host keeps TabHook shared", TabHook.class, l1.loadClass("unnamed.TabHook"));

            // '#' then 1 shows tab 0, '#' then 2 shows tab 1.
            Emu.key(35);
            Emu.key(49);
            assertEquals(0, TabHook.cur);
            Emu.key(35);
            Emu.key(50);
            assertEquals(1, TabHook.cur);
            assertSame(TabHook.last[1], TabHook.mainDisp.getCurrent());

            // The tab's own settings go to its own record store ("TAB 2" -> "t2_").
            Method w = l1.loadClass("unnamed.ResourceReader").getMethod("write", new Class[]{String.class, String.class});
            w.invoke(null, new Object[]{"tabsTestKey", "tab1"});
            assertTrue(java.util.Arrays.asList(RecordStore.listRecordStores()).contains("t2_tabsTestKey"));
            assertNull(ResourceReader.readString("tabsTestKey"));
            RecordStore.deleteRecordStore("t2_tabsTestKey");
        } finally {
            stopTab(1);
        }
        assertEquals(TabHook.OFF, TabHook.st[1]);
        assertEquals(0, TabHook.cur);
    }

    /** Stops tab n as its row's X does, and ends that copy's game loop. */
    static void stopTab(int n) throws Exception {
        Class id = TabHook.ids[n];
        TabHook.stop(n);
        TabHook.show(0);
        if (id != null) id.getClassLoader().loadClass("unnamed.GameCanvas").getField("running").setBoolean(null, false);
        TabHook.dropLoader(n);
        TabHook.used[n] = false;
    }

    @Test
    public void hashKeyWindowAndPaging() {
        TabHook.cur = 0;
        TabHook.open = false;
        TabHook.detail = -1;
        TabHook.hashAt = 0L;
        // Without '#', digits belong to the game.
        assertFalse(TabHook.key(0, 50, true));
        // Another tab's keys are not the hook's.
        assertFalse(TabHook.key(3, 35, true));
        // '#', then 9 pages forward (window renewed), then 1 picks the first tab of page 1:
        // tab 6 is not running, so TabAuto is asked to open it.
        assertTrue(TabHook.key(0, 35, true));
        assertTrue(TabHook.key(0, 57, true));
        assertEquals(1, TabHook.page);
        TabHook.st[6] = TabHook.STARTING;   // keeps start() from loading a copy
        try {
            assertTrue(TabHook.key(0, 49, true));
            assertEquals(0, TabHook.hashAt);
            // The window closed: 7 is the game's again.
            assertFalse(TabHook.key(0, 55, true));
            // The release of a swallowed key is eaten once.
            assertTrue(TabHook.key(0, 49, false));
            assertFalse(TabHook.key(0, 49, false));
        } finally {
            TabHook.st[6] = TabHook.OFF;
            TabAuto.onCur(6);
            TabHook.cur = 0;
            TabHook.page = 0;
        }
    }

    @Test
    public void alertRulesAndRowText() {
        int[] col = new int[1];
        TabHook.st[2] = TabHook.ERR;
        TabHook.msg[2] = "x";
        assertEquals("Lỗi: x", TabHook.rowText(2, col));
        TabHook.st[2] = TabHook.OFF;
        assertEquals("Trống – bấm Bật để mở", TabHook.rowText(2, col));
        // A running tab's row: percentages, EXP in tenths, and the alert in front.
        TabHook.infoC[2] = new Object[]{new Integer(29), new Integer(120), new Integer(1), new Integer(1), new Integer(537), new Integer(3), "ab"};
        TabHook.st[2] = TabHook.RUN;
        assertEquals("25%", TabHook.pct(new Integer(30), new Integer(120)));
        assertEquals("53.7%", TabHook.expStr(TabHook.infoC[2]));
        assertEquals("-", TabHook.pct(new Integer(1), new Integer(0)));
        TabHook.alertTxt[2] = "HP thấp";
        assertTrue(TabHook.rowText(2, col).startsWith("! HP thấp | HP 24%"));
        assertTrue(TabHook.anyAlertHidden());
        TabHook.alertTxt[2] = null;
        TabHook.infoC[2] = null;
        TabHook.st[2] = TabHook.OFF;
        assertFalse(TabHook.anyAlertHidden());
    }

    @Test
    public void gateSharesHostClassesOnly() throws Exception {
        ClassLoader host = TabLdr.class.getClassLoader();
        TabLdr.Gate g = new TabLdr.Gate(host);
        Method lc = ClassLoader.class.getDeclaredMethod("loadClass", new Class[]{String.class});
        assertSame(Font.class, lc.invoke(g, new Object[]{"javax.microedition.lcdui.Font"}));
        assertSame(TabHook.class, lc.invoke(g, new Object[]{"unnamed.TabHook"}));
        assertSame(TabLdr.class, lc.invoke(g, new Object[]{"unnamed.TabLdr"}));
        String[] own = {"unnamed.TabId", "unnamed.GameMidlet", "unnamed.TabHookX"};
        for (int i = 0; i < own.length; i++) {
            try {
                lc.invoke(g, new Object[]{own[i]});
                fail(own[i]);
            } catch (java.lang.reflect.InvocationTargetException e) {
                assertTrue(e.getCause() instanceof ClassNotFoundException);
            }
        }
        assertNotNull(g.getResource("unnamed/GameMidlet.class"));
    }
}
