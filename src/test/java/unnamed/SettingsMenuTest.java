package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The NVHN and item-collection settings lists, their toggles and prompts, kept settings. */
public class SettingsMenuTest {

    /** The rows of the open list in drawing order. */
    static MenuItem3 row(int n) throws Exception {
        Field f = LayoutNode.class.getDeclaredField("children");
        f.setAccessible(true);
        Vector v = new Vector();
        flat((MenuItem3[]) f.get(LayoutNode.instance), v);
        return (MenuItem3) v.elementAt(n);
    }

    static void flat(MenuItem3[] a, Vector v) {
        for (int i = 0; a != null && i < a.length; i++) {
            v.addElement(a[i]);
            flat(a[i].subItems, v);
        }
    }

    /** Screen y of row n's boxes, the list scrolled as drawn. */
    static int rowY(int n) throws Exception {
        return BoardPainter.listRenderer.y + row(n).position - BoardPainter.listRenderer.offset;
    }

    /** Moves the marker to row n (the list scrolls to it), taps its value box, types text, OK. */
    static void prompt(int n, String text) throws Exception {
        int at = BoardPainter.selectedIndex;
        keys(n < at ? -1 : -2, at < 0 ? n + 1 : Math.abs(n - at));
        Emu.tap(BoardPainter.listRenderer.x + 146, rowY(n) + 10);
        answer(text);
    }

