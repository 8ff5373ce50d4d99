package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.SocketConnection;

/**
 * The session with the game server: the socket, its streams and three threads. The output thread
 * writes the queued messages, the input thread reads whole messages (PacketBuffer.toFrame form)
 * and queues them, and the reader thread (ReaderTask) hands each to its parser by type.
 * ConnectionWorker opens it.
 */
public final class Game {
    /** Types of the messages the server sends. */
    public static final byte MSG_HANDSHAKE = -27;
    public static final byte MSG_MAP_DATA = -40;
    public static final byte MSG_SYNC = -41;
    public static final byte MSG_STATE = -42;
    public static final byte MSG_VERSION = -43;
    public static final byte MSG_EFFECT = -44;
    public static final byte MSG_CHARACTERS = -45;
    public static final byte MSG_PARTS = -46;
    /** A chat line: GameContext.readChat puts it in its conversation (the chat panel's tabs). */
    public static final byte MSG_CHAT = -47;
    /** The server's answer to an attack (ActionSender.sendAttack, 28): the damage per target. */
    public static final byte MSG_HIT = 28;
    /**
     * Board state, one type per kind (layouts at their readers below): the hero's stats, the bag,
     * the skills, the map (id, zone, size, zones, waypoints, NPCs), its monsters, the items on the
     * ground, the other players, the party, and the upgrade screen the server opens.
     */
    public static final byte MSG_HERO = -70, MSG_BAG = -71, MSG_SKILLS = -72, MSG_MAP = -73, MSG_MOBS = -74,
            MSG_ITEMS = -75, MSG_PLAYERS = -76, MSG_PARTY = -77, MSG_UPGRADE = -78;
    /** The hero's worn equipment: the bag's layout, 16 slots as EqLay numbers them. */
    public static final byte MSG_WORN = -79;

    public static Game instance;
    /** Server of the chosen list entry; KeyGate prefers the admin gate's address. */
    public static String host = "";
    public static int port;
    /** Server tables and area type kept by setSize, reused by the reconnect (PollingTask). */
    public static String[] listBuilt;
    public static int[] buttonGroups;
    public static int bag;
    /** True from the start of a connection until the session is closed. */
    public static boolean running;

    /** True while ConnectionWorker is connecting. */
    public boolean ready;
    /** True once the socket is open and its streams run. */
    public boolean connected;
    /** True once a session was set up (connected, or connecting). */
    public boolean sessionReady;
    public long lastActivity;
    public SocketConnection socket;
    public DataInputStream input;
    public DataOutputStream output;
    /** The message the reader thread handles or handled last; an empty one before the first. */
    public PacketBuffer packetBuffer = new PacketBuffer();
    /** Set by close(), cleared by connect(): the reader thread ends once it is set. */
    private boolean closed = true;
    /** Messages read in the current run (answers). */
    private int run;

    private Thread readerThread;
    private Thread streamThread;
    private Thread outputThread;
    private final Vector outgoing = new Vector();
    private final Vector incoming = new Vector();

    public static Game getInstance() {
        if (instance == null) {
            instance = new Game();
        }
        return instance;
    }

    /** Takes the server tables and the chosen entry (BackgroundLoader.commandQueue.selectedIndex). */
    public void setSize(String[] hosts, int[] ports) {
        listBuilt = hosts;
        buttonGroups = ports;
        bag = GameMidlet.typeArea;
        updateState(hosts, ports);
    }

    /** Sets host and port from the server tables' chosen entry. */
    public void updateState(String[] hosts, int[] ports) {
        int i = BackgroundLoader.commandQueue == null ? 0 : BackgroundLoader.commandQueue.selectedIndex;
        if (hosts != null && i >= 0 && i < hosts.length) {
            host = hosts[i];
        }
        if (ports != null && i >= 0 && i < ports.length) {
            port = ports[i];
        }
    }

    /** Starts a connection unless one is open or being opened. */
    public void connect() {
        if (ready || connected) {
            return;
        }
        if (listBuilt == null) {
            setSize(GameConfig.channels, GameConfig.flagsTable);
        }
        sessionReady = true;
        ready = true;
        running = true;
        closed = false;
        new Thread(new ConnectionWorker(this, "")).start();
    }

    /** Ends the current session so that a new one can start (reconnect). */
    public void prepare() {
        close();
        sessionReady = false;
    }

