package unnamed;

/**
 * The "Item gom" row: asks for the ids of the items to collect, as a comma list like
 * ItemCollectMenu.mapIds, and keeps the answer there.
 */
final class CollectItemSelector implements Renderer, ResponseListener {
    private final ItemCollectMenu owner;

    CollectItemSelector(ItemCollectMenu owner) {
        this.owner = owner;
    }

    public final void render(MenuItem3 item) {
        BackgroundLoader.musicPlayer.showPrompt("Nhập ID item gom (VD: " + ItemCollectMenu.mapIds + ")", new MenuItem2(LocaleStrings.ok, this, 6, item), 0);
    }

    public final void onResult(int id, Object data) {
        String text = BackgroundLoader.musicPlayer.hasIdled();
        BackgroundLoader.stopAllSounds();
        if (text == null || text.trim().equals("")) {
            BackgroundLoader.showMessage(LocaleStrings.invalidInput);
            return;
        }
        ItemCollectMenu.mapIds = text.trim();
    }
}
