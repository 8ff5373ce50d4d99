/*
 * Renderer that, on render, copies the item's enabled flag into the static
 * BotSettings.normalQuestEnabled switch.
 */
package unnamed;

final class StateApplier implements Renderer {
    StateApplier(BotSettings settings_unused) {
    }

    public final void render(MenuItem3 item) {
        BotSettings.normalQuestEnabled = item.enabled;
    }
}