    public static void pause(long ms) throws InterruptedException {
        Thread.sleep(ms);
    }

    /** Exit on the character select: ends the session and goes back to the login screen. */
    public void pause() {
        close();
        sessionReady = false;
        Navigator.getInstance().goBack();
    }

    /** Closes the socket and its streams; the threads end on their own. */
    public void close() {
        closed = true;
        running = false;
        ready = false;
        connected = false;
        synchronized (outgoing) {
            outgoing.removeAllElements();
            outgoing.notifyAll();
        }
        synchronized (incoming) {
            incoming.removeAllElements();
            incoming.notifyAll();
        }
        try { if (input != null) input.close(); } catch (IOException e) {}
        try { if (output != null) output.close(); } catch (IOException e) {}
        try { if (socket != null) socket.close(); } catch (IOException e) {}
        input = null;
        output = null;
        socket = null;
    }

    /** Queues a message for the output thread; the handshake (-27) goes ahead of the others. */
    public static void sendPacket(Game game, PacketBuffer msg) {
        game.send(msg);
    }

    public void send(PacketBuffer msg) {
        byte[] frame;
        try {
            frame = msg.toFrame();
        } catch (IOException e) {
            return;
        }
        synchronized (outgoing) {
            if (msg.type == MSG_HANDSHAKE) {
                outgoing.insertElementAt(frame, 0);
            } else {
                outgoing.addElement(frame);
            }
            outgoing.notifyAll();
        }
    }

    /**
     * Messages in the server's current run, each read within a second of the one before; 0 once it
     * has been silent for a second. While the server answers a stream of requests it is 3 or more.
     */
    public int answers() {
        return System.currentTimeMillis() - lastActivity < 1000 ? run : 0;
    }

