package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;

public final class BtnPos {

    public static final int N = 18;
    private static final int REF = 27;
    private static final int RESB = 104;

    public static int S = REF;                // button size in px
    public static int CX = REF + 6;           // horizontal gap between the 3 columns
    public static int RY = REF + 11;          // vertical gap between the 5 rows
    public static boolean caps = true;        // show name captions
    public static int CN = 4;                 // caption scale in quarters (3 or 4)
    private static Font capFont;              // cached caption font
    private static Font capFontB;
    public static int sz() { return S; }

    // Call with the layout size; the layout is only recomputed when that
    // size changes.
    public static void begin(int layW, int layH) {
        sw = layW;
        sh = layH;
        fit(layW, layH);
    }

    /** Caption fonts (small proportional font). */
    public static Font capFont() {
        if (capFont == null) capFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        return capFont;
    }
    public static Font capFontBold() {
        if (capFontB == null) capFontB = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        return capFontB;
    }
    /** General HUD panel font. */
    public static Font panelFont(boolean bold) {
        return Font.getFont(Font.FACE_PROPORTIONAL, bold ? Font.STYLE_BOLD : Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    private static Font pickFont(int avail) {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    private static int widest(Font f) {
        int mx = 0;
        for (int i = 0; i < SHORT.length; i++) {
            int wi = f.stringWidth(SHORT[i]);
            if (wi > mx) mx = wi;
        }
        return mx;
    }

    private static boolean tryFit(int layW, int layH, int size, boolean usCaps) {
        // Right-edge margin scales with size: 8 at size 27, 5 at size 20, never under 3.
        int mx = Math.max(3, size * 8 / REF);
        Font f = capFont();
        int lh = f.getHeight();
        // Smaller caption scale for small buttons
        int lines = size <= 24 ? 3 : 4;
        int colGap;
        int rowStep;
        if (usCaps) {
            int textW = widest(f);
            // With captions, columns must clear the widest caption scaled by lines/4, and never
            // sit closer than size + 4.
            colGap = Math.max(size + 4, (textW + 2) * lines / 4 + 2);
            // Caption height in quarters: with font height 14 and 4 quarters, the step is size +
            // 17.
            rowStep = size + ((lh + 2) * lines + 2) / 4 + 1;
        } else {
            colGap = size + Math.max(3, size / 6);
            rowStep = size + Math.max(4, size / 6);
        }
        if (mx + size + 2 * colGap > layW) return false;          // 3 columns fit
        // Reserves RESB px below the bottom row; row4y is set to this same value on success.
        if (layH - RESB - size - 4 * rowStep < 0) return false;   // 5 rows fit
        // With captions the whole grid must fit in 52% of the height, without them in 42%.
        if (4 * rowStep + size > (usCaps ? layH * 52 / 100 : layH * 42 / 100)) return false; // screen band
        if (usCaps && (2 * colGap + size) > (layW * 52 / 100)) return false; // half-width top bar
        S = size;
        CX = colGap;
        RY = rowStep;
        BtnPos.caps = usCaps;
        CN = lines;
        // Clearing the bold font makes it refetch on next use.
        capFontB = null; capFont = f;
        // column-2 x and row-4 y of the new layout (used by fx/fy)
        col2x = layW - mx - size;
        row4y = layH - RESB - size;
        return true;
    }

    // Pick the largest size that fits the screen. Two passes:
    // 1) with captions, sizes down to 18;
    // 2) without captions, sizes down to 16.
    // If neither fits, a fixed 16px layout without captions is used.
    private static int col2x;
    private static int row4y;
    private static void fit(int layW, int layH) {
        // layW/layH start at -1, so the first call always computes. Later calls with the same size
        // keep S, CX, RY, col2x and row4y unchanged.
        if (layW == BtnPos.layW && layH == BtnPos.layH) return;
        BtnPos.layW = layW;
        BtnPos.layH = layH;
        // Start size scales with the shorter screen side, so 240 px gives REF. At 176 px it gives
        // 19, which is raised to 20.
        int start = Math.min(layW, layH) * REF / 240;
        if (start < 20) start = 20;
        if (start > REF) start = REF;
        for (int s = start; s >= 18; s--) {
            if (tryFit(layW, layH, s, true)) return;
        }
        for (int s = start; s >= 16; s--) {
            if (tryFit(layW, layH, s, false)) return;
        }
        // Extreme last resort
        S = 16; caps = false; capFont = capFont();
        int mrg = 3;
        RY = S + 4;
        // Widen columns toward the button size, capped at size + 6
        CX = Math.max(S + 2, (layW - mrg - S) / 2);
        if (CX > S + 6) CX = S + 6;
        col2x = layW - mrg - S;
        // Keeps row 0 on screen, since row4y minus 4*RY never goes below 0.
        row4y = Math.max(4 * RY, layH - S - 2);
    }

    // ===== 18 BUTTONS, default slots on a 3-column × 5-row grid =====
    // COL: column 0..2, ROW: row 0..4 of each button's default slot.
    private static final int[] COL = {2, 2, 2, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 2, 2, 1, 1, 0};
    private static final int[] ROW = {1, 2, 0, 4, 3, 2, 1, 1, 2, 3, 4, 0, 2, 3, 4, 0, 1, 0};
    private static final String[] SHORT = {
        "C.đặt", "Shop", "Ẩn", "Hiện", "Boss", "HD9X",
        "Lô tô", "LH", "Xóa", "Nâng", "Menu", "BXH",
        "H.trang", "Rương", "Treo", "Auto", "Tắt", "PK"};

    // Per-button custom offset from the default slot (0 = exactly default),
    // stored in REF units so it scales with the button size.
    private static final int[] offsetX = new int[N];
    private static final int[] offsetY = new int[N];

    // --- drag-to-move (RMS btnpos2) -------------------------------------
    // Position per button is recomputed every frame as
    //   default_pos + offset * size / REF
    // clamped to the screen. Offsets persist across sessions in RMS.
    private static final String RS = "btnpos2";
    private static final int[] baseXs = new int[N];
    private static final int[] baseYs = new int[N];
    private static final int[] posXs = new int[N];
    private static final int[] posYs = new int[N];
    private static final long[] seen = new long[N];
    private static boolean loaded;
    private static int sw = 240, sh = 320;
    private static int layW = -1, layH = -1;

    private static void load() {
        // Set before opening, so a missing or unreadable store is not retried every frame.
        loaded = true;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(RS, false);
            if (rs.getNumRecords() > 0) {
                byte[] b = rs.getRecord(1);
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
                short n = in.readShort();
                // The stored count may differ from N; entries not stored keep offset 0, which is
                // the default slot. Stored entries beyond N are skipped.
                for (int i = 0; i < n && i < N; i++) {
                    offsetX[i] = in.readShort();
                    offsetY[i] = in.readShort();
                }
                if (n > N) in.skipBytes((n - N) * 4);
                // The trailing flag is optional, so records written without it still load.
                try { if (in.available() > 0) GearShop.skillHidden = in.readBoolean(); } catch (Throwable t) {}
            }
        } catch (Throwable t) {}
        try { if (rs != null) rs.closeRecordStore(); } catch (Throwable t) {}
    }
    // Explicit save of the current offsets
    public static void persist() { save(); }

    private static void save() {
        RecordStore rs = null;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bo);
            out.writeShort(N);
            for (int i = 0; i < N; i++) {
                out.writeShort(offsetX[i]);
                out.writeShort(offsetY[i]);
            }
            out.writeBoolean(GearShop.skillHidden);
            byte[] b = bo.toByteArray();
            rs = RecordStore.openRecordStore(RS, true);
            // The store only ever holds one record: the first save adds it as record 1, and later
            // saves overwrite it.
            if (rs.getNumRecords() == 0) rs.addRecord(b, 0, b.length);
            else rs.setRecord(1, b, 0, b.length);
        } catch (Throwable t) {}
        try { if (rs != null) rs.closeRecordStore(); } catch (Throwable t) {}
    }

