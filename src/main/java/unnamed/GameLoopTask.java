/*
 * When GameState2.mode is 72, activates slot 30 and loops flushing ActionSender, showing the title
 * and sleeping; any other mode only logs replayCount.
 */
package unnamed;

public final class GameLoopTask implements Runnable
{
	public static long sleepMillis;
	private int maxRuns;
	public static int pendingSteps;
	public static int replayCount;
	
	GameLoopTask(int maxRuns)
	{
		this.maxRuns = maxRuns;
	}
	
	public final void run()
	{
		if(GameState2.mode != 72)
		{
			BoardPainter.logMessage(String.valueOf(replayCount));
		} else
		{
			int runs = 0;
			BoardPainter.activateSlot(30, 0, 0);
			
			do
			{
				// Counting from 1 against runs <= maxRuns gives maxRuns+1 passes, e.g. 4 for
				// maxRuns 3, unless every slot fills first.
				++runs;
				ActionSender.instance().flush();
				BackgroundLoader.showTitle();
				
				try
				{
					Thread.sleep(sleepMillis);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			} while (runs <= this.maxRuns && !BoardPainter.allSlotsFilled());
		}
	}

	static
	{
		sleepMillis = 10L;
	}
}
