/*
 * Task that scans the maps chosen by owner for bosses; owner 0 also gets a BossScanMemory, and its
 * tick then delegates to that instead of the index/waiting walk.
 */
package unnamed;

public final class BossRangeFinder extends AutoPlayer {
    public int[] maps;
    public int index;
    public boolean waiting;
    /// Non-null only for the "All" range; see BossScanMemory.isAll.
    public BossScanMemory memory;

    public BossRangeFinder(int owner) {
        this.maps = BossRangeLogic.mapsFor(owner);
        this.index = 0;
        this.waiting = false;
        this.memory = owner == 0 ? new BossScanMemory() : null;
    }

    public final void step() { BossRangeLogic.tick(this); }
    public final String toString() { return "Auto Boss"; }
}
