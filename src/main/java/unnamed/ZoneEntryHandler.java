/*
 * Renderer that, on render, has BackgroundLoader.musicPlayer show a fixed message with an OK
 * MenuItem2 wrapping the stored settings, 10 and the rendered item.
 */
package unnamed;

final class ZoneEntryHandler implements Renderer {
    private final BotSettings settings;

    ZoneEntryHandler(BotSettings settings) {
        this.settings = settings;
    }

    public final void render(MenuItem3 item) {
        BackgroundLoader.musicPlayer.showMessageWithItem("Nhập khu cừu sát",
                new MenuItem2(LocaleStrings.ok,
                settings, 10, item), 1);
    }
}
