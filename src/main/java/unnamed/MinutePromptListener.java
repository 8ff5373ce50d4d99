package unnamed;

final class MinutePromptListener implements Renderer {
   private final ItemCollectMenu owner;

   MinutePromptListener(ItemCollectMenu owner) {
      this.owner = owner;
   }

   public final void render(MenuItem3 item) {
      // The OK entry is built with the owner, code 2 and this item.
      BackgroundLoader.musicPlayer.showMessageWithParts("Nhập phút giao đồ", new MenuItem2(LocaleStrings.ok, this.owner, 2, item), 1);
   }
}
