package unnamed;

import java.util.Vector;

/**
 * The bot loop and its settings. setAuto starts a bot: a thread runs AutoGoMap's hook and then
 * the bot's step() every speed tick until stopAuto.
 */
public final class GameState implements Runnable {
    /** The running bot, or null. */
    public static AutoPlayer instance;
    /** The self-fight bot that PkCmd starts. */
    public static AutoPlayer runningState = new Summon();
    private static Thread loop;

    // colours of the pass screen panels
    public static final int BLACK = 0x000000, SHADOW = 0x5A4A3A, POPUP_BG = 0x2A1E14, HIGHLIGHT = 0xFFD34E;

    public static long frameDelay = 40L;   // ms per frame (FPS cap)
    public static int spGame = 10;         // bot tick in ms
    public static int refineSpeed = 10;
    public static int kcKill, kcPick;      // hunt distance from (huntX, huntY) and pick distance, 0 = full map
    public static int huntX, huntY;        // where the running bot was started
    /** PK on: the running bot attacks hostile players ("akn", "pkten"). */
    public static boolean pickDisabled, noSkillPaint, pkMode;
    public static boolean ckFight, cvtFight, expTb, itemTb, hutVp;
    public static String leaderName;
    public static long lastSkillTime;
    public static boolean usePoints;
    public static int pointIndex = -1;
    public static SyncVector pointXs = new SyncVector(), pointYs = new SyncVector();
    public static boolean useZoneList;
    public static int[] zoneList = new int[0];
    public static int zoneCursor;
    /** Names never attacked. */
    public static Vector blocked = new Vector();

    /**
     * Starts bot (stopping the one running) and the loop thread if needed. The bot comes ready:
     * its constructor (or the caller, as PkCmd does) has run reset().
     */
    public static synchronized void setAuto(AutoPlayer bot) {
        instance = bot;
        if (bot == null) return;
        huntX = PlayerState.current().posX;
        huntY = PlayerState.current().posY;
        if (loop == null) {
            loop = new Thread(new GameState());
            loop.start();
        }
    }

    public static synchronized void stopAuto() {
        instance = null;
    }

    /** Hunts here: zone and map default to the current ones. */
    public static void startAuto(int zone, int map) {
        Summon bot = new Summon();
        bot.reset();
        if (map >= 0) bot.targetMapId = map;
        if (zone >= 0) bot.currentZone = zone;
        setAuto(bot);
    }

    /** Goes back home with the request a fallen hero sends (AutoPlayer.handleDeath). */
    public static void dieBack() {
        ActionSender.current().returnHome();
    }

    /** The HD9X panel's second press stops Hang9xLevel. */
    public static void handleHang9x() {
        if (instance instanceof Hang9xLevel) stopAuto();
    }

    /** One tick of the bot loop. */
    public static void tick() {
        AutoPlayer bot = instance;
        if (bot == null || AutoPlayer.paused) return;
        if (AutoGoMap.hook()) return;
        bot.step();
    }

    public void run() {
        while (true) {
            synchronized (GameState.class) {
                // Cleared under the lock, so a setAuto racing with the end starts a new loop.
                if (instance == null) {
                    loop = null;
                    return;
                }
            }
            try {
                tick();
            } catch (Throwable t) {
                BoardPainter.logMessage("Auto l\u1ed7i: " + t);
            }
            TextUtil.sleep(spGame > 0 ? spGame : 10);
        }
    }

    /**
     * Lets the game's frame loop run one frame (frameDelay) on, so a bot that steps on its own
     * reads the board and map as that frame left them.
     */
    public static void advanceFrames() {
        TextUtil.sleep(frameDelay);
    }

    /** Shows the map name as the board's title. */
    public static void showTitle() {
        BoardPainter.logMessage("Map " + GameState2.mapId + " - Khu " + GameState2.zoneId);
    }

    public static boolean isBlocked(String name) {
        return name == null || blocked.contains(name);
    }

    /** Pick filter from the hero's settings. */
    public static boolean isWantedItem(MaskInfo t) {
        if (t == null || PlayerState.pickNothing) return false;
        if (PlayerState.pickAll) return true;
        switch (t.type) {
            case 19: return PlayerState.pickYen;
            case 16: case 17: return PlayerState.pickHpMp && t.level <= PlayerState.lvPickHpMp;
            case 26: return PlayerState.pickStone && t.level >= PlayerState.lvPickStone;
            default: return t.quest || PlayerState.pickGear && t.level >= PlayerState.lvPickGear;
        }
    }

    /** Panel background: frame, shadow and fill. */
    public static void drawPanel(int x, int y, int w, int h, ScaledGraphics g) {
        g.setColor(SHADOW);
        g.fillRect(x + 2, y + 2, w, h);
        g.setColor(POPUP_BG);
        g.fillRect(x, y, w, h);
        g.setColor(HIGHLIGHT);
        g.drawRect(x, y, w - 1, h - 1);
    }

    /** Pushes a task onto the task stack: it runs now, and its parent (nextTask) resumes when it pops. */
    public static void push(AutoPlayer task) {
        task.nextTask = instance;
        task.parentHuntX = huntX;
        task.parentHuntY = huntY;
        setAuto(task);
    }

    /** Pops the top task: its parent runs again, or the bot stops when it has none. */
    public static void pop() {
        AutoPlayer top = instance;
        if (top != null && top.nextTask != null) {
            // The parent hunts again around its own centre, kept at the push.
            setAuto(top.nextTask);
            huntX = top.parentHuntX;
            huntY = top.parentHuntY;
        } else stopAuto();
    }
}