    public static int fx(int i, int spare, int W) {
        // Offsets are loaded only here, so fx must run before fy each frame; press also relies on
        // the posXs set here.
        if (!loaded) load();
        sw = W;
        fit(sw, sh);
        // Column 2 sits at col2x and each column to the left is CX further left, so column 0 with
        // CX 33 sits at col2x - 66.
        int defX = col2x - (2 - COL[i]) * CX;
        baseXs[i] = defX;
        int x = defX + offsetX[i] * S / REF;
        if (x > W - S) x = W - S;
        if (x < 0) x = 0;
        posXs[i] = x;
        // Returns an off-screen coordinate while hidden, but posXs is still updated.
        return hid() ? -1000 : x;
    }

    public static int fy(int i, int spare, int H) {
        sh = H;
        fit(sw, sh);
        int defY = row4y - (4 - ROW[i]) * RY;
        baseYs[i] = defY;
        int y = defY + offsetY[i] * S / REF;
        if (y > H - S) y = H - S;
        if (y < 0) y = 0;
        posYs[i] = y;
        // visible() reads this stamp, so a button not laid out in the last 250 ms can't be
        // pressed.
        seen[i] = System.currentTimeMillis();
        return hid() ? -1000 : y;
    }

    // True only while the button is actually being drawn: fy stamps "seen"
    // every frame for the buttons that are laid out.
    private static boolean visible(int i, long now) {
        if (hid()) return false;
        // Button 15 stays usable under both hide flags; buttons 0..2 ignore only GearShop.hidden.
        if (GearShop.skillHidden && i != 15) return false;
        if (now - seen[i] > 250) return false; // not drawn this frame
        return !(i >= 3 && i != 15 && GearShop.hidden);
    }