    /** Types text in the prompt on the screen and presses its OK. */
    static void answer(String text) throws Exception {
        assertTrue("prompt shown", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return Emu.display().getCurrent() instanceof Form; }
        }, 2000));
        final Displayable form = Emu.display().getCurrent();
        BackgroundLoader.musicPlayer.field.setString(text);
        Method gc = Displayable.class.getDeclaredMethod("getCommands");
        gc.setAccessible(true);
        Vector cs = (Vector) gc.invoke(form);
        for (int i = 0; i < cs.size(); i++) {
            Command c = (Command) cs.elementAt(i);
            if (c.getCommandType() == Command.OK) Emu.display().commandAction(c, form);
        }
        assertTrue("prompt left", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return Emu.display().getCurrent() != form; }
        }, 2000));
        BackgroundLoader.musicPlayer.field.setConstraints(javax.microedition.lcdui.TextField.ANY);
    }

    static String message() throws Exception {
        if (BackgroundLoader.keyTarget != BackgroundLoader.dialogManager) return null;
        Field f = MessageBox.class.getDeclaredField("lines");
        f.setAccessible(true);
        String[] l = (String[]) f.get(BackgroundLoader.dialogManager);
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < l.length; i++) b.append(i > 0 ? " " : "").append(l[i]);
        BackgroundLoader.keyTarget = null;
        return b.toString();
    }

    static byte[] record(String store) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, false);
        byte[] d = rs.getRecord(1);
        rs.closeRecordStore();
        return d;
    }

    /**
     * The board current and free for keys, for the Menu soft key to open a settings list; a prompt
     * or list that an earlier test left open is closed as its Cancel and close key do.
     */
    static void begin() {
        Emu.start();
        BackgroundLoader.musicPlayer.close();
        BackgroundLoader.keyTarget = null;
        BackgroundLoader.commandQueue.active = false;
        BackgroundLoader.dirty = false;
        BoardPainter.menuOpen = false;
        SettingsUI.open = false;
        if (BoardPainter.instance == null) new BoardPainter();
        BoardPainter.instance.onEnter();
        Emu.settle();
        if (BoardPainter.listOpen && LayoutNode.instance != null) keys(-7, 1);
        BoardPainter.listOpen = false;
        LayoutNode.instance = null;
        BackgroundLoader.keyTarget = null; // the close key's saved notice
    }

    /** Presses a key n times (down -2, up -1, fire -5, right soft key -7). */
    static void keys(int code, int n) {
        for (int i = 0; i < n; i++) Emu.key(code);
    }

    @Test
    public void autoFillListTogglesPromptsAndKeepsSettingNVHN() throws Exception {
        begin();
        AutoFillSettings.mode = 1;
        GameMenuTest.open("NVHN");
        assertTrue(BoardPainter.listOpen);
        // Fire on the first row turns the task on (mode 0) and enables its hour and minute rows.
        keys(-2, 1);
        keys(-5, 1);
        assertEquals(0, AutoFillSettings.mode);
        assertTrue(row(1).enabled && row(2).enabled);
        prompt(1, "7");
        assertEquals(7, AutoFillSettings.hours);
        assertEquals("7", row(1).iconPath);
        prompt(2, "45");
        assertEquals(45, AutoFillSettings.minutes);
        keys(-7, 1);
        assertNull(LayoutNode.instance);
        assertFalse(BoardPainter.listOpen);
        assertEquals("Lưu cài đặt thành công", message());
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record("SettingNVHN")));
        assertEquals(0, in.readByte());
        assertEquals(7, in.readInt());
        assertEquals(45, in.readInt());
        BoardPainter.listOpen = false;
    }

    @Test
    public void itemCollectListTogglesPromptsAndKeepsItsSettings() throws Exception {
        begin();
        ItemCollectMenu.coinTradeOn = 1;
        GameMenuTest.open("Gom \u0111\u1ed3");
        // Rows: 0 auto, 1 hour, 2 minute, 3 coins, 4 items, 5 receivers, 6 map id, 7 zone.
        keys(-2, 4);
        keys(-5, 1);
        assertEquals(0, ItemCollectMenu.coinTradeOn);
        prompt(5, "nv1,nv2");
        assertEquals("nv1,nv2", AutoReceiver.userName);
        prompt(6, "141");                   // a map id past a byte's range
        assertEquals(141, AutoReceiver.sessionId);
        prompt(7, "3");
        assertEquals(3, AutoReceiver.mode);
        prompt(4, " 10,11 ");
        assertEquals("10,11", ItemCollectMenu.mapIds);
        keys(-7, 1);
        assertEquals("Lưu cài đặt thành công", message());
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record("SettingGomDo")));
        in.readByte();
        in.readByte();
        assertEquals("nv1,nv2", in.readUTF());
        assertEquals(141, in.readShort());
        assertEquals(3, in.readByte());
        in.readByte();
        assertEquals(0, in.readByte());
        assertEquals("10,11", in.readUTF());
        BoardPainter.listOpen = false;
    }

    @Test
    public void listKeysMoveMarkerClampAndSkipValueRows() throws Exception {
        begin();
        AutoFillSettings.mode = 1;
        GameMenuTest.open("NVHN");
        // Down from no marker goes to row 0, up never goes above it, down stops at the last row.
        keys(-2, 1);
        assertEquals(0, BoardPainter.selectedIndex);
        keys(-1, 1);
        assertEquals(0, BoardPainter.selectedIndex);
        keys(-2, 3);
        assertEquals(2, BoardPainter.selectedIndex);
        // Fire on a value row (minutes) toggles nothing.
        keys(-5, 1);
        assertEquals(1, AutoFillSettings.mode);
        assertFalse(row(2).enabled);
        keys(-7, 1);
        assertFalse(BoardPainter.listOpen);
        BackgroundLoader.keyTarget = null;
    }

    /** A class as the next start loads it: read afresh, its statics from the record stores. */
    static Object restart(final String cls, String field) throws Exception {
        final ClassLoader host = SettingsMenuTest.class.getClassLoader();
        ClassLoader l = new ClassLoader(host) {
            protected Class loadClass(String n, boolean r) throws ClassNotFoundException {
                if (!n.equals(cls)) return super.loadClass(n, r);
                try {
                    byte[] b = host.getResourceAsStream(n.replace('.', '/') + ".class").readAllBytes();
                    return defineClass(n, b, 0, b.length);
                } catch (java.io.IOException e) {
                    throw new ClassNotFoundException(n, e);
                }
            }
        };
        return l.loadClass(cls).getField(field).get(null);
    }

    /** The bot list draws each row's toggle and value box where their taps go, with the row's state. */
    @Test
    public void botListBoxesTakeTapsAndKeepTheOpponentName() throws Exception {
        begin();
        BotSettings.autoFight = false;
        GameMenuTest.open("C\u00e0i \u0111\u1eb7t Bot");
        int x = BoardPainter.listRenderer.x, y = rowY(0);
        Emu.sees("toggle box, off", x + 16, y + 8, 0xBB6611);
        Emu.sees("no tick", x + 24, y + 8, 0);
        Emu.tap(x + 24, y + 8);
        assertTrue(BotSettings.autoFight);
        Emu.sees("ticked", x + 24, y + 8, 0x9ED04A);
        Emu.sees("toggle box, on", x + 16, y + 8, 0xFFFFFF);
        // Row 6 "Tên đối thủ": its value box, a name with letters and spaces.
        prompt(6, "Hắc Long 9");
        assertEquals("Hắc Long 9", BotSettings.opponentName);
        Emu.sees("value box", x + 131, rowY(6) + 10, 0xFFFFFF);
        Emu.sees("value box frame", x + 133, rowY(6) + 2, 0x555555);
        keys(-7, 1);
        assertEquals("Lưu cài đặt thành công", message());
        assertEquals("Hắc Long 9", restart("unnamed.BotSettings", "opponentName"));
        assertEquals(Boolean.TRUE, restart("unnamed.BotSettings", "autoFight"));
        BotSettings.autoFight = false;
        new BotSettings().save();
        message();
    }

    /** "Khác": the VP-id value box's prompt takes a list of ids and ranges, kept in "bsitem". */
    @Test
    public void vpIdPromptTakesAListKeptInBsitem() throws Exception {
        begin();
        int w = BackgroundLoader.screenWidth, h = BackgroundLoader.screenHeight;
        Emu.tap(BoardOverlayTest.i(GearShop.class, "gx") + 5, BoardOverlayTest.i(GearShop.class, "gy") + 5);
        assertTrue(SettingsUI.open);
        int[] l = SetLay.calc(w, h, 1, 0);
        Emu.tap(SetLay.tabX(4) + 4, l[5] + 4);
        l = SetLay.calc(w, h, 17, 0);
        BoardOverlayTest.drag(l[8] + 20, l[9] + l[11] - 10, l[8] + 20, 0);
        // Cell 12 is id 46 "Tự dùng VP (ID)"; its value box is at the cell's right.
        int y = l[9] + 6 + 12 * l[14] - BoardOverlayTest.i(SettingsUI.class, "scroll");
        Emu.tap(l[8] + 6 + l[13] - 20, y + 8);
        answer("12,15,20-25");
        assertEquals("12,15,20-25", ItemUse0.raw);
        assertEquals(8, ItemUse0.ids.length);
        ItemUse0.raw = "";
        ItemUse0.loaded = false; // as at the next start
        assertEquals("12,15,20-25", ItemUse0.text(46));
        assertEquals(25, ItemUse0.parse(ItemUse0.raw)[7]);
        SettingsUI.open = false;
    }

    /** The prompts refuse empty and negative numbers with the code's message and keep the old value. */
    @Test
    public void numberPromptsRules() throws Exception {
        begin();
        String bad = LocaleStrings.invalidInput;
        AutoFillSettings host = new AutoFillSettings();
        MenuItem3 item = new MenuItem3("Giờ", true, "5", false, true, "", "", null, null);
        AutoFillSettings.hours = 5;
        String[] refused = {"", "-1"};
        for (int i = 0; i < refused.length; i++) {
            BackgroundLoader.musicPlayer.field.setString(refused[i]);
            host.onResult(1, item);
            assertEquals(bad, message());
            assertEquals(5, AutoFillSettings.hours);
            assertEquals("5", item.iconPath);
        }
        // No upper bound in the code: 99 hours and 75 minutes are taken as typed.
        BackgroundLoader.musicPlayer.field.setString("99");
        host.onResult(1, item);
        assertNull(message());
        assertEquals(99, AutoFillSettings.hours);
        BackgroundLoader.musicPlayer.field.setString("75");
        host.onResult(2, item);
        assertEquals(75, AutoFillSettings.minutes);

        // ItemCollectMenu keeps bytes: 300 becomes 44; an empty name is refused.
        ItemCollectMenu menu = new ItemCollectMenu();
        BackgroundLoader.musicPlayer.field.setString("300");
        menu.onResult(1, item);
        assertEquals(44, AutoReceiver.hour);
        BackgroundLoader.musicPlayer.field.setString("-2");
        menu.onResult(2, item);
        assertEquals(bad, message());
        AutoReceiver.userName = "a";
        BackgroundLoader.musicPlayer.field.setString("");
        menu.onResult(3, item);
        assertEquals(bad, message());
        assertEquals("a", AutoReceiver.userName);
        // So is an empty opponent name; the duel map id keeps its digits-only prompt.
        BotSettings.opponentName = "b";
        new BotSettings().onResult(5, item);
        assertEquals(bad, message());
        assertEquals("b", BotSettings.opponentName);
        new DuelMapIdPrompt(null).render(item);
        assertEquals(javax.microedition.lcdui.TextField.NUMERIC, BackgroundLoader.musicPlayer.field.getConstraints());
        BackgroundLoader.musicPlayer.close();
        BackgroundLoader.musicPlayer.field.setConstraints(javax.microedition.lcdui.TextField.ANY);
        BoardPainter.listOpen = false;
        LayoutNode.instance = null;
    }
}
