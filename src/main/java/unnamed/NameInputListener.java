/*
 * Renderer that shows a prompt for the opponent's name; its OK item reports code 5 to the owner.
 */
package unnamed;

final class NameInputListener implements Renderer
{

	NameInputListener(BotSettings t)
	{
		owner = t;
	}

	public final void render(MenuItem3 i)
	{
		BackgroundLoader.musicPlayer.showPrompt("Nhập tên đối thủ", new MenuItem2(LocaleStrings.ok, owner, 5, i), 0);
	}

	private final BotSettings owner;
	
}