    /** Waits until the output thread has written every queued message, or the session ends. */
    public void flush() {
        synchronized (outgoing) {
            while (running && !outgoing.isEmpty()) {
                try {
                    outgoing.wait(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    static Thread getReaderThread(Game g) { return g.readerThread; }
    static void setReaderThread(Game g, Thread t) { g.readerThread = t; }
    static Thread getStreamThread(Game g) { return g.streamThread; }
    static void setStreamThread(Game g, Thread t) { g.streamThread = t; }
    static Thread getOutputThread(Game g) { return g.outputThread; }
    static void setOutputThread(Game g, Thread t) { g.outputThread = t; }
    static void setLastActivity(Game g, long t) { g.lastActivity = t; }

    /** Reads whole messages from the socket into the incoming queue until the session ends. */
    static Runnable createInputTask(final Game g) {
        return new Runnable() {
            public void run() {
                g.connected = true;
                try {
                    while (running && g.input != null) {
                        PacketBuffer msg = PacketBuffer.readFrame(g.input);
                        long now = System.currentTimeMillis();
                        g.run = now - g.lastActivity < 1000 ? g.run + 1 : 1;
                        g.lastActivity = now;
                        synchronized (g.incoming) {
                            g.incoming.addElement(msg);
                            g.incoming.notifyAll();
                        }
                    }
                } catch (Exception e) {
                }
                // A connection lost (not closed here) is reopened when "Reconnect" is on.
                boolean lost = !g.closed;
                g.close();
                if (lost && PlayerState.reconnect) {
                    new Thread(new PollingTask(g)).start();
                }
            }
        };
    }

    /** Writes the queued messages in order until the session ends. */
    static Runnable createOutputTask(final Game g) {
        return new Runnable() {
            public void run() {
                try {
                    while (running) {
                        byte[] frame;
                        synchronized (g.outgoing) {
                            while (running && g.outgoing.isEmpty()) {
                                g.outgoing.wait();
                            }
                            if (!running) {
                                return;
                            }
                            frame = (byte[]) g.outgoing.elementAt(0);
                        }
                        g.output.write(frame);
                        g.output.flush();
                        synchronized (g.outgoing) {
                            g.outgoing.removeElement(frame);
                            g.outgoing.notifyAll();
                        }
                    }
                } catch (Exception e) {
                    // The input thread's read then fails and it ends the session as a lost connection.
                    try { if (g.socket != null) g.socket.close(); } catch (IOException x) {}
                    try { if (g.input != null) g.input.close(); } catch (IOException x) {}
                }
            }
        };
    }

    /** Next received message, waiting for one; null once the session has ended. */
    PacketBuffer nextMessage() throws InterruptedException {
        synchronized (incoming) {
            while (incoming.isEmpty()) {
                if (closed) {
                    return null;
                }
                incoming.wait(500);
            }
            PacketBuffer msg = (PacketBuffer) incoming.elementAt(0);
            incoming.removeElementAt(0);
            return msg;
        }
    }

    /** Hands one received message to its parser by type; unknown types are dropped. */
    void handle(PacketBuffer msg) {
        packetBuffer = msg;
        try {
            switch (msg.type) {
                case MSG_MAP_DATA:
                    MapData.loadMapData(msg);
                    boardPending = true;
                    break;
                case MSG_SYNC:
                    SyncReader.getInstance().processPacket(msg);
                    break;
                case MSG_STATE:
                    StateCodec.readState(msg);
                    break;
                case MSG_VERSION:
                    UpdatePrompt.getInstance().handleVersionMessage(msg);
                    break;
                case MSG_EFFECT: {
                    // Effect id, its data (length, bytes), then the places to play it at (count, x y each).
                    short id = msg.dataIn.readShort();
                    byte[] data = new byte[msg.dataIn.readInt()];
                    msg.dataIn.readFully(data);
                    // Without data the client has the effect (kept or bundled) or asks for it.
                    if (data.length > 0) EffectCache.put(id, data);
                    for (int n = msg.dataIn.readUnsignedByte(); n > 0; n--) {
                        EffectData.play(id, msg.dataIn.readInt(), msg.dataIn.readInt());
                    }
                    break;
                }
                case MSG_HIT:
                    readHits(msg.dataIn);
                    break;
                case MSG_PARTS:
                    BoardPainter.dialogArray = Enemy.readAll(msg.dataIn);
                    break;
                case MSG_CHARACTERS:
                    readCharacters(msg.dataIn);
                    break;
                case MSG_CHAT:
                    GameContext.instance().readChat(msg.dataIn);
                    break;
                case BoardPainter.AD_UPG:
                    BoardPainter.adResult(msg);
                    break;
                case MSG_HERO:
                    readHero(msg.dataIn);
                    break;
                case MSG_BAG:
                    BoardPainter.hero.cells = readBag(msg.dataIn);
                    break;
                case MSG_WORN:
                    BoardPainter.hero.worn = readBag(msg.dataIn);
                    break;
                case MSG_SKILLS:
                    readSkills(msg.dataIn);
                    break;
                case MSG_MAP:
                    readMap(msg.dataIn);
                    break;
                case MSG_MOBS:
                    readMobs(msg.dataIn);
                    break;
                case MSG_ITEMS:
                    readItems(msg.dataIn);
                    break;
                case MSG_PLAYERS:
                    readPlayers(msg.dataIn);
                    break;
                case MSG_PARTY:
                    readParty(msg.dataIn);
                    break;
                case MSG_UPGRADE:
                    readUpgrade(msg.dataIn);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            msg.close();
        }
    }

    /**
     * The damage of an attack: per hit mob its id and damage, then per hit character its id and
     * damage; each number flies over its target (FlyFx).
     */
    static void readHits(DataInputStream in) throws IOException {
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            int id = in.readInt(), damage = in.readInt();
            for (int i = 0; i < BoardPainter.mobList.size(); i++) {
                Candidate m = (Candidate) BoardPainter.mobList.elementAt(i);
                if (m != null && m.mobId == id) FlyFx.show("-" + damage, m.x, m.y - m.height, 5);
            }
        }
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            PlayerState p = BoardPainter.findItemById(in.readInt());
            int damage = in.readInt();
            if (p != null) FlyFx.show("-" + damage, p.posX, p.posY - p.height, 5);
        }
    }

    /**
     * The character list: a count (at most 3 are kept), then per character its name, sprite part
     * byte, the four layer ids (left, middle, right, top), level and description. Shows the
     * character select.
     */
    static void readCharacters(DataInputStream in) throws IOException {
        MainMenu menu = MainMenu.getInstance();
        String[] items = new String[3];
        String[] descriptions = new String[3];
        byte[] touchData = new byte[3];
        int[] left = new int[3], mid = new int[3], right = new int[3], top = new int[3], level = new int[3];
        int n = in.readUnsignedByte();
        for (int i = 0; i < n; i++) {
            String name = in.readUTF();
            byte part = in.readByte();
            short l = in.readShort(), m = in.readShort(), r = in.readShort(), t = in.readShort();
            short lv = in.readShort();
            String desc = in.readUTF();
            if (i < 3) {
                items[i] = name;
                touchData[i] = part;
                left[i] = l;
                mid[i] = m;
                right[i] = r;
                top[i] = t;
                level[i] = lv;
                descriptions[i] = desc;
            }
        }
        menu.leftIds = left;
        menu.midIds = mid;
        menu.rightIds = right;
        menu.topIds = top;
        menu.bottomIds = level;
        menu.descriptions = descriptions;
        menu.touchData = touchData;
        menu.items = items;
        menu.selectedIndex = 0;
        BackgroundLoader.keyTarget = null;
        menu.onEnter();
    }

    // ---- board state ----

    /**
     * MSG_HERO: int id, UTF name, short level, long exp (into the level), int hp, maxHp, mp, maxMp,
     * short PK points, short x, y, then byte n and n longs: the exp each level needs; then byte b
     * and per buff slot (PlayerState.buffSlots) the buff's skill id, -1 for an empty slot.
     */
    static void readHero(DataInputStream in) throws IOException {
        PlayerState me = BoardPainter.hero;
        me.playerId = in.readInt();
        me.name = in.readUTF();
        me.level = in.readShort();
        me.exp = me.expTotal = in.readLong();
        me.hp = in.readInt();
        me.maxHp = in.readInt();
        me.mp = in.readInt();
        me.maxMp = in.readInt();
        me.mana = in.readShort();
        me.posX = in.readShort();
        me.posY = in.readShort();
        long[] t = new long[in.readUnsignedByte()];
        for (int i = 0; i < t.length; i++) t[i] = in.readLong();
        BoardPainter.levelThresholds = t;
        me.buffSlots = new PacketMessage[in.readUnsignedByte()];
        for (int i = 0; i < me.buffSlots.length; i++) {
            int id = in.readShort();
            if (id < 0) continue;
            me.buffSlots[i] = new PacketMessage();
            me.buffSlots[i].template = new SkillTemplate();
            me.buffSlots[i].template.id = id;
        }
    }

    /** An item template as the messages give it: short id, UTF name, byte type, byte kind. */
    static MaskInfo readTemplate(DataInputStream in) throws IOException {
        MaskInfo t = new MaskInfo();
        t.id = in.readShort();
        t.name = in.readUTF();
        t.type = in.readByte();
        t.kind = in.readByte();
        return t;
    }

    /**
     * MSG_BAG: byte bag size, byte n, then per stack byte cell index, its template (readTemplate),
     * short quantity, byte upgrade level, byte state, boolean locked.
     */
    static Cell[] readBag(DataInputStream in) throws IOException {
        Cell[] bag = new Cell[in.readUnsignedByte()];
        int n = in.readUnsignedByte();
        for (int i = 0; i < n; i++) {
            Cell c = new Cell();
            c.index = c.slot = in.readUnsignedByte();
            c.template = readTemplate(in);
            c.count = in.readShort();
            c.upgrade = in.readByte();
            c.state = in.readByte();
            c.locked = in.readBoolean();
            if (c.index < bag.length) bag[c.index] = c;
        }
        return bag;
    }

    /**
     * MSG_SKILLS: byte n, then per known skill short id, byte type (1, 3 attack, 2 buff, 4 revive),
     * UTF name, short reach x, y, int cooldown ms, byte most targets; then byte m and m shorts: the
     * skill bar's skill ids (-1 empty).
     */
    static void readSkills(DataInputStream in) throws IOException {
        PlayerState me = BoardPainter.hero;
        int n = in.readUnsignedByte(), top = 0;
        PacketMessage[] known = new PacketMessage[n];
        for (int i = 0; i < n; i++) {
            PacketMessage s = known[i] = new PacketMessage();
            s.template = new SkillTemplate();
            s.template.id = in.readShort();
            s.template.type = in.readByte();
            s.template.name = in.readUTF();
            s.x = in.readShort();
            s.y = in.readShort();
            s.delay = in.readInt();
            s.count = in.readByte();
            if (s.template.id > top) top = s.template.id;
        }
        // Templates by id (skillTable) and by id - 1 (skillTemplates).
        SkillTemplate[] byId = new SkillTemplate[top + 1], byIdLess = new SkillTemplate[top + 1];
        me.skills.removeAllElements();
        for (int i = 0; i < n; i++) {
            SkillTemplate t = known[i].template;
            byId[t.id] = t;
            if (t.id > 0) byIdLess[t.id - 1] = t;
            me.skills.addElement(known[i]);
        }
        BoardPainter.skillTable = byId;
        BoardPainter.skillTemplates = byIdLess;
        me.currentSkill = n > 0 ? known[0] : null;
        PacketMessage[] bar = new PacketMessage[in.readUnsignedByte()];
        for (int i = 0; i < bar.length; i++) {
            int id = in.readShort();
            for (int k = 0; k < n; k++) if (known[k].template.id == id) bar[i] = known[k];
        }
        BoardPainter.quickSkills = bar;
    }

    /**
     * MSG_MAP, on entering a map or zone: short map id, byte zone, short width and height in
     * pixels, byte z and z bytes (players per zone), byte w and per waypoint short left, top,
     * right, bottom, byte k and per NPC short id, byte kind, short x, y, UTF name. The objects
     * of the last zone are dropped; theirs follow in their own messages.
     */
    static void readMap(DataInputStream in) throws IOException {
        GameState2.mapId = in.readShort();
        GameState2.zoneId = in.readByte();
        BoardPainter.mapWidth = in.readShort();
        BoardPainter.mapHeight = in.readShort();
        int[] zones = new int[in.readUnsignedByte()];
        for (int i = 0; i < zones.length; i++) zones[i] = in.readUnsignedByte();
        if (BoardPainter.instance == null) BoardPainter.layout(false);
        BoardPainter.instance.zones = zones;
        SyncVector piles = new SyncVector();
        int n = in.readUnsignedByte();
        for (int i = 0; i < n; i++) piles.addElement(new Rect(in.readShort(), in.readShort(), in.readShort(), in.readShort()));
        GameState2.allPiles = piles;
        BoardPainter.charList.removeAllElements();
        BoardPainter.mobList.removeAllElements();
        BoardPainter.itemList.removeAllElements();
        BoardPainter.npcList.removeAllElements();
        n = in.readUnsignedByte();
        for (int i = 0; i < n; i++) {
            Npc npc = new Npc();
            npc.id = in.readShort();
            npc.kind = in.readByte();
            npc.posX = in.readShort();
            npc.posY = in.readShort();
            npc.name = in.readUTF();
            BoardPainter.npcList.addElement(npc);
        }
        GameState2.clearSelect();
        GameState2.refresh();
    }

    /**
     * MSG_MOBS, the monsters of the zone: byte t and per template UTF name, byte tier, int hp
     * (Candidate.templates), then short n and per monster int id, short template, short x, y,
     * int hp, maxHp, byte level (0 normal, 1 elite, 2 boss), byte kind, boolean super boss.
     */
    static void readMobs(DataInputStream in) throws IOException {
        Frame[] t = new Frame[in.readUnsignedByte()];
        for (int i = 0; i < t.length; i++) {
            t[i] = new Frame(in.readUTF(), in.readByte());
            t[i].hp = in.readInt();
        }
        Candidate.templates = t;
        SyncVector mobs = BoardPainter.mobList;
        mobs.removeAllElements();
        int n = in.readUnsignedShort();
        for (int i = 0; i < n; i++) {
            Candidate m = new Candidate();
            m.mobId = in.readInt();
            m.templateId = in.readShort();
            m.x = in.readShort();
            m.y = in.readShort();
            m.hp = in.readInt();
            m.maxHp = in.readInt();
            m.level = in.readByte();
            m.kind = in.readByte();
            m.superBoss = in.readBoolean();
            mobs.addElement(m);
        }
    }

    /** MSG_ITEMS, the items on the ground: short n, per item int id, its template (readTemplate), short x, y. */
    static void readItems(DataInputStream in) throws IOException {
        SyncVector items = BoardPainter.itemList;
        items.removeAllElements();
        int n = in.readUnsignedShort();
        for (int i = 0; i < n; i++) {
            MapItem it = new MapItem();
            it.itemId = in.readInt();
            it.template = readTemplate(in);
            it.x = it.spawnX = in.readShort();
            it.y = it.spawnY = in.readShort();
            items.addElement(it);
        }
    }

    /**
     * MSG_PLAYERS, the other players in the zone: short n, per player int id, UTF name, short
     * level, short x, y, int hp, maxHp, byte kind, byte team, byte PK type.
     */
    static void readPlayers(DataInputStream in) throws IOException {
        SyncVector chars = BoardPainter.charList;
        synchronized (chars) {
            chars.removeAllElements();
            int n = in.readUnsignedShort();
            for (int i = 0; i < n; i++) {
                PlayerState p = new PlayerState();
                p.playerId = in.readInt();
                p.name = in.readUTF();
                p.level = in.readShort();
                p.posX = in.readShort();
                p.posY = in.readShort();
                p.hp = in.readInt();
                p.maxHp = in.readInt();
                p.kind = in.readByte();
                p.team = in.readByte();
                p.pkType = in.readByte();
                chars.addElement(p);
            }
        }
    }

    /** MSG_PARTY: byte n (0: no party), per member, the leader first: int id, byte class, UTF name, short level. */
    static void readParty(DataInputStream in) throws IOException {
        SyncVector party = BoardPainter.partyList;
        party.removeAllElements();
        int n = in.readUnsignedByte();
        for (int i = 0; i < n; i++) {
            int id = in.readInt();
            byte cls = in.readByte();
            NpcSlot s = new NpcSlot(cls, GameState2.mapId, in.readUTF(), in.readShort());
            s.npcId = id;
            s.owner = BoardPainter.findItemById(id);
            s.active = true;
            party.addElement(s);
        }
    }

    /**
     * MSG_UPGRADE, the server opens the upgrade screen: byte bag index of the item put in its
     * cell (-1 none), then four int tables, each a byte count and its ints: points needed per
     * level for item kinds 0, 1 and 2, and points per stone template.
     */
    static void readUpgrade(DataInputStream in) throws IOException {
        int i = in.readByte();
        Cell[] bag = BoardPainter.hero.cells;
        BoardPainter.adItem = i >= 0 && i < bag.length ? bag[i] : null;
        BoardPainter.adNeedA = ints(in);
        BoardPainter.adNeedB = ints(in);
        BoardPainter.adNeedC = ints(in);
        BoardPainter.adPoints = ints(in);
        BoardPainter.adOpen = true;
    }

    private static int[] ints(DataInputStream in) throws IOException {
        int[] v = new int[in.readUnsignedByte()];
        for (int i = 0; i < v.length; i++) v[i] = in.readInt();
        return v;
    }

    // ---- gathering stacks into one bag cell (ItemCollectTask) ----

    /** The bag cell the stacks are gathered into, and the cells queued for the next send. */
    public static Cell currentItem;
    public static Cell[] activeQueue;
    /** Bag action the queue is for (46: gathering). */
    public int actionMode;

    /** Drops the queue of the last pass. */
    public void loadQueue() {
        activeQueue = null;
        actionMode = 0;
    }

    public void setSpeed(int mode) {
        actionMode = mode;
    }

    /** The gather dialog's yes (88815): gathers the stacks into currentItem on its own thread. */
    public static void runCellCallback() {
        if (currentItem != null) new Thread(new ItemCollectTask(currentItem)).start();
    }

    /**
     * After a choice sent from the board (menu id 88819): the held state ends (dirty) and the
     * current screen, the board, is drawn again; unlike resetDirty it stays on the board.
     */
    public void refreshState() {
        BackgroundLoader.dirty = false;
        GameCanvas.instance.repaint();
    }

    /** Set on the reader thread by the map data; the engine's tick then calls enterBoard. */
    static volatile boolean boardPending;

    /**
     * The map data is the server's answer to the character choice (MainMenu.activateItem shows a
     * wait box and sets dirty): the hero is in the world, so the wait ends and the board becomes
     * the current screen. It runs on the engine's tick after the screen's input, the thread the
     * choice is made on, so it comes after the wait box whichever arrives first.
     */
    static void enterBoard() {
        boardPending = false;
        BoardPainter.layout(false);
        BackgroundLoader.keyTarget = null;
        BackgroundLoader.dirty = false;
        BoardPainter.instance.onEnter();
    }
}
