/*
 * Renderer that copies the item's enabled flag into BotSettings.upgradeQuestEnabled.
 */
package unnamed;

final class ValueListener implements Renderer {

   ValueListener(BotSettings settings) {
   }

   public final void render(MenuItem3 item) {
      BotSettings.upgradeQuestEnabled = item.enabled;
   }
}
