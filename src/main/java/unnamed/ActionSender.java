package unnamed;

import java.io.IOException;

/**
 * Writes the client's requests to the server: each method builds one message (a type byte and the
 * fields in the order written) and queues it on the session (Game). Also known as PacketSender.
 */
public final class ActionSender {
    /** Outer types of the sub-command and extended-command messages: their first byte is the command. */
    public static final byte SUB_COMMAND = -30;
    public static final byte EXT_COMMAND = -31;

    private static ActionSender current;
    public Game session = Game.getInstance();

    public static ActionSender getInstance() {
        if (current == null) {
            current = new ActionSender();
        }
        return current;
    }

    public static ActionSender instance() {
        return getInstance();
    }

    public static ActionSender current() {
        return getInstance();
    }

    public static PacketBuffer createSubCommand(byte command) {
        return command(SUB_COMMAND, command);
    }

    public static PacketBuffer createExtCommand(byte command) {
        return command(EXT_COMMAND, command);
    }

    private static PacketBuffer command(byte type, byte command) {
        PacketBuffer m = new PacketBuffer(type);
        try {
            m.dataOut.writeByte(command);
        } catch (IOException e) {
        }
        return m;
    }

    private void put(PacketBuffer m) {
        session.send(m);
        m.close();
    }

    // A message whose fields are all ints (and none at all for an empty list).
    private void ints(int type, int[] values) {
        PacketBuffer m = new PacketBuffer((byte) type);
        try {
            for (int i = 0; i < values.length; i++) {
                m.dataOut.writeInt(values[i]);
            }
        } catch (IOException e) {
        }
        put(m);
    }

    // A message of one text field, after an optional short.
    private void text(int type, boolean withShort, int s, String value) {
        PacketBuffer m = new PacketBuffer((byte) type);
        try {
            if (withShort) {
                m.dataOut.writeShort(s);
            }
            m.dataOut.writeUTF(value == null ? "" : value);
        } catch (IOException e) {
        }
        put(m);
    }

    private static final int[] NONE = new int[0];

    // --- login and character choice ---

    /** Opens the session if none is open, then sends the account, password and client version. */
    public void login(String user, String password, String version) {
        session.connect();
        PacketBuffer m = new PacketBuffer((byte) 1);
        try {
            m.dataOut.writeUTF(user);
            m.dataOut.writeUTF(password);
            m.dataOut.writeUTF(version);
        } catch (IOException e) {
        }
        put(m);
    }

    /** The chosen character's name (character select). */
    public void sendItem(String name) { text(2, false, 0, name); }

    public void sendCredentials(String user, String password, byte mode) {
        PacketBuffer m = new PacketBuffer((byte) 3);
        try {
            m.dataOut.writeUTF(user);
            m.dataOut.writeUTF(password);
            m.dataOut.writeByte(mode);
        } catch (IOException e) {
        }
        put(m);
    }

    public void sendRegister(int userId, int type, int option) { ints(4, new int[] {userId, type, option}); }

    // --- chat and typed commands ---

    public void chat(String text) { text(5, false, 0, text); }

    /** A chat line to a conversation (message 90): a channel tab's title or a player's name, then the text. */
    public void chatTo(String to, String text) {
        PacketBuffer m = new PacketBuffer((byte) 90);
        try {
            m.dataOut.writeUTF(to);
            m.dataOut.writeUTF(text);
        } catch (IOException e) {
        }
        put(m);
    }

    /** A typed command (e.g. a ranking "top..." command); goes as a chat line. */
    public void send(String text) { chat(text); }

    public void trace(String text) { text(6, false, 0, text); }

    public void showTitle(String title) { text(7, false, 0, title); }

    public void reportFailure(short code, String text) { text(8, true, code, text); }

    public void sendSkillInput(short id, String text) { text(9, true, id, text); }

    public void sendSkillUse(short id, String text, int code) {
        PacketBuffer m = new PacketBuffer((byte) 10);
        try {
            m.dataOut.writeShort(id);
            m.dataOut.writeUTF(text == null ? "" : text);
            m.dataOut.writeInt(code);
        } catch (IOException e) {
        }
        put(m);
    }

    // --- movement, zones, map ---

    public void move(int x, int y) { ints(11, new int[] {x, y}); }

    public void sendMove(int slot, int position) { ints(12, new int[] {slot, position}); }

    public void changeZone(int zone, int itemIndex) { ints(13, new int[] {zone, itemIndex}); }

    public void sendZoneChange(int zone) { changeZone(zone, -1); }

    public void requestZones() { ints(14, NONE); }

    public void returnHome() { ints(15, NONE); }

    public void reviveInPlace() { ints(16, NONE); }

    public void sendMode(int mode) { ints(17, new int[] {mode}); }

    public void sendState(int kind, int value) { ints(18, new int[] {kind, value}); }

    public void sendScreen(int screen) { ints(19, new int[] {screen}); }

    public void initState(int id) { ints(20, new int[] {id}); }

    public void setSlot(int id, int slot, int value) { ints(21, new int[] {id, slot, value}); }

    public void sendWorldCoordinates(Cell[] cells) { cells(22, cells); }

    public void sendVisiblePlayers(Cell[] cells) { cells(23, cells); }

