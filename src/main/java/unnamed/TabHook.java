/*
 * Runs up to 50 copies of a game as tabs that share one Display, with tab 0 as the MIDlet's own
 * game and the others started on background threads through TabLdr. Each tab reports its screen
 * through cur() and leaves through exit(), and every other tab's state lives in parallel per-tab
 * arrays guarded by the TabHook class lock. paint(), key() and ptr() are called with the tab's id,
 * and each acts only for the tab currently shown. They draw the floating button and the tab panel
 * and consume the input they handle. The auto flag, the re-enter mask and the dragged button
 * position are stored in a record store and reloaded on first use.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
Multi-tab hook.

Keeps up to N game instances side by side. Tab 0 is the game that is
already running; tabs 1..N-1 are started on demand. This class owns
the UI: a floating tab button that opens a paged panel (6 rows per
page) from which each tab can be started, shown or stopped.
*/
public final class TabHook {

	private TabHook() {}

	static final int N = 50;
	/**
	 * The mask has bits 1..49 set and bit 0 clear, so the main tab can never enter the re-enter
	 * mask.
	 */
	static final long ALL = (1L << N) - 2L;   // bits tabs 1..N-1 (skip main)

	/* ================= game main display =============== */

	/** The game's main Display (tab 0). */
	static Display mainDisp;

	/**
	 * Tab 0 always fetches the Display from its own MIDlet and caches it. Any other tab gets that
	 * cached main Display once it exists, so all tabs draw to one screen.
	 */
	public static synchronized Display disp(int tabId, MIDlet midlet) {
		if (tabId != 0 && mainDisp != null) return mainDisp;
		mainDisp = Display.getDisplay(midlet);
		return mainDisp;
	}

	/* ================= tab state =============== */

	static final Displayable[] last = new Displayable[N];

	static final Class[] ids = new Class[N];   // per-tab info()/alert()/stop() target

	/**
	 * A started tab goes OFF or EXIT to STARTING in start(). It becomes RUN on its first cur()
	 * call, or ERR if its loader fails or returns with no screen. exit() sets EXIT and stop() sets
	 * OFF.
	 */
	static final int OFF = 0, STARTING = 1, RUN = 2, ERR = 3, EXIT = 4;
	static final int[] st = new int[N];
	static final String[] msg = new String[N];

	static int cur;            // current tab index
	static boolean open;       // panel open
	static int page;           // 0 = tabs 0..5, 1 = 6..11

	/** A tab set its screen: remember it, mark the tab running and show
	 *  it if it is the current one. Tab 0 also triggers the auto start. */
	public static void cur(int tabId, Class c, Display disp, Displayable displayable) {
		// onCur is called before the lock is taken, so it also runs for tabs that the check below
		// ignores.
		TabAuto.onCur(tabId);
		synchronized (TabHook.class) {
			// Screens reported by a tab that was stopped or has exited are dropped, so a late call
			// cannot bring a closed tab back.
			if (tabId > 0 && (st[tabId] == OFF || st[tabId] == EXIT)) return;
			ids[tabId] = c;
			last[tabId] = displayable;
			if (tabId == 0 && disp != null) mainDisp = disp;
			// Moving STARTING to RUN here is what the start thread checks later to tell that a
			// game screen appeared.
			if (tabId > 0 && st[tabId] != RUN) {
				st[tabId] = RUN;
				msg[tabId] = null;
			}
			// A background tab only records its screen. The Display switches only when that tab is
			// the one being viewed.
			if (cur == tabId && disp != null) disp.setCurrent(displayable);
			if (tabId == 0) autoStart();
		}
	}

	/** Tab 0 leaves the MIDlet; any other tab is only marked as exited. */
	public static void exit(int tabId, MIDlet midlet) {
		// Leaving from the main tab ends the whole MIDlet, including every background tab.
		if (tabId == 0) {
			midlet.notifyDestroyed();
			return;
		}
		synchronized (TabHook.class) {
			st[tabId] = EXIT;
			last[tabId] = null;
			wasIn[tabId] = false;
			alertTxt[tabId] = null;
			infoC[tabId] = null;
			// The exited tab is removed from the re-enter set and saved, so auto start will not
			// reopen it next time.
			mask &= ~(1L << tabId);
			saveCfg();
			show(0);
		}
	}

