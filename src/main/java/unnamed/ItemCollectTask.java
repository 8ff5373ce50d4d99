/*
 * Merges stacks of item ids 652 to 655: while any of them fills more than one cell, it queues up
 * to 24 eligible cells, clears them from the local inventory, and sends them with the owner cell
 * as action 1, then recounts.
 */
package unnamed;

public final class ItemCollectTask implements Runnable
{
	private Cell owner;
	
	ItemCollectTask(Cell thisCell)
	{
		this.owner = thisCell;
	}
	
	public final void run()
	{
		try
		{
			int mat = PlayerState.findItems(652).size();
			int da = PlayerState.findItems(653).size();
			int thu = PlayerState.findItems(654).size();
			int cuu = PlayerState.findItems(655).size();
			
			// Repeats until each of ids 652-655 has at most one stack. It ends when the
			// recounts below reach that, or when no cell can be queued.
			while (mat > 1 || da > 1 || thu > 1 || cuu > 1)
			{
				Game.getInstance().loadQueue();
				Game.getInstance().setSpeed(46);
				Game.currentItem = owner;
				Game.activeQueue = new Cell[24];
				int count = 0;
				
				// The owner's own slot is skipped, since it travels separately as
				// Game.currentItem.
				for (int i = 0; i < PlayerState.getInstance().cells.length; i++)
				{
					if (i != owner.slot)
					{
						Cell curCell = PlayerState.getInstance().cells[i];
						if (curCell != null && (curCell.template.id == 652 || curCell.template.id == 653 || curCell.template.id == 654 || curCell.template.id == 655))
						{
							// Caps the queue at the 24-slot array size.
							if (count >= 24) break;
							if (curCell.state == 1 && !curCell.locked)
							{
								Game.activeQueue[count++] = curCell;
								// Cleared locally so the recount sees only what remains.
								PlayerState.getInstance().cells[curCell.slot] = null;
							}
						}
					}
				}
				// Stops the loop when no unlocked state-1 cell is left to send.
				if (count == 0) break;
				TextUtil.sleep(100L);
				ActionSender.getInstance().sendAction((byte) 1, null, Game.currentItem, Game.activeQueue);
				ActionSender.getInstance().sendStatus(PlayerState.getInstance().animationData);
				TextUtil.sleep(200L);
				mat = PlayerState.findItems(652).size();
				da = PlayerState.findItems(653).size();
				thu = PlayerState.findItems(654).size();
				cuu = PlayerState.findItems(655).size();
			}
			Game.getInstance().loadQueue();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
