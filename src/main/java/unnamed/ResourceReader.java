package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.rms.RecordStore;

/**
 * Settings kept in record stores, one store per key ("acc", "pass", "indServer", "indLanguage",
 * "lowGraphic", "random", ...), each holding one record. Stores are named per tab (TabId.open).
 */
public final class ResourceReader {
    /** A board report waiting for its time: while channels is set, id screenWidth is reported after deadline. */
    public static boolean channels;
    public static long deadline;
    public static int screenWidth;

    /** The stored record, or null when there is none. */
    public static byte[] loadBytes(String key) {
        RecordStore rs = null;
        try {
            rs = TabId.open(key, false);
            return rs.getNumRecords() > 0 ? rs.getRecord(1) : null;
        } catch (Exception e) {
            return null;
        } finally {
            close(rs);
        }
    }

    public static boolean saveBytes(String key, byte[] data) {
        RecordStore rs = null;
        try {
            rs = TabId.open(key, true);
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(rs);
        }
    }

    private static void close(RecordStore rs) {
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    /** A one-byte setting. */
    public static void saveInt(String key, int value) {
        saveBytes(key, new byte[]{(byte) value});
    }

    /** The stored number, or -1 when there is none. */
    public static int readInt(String key) {
        byte[] b = loadBytes(key);
        try {
            if (b != null && b.length == 1) {
                return b[0];
            }
            return b == null ? -1 : new DataInputStream(new ByteArrayInputStream(b)).readInt();
        } catch (Exception e) {
            return -1;
        }
    }

    public static String readString(String key) {
        byte[] b = loadBytes(key);
        try {
            return b == null ? null : new DataInputStream(new ByteArrayInputStream(b)).readUTF();
        } catch (Exception e) {
            return null;
        }
    }

    public static void write(String key, String value) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            new DataOutputStream(bo).writeUTF(value);
            saveBytes(key, bo.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Four bytes, high first, as readInt reads them back. */
    public static void write(String key, int value) {
        saveBytes(key, new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }
}
