/*
 * When its menu item is rendered, asks the user for recipient names. The prompt's OK action gets
 * the owner, action id 3 and that item.
 */
package unnamed;

final class PromptListener2 implements Renderer {
    private final ItemCollectMenu owner;

    PromptListener2(ItemCollectMenu owner) {
        this.owner = owner;
    }

    public final void render(MenuItem3 item) {
        BackgroundLoader.musicPlayer.showPrompt("Nhập tên người nhận (VD: nv1,nv2,...)", new MenuItem2(LocaleStrings.ok, this.owner, 3, item), 0);
    }
}
