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
    static final byte MSG_VERSION = -43, MSG_CHARACTERS = -45, MSG_PARTS = -46;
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
                } else if (type == SELECT && mode.equals("drop") && !dropped) {
                    dropped = true;
                    break;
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
}