    // ---- gesture state machine ----------------
    private static int cand = -1;
    private static int downX, downY, offX, offY;
    private static boolean dragging;

    /** Touch-down. Picks the topmost visible button under the point as the
     *  drag candidate; nothing is consumed yet. */
    public static void press(int x, int y, boolean skillActive) {
        cand = -1;
        dragging = false;
        // While a skill is active no candidate is set, so drag and release do nothing.
        if (skillActive) return;
        long now = System.currentTimeMillis();
        for (int i = N - 1; i >= 0; i--) {
            if (!visible(i, now)) continue;
            int bx = posXs[i], by = posYs[i];
            if (x >= bx && y >= by && x < bx + S && y < by + S) {
                cand = i;
                downX = x; downY = y;
                offX = x - bx; offY = y - by; // grab point within the button
                return;
            }
        }
    }

    private static void moveTo(int x, int y) {
        // Inverse of the scaling in fx/fy. Integer division truncates, so a stored offset can come
        // back a pixel short: at size 20 a 10 px move stores 13, which redraws as 9 px.
        int nx = x - offX, ny = y - offY;
        if (nx > sw - S) nx = sw - S;
        if (nx < 0) nx = 0;
        if (ny > sh - S) ny = sh - S;
        if (ny < 0) ny = 0;
        // store as offset*REF/size so offsets scale with the button size
        offsetX[cand] = (nx - baseXs[cand]) * REF / S;
        offsetY[cand] = (ny - baseYs[cand]) * REF / S;
    }

    /** Drag-move. 0 = no drag (no candidate or still within the tap
     *  threshold), 1 = button moved, 2 = first move that starts the drag. */
    public static int drag(int x, int y) {
        if (cand < 0) return 0;
        if (!dragging) {
            int dx = x - downX, dy = y - downY;
            // Tap radius, e.g. 9 px at size 27. Comparing squared distances avoids a square root.
            int thr = Math.max(8, S / 3);
            if (dx * dx + dy * dy <= thr * thr) return 0; // still a tap
            dragging = true;
            moveTo(x, y);
            return 2; // drag just started
        }
        moveTo(x, y);
        return 1;
    }

    /** Touch-up. Returns true if a drag ended; the new offsets are then
     *  saved. */
    public static boolean release() {
        boolean d = dragging;
        dragging = false;
        cand = -1;
        // Only drags write to RMS; plain taps leave the store untouched.
        if (d) save();
        return d;
    }

    public static int scrW() { return sw; }

    private static long lastTab;

    // Looks up the canvas's static no-arg boolean hidden check by reflection;
    // false when it isn't there or fails.
    private static Method hidM; private static boolean hidTried;
    private static boolean canvasHid() {
        try {
            // The lookup runs once; if no match is found, hidM stays null and this returns false
            // from then on.
            if (!hidTried) {
                hidTried = true;
                java.lang.reflect.Method[] ms = PmPanel.class.getDeclaredMethods();
                for (int i = 0; i < ms.length; i++) {
                    java.lang.reflect.Method m = ms[i];
                    if (m.getName().equals("isOpen") && m.getParameterTypes().length == 0
                        && m.getReturnType() == boolean.class
                        && java.lang.reflect.Modifier.isStatic(m.getModifiers())) { m.setAccessible(true); hidM = m; break; }
                }
            }
            return hidM != null && ((Boolean) hidM.invoke(null)).booleanValue();
        } catch (Throwable t) { return false; }
    }

    public static boolean tab = false;

    // Hidden while the tab, the settings panel or a canvas panel is open,
    // and for 500 ms after, so a late press doesn't hit a button underneath.
    public static boolean hid() {
        // Every open-panel branch refreshes lastTab, so the 500 ms grace counts from the last
        // check while the panel was still open.
        if (unnamed.TabOpen.is()) { lastTab = System.currentTimeMillis(); return true; }
        // Settings open: the buttons must not draw/press under that panel
        if (unnamed.SettingsUI.open) { lastTab = System.currentTimeMillis(); return true; }
        // canvas-hidden: the buttons must not draw/press under the panel
        if (canvasHid()) { lastTab = System.currentTimeMillis(); return true; }
        long n = System.currentTimeMillis();
        if (tab) { lastTab = n; return true; }
        return n - lastTab < 500;
    }
}
