package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Settings of the automatic item hand-over, edited by ItemCollectMenu: the hour and minute, the
 * receivers' names, the map id (sessionId) and the zone (mode). Kept with ItemCollectMenu's flags
 * in record 1 of "SettingGomDo".
 */
public final class AutoReceiver {
    public static byte hour;
    public static byte minute;
    public static String userName = "";
    public static short sessionId;
    public static byte mode;

    static {
        try {
            byte[] data = ResourceReader.loadBytes("SettingGomDo");
            if (data != null) {
                // Fields are read in the order saveState writes them.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                hour = in.readByte();
                minute = in.readByte();
                userName = in.readUTF();
                sessionId = in.readShort();
                mode = in.readByte();
                ItemCollectMenu.hourEnabled = in.readByte();
                ItemCollectMenu.coinTradeOn = in.readByte();
                ItemCollectMenu.mapIds = in.readUTF();
            }
        } catch (Exception e) {
        }
    }

    public static void saveState() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(hour);
            out.writeByte(minute);
            out.writeUTF(userName);
            out.writeShort(sessionId);
            out.writeByte(mode);
            out.writeByte(ItemCollectMenu.hourEnabled);
            out.writeByte(ItemCollectMenu.coinTradeOn);
            out.writeUTF(ItemCollectMenu.mapIds);
            out.close();
            BackgroundLoader.showMessage(ResourceReader.saveBytes("SettingGomDo", bytes.toByteArray())
                    ? "Lưu cài đặt thành công" : "Lưu cài đặt thất bại");
        } catch (Exception e) {
            BackgroundLoader.showMessage("Lưu cài đặt thất bại");
        }
    }
}
