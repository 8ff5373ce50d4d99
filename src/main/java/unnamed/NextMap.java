/*
 * Holds a millisecond interval, loaded lazily from a record store and saved on request, and uses
 * it to rate-limit NextBtn workers through allow. Every public method calls ensure first, so the
 * stored value is read once.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public final class NextMap {
    public static int ms = 1000;
    private static boolean loaded;
    private static long last;

    // loaded 后不再重复 RMS。
    private static void ensure() {
        if (loaded) {
            return;
        }
        // Set before the read so a failing store is not retried and the default 1000 stays.
        loaded = true;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("bsnm", true);
            if (rs.getNumRecords() > 0) {
                byte[] d = rs.getRecord(1);
                if (d != null && d.length >= 2) {
                    // Big-endian 16-bit value, e.g. bytes 3 and 232 give 1000.
                    int v = (d[0] & 255) << 8 | d[1] & 255;
                    if (v >= 0 && v <= 9999) {
                        ms = v;
                    }
                }
            }
        } catch (Throwable e) {
        }
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Throwable e) {
        }
    }

    // 保存传送间隔到 RMS，写入容错。
    private static void save() {
        RecordStore rs = null;
        try {
            byte[] d = new byte[]{(byte) (ms >> 8), (byte) ms};
            rs = RecordStore.openRecordStore("bsnm", true);
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, d, 0, d.length);
            } else {
                rs.addRecord(d, 0, d.length);
            }
        } catch (Throwable e) {
        }
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Throwable e) {
        }
    }

    // <0 时使用当前间隔。
    public static int floor(int v) {
        ensure();
        return v < 0 ? ms : v;
    }

    // 以 long 返回间隔。
    public static long msL() {
        ensure();
        return ms;
    }

    public static String text() {
        ensure();
        return String.valueOf(ms);
    }

    // persist>0 时才更新间隔并保存。
    public static void apply(int v, int persist) {
        ensure();
        if (persist > 0) {
            if (v < 0) {
                v = 0;
            }
            // Clamped to 0..9999, the range ensure accepts, so two bytes always hold it.
            if (v > 9999) {
                v = 9999;
            }
            ms = v;
            save();
        }
    }

    // allow 共享节流。
    public static synchronized boolean allow() {
        ensure();
        long t = System.currentTimeMillis();
        long dt = t - last;
        // Refuses calls within ms of the last accepted one; a negative gap from a clock moving
        // backwards is let through and resets last.
        if (dt >= 0 && dt < ms - 0) {
            return false;
        }
        last = t;
        return true;
    }
}
