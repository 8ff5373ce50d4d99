package unnamed;

/**
 * A bag cell of the hero (PlayerState.cells): a Slot (its index and stack count) with the item's
 * template and upgrade state.
 */
public final class Cell extends Slot {
    public int itemId;
    public MaskInfo template;
    public int upgrade;
    public int capacity;
    public int state;
    public int slot;
    public boolean locked;
    public boolean maxed;
    public long lastUseTime;

    public Cell() {
        count = 1;
    }

    // Accessors read by AutoDap.
    public int adIdx() { return index; }
    public int adKind() { return template != null ? template.kind : 0; }
    public int adTpl() { return template != null ? template.id : -1; }
    public int adType() { return template != null ? template.type : -1; }
    public int adQty() { return count; }
    public int adUpg() { return upgrade; }
    public boolean adLock() { return locked; }
    public boolean adMax() { return maxed; }
}
