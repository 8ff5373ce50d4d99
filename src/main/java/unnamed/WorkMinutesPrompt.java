package unnamed;

final class WorkMinutesPrompt implements Renderer {
    private final AutoFillSettings host;

    WorkMinutesPrompt(AutoFillSettings host) {
        this.host = host;
    }

    public final void render(MenuItem3 item) {
        // The OK entry gets the host, 2 and the tapped item.
        BackgroundLoader.musicPlayer.showMessageWithParts(
                "Nhập phút sẽ làm NVHN",
                new MenuItem2(LocaleStrings.ok, host, 2, item), 1);
    }
}
