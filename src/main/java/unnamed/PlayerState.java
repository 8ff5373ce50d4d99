package unnamed;

import java.util.Hashtable;
import javax.microedition.rms.RecordStore;

/**
 * A character on the board: the hero (current()) and the other players in BoardPainter.charList.
 * The static flags are the hero's automation settings, saved in the record store "bsset".
 */
public final class PlayerState {
    /** Move state of a character; code 6 is "down, waiting for revive". */
    public static final class Move {
        public int code;
    }

    // identity and position
    public String name = "";
    public int playerId = -1;
    public int posX, posY;
    public int kind;          // 14 and 5: not attackable (dead, protected)
    public int team;          // 3: hostile team
    public int targetId = -1; // id of the character this one attacks
    public int ownerId = -1;  // id of the master, for pets and clones
    public int pkType;
    public int groupId;
    public int hostileGroupId = -1;
    public int cooldownTicks;
    public int height = 60;
    public int width = 24;
    public String mapName = "";
    public String mode = "";
    public Move moveState = new Move();
    public SpeechBubble speech;

    // stats
    public int hp, maxHp, mp, maxMp;
    public int mana;          // PK points
    public int level;
    public long exp, expGained, expTotal;
    public int yen, xu, luong;
    public boolean deadFlag;

    // targets and lists
    public Candidate target;
    public PlayerState charTarget;
    public MapItem itemTarget;
    public Object companion;
    /** The hero's move state as PkCfg.inRange reads it (pet.type: the codes of moveState.code). */
    public MaskInfo pet = new MaskInfo();
    public SyncVector skills = new SyncVector();
    public SyncVector effects = new SyncVector();
    public SyncVector buffs = new SyncVector();
    /** The bag; the bag grids (TreoUI, the character menu) draw it too. */
    public Cell[] cells = new Cell[0];
    /** The five mount slots (StateCodec tag 0; Pet's mounts tab). */
    public Slot[] slots;
    /** The 16 worn equipment slots (EqLay's slot numbers). */
    public Cell[] worn;
    public Candidate candidate;
    public PacketMessage currentSkill;
    public PacketMessage[] buffSlots;
    public boolean buffReady, buffPending, reviving;
    public boolean ready = true;
    public Roster[] attackTargets;
    public PlayerState account;   // the character a menu or dialog is about
    public int facing = 1;        // 1 right, -1 left
    public int animationData;
    public int frame;         // frame of the stand animation
    public int screen;
    public int limit;
    public int points;
    public long power;

    // automation settings (SettingsUI, SetEdit, ExtOpt)
    public static boolean autoSkill = true, autoRevive, autoHealEnabled, allowSkill31 = true;
    public static int autoHealPercent = 50;
    public static boolean avoidPlayers, hasBuffRequired, sortByPriority, attackElite, attackBoss;
    /** Switch zone when no target is left; also hunt bosses of other levels. */
    public static boolean flagSet, flagSet3;
    public static int hpPercent = 30, mpPercent = 30, hpThreshold = 30, mpThreshold = 30;
    public static int foodLevel = 1;
    public static int lvPickHpMp = 10, lvPickStone = 1, lvPickGear = 10, lvStoneTrain = 1;
    public static int coLenhId = 1, coLenhIdx, ttlUseCount, ttlBuyCount;
    public static boolean useHp = true, useMp = true, useFood, supportSkill, useManaShield, burnMobs,
            clone, pickYen = true, pickHpMp = true, pickStone, trainStone, pickGear, oddGear, questVp,
            eventVp, pickAll, pickSvc, pickNothing, autoTtt, autoTtc, remap, mapVipFlag, buyFood,
            returnOnNoMp, reconnect, nextBoss, huntTaTl, normalMobs = true, fightTa, fightTl, addTn,
            addKn, fightGroup, dodgePk, useCoLenh, buyCoLenh, ttlUse, ttlBuy, lootFilter;
    public static Object rendererHolder;
    public static boolean paused, questEnabled, compactLayout;

    private static final Hashtable eventData = new Hashtable();
    private static final int[][] PART_TABLE = {{0, 0, 0}, {1, 0, 0}, {2, 0, 0}, {3, 0, 0}};
    private static final Hashtable sprites = new Hashtable();

    static {
        try { load(); } catch (Throwable t) { }
    }

    public static PlayerState current() { return BoardPainter.hero; }
    public static PlayerState getCurrent() { return BoardPainter.hero; }
    public static PlayerState getInstance() { return BoardPainter.hero; }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int facing() { return facing; }

    /** Horizontal reach of the current skill, or of a plain hit. */
    public int attackRange() {
        return currentSkill != null && currentSkill.x > 0 ? currentSkill.x : 40;
    }

    public int rangeY() {
        return currentSkill != null && currentSkill.y > 0 ? currentSkill.y : 40;
    }

    /** Makes the known skill of this template (a skill-table entry) the current one and tells the server. */
    public void addRequest(SkillTemplate skill, int target) {
        if (skill != null) ActionSender.current().selectSkill(skill.id);
    }

