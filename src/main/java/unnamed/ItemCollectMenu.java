/*
 * Settings menu for automatic item collection. The constructor builds a LayoutNode of MenuItem3
 * rows whose shown values come from AutoReceiver's static fields, and hands each row a toggle or
 * prompt listener that is given this instance. onResult takes a prompt id and the edited row,
 * validates the entered text, and writes it both into the matching AutoReceiver field and into the
 * row's iconPath so the row shows the new value. save persists AutoReceiver's state.
 */
package unnamed;

public final class ItemCollectMenu implements ResponseListener, ParentWindow {
    public static String mapIds = "454,455,456,457";
    public static byte autoCollectOn = 1;
    /**
     * The constructor compares hourEnabled and coinTradeOn with 0 only while building rows, so
     * changing them later affects only menus built afterwards.
     */
    public static byte hourEnabled = 1;
    public static byte coinTradeOn = 1;
    /**
     * Root node that holds every row added in the constructor; refreshMenu activates it.
     */
    private LayoutNode menu = new LayoutNode("Cài đặt gom đồ", this);
	
    public ItemCollectMenu()
    {
		// The auto-collect row nests two child rows that show AutoReceiver.hour and
		// AutoReceiver.minute as text, each with its own prompt listener.
		MenuItem3 autoItem = new MenuItem3("Tự động gom đồ", hourEnabled == 0, "", true, false, "", "", new AutoCollectToggle(this), null, new MenuItem3[]{new MenuItem3("Giờ", hourEnabled == 0, String.valueOf(AutoReceiver.hour), false, true, "", "", null, new PromptListener(this)), new MenuItem3("Phút", hourEnabled == 0, String.valueOf(AutoReceiver.minute), false, true, "", "", null, new MinutePromptListener(this))});
		this.menu.addChild(autoItem);
		
		MenuItem3 coinItem = new MenuItem3("Giao cả xu", coinTradeOn == 0, "", true, false, "", "", new CoinTradeToggle(this), null);
		this.menu.addChild(coinItem);
		
		// This row's value is fixed text; choosing the items is left to CollectItemSelector.
		MenuItem3 itemGom = new MenuItem3("Item gom", true, "Chọn", false, true, "", "", null, new CollectItemSelector(this));
		this.menu.addChild(itemGom);
		
		MenuItem3 userName = new MenuItem3("Tên người nhận", true, AutoReceiver.userName, false, true, "", "", null, new PromptListener2(this));
		this.menu.addChild(userName);
		
		// The row labelled map ID shows and edits AutoReceiver.sessionId, not a map field.
		MenuItem3 mapName = new MenuItem3("MapID giao đồ", true, String.valueOf(AutoReceiver.sessionId), false, true, "", "", null, new MapIdPromptListener(this));
		this.menu.addChild(mapName);
		
		MenuItem3 mode = new MenuItem3("Khu giao đồ", true, String.valueOf(AutoReceiver.mode), false, true, "", "", null, new EventForwarder(this));
		this.menu.addChild(mode);
    }
	