	/**
	 * This does nothing, and leaves cur unchanged, when the tab has never set a screen or the main
	 * Display is still unknown.
	 */
	static void show(int tabId) {
		synchronized (TabHook.class) {
			Displayable d = last[tabId];
			Display md = mainDisp;
			if (d == null || md == null) return;
			cur = tabId;
			md.setCurrent(d);
		}
	}

	/* ================= tracking (info / alert) ======================= */

	static final boolean[] used = new boolean[N]; // a TabLdr ever ran in slot k
	static final boolean[] wasIn = new boolean[N]; // slot has been in-game
	static final String[] alertTxt = new String[N];
	static final Object[][] infoC = new Object[N][]; // cached snapshot
	static long refreshAt;

	/* ================= persisted settings ============== */

	/** Auto re-enter the tabs in `mask` once the main tab is up.
	 *  Toggled from the panel and persisted. */
	static boolean auto = true;
	static long mask;          // re-enter mask (bits 1..N-1)
	static boolean cfgLoaded;
	static boolean autoDone;

	/**
	 * Record 1 layout: byte 0 is auto, byte 1 holds mask bits 1..7, bytes 2..5 hold cx and cy as
	 * big-endian shorts, bytes 6..8 hold mask bits 8..31 and bytes 9..12 hold bits 32..63. Shorter
	 * records load only the fields they contain.
	 */
	static void loadCfg() {
		cfgLoaded = true;
		try {
			RecordStore r = RecordStore.openRecordStore("6tab_cfg", true);
			if (r.getNumRecords() > 0) {
				byte[] d = r.getRecord(1);
				if (d != null && d.length >= 2) {
					auto = d[0] != 0;
					// Masking with 0xFE drops bit 0, so the main tab is never read back as a tab
					// to re-enter.
					mask = d[1] & 0xFE;          // bits 1..7
					if (d.length >= 9)
						mask |= ((long) (d[6] & 0xFF) << 8)
								| ((long) (d[7] & 0xFF) << 16)
								| ((long) (d[8] & 0xFF) << 24);
					if (d.length >= 13)          // bits 32..63
						mask |= ((long) (d[9] & 0xFF) << 32)
								| ((long) (d[10] & 0xFF) << 40)
								| ((long) (d[11] & 0xFF) << 48)
								| ((long) (d[12] & 0xFF) << 56);
					// Bits for slots at N and above are cleared, which keeps the mask in range
					// after reading a full 64-bit value.
					mask &= ALL;
					if (d.length >= 6) {
						cx = (short) (((d[2] & 0xFF) << 8) | (d[3] & 0xFF));
						cy = (short) (((d[4] & 0xFF) << 8) | (d[5] & 0xFF));
					}
				}
			}
			r.closeRecordStore();
		} catch (Throwable ignored) {}
	}

	/**
	 * Writes the same 13-byte layout that loadCfg reads. It overwrites record 1 when the store
	 * already has records and otherwise adds it. Any failure is ignored, so settings may simply go
	 * unsaved.
	 */
	static void saveCfg() {
		try {
			RecordStore r = RecordStore.openRecordStore("6tab_cfg", true);
			byte[] d = new byte[] {
				(byte) (auto ? 1 : 0), (byte) (mask & 0xFE),
				(byte) (cx >> 8), (byte) cx, (byte) (cy >> 8), (byte) cy,
				(byte) (mask >> 8), (byte) (mask >> 16),
				(byte) (mask >> 24),
				(byte) (mask >> 32), (byte) (mask >> 40),
				(byte) (mask >> 48), (byte) (mask >> 56),
			};
			try {
				if (r.getNumRecords() > 0) r.setRecord(1, d, 0, d.length);
				else r.addRecord(d, 0, d.length);
			} finally {
				r.closeRecordStore();
			}
		} catch (Throwable ignored) {}
	}

	/* ================= lifecycle ================= */

	/** Runs once: re-enters the saved tabs in the background if enabled. */
	static void autoStart() {
		synchronized (TabHook.class) {
			// autoDone makes this run only once per MIDlet, even though every tab-0 cur() call
			// reaches it.
			if (autoDone) return;
			autoDone = true;
			if (!cfgLoaded) loadCfg();
			// Nothing is started when auto is off or no tab was saved in the mask.
			if (!auto || (mask & ALL) == 0L) return;
			new Thread(new Runnable() {
				public void run() {
					TabAuto.runAuto();
				}
			}).start();
		}
	}

