package unnamed;

/**
 * The "Giao cả xu" toggle: 0 means coins are handed over too.
 */
final class CoinTradeToggle implements Renderer {
    CoinTradeToggle(ItemCollectMenu owner) {
    }

    public final void render(MenuItem3 item) {
        ItemCollectMenu.coinTradeOn = (byte) (item.enabled ? 0 : 1);
    }
}
