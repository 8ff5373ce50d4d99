/*
 * Adds a dodge setting as item 50, stored as an on flag plus a 0–300 px distance, and routes item
 * 51 to TaTl. Every other item query falls through to ItemUse0. The setting is read from a record
 * store once, on first use, and written back after each toggle or command. Command IDs are 1109000
 * plus the item number. extend lists ItemUse0's items, then 50, then whatever TaTl adds.
 */
package unnamed;

public final class ItemUse {

    /**
     * Defaults hold until neLoad reads a stored record. A stored distance outside 0–300 is
     * ignored, so 10 stays.
     */
    static boolean neOn = true;
    static int neDist = 10;
    static boolean neLoaded = false;

    /**
     * Record 1 holds three bytes: an on flag, then a big-endian distance. For example 01 00 2D
     * gives on and 45. The loaded flag is set before the store is opened, so a failing store is
     * not retried, and any error leaves the current values as they are.
     */
    static void neLoad() {
        if (neLoaded) return;
        neLoaded = true;
        javax.microedition.rms.RecordStore rs = null;
        try {
            rs = javax.microedition.rms.RecordStore.openRecordStore("bsne", true);
            if (rs.getNumRecords() > 0) {
                byte[] d = rs.getRecord(1);
                if (d != null && d.length >= 3) {
                    neOn = d[0] != 0x00;
                    int v = ((d[1] & 0xFF) << 8) | (d[2] & 0xFF);
                    if (v >= 0 && v <= 300) neDist = v;
                }
            }
        } catch (Throwable t) {
        }
        try { if (rs != null) rs.closeRecordStore(); } catch (Throwable t) {
        }
    }

    /**
     * Writes the same three-byte layout that neLoad reads. It replaces record 1 if the store has a
     * record, otherwise it adds the first one. Errors are swallowed, so a failed save loses the
     * change silently.
     */
    static void neSave() {
        javax.microedition.rms.RecordStore rs = null;
        try {
            byte[] d = new byte[3];
            d[0] = (byte) (neOn ? 1 : 0);
            d[1] = (byte) (neDist >> 8);
            d[2] = (byte) neDist;
            rs = javax.microedition.rms.RecordStore.openRecordStore("bsne", true);
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, d, 0, 3);
            } else {
                rs.addRecord(d, 0, 3);
            }
        } catch (Throwable t) {
        }
        try { if (rs != null) rs.closeRecordStore(); } catch (Throwable t) {
        }
    }

    /**
     * Returns 91 when the absolute code exceeds the limit, else 0. Dodging on with distance 0
     * always gives 91. With dodging off the limit is 90. Example: on, distance 10, code -15 gives
     * 15 > 10, so 91; code 10 gives 0.
     */
    public static int ab(int code) {
        neLoad();
        if (neOn && neDist == 0) return 91;
        neLoad();
        int limit = neOn ? neDist : 90;
        // dùng trị TUYỆT ĐỐI
        int c = code;
        if (c < 0) c = -c;
        return c > limit ? 91 : 0;
    }

    public static boolean isCmd(int item) {
        return item == 1109050 || ItemUse0.isCmd(item);
    }

    public static boolean mine(int item) {
        return item == 50 || ItemUse0.mine(item);
    }

    public static boolean has(int item) {
        if (item == 51) return true;
        return mine(item);
    }

    public static String label(int item) {
        if (item == 51) return TaTl.label();
        if (item == 50) return "Né TA/TL (px)";
        return ItemUse0.label(item);
    }

    public static String value(int item) {
        // Item 51 has no value text.
        if (item == 51) return null;
        if (item == 50) { neLoad(); return String.valueOf(neDist); }
        return ItemUse0.value(item);
    }

    public static boolean get(int item) {
        if (item == 51) return TaTl.get();
        if (item == 50) { neLoad(); return neOn; }
        return ItemUse0.get(item);
    }

    public static void toggle(int item) {
        if (item == 51) { TaTl.flip(); return; }
        if (item == 50) { neLoad(); neOn = !neOn; neSave(); return; }
        ItemUse0.toggle(item);
    }

    public static String title(int item) {
        if (item == 50) return "KC né TA/TL (0-300 px). Tắt = 90";
        return ItemUse0.title(item);
    }

    public static String ok() { return ItemUse0.ok(); }

    public static int cmdId(int item) {
        return 1109000 + item;
    }

    public static String text(int item) {
        if (item == 50) { neLoad(); return String.valueOf(neDist); }
        return ItemUse0.text(item);
    }

    /**
     * Only 1109050 is handled here. num keeps up to six digits, so "12a5" gives 125 and "500" is
     * clamped to 300. Input with no digits leaves the distance unchanged but still saves.
     */
    public static boolean cmd(int id, String text) {
        if (id == 1109050) {
            neLoad();
            int v = ItemUse0.num(text == null ? "" : text);
            if (v >= 0) neDist = v > 300 ? 300 : v;
            neSave();
            return true;
        }
        return ItemUse0.cmd(id, text);
    }

    public static void tick() {
        ItemUse0.tick();
    }

    /**
     * The order matters to the caller: ItemUse0's items first, then 50, then TaTl's additions.
     */
    public static int[] extend(int[] base) {
        base = ItemUse0.extend(base);
        int[] a = new int[base.length + 1];
        System.arraycopy(base, 0, a, 0, base.length);
        a[base.length] = 50;
        return TaTl.extend(a);
    }
}