	static void start(final int tabId) {
		synchronized (TabHook.class) {
			// Tab 0 and tabs already starting or running are ignored, so a double tap starts only
			// one loader.
			if (tabId <= 0 || st[tabId] == STARTING || st[tabId] == RUN) return;
			st[tabId] = STARTING;
			msg[tabId] = null;
			wasIn[tabId] = false;
			alertTxt[tabId] = null;
			infoC[tabId] = null;
			new Thread(new Runnable() {
				public void run() {
					try {
						synchronized (TabHook.class) {
							// On a slot's second or later start, the cached class loader is
							// dropped first, so the game loads afresh instead of reusing old
							// static state.
							final boolean reuse = used[tabId];
							used[tabId] = true;
							if (reuse) dropLoader(tabId); // 2nd+ start: free old
						}
						// Called outside the lock, because it blocks while the tab's game starts
						// and that game calls cur(), which needs the lock.
						TabLdr.start(tabId);
						synchronized (TabHook.class) {
							// TabLdr.start returned without any cur() call for this tab, so no
							// game screen ever appeared. A tab still running joins the re-enter set;
							// one stopped meanwhile stays out of it.
							if (st[tabId] == STARTING) {
								st[tabId] = ERR;
								msg[tabId] = "không có màn hình game";
							} else if (st[tabId] == RUN) {
								mask |= (1L << tabId);
							}
						}
					} catch (Throwable t) {
						// Errors raised through reflection are unwrapped to their cause, and the
						// text is cut to 400 characters to keep the panel row short.
						Throwable e = t;
						if (e instanceof InvocationTargetException
								&& e.getCause() != null) e = e.getCause();
						synchronized (TabHook.class) {
							st[tabId] = ERR;
							String s = String.valueOf(e);
							msg[tabId] = s.length() > 400
									? s.substring(0, 400) : s;
						}
					}
					// The save runs after both success and failure, so a tab that reached RUN is
					// persisted in the mask.
					saveCfg();
				}
			}).start();
		}
	}

	/** Clear TabLdr's cached loader for `tab` (reflectively) so the next
	 *  start of that tab loads afresh. */
	static void dropLoader(int tab) {
		// Clears the tab's slot in TabLdr's private static array. Any failure, such as the field
		// being absent, is ignored, and the slot then stays cached.
		try {
			Field f = TabLdr.class.getDeclaredField("loaders");
			f.setAccessible(true);
			ClassLoader[] a = (ClassLoader[]) f.get(null);
			synchronized (TabLdr.class) { a[tab] = null; }
		} catch (Throwable t) {}
	}

	/**
	 * Calls the tab's static stop() method by reflection while holding the lock, then clears every
	 * per-tab field. The panel runs this on its own thread so the UI is not blocked.
	 */
	static void stop(final int tabId) {
		if (tabId <= 0 || tabId >= N) return;
		synchronized (TabHook.class) {
			if (st[tabId] == OFF) return;
			Class c = ids[tabId];
			if (c != null) {
				try { c.getMethod("stop").invoke(null); } catch (Throwable ignored) {}
			}
			synchronized (TabHook.class) {
			boolean wasCur = (cur == tabId);
			st[tabId] = OFF;
			msg[tabId] = null;
			last[tabId] = null;
			ids[tabId] = null;
			wasIn[tabId] = false;
			alertTxt[tabId] = null;
			infoC[tabId] = null;
			// A stopped tab leaves the re-enter set, so auto start will not bring it back.
			mask = mask & ~(1L << tabId);      // drop from re-enter set
			saveCfg();
			if (wasCur) show(0);               // was showing it: back to tab 0
			try { System.gc(); } catch (Throwable ignored) {}
			}
		}
	}

	/**
	 * Tapping the tab already shown just closes the panel. A tab that is not running is handed to
	 * TabAuto.open instead of being shown.
	 */
	static void select(int tabId) {
		if (tabId < 0 || tabId >= N) return;
		if (tabId == cur) { open = false; return; }
		// running -> switch now; otherwise let TabAuto open it
		if (tabId == 0 || st[tabId] == RUN) {
			open = false;
			show(tabId);
		} else {
			TabAuto.open(tabId);
		}
	}

