/*
 * Shows an input prompt for a map ID. Its OK item carries the settings host, action code 9 and the
 * given callback.
 */
package unnamed;

final class HuntMapIdPrompt implements Renderer {
    private final BotSettings host;
    HuntMapIdPrompt(BotSettings host) { this.host = host; }
    public final void render(MenuItem3 callback) {
        BackgroundLoader.musicPlayer.showInputPrompt("Nhập ID map cừu sát", new MenuItem2(LocaleStrings.ok, host, 9, callback), 1);
    }
}
