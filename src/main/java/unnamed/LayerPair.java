package unnamed;

/** One frame of an effect: its front cells (primary) and back cells (secondary). */
public final class LayerPair {
    public SyncVector primary;
    public SyncVector secondary;

    public LayerPair(SyncVector primary, SyncVector secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