	/**
	 * Returns the tab's info() array through reflection, or null when the tab has no class or the
	 * call fails for any reason.
	 */
	static Object[] info(int i) {
		try {
			if (ids[i] == null) return null;
			return (Object[]) ids[i].getMethod("info").invoke(null);
		} catch (Throwable t) {
			return null;
		}
	}

	static String callAlert(int i) {
		try {
			if (ids[i] == null) return null;
			return (String) ids[i].getMethod("alert").invoke(null);
		} catch (Throwable t) {
			return null;
		}
	}

	/**
	 * Polls every running tab at most once per 700 ms unless forced. It caches the info array and
	 * works out each tab's alert text.
	 */
	static void refresh(boolean force) {
		long now = System.currentTimeMillis();
		if (!force && now - refreshAt < 700) return;   // throttle poll
		refreshAt = now;
		for (int i = 0; i < N; i++) {
			// Tabs that are not running have their cached info and alert cleared. Tab 0 is always
			// polled.
			if (i != 0 && st[i] != RUN) {
				infoC[i] = null;
				alertTxt[i] = null;
				continue;
			}
			Object[] in = info(i);
			infoC[i] = in;
			String a = null;
			if (in == null) {
				// A tab that was in game before but now reports no info is shown as disconnected.
				if (wasIn[i]) a = "Mất kết nối – đang chờ vào lại";
			} else {
				wasIn[i] = true;
				a = callAlert(i);
				// The fallback applies when the tab gives no alert of its own and HP is below 25%.
				// For example, 20 of 100 gives 2000 < 2500, so the alert is set, while 25 of 100
				// gives 2500 < 2500, which is false.
				if (a == null && ((Integer) in[0]).intValue() * 100
						< ((Integer) in[1]).intValue() * 25)
					a = "HP thấp";                // built-in fallback
			}
			alertTxt[i] = a;
		}
	}

	/**
	 * True when a tab other than the one on screen has an alert, which is what the button's red
	 * dot and marker show.
	 */
	static boolean anyAlertHidden() {
		for (int i = 0; i < N; i++)
			if (i != cur && alertTxt[i] != null
					&& (i == 0 || st[i] == RUN)) return true;
		return false;
	}

	/**
	 * Tab 0 always counts, so the result is at least 1.
	 */
	static int running() {
		int k = 0;
		for (int i = 0; i < N; i++)
			if (i == 0 || st[i] == RUN || st[i] == STARTING) k++;
		return k;
	}

	/**
	 * Integer percentage: 45 of 180 gives 4500/180 = 25, shown as "25%". A max of zero or less
	 * gives "-".
	 */
	static String pct(Object at, Object mx) {
		int a = ((Integer) at).intValue(), m = ((Integer) mx).intValue();
		return m > 0 ? (a * 100 / m) + "%" : "-";
	}

	/** EXP in tenths of a percent -> one decimal % via int math. */
	static String expStr(Object[] in) {
		// For example, 537 becomes "53.7%". Negative values mean unknown and give "-".
		int cur = ((Integer) in[4]).intValue();
		return cur >= 0 ? (cur / 10) + "." + (cur % 10) + "%" : "-";
	}

	static String nameOf(int i) {
		Object[] in = infoC[i];
		// Slot 6 of the info array holds the display name, and "Tab k" is used until it is known.
		String n = (in == null || in[6] == null)
				? "Tab " + (i + 1) : (String) in[6];
		return i == 0 ? n + " (chính)" : n;
	}

	/* ================= draw ===== */

	static String rowText(int i, int[] col) {
		// Returns the row's status text and writes its colour into col[0]. Stopped, starting,
		// exited and error states take priority over game info for tabs other than 0.
		if (i != 0 && st[i] == OFF) {
			col[0] = 0x9AA0AA;
			return "Trống – bấm Bật để mở";
		}
		if (i != 0 && st[i] == STARTING) { col[0] = 0xFFD27A; return "Đang mở..."; }
		if (i != 0 && st[i] == EXIT) {
			col[0] = 0x9AA0AA;
			return "Đã ra khỏi game";
		}
		if (i != 0 && st[i] == ERR) { col[0] = 0xFF6B6B; return "Lỗi: " + msg[i]; }
		Object[] in = infoC[i];
		if (in == null) {
			if (alertTxt[i] != null) {
				col[0] = 0xFF6B6B;
				return "! " + alertTxt[i];
			}
			col[0] = 0x9AA0AA;
			return "Chưa vào game / đang chờ đăng nhập";
		}
		String s = "HP " + pct(in[0], in[1]) + " · MP " + pct(in[2], in[3])
				+ " · EXP " + expStr(in) + " · Lv " + in[5];
		col[0] = 0x9BE29B;     // in-game OK
		if (alertTxt[i] != null) {
			s = "! " + alertTxt[i] + " | " + s;
			col[0] = 0xFF6B6B; // alert
		}
		return s;
	}

