/*
 * Keeps the shortcut icon's position and on flag in a RecordStore named "tabicon". The state is
 * loaded lazily on the first draw or toggle and saved on each toggle. Drawing and pointer events
 * go straight to TabBtn, and its results are returned unchanged. The on flag is also the switch
 * TabBg reads, so toggling here changes the tab background too.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

// Shortcut icon state (position + on flag, persisted); drawing and input go to TabBtn.
public final class TabIcon {

    // also the tab background switch (TabBg)
    public static boolean on;

    private static Image img(String n) {
        try { return Image.createImage("/x1/hd/" + n); } catch (Throwable t) { return null; }
    }

    private static boolean loaded;
    private static boolean imgLoaded;
    private static boolean pressed;
    private static boolean dragging;

    // ── persistence (RecordStore): x,y,on ───────────────────────────────────
    private static void load() {
        // Set before reading so a missing store or a bad record is never retried; on failure the
        // fields keep their current values.
        loaded = true;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("tabicon", false);
            if (rs.getNumRecords() > 0) {
                ByteArrayInputStream bi = new ByteArrayInputStream(rs.getRecord(1));
                DataInputStream di = new DataInputStream(bi);
                // Reads in the same order save writes: two shorts, then a boolean.
                px = di.readShort(); py = di.readShort();
                on = di.readBoolean();
            }
        } catch (Throwable t) { }
        // Closed in its own try so a failed read still releases the store.
        try { if (rs != null) rs.closeRecordStore(); } catch (Throwable t) { }
    }

    private static void save() {
        RecordStore rs = null;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bo);
            d.writeShort(px); d.writeShort(py);
            d.writeBoolean(on);
            byte[] b = bo.toByteArray();
            rs = RecordStore.openRecordStore("tabicon", true);
            // Only record 1 is used: it is added when the store is empty and overwritten
            // afterwards.
            if (rs.getNumRecords() == 0) rs.addRecord(b, 0, b.length);
            else rs.setRecord(1, b, 0, b.length);
        } catch (Throwable t) { }
        try { if (rs != null) rs.closeRecordStore(); } catch (Throwable t) { }
    }

    private static void clamp() {
        int S = BtnPos.S;
        // Both negative means no position was loaded. With S = 54, m = 16, so px = sw - 70.
        if (px < 0 && py < 0) {
            int m = S*8/27; if (m < 3) m = 3;
            int nay = sh - 104 - S - 4*BtnPos.RY;
            px = sw - m - S; py = nay - 2*BtnPos.RY;   // default: right side
        }
        // Keeps the S-by-S square on screen; the left and top limits come last, so they win when
        // the screen is smaller than S.
        if (px > sw - S) px = sw - S;
        if (py > sh - S) py = sh - S;
        if (px < 0) px = 0;
        if (py < 0) py = 0;
    }

    // hidden with the menu overlays, or when no BtnPos button was seen within 600ms
    private static boolean shown() {
        if (GearShop.hidden || GearShop.skillHidden) return false;
        try {
            // The reflective lookup runs once; if it fails, seenF stays null and the icon counts
            // as shown.
            if (!seenTried) { seenTried = true;
                seenF = BtnPos.class.getDeclaredField("seen"); seenF.setAccessible(true); }
            if (seenF == null) return true;
            long[] seen = (long[]) seenF.get(null);
            long now = System.currentTimeMillis();
            // Any button seen less than 600 ms ago shows the icon; an empty array hides it.
            for (int i = 0; i < seen.length; i++) if (now - seen[i] < 600) return true;
            return false;
        } catch (Throwable t) { return true; }
    }

    // drawn within the last 700ms
    private static boolean live() { return sw > 0 && System.currentTimeMillis() - lastDraw < 700; }

    private static boolean hit(int x, int y) {
        // Half-open square: px + S itself is outside.
        return x >= px && y >= py && x < px + BtnPos.S && y < py + BtnPos.S;
    }

    public static void draw(Graphics g, Canvas cv, int mw) {
        TabBtn.draw(g, cv, mw);
        // State loads after TabBtn has drawn, on the first call only.
        if (!loaded) load();
    }

    public static void toggle() {
        // Loads first so save does not overwrite the stored position with the -1 defaults.
        if (!loaded) load();
        on = !on;
        save();
    }

    // ── pointer ────────────────────────────────
    public static boolean press(int x, int y, int pid) { return TabBtn.press(x, y, pid); }

    public static boolean drag(int x, int y) { return TabBtn.drag(x, y); }

    public static boolean release(int x, int y, int pid) { return TabBtn.release(x, y, pid); }

    /**
     * -1 in both means no position yet, which clamp replaces with the default.
     */
    private static int px = -1;
    private static int py = -1;
    private static int sw;
    private static int sh;
    private static int downX;
    private static int downY;
    private static int offX;
    private static int offY;
    private static long lastDraw;
    private static Field seenF;
    private static boolean seenTried;
    private static Image icon;
    private static Image idle;
    private static Image down;
}
