package unnamed;

/**
 * Goes through the boss maps of the given level (BossRangeLogic.mapsFor) and scans each one with a
 * MapBossFinder, then stops.
 */
public final class LevelBossFinder extends AutoPlayer {
    private final int level;
    private final int[] maps;
    private int index;
    private boolean waiting;

    public LevelBossFinder(int level) {
        reset();
        this.level = level;
        this.maps = BossRangeLogic.mapsFor(level);
    }

    protected final void step() {
        // Back from a MapBossFinder: the next map.
        if (waiting) {
            waiting = false;
            index++;
        }
        if (index >= maps.length) {
            BlkApi.toast("Đã quét hết map boss cấp " + level);
            BlkApi.pop();
            return;
        }
        int map = maps[index];
        if (BlkApi.curMap() != map) {
            BlkApi.travel(this, map, -2, -1, -1);
            return;
        }
        waiting = true;
        BlkApi.push(new MapBossFinder(map));
    }

    public final String toString() {
        return "Tìm Boss cấp " + level;
    }
}