	static Font fs() { return Font.getFont(64, 0, 8); }
	static Font fb() { return Font.getFont(64, 1, 8); }

	/**
	 * Drops one trailing character at a time until the text plus ".." fits mw. At least one
	 * character is always kept.
	 */
	static String fit(String s, Font f, int mw) {
		if (s == null) return "";
		if (f.stringWidth(s) <= mw) return s;
		while (s.length() > 1 && f.stringWidth(s + "..") > mw)
			s = s.substring(0, s.length() - 1);
		return s + "..";
	}

	static boolean in(int px, int py, int rx, int ry, int rw, int rh) {
		return px >= rx && py >= ry && px < rx + rw && py < ry + rh;
	}

	/**
	 * Greedy wrap by character, not word. Each line takes as many characters as fit, at least one,
	 * and lines stop after maxLines.
	 */
	static java.util.Vector wrap(String s, Font f, int mw, int maxLines) {
		java.util.Vector out = new java.util.Vector();
		if (s == null) return out;
		int i = 0;
		while (i < s.length() && out.size() < maxLines) {
			int e = i + 1;
			while (e < s.length() && f.stringWidth(s.substring(i, e + 1)) <= mw)
				e++;
			out.addElement(s.substring(i, e));
			i = e;
		}
		return out;
	}

	/* ================= layout ================= */

	static int cx = -1, cy = -1;       // dragged button position (-1 = default)
	static boolean tPress, tDrag;
	static int tdx, tdy, toffX, toffY; // press point + offset inside button
	static int bx, by, bw, bh;         // button
	static int px, py, pw, ph;         // panel
	static int rowY0, rowH;
	static int btnW, xW;               // row "open" / "stop" buttons
	static int autoX, autoY, autoW, autoH;
	static int clsX, clsY, clsW, clsH;
	static int pvX, pvY, pvW, pvH;     // previous page
	static int nxX, nxY, nxW, nxH;     // next page
	static boolean tImg;
	static Image tIco, tDown;

	/**
	 * A stop button appears only for tabs 1 and up that are starting, running or in error.
	 */
	static boolean hasStop(int i) {
		return i > 0 && (st[i] == STARTING || st[i] == RUN || st[i] == ERR);
	}

	static int btnX() {
		return px + pw - btnW - 10;
	}

	/**
	 * Top of row i's buttons, measured from the first row of the current page and centred in the
	 * row. For example, with rowH 30 and fh 12, the offset is (30-3-18)/2 = 4.
	 */
	static int btnY(int i, int fh) {
		return rowY0 + (i - page * 6) * rowH + (rowH - 3 - (fh + 6)) / 2;
	}

	static int stopX() {
		return btnX() - xW - 4;
	}

	/**
	 * Recomputes the button and panel geometry every paint from the screen size and small font.
	 * Hit tests in ptr use these fields, so they reflect the last painted size.
	 */
	static void layout(int w, int h) {
		Font f = fs();
		int fh = f.getHeight();
		int size;
		try {
			size = BtnPos.S;
		} catch (Throwable t) {
			size = 27;
		}
		if (size < 12) size = 27;
		bw = size;
		bh = size;
		// The default spot scales with the screen. On 240x320 it gives bx = max(2, 2160/242) = 8
		// and by = 56320/341 = 165. A dragged position then replaces it, clamped to stay on
		// screen.
		bx = Math.max(2, w * 9 / 242);
		by = h * 176 / 341;
		if (cx >= 0 && cy >= 0) {
			bx = cx;
			by = cy;
		}
		if (bx > w - bw) bx = w - bw;
		if (by > h - bh - 12) by = h - bh - 12;
		if (bx < 0) bx = 0;
		if (by < 0) by = 0;
		pw = Math.min(w - 8, 300);
		// Rows shrink so that six rows, the title and the bottom bar fit the height. For example,
		// with h 320 and fh 12, fitRow is 272/6 = 45, so rowH stays 30 and ph = 20 + 180 + 24 =
		// 224.
		int fitRow = (h - 4 - (fh + 8) - (fh + 12)) / 6;
		rowH = fh * 2 + 6;
		if (fitRow < rowH) rowH = Math.max(fh * 2 + 2, fitRow);
		ph = fh + 8 + rowH * 6 + fh + 12;
		if (ph > h - 4) ph = h - 4;
		px = (w - pw) / 2;
		py = Math.max(2, (h - ph) / 2);
		rowY0 = py + fh + 8;
		btnW = f.stringWidth("Đang xem") + 12;
		xW = f.stringWidth("X") + 14;
		autoW = Math.min(pw / 2 - 6, f.stringWidth("Tự vào: BẬT") + 40);
		autoH = fh + 6;
		autoX = px + 4;
		autoY = py + ph - autoH - 3;
		clsW = f.stringWidth("Đóng") + 24;
		clsH = autoH;
		clsX = px + pw - clsW - 4;
		clsY = autoY;
	}

