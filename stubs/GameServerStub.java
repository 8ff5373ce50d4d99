/*
 * Stand-in for the game server (the real one is not part of this project and is not rebuilt).
 * It listens on loopback, accepts the client, prints each message the client sends and answers
 * with a few messages of the types the client parses, built from its own small data:
 *   - after the login (type 1): the sprite part table (Game.MSG_PARTS), a list of two
 *     characters (Game.MSG_CHARACTERS), then a version message (Game.MSG_VERSION) unless
 *     "noversion" or "drop"; "force" makes it a forced update. (It comes last so that its
 *     prompt shows over the character select.)
 *   - "drop": closes the first connection after the character choice (type 2), as a lost
 *     connection; the next ones stay open.
 *   - otherwise the character choice (type 2) gets the map data (Game.MSG_MAP_DATA) of one map,
 *     which takes the client onto the board.
 *   - an upgrade request (BoardPainter.AD_UPG, -60): the reply BoardPainter.adResult reads, from
 *     the stand-in's own level per bag index (starting at 0, most +16): of every four tries the
 *     third fails and the fourth drops a level; the stones sent are used up.
 *   - a pass request (PassMenuScreen, 52: kind, id, flag): kind 0 gets a season (SyncReader type 0,
 *     three levels, a free and a VIP reward each, one task); the VIP unlock (5/0/1) is a purchase
 *     this stand-in always answers unpaid (SyncReader type 5, fullAccess false).
 *   - chat lines (90) and pass requests are printed as text.
 * Message form, both ways (PacketBuffer.toFrame): type byte, payload length (int), payload.
 *
 * Run: java -cp <classes> GameServerStub [port] [noversion|force|drop]   (port defaults to 14444)
 * The client finds it through its chosen server entry, or through the admin gate's IP (or
 * -Dbs.ip=127.0.0.1) and -Dbs.port=PORT (see MrQuyet.KeyGate).
 */

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class GameServerStub {
    static final byte LOGIN = 1, SELECT = 2;
    static final byte MSG_VERSION = -43, MSG_CHARACTERS = -45, MSG_PARTS = -46, UPGRADE = -60;
    static final byte PASS = 52, CHAT = 90, MSG_SYNC = -41, MSG_MAP_DATA = -40;
    static final int[] levels = new int[256];
    static int upgrades;
    static boolean dropped;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 14444;
        String mode = args.length > 1 ? args[1] : "";
        ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        System.out.println("stub server on 127.0.0.1:" + server.getLocalPort());
        while (true) {
            Socket s = server.accept();
            System.out.println("client " + s.getRemoteSocketAddress());
            serve(s, mode);
        }
    }

    static void serve(Socket s, String mode) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                byte type = in.readByte();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                System.out.println("recv type " + type + " len " + data.length + " " + text(type, data));
                if (type == LOGIN) {
                    send(out, MSG_PARTS, parts());
                    send(out, MSG_CHARACTERS, characters());
                    if (!mode.equals("noversion") && !mode.equals("drop")) {
                        send(out, MSG_VERSION, version(mode.equals("force")));
                    }
                } else if (type == PASS && (data[0] == 0 || data[0] == 5)) {
                    send(out, MSG_SYNC, data[0] == 0 ? season() : unpaid());
                } else if (type == UPGRADE) {
                    send(out, UPGRADE, upgrade(data));
                } else if (type == SELECT && mode.equals("drop") && !dropped) {
                    dropped = true;
                    break;
                } else if (type == SELECT) {
                    send(out, MSG_MAP_DATA, mapData());
                }
            }
        } catch (IOException e) {
            System.out.println("client gone: " + e);
        }
        try { s.close(); } catch (IOException e) {}
    }

    // The fields of the messages whose layout is plain text; hex for the rest.
    static String text(byte type, byte[] data) throws IOException {
        DataInputStream d = new DataInputStream(new java.io.ByteArrayInputStream(data));
        if (type == LOGIN) {
            return "login user=" + d.readUTF() + " pass=" + d.readUTF() + " version=" + d.readUTF();
        }
        if (type == SELECT) {
            return "select " + d.readUTF();
        }
        if (type == CHAT) {
            return "chat to=" + d.readUTF() + " text=" + d.readUTF();
        }
        if (type == PASS) {
            return "pass " + d.readByte() + "/" + d.readInt() + "/" + d.readByte();
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            sb.append(Integer.toHexString((data[i] & 0xFF) | 0x100).substring(1));
        }
        return sb.toString();
    }

    static void send(DataOutputStream out, byte type, byte[] payload) throws IOException {
        out.writeByte(type);
        out.writeInt(payload.length);
        out.write(payload);
        out.flush();
        System.out.println("sent type " + type + " len " + payload.length);
    }

    // UpdatePrompt.handleVersionMessage: 1, kind (1 optional, 2 forced), version, minimum, name, text, URL.
    static byte[] version(boolean force) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(1);
        d.writeByte(force ? 2 : 1);
        d.writeInt(260);
        d.writeInt(force ? 260 : 200);
        d.writeUTF("2.6.0");
        d.writeUTF("Có bản cập nhật mới.");
        d.writeUTF("https://game-updates.example/media/nso/downloads/client.jar");
        return b.toByteArray();
    }

    // Enemy.readAll: part count, then per part a frame count and per frame id, dx, dy.
    static byte[] parts() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        int n = 8;
        d.writeShort(n);
        for (int p = 0; p < n; p++) {
            d.writeByte(8);
            for (int f = 0; f < 8; f++) {
                d.writeShort(100 + p);
                d.writeByte(-8);
                d.writeByte(p % 4 == 0 ? -30 : -16);
            }
        }
        return b.toByteArray();
    }

    // Game.readCharacters: count, then name, part byte, four layer ids, level, description.
    static byte[] characters() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        String[] names = {"kiemkhach", "cungthu"};
        String[] descs = {"Trường Kiếm", "Trường Cung"};
        d.writeByte(names.length);
        for (int i = 0; i < names.length; i++) {
            d.writeUTF(names[i]);
            d.writeByte(i * 4);
            d.writeShort(i * 4);
            d.writeShort(i * 4 + 1);
            d.writeShort(i * 4 + 2);
            d.writeShort(i * 4 + 3);
            d.writeShort(10 + i * 25);
            d.writeUTF(descs[i]);
        }
        return b.toByteArray();
    }

    // BoardPainter.adSend / adResult: request item index, cell count, cell bag indexes; reply result
    // (0 up, 1 failed, 2 at most), the item's level, cell count, quantity left per cell.
    static byte[] upgrade(byte[] req) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(req));
        int item = in.readByte() & 0xFF, n = in.readByte();
        int k = upgrades++ % 4, r = 0;
        if (levels[item] >= 16) r = 2;
        else if (k == 2) r = 1;
        else if (k == 3 && levels[item] > 0) { r = 1; levels[item]--; }
        else levels[item]++;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(r);
        d.writeByte(levels[item]);
        d.writeByte(n);
        for (int i = 0; i < n; i++) d.writeShort(0);
        return b.toByteArray();
    }

    // SyncReader type 0: ids, season, max level, total exp, current level, exp per level, VIP price,
    // fullAccess, then the rewards (id, level, track, name, text, count, enabled, done) and the tasks.
    static byte[] season() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(0);
        d.writeInt(1); d.writeUTF("Mùa 1"); d.writeByte(0); d.writeInt(0); d.writeLong(0); d.writeLong(0);
        d.writeShort(3); d.writeLong(150); d.writeShort(2); d.writeInt(100); d.writeInt(50000);
        d.writeBoolean(false); d.writeLong(0);
        d.writeShort(6);
        for (int i = 0; i < 6; i++) {
            d.writeInt(100 + i); d.writeShort(i / 2 + 1); d.writeByte(i % 2);
            d.writeUTF(i % 2 == 0 ? "Yên" : "Lượng"); d.writeUTF(""); d.writeInt(10 * (i + 1));
            d.writeBoolean(true); d.writeBoolean(i == 0);
        }
        d.writeShort(1);
        d.writeInt(7); d.writeUTF("Đánh quái"); d.writeUTF("Hạ 100 quái"); d.writeUTF(""); d.writeByte(0);
        d.writeInt(0); d.writeUTF(""); d.writeInt(100); d.writeInt(40); d.writeInt(20); d.writeInt(1);
        d.writeInt(0); d.writeBoolean(false);
        return b.toByteArray();
    }

    // SyncReader type 5: flag, fullAccess (always false here: unpaid), time, code, notice.
    static byte[] unpaid() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(5);
        d.writeBoolean(false); d.writeBoolean(false); d.writeLong(0); d.writeShort(0);
        d.writeUTF("Chưa thanh toán: Pass VIP chưa mở.");
        return b.toByteArray();
    }

    // MapData.loadMapData: group count, three sections of map entries (length, id, short, then a
    // sub-entry of three shorts per three past 2), pair count, a second count of three sections, grids.
    static byte[] mapData() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(1);
        for (int s = 0; s < 3; s++) {
            d.writeByte(5); d.writeShort(1); d.writeShort(0);
            d.writeShort(10 + s); d.writeShort(0); d.writeShort(0);
        }
        d.writeByte(0);
        d.writeByte(0);
        d.writeByte(1);
        d.writeShort(1);
        for (int row = 0; row < 6; row++) {
            d.writeByte(1);
            d.writeShort(row);
        }
        return b.toByteArray();
    }
}
