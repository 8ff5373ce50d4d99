/*
 * Renderer that opens a message prompt whose OK entry reports back to the owning ItemCollectMenu
 * with code 1 and the rendered item.
 */
package unnamed;

final class PromptListener implements Renderer {

   private final ItemCollectMenu owner;

   PromptListener(ItemCollectMenu owner) {
      this.owner = owner;
   }

   public final void render(MenuItem3 item) {
      BackgroundLoader.musicPlayer.showMessageWithParts("Nhập giờ giao đồ", new MenuItem2(LocaleStrings.ok, this.owner, 1, item), 1);
   }
}