    /** Uses the first potion of the given template (16 hp, 17 mp). */
    public void usePotion(int templateId) {
        int i = itemIndex(templateId);
        if (i >= 0) ActionSender.current().useItem(i);
    }

    /** What the camera frame (CameraTracker) closes on: a monster first, else a character. */
    public Candidate nearBox;
    public PlayerState farBox;
    public Object pendingBox;
    public boolean needsReset;

    public void reset() { nearBox = null; farBox = null; pendingBox = null; }

    public void doReset() { needsReset = false; reset(); }

    // --- hero helpers ---

    public static void moveTo(int x, int y) {
        PlayerState me = BoardPainter.hero;
        me.posX = x;
        me.posY = y;
        ActionSender.current().move(x, y);
    }

    /** Walks the hero to the waypoint; false when it lies off the map. */
    public static boolean pickEntry(int x, int y) {
        if (!canReach(x, y)) return false;
        moveTo(x, y);
        return true;
    }

    public static boolean canReach(int x, int y) {
        return x >= 0 && y >= 0 && (BoardPainter.mapWidth <= 0 || x <= BoardPainter.mapWidth)
                && (BoardPainter.mapHeight <= 0 || y <= BoardPainter.mapHeight);
    }

    /** Index of the first bag cell holding the template, or -1. */
    public static int itemIndex(int templateId) {
        Cell[] c = BoardPainter.hero.cells;
        for (int i = 0; c != null && i < c.length; i++) {
            if (c[i] != null && c[i].template != null && c[i].template.id == templateId) return i;
        }
        return -1;
    }

    public static boolean hasItem(int templateId) { return itemIndex(templateId) >= 0; }

    public static Cell findItem(int templateId) {
        int i = itemIndex(templateId);
        return i < 0 ? null : BoardPainter.hero.cells[i];
    }

    public static SyncVector findItems(int templateId) {
        SyncVector v = new SyncVector();
        Cell[] c = BoardPainter.hero.cells;
        for (int i = 0; c != null && i < c.length; i++) {
            if (c[i] != null && c[i].template != null && c[i].template.id == templateId) v.addElement(c[i]);
        }
        return v;
    }

    public static int freeSlots() {
        int n = 0;
        Cell[] c = BoardPainter.hero.cells;
        for (int i = 0; c != null && i < c.length; i++) if (c[i] == null) n++;
        return n;
    }

    /** Index of the first bag cell of the given item type, or -1 once none is left (CooldownWatcher). */
    public static int frontBuffer(int kind) {
        Cell[] c = BoardPainter.hero.cells;
        for (int i = 0; c != null && i < c.length; i++) {
            if (c[i] != null && c[i].template != null && c[i].template.type == kind) return i;
        }
        return -1;
    }

    /** The server's current run of answers (Game.answers): small once it stalls (AutoActionTask). */
    public static int pendingCount() { return ActionSender.current().session.answers(); }

    /** The active task of the given kind, or null. */
    public static MenuEntry2 findTask(int kind) {
        for (int i = 0; i < BoardPainter.tasks.size(); i++) {
            MenuEntry2 t = (MenuEntry2) BoardPainter.tasks.elementAt(i);
            // Matched on the task id; kind holds the monster template the task counts.
            if (t != null && t.id == kind) return t;
        }
        return null;
    }

    /** Clears the hero after logout. */
    public static void logout() {
        BoardPainter.hero = new PlayerState();
    }

    public static void resetAll() {
        logout();
        eventData.clear();
        sprites.clear();
    }

    // --- character preview sprites (MainMenu, XH) ---

    public static void resetSprites() { sprites.clear(); }

    public static Enemy enemyFor(byte part) {
        Integer k = new Integer(part & 0xFF);
        Enemy e = (Enemy) sprites.get(k);
        if (e == null && BoardPainter.dialogArray != null && (part & 0xFF) < BoardPainter.dialogArray.length) {
            e = BoardPainter.dialogArray[part & 0xFF];
            if (e != null) sprites.put(k, e);
        }
        return e;
    }

    /** Per layer: frame index, x offset, y offset. */
    public static int[][] xTb() { return PART_TABLE; }

    public static void xHd0(ScaledGraphics g, short frameId, int x, int y, int a, int b) {
        Painter.draw(g, frameId, x, y, a, b);
    }

    public static void xLg(ScaledGraphics g, short frameId, int x, int y, int a, int b) {
        Painter.draw(g, frameId, x, y, a, b);
    }

    public static byte[] xGd(int id) { return (byte[]) eventData.get(new Integer(id)); }

    public static void xIn(int id, byte[] data) {
        if (data != null) eventData.put(new Integer(id), data);
    }

    /** Draws the effect loaded for id at (x, y). */
    public static void xMt(ScaledGraphics g, int x, int y, int id) {
        if (eventData.get(new Integer(id)) != null) Painter.draw(g, (short) id, x, y, 0, 0);
    }

