/*
 * Copies a rendered item's enabled flag into the static BotSettings.commanderQuestEnabled on every
 * render; the constructor ignores its settings argument.
 */
package unnamed;

final class MapChangeListener implements Renderer {

   MapChangeListener(BotSettings settings) {
   }

   public final void render(MenuItem3 item) {
      BotSettings.commanderQuestEnabled = item.enabled;
   }
}