    private void cells(int type, Cell[] cells) {
        PacketBuffer m = new PacketBuffer((byte) type);
        try {
            writeCells(m, cells);
        } catch (IOException e) {
        }
        put(m);
    }

    // Count, then each cell's slot; empty entries are skipped.
    private static void writeCells(PacketBuffer m, Cell[] cells) throws IOException {
        int n = 0;
        for (int i = 0; cells != null && i < cells.length; i++) {
            if (cells[i] != null) {
                n++;
            }
        }
        m.dataOut.writeByte(n);
        for (int i = 0; cells != null && i < cells.length; i++) {
            if (cells[i] != null) {
                m.dataOut.writeShort(cells[i].slot);
            }
        }
    }

    // --- fight, skills, items ---

    public void focusMob(int mobId) { ints(24, new int[] {mobId}); }

    /** Makes the hero's known skill of this id the current one and tells the server, unless it cools down. */
    public void selectSkill(int skillId) {
        PlayerState me = PlayerState.current();
        for (int i = 0; i < me.skills.size(); i++) {
            PacketMessage s = (PacketMessage) me.skills.elementAt(i);
            if (s != null && s.template != null && s.template.id == skillId) me.currentSkill = s;
        }
        if (me.currentSkill == null || !me.currentSkill.isDone()) ints(25, new int[] {skillId});
    }

    public void useSelectedSkill() { if (useSkill()) ints(26, NONE); }

    /** Uses the hero's current skill: not while it cools down, else its cooldown starts. */
    private static boolean useSkill() {
        PacketMessage s = PlayerState.current().currentSkill;
        if (s == null) return true;
        if (s.isDone()) return false;
        s.sentAt = System.currentTimeMillis();
        s.done = true;
        return true;
    }

    public void useSkillOn(int npcId) { ints(27, new int[] {npcId}); }

    /** Kind (1 or 2), then the mob ids and the character ids. */
    public void sendAttack(SyncVector mobs, SyncVector chars, int kind) {
        if (!useSkill()) return;
        PacketBuffer m = new PacketBuffer((byte) 28);
        try {
            m.dataOut.writeByte(kind);
            m.dataOut.writeByte(mobs.size());
            for (int i = 0; i < mobs.size(); i++) {
                m.dataOut.writeInt(((Candidate) mobs.elementAt(i)).mobId);
            }
            m.dataOut.writeByte(chars.size());
            for (int i = 0; i < chars.size(); i++) {
                m.dataOut.writeInt(((PlayerState) chars.elementAt(i)).playerId);
            }
        } catch (IOException e) {
        }
        put(m);
    }

    public void pickItem(int itemId) { ints(29, new int[] {itemId}); }

    public void useItem(int index) { ints(30, new int[] {index}); }

    public void sendUse(int index) { useItem(index); }

    public void sendSlotUse(int index) { ints(31, new int[] {index}); }

    public void sendSlotChange(int item, int count) { ints(32, new int[] {item, count}); }

    public void buy(int shop, int item, int count) { ints(33, new int[] {shop, item, count}); }

    /** Kind, then the target cell's slot and the queued cells (the second argument is not sent). */
    public void sendAction(byte kind, Object unused, Cell target, Cell[] queue) {
        PacketBuffer m = new PacketBuffer((byte) 35);
        try {
            m.dataOut.writeByte(kind);
            m.dataOut.writeShort(target == null ? -1 : target.slot);
            writeCells(m, queue);
        } catch (IOException e) {
        }
        put(m);
    }

    public void sendStatus(int state) { ints(37, new int[] {state}); }

    public void sendAnimation(int state) { ints(38, new int[] {state}); }

    public void requestEffectData(short id) {
        PacketBuffer m = new PacketBuffer((byte) 39);
        try {
            m.dataOut.writeShort(id);
        } catch (IOException e) {
        }
        put(m);
    }

    // --- menus, pages, friends, party, clan ---

    public void scrollBy(int page) { ints(40, new int[] {page}); }

    public void setPage(int page) { ints(41, new int[] {page}); }

    public void setPointerLeft(int value) { ints(42, new int[] {value}); }

    public void manageFriends() { ints(43, NONE); }

    public void sendConfirmContractAck(int id) { ints(44, new int[] {id}); }

    public void proposeDice(int playerId) { ints(45, new int[] {playerId}); }

    public void invite(String name) { text(46, false, 0, name); }

    public void createParty() { ints(47, NONE); }

    public void leaveParty() { ints(48, NONE); }

    public void requestJoin(String leader) { text(49, false, 0, leader); }

    public void requestClanList() { ints(50, NONE); }

    public void requestClanUpdate() { ints(51, NONE); }

    /** Battle pass: kind, id, flag (SyncReader reads the answer). */
    public void send(byte kind, int id, byte flag) {
        PacketBuffer m = new PacketBuffer((byte) 52);
        try {
            m.dataOut.writeByte(kind);
            m.dataOut.writeInt(id);
            m.dataOut.writeByte(flag);
        } catch (IOException e) {
        }
        put(m);
    }

    // --- queue ---

    /** Waits until the queued messages are written (or the session ends). */
    public void flush() { session.flush(); }
}
