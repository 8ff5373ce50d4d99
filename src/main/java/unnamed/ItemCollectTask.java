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
			int mat = Player.findItems(652).size();
			int da = Player.findItems(653).size();
			int thu = Player.findItems(654).size();
			int cuu = Player.findItems(655).size();
			
			// Repeats until each of ids 652-655 has at most one stack. It ends only when the
			// recounts below reach that.
			while (mat > 1 || da > 1 || thu > 1 || cuu > 1)
			{
				Game.getInstance().loadQueue();
				Game.getInstance().setSpeed(46);
				Game.currentItem = owner;
				Game.activeQueue = new Cell[24];
				int count = 0;
				
				for (int i = 0; i < Player.getInstance().cells.length; i++)
				{
					// The owner's own slot is never queued into itself.
					if (i != owner.slot)
					{
						Cell curCell = Player.getInstance().cells[i];
						if (curCell != null && (curCell.entry.id == 652 || curCell.entry.id == 653 || curCell.entry.id == 654 || curCell.entry.id == 655))
						{
							// activeQueue holds 24 cells, so a full queue ends the scan.
							if (count >= 24) break;
							if (curCell.state == 1 && !curCell.locked)
							{
								Game.activeQueue[count++] = curCell;
								// The slot is cleared locally right away, so one cell cannot be
								// queued twice.
								Player.getInstance().cells[curCell.slot] = null;
							}
						}
					}
				}
				ThreadUtil.sleep(100L);
				if (count > 0) PacketSender.getInstance().sendAction((byte) 1, null, Game.currentItem, Game.activeQueue);
				PacketSender.getInstance().sendStatus(Player.getInstance().animationData);
				ThreadUtil.sleep(200L);
				mat = Player.findItems(652).size();
				da = Player.findItems(653).size();
				thu = Player.findItems(654).size();
				cuu = Player.findItems(655).size();
			}
			Game.getInstance().loadQueue();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
