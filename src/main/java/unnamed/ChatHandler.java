/*
 * Singleton chat box that wraps a Level text-input widget labelled "chat" and two menu items that
 * report back to it. The send item uses code 8000 and the close item uses code 8001. connect and
 * setText set the prompt and can turn the box on. onEvent passes events to the widget only while
 * the box is on. onResult sends or closes using the shared enabled and callback state.
 */
package unnamed;

public final class ChatHandler implements ResponseListener
{

	/**
	 * Made on the first getInstance call and returned on every later call.
	 */
	private static ChatHandler instance;
	
	public static ChatHandler getInstance()
	{
		if(instance == null)
			return instance = new ChatHandler();
		return instance;
	}
	
	protected ChatHandler()
	{
		this.client = new Level();
		this.client.label = "chat";
		this.client.type = 16;
		BackgroundLoader loader = BackgroundLoader.instance;
		this.client.posX = GameCanvas.instance.getCols() - 32;
		this.client.posY = BaseScreen.offsetY + 2;
		this.client.visible = true;
		this.client.setMaxLength(40);
	}

	public Level client;
	
	public boolean enabled;
	
	public StatusListener callback;
	
	/**
	 * callback and enabled are set only when the widget already holds input and no key target is
	 * active. Otherwise only the label, channel and prompt change.
	 */
	public final void connect(int id, StatusListener cb, String text)
	{
		pollHandler.label = LocaleStrings.closeLabel;
		this.text = text;
		this.client.setChannel(id);
		if(!client.getInput().equals("") && BackgroundLoader.keyTarget == null)
		{
			callback = cb;
			enabled = true;
		}
		client.prompt = text;
	}
	
	public final void setText(String s)
	{
		pollHandler.label = LocaleStrings.closeLabel;
		text = s;
		client.prompt = s;
		if(BackgroundLoader.keyTarget == null)
		{
			enabled = true;
			if(BackgroundLoader.mirrored)
				client.refresh();
		}
		client.prompt = s;
	}
	
	/**
	 * When the box is off, events are dropped, so the widget gets no input.
	 */
	public final void onEvent(ScaledGraphics g)
	{
		if(enabled)
		{
			client.handleEvent(g);
		}
	}
	
	public MenuItem2 sendHandler = new MenuItem2(LocaleStrings.chat, this, 8000, 1, BackgroundLoader.screenHeight - BaseScreen.menuBarHeight + 1);
	public MenuItem2 pollHandler = new MenuItem2(LocaleStrings.onlyUpgradedCanSplit, this, 8001, BackgroundLoader.screenWidth - 53, BackgroundLoader.screenHeight - BaseScreen.menuBarHeight + 1);
	public MenuItem2 pendingHandler = null;

	private String text;
	
	/**
	 * Both codes are ignored while the widget is busy.
	 */
	public final void onResult(int i, Object obj)
	{
		if(client.isBusy())
			return;
		switch(i)
		{
		case 8000: 
			if(!enabled || callback == null)
				break;
			// The input is read, then cleared, so blank text is dropped without being sent.
			String in = this.client.getInput();
			client.clearInput();
			if(in.trim().length() == 0)
				break;
			client.setInput("");
			pollHandler.label = LocaleStrings.closeLabel;
			// A typed command uses up the input, so it is not reported as chat.
			if(typed(in))
				break;
			callback.report(in, text);
			break;
		case 8001: 
			client.tick();
			// The box closes and the callback is flushed only if no input is left after tick.
			if(this.client.getInput().equals(""))
			{
				enabled = false;
				if(callback != null)
				{
					callback.flush();
				}
			}
			break;
		}
	}

	/**
	 * Typed commands ("dap ...", "akn[n]", "pkten ...", "tatl"/"tl") are tried before the text is
	 * sent as chat; true when one of them took the text.
	 */
	static boolean typed(String in)
	{
		if(AutoDap.cmd(in) || PkCmd.cmd(in))
			return true;
		if(!TaTl.cmd(in))
			return false;
		BoardPainter.logMessage(TaTl.msg());
		return true;
	}
}