	/** Overlay paint for the current tab, in screen coordinates. */
	public static void paint(int tabId, Graphics g, int w, int h) {
		// Only the tab on screen draws the overlay, so background tabs never paint over it.
		if (tabId != cur) return;
		if (!cfgLoaded) loadCfg();
		try {
			int tx = g.getTranslateX();
			int ty = g.getTranslateY();
			int clx = g.getClipX();
			int cly = g.getClipY();
			int clw = g.getClipWidth();
			int clh = g.getClipHeight();
			// The game's translation and clip are removed so the overlay draws in full screen
			// coordinates. Both are restored after drawing.
			g.translate(-tx, -ty);
			g.setClip(0, 0, w, h);
			// Polling is forced every frame while a detail view is open, so its numbers stay live.
			refresh(open && detail >= 0);
			layout(w, h);
			draw(g, w, h);
			g.translate(tx, ty);
			g.setClip(clx, cly, clw, clh);
		} catch (Throwable t) {}
	}

	static Image timg(String name) {
		try {
			return Image.createImage("/x1/hd/" + name);
		} catch (Throwable t) {
			return null;
		}
	}

	/** Tab button: image version if available, else a drawn fallback. */
	static void drawBtn(Graphics g, boolean alert) {
		boolean drawn = false;
		try {
			// Images are looked up once. A missing image stays null and the drawn fallback is used
			// from then on.
			if (!tImg) {
				tImg = true;
				tIco = timg("ico_tab.png");
				tDown = timg("victor_auto_button_down.png");
			}
			Image ico = tIco == null ? null : BtnImg.get(tIco);
			if (ico != null) {
				g.drawImage(ico, bx, by, 20);
				if (tPress) {
					Image down = tDown == null ? null : BtnImg.get(tDown);
					if (down != null) g.drawImage(down, bx, by, 20);
				}
				drawn = true;
			}
			if (drawn) {
				if (open) {
					g.setColor(0xFFE070);
					g.drawArc(bx, by, bw - 1, bh - 1, 0, 360);
					g.drawArc(bx + 1, by + 1, bw - 3, bh - 3, 0, 360);
				}
				if (alert) {
					int dot = Math.max(6, bw / 3);
					g.setColor(0xE02020);
					g.fillArc(bx + bw - dot, by, dot, dot, 0, 360);
					g.setColor(0xFFFFFF);
					g.drawArc(bx + bw - dot, by, dot, dot, 0, 360);
				}
				BtnCap.draw(g, bx, by, alert ? "TAB " + (cur + 1) + "!" : "TAB " + (cur + 1),
						"T" + (cur + 1));
			}
		} catch (Throwable t) {
			drawn = false;
		}
		// The fallback is drawn when an image is missing or any image drawing call throws.
		if (!drawn) {
			Font f = fb();
			g.setColor(open ? 0xE8A33C : alert ? 0x8B1A1A : 0x303030);
			g.fillRoundRect(bx, by, bw, bh, 6, 6);
			g.setColor(alert ? 0xFF6B6B : 0xE8A33C);
			g.drawRoundRect(bx, by, bw, bh, 6, 6);
			g.setFont(f);
			g.setColor(open ? 0 : 0xFFD27A);
			g.drawString(alert ? "!" : String.valueOf(cur + 1), bx + bw / 2,
					by + bh / 2 - f.getHeight() / 2, 17);
		}
		TabAuto.badge(g);
	}

