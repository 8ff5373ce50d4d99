/*
 * When rendered, shows a prompt message whose OK item carries the owning ItemCollectMenu, the code
 * 4 and the rendered MenuItem3.
 */
package unnamed;

final class MapIdPromptListener implements Renderer
{
	private final ItemCollectMenu owner;
	
	MapIdPromptListener(ItemCollectMenu who)
	{
		this.owner = who;
	}
	
	public final void render(MenuItem3 whom)
	{
		BackgroundLoader.musicPlayer.showMessageWithParts("Nhập ID map giao đồ", new MenuItem2(LocaleStrings.ok, owner, 4, whom), 1);
	}
}
