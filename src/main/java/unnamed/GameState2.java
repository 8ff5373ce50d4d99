package unnamed;

/**
 * What the bots know of the map the hero is on: map and zone ids, stage, spawn line, the ground
 * surface, which maps can be entered, and the time since the last refresh.
 */
public final class GameState2 {
    public static int mapId = -1;
    public static int zoneId;
    public static int startMap = -1;    // map the hero entered the game on
    public static int stageId;          // background stage of the map
    public static final int loadingStage = 0;
    public static int phase;
    public static int mode;
    public static int spawnY;
    public static int screenWidth = 240;
    public static int gridWidth = 24;   // ground tile size
    public static int[] surface = new int[0]; // ground y per tile column, 0 = none
    public static boolean[] locked = new boolean[256];
    public static int pendingTasks;
    /** Maps a travelling bot goes through, in order. */
    public static int[] route = new int[0];
    public static SyncVector allPiles = new SyncVector(); // waypoint rectangles (Rect)
    private static long upStart = System.currentTimeMillis();
    private static long upGen;

    /** Maps 139 to 148: the special (event) maps. */
    public static boolean isSpecialMap(int id) { return id >= 139 && id <= 148; }

    public static boolean isLockedMap(int id) { return id >= 0 && id < locked.length && locked[id]; }

    public static boolean canEnter(int id) { return id >= 0 && !isLockedMap(id); }

    public static boolean isSafeScreen(int id) { return id == 21 || id == 22 || id == 23; }

    public static boolean isLoadingScreen(int id) { return id < 0; }

    public static boolean isOverlayScreen(int id) { return isSpecialMap(id); }

    /** The map after id on the route (wrapping), or -1 when id is not on it. */
    public static int nextMapId(int id) {
        for (int i = 0; i < route.length; i++) {
            if (route[i] == id) return route[(i + 1) % route.length];
        }
        return -1;
    }

    /** The map id is loaded and its NPCs have arrived. */
    public static boolean isReady(int id) {
        return id == mapId && !isLoadingScreen(id) && BoardPainter.npcList.size() > 0;
    }

    public static boolean hasPendingTask() { return pendingTasks > 0; }

    public static void setPhase(int p) { phase = p; }

    /** Drops the selected target after a zone change. */
    public static void clearSelect() {
        PlayerState me = PlayerState.current();
        me.target = null;
        me.charTarget = null;
        me.itemTarget = null;
    }

    /** The ground line under (x, y): the first surface at or below y, else y. */
    public static int surfaceY(int x, int y) {
        int col = gridWidth > 0 ? x / gridWidth : 0;
        if (col >= 0 && col < surface.length && surface[col] > 0 && surface[col] >= y) return surface[col];
        return y;
    }

    /** New map data arrived: restarts the elapsed time. */
    public static void refresh() {
        upStart = System.currentTimeMillis();
        upGen++;
    }

    public static long upE() { return System.currentTimeMillis() - upStart; }

    public static long upG() { return upGen; }
}