	public final void refreshMenu()
	{
		this.menu.activate();
	}
	
	
    /**
     * Each case reads the typed text, stops all sounds, and either stores the parsed value or
     * shows LocaleStrings.invalidInput; an unknown promptId does nothing.
     */
    public final void onResult(int promptId, Object txt) {
        // The cast sits outside every try block, so a result that is not a MenuItem3 throws out of
        // this method.
        MenuItem3 item = (MenuItem3)txt;
        switch (promptId)
        {
            case 1:
            {
                // Sounds are stopped right after the text is read, whether or not the input then
                // passes.
                String digits = BackgroundLoader.musicPlayer.hasIdled();
                BackgroundLoader.stopAllSounds();
                try
                {
                    if (digits.equals(""))
                    {
                        BackgroundLoader.showMessage(LocaleStrings.invalidInput);
                    }
                    else if (Integer.parseInt(digits) >= 0)
                    {
						// The byte cast keeps only the low 8 bits, so "200" is stored as -56; no
						// upper bound is checked.
						AutoReceiver.hour = (byte)Integer.parseInt(digits);
						item.iconPath = String.valueOf(AutoReceiver.hour);
						// This break leaves the switch at once, skipping the break after the
						// catch.
						break;
					}
					else
					{
						BackgroundLoader.showMessage(LocaleStrings.invalidInput);
					}
				}
				catch (Exception exception2)
				{
					// Also reached when the read text is null, since equals then throws.
					BackgroundLoader.showMessage(LocaleStrings.invalidInput);
                }
                break;
            }
			
			
			case 2:
            {
                String digits = BackgroundLoader.musicPlayer.hasIdled();
                BackgroundLoader.stopAllSounds();
                try
                {
                    if (digits.equals(""))
                    {
                        BackgroundLoader.showMessage(LocaleStrings.invalidInput);
                    }
                    else if (Integer.parseInt(digits) >= 0)
                    {
						// Same rules as the hour case, including the byte wrap for values above
						// 127.
						AutoReceiver.minute = (byte)Integer.parseInt(digits);
						item.iconPath = String.valueOf(AutoReceiver.minute);
						break;
					}
					else
					{
						BackgroundLoader.showMessage(LocaleStrings.invalidInput);
					}
				}
				catch (Exception exception)
				{
					BackgroundLoader.showMessage(LocaleStrings.invalidInput);
                }
                break;
            }
			
			case 3:
            {
                String digits = BackgroundLoader.musicPlayer.hasIdled();
                BackgroundLoader.stopAllSounds();
                try
                {
                    if (digits.equals(""))
                    {
                        BackgroundLoader.showMessage(LocaleStrings.invalidInput);
                    }
                    else
                    {
						// Any non-empty text is accepted as is, with no trimming or parsing.
						AutoReceiver.userName = digits;
						item.iconPath  = AutoReceiver.userName;
						break;
					}
				}
				catch (Exception e)
				{
					BackgroundLoader.showMessage(LocaleStrings.invalidInput);
                }
                break;
            }
			
			case 4:
            {
                String digits = BackgroundLoader.musicPlayer.hasIdled();
                BackgroundLoader.stopAllSounds();
                try
                {
                    if (digits.equals(""))
                    {
                        BackgroundLoader.showMessage(LocaleStrings.invalidInput);
                    }
                    else if (Integer.parseInt(digits) >= 0)
                    {
						// The short cast wraps large values, so "70000" becomes 70000 - 65536 =
						// 4464.
						AutoReceiver.sessionId = (short)Integer.parseInt(digits);
						item.iconPath = String.valueOf(AutoReceiver.sessionId);
						break;
					}
					else
					{
						BackgroundLoader.showMessage(LocaleStrings.invalidInput);
					}
				}
				catch (Exception exception)
				{
					BackgroundLoader.showMessage(LocaleStrings.invalidInput);
                }
                break;
            }
			
			case 5:
            {
                String digits = BackgroundLoader.musicPlayer.hasIdled();
                BackgroundLoader.stopAllSounds();
                try
                {
                    if (digits.equals(""))
                    {
                        BackgroundLoader.showMessage(LocaleStrings.invalidInput);
                    }
                    else if (Integer.parseInt(digits) >= 0)
                    {
						// Same byte wrap as the hour case applies to the mode value.
						AutoReceiver.mode = (byte)Integer.parseInt(digits);
						item.iconPath = String.valueOf(AutoReceiver.mode);
						break;
					}
					else
					{
						BackgroundLoader.showMessage(LocaleStrings.invalidInput);
					}
				}
				catch (Exception exception)
				{
					BackgroundLoader.showMessage(LocaleStrings.invalidInput);
                }
                break;
            }
        }
    }
	
    /**
     * Only AutoReceiver's state is persisted; the static flags of this class are not part of it.
     */
    public final void save()
	{
		AutoReceiver.saveState();
    }
}
