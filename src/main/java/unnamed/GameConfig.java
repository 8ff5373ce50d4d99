package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The server list shown on the login screen. Entry i has id ids[i], short name names[i], the text
 * shown on the button descriptions[i], an icon, an area flag and the address the game connects to
 * (host channels[i], port flagsTable[i]). The list is kept in the record store "svlist"; the
 * built-in list, which points at this machine, is used until one is saved.
 */
public final class GameConfig {
    public static int[] ids = {0, 1, 2};
    public static String[] names = {"Sv1", "Sv2", "Sv3"};
    public static String[] descriptions = {"Máy chủ 1", "Máy chủ 2", "Máy chủ 3"};
    public static int[] icons = {0, 1, 2};
    public static int[] flags = {0, 0, 0};
    public static String selectedName;
    public static int selectedIcon;
    public static String[] channels = {"127.0.0.1", "127.0.0.1", "127.0.0.1"};
    public static int[] flagsTable = {14444, 14444, 14444};

    static {
        byte[] b = ResourceReader.loadBytes("svlist");
        if (b != null) {
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
                int n = in.readByte();
                int[] ids2 = new int[n], icons2 = new int[n], flags2 = new int[n];
                String[] names2 = new String[n], desc2 = new String[n], hosts2 = new String[n];
                int[] ports2 = new int[n];
                for (int i = 0; i < n; i++) {
                    ids2[i] = in.readByte();
                    names2[i] = in.readUTF();
                    desc2[i] = in.readUTF();
                    icons2[i] = in.readByte();
                    flags2[i] = in.readByte();
                    hosts2[i] = in.readUTF();
                    ports2[i] = in.readInt();
                }
                ids = ids2;
                names = names2;
                descriptions = desc2;
                icons = icons2;
                flags = flags2;
                channels = hosts2;
                flagsTable = ports2;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Writes the list to "svlist". */
    public static void save() {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bo);
            out.writeByte(ids.length);
            for (int i = 0; i < ids.length; i++) {
                out.writeByte(ids[i]);
                out.writeUTF(names[i]);
                out.writeUTF(descriptions[i]);
                out.writeByte(icons[i]);
                out.writeByte(flags[i]);
                out.writeUTF(channels[i]);
                out.writeInt(flagsTable[i]);
            }
            ResourceReader.saveBytes("svlist", bo.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