    public static void xOrc(ScaledGraphics g, int x, int y, int id) {
        if (id >= 0) xMt(g, x, y, id);
    }

    // --- settings store ---

    private static boolean[] flags() {
        return new boolean[] {autoSkill, autoRevive, autoHealEnabled, allowSkill31, avoidPlayers,
                hasBuffRequired, sortByPriority, attackElite, attackBoss, useHp, useMp, useFood,
                supportSkill, useManaShield, burnMobs, clone, pickYen, pickHpMp, pickStone, trainStone,
                pickGear, oddGear, questVp, eventVp, pickAll, pickSvc, pickNothing, autoTtt, autoTtc,
                remap, mapVipFlag, buyFood, returnOnNoMp, reconnect, nextBoss, huntTaTl, normalMobs,
                fightTa, fightTl, addTn, addKn, fightGroup, dodgePk, useCoLenh, buyCoLenh, ttlUse,
                ttlBuy, lootFilter, flagSet, flagSet3, GameState.ckFight};
    }

    private static int[] values() {
        return new int[] {autoHealPercent, hpPercent, mpPercent, hpThreshold, mpThreshold, foodLevel,
                lvPickHpMp, lvPickStone, lvPickGear, lvStoneTrain, coLenhId, coLenhIdx, ttlUseCount,
                ttlBuyCount, GameState.spGame, GameState.kcKill, GameState.kcPick};
    }

    public static void save() throws Exception {
        boolean[] f = flags();
        int[] v = values();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < f.length; i++) sb.append(f[i] ? '1' : '0');
        for (int i = 0; i < v.length; i++) sb.append(',').append(v[i]);
        byte[] data = sb.toString().getBytes();
        RecordStore rs = RecordStore.openRecordStore("bsset", true);
        try {
            if (rs.getNumRecords() > 0) rs.setRecord(1, data, 0, data.length);
            else rs.addRecord(data, 0, data.length);
        } finally {
            rs.closeRecordStore();
        }
    }

    public static void saveSettings() throws Exception { save(); }

    public static void load() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("bsset", true);
        String s;
        try {
            if (rs.getNumRecords() == 0) return;
            s = new String(rs.getRecord(1));
        } finally {
            rs.closeRecordStore();
        }
        int comma = s.indexOf(',');
        String bits = comma < 0 ? s : s.substring(0, comma);
        boolean[] f = flags();
        for (int i = 0; i < f.length && i < bits.length(); i++) f[i] = bits.charAt(i) == '1';
        int[] v = values();
        for (int i = 0, p = comma; p >= 0 && i < v.length; i++) {
            int q = s.indexOf(',', p + 1);
            v[i] = Integer.parseInt(q < 0 ? s.substring(p + 1) : s.substring(p + 1, q));
            p = q;
        }
        int k = 0;
        autoSkill = f[k++]; autoRevive = f[k++]; autoHealEnabled = f[k++]; allowSkill31 = f[k++];
        avoidPlayers = f[k++]; hasBuffRequired = f[k++]; sortByPriority = f[k++]; attackElite = f[k++];
        attackBoss = f[k++]; useHp = f[k++]; useMp = f[k++]; useFood = f[k++]; supportSkill = f[k++];
        useManaShield = f[k++]; burnMobs = f[k++]; clone = f[k++]; pickYen = f[k++]; pickHpMp = f[k++];
        pickStone = f[k++]; trainStone = f[k++]; pickGear = f[k++]; oddGear = f[k++]; questVp = f[k++];
        eventVp = f[k++]; pickAll = f[k++]; pickSvc = f[k++]; pickNothing = f[k++]; autoTtt = f[k++];
        autoTtc = f[k++]; remap = f[k++]; mapVipFlag = f[k++]; buyFood = f[k++]; returnOnNoMp = f[k++];
        reconnect = f[k++]; nextBoss = f[k++]; huntTaTl = f[k++]; normalMobs = f[k++]; fightTa = f[k++];
        fightTl = f[k++]; addTn = f[k++]; addKn = f[k++]; fightGroup = f[k++]; dodgePk = f[k++];
        useCoLenh = f[k++]; buyCoLenh = f[k++]; ttlUse = f[k++]; ttlBuy = f[k++]; lootFilter = f[k++];
        flagSet = f[k++]; flagSet3 = f[k++]; GameState.ckFight = f[k++];
        k = 0;
        autoHealPercent = v[k++]; hpPercent = v[k++]; mpPercent = v[k++]; hpThreshold = v[k++];
        mpThreshold = v[k++]; foodLevel = v[k++];
        lvPickHpMp = v[k++]; lvPickStone = v[k++]; lvPickGear = v[k++]; lvStoneTrain = v[k++];
        coLenhId = v[k++]; coLenhIdx = v[k++]; ttlUseCount = v[k++]; ttlBuyCount = v[k++];
        GameState.spGame = v[k++]; GameState.kcKill = v[k++]; GameState.kcPick = v[k++];
    }
}
