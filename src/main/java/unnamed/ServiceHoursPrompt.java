/*
 * Renderer that shows an hours-entry prompt whose OK entry is built from the BotSettings host,
 * code 1 and the rendered item.
 */
package unnamed;

final class ServiceHoursPrompt implements Renderer {
    private final BotSettings host;

    ServiceHoursPrompt(BotSettings host) {
        this.host = host;
    }

    public final void render(MenuItem3 item) {
        BackgroundLoader.musicPlayer.showMessageWithParts(
                "Nhập giờ làm DV",
                new MenuItem2(LocaleStrings.ok, host, 1, item), 1);
    }
}
