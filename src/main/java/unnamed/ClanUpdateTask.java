/*
 * Auto-player task that, at most once a minute, asks for the clan list and a clan update, then
 * logs the time.
 */
package unnamed;

public final class ClanUpdateTask extends AutoPlayer
{

	public ClanUpdateTask()
	{
		lastUpdate = 0L;
	}

	public final String toString()
	{
		return "Auto phát NTGT";
	}

	protected final void step()
	{
		// lastUpdate starts at 0, so the first step sends the requests.
		if(System.currentTimeMillis() - lastUpdate >= 60000L)
		{
			ActionSender.getInstance().requestClanList();
			ActionSender.getInstance().requestClanUpdate();
			lastUpdate = System.currentTimeMillis();
			BoardPainter.logMessage((new StringBuffer()).append("Update Clan: ").append(Slot.formatDate(lastUpdate)).toString());
		}
	}

	private long lastUpdate;
}
