/*
 * Drives a map-travel bot and builds and handles the mod's toggle menu. addButtons lists numbered
 * entries, and handle dispatches a chosen id to start or stop a bot, flip a background option or
 * edit the GoMap settings. The static npc, menu, opt, work and home fields are shared
 * configuration: parse reads them from text, save persists them, and the static initializer loads
 * them once. hook is called repeatedly; while enabled it lazily creates the single inst, asks
 * shouldRun and then runs one step. That step recovers from death, travels home, anchors on the
 * work map, or opens the configured NPC option at home.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class AutoGoMap extends AutoPlayer {
    /**
     * Record store name shared by save and load.
     */
    private static final String STORE = "lIIIlIlIlIllIlIIlllIIIlIIlllllCfg";

    /**
     * Home map id, restored by load from the text after the last '|' in the stored record.
     */
    static int home = 22;
    /**
     * The npc, menu and opt values are passed together to BoardPainter.activateSlot when the
     * player is at home.
     */
    static int npc = 44;
    static int menu = 5;
    static int opt = 2;
    /**
     * Any value of zero or below means no fixed work map; cfg then omits it.
     */
    static int work = -1;
    /**
     * Flipped by menu id 1100200; hook does nothing while this is false.
     */
    static boolean enabled = false;
    /**
     * Single instance, created lazily by either handle or hook.
     */
    static AutoGoMap inst;

    /**
     * Time of the last NPC activation; step waits at least 2500 ms between activations.
     */
    private long lastNpc;
    /**
     * Set when the player goes down away from home, so later steps travel back home.
     */
    private boolean away;
    /**
     * Map last anchored, or -1 for none, so the next anchor call re-targets whatever map the
     * player is on.
     */
    private int lastMark = -1;

    static {
        // Runs once at class initialisation, before any menu reads cfg; if loading fails the
        // defaults above stay.
        load();
    }

    public AutoGoMap() {
        reset();
        clearTrip();
    }

    /**
     * Also called when GoMap is re-enabled, so stale away and lastMark values cannot send the
     * player off on an old trip.
     */
    private void clearTrip() {
        lastNpc = 0L;
        away = false;
        lastMark = -1;
    }

    /**
     * Interruption is swallowed, so a sleep may end early and step simply returns sooner.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    private static void info(String s) {
        BoardPainter.logMessage(s);
    }

    /**
     * Produces the same format parse accepts, so save and load round-trip: npc 44, menu 5, opt 2
     * and work -1 give "44 5 2"; with work 7 it gives "44 5 2 7".
     */
    static String cfg() {
        return work > 0
                ? npc + " " + menu + " " + opt + " " + work
                : npc + " " + menu + " " + opt;
    }

    // Reads "npc menu option [workMap]", separated by spaces, commas or semicolons.
    static boolean parse(String text) {
        // Null or blank input is rejected without touching the configuration.
        if (text == null || text.trim().length() == 0) {
            return false;
        }

        // Turning commas and semicolons into spaces lets the single split loop below handle all
        // three separators.
        StringBuffer clean = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            clean.append(c == ' ' || c == ',' || c == ';' ? ' ' : c);
        }

        Vector parts = new Vector();
        StringBuffer one = new StringBuffer();
        String line = clean.toString().trim();

        // The loop runs to line.length() inclusive so the last token is flushed, and runs of
        // spaces produce no empty tokens. For example, "44,5;;2" becomes "44 5  2" and then
        // ["44","5","2"].
        for (int i = 0; i <= line.length(); i++) {
            if (i == line.length() || line.charAt(i) == ' ') {
                if (one.length() > 0) {
                    parts.addElement(one.toString());
                    one.setLength(0);
                }
            } else {
                one.append(line.charAt(i));
            }
        }

        // Fewer than three tokens is rejected; tokens after the fourth are ignored.
        if (parts.size() < 3) {
            return false;
        }

        // All numbers are parsed into locals first, so one bad token leaves every field unchanged.
        // A successful parse also saves, including when load calls it.
        try {
            int newNpc = Integer.parseInt((String) parts.elementAt(0));
            int newMenu = Integer.parseInt((String) parts.elementAt(1));
            int newOpt = Integer.parseInt((String) parts.elementAt(2));
            int newWork = -1;

            if (parts.size() >= 4) {
                newWork = Integer.parseInt((String) parts.elementAt(3));
            }

            npc = newNpc;
            menu = newMenu;
            opt = newOpt;
            work = newWork;
            save();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Stored as "<cfg>|<home>" in the first record.
    private static void save() {
        // For example, npc 44, menu 5, opt 2 and home 22 are written as "44 5 2|22".
        ResourceReader.saveBytes(STORE, (cfg() + "|" + home).getBytes());
    }

    private static void load() {
        try {
            // Opens the store, creating it if missing, and reads only record 1.
            RecordStore store = TabId.open(STORE, true);

            if (store.getNumRecords() > 0) {
                String saved = new String(store.getRecord(1));
                int bar = saved.lastIndexOf('|');

                // Requiring bar > 0 means a record that starts with '|' is not split. A bad home
                // number leaves home unchanged, but the rest is still parsed.
                if (bar > 0) {
                    try {
                        home = Integer.parseInt(saved.substring(bar + 1));
                    } catch (Exception ignored) {
                    }
                    saved = saved.substring(0, bar);
                }

                // The store is closed before parse runs, since parse ends by saving to the same
                // store name through ResourceReader.
                store.closeRecordStore();
                parse(saved);
                return;
            }

            store.closeRecordStore();
        } catch (Exception ignored) {
        }
    }

    private static AutoPlayer cur() {
        return GameState.instance;
    }

    private static void setAuto(AutoPlayer bot) {
        GameState.setAuto(bot);
    }

    private static void stopAuto() {
        GameState.stopAuto();
    }

    /**
     * Labels reflect the running bot at the moment the list is built. The five bot entries take
     * ids 1100303 to 1100307 in bot(i) order.
     */
    public static void addButtons(SyncVector out) {
        out.addElement(new MenuItem2(TabBg.lbl(), 1100402));
        out.addElement(new MenuItem2(BgCfg.lblBlack(), 1100400));
        out.addElement(new MenuItem2(BgCfg.lblImage(), 1100401));
        out.addElement(new MenuItem2("Auto HD9X", 1100300));
        out.addElement(new MenuItem2(
                cur() instanceof AutoBoss2 ? "Auto Boss (Bật)" : "Auto Boss (Tắt)",
                1100301));
        out.addElement(new MenuItem2(
                cur() instanceof AutoBoss ? "Auto Đi Boss (Bật)" : "Auto Đi Boss (Tắt)",
                1100302));
        for (int i = 0; i < BOTS; i++) {
            AutoPlayer bot = running(i);
            // A running bot is labelled by its own instance; otherwise a fresh instance from
            // bot(i) supplies the label.
            out.addElement(new MenuItem2(bot != null ? label(bot) + " (Bật)" : label(bot(i)) + " (Tắt)",
                    1100303 + i));
        }
        out.addElement(new MenuItem2(
                enabled ? "Auto GoMap (Bật)" : "Auto GoMap (Tắt)",
                1100200));
        out.addElement(new MenuItem2(
                "Cài GoMap: " + cfg(),
                1100201));
    }

    /** The bots started from entries 1100303 on, in that order. */
    private static final int BOTS = 5;

    private static AutoPlayer bot(int i) {
        // The default branch covers index 4 and any other value.
        switch (i) {
            case 0: return new AutoQuestBot();
            case 1: return new GameEntryTask();
            case 2: return new LoseState();
            case 3: return new ClanUpdateTask();
            default: return new Minion();
        }
    }

    /** The running bot when it is entry i's kind, else null. */
    private static AutoPlayer running(int i) {
        AutoPlayer c = cur();
        // Compares exact classes, so a subclass of the entry's kind does not count as running.
        // Each call builds a throwaway instance just to get its class.
        return c != null && c.getClass() == bot(i).getClass() ? c : null;
    }

    /** The bot's own toString(); AutoQuestBot's needs its task, before which its class names it. */
    private static String label(AutoPlayer bot) {
        try {
            return bot.toString();
        } catch (RuntimeException e) {
            // substring(8) drops the eight-character "unnamed." package prefix from the class
            // name.
            return bot.getClass().getName().substring(8);
        }
    }

    private static void hd9x(int map, String text) {
        info(text);
        // A negative map selects the no-argument constructor, which handle uses for the all-maps
        // entry.
        setAuto(map < 0 ? new Hang9xLevel() : new Hang9xLevel(map));
    }

    /**
     * Returns true when the id was consumed, so the caller can try other handlers on false. PkMenu
     * gets the first chance at every id.
     */
    public static boolean handle(int id) {
        if (PkMenu.handle(id)) {
            return true;
        }

        if (id == 1100402) {
            TabBg.toggle();
            info(TabBg.lbl());
            return true;
        }

        if (id == 1100400) {
            BgCfg.toggleBlack();
            info(BgCfg.lblBlack());
            return true;
        }

        if (id == 1100401) {
            BgCfg.toggleImage();
            info(BgCfg.lblImage());
            return true;
        }

        if (id == 1100300) {
            // Opens a submenu whose ids 20111 to 20114 come back through this same method.
            SyncVector menu = new SyncVector();
            menu.addElement(new MenuItem2("Map 1", 20111));
            menu.addElement(new MenuItem2("Map 2", 20112));
            menu.addElement(new MenuItem2("Map 3", 20113));
            menu.addElement(new MenuItem2("Auto All", 20114));
            BackgroundLoader.commandQueue.setItems(menu);
            return true;
        }

        if (id == 20111) {
            hd9x(0, "Auto HD9X Map 1");
            return true;
        }

        if (id == 20112) {
            hd9x(1, "Auto HD9X Map 2");
            return true;
        }

        if (id == 20113) {
            hd9x(2, "Auto HD9X Map 3");
            return true;
        }

        if (id == 20114) {
            hd9x(-1, "Auto HD9X All: Map 1 -> 2 -> 3");
            return true;
        }

        if (id == 1100301) {
            if (cur() instanceof AutoBoss2) {
                stopAuto();
            } else {
                // Auto Boss starts with the current map id as its level.
                int level = GameState2.mapId;
                setAuto(new AutoBoss2(level));
                info("Auto Boss " + level);
            }
            return true;
        }

        if (id == 1100302) {
            if (cur() instanceof AutoBoss) {
                stopAuto();
            } else {
                setAuto(new AutoBoss());
                info("Auto quét map có boss");
            }
            return true;
        }

        // Maps the id to a bot index, so 1100305 gives index 2, a LoseState. The entry stops the
        // bot if that kind is running and otherwise resets and starts a new one.
        if (id >= 1100303 && id < 1100303 + BOTS) {
            if (running(id - 1100303) != null) {
                stopAuto();
            } else {
                AutoPlayer bot = bot(id - 1100303);
                bot.reset();
                setAuto(bot);
                info(label(bot));
            }
            return true;
        }

        if (id == 1100200) {
            enabled = !enabled;

            // Enabling clears trip state so that leftover away or lastMark values do not trigger
            // an immediate trip.
            if (enabled) {
                if (inst == null) {
                    inst = new AutoGoMap();
                }
                inst.clearTrip();
                info("Bật Auto GoMap " + cfg());
            } else {
                info("Tắt Auto GoMap");
            }

            return true;
        }

        if (id == 1100201) {
            // Shows an input prompt whose save button sends id 1100202, with the current settings
            // shown as the message.
            BackgroundLoader.musicPlayer.showMessageWithButton(
                    "GoMap: NPC Menu Option (vd: 44 5 2)",
                    new MenuItem2("Lưu", 1100202),
                    0);
            BackgroundLoader.musicPlayer.showMessage(cfg());
            return true;
        }

        if (id == 1100202) {
            // Invalid input leaves the configuration unchanged and only logs the expected syntax.
            if (parse(BackgroundLoader.musicPlayer.getInput())) {
                BackgroundLoader.loadArrows();
                info("GoMap: " + cfg());
            } else {
                info("Cú pháp: NPC Menu Option. VD: 44 5 2");
            }
            return true;
        }

        return false;
    }

    /**
     * Returns true only when a step ran. Returns false when disabled, when idle, or when anything
     * throws; errors are swallowed so the caller keeps going.
     */
    public static boolean hook() {
        if (!enabled) {
            return false;
        }

        try {
            if (inst == null) {
                inst = new AutoGoMap();
            }

            if (!inst.shouldRun()) {
                return false;
            }

            inst.step();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Cases in order: a downed player always runs; being away from home runs. With a work map set,
     * it runs while off that map or not yet anchored there; for example, work 7 on map 7 with
     * lastMark 7 gives false. Without one, it runs only at home.
     */
    private boolean shouldRun() {
        if (PlayerState.current() == null) {
            return false;
        }

        if (isMeDown()) {
            return true;
        }

        int level = GameState2.mapId;

        if (away && level != home) {
            return true;
        }

        if (work > 0) {
            return level != work || lastMark != level;
        }

        return level == home;
    }

    /**
     * Records each arrival only once. If the current bot is a MapTask, it is retargeted to the
     * current map and zone.
     */
    private void anchor() {
        if (PlayerState.current() == null || isMeDown()) {
            return;
        }

        int level = GameState2.mapId;

        // Home and non-work maps are never anchored.
        if (level == home || (work > 0 && level != work)) {
            return;
        }

        if (lastMark == level) {
            return;
        }

        lastMark = level;
        AutoPlayer bot = cur();

        if (bot instanceof MapTask) {
            bot.targetMapId = level;
            bot.currentZone = GameState2.zoneId;
        }

        info("GoMap: tới map " + level);
    }

    /**
     * Branch order matters: death first, then returning home, then holding the work map, then the
     * NPC at home. Each branch sleeps to pace the loop.
     */
    protected final void step() {
        if (PlayerState.current() == null) {
            return;
        }

        int level = GameState2.mapId;

        if (isMeDown()) {
            // Going down away from home marks the trip so that, after recovery, the player is sent
            // home.
            if (level != home) {
                away = true;
            }

            handleDeath(true);
            sleep(500L);
            return;
        }

        if (away && level != home) {
            // Clearing lastMark makes the next arrival on the work map anchor again.
            lastMark = -1;
            travel(home, -2, -1, -1);
            sleep(500L);
            return;
        }

        if (work > 0 && level == work) {
            // Reaching the work map ends the away trip.
            away = false;
            anchor();
            sleep(1000L);
            return;
        }

        if (work <= 0 && level != home) {
            anchor();
            sleep(1000L);
            return;
        }

        // With a work map set and the player elsewhere, the route always passes through home
        // first.
        if (level != home) {
            travel(home, -2, -1, -1);
            sleep(500L);
            return;
        }

        // Being at home resets trip state before the NPC step.
        lastMark = -1;
        away = false;

        long now = System.currentTimeMillis();

        // For example, with lastNpc at 10000 and now at 11000, only 1000 ms have passed, so the
        // step waits.
        if (now - lastNpc < 2500L) {
            sleep(200L);
            return;
        }

        // When the NPC is missing, lastNpc is not updated, so the next step retries right away
        // after this sleep.
        if (BoardPainter.findPortal(npc) == null) {
            info("Không thấy NPC " + npc);
            sleep(1000L);
            return;
        }

        BoardPainter.activateSlot(npc, menu, opt);
        lastNpc = now;
        sleep(800L);
    }

    /**
     * Left empty, as all work happens in step.
     */
    protected final void onIdle() {
    }

    public final String toString() {
        return "Auto GoMap " + cfg();
    }
}
