/*
 * Rate limiter with a minimum interval in milliseconds, stored in the record store bszone as two
 * big-endian bytes and loaded once on first use by ensure. allow succeeds and restarts the
 * interval only when at least ms milliseconds have passed since the last allowed call; apply
 * changes and saves the interval.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public final class ZoneGuard {

    public static int ms = 1200;        // minimum interval in milliseconds, 0..9999

    private static boolean loaded;
    private static long last;

    private static void ensure() {
        if (loaded) return;
        // Marked before loading, so a failed read is never retried and ms keeps its initial value.
        loaded = true;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("bszone", true);
            if (rs.getNumRecords() > 0) {
                byte[] r = rs.getRecord(1);
                if (r != null && r.length >= 2) {
                    // Bytes 0x04 and 0xB0 give 1200; values above 9999 are ignored.
                    int v = ((r[0] & 0xFF) << 8) | (r[1] & 0xFF);
                    if (v >= 0 && v <= 9999) ms = v;
                }
            }
        } catch (Throwable ignored) {
        } finally {
            try { if (rs != null) rs.closeRecordStore(); } catch (Throwable ignored) {}
        }
    }

    private static void save() {
        RecordStore rs = null;
        try {
            // High byte first, matching ensure; record 1 is overwritten once it exists.
            byte[] r = new byte[] {(byte) (ms >> 8), (byte) ms};
            rs = RecordStore.openRecordStore("bszone", true);
            if (rs.getNumRecords() > 0) rs.setRecord(1, r, 0, r.length);
            else rs.addRecord(r, 0, r.length);
        } catch (Throwable ignored) {
        } finally {
            try { if (rs != null) rs.closeRecordStore(); } catch (Throwable ignored) {}
        }
    }

    // Negative values fall back to the configured interval.
    public static int floor(int verifiedFrame) {
        ensure();
        return verifiedFrame < 0 ? ms : verifiedFrame;
    }

    public static long msL() { ensure(); return ms; }

    public static String text() { ensure(); return String.valueOf(ms); }

    // Stores the value, clamped to 0..9999, only when numericChange is positive.
    public static void apply(int newMs, int numericChange) {
        ensure();
        if (numericChange > 0) {
            if (newMs < 0) newMs = 0;
            if (newMs > 9999) newMs = 9999;
            ms = newMs; save();
        }
    }

    public static synchronized boolean allow() {
        ensure();
        long now = System.currentTimeMillis();
        long d = now - last;
        // A negative difference (clock set back) allows the call; the first call passes since last
        // starts at 0, and ms = 0 lets every call pass.
        if (d >= 0 && d < ms - 0) return false;
        last = now;
        return true;
    }
}
