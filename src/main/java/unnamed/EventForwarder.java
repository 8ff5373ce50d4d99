package unnamed;

final class EventForwarder
        implements Renderer {

    EventForwarder(ItemCollectMenu menu) {
        this.menu = menu;
    }

    public final void render(MenuItem3 item) {
        BackgroundLoader.musicPlayer.show("", new MenuItem2(LocaleStrings.ok, menu, 5, item), 1);
    }

    private final ItemCollectMenu menu;
}
