package unnamed;

/**
 * The "Tự động gom đồ" toggle: 0 means on, and the Hour and Minute rows follow the same flag.
 */
final class AutoCollectToggle implements Renderer {
    AutoCollectToggle(ItemCollectMenu owner) {
    }

    public final void render(MenuItem3 item) {
        ItemCollectMenu.hourEnabled = (byte) (item.enabled ? 0 : 1);
    }
}
