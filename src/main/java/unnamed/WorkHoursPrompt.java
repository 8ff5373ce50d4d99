/*
 * Renderer that shows an hours-entry prompt whose OK entry is built from the AutoFillSettings
 * host, code 1 and the rendered item.
 */
package unnamed;

final class WorkHoursPrompt implements Renderer {
    private final AutoFillSettings host;

    WorkHoursPrompt(AutoFillSettings host) {
        this.host = host;
    }

    public final void render(MenuItem3 item) {
        BackgroundLoader.musicPlayer.showMessageWithParts(
                "Nhập giờ sẽ làm NVHN",
                new MenuItem2(LocaleStrings.ok, host, 1, item), 1);
    }
}
