/*
 * Shows an input prompt for the challenge map ID. Its OK item carries the settings host, action
 * code 7 and the given callback.
 */
package unnamed;

final class DuelMapIdPrompt implements Renderer {
    private final BotSettings host;
    DuelMapIdPrompt(BotSettings host) { this.host = host; }
    public final void render(MenuItem3 callback) {
        BackgroundLoader.musicPlayer.showInputPrompt("Nhập ID map hẹn thách đấu", new MenuItem2(LocaleStrings.ok, host, 7, callback), 1);
    }
}
