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
 *     which takes the client onto the board, then the board state (Game.MSG_HERO ... MSG_PARTY,
 *     layouts at Game's readers): a hero with HP/MP/exp, the exp table and a buff, a bag of a sword,
 *     potion stacks, single stones, an insurance (242) and three stacks of templates 652/653, two
 *     skills on the skill bar, a map of five zones with two edge waypoints and an NPC (map 157
 *     and NPC 5 for the first character, map 22 and NPC 44 for the second), the zone's monsters
 *     (a boss in zone 0), two items on the ground, two other players (a peaceful and a hostile
 *     one, in the hero's reach), and a party of the hero and one of them.
 *   - a zone change (13: zone) to one of the five zones: that zone's map, monsters, items and
 *     players (other ids and names per zone).
 *   - a party request (invite 46, leave 48, join 49), taken at once: the party (Game.MSG_PARTY)
 *     as it then is.
 *   - a screen request (19: screen) for the upgrade panels (GearUp's 10, 31): the upgrade screen
 *     (Game.MSG_UPGRADE) with the sword in its cell and the stand-in's point tables.
 *   It sends state and answers these requests only: it simulates no combat.
 *   - an attack (28: kind, mob ids, character ids), a skill used: an effect (Game.MSG_EFFECT, no
 *     data) played at each target, effect 1 (the client has it bundled) or, after the second
 *     skill's selection (25: 2), effect 2 (not bundled: the client asks for it), and the answer
 *     28 with each target's damage by the stand-in's own rule (100 plus seven per earlier hit,
 *     modulo 50).
 *   - an effect's data request (39: id): that effect's data from the stand-in's own small data
 *     (Game.MSG_EFFECT, no places).
 *   - the bag requests, applied to its bag, which is then sent again: a use (31: cell) takes one
 *     from the stack, a split (32: cell, amount) moves the amount to the first free cell, a gather
 *     (35: kind, cell, cells) puts each stack into the first of its template, the chosen cell first.
 *   - a line on the board's chat (5: text) is said on the map: it comes back as a public line
 *     (Game.MSG_CHAT, kind 0) from the hero.
 *   - an upgrade request (BoardPainter.AD_UPG, -60): the reply BoardPainter.adResult reads, from
 *     the stand-in's own level per bag index (starting at 0, most +16): of every four tries the
 *     third fails and the fourth drops a level; the stones sent are used up.
 *   - a pass request (PassMenuScreen, 52: kind, id, flag): kind 0 gets a season (SyncReader type 0,
 *     three levels, a free and a VIP reward each, one task); a claim (3/id/0) of a free reward at
 *     or below the season's level 2 gets the season with that reward claimed; the VIP unlock
 *     (5/0/1) is a purchase this stand-in always answers unpaid (SyncReader type 5, fullAccess false).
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
    static final byte ZONE = 13, SCREEN = 19, MSG_HERO = -70, MSG_BAG = -71, MSG_SKILLS = -72, MSG_MAP = -73,
            MSG_MOBS = -74, MSG_ITEMS = -75, MSG_PLAYERS = -76, MSG_PARTY = -77, MSG_UPGRADE = -78,
            MSG_WORN = -79, MSG_STATE = -42;
    static final byte ATTACK = 28, SAY = 5, MSG_EFFECT = -44, MSG_CHAT = -47;
    static final byte SKILL = 25, EFFECT_DATA = 39, USE = 31, SPLIT = 32, GATHER = 35;
    static final byte INVITE = 46, LEAVE = 48, JOIN = 49;
    static int hits, skill;
    /** The pass rewards claimed, a bit per reward (id 100 + bit): the first one from the start. */
    static int claimed = 1;
    /** The bag: template id and quantity per cell (quantity 0: empty), set anew on the character choice. */
    static final int[] tpls = new int[40], qtys = new int[40];
    static { newBag(); }
    /** The first character's map, its size, and its zones; zone is where the hero is. */
    static final int MAP = 157, MAP_W = 1440, MAP_H = 480, ZONES = 5;
    static int zone;
    static String heroName = "";
    static final int[] levels = new int[256];
    static int upgrades;
    static boolean dropped;
    static final String[] PLAYERS = {"langkhach", "samurai"};
    /** The hero's party by ids, the leader first (the hero is 1); empty: no party. */
    static java.util.Vector party = new java.util.Vector(java.util.Arrays.asList(1, 11));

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
                } else if (type == PASS && (data[0] == 0 || data[0] == 3 || data[0] == 5)) {
                    if (data[0] == 3) claim(data);
                    send(out, MSG_SYNC, data[0] == 5 ? unpaid() : season());
                } else if (type == UPGRADE) {
                    send(out, UPGRADE, upgrade(data));
                } else if (type == SELECT && mode.equals("drop") && !dropped) {
                    dropped = true;
                    break;
                } else if (type == SELECT) {
                    send(out, MSG_MAP_DATA, mapData());
                    zone = 0;
                    heroName = new DataInputStream(new java.io.ByteArrayInputStream(data)).readUTF();
                    newBag();
                    send(out, MSG_HERO, hero(heroName));
                    send(out, MSG_BAG, bag());
                    send(out, MSG_WORN, worn());
                    send(out, MSG_STATE, mounts());
                    send(out, MSG_SKILLS, skills());
                    sendZone(out);
                    party = new java.util.Vector(java.util.Arrays.asList(1, 11));
                    send(out, MSG_PARTY, party());
                } else if (type == INVITE || type == LEAVE || type == JOIN) {
                    partyRequest(type, data);
                    send(out, MSG_PARTY, party());
                } else if (type == ZONE) {
                    int z = new DataInputStream(new java.io.ByteArrayInputStream(data)).readInt();
                    if (z >= 0 && z < ZONES) {
                        zone = z;
                        sendZone(out);
                    }
                } else if (type == SCREEN && (data[3] == 10 || data[3] == 31)) {
                    send(out, MSG_UPGRADE, upgradeScreen());
                } else if (type == ATTACK) {
                    attack(out, data);
                } else if (type == SKILL) {
                    skill = new DataInputStream(new java.io.ByteArrayInputStream(data)).readInt();
                } else if (type == EFFECT_DATA) {
                    send(out, MSG_EFFECT, effect(new DataInputStream(new java.io.ByteArrayInputStream(data)).readShort()));
                } else if (type == USE || type == SPLIT || type == GATHER) {
                    bagRequest(type, data);
                    send(out, MSG_BAG, bag());
                } else if (type == SAY) {
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    DataOutputStream d = new DataOutputStream(b);
                    d.writeByte(0); d.writeUTF("Công cộng"); d.writeUTF(heroName);
                    d.write(data); // the text, as the client wrote it (UTF)
                    send(out, MSG_CHAT, b.toByteArray());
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
            d.writeBoolean(true); d.writeBoolean((claimed >> i & 1) != 0);
        }
        d.writeShort(1);
        d.writeInt(7); d.writeUTF("Đánh quái"); d.writeUTF("Hạ 100 quái"); d.writeUTF(""); d.writeByte(0);
        d.writeInt(0); d.writeUTF(""); d.writeInt(100); d.writeInt(40); d.writeInt(20); d.writeInt(1);
        d.writeInt(0); d.writeBoolean(false);
        return b.toByteArray();
    }

    // A claim (52: 3, reward id, flag): a free reward (track 0, the VIP track is unpaid) at or
    // below the season's level 2 is claimed.
    static void claim(byte[] req) throws IOException {
        int i = new DataInputStream(new java.io.ByteArrayInputStream(req, 1, 4)).readInt() - 100;
        if (i >= 0 && i % 2 == 0 && i / 2 + 1 <= 2) claimed |= 1 << i;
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

    // An attack: effect 1, or 2 after the second skill's selection, at each target (Game.MSG_EFFECT:
    // id, no data, places), then Game.readHits:
    // per mob id and damage, per character id and damage. Places as mobs() and players() put them.
    static void attack(DataOutputStream out, byte[] req) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(req));
        in.readByte();
        int[][] ids = new int[2][];
        for (int k = 0; k < 2; k++) {
            ids[k] = new int[in.readByte()];
            for (int i = 0; i < ids[k].length; i++) ids[k][i] = in.readInt();
        }
        ByteArrayOutputStream fx = new ByteArrayOutputStream(), hit = new ByteArrayOutputStream();
        DataOutputStream f = new DataOutputStream(fx), h = new DataOutputStream(hit);
        f.writeShort(skill == 2 ? 2 : 1); f.writeInt(0); f.writeByte(ids[0].length + ids[1].length);
        for (int k = 0; k < 2; k++) {
            h.writeByte(ids[k].length);
            for (int i = 0; i < ids[k].length; i++) {
                int id = ids[k][i];
                f.writeInt(k == 1 ? 60 + 85 * ((id - 11) % 10) : id == 99 ? 260 : 150 + 40 * (id % 100));
                f.writeInt(160);
                h.writeInt(id); h.writeInt(100 + hits++ * 7 % 50);
            }
        }
        send(out, MSG_EFFECT, fx.toByteArray());
        send(out, ATTACK, hit.toByteArray());
    }

    // Game.MSG_EFFECT with an effect's data and no places. The data (EffectData.parseData): one
    // 16 x 16 tile, id + 3 frames of one cell rising 4 px a frame, no entries, three empty tables
    // and three offsets.
    static byte[] effect(short id) throws IOException {
        ByteArrayOutputStream fx = new ByteArrayOutputStream(), b = new ByteArrayOutputStream();
        DataOutputStream f = new DataOutputStream(fx), d = new DataOutputStream(b);
        f.writeByte(1); f.writeByte(0); f.writeByte(0); f.writeByte(0); f.writeByte(16); f.writeByte(16);
        f.writeShort(id + 3);
        for (int i = 0; i < id + 3; i++) {
            f.writeByte(1); f.writeShort(-8); f.writeShort(-16 - 4 * i); f.writeByte(0); f.writeByte(0); f.writeByte(0);
        }
        f.writeByte(0); f.writeByte(0);
        f.writeByte(0); f.writeByte(0); f.writeByte(0);
        f.writeByte(0); f.writeByte(0); f.writeByte(0);
        d.writeShort(id); d.writeInt(fx.size()); d.write(fx.toByteArray()); d.writeByte(0);
        return b.toByteArray();
    }

    // Game.readHero: id, name, level, exp, hp, maxHp, mp, maxMp, PK points, x, y, exp per level,
    // the five buff slots' skill ids: a buff (skill 3) in slot 4.
    static byte[] hero(String name) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeInt(1); d.writeUTF(name); d.writeShort(20); d.writeLong(4500);
        d.writeInt(900); d.writeInt(1000); d.writeInt(400); d.writeInt(500);
        d.writeShort(0); d.writeShort(120); d.writeShort(160);
        d.writeByte(30);
        for (int l = 0; l < 30; l++) d.writeLong(1000L * (l + 1));
        d.writeByte(5);
        for (int i = 0; i < 5; i++) d.writeShort(i == 4 ? 3 : -1);
        return b.toByteArray();
    }

    // Game.readTemplate: id, name, type, kind.
    static void template(DataOutputStream d, int id, String name, int type, int kind) throws IOException {
        d.writeShort(id); d.writeUTF(name); d.writeByte(type); d.writeByte(kind);
    }

    // The bag's templates: id, name, type.
    static final int[] IDS = {100, 16, 17, 5, 242, 652, 653}, TYPES = {1, 16, 17, 26, 28, 27, 27};
    static final String[] NAMES = {"Kiếm gỗ", "Bình HP", "Bình MP", "Đá 1", "Bảo hiểm", "Mắt thú", "Da thú"};

    // A sword, stacks of hp and mp potions (16, 17), then 24 single stones (template 5, type 26)
    // and an insurance (242), as the upgrade cells take them, and stacks of 652, 653, 652.
    static void newBag() {
        for (int i = 0; i < 40; i++) {
            tpls[i] = i == 0 ? 100 : i < 3 ? 15 + i : i < 27 ? 5 : i == 27 ? 242 : i == 29 ? 653 : i < 31 ? 652 : 0;
            qtys[i] = i == 1 || i == 2 ? 50 : i >= 28 && i < 31 ? i - 25 : tpls[i] == 0 ? 0 : 1;
        }
    }

    /** The first cell of this template (0: the first free cell), or -1. */
    static int first(int tpl) {
        for (int i = 0; i < 40; i++) if (tpls[i] == tpl) return i;
        return -1;
    }

    // A bag request applied to the bag: a use (31: cell), a split (32: cell, an amount below the
    // stack's) or a gather (35: kind, the chosen cell, count, cells).
    static void bagRequest(byte type, byte[] req) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(req));
        if (type == USE) {
            int c = in.readInt();
            if (qtys[c] > 0 && --qtys[c] == 0) tpls[c] = 0;
        } else if (type == SPLIT) {
            int c = in.readInt(), n = in.readInt(), free = first(0);
            if (n > 0 && n < qtys[c] && free >= 0) {
                qtys[c] -= n; tpls[free] = tpls[c]; qtys[free] = n;
            }
        } else {
            in.readByte();
            int into = in.readShort();
            for (int k = in.readByte(); k > 0; k--) {
                int c = in.readShort(), to = into >= 0 && tpls[into] == tpls[c] ? into : first(tpls[c]);
                if (qtys[c] > 0 && to != c) {
                    qtys[to] += qtys[c]; qtys[c] = 0; tpls[c] = 0;
                }
            }
        }
    }

    // Game.readBag: size, stacks (cell, template, quantity, upgrade, state, locked); the sword is locked.
    static byte[] bag() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(40);
        int n = 0;
        for (int i = 0; i < 40; i++) if (tpls[i] != 0) n++;
        d.writeByte(n);
        for (int i = 0; i < 40; i++) {
            if (tpls[i] == 0) continue;
            int t = 0;
            while (IDS[t] != tpls[i]) t++;
            d.writeByte(i);
            template(d, tpls[i], NAMES[t], TYPES[t], 0);
            d.writeShort(qtys[i]); d.writeByte(0); d.writeByte(1); d.writeBoolean(tpls[i] == 100);
        }
        return b.toByteArray();
    }

    // Game.readBag's layout for the 16 worn slots: a cap +3, a necklace +7, trousers +2, a gem +9.
    static byte[] worn() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(16);
        d.writeByte(4);
        String[] names = {"Nón vải", "Dây chuyền", "Quần vải", "Ngọc"};
        int[] slots = {0, 3, 6, 12}, ups = {3, 7, 2, 9};
        for (int i = 0; i < 4; i++) {
            d.writeByte(slots[i]);
            template(d, 200 + i, names[i], slots[i], 0);
            d.writeShort(1); d.writeByte(ups[i]); d.writeByte(1); d.writeBoolean(false);
        }
        return b.toByteArray();
    }

    // StateCodec tag 0, the hero's (id 1) five mount slots: per slot short item (-1 empty), then
    // byte state, long time, byte level, byte n + n (byte, int) links. Mounts in slots 0 and 2.
    static byte[] mounts() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(0);
        d.writeInt(1);
        for (int i = 0; i < 5; i++) {
            d.writeShort(i == 0 || i == 2 ? 300 + i : -1);
            if (i == 0 || i == 2) {
                d.writeByte(0); d.writeLong(0L); d.writeByte(4 - i); d.writeByte(0);
            }
        }
        return b.toByteArray();
    }

    // Game.readSkills: id, type, name, reach x, y, cooldown, most targets; then the bar's ids.
    static byte[] skills() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(2);
        d.writeShort(1); d.writeByte(1); d.writeUTF("Kiếm thuật"); d.writeShort(60); d.writeShort(40); d.writeInt(500); d.writeByte(1);
        d.writeShort(2); d.writeByte(3); d.writeUTF("Phi tiêu"); d.writeShort(120); d.writeShort(60); d.writeInt(1000); d.writeByte(3);
        d.writeByte(5);
        d.writeShort(1); d.writeShort(2); d.writeShort(-1); d.writeShort(-1); d.writeShort(-1);
        return b.toByteArray();
    }

    // The zone's state: map, monsters, items on the ground, other players.
    static void sendZone(DataOutputStream out) throws IOException {
        send(out, MSG_MAP, map());
        send(out, MSG_MOBS, mobs());
        send(out, MSG_ITEMS, items());
        send(out, MSG_PLAYERS, players());
    }

    // Game.readMap: id, zone, size, players per zone, waypoints at both edges, an NPC: on map 22,
    // the second character's (AutoGoMap's home), NPC 44, the one AutoGoMap talks to.
    static byte[] map() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        boolean home = heroName.equals("cungthu");
        d.writeShort(home ? 22 : MAP); d.writeByte(zone); d.writeShort(MAP_W); d.writeShort(MAP_H);
        d.writeByte(ZONES);
        for (int z = 0; z < ZONES; z++) d.writeByte(z == zone ? 3 : z % 3);
        d.writeByte(2);
        d.writeShort(0); d.writeShort(128); d.writeShort(24); d.writeShort(192);
        d.writeShort(MAP_W - 24); d.writeShort(128); d.writeShort(MAP_W); d.writeShort(192);
        d.writeByte(1);
        d.writeShort(home ? 44 : 5); d.writeByte(0); d.writeShort(300); d.writeShort(160); d.writeUTF(home ? "Trưởng làng" : "Thợ rèn");
        return b.toByteArray();
    }

    // Game.readMobs: templates (name, tier, hp), then monsters (id, template, x, y, hp, maxHp,
    // level, kind, super boss): three per zone, fewer in odd zones, and a boss in zone 0.
    static byte[] mobs() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(3);
        d.writeUTF("Ốc sên"); d.writeByte(0); d.writeInt(500);
        d.writeUTF("Thỏ xám"); d.writeByte(0); d.writeInt(800);
        d.writeUTF("Ma Trơi"); d.writeByte(2); d.writeInt(50000);
        int n = 3 - zone % 2;
        d.writeShort(n + (zone == 0 ? 1 : 0));
        for (int i = 0; i < n; i++) {
            d.writeInt(zone * 100 + i); d.writeShort(i % 2); d.writeShort(150 + 40 * i); d.writeShort(160);
            d.writeInt(500); d.writeInt(500); d.writeByte(0); d.writeByte(2); d.writeBoolean(false);
        }
        if (zone == 0) {
            d.writeInt(99); d.writeShort(2); d.writeShort(260); d.writeShort(160);
            d.writeInt(50000); d.writeInt(50000); d.writeByte(2); d.writeByte(2); d.writeBoolean(true);
        }
        return b.toByteArray();
    }

    // Game.readItems: id, template, x, y.
    static byte[] items() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeShort(2);
        d.writeInt(zone * 10 + 1); template(d, 16, "Bình HP", 16, 0); d.writeShort(100); d.writeShort(160);
        d.writeInt(zone * 10 + 2); template(d, 5, "Đá 1", 26, 0); d.writeShort(170); d.writeShort(160);
        return b.toByteArray();
    }

    // Game.readPlayers: id, name, level, x, y, hp, maxHp, kind, team, PK type; two per zone, both
    // within the hero's reach: langkhach peaceful (team 0, PK type 0), samurai hostile (team 3, PK type 1).
    static byte[] players() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeShort(2);
        for (int i = 0; i < 2; i++) {
            d.writeInt(11 + i + zone * 10); d.writeUTF(PLAYERS[i] + zone); d.writeShort(25 + 5 * i);
            d.writeShort(60 + 85 * i); d.writeShort(160); d.writeInt(800); d.writeInt(800);
            d.writeByte(0); d.writeByte(3 * i); d.writeByte(i);
        }
        return b.toByteArray();
    }

    // Game.readParty: the party, the leader first: the hero (id 1) or a player as players() gives it.
    // At first the hero leads, with the first player of zone 0.
    static byte[] party() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(party.size());
        for (int i = 0; i < party.size(); i++) {
            int id = ((Integer) party.elementAt(i)).intValue(), p = (id - 11) % 10;
            d.writeInt(id); d.writeByte(id == 1 ? 0 : 1);
            d.writeUTF(id == 1 ? heroName : PLAYERS[p] + (id - 11) / 10); d.writeShort(id == 1 ? 20 : 25 + 5 * p);
        }
        return b.toByteArray();
    }

    // A party request, taken at once: a leave (48) ends the hero's party; a join (49: leader's name)
    // puts the hero in that player's party; an invite (46: name) adds the player to the party the
    // hero leads (or starts). Names players() does not give are not taken.
    static void partyRequest(byte type, byte[] data) throws IOException {
        int id = 0;
        String name = type == LEAVE ? "" : new DataInputStream(new java.io.ByteArrayInputStream(data)).readUTF();
        for (int z = 0; z < ZONES; z++) for (int i = 0; i < 2; i++) if (name.equals(PLAYERS[i] + z)) id = 11 + i + z * 10;
        if (type == LEAVE || type == JOIN && id > 0) party.removeAllElements();
        if (type == JOIN && id > 0) { party.addElement(id); party.addElement(1); }
        if (type == INVITE && id > 0 && !party.contains(id) && (party.isEmpty() || party.firstElement().equals(1))) {
            if (party.isEmpty()) party.addElement(1);
            party.addElement(id);
        }
    }

    // Game.readUpgrade: the sword (bag cell 0), points needed per level for kinds 0, 1, 2 (16
    // levels), points per stone template (5).
    static byte[] upgradeScreen() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(0);
        for (int k = 0; k < 3; k++) {
            d.writeByte(16);
            for (int l = 0; l < 16; l++) d.writeInt((k + 1) * 20 * (l + 1));
        }
        d.writeByte(6);
        for (int t = 0; t < 6; t++) d.writeInt(t == 5 ? 10 : 0);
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