	static void draw(Graphics g, int w, int h) {
		TabSkin.draw(g, w, h);
	}

	/** Detail view of tab `detail` inside the panel. */
	static void drawDetail(Graphics g, Font f, Font bold, int lh) {
		int d = detail;
		int x = px + 10;
		int y = py + 6;
		int tw = pw - 20;
		g.setFont(bold);
		g.setColor(0xFFD27A);
		g.drawString("Tab " + (d + 1) + " – chi tiết", x, y, 20);
		y += lh + 6;
		g.setFont(f);
		String[] lines = new String[12];
		int[] cols = new int[12];
		int n = 0;
		lines[n] = nameOf(d);
		cols[n++] = 0xFFFFFF;
		String state = d == 0 ? "Tab chính"
				: st[d] == RUN
				? d == cur ? "Đang chạy · đang xem" : "Đang chạy · chạy ẩn"
				: st[d] == STARTING ? "Đang mở..."
				: st[d] == ERR ? "Lỗi" : st[d] == EXIT ? "Đã ra khỏi game" : "Trống";
		lines[n] = "Trạng thái: " + state;
		cols[n++] = 0x9AA0AA;
		Object[] in = infoC[d];
		if (in != null) {
			lines[n] = "Lv " + in[5] + " · EXP " + expStr(in);
			cols[n++] = 0x9BE29B;
			lines[n] = "HP " + in[0] + "/" + in[1] + " (" + pct(in[0], in[1]) + ")";
			cols[n++] = 0x9BE29B;
			lines[n] = "MP " + in[2] + "/" + in[3] + " (" + pct(in[2], in[3]) + ")";
			cols[n++] = 0x9BE29B;
		}
		if (alertTxt[d] != null) {
			lines[n] = "Cảnh báo: " + alertTxt[d];
			cols[n++] = 0xFF6B6B;
		}
		if (d != 0 && st[d] == ERR && msg[d] != null) {
			lines[n] = msg[d];
			cols[n++] = 0xFF6B6B;
		}
		// The count of text lines that fit above the back hint is at least 1. Wrapping and drawing
		// both use this budget, so long lines cannot run past the panel.
		int left = Math.max(1, (ph - (y - py) - lh - 14) / lh);   // lines that fit
		for (int k = 0; k < n && left > 0; k++) {
			Vector v = wrap(lines[k], f, tw, left);
			g.setColor(cols[k]);
			for (int j = 0; j < v.size() && left > 0; j++, left--) {
				g.drawString((String) v.elementAt(j), x, y, 20);
				y += lh;
			}
		}
		g.setColor(0x8A8F9A);
		String back = "Chạm để quay lại";
		g.drawString(back, px + (pw - f.stringWidth(back)) / 2, py + ph - lh - 6, 20);
	}

	/* ================= input ================= */

	static long hashAt;            // time '#' was pressed (tab shortcut window)
	static int swallowKey = -1;    // key whose release is eaten
	static boolean swallowPtr;
	static int detail = -1;        // tab shown in detail view, -1 = none

	/** Keys: '#' then '1'..'6' picks a tab on the page, '7'/'9' page,
	 *  '#', '*' or soft keys close the panel. */
	public static boolean key(int tabId, int keyCode, boolean down) {
		// Key events go to the game unless this returns true. Only the tab on screen handles them.
		if (tabId != cur) return false;
		// A release is consumed only when the hook consumed its press, so the game never sees a
		// stray release.
		if (!down) {
			if (swallowKey == keyCode) {
				swallowKey = -1;
				return true;
			}
			return false;
		}
		long now = System.currentTimeMillis();
		// While a detail view is open, any key press just closes it.
		if (open && detail >= 0) {
			detail = -1;
			swallowKey = keyCode;
			return true;
		}
		// With the panel closed, '#' opens a 3-second window in which '1'..'6' picks a tab on the
		// current tab's page.
		if (keyCode == 35 && !open) {
			page = cur / 6;
			hashAt = now;
			swallowKey = keyCode;
			return true;
		}
		// '7' and '9' turn pages only when the panel is open or the '#' window is active. Every
		// other key, and these keys outside those cases, go through the branch below.
		if (keyCode != 55 && keyCode != 57 || !open && (hashAt == 0L || now - hashAt >= 3000L)) {
			// For example, '3' on page 1 picks tab 1*6 + 2 = 8.
			int tab = keyCode >= 49 && keyCode <= 54 ? page * 6 + (keyCode - 49) : -1;
			if (tab >= 0 && (hashAt != 0L && now - hashAt < 3000L || open)) {
				hashAt = 0L;
				swallowKey = keyCode;
				select(tab);
				return true;
			}
			if (open && (keyCode == 35 || keyCode == -7 || keyCode == -6 || keyCode == 42)) {
				open = false;
				swallowKey = keyCode;
				return true;
			}
			if (open) {
				swallowKey = keyCode;
				return true;
			}
			hashAt = 0L;
			return false;
		}
		if (keyCode == 55) {
			if (page > 0) page--;
		} else if ((page + 1) * 6 < N) {
			page++;
		}
		// Turning a page during the '#' window restarts the 3-second window.
		if (hashAt != 0L) hashAt = now;
		swallowKey = keyCode;
		return true;
	}

