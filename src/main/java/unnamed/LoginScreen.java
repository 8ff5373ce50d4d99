/*
 * Runs the login menu screen. The constructor and onEnter select the server whose id matches the
 * stored "indServer" record, size and centre a column of buttons, and pick four or five menu
 * labels depending on whether a stored or pending account name exists. paint draws whatever labels
 * LoginSkin.draw left undrawn, update and updateInput turn selectedIndex into the matching
 * MenuItem2 of menuGrid and activate it, and the result returns through onResult as an action
 * code. Static credentials are loaded from the "acc" and "pass" records, and pending ones replace
 * them and are written back when a login is confirmed.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class LoginScreen extends BaseScreen implements ResponseListener {


	private int buttonWidth;
	private int buttonHeight;
	private int buttonX;
	/**
	 * Top edge of the button block, centred vertically in onEnter; paint and updateInput measure
	 * rows from it.
	 */
	private int lastY;

	/**
	 * -1 highlights no row; onEnter leaves it at -1 only in mirrored mode.
	 */
	private int selectedIndex = -1;
	/**
	 * Static and rebuilt on every onEnter; its length (4 or 5) matches the menuGrid row that
	 * update and updateInput index with selectedIndex.
	 */
	private static String[] menuLabels;


	public LoginScreen() {
		int serverId;
		// Defaults to server position 0, then any entry whose id equals the stored "indServer"
		// value replaces both the index and the name.
		BackgroundLoader.commandQueue.selectedIndex = 0;
		GameConfig.selectedName = GameConfig.names[BackgroundLoader.commandQueue.selectedIndex];
		int n = 0;
		while (n < GameConfig.ids.length) {
			serverId = ResourceReader.readInt("indServer");
			if (serverId == GameConfig.ids[n]) {
				BackgroundLoader.commandQueue.selectedIndex = n;
				GameConfig.selectedName = GameConfig.names[n];
				break;
			}
			++n;
		}
	}

	public final void onEnter() {
		BoardPainter.cellCapacity = BackgroundLoader.screenHeight;
		if (BackgroundLoader.currentStage == 2) {
			BackgroundLoader.setStage(0);
		} else {
			BackgroundLoader.setStage(StageTheme.themeIndex);
		}
		super.onEnter();
		if (BoardPainter.instance != null) {
			BoardPainter.instance = null;
		}
		// pick a pseudo-random theme for the next stage, avoiding 5 and 6
		if ((StageTheme.themeIndex = (byte) (System.currentTimeMillis() % 9L)) == 5 || StageTheme.themeIndex == 6) {
			// Clock values giving 4, 5 or 6 all end as theme 4, so it comes up three times in
			// nine.
			StageTheme.themeIndex = 4;
		}
		BoardPainter.layout(true);
		BoardPainter.cameraX = 100;
		this.buttonWidth = 170;
		this.buttonHeight = 175;
		// Small screens get 126x160 instead of 170x175; e.g. a 240x320 screen keeps 170 wide, so
		// buttonX = 120 - 85 = 35 and lastY = 160 - 87 = 73.
		if (BackgroundLoader.screenWidth == 128 || BackgroundLoader.screenHeight <= 208) {
			this.buttonWidth = 126;
			this.buttonHeight = 160;
		}
		this.buttonX = BackgroundLoader.screenWidth / 2 - this.buttonWidth / 2;
		this.lastY = BackgroundLoader.screenHeight / 2 - this.buttonHeight / 2;
		if (BackgroundLoader.screenHeight <= 250) {
			this.lastY -= 10;
		}
		this.exitItem = new MenuItem2(LocaleStrings.cancel, BackgroundLoader.instance, 8885, null);
		this.selectedIndex = -1;
		if (!BackgroundLoader.mirrored) {
			this.selectedIndex = 0;
		}
		if (BackgroundLoader.mirrored && BackgroundLoader.screenWidth >= Short.MAX_VALUE) {
			this.exitItem.x = BackgroundLoader.screenWidth / 2 + 88;
		}
		// The five items and the grid are static and built once, so the OK or empty label chosen
		// by the mirrored flag at first entry stays for later entries.
		if (loginItem == null) {
			loginItem = new MenuItem2(BackgroundLoader.mirrored ? "" : LocaleStrings.ok, this, 1000, null);
			registerItem = new MenuItem2(BackgroundLoader.mirrored ? "" : LocaleStrings.ok, this, 1001, null);
			accountsItem = new MenuItem2(BackgroundLoader.mirrored ? "" : LocaleStrings.ok, this, 1002, null);
			confirmItem = new MenuItem2(BackgroundLoader.mirrored ? "" : LocaleStrings.ok, this, 1003, null);
			cleanupItem = new MenuItem2(BackgroundLoader.mirrored ? "" : LocaleStrings.ok, this, 1004, null);
			// row 0: no stored account, row 1: stored account (extra "continue" entry first)
			menuGrid = new MenuItem2[][]{
					{loginItem, registerItem, accountsItem, cleanupItem},
					{confirmItem, loginItem, registerItem, accountsItem, cleanupItem}
			};
		}
		// A stored or pending name adds a leading play entry, which lines up with row 1 of
		// menuGrid and its extra confirm item.
		if (username != null && !username.equals("") || !pendingUsername.equals("")) {
			menuLabels = new String[]{
					LocaleStrings.play, LocaleStrings.newPlay, LocaleStrings.changeAccount, LocaleStrings.serverLabel, LocaleStrings.updateServer
			};
		} else {
			menuLabels = new String[]{
					LocaleStrings.newPlay, LocaleStrings.changeAccount, LocaleStrings.serverLabel, LocaleStrings.updateServer
			};
		}
		// Same server lookup as the constructor, repeated so each entry reflects the record as it
		// stands then.
		BackgroundLoader.commandQueue.selectedIndex = 0;
		GameConfig.selectedName = GameConfig.names[BackgroundLoader.commandQueue.selectedIndex];
		int n = 0;
		while (n < GameConfig.ids.length) {
			int serverId = ResourceReader.readInt("indServer");
			if (serverId == GameConfig.ids[n]) {
				BackgroundLoader.commandQueue.selectedIndex = n;
				GameConfig.selectedName = GameConfig.names[n];
				break;
			}
			++n;
		}
		// Stores a twelve-character "random" record only once, the first time none exists.
		if (ResourceReader.readString("random") == null) {
			ResourceReader.write("random", randomDigits());
		}
	}

	public final void paint(ScaledGraphics g) {
		int n;
		VidBg.mark(1);
		g.setColor(0);
		g.fillRectScaled(0, 0, BackgroundLoader.screenWidth, BackgroundLoader.screenHeight);
		BackgroundLoader.paintBackground(g);
		Image i4 = StageManager.backgroundImage;
		int n2 = BackgroundLoader.centerX - ScaledGraphics.getScaledWidth(i4) / 2;
		int n3 = this.lastY + 10 - ScaledGraphics.getScaledHeight(i4) / 2;
		// Keeps the descriptions lookup below from indexing with -1.
		if (BackgroundLoader.commandQueue.selectedIndex == -1) {
			BackgroundLoader.commandQueue.selectedIndex = 0;
		}
		// First button top, 50 below lastY; row n starts at n4 + n * 35 with height 28, so row 2
		// of a block at 73 starts at 193.
		int n4 = this.lastY + 50;
		// The skin returns the first label index it did not draw, and the loop draws the remaining
		// ones as plain buttons.
		n = LoginSkin.draw(g, this.selectedIndex, menuLabels, username, pendingUsername, GameConfig.descriptions[BackgroundLoader.commandQueue.selectedIndex], Renderers.textRenderer, BackgroundLoader.screenWidth, BackgroundLoader.screenHeight, ScaledGraphics.scale, n4, StageManager.backgroundImage);
		while(n < menuLabels.length) {
			g.setColor(Renderer2.colorNormal);
			g.fillRectScaled(this.buttonX + 10, n4 + n * 35, this.buttonWidth - 20, 28);
			Renderer2.drawButton(this.buttonX + 10, n4 + n * 35, this.buttonWidth - 20, 28, g);
			if (n == this.selectedIndex) {
				// The selected row is filled and framed again in the selected colour over the
				// normal one.
				g.setColor(Renderer2.colorSelected);
				g.fillRectScaled(this.buttonX + 10, n4 + n * 35, this.buttonWidth - 20, 28);
				Renderer2.drawButton(this.buttonX + 10, n4 + n * 35, this.buttonWidth - 20, 28, g);
			}
			if (n < menuLabels.length) {
				if (username.equals("") && pendingUsername.equals("")) {
					// Without an account, row 2 is the server label, so the current server
					// description is appended to it.
					if (n == 2) {
						Renderers.textRenderer.drawText(g, new StringBuffer().append(menuLabels[n]).append(GameConfig.descriptions[BackgroundLoader.commandQueue.selectedIndex]).toString(), this.buttonX + this.buttonWidth / 2, n4 + n * 35 + 8, 2);
					} else {
						Renderers.textRenderer.drawText(g, menuLabels[n], this.buttonX + this.buttonWidth / 2, n4 + n * 35 + 8, 2);
					}
				} else if (n == 0) {
						// A pending name takes priority; a stored name starting with "tmpusr" is
						// not shown, otherwise ": name" follows the play label.
						String string2 = !pendingUsername.equals("") ? new StringBuffer(": ").append(pendingUsername).toString() : (username.startsWith("tmpusr") ? "" : (new StringBuffer(": ").append(username).toString()));
					Renderers.textRenderer.drawText(g, new StringBuffer().append(menuLabels[n]).append(string2).toString(), this.buttonX + this.buttonWidth / 2, n4 + n * 35 + 8, 2);
				} else if (n == 3) {
					Renderers.textRenderer.drawText(g, new StringBuffer().append(menuLabels[n]).append(GameConfig.descriptions[BackgroundLoader.commandQueue.selectedIndex]).toString(), this.buttonX + this.buttonWidth / 2, n4 + n * 35 + 8, 2);
				} else {
					Renderers.textRenderer.drawText(g, menuLabels[n], this.buttonX + this.buttonWidth / 2, n4 + n * 35 + 8, 2);
				}
			}
			++n;
		}
		// Soft-key parts are drawn only while no key target has taken over input.
		if (BackgroundLoader.keyTarget == null) {
			Renderer2.drawParts(g, this.primaryItem, this.infoItem, this.exitItem);
		}
		super.paint(g);
	}

	public final void update() {
		TabAuto.login(this);
		if (username.equals("") && pendingUsername.equals("")) {
			// The range check keeps a -1 or out-of-range selection from indexing the grid.
			if (this.selectedIndex >= 0 && this.selectedIndex < menuGrid[0].length) {
				this.infoItem = menuGrid[0][this.selectedIndex];
			}
		} else if (this.selectedIndex >= 0 && this.selectedIndex < menuGrid[1].length) {
			this.infoItem = menuGrid[1][this.selectedIndex];
		}

		// The camera scrolls one pixel per update and wraps; on a 240-wide screen it returns to
		// 100 after passing 820.
		if (++BoardPainter.cameraX > BackgroundLoader.screenWidth * 3 + 100) {
			BoardPainter.cameraX = 100;
		}
		super.update();
	}

	public final void updateInput() {
		int n;
		// Held key 2 or 4 decrements the selection, wrapping to the last label; otherwise held key
		// 8 or 6 increments it, wrapping to 0.
		if (!BackgroundLoader.keyHeld[2] && !BackgroundLoader.keyHeld[4]) {
			if (BackgroundLoader.keyHeld[8] || BackgroundLoader.keyHeld[6]) {
				++this.selectedIndex;
				if (this.selectedIndex > menuLabels.length - 1) {
					this.selectedIndex = 0;
				}
			}
		} else {
			--this.selectedIndex;
			if (this.selectedIndex < 0) {
				this.selectedIndex = menuLabels.length - 1;
			}
		}
		if (BackgroundLoader.initialized) {
			n = this.buttonX + 10;
			int n2 = this.lastY + 45;
			int n3 = this.buttonWidth - 10;
			if (true) {
				// Whenever the initialized flag is set, a pointer move first re-picks the row with
				// LoginSkin.hit, then the grid item at selectedIndex is activated if it is in
				// range.
				if (BackgroundLoader.moved) {
					this.selectedIndex = LoginSkin.hit(BackgroundLoader.mouseX, BackgroundLoader.mouseY, menuLabels.length);
				}
				if (username.equals("") && pendingUsername.equals("")) {
					if (this.selectedIndex >= 0 && this.selectedIndex < menuGrid[0].length) {
						menuGrid[0][this.selectedIndex].activate();
					}
				} else if (this.selectedIndex >= 0 && this.selectedIndex < menuGrid[1].length) {
					menuGrid[1][this.selectedIndex].activate();
				}
			}
		}
		super.updateInput();
		BackgroundLoader.clearKeyPressed();
	}

	/**
	 * Applies bounds only when the game session is not ready, then shows the title.
	 */
	private static void resetSession() {
		if (!Game.getInstance().sessionReady) {
			BackgroundLoader.applyBounds();
		}
		BackgroundLoader.showTitle();
	}

	/**
	 * True for an empty name or a "tmpusr" prefix, false for null.
	 */
	public static boolean isTemporaryUser() {
		if (username != null && (username.startsWith("tmpusr") || username.equals(""))) {
			return true;
		}
		return false;
	}

	/**
	 * Builds the string from twelve Geometry.nextInt(0, 9) results, each appended as decimal text.
	 */
	public static String randomDigits() {
		String s = "";
		int n = 0;
		while (n < 12) {
			String s2 = Integer.toString(Geometry.nextInt(0, 9));
			s = new StringBuffer().append(s).append(s2).toString();
			++n;
		}
		return s;
	}

	public final void onResult(int n, Object object) {
		int n2;
		switch (n) {
			case 1000:
				// A non-empty temporary account is asked to confirm (10001 continues, 8882 goes to
				// the loader); otherwise a session reset and a login with "-1" and "12345" follow.
				if (isTemporaryUser() && !username.equals("")) {
					BackgroundLoader.showMessageWithParts(LocaleStrings.accountNotVerified, new MenuItem2(LocaleStrings.play, this, 10001, null), new MenuItem2(LocaleStrings.no, BackgroundLoader.instance, 8882, null));
				} else {
					LoginScreen.resetSession();
					ActionSender.getInstance().login("-1", "12345", "2.5.1");
				}
				break;
			case 1001:
				// The confirm dialog appears only when no pending account exists to replace the
				// temporary one.
				if (LoginScreen.isTemporaryUser() && !username.equals("") && pendingUsername.equals("")) {
					BackgroundLoader.showMessageWithParts(LocaleStrings.accountNotVerified, new MenuItem2(LocaleStrings.change, this, 10004, null), new MenuItem2(LocaleStrings.no, BackgroundLoader.instance, 8882, null));
				} else {
					BackgroundLoader.menuBuilder.build();
				}
				break;
			case 1002:
				// Lists every server with code 20000 plus its position and, unless mirrored,
				// preselects the stored server.
				SyncVector vector = new SyncVector();
				for (n2 = 0; n2 < GameConfig.ids.length; ++n2) {
					vector.addElement(new MenuItem2(GameConfig.descriptions[n2], this, 20000 + n2, null));
				}
				BackgroundLoader.commandQueue.setItems(vector);
				for (n2 = 0; n2 < GameConfig.ids.length && !BackgroundLoader.mirrored; ++n2) {
					if (GameConfig.ids[n2] == ResourceReader.readInt("indServer")) BackgroundLoader.commandQueue.selectedIndex = n2;
				}
				break;
			case 1003:
				resetSession();
				// Pending credentials become the active ones and are saved to "acc" and "pass"
				// before the login uses them.
				if (!pendingUsername.equals("")) {
					username = pendingUsername;
					password = pendingPassword;
					pendingUsername = "";
					pendingPassword = "";
					ResourceReader.write("acc", username);
					ResourceReader.write("pass", password);
				}
				ActionSender.getInstance().login(username, password, "2.5.1");
				break;
			case 1004:
				new Thread(new CleanupTask(this)).start();
				break;
			case 10001:
				// Here the login with "-1" is sent before any pending credentials are promoted and
				// saved.
				resetSession();
				ActionSender.getInstance().login("-1", "12345", "2.5.1");
				if (!pendingUsername.equals("")) {
					username = pendingUsername;
					password = pendingPassword;
					pendingUsername = "";
					pendingPassword = "";
					ResourceReader.write("acc", username);
					ResourceReader.write("pass", password);
				}
				break;
			case 10004:
				// Clears the key target so input returns to this screen before the menu is built.
				BackgroundLoader.keyTarget = null;
				BackgroundLoader.menuBuilder.build();
				break;
		}
		// server list entries carry 20000 + their position in the server table
		if (n >= 20000 && n < 20000 + GameConfig.ids.length) {
			// For example, code 20002 selects server 2: its name, icon and flag become current and
			// its id is saved as "indServer".
			n2 = n - 20000;
			BackgroundLoader.commandQueue.selectedIndex = n2;
			BackgroundLoader.commandQueue.active = false;
			GameConfig.selectedName = GameConfig.names[n2];
			GameConfig.selectedIcon = GameConfig.icons[n2];
			GameMidlet.typeArea = GameConfig.flags[n2];
			ResourceReader.write("indServer", GameConfig.ids[n2]);
		}
	}

	public static String username;
	public static String password;
	public static String pendingUsername;
	public static String pendingPassword;
	private static MenuItem2 loginItem;
	private static MenuItem2 registerItem;
	private static MenuItem2 accountsItem;
	private static MenuItem2 confirmItem;
	private static MenuItem2 cleanupItem;
	private static MenuItem2[][] menuGrid;

	static {
		// Missing records become empty strings, so later equals and startsWith calls on these
		// fields get a non-null value.
		username = ResourceReader.readString("acc");
		password = ResourceReader.readString("pass");
		pendingUsername = "";
		pendingPassword = "";
		loginItem = null;
		registerItem = null;
		accountsItem = null;
		confirmItem = null;
		cleanupItem = null;
		menuGrid = null;
		if (username == null) {
			username = "";
		}
		if (password == null) {
			password = "";
		}
	}
}
