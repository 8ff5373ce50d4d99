/*
 * Copies a menu item's enabled flag into BotSettings.bossQuestEnabled when rendered. The
 * constructor's argument is ignored.
 */
package unnamed;

final class ValueBinder implements Renderer {
    ValueBinder(BotSettings settings) {
    }

    public final void render(MenuItem3 item) {
        BotSettings.bossQuestEnabled = item.enabled;
    }
}
