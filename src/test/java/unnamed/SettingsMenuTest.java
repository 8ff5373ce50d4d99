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

/** J20: the NVHN and item-collection settings lists, their toggles and prompts, kept settings. */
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

    /** Taps row n's value box (as LayoutNode.processChildren does), types text and presses OK. */
    static void prompt(int n, String text) throws Exception {
        MenuItem3 r = row(n);
        r.secondaryAction.render(r);
        answer(text);
    }

    /** Types text in the prompt being shown and presses its OK. */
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

    /** The board current and free for keys, as when the HUD's panel opens a settings list. */
    static void begin() {
        Emu.start();
        BackgroundLoader.keyTarget = null;
        BackgroundLoader.commandQueue.active = false;
        BackgroundLoader.dirty = false;
        BoardPainter.menuOpen = false;
        SettingsUI.open = false;
        if (BoardPainter.instance == null) new BoardPainter();
        BoardPainter.instance.onEnter();
        Emu.pause(100);
    }

    /** Presses a key n times (down -2, up -1, fire -5, right soft key -7). */
    static void keys(int code, int n) {
        for (int i = 0; i < n; i++) Emu.key(code);
    }

    @Test
    public void autoFillListTogglesPromptsAndKeepsSettingNVHN() throws Exception {
        begin();
        AutoFillSettings.mode = 1;
        new AutoFillSettings().showMenu();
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
        new ItemCollectMenu().refreshMenu();
        // Rows: 0 auto, 1 hour, 2 minute, 3 coins, 4 items, 5 receivers, 6 map id, 7 zone.
        keys(-2, 4);
        keys(-5, 1);
        assertEquals(0, ItemCollectMenu.coinTradeOn);
        prompt(5, "nv1,nv2");
        assertEquals("nv1,nv2", AutoReceiver.userName);
        prompt(6, "88");
        assertEquals(88, AutoReceiver.sessionId);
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
        assertEquals(88, in.readByte());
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
        new AutoFillSettings().showMenu();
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
        BoardPainter.listOpen = false;
        LayoutNode.instance = null;
    }
}
