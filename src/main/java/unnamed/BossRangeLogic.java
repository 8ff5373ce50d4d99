/*
 * Chooses the map list for a boss range and drives a BossRangeFinder one map at a time: travel to
 * the map, then push a MapBossFinder for it.
 */
package unnamed;

public final class BossRangeLogic {
    private BossRangeLogic() {}

    public static int[] mapsFor(int owner) {
        if (owner == 0) return new int[]{67, 44, 19, 36, 54, 141, 142, 143}; // "Tất cả Boss": every range's maps
        // Owners below 40, from 40 to 69 except 50..59, and from 80 to 89 get an empty list, so
        // tick pops the task on its first run.
        if (owner >= 40 && owner < 50) return new int[0];
        if (owner >= 50 && owner < 60) return new int[]{67, 44};
        if (owner >= 60 && owner < 70) return new int[0];
        if (owner >= 70 && owner < 80) return new int[]{19, 36, 54};
        if (owner >= 90 && owner < 100) return new int[]{141};
        if (owner >= 100 && owner < 110) return new int[]{142};
        if (owner >= 110) return new int[]{143};
        return new int[0];
    }

    public static void tick(BossRangeFinder task) {
        if (task.memory != null) {
            task.memory.tick(task, task.maps);
            return;
        }
        // waiting is set once a child scanner has been pushed, so the next tick moves past that
        // map.
        if (task.waiting) {
            task.waiting = false;
            task.index++;
        }
        if (task.index >= task.maps.length) {
            BlkApi.toast("Đã quét hết danh sách map boss");
            BlkApi.pop();
            return;
        }
        final int map = task.maps[task.index];
        BlkApi.setTaskMap(task, map);
        BlkApi.setTaskZone(task, -2);
        if (BlkApi.curMap() != map) {
            BlkApi.travel(task, map, -2, -1, -1);
            return;
        }
        task.waiting = true;
        BlkApi.toast("Đang quét boss map " + map);
        BlkApi.push(new MapBossFinder(map));
    }
}