	/** Pointer: type 0 = press, 1 = drag, 2 = release. */
	public static boolean ptr(int tabId, int type, int x, int y) {
		// Handles taps and drags on the button, panel actions, and consuming the rest of a gesture
		// it started.
		if (tabId != cur) return false;
		if (type == 0) {
			swallowPtr = false;
			// bw is 0 until the first layout, so no hit tests run before the first paint.
			if (bw == 0) return false;
			if (in(x, y, bx, by, bw, bh)) {
				tPress = true;
				tDrag = false;
				tdx = x;
				tdy = y;
				toffX = x - bx;
				toffY = y - by;
				swallowPtr = true;
				return true;
			}
			if (!open) return false;
			swallowPtr = true;
			// A tap anywhere while a detail view is open only closes the view.
			if (detail >= 0) {
				detail = -1;
				return true;
			}
			if (in(x, y, clsX, clsY, clsW, clsH)) {
				open = false;
			} else if (in(x, y, autoX, autoY, autoW, autoH)) {
				auto = !auto;
				saveCfg();
			} else if (in(x, y, pvX, pvY, pvW, pvH)) {
				if (page > 0) page--;
			} else if (in(x, y, nxX, nxY, nxW, nxH)) {
				if ((page + 1) * 6 < N) page++;
			} else if (in(x, y, px, rowY0, pw, rowH * 6)) {
				// The row is counted from the first row of the current page, so on page 1 the
				// third row is tab 8.
				final int row = page * 6 + (y - rowY0) / rowH;
				int fh = fs().getHeight();
				int rowBtnY = btnY(row, fh);
				// Rows past the last tab are ignored but still consumed.
				if (row < 0 || row >= N) return true;
				if (in(x, y, btnX(), rowBtnY, btnW, fh + 6)) {
					select(row);
				} else if (hasStop(row) && in(x, y, stopX(), rowBtnY, xW, fh + 6)) {
					// Stopping runs off the event thread, because it calls into the tab's game and
					// then garbage collection.
					new Thread(new Runnable() {
						public void run() {
							TabHook.stop(row);
						}
					}).start();
				} else {
					refresh(true);
					detail = row;
				}
			} else if (!in(x, y, px, py, pw, ph)) {
				open = false;
			}
			return true;
		}
		if (tPress) {
			if (type == 1) {
				if (!tDrag) {
					int dx = x - tdx;
					int dy = y - tdy;
					// A move of up to 10 px, measured as a squared distance of 100 or less, still
					// counts as a tap.
					if (dx * dx + dy * dy <= 100) return true;   // still a tap
					tDrag = true;
					open = false;
				}
				// The press offset keeps the same point of the button under the finger, and the
				// position is clamped to non-negative values.
				cx = Math.max(0, x - toffX);
				cy = Math.max(0, y - toffY);
				return true;
			}
			if (type == 2) {
				tPress = false;
				swallowPtr = false;
				if (tDrag) {
					tDrag = false;
					saveCfg();
				} else {
					// A tap on the button toggles the panel. Opening it jumps to the current tab's
					// page and polls the tabs immediately.
					open = !open;
					detail = -1;
					if (open) {
						page = cur / 6;
						refresh(true);
					}
				}
				return true;
			}
		}
		// Drag and release events of a press the hook consumed are eaten until the release.
		if (swallowPtr) {
			if (type == 2) swallowPtr = false;
			return true;
		}
		return false;
	}

}
