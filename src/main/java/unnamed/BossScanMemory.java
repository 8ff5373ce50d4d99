/*
 * Remembers, across every "All" boss scanner, which maps were just found empty or live, and picks
 * the next map to scan. Static arrays hold timed marks per map id, and scope wipes them when the
 * host, port or player changes. Each instance keeps its own attempted flags and drops them when
 * the generation moves. tick pushes a MapBossFinder as the active worker; observedZone, found and
 * finished then record what it saw, and finished also advances the rotation cursor.
 */
package unnamed;

public final class BossScanMemory {
    private static final long EMPTY_MS = 120000L, LIVE_MS = 45000L;
    // One bit for each zone 15..29.
    private static final int SCANNED_ZONES = 32767, LIMIT = 256;
    private static String host; private static int port, player, generation = 0, pending = -1, cursor;
    private static final long[] emptyUntil = new long[LIMIT], liveUntil = new long[LIMIT];
    private static Object activeWorker; private static int checkedZones; private static boolean sawBoss;
    private final boolean[] attempted = new boolean[LIMIT];
    private int scopeGeneration = -1, target = -1;
    private Object worker; private boolean retired;

    BossScanMemory() {}

    /**
     * A second All scanner is not pushed while one, or its MapBossFinder child, is on top of the
     * task stack; any other task is pushed as is.
     */
    static void start(Object task) {
        if (task instanceof BossRangeFinder && ((BossRangeFinder) task).memory != null) {
            Object current = BlkApi.currentTask();
            if (isAll(current) || current instanceof MapBossFinder && isAll(BlkApi.taskParent(current))) return;
        }
        BlkApi.push(task);
    }

    static boolean isAll(Object task) {
        return task instanceof BossRangeFinder && ((BossRangeFinder) task).memory != null;
    }

    // Clears the shared memory when the server or player changes.
    private static synchronized int scope() {
        String nextHost = BlkApi.host(); int nextPort = BlkApi.port(), nextPlayer = BlkApi.playerId();
        if (nextPlayer != player || nextPort != port || (host == null ? nextHost != null : !host.equals(nextHost))) {
            host = nextHost; port = nextPort; player = nextPlayer;
            pending = -1; cursor = 0;
            for (int i = 0; i < LIMIT; i++) { emptyUntil[i] = 0; liveUntil[i] = 0; }
            ++generation;
        }
        return generation;
    }

    void tick(Object task, int[] maps) {
        if (retired || !BlkApi.connected()) return;
        int currentScope = scope();
        if (scopeGeneration != currentScope) {
            scopeGeneration = currentScope; target = -1; worker = null;
            for (int i = 0; i < attempted.length; i++) attempted[i] = false;
        }
        // With a worker out, wait until this task is on top again. If pending still names the
        // target, finished has not cleared it, and the scanner retires.
        if (worker != null) {
            if (BlkApi.currentTask() != task) return;
            if (pending == target) { retired = true; BlkApi.pop(); return; }
            worker = null; target = -1;
        }
        if (target == -1) {
            target = choose(maps, attempted, BlkApi.curMap(), System.currentTimeMillis());
            if (target == -1) { retired = true; BlkApi.toast(""); BlkApi.pop(); return; }
            pending = target;
        }
        BlkApi.setTaskMap(task, target); BlkApi.setTaskZone(task, -2);
        if (BlkApi.curMap() != target) { BlkApi.travel(task, target, -2, -1, -1); return; }
        attempted[target] = true;
        MapBossFinder child = new MapBossFinder(target);
        activeWorker = child; worker = child; checkedZones = 0; sawBoss = false;
        BlkApi.toast("Đang quét boss map " + target);
        BlkApi.push(child);
    }

    /**
     * Walks maps from cursor, skipping ids that are out of range, already attempted or still
     * marked empty. It prefers the first live map, then pending if still eligible, then the
     * current map, then the first eligible one, and returns -1 if none. With maps {67,44,19},
     * cursor 1, standing on 19 and no marks, the order is 44,19,67 and it returns 19.
     */
    static synchronized int choose(int[] maps, boolean[] attempted, int currentMap, long now) {
        int nearestLive = -1, currentFallback = -1, firstFallback = -1;
        for (int offset = 0; offset < maps.length; offset++) {
            int map = maps[(cursor + offset) % maps.length];
            if (map < 0 || map >= LIMIT || attempted[map] || emptyUntil[map] > now) continue;
            if (liveUntil[map] > now && nearestLive == -1) nearestLive = map;
            if (map == currentMap) currentFallback = map;
            if (firstFallback == -1) firstFallback = map;
        }
        if (nearestLive != -1) return nearestLive;
        for (int i = 0; i < maps.length; i++) {
            int map = maps[i];
            if (map >= 0 && map < LIMIT && map == pending && !attempted[map]
                    && emptyUntil[map] <= now) return map;
        }
        return currentFallback != -1 ? currentFallback : firstFallback;
    }

    public static synchronized void observedZone(Object task, int zone) {
        // Zone 20 sets bit 5; a zone only counts while the worker is on top, connected and
        // standing in that zone of its own map.
        if (task == activeWorker && task == BlkApi.currentTask() && BlkApi.connected() && BlkApi.curMap() == BlkApi.taskMap(task)
                && BlkApi.curZone() == zone && zone >= 15 && zone <= 29) checkedZones |= 1 << zone - 15;
    }

    public static synchronized void found(Object task) {
        if (task != activeWorker || task != BlkApi.currentTask()
                || !isAll(BlkApi.taskParent(task)) || BlkApi.curMap() != BlkApi.taskMap(task)
                || !BlkApi.connected()) return;
        sawBoss = true;
        int map = BlkApi.taskMap(task);
        if (map >= 0 && map < LIMIT) { liveUntil[map] = System.currentTimeMillis() + LIVE_MS; emptyUntil[map] = 0; }
    }

    public static synchronized void finished(Object task, boolean destinationSettled) {
        if (task != activeWorker || task != BlkApi.currentTask()
                || BlkApi.curMap() != BlkApi.taskMap(task) || !BlkApi.connected()) return;
        int map = BlkApi.taskMap(task);
        if (map >= 0 && map < LIMIT) {
            liveUntil[map] = 0;
            // An empty mark needs a settled destination, no boss seen and all 15 zones checked;
            // the live mark is cleared either way.
            if (destinationSettled && !sawBoss && checkedZones == SCANNED_ZONES)
                emptyUntil[map] = System.currentTimeMillis() + EMPTY_MS;
        }
        Object parent = BlkApi.taskParent(task);
        if (parent instanceof BossRangeFinder) {
            int[] maps = ((BossRangeFinder) parent).maps;
            // Resume the next scan after the finished map, wrapping round: the last of 8 maps sets
            // cursor to 0.
            for (int i = 0; i < maps.length; i++) if (maps[i] == map) { cursor = (i + 1) % maps.length; break; }
        }
        pending = -1; activeWorker = null;
    }
}
