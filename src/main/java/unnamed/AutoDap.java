/*
 * Runs an automatic upgrade loop on a background thread and draws its on-screen button and
 * settings dialog. cmd parses typed "dap" commands, while paint, press, drag and release handle
 * the floating button, the gear and a tabbed dialog whose touch targets layoutSet rebuilds before
 * each use. start resets the run counters, bumps gen and launches a worker. Each pass of the
 * worker prepares stones and insurance, calls BoardPainter.adStep, waits for onSend and then for
 * the selected Cell's signature to change, and records a win, a loss or a drop. All state is
 * static and shared by the UI and worker threads, and a worker whose generation no longer matches
 * gen stops. Settings, button offset and per-level statistics are stored in three single-record
 * RMS stores.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class AutoDap implements Runnable {
	/**
	 * Master run flag, shared by both threads. Clearing it makes alive() false, so the worker
	 * leaves its loop at the next check and posts its summary.
	 */
	static volatile boolean on;
	/**
	 * Handshake with onSend. The worker clears it just before BoardPainter.adStep and then waits
	 * up to 400 ms for it to turn true.
	 */
	static volatile boolean sent;
	static volatile boolean paused;
	/**
	 * Run generation. start increments it before creating the worker, so any older worker sees
	 * myGen != gen and exits without touching the new run's state.
	 */
	static volatile int gen;
	static int rateWant;
	/**
	 * Level at which the run stops with success; 0 means no goal level.
	 */
	static int target;
	static int delay;
	static int tries;
	static int win;
	static int lose;
	static int drop;
	/**
	 * Cap on counted attempts per run; 0 means unlimited.
	 */
	static int maxTry;
	static boolean stopDrop;
	static boolean autoLag;
	/**
	 * Run time limit in minutes, measured by elapsed() so paused time is excluded; 0 disables it.
	 */
	static int timeLimit;
	static int streakStop;
	/**
	 * Step from which rateHi replaces rateWant as the stone-rate target (see rateFor); 0 disables
	 * the switch.
	 */
	static int rateHiLvl;
	static int rateHi;
	/**
	 * startAt, pausedMs, pauseAt and endAt feed elapsed(). endAt stays 0 while a run is live and
	 * freezes the clock once it is set.
	 */
	static long startAt;
	static long pausedMs;
	static long pauseAt;
	static long endAt;
	static int curLvl;
	static int streak;
	static int maxStreak;
	/**
	 * Smoothed round-trip time in ms, weighted 3:1 toward the old value. A value of 0 means
	 * nothing has been measured yet in this run.
	 */
	static int emaRtt;
	static int lastRtt;
	/**
	 * activeRate is the rate that the stones now loaded were chosen for. fillRate is the target
	 * that autoFill reads, so it must be set before each autoFill call.
	 */
	static int activeRate;
	static int fillRate;
	static long statusAt;
	static int screenW;
	static int screenH;
	static int buttonX;
	/**
	 * Screen y of the floating button, paired with buttonX; both are recomputed by place() on
	 * every paint and press.
	 */
	static int byNow;
	/**
	 * When true, the button sits at offDx/offDy relative to the panel origin from
	 * BoardPainter.adPX/adPY, so it follows the panel instead of a fixed screen spot.
	 */
	static boolean custom;
	static int offDx;
	static int offDy;
	static boolean pressed;
	static boolean moved;
	static boolean loadedPos;
	static boolean loadedCfg;
	static boolean loadedStat;
	static int downX;
	static int downY;
	static int grabX;
	static int grabY;
	/**
	 * Insurance template id needed for each step, where the step is the level being attempted (cur
	 * + 1); 0 means none. It is indexed 0..63 and persisted in the config record.
	 */
	static int[] insuranceFor;
	/**
	 * Template id per stone slot as last recorded by snapshot(), with -1 for slots that did not
	 * hold a type-26 item; refill() uses it to restore the same layout.
	 */
	static int[] snapshotTypes;
	/**
	 * Per-level totals, indexed by the level before the attempt and clamped to 0..63. Counts stop
	 * at 30000 so they stay inside put16's signed 16-bit range.
	 */
	static int[] levelTries = new int[64];
	static int[] levelWins = new int[64];
	static int[] levelDrops = new int[64];
	/**
	 * The status log keeps only the newest LOGN lines; msgc shifts older ones out.
	 */
	static final int LOGN = 8;
	static String[] logTxt = new String[8];
	static int[] logCol = new int[8];
	static int logCnt;
	static final int C_INFO = 0xffff60;
	static final int C_OK = 0x70ff70;
	static final int C_BAD = 0xff9090;
	static final int C_WARN = 0xffb060;
	static final int C_STAT = 0x80e0ff;
	static boolean setOpen;
	/**
	 * Touch target held by the current press: -1 means none, -2 means a press inside the dialog or
	 * popup that hit no target and is only absorbed, and any value of 0 or more is a hit id from
	 * layoutSet.
	 */
	static int pressId = -1;
	static boolean gearDown;
	static int page;
	/**
	 * Inclusive level range that row 7 writes to; the bounds may be in either order, since idShown
	 * and commitEdit take the min and max.
	 */
	static int insFrom = 10;
	static int insTo = 10;
	static final int ROWS_MAX = 5;
	/**
	 * Setting rows shown on each tab. The row number selects the label, value and hint, and the
	 * row's hit id is 20 + row. Tab 3 has no rows because drawStatsPage fills it instead.
	 */
	static final int[][] PAGE = { { 0, 1, 2, 3, 4 }, { 5, 6, 7 }, { 8, 9, 10, 11, 12 }, new int[0] };
	static final int DELAY_MIN = 150;
	static final int DELAY_DEF = 400;
	static int editRow = -1;
	static String editBuf = "";
	static int boxX;
	static int boxY;
	static int boxW;
	static int boxH;
	static int fontH;
	static int rowH;
	static int titleH;
	static int tabH;
	static int fieldX;
	static int fieldW;
	static int labelW;
	static int rowsY;
	static int popX;
	static int popY;
	static int popW;
	static int popH;
	static int gearX;
	static int gearY;
	static int gearW;
	static int gearH;
	/**
	 * Touch rectangles rebuilt by layoutSet; the 40 slots are more than the 13 targets either the
	 * dialog or the keypad registers.
	 */
	static int[] hitX = new int[40];
	static int[] hitY = new int[40];
	static int[] hitW = new int[40];
	static int[] hitH = new int[40];
	static int[] hitId = new int[40];
	static int hitCount;
	/**
	 * False when the dialog is too short for captions under the bottom icons; drawSet then draws
	 * those icons without labels.
	 */
	static boolean capsOn = true;
	static int[] tabX = new int[4];
	static int[] tabW = new int[4];
	static int[] cellX = new int[4];
	static int[] cellW = new int[4];
	static final String[] TABS = { "C\u01a1 b\u1ea3n", "B\u1ea3o hi\u1ec3m", "Pro", "Th\u1ed1ng k\u00ea" };
	static final String[] TABS_S = { "C\u01a1 b\u1ea3n", "BH", "Pro", "TK" };
	static boolean narrow;
	static int keyH;
	/**
	 * Slots indexed by the I_ constants, filled once by loadImgs from imageNames in the same
	 * order; a slot is null when its resource fails to load.
	 */
	static Image[] images = new Image[16];
	static boolean imLoaded;
	static final int I_BAR = 0;
	static final int I_BARF = 1;
	static final int I_BD0 = 2;
	static final int I_BD1 = 3;
	static final int I_DOWN = 4;
	static final int I_NANG = 5;
	static final int I_SET = 6;
	static final int I_AUTO = 7;
	static final int I_TAT = 8;
	static final int I_TREO = 9;
	static final int I_TOG = 10;
	static final int I_DEL = 11;
	static final int I_X = 12;
	static final String[] imageNames = { "btnl.png", "btnlf.png", "bd0.png", "bd1.png", "victor_auto_button_down.png",
			"ico_nang.png", "ico_setting.png", "ico_auto.png", "ico_tat.png", "ico_treo.png", "ico_toggle.png",
			"ico_del.png", "ico_hd9x.png" };
	static final int K_BG0 = 0x2b190c;
	static final int K_BG1 = 0x150c06;
	static final int K_EDGE = 0x000000;
	static final int K_COP = 0xb4641c;
	static final int K_COPD = 0x5a2e0e;
	static final int K_ORG = 0xe8892c;
	static final int K_GOLD = 0xffc84a;
	static final int K_CREAM = 0xfff0d0;
	static final int K_FIELD = 0x0c0704;
	static final int K_DIM = 0x8a7a66;

	static {
		on = false;
		sent = false;
		paused = false;
		statusAt = 0L;
		custom = false;
		// insuranceFor must be allocated here before defaults() runs, because defaults writes into
		// every entry.
		insuranceFor = new int[64];
		defaults();
	}

	public static boolean isOn() {
		return on;
	}

	/**
	 * Sets the flag the worker waits on after each BoardPainter.adStep call; the worker treats the
	 * step as refused if this does not arrive within 400 ms.
	 */
	public static void onSend() {
		sent = true;
	}

	private static String join(String[] p) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < p.length; i++)
			b.append(p[i]);
		return b.toString();
	}

	/**
	 * Synchronized because the worker and UI threads both log. When all LOGN lines are used, every
	 * entry shifts down one so the oldest line drops out, and the new line goes at the end.
	 * statusAt records when the last line arrived.
	 */
	static synchronized void msgc(String s, int col) {
		statusAt = System.currentTimeMillis();
		if (logCnt == LOGN) {
			for (int i = 1; i < LOGN; i++) {
				logTxt[i - 1] = logTxt[i];
				logCol[i - 1] = logCol[i];
			}
			logCnt--;
		}
		logTxt[logCnt] = s;
		logCol[logCnt] = col;
		logCnt++;
	}

	private static void msg(String s) {
		msgc(s, C_INFO);
	}

	/**
	 * Copies the log under the same lock so a reader never sees a half-shifted list. t and c must
	 * hold at least LOGN entries, and the return value is how many are filled.
	 */
	static synchronized int copyLog(String[] t, int[] c) {
		for (int i = 0; i < logCnt; i++) {
			t[i] = logTxt[i];
			c[i] = logCol[i];
		}
		return logCnt;
	}

	private static String str(int i) {
		return String.valueOf(i);
	}

	/**
	 * Any parse failure, including null or text with non-digit characters, returns def instead of
	 * throwing.
	 */
	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (Throwable th) {
			return def;
		}
	}

	private static int clamp(int v, int lo, int hi) {
		return v < lo ? lo : (v > hi ? hi : v);
	}

	/**
	 * Formats as minutes and zero-padded seconds, e.g. 125000 ms gives 2 minutes and 5 seconds,
	 * which becomes "2:05". Negative input shows as "0:00".
	 */
	private static String clock(long ms) {
		if (ms < 0) ms = 0;
		long sec = ms / 1000;
		long min = sec / 60;
		sec = sec % 60;
		return join(new String[] { String.valueOf(min), ":", sec < 10 ? "0" : "", String.valueOf(sec) });
	}

	/**
	 * Returns 0 before the first start, and the run's length once it has ended. Time spent paused
	 * is excluded, including a pause still in progress.
	 */
	static long elapsed() {
		if (startAt <= 0) return 0;
		long now = endAt > 0 ? endAt : System.currentTimeMillis();
		long e = now - startAt - pausedMs;
		// Example: startAt 1000, now 11000, pausedMs 2000, and paused since 9000, so 11000 - 1000
		// - 2000 - 2000 = 6000 ms.
		if (paused) e -= now - pauseAt;
		return e;
	}

	private static String stats() {
		// Optional parts such as drops, a loss streak of 2 or more, and ping appear only when they
		// are non-zero.
		String s = join(new String[] { "+", str(curLvl), " | ", str(tries), " l\u1ea7n | th\u1eafng ", str(win), " | thua ", str(lose),
				drop > 0 ? join(new String[] { " (t\u1ee5t ", str(drop), ")" }) : "",
				streak >= 2 ? join(new String[] { " | chu\u1ed7i thua ", str(streak) }) : "", " | ", clock(elapsed()),
				emaRtt > 0 ? join(new String[] { " | ping ", str(emaRtt), "ms" }) : "" });
		if (paused) s = join(new String[] { "T\u1ea0M D\u1eeaNG | ", s });
		return s;
	}

	private static String rateTxt() {
		if (tries <= 0) return "0%";
		// Integer division truncates, so 2 wins in 3 tries shows 66%.
		return join(new String[] { str(win * 100 / tries), "%" });
	}

	/**
	 * Splits only on spaces and ignores runs of them, so "a  b" gives two tokens and an empty
	 * string gives none. Tabs are not separators.
	 */
	private static String[] split(String s) {
		Vector v = new Vector();
		int i = 0;
		int n = s.length();
		while (i < n) {
			while (i < n && s.charAt(i) == ' ') i++;
			if (i >= n) break;
			int st = i;
			while (i < n && s.charAt(i) != ' ') i++;
			v.addElement(s.substring(st, i));
		}
		String[] r = new String[v.size()];
		for (int j = 0; j < r.length; j++) r[j] = (String) v.elementAt(j);
		return r;
	}

	private static void help() {
		msg("dap: b\u1eadt/t\u1eaft | dap set: h\u1ed9p c\u00e0i \u0111\u1eb7t | dap p: t\u1ea1m d\u1eebng");
		msg("dap [m\u1ee5c ti\u00eau] [delay] [t\u1ec9 l\u1ec7]: \u0111\u1eb7t nhanh r\u1ed3i ch\u1ea1y");
		msg("dap bh <c\u1ea5p> <ID> | try N | drop 1/0 | rate N | delay ms");
		msg("dap time <ph\u00fat> | streak N | lag 1/0 | hi <c\u1ea5p> <%>");
		msg("dap st: xem c\u00e0i \u0111\u1eb7t | dap tk: th\u1ed1ng k\u00ea | dap reset");
	}

	private static void info() {
		msg(join(new String[] { "M\u1ee5c ti\u00eau +", str(target), " | ch\u1edd ", str(delay), "ms | t\u1ec9 l\u1ec7 \u0111\u00e1 ", str(rateWant),
				rateHiLvl > 0 ? join(new String[] { " (t\u1eeb +", str(rateHiLvl), ": ", str(rateHi), ")" }) : "",
				" | t\u1ed1i \u0111a ", maxTry > 0 ? str(maxTry) : "kh\u00f4ng gi\u1edbi h\u1ea1n", " l\u1ea7n" }));
		msg(join(new String[] { "Gi\u1edbi h\u1ea1n ",
				timeLimit > 0 ? join(new String[] { str(timeLimit), " ph\u00fat" }) : "kh\u00f4ng", " | d\u1eebng chu\u1ed7i thua ",
				streakStop > 0 ? str(streakStop) : "t\u1eaft", " | d\u1eebng t\u1ee5t c\u1ea5p ", stopDrop ? "b\u1eadt" : "t\u1eaft", " | ch\u1ed1ng lag ",
				autoLag ? "b\u1eadt" : "t\u1eaft" }));
		if (tries > 0 || on) msg(join(new String[] { on ? "\u0110ang ch\u1ea1y: " : "L\u1ea7n tr\u01b0\u1edbc: ", stats(),
				" | t\u1ec9 l\u1ec7 th\u00e0nh c\u00f4ng ", rateTxt() }));
	}

	/**
	 * Resets only the saved settings, not run counters or statistics. Every insurance entry is
	 * cleared, then fixed template ids are put on certain steps; cap() pairs the same ids with the
	 * highest step each covers.
	 */
	private static void defaults() {
		target = 0;
		delay = DELAY_DEF;
		rateWant = 100;
		maxTry = 0;
		stopDrop = false;
		autoLag = true;
		timeLimit = 0;
		streakStop = 0;
		rateHiLvl = 0;
		rateHi = 100;
		for (int i = 0; i < insuranceFor.length; i++) insuranceFor[i] = 0;
		for (int i = 6; i <= 8; i++) insuranceFor[i] = 242;
		for (int i = 9; i <= 12; i++) insuranceFor[i] = 284;
		insuranceFor[14] = 285;
		insuranceFor[16] = 475;
		insuranceFor[17] = 475;
		insuranceFor[19] = 475;
		insuranceFor[20] = 475;
	}

	/**
	 * Only acts while a run is on. Pausing stamps pauseAt. Resuming adds the paused span to
	 * pausedMs so elapsed() leaves it out. A repeated request for the current state does nothing.
	 */
	static void setPaused(boolean want) {
		if (!on) {
			msg("Auto \u0111\u1eadp \u0111ang t\u1eaft");
			return;
		}
		if (want && !paused) {
			pauseAt = System.currentTimeMillis();
			paused = true;
			msgc("\u0110\u00e3 t\u1ea1m d\u1eebng. B\u1ea5m 'Ti\u1ebfp t\u1ee5c' ho\u1eb7c g\u00f5 'dap p'", C_WARN);
		} else if (!want && paused) {
			pausedMs += System.currentTimeMillis() - pauseAt;
			paused = false;
			msgc("Ti\u1ebfp t\u1ee5c \u0111\u1eadp", C_OK);
		}
	}

	/**
	 * Returns false for any text that is not "dap" or "dap ...", so the caller can treat it as
	 * ordinary input. Matching is case-insensitive because the text is lowercased first. Settings
	 * are loaded on the first command so that the saveCfg calls below do not overwrite stored
	 * values with defaults.
	 */
	public static boolean cmd(String s) {
		if (s == null) return false;
		String t = s.trim().toLowerCase();
		if (!t.equals("dap") && !t.startsWith("dap ")) return false;
		if (!loadedCfg) loadCfg();
		String[] a = split(t.substring(3).trim());
		// A bare "dap" toggles the run: it stops a live run, or starts one through begin().
		if (a.length == 0) {
			if (on) {
				on = false;
				return true;
			}
			return begin();
		}
		String c = a[0];
		// The second token parsed as a number, or -1 when it is missing or not numeric; the
		// commands below treat -1 as a usage error.
		int v = a.length > 1 ? num(a[1], -1) : -1;
		if (c.equals("off") || c.equals("tat") || c.equals("stop")) {
			// Stopping only clears on. The worker notices at its next alive() check and posts the
			// summary itself.
			if (on) on = false;
			else msg("Auto \u0111\u1eadp \u0111ang t\u1eaft");
			return true;
		}
		if (c.equals("p") || c.equals("pause") || c.equals("tt")) {
			setPaused(!paused);
			return true;
		}
		if (c.equals("set") || c.equals("cd")) {
			setOpen = !setOpen;
			editRow = -1;
			page = 0;
			return true;
		}
		if (c.equals("tk") || c.equals("stat")) {
			if (!loadedStat) loadStats();
			setOpen = true;
			editRow = -1;
			page = 3;
			return true;
		}
		if (c.equals("help") || c.equals("?")) {
			help();
			return true;
		}
		if (c.equals("st") || c.equals("info")) {
			info();
			return true;
		}
		if (c.equals("reset")) {
			defaults();
			saveCfg();
			msgc("\u0110\u00e3 kh\u00f4i ph\u1ee5c c\u00e0i \u0111\u1eb7t auto \u0111\u1eadp m\u1eb7c \u0111\u1ecbnh", C_OK);
			return true;
		}
		if (c.equals("bh")) {
			if (a.length < 3) {
				msg("D\u00f9ng: dap bh <c\u1ea5p> <ID b\u1ea3o hi\u1ec3m|0>  vd: dap bh 13 285");
				return true;
			}
			int lv = num(a[1], -1);
			int id = num(a[2], -1);
			// Level must index insuranceFor (0..63), and an id of 0 clears the entry.
			if (lv < 0 || lv >= insuranceFor.length || id < 0) {
				msgc("Sai c\u00fa ph\u00e1p. Vd: dap bh 13 285", C_BAD);
				return true;
			}
			insuranceFor[lv] = id;
			saveCfg();
			msg(join(new String[] { "L\u00ean +", str(lv), ": ", id == 0 ? "kh\u00f4ng d\u00f9ng b\u1ea3o hi\u1ec3m" : join(new String[] { "b\u1ea3o hi\u1ec3m ID ", str(id) }) }));
			return true;
		}
		if (c.equals("try") || c.equals("max")) {
			if (v < 0) {
				msg("D\u00f9ng: dap try <s\u1ed1 l\u1ea7n> (0 = kh\u00f4ng gi\u1edbi h\u1ea1n)");
				return true;
			}
			maxTry = clamp(v, 0, 30000);
			saveCfg();
			msg(maxTry == 0 ? "Kh\u00f4ng gi\u1edbi h\u1ea1n s\u1ed1 l\u1ea7n \u0111\u1eadp" : join(new String[] { "T\u1ed1i \u0111a ", str(maxTry), " l\u1ea7n \u0111\u1eadp" }));
			return true;
		}
		if (c.equals("time")) {
			if (v < 0) {
				msg("D\u00f9ng: dap time <ph\u00fat> (0 = kh\u00f4ng gi\u1edbi h\u1ea1n)");
				return true;
			}
			timeLimit = clamp(v, 0, 999);
			saveCfg();
			msg(timeLimit == 0 ? "Kh\u00f4ng gi\u1edbi h\u1ea1n th\u1eddi gian" : join(new String[] { "T\u1ef1 d\u1eebng sau ", str(timeLimit), " ph\u00fat" }));
			return true;
		}
		if (c.equals("streak")) {
			if (v < 0) {
				msg("D\u00f9ng: dap streak <N> (d\u1eebng khi thua li\u00ean ti\u1ebfp N l\u1ea7n, 0 = t\u1eaft)");
				return true;
			}
			streakStop = clamp(v, 0, 999);
			saveCfg();
			msg(streakStop == 0 ? "T\u1eaft d\u1eebng theo chu\u1ed7i thua" : join(new String[] { "D\u1eebng khi thua li\u00ean ti\u1ebfp ", str(streakStop), " l\u1ea7n" }));
			return true;
		}
		if (c.equals("lag")) {
			// With an argument, anything other than "0" or "off" turns it on; with no argument it
			// flips.
			autoLag = a.length > 1 ? !(a[1].equals("0") || a[1].equals("off")) : !autoLag;
			saveCfg();
			msg(autoLag ? "Ch\u1ed1ng lag t\u1ef1 \u0111\u1ed9ng: B\u1eacT" : "Ch\u1ed1ng lag t\u1ef1 \u0111\u1ed9ng: T\u1eaeT");
			return true;
		}
		if (c.equals("hi")) {
			if (v < 0) {
				msg("D\u00f9ng: dap hi <c\u1ea5p> <t\u1ec9 l\u1ec7>  vd: dap hi 10 100 (0 = t\u1eaft)");
				return true;
			}
			rateHiLvl = clamp(v, 0, 40);
			// The rate changes only when a third token is given; "dap hi 10" just moves the
			// threshold level.
			if (a.length > 2) rateHi = clamp(num(a[2], 100), 1, 250);
			saveCfg();
			msg(rateHiLvl == 0 ? "T\u1eaft t\u1ec9 l\u1ec7 \u0111\u00e1 ri\u00eang cho c\u1ea5p cao"
					: join(new String[] { "T\u1eeb +", str(rateHiLvl), " d\u00f9ng t\u1ec9 l\u1ec7 \u0111\u00e1 ", str(rateHi), "%" }));
			return true;
		}
		if (c.equals("drop")) {
			// Unlike "lag", only "1" or "on" turns this on, and any other argument turns it off.
			stopDrop = a.length > 1 ? (a[1].equals("1") || a[1].equals("on")) : !stopDrop;
			saveCfg();
			msg(stopDrop ? "S\u1ebd d\u1eebng khi trang b\u1ecb t\u1ee5t c\u1ea5p" : "T\u1ee5t c\u1ea5p v\u1eabn ti\u1ebfp t\u1ee5c \u0111\u1eadp");
			return true;
		}
		if (c.equals("rate")) {
			int r = a.length > 1 ? num(a[1], 0) : 0;
			if (r < 1) { msg("D\u00f9ng: dap rate <1-250>"); return true; }
			rateWant = clamp(r, 1, 250);
			saveCfg();
			msg(join(new String[] { "T\u1ec9 l\u1ec7 m\u1ee5c ti\u00eau khi th\u00eam \u0111\u00e1: ", str(rateWant) }));
			return true;
		}
		if (c.equals("delay")) {
			int d = a.length > 1 ? num(a[1], 0) : 0;
			if (d < DELAY_MIN) {
				msg(join(new String[] { "D\u00f9ng: dap delay <", str(DELAY_MIN), "-5000> (th\u1ea5p qu\u00e1 d\u1ec5 lag)" }));
				return true;
			}
			delay = clamp(d, DELAY_MIN, 5000);
			saveCfg();
			msg(join(new String[] { "Th\u1eddi gian ch\u1edd ", str(delay), "ms" }));
			return true;
		}
		// Any word not matched above is read as the target level, and a word that is not a number
		// gives 0. For example "dap 12 500 120" sets target 12, delay 500 and rateWant 120, while
		// "dap 12 50" clamps the delay up to 150.
		int tgt = num(c, 0);
		int dl = a.length > 1 ? num(a[1], DELAY_DEF) : DELAY_DEF;
		if (a.length > 2) rateWant = clamp(num(a[2], 100), 1, 250);
		target = clamp(tgt, 0, 99);
		delay = clamp(dl, DELAY_MIN, 5000);
		saveCfg();
		if (on) {
			msg(join(new String[] { "Auto \u0111\u1eadp: m\u1ee5c ti\u00eau +", str(target), ", ch\u1edd ", str(delay), "ms" }));
			return true;
		}
		return begin();
	}

	/**
	 * When BoardPainter.adTab() is false the settings stay saved but nothing starts; it still
	 * returns true so the command counts as handled.
	 */
	private static boolean begin() {
		if (!BoardPainter.adTab()) {
			msg(join(new String[] { "\u0110\u00e3 \u0111\u1eb7t: m\u1ee5c ti\u00eau +", str(target), ", ch\u1edd ", str(delay),
					"ms. M\u1edf b\u1ea3ng N\u00e2ng c\u1ea5p r\u1ed3i b\u1ea5m n\u00fat AUTO" }));
			return true;
		}
		start();
		return true;
	}

	/**
	 * Does nothing while a run is on. The counters are reset before on is set and gen is bumped,
	 * so the new worker starts from zero. gen is incremented before the worker is built so the
	 * worker captures the new value.
	 */
	static void start() {
		if (on) return;
		if (!loadedCfg) loadCfg();
		if (!loadedStat) loadStats();
		tries = 0;
		win = 0;
		lose = 0;
		drop = 0;
		curLvl = 0;
		streak = 0;
		maxStreak = 0;
		emaRtt = 0;
		lastRtt = 0;
		pausedMs = 0;
		paused = false;
		startAt = System.currentTimeMillis();
		endAt = 0;
		on = true;
		gen++;
		new Thread(new AutoDap(gen)).start();
	}

	static int btnSize() {
		int s = BtnPos.S;
		// Sizes below 24 from BtnPos.S are replaced by 30.
		return s < 24 ? 30 : s;
	}

	/**
	 * Stores v + 32768 as two big-endian bytes, so -32768..32767 fit. For example 400 becomes
	 * 33168 = 0x8190, stored as 0x81, 0x90. get16 reverses this.
	 */
	private static void put16(byte[] d, int o, int v) {
		int u = v + 32768;
		d[o] = (byte) (u >> 8);
		d[o + 1] = (byte) u;
	}

	private static int get16(byte[] d, int o) {
		return (((d[o] & 0xff) << 8) | (d[o + 1] & 0xff)) - 32768;
	}

	/**
	 * Record 1 of "autodap" holds offDx (bytes 0-1), offDy (bytes 2-3) and the custom flag (byte
	 * 4) in the put16 encoding. loadedPos is set first, so a failed read is not retried and the
	 * defaults stay.
	 */
	static void loadPos() {
		loadedPos = true;
		try {
			RecordStore s = RecordStore.openRecordStore("autodap", true);
			if (s.getNumRecords() > 0) {
				byte[] r = s.getRecord(1);
				if (r != null && r.length >= 8) {
					offDx = ((r[0] & 0xff) << 8 | (r[1] & 0xff)) - 32768;
					offDy = ((r[2] & 0xff) << 8 | (r[3] & 0xff)) - 32768;
					custom = (r[4] == 1);
				}
			}
			s.closeRecordStore();
		} catch (Throwable th) { }
	}

	static void savePos() {
		try {
			byte[] d = new byte[8];
			// savePos writes all 8 bytes, and bytes 5-7 stay zero. It adds the record on first
			// save and overwrites record 1 afterwards.
			int ix = offDx + 32768;
			int iy = offDy + 32768;
			d[0] = (byte) (ix >> 8);
			d[1] = (byte) ix;
			d[2] = (byte) (iy >> 8);
			d[3] = (byte) iy;
			d[4] = (byte) (custom ? 1 : 0);
			RecordStore s = RecordStore.openRecordStore("autodap", true);
			try {
				if (s.getNumRecords() == 0) s.addRecord(d, 0, d.length);
				else s.setRecord(1, d, 0, d.length);
			} finally {
				s.closeRecordStore();
			}
		} catch (Throwable th) { }
	}

	static void loadCfg() {
		loadedCfg = true;
		try {
			RecordStore s = RecordStore.openRecordStore("autodapcfg", true);
			if (s.getNumRecords() > 0) {
				byte[] r = s.getRecord(1);
				// Accepts format 1 or 2. Both begin with target, delay, rateWant and maxTry as
				// 16-bit values at offsets 1-8 and the stop-on-drop byte at 9. Format 1 starts the
				// 64 insurance ids at offset 11, so at least 11 + 128 = 139 bytes are needed.
				if (r != null && r.length >= 11 + insuranceFor.length * 2 && (r[0] == 1 || r[0] == 2)) {
					int ver = r[0];
					int t = get16(r, 1);
					int dl = get16(r, 3);
					int rw = get16(r, 5);
					int mt = get16(r, 7);
					// Each value is checked on its own; an out-of-range stored value keeps the
					// current setting instead of rejecting the record.
					if (t >= 0 && t < 100) target = t;
					if (dl >= DELAY_MIN && dl <= 5000) delay = dl;
					if (rw >= 1 && rw <= 250) rateWant = rw;
					if (mt >= 0) maxTry = mt;
					stopDrop = (r[9] == 1);
					int o = 11;
					// Format 2 adds autoLag at byte 10 and four more values at 11-18, which moves
					// the insurance table to offset 19 (at least 147 bytes).
					if (ver == 2 && r.length >= 19 + insuranceFor.length * 2) {
						autoLag = (r[10] == 1);
						timeLimit = clamp(get16(r, 11), 0, 999);
						streakStop = clamp(get16(r, 13), 0, 999);
						rateHiLvl = clamp(get16(r, 15), 0, 40);
						rateHi = clamp(get16(r, 17), 1, 250);
						o = 19;
					}
					for (int i = 0; i < insuranceFor.length; i++) {
						int id = get16(r, o + i * 2);
						// Negative stored ids are skipped, leaving the current entry.
						if (id >= 0) insuranceFor[i] = id;
					}
				}
			}
			s.closeRecordStore();
		} catch (Throwable th) { }
	}

	static void saveCfg() {
		try {
			// Always writes format 2: 19 header bytes plus two bytes for each of the 64 insurance
			// entries, 147 bytes in total.
			byte[] d = new byte[11 + 8 + insuranceFor.length * 2];
			d[0] = 2;
			put16(d, 1, target);
			put16(d, 3, delay);
			put16(d, 5, rateWant);
			put16(d, 7, maxTry);
			d[9] = (byte) (stopDrop ? 1 : 0);
			d[10] = (byte) (autoLag ? 1 : 0);
			put16(d, 11, timeLimit);
			put16(d, 13, streakStop);
			put16(d, 15, rateHiLvl);
			put16(d, 17, rateHi);
			for (int i = 0; i < insuranceFor.length; i++) put16(d, 19 + i * 2, insuranceFor[i]);
			RecordStore s = RecordStore.openRecordStore("autodapcfg", true);
			try {
				if (s.getNumRecords() == 0) s.addRecord(d, 0, d.length);
				else s.setRecord(1, d, 0, d.length);
			} finally {
				s.closeRecordStore();
			}
		} catch (Throwable th) { }
	}

	static void loadStats() {
		loadedStat = true;
		try {
			RecordStore s = RecordStore.openRecordStore("autodapstat", true);
			if (s.getNumRecords() > 0) {
				byte[] r = s.getRecord(1);
				// Three blocks of 64 16-bit values (tries at 0, wins at 128, drops at 256) take
				// 384 bytes. Shorter records are ignored, and values are clamped to 0..30000 on
				// load.
				if (r != null && r.length >= 384) {
					for (int i = 0; i < 64; i++) {
						levelTries[i] = clamp(get16(r, i * 2), 0, 30000);
						levelWins[i] = clamp(get16(r, 128 + i * 2), 0, 30000);
						levelDrops[i] = clamp(get16(r, 256 + i * 2), 0, 30000);
					}
				}
			}
			s.closeRecordStore();
		} catch (Throwable th) { }
	}

	static void saveStats() {
		try {
			byte[] d = new byte[384];
			for (int i = 0; i < 64; i++) {
				put16(d, i * 2, levelTries[i]);
				put16(d, 128 + i * 2, levelWins[i]);
				put16(d, 256 + i * 2, levelDrops[i]);
			}
			RecordStore s = RecordStore.openRecordStore("autodapstat", true);
			try {
				if (s.getNumRecords() == 0) s.addRecord(d, 0, d.length);
				else s.setRecord(1, d, 0, d.length);
			} finally {
				s.closeRecordStore();
			}
		} catch (Throwable th) { }
	}

	static void clearStats() {
		for (int i = 0; i < 64; i++) {
			levelTries[i] = 0;
			levelWins[i] = 0;
			levelDrops[i] = 0;
		}
		saveStats();
	}

	/**
	 * By default the button sits 3 px to the right of the panel; if that runs past the screen it
	 * moves inside the panel's right edge. For example, with screenW 240, panel x 10 and width
	 * 200, and button 30, x = 213 overflows and becomes 176. The clamps then keep it on screen
	 * with 14 px free at the bottom.
	 */
	static void place() {
		int b = btnSize();
		int ax = BoardPainter.adPX(), ay = BoardPainter.adPY(), aw = BoardPainter.adPW();
		int bx = custom ? (ax + offDx) : (ax + aw + 3);
		int by = custom ? (ay + offDy) : ay;
		if (!custom && bx + b > screenW) bx = ax + aw - b - 4;
		if (bx > screenW - b) bx = screenW - b;
		if (by > screenH - b - 14) by = screenH - b - 14;
		if (bx < 0) bx = 0;
		if (by < 0) by = 0;
		buttonX = bx;
		byNow = by;
		Font cf = BtnPos.capFont();
		int ch = cf != null ? cf.getHeight() : 12;
		gearW = b;
		gearH = b + ch + 2;
		gearX = bx;
		if (gearX + gearW > screenW) gearX = screenW - gearW;
		if (gearX < 0) gearX = 0;
		// The gear goes below the button and its two caption lines; if it would pass the bottom
		// edge it moves above the button.
		gearY = by + b + 2 * (ch - 1) + 4;
		if (gearY + gearH > screenH - 2) gearY = by - gearH - 3;
		if (gearY < 0) gearY = 0;
	}

	/**
	 * Draws two centred lines under the button, each lh - 1 apart and shifted to stay 2 px from
	 * the screen edges. Drawing errors are swallowed so a caption never breaks the paint.
	 */
	static void caption(Graphics g, int bx, int by, int b, String a1, String a2) {
		try {
			Font f = BtnPos.capFont();
			if (f != null) g.setFont(f);
			int cx = bx + b / 2;
			int y1 = by + b - 3;
			int lh = f != null ? f.getHeight() : 12;
			String[] lines = new String[] { a1, a2 };
			for (int i = 0; i < 2; i++) {
				int y = y1 + i * (lh - 1);
				int x = cx;
				if (f != null) {
					int w = f.stringWidth(lines[i]);
					if (x + w / 2 > screenW - 2) x = screenW - 2 - w / 2;
					if (x - w / 2 < 2) x = 2 + w / 2;
				}
				otext(g, lines[i], x, y, Graphics.HCENTER | Graphics.TOP, 0xffd000);
			}
		} catch (Throwable th) { }
	}

	/**
	 * Tries every image once; a missing resource leaves its slot null, and callers draw a fallback
	 * shape in that case.
	 */
	static void loadImgs() {
		imLoaded = true;
		for (int i = 0; i < imageNames.length; i++) {
			try {
				Image im = Image.createImage(join(new String[] { "/x1/hd/", imageNames[i] }));
				images[i] = im;
			} catch (Throwable th) {
				images[i] = null;
			}
		}
	}

	/**
	 * Lazy-loads on first use. A non-null result from BtnImg.get is used in place of the base
	 * image, and any failure there falls back to the base.
	 */
	static Image img(int id) {
		if (!imLoaded) loadImgs();
		Image base = images[id];
		if (base == null) return null;
		try {
			Image ko = BtnImg.get(base);
			if (ko != null) return ko;
		} catch (Throwable th) { }
		return base;
	}

	/**
	 * Linear blend per channel: t = 0 gives c1 and t = steps gives c2. For example mix(0xff0000,
	 * 0x0000ff, 1, 2) gives 0x7f007f. steps <= 0 returns c1.
	 */
	static int mix(int c1, int c2, int t, int steps) {
		if (steps <= 0) return c1;
		int r = (((c1 >> 16) & 255) * (steps - t) + ((c2 >> 16) & 255) * t) / steps;
		int gr = (((c1 >> 8) & 255) * (steps - t) + ((c2 >> 8) & 255) * t) / steps;
		int b = ((c1 & 255) * (steps - t) + (c2 & 255) * t) / steps;
		return (r << 16) | (gr << 8) | b;
	}

	static void grad(Graphics g, int x, int y, int w, int h, int top, int bot) {
		if (w <= 0 || h <= 0) return;
		// Uses up to 24 bands, and each band's edges come from h * i / bands so the bands cover
		// exactly h rows. Passing bands - 1 as the step count makes the last band exactly bot; a
		// 1-row fill gives steps 0 and so top.
		int bands = h < 24 ? h : 24;
		for (int i = 0; i < bands; i++) {
			int y1 = y + (h * i) / bands;
			int y2 = y + (h * (i + 1)) / bands;
			g.setColor(mix(top, bot, i, bands - 1));
			g.fillRect(x, y1, w, y2 - y1);
		}
	}

	/**
	 * Draws a black outline by stamping the text at four 1 px offsets, then the coloured text on
	 * top.
	 */
	static void otext(Graphics g, String s, int x, int y, int anchor, int col) {
		g.setColor(0x000000);
		g.drawString(s, x - 1, y, anchor);
		g.drawString(s, x + 1, y, anchor);
		g.drawString(s, x, y - 1, anchor);
		g.drawString(s, x, y + 1, anchor);
		g.setColor(col);
		g.drawString(s, x, y, anchor);
	}

	/**
	 * Three nested borders (outer black, then two copper tones) are drawn before the gradient fill
	 * inside them. The ok flag adds the corner image at all four corners using MIDP transforms 0
	 * (none), 2 (mirror), 1 (mirror rotated 180, a vertical flip) and 3 (rotate 180).
	 */
	static void frame(Graphics g, int x, int y, int w, int h, boolean ok) {
		g.setColor(K_EDGE);
		g.drawRect(x, y, w - 1, h - 1);
		g.setColor(K_COPD);
		g.drawRect(x + 1, y + 1, w - 3, h - 3);
		g.setColor(K_COP);
		g.drawRect(x + 2, y + 2, w - 5, h - 5);
		grad(g, x + 3, y + 3, w - 6, h - 6, K_BG0, K_BG1);
		g.setColor(K_ORG);
		g.drawLine(x + 3, y + 3, x + w - 4, y + 3);
		if (ok) {
			Image co = img(I_BD0);
			if (co != null) {
				int cw = co.getWidth(), ch = co.getHeight();
				try {
					g.drawRegion(co, 0, 0, cw, ch, 0, x + 3, y + 4, Graphics.TOP | Graphics.LEFT);
					g.drawRegion(co, 0, 0, cw, ch, 2, x + w - 3 - cw, y + 4, Graphics.TOP | Graphics.LEFT);
					g.drawRegion(co, 0, 0, cw, ch, 1, x + 3, y + h - 3 - ch, Graphics.TOP | Graphics.LEFT);
					g.drawRegion(co, 0, 0, cw, ch, 3, x + w - 3 - cw, y + h - 3 - ch, Graphics.TOP | Graphics.LEFT);
				} catch (Throwable th) { }
			}
		}
	}

	static void divider(Graphics g, int cx, int y, int w) {
		g.setColor(K_COPD);
		g.drawLine(cx - w / 2, y, cx + w / 2, y);
		g.setColor(K_COP);
		g.drawLine(cx - w / 2 + 8, y + 1, cx + w / 2 - 8, y + 1);
		Image o = img(I_BD1);
		if (o != null) g.drawImage(o, cx - o.getWidth() / 2, y - o.getHeight() / 2 + 1, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Stretches a horizontal bar image across w: cap-wide ends come from each side of the image,
	 * and its middle section is tiled between them. For example, with iw 40, cap 8 and w 100, the
	 * middle 84 px is covered by tiles 24 px wide at 0, 24, 48 and 72, the last cut to 12.
	 */
	static void bar(Graphics g, Image im, int x, int y, int w, int h) {
		int iw = im.getWidth(), ih = im.getHeight();
		int y0 = y + (h - ih) / 2;
		int cap = 8;
		if (cap * 2 > iw) cap = iw / 2;
		// When the bar is no wider than the image, the left half comes from the image's left edge
		// and the right half from its right edge, without tiling.
		if (w <= iw) {
			int half = w / 2;
			g.setClip(x, y0, half, ih);
			g.drawImage(im, x, y0, Graphics.TOP | Graphics.LEFT);
			g.setClip(x + half, y0, w - half, ih);
			g.drawImage(im, x + w - iw, y0, Graphics.TOP | Graphics.LEFT);
		} else {
			g.setClip(x, y0, cap, ih);
			g.drawImage(im, x, y0, Graphics.TOP | Graphics.LEFT);
			g.setClip(x + w - cap, y0, cap, ih);
			g.drawImage(im, x + w - iw, y0, Graphics.TOP | Graphics.LEFT);
			int mid = w - 2 * cap;
			int tile = iw - 2 * cap;
			for (int sx = 0; sx < mid; sx += tile) {
				int cw = (mid - sx) < tile ? (mid - sx) : tile;
				g.setClip(x + cap + sx, y0, cw, ih);
				// the image is offset so the clip shows its middle section
				g.drawImage(im, x + sx, y0, Graphics.TOP | Graphics.LEFT);
			}
		}
		// Resets the clip to the whole screen, so any clip a caller had set before calling bar is
		// lost.
		g.setClip(0, 0, screenW, screenH);
	}

	/**
	 * Uses the highlighted bar image when active or pressed, or a gradient box when no image
	 * loaded. The label is trimmed to w - 6 and moved down 1 px while pressed.
	 */
	static void button(Graphics g, Font f, int x, int y, int w, int h, String lab, boolean on2, boolean down, int txt) {
		Image im = img((on2 || down) ? I_BARF : I_BAR);
		if (im != null) bar(g, im, x, y, w, h);
		else {
			grad(g, x, y + 1, w, h - 2, ((on2 || down) ? K_ORG : K_COP), K_COPD);
			g.setColor(K_EDGE);
			g.drawRect(x, y + 1, w - 1, h - 3);
		}
		int dy = down ? 1 : 0;
		otext(g, fitText(f, lab, w - 6), x + w / 2, y + (h - fontH) / 2 + dy, Graphics.HCENTER | Graphics.TOP, txt);
	}

	static void field(Graphics g, int x, int y, int w, int h, boolean focus) {
		g.setColor(focus ? 0x4a2a10 : K_FIELD);
		g.fillRect(x, y, w, h);
		g.setColor(focus ? K_GOLD : K_COPD);
		g.drawRect(x, y, w - 1, h - 1);
		g.setColor(0x000000);
		g.drawLine(x + 1, y + 1, x + w - 2, y + 1);
		g.setColor(0x4a2c12);
		g.drawLine(x + 1, y + h - 2, x + w - 2, y + h - 2);
	}

	/**
	 * Pill switch: the cream knob sits on the right when on and on the left when off, and the
	 * label is centred in the space left beside the knob.
	 */
	static void toggle(Graphics g, Font f, int x, int y, int w, int h, boolean on2, boolean focus, String lab) {
		g.setColor(K_EDGE);
		g.fillRoundRect(x, y, w, h, h, h);
		g.setColor(on2 ? (focus ? 0x4fb35a : 0x2f8f3a) : (focus ? 0xb04848 : 0x8a2e2e));
		g.fillRoundRect(x + 1, y + 1, w - 2, h - 2, h - 2, h - 2);
		g.setColor(on2 ? 0x66d472 : 0xc86464);
		g.drawLine(x + h / 2, y + 2, x + w - h / 2, y + 2);
		int kd = h - 6;
		int kx = on2 ? (x + w - kd - 3) : (x + 3);
		g.setColor(0x000000);
		g.fillArc(kx - 1, y + 2, kd + 2, kd + 2, 0, 360);
		g.setColor(K_CREAM);
		g.fillArc(kx, y + 3, kd, kd, 0, 360);
		otext(g, lab, on2 ? (x + (w - kd - 3) / 2) : (x + kd + 3 + (w - kd - 3) / 2), y + (h - fontH) / 2,
				Graphics.HCENTER | Graphics.TOP, 0xffffff);
	}

	/**
	 * With no icon image, concentric circles stand in for it. The label sits under the icon,
	 * trimmed to labW - 2 and kept 2 px from the screen edges, and is dimmed when on2 is false.
	 */
	static void iconBtn(Graphics g, Font f, int cx, int y, int id, boolean pr, boolean on2, String label, int labCol, int labW) {
		int b = btnSize();
		Image ic = img(id);
		int ix = cx - b / 2;
		if (ic != null) {
			g.drawImage(ic, ix, y, Graphics.TOP | Graphics.LEFT);
			if (pr) {
				Image dn = img(I_DOWN);
				if (dn != null) g.drawImage(dn, ix, y, Graphics.TOP | Graphics.LEFT);
			}
		} else {
			g.setColor(0x000000);
			g.fillArc(ix, y, b, b, 0, 360);
			g.setColor(pr ? K_ORG : K_COP);
			g.fillArc(ix + 2, y + 2, b - 4, b - 4, 0, 360);
			g.setColor(0x120a05);
			g.fillArc(ix + 5, y + 5, b - 10, b - 10, 0, 360);
		}
		if (label != null && f != null) {
			String lab = fitText(f, label, labW - 2);
			int w = f.stringWidth(lab);
			int lx = cx;
			if (lx + w / 2 > screenW - 2) lx = screenW - 2 - w / 2;
			if (lx - w / 2 < 2) lx = 2 + w / 2;
			otext(g, lab, lx, y + b + 1, Graphics.HCENTER | Graphics.TOP, on2 ? labCol : K_DIM);
		}
	}

	/**
	 * Drops characters from the end until the text fits, without adding an ellipsis. At least one
	 * character always remains even if it is still too wide.
	 */
	static String fitText(Font f, String s, int w) {
		if (f == null) return s;
		String t = s;
		while (t.length() > 1 && f.stringWidth(t) > w) t = t.substring(0, t.length() - 1);
		return t;
	}

	/**
	 * Word-wraps s into out, with cnt[0] as a running count so several calls can fill the same
	 * arrays. Each line takes the longest prefix that fits, then backs up to the last space before
	 * the cut if there is one. Filling stops when out is full.
	 */
	static void wrap(Font f, String s, int w, String[] out, int[] col, int c, int[] cnt) {
		String r = s.trim();
		while (r.length() > 0 && cnt[0] < out.length) {
			if (f.stringWidth(r) <= w) {
				out[cnt[0]] = r;
				col[cnt[0]] = c;
				cnt[0]++;
				break;
			}
			int n = r.length();
			while (n > 1 && f.stringWidth(r.substring(0, n)) > w) n--;
			if (n < r.length()) {
				int sp = r.lastIndexOf(' ', n);
				if (sp > 0) n = sp;
			}
			out[cnt[0]] = r.substring(0, n).trim();
			col[cnt[0]] = c;
			cnt[0]++;
			r = r.substring(n).trim();
		}
	}

	static void drawNote(Graphics g) {
		AutoNote.draw(g);
	}

	/**
	 * Registrations beyond the array size are dropped silently.
	 */
	static void addHit(int x, int y, int w, int h, int id) {
		if (hitCount >= hitId.length) return;
		hitX[hitCount] = x;
		hitY[hitCount] = y;
		hitW[hitCount] = w;
		hitH[hitCount] = h;
		hitId[hitCount] = id;
		hitCount++;
	}

	/**
	 * Captions of the four bottom cells: run/stop, pause/resume, defaults (clear statistics on tab
	 * 3), and close. narrow picks shorter words.
	 */
	static String capText(int i) {
		if (i == 0) return on ? "D\u1eebng" : "Ch\u1ea1y";
		if (i == 1) return paused ? (narrow ? "Ti\u1ebfp" : "Ti\u1ebfp t\u1ee5c") : (narrow ? "T\u1ea1m" : "T\u1ea1m d\u1eebng");
		if (i == 2) return page == 3 ? (narrow ? "X\u00f3a" : "X\u00f3a TK") : (narrow ? "G\u1ed1c" : "M\u1eb7c \u0111\u1ecbnh");
		return "\u0110\u00f3ng";
	}

	static String tabText(int i) {
		return narrow ? TABS_S[i] : TABS[i];
	}

	/**
	 * When the summed needs exceed the space left after the gaps, widths are scaled in proportion.
	 * Otherwise the leftover is shared equally. Example: needs 50, 40, 60, 40 in 220 px with gap 3
	 * leave 211 px; the 21 px surplus adds 5 to each, giving 55, 45, 65, 45.
	 */
	static void spread(int[] px, int[] pw, int[] need, int x0, int total, int gap) {
		int n = need.length;
		int sum = 0;
		for (int i = 0; i < n; i++) sum += need[i];
		int avail = total - gap * (n - 1);
		int x = x0;
		for (int i = 0; i < n; i++) {
			int w = sum > avail ? (need[i] * avail / sum) : (need[i] + (avail - sum) / n);
			px[i] = x;
			pw[i] = w;
			x += w + gap;
		}
	}

	/**
	 * Rebuilds every dialog dimension and the hit list from scratch. drawSet, press and release
	 * each call it first, so the targets always match the current page and edit state.
	 */
	static void layoutSet() {
		hitCount = 0;
		Font cf = BtnPos.capFont();
		fontH = cf != null ? cf.getHeight() : 12;
		Font tf = BtnPos.panelFont(true);
		int th = tf != null ? tf.getHeight() : 14;
		Image t0 = img(I_BAR);
		int tabImgH = t0 != null ? t0.getHeight() : 16;
		int b = btnSize();
		boolean capOk = true;
		rowH = fontH + 8;
		if (rowH < 22) rowH = 22;
		titleH = th + 12;
		tabH = tabImgH + 6;
		boxW = screenW - 6;
		if (boxW > 236) boxW = 236;
		narrow = boxW < 200;
		int cellH = b + fontH + 4;
		// Box height is the margins, title, tabs, five rows and the bottom icon cells. If the
		// screen is too short, rows shrink (down to fontH + 4), and if that is still not enough
		// the captions under the icons are dropped.
		boxH = 6 + titleH + tabH + ROWS_MAX * rowH + 6 + cellH + 6;
		if (boxH > screenH - 2) {
			rowH = (screenH - 2 - (6 + titleH + tabH + 6 + cellH + 6)) / ROWS_MAX;
			if (rowH < fontH + 4) rowH = fontH + 4;
			boxH = 6 + titleH + tabH + ROWS_MAX * rowH + 6 + cellH + 6;
		}
		if (boxH > screenH - 2) {
			capOk = false;
			cellH = b + 2;
			boxH = 6 + titleH + tabH + ROWS_MAX * rowH + 6 + cellH + 6;
		}
		capsOn = capOk;
		boxX = (screenW - boxW) / 2;
		boxY = (screenH - boxH) / 2;
		if (boxX < 0) boxX = 0;
		if (boxY < 0) boxY = 0;
		fieldW = boxW >= 220 ? 92 : 70;
		fieldX = boxX + boxW - 12 - fieldW;
		labelW = fieldX - boxX - 18;
		rowsY = boxY + 6 + titleH + tabH + 2;
		keyH = tabImgH + 5;
		if (keyH < 22) keyH = 22;
		popW = boxW - 20;
		if (popW > 176) popW = 176;
		int inputH = fontH + 14;
		// Popup height is the title, the input field, the hint line, four keypad rows and the
		// cancel row; keyH shrinks (down to 16) when this is too tall for the screen.
		popH = 10 + (fontH + 6) + (inputH + 4) + (fontH + 4) + 4 * (keyH + 3) + (keyH + 4) + 8;
		if (popH > screenH - 2) {
			keyH = (screenH - 2 - (10 + (fontH + 6) + (inputH + 4) + (fontH + 4) + 4 + 12 + 8 + 4)) / 5;
			if (keyH < 16) keyH = 16;
			popH = 10 + (fontH + 6) + (inputH + 4) + (fontH + 4) + 4 * (keyH + 3) + (keyH + 4) + 8;
		}
		popX = (screenW - popW) / 2;
		popY = (screenH - popH) / 2;
		if (popX < 0) popX = 0;
		if (popY < 0) popY = 0;
		// While a value is being edited, only the keypad targets are registered, so touches cannot
		// reach the tabs or rows behind the popup. Ids are 201-209 for digits 1-9, 210 backspace,
		// 200 zero, 211 OK and 212 cancel.
		if (editRow >= 0) {
			int keyW = (popW - 16 - 8) / 3;
			int keysY = popY + 10 + (fontH + 6) + (inputH + 4) + (fontH + 4);
			// keypad: 1-9 in three rows, then backspace, 0, OK
			for (int r = 0; r < 4; r++) {
				for (int c = 0; c < 3; c++) {
					int id;
					if (r < 3) id = 200 + r * 3 + c + 1;
					else id = c == 0 ? 210 : (c == 1 ? 200 : 211);
					addHit(popX + 8 + c * (keyW + 4), keysY + r * (keyH + 3), keyW, keyH, id);
				}
			}
			addHit(popX + 8, keysY + 4 * (keyH + 3) + 1, popW - 16, keyH, 212);
			return;
		}
		int tabGap = 3;
		{
			int[] need = new int[4];
			for (int i = 0; i < TABS.length; i++)
				need[i] = (cf != null ? cf.stringWidth(tabText(i)) : 40) + 14;
			// Tab targets are 40-43 and row targets are 20 + row; the bottom cells map left to
			// right to 100, 104, 101 and 102.
			spread(tabX, tabW, need, boxX + 8, boxW - 16, tabGap);
			for (int i = 0; i < TABS.length; i++)
				addHit(tabX[i], boxY + 6 + titleH, tabW[i], tabH - 2, 40 + i);
		}
		{
			int rh = rowH - 4;
			int[] pr = PAGE[page];
			for (int i = 0; i < pr.length; i++)
				addHit(fieldX, rowsY + i * rowH + 1, fieldW, rh, 20 + pr[i]);
		}
		{
			int[] need = new int[4];
			for (int i = 0; i < TABS.length; i++) {
				int w = (cf != null ? cf.stringWidth(capText(i)) : 40) + 8;
				// Each bottom cell is at least as wide as the icon plus 8 px, or wider if its
				// caption needs it.
				need[i] = w > b + 8 ? w : b + 8;
			}
			spread(cellX, cellW, need, boxX + 8, boxW - 16, 0);
			int cy = boxY + boxH - 6 - cellH;
			int[] ids = new int[] { 100, 104, 101, 102 };
			for (int t = 0; t < TABS.length; t++)
				addHit(cellX[t], cy, cellW[t], cellH, ids[t]);
		}
	}

	/**
	 * Returns the id of the first rectangle, in registration order, that contains the point, or
	 * -1.
	 */
	static int hitAt(int x, int y) {
		for (int i = 0; i < hitCount; i++) {
			if (x >= hitX[i] && y >= hitY[i] && x < hitX[i] + hitW[i] && y < hitY[i] + hitH[i]) return hitId[i];
		}
		return -1;
	}

	static boolean inBox(int x, int y) {
		return x >= boxX && y >= boxY && x < boxX + boxW && y < boxY + boxH;
	}

	/**
	 * Short labels are chosen when labelW is under 110 px.
	 */
	static String rowLabel(int r) {
		boolean n = labelW < 110;
		switch (r) {
			case 0: return n ? "M\u1ee5c ti\u00eau" : "M\u1ee5c ti\u00eau c\u1ea5p";
			case 1: return n ? "Ch\u1edd (ms)" : "Ch\u1edd m\u1ed7i l\u1ea7n (ms)";
			case 2: return n ? "T\u1ec9 l\u1ec7 \u0111\u00e1 %" : "T\u1ec9 l\u1ec7 th\u00eam \u0111\u00e1 (%)";
			case 3: return n ? "T\u1ed1i \u0111a l\u1ea7n" : "S\u1ed1 l\u1ea7n t\u1ed1i \u0111a";
			case 4: return n ? "D\u1eebng t\u1ee5t c\u1ea5p" : "D\u1eebng khi t\u1ee5t c\u1ea5p";
			case 5: return n ? "BH t\u1eeb c\u1ea5p" : "B\u1ea3o hi\u1ec3m t\u1eeb c\u1ea5p";
			case 6: return n ? "BH \u0111\u1ebfn c\u1ea5p" : "B\u1ea3o hi\u1ec3m \u0111\u1ebfn c\u1ea5p";
			case 7: return n ? "ID BH" : "ID b\u1ea3o hi\u1ec3m";
			case 8: return n ? "Gi\u1edbi h\u1ea1n ph\u00fat" : "Gi\u1edbi h\u1ea1n (ph\u00fat)";
			case 9: return n ? "Chu\u1ed7i thua" : "D\u1eebng chu\u1ed7i thua";
			case 10: return n ? "Ch\u1ed1ng lag" : "Ch\u1ed1ng lag t\u1ef1 \u0111\u1ed9ng";
			case 11: return n ? "TL cao t\u1eeb c\u1ea5p" : "T\u1ec9 l\u1ec7 cao t\u1eeb c\u1ea5p";
			default: return n ? "TL \u0111\u00e1 cao %" : "T\u1ec9 l\u1ec7 \u0111\u00e1 cao (%)";
		}
	}

	/**
	 * The default case serves row 12; rows 4 and 10 are toggles and never open the popup.
	 */
	static String rowHint(int r) {
		switch (r) {
			case 0: return "0-99 (0 = kh\u00f4ng \u0111\u1eb7t)";
			case 1: return join(new String[] { str(DELAY_MIN), "-5000 ms" });
			case 2: return "1-250";
			case 3: return "0-30000 (0 = v\u00f4 h\u1ea1n)";
			case 5: case 6: return "1-40";
			case 7: return "ID \u0111\u00e1 BH (0 = b\u1ecf)";
			case 8: return "0-999 ph\u00fat (0 = kh\u00f4ng)";
			case 9: return "0-999 l\u1ea7n (0 = t\u1eaft)";
			case 11: return "0-40 (0 = t\u1eaft)";
			default: return "1-250";
		}
	}

	/**
	 * Shows a single id only when every level from the lower to the higher of insFrom and insTo
	 * has the same entry; both bounds must be inside 0..63.
	 */
	static String idShown() {
		int f = insFrom < insTo ? insFrom : insTo;
		int t = insFrom < insTo ? insTo : insFrom;
		int v = insuranceFor[f];
		for (int i = f; i <= t; i++) if (insuranceFor[i] != v) return "nhi\u1ec1u ID";
		return v == 0 ? "Kh\u00f4ng d\u00f9ng" : str(v);
	}

	static String rowValue(int r) {
		switch (r) {
			case 0: return target == 0 ? "Kh\u00f4ng" : join(new String[] { "+", str(target) });
			case 1: return join(new String[] { str(delay), "ms" });
			case 2: return join(new String[] { str(rateWant), "%" });
			case 3: return maxTry == 0 ? "Kh\u00f4ng" : str(maxTry);
			case 4: return stopDrop ? "B\u1eacT" : "T\u1eaeT";
			case 5: return join(new String[] { "+", str(insFrom) });
			case 6: return join(new String[] { "+", str(insTo) });
			case 7: return idShown();
			case 8: return timeLimit == 0 ? "Kh\u00f4ng" : join(new String[] { str(timeLimit), " ph\u00fat" });
			case 9: return streakStop == 0 ? "T\u1eaft" : join(new String[] { str(streakStop), " l\u1ea7n" });
			case 10: return autoLag ? "B\u1eacT" : "T\u1eaeT";
			case 11: return rateHiLvl == 0 ? "T\u1eaft" : join(new String[] { "+", str(rateHiLvl) });
			default: return join(new String[] { str(rateHi), "%" });
		}
	}

	static boolean isToggle(int r) {
		return r == 4 || r == 10;
	}

	static boolean toggleVal(int r) {
		return r == 4 ? stopDrop : autoLag;
	}

	/**
	 * Rows 4 and 10 flip and save immediately. Any other row opens the keypad with an empty
	 * buffer.
	 */
	static void startEdit(int r) {
		if (r == 4) {
			stopDrop = !stopDrop;
			saveCfg();
			return;
		}
		if (r == 10) {
			autoLag = !autoLag;
			saveCfg();
			return;
		}
		editRow = r;
		editBuf = "";
	}

	/**
	 * Clears the edit state before anything else, so an empty or non-numeric entry just closes the
	 * popup.
	 */
	static void commitEdit() {
		int r = editRow;
		String buf = editBuf;
		editRow = -1;
		editBuf = "";
		if (buf.length() == 0) return;
		int v = num(buf, -1);
		if (v < 0) return;
		// Ranges per row, with 0..99 as the default for row 0. The five-digit limit in act keeps
		// the parsed value under 100000.
		int lo = 0, hi = 99;
		switch (r) {
			case 1: lo = DELAY_MIN; hi = 5000; break;
			case 2: case 12: lo = 1; hi = 250; break;
			case 11: hi = 40; break;
			case 3: hi = 30000; break;
			case 8: hi = 999; break;
			case 9: hi = 999; break;
			case 5: case 6: lo = 1; hi = 40; break;
			case 7: hi = 9999; break;
		}
		v = clamp(v, lo, hi);
		switch (r) {
			case 0: target = v; break;
			case 1: delay = v; break;
			case 2: rateWant = v; break;
			case 3: maxTry = v; break;
			case 8: timeLimit = v; break;
			case 9: streakStop = v; break;
			case 11: rateHiLvl = v; break;
			case 12: rateHi = v; break;
			case 5: insFrom = v; break;
			case 6: insTo = v; break;
			// Row 7 lands here and writes the id to every level from the lower to the higher of
			// insFrom and insTo.
			default:
				int f = insFrom < insTo ? insFrom : insTo;
				int t = insFrom < insTo ? insTo : insFrom;
				for (int i = f; i <= t; i++) insuranceFor[i] = v;
				msgc(join(new String[] { "B\u1ea3o hi\u1ec3m c\u1ea5p +", str(f), (f == t) ? "" : join(new String[] { " \u0111\u1ebfn +", str(t) }), ": ",
						v == 0 ? "kh\u00f4ng d\u00f9ng" : join(new String[] { "ID ", str(v) }) }), C_OK);
		}
		// Warns when clamping changed the typed value. For example, typing 50 into the delay row
		// stores 150 and reports the 150-5000 range.
		if (v != num(buf, v))
			msgc(join(new String[] { "Gi\u00e1 tr\u1ecb h\u1ee3p l\u1ec7: ", str(lo), "-", str(hi), " (\u0111\u00e3 ch\u1ec9nh v\u1ec1 ", str(v), ")" }), C_WARN);
		saveCfg();
	}

	/**
	 * Dispatches a released hit id. Ids 100-104 are the bottom cells, 40-43 the tabs, 20-32 the
	 * rows and 200-212 the keypad.
	 */
	static void act(int id) {
		if (id == 102) {
			setOpen = false;
			editRow = -1;
			editBuf = "";
			return;
		}
		if (id == 101) {
			if (page == 3) {
				clearStats();
				msgc("\u0110\u00e3 x\u00f3a th\u1ed1ng k\u00ea theo c\u1ea5p", C_OK);
			} else {
				defaults();
				saveCfg();
				msgc("\u0110\u00e3 kh\u00f4i ph\u1ee5c c\u00e0i \u0111\u1eb7t m\u1eb7c \u0111\u1ecbnh", C_OK);
			}
			return;
		}
		// The run/stop cell stops a live run. Otherwise it starts only when BoardPainter.adTab()
		// is true, and closes the dialog when it does.
		if (id == 100) {
			if (on) on = false;
			else if (BoardPainter.adTab()) {
				setOpen = false;
				start();
			} else msgc("H\u00e3y m\u1edf b\u1ea3ng N\u00e2ng c\u1ea5p tr\u01b0\u1edbc", C_BAD);
			return;
		}
		if (id == 104) {
			setPaused(!paused);
			return;
		}
		if (id >= 40 && id <= 43) {
			page = id - 40;
			editRow = -1;
			if (page == 3 && !loadedStat) loadStats();
			return;
		}
		if (id >= 20 && id < 33) {
			startEdit(id - 20);
			return;
		}
		if (id >= 200 && id <= 209) {
			// Input is limited to five digits, and a lone "0" is replaced rather than extended.
			if (editBuf.length() < 5)
				editBuf = editBuf.equals("0") ? str(id - 200) : join(new String[] { editBuf, str(id - 200) });
			return;
		}
		if (id == 210) {
			if (editBuf.length() > 0) editBuf = editBuf.substring(0, editBuf.length() - 1);
			return;
		}
		if (id == 211) {
			commitEdit();
			return;
		}
		if (id == 212) {
			editRow = -1;
			editBuf = "";
		}
	}

	/**
	 * Draws the keypad from the hit list, which layoutSet filled with keypad targets only while
	 * editRow >= 0. Any id outside 200-211 is drawn as the cancel key. With nothing typed, the
	 * field shows the row's current value dimmed.
	 */
	static void drawPopup(Graphics g, Font f) {
		frame(g, popX, popY, popW, popH, true);
		Font tf = BtnPos.panelFont(true);
		int cx = popX + popW / 2;
		g.setFont(f);
		otext(g, fitText(f, rowLabel(editRow), popW - 20), cx, popY + 10, Graphics.HCENTER | Graphics.TOP, K_GOLD);
		int fh2 = fontH + 14;
		int fy = popY + 10 + (fontH + 6);
		field(g, popX + 10, fy, popW - 20, fh2, true);
		if (tf != null) g.setFont(tf);
		int ty = fy + (fh2 - (tf != null ? tf.getHeight() : fontH)) / 2;
		if (editBuf.length() > 0)
			otext(g, join(new String[] { editBuf, "_" }), cx, ty, Graphics.HCENTER | Graphics.TOP, 0xffffff);
		else {
			g.setFont(f);
			otext(g, fitText(f, join(new String[] { "hi\u1ec7n t\u1ea1i: ", rowValue(editRow) }), popW - 28), cx, fy + (fh2 - fontH) / 2,
					Graphics.HCENTER | Graphics.TOP, K_DIM);
		}
		g.setFont(f);
		otext(g, fitText(f, rowHint(editRow), popW - 20), cx, fy + fh2 + 4, Graphics.HCENTER | Graphics.TOP, C_STAT);
		for (int i = 0; i < hitCount; i++) {
			int id = hitId[i];
			int col = 0xffffff;
			String lab;
			if (id >= 200 && id <= 209) lab = str(id - 200);
			else if (id == 210) {
				lab = "X\u00f3a";
				col = 0xff9a9a;
			} else if (id == 211) {
				lab = "OK";
				col = 0x9aff9a;
			} else {
				lab = "H\u1ee7y";
				col = 0xffb060;
			}
			button(g, f, hitX[i], hitY[i], hitW[i], hitH[i], lab, id == 211, pressId == id, col);
		}
	}

	/**
	 * The header totals all 64 levels. Below it, only the last four levels with attempts (the
	 * highest ones) get a bar. Levels are stored by the level before the attempt, so entry L is
	 * shown as +(L + 1), the level being tried.
	 */
	static void drawStatsPage(Graphics g, Font f) {
		int x0 = boxX + 14;
		int x1 = boxX + boxW - 14;
		int t = 0, w = 0, dr = 0;
		int[] lv = new int[64];
		int n = 0;
		for (int i = 0; i < 64; i++) {
			t += levelTries[i];
			w += levelWins[i];
			dr += levelDrops[i];
			if (levelTries[i] > 0) lv[n++] = i;
		}
		int y = rowsY + 1;
		g.setFont(f);
		otext(g, fitText(f, t == 0 ? "Ch\u01b0a c\u00f3 d\u1eef li\u1ec7u. H\u00e3y ch\u1ea1y auto \u0111\u1eadp."
				: join(new String[] { "T\u1ed5ng ", str(t), " | th\u1eafng ", str(w), " (", str(w * 100 / t),
						"%) | t\u1ee5t ", str(dr) }), x1 - x0), boxX + boxW / 2, y + (rowH - fontH) / 2,
				Graphics.HCENTER | Graphics.TOP, K_GOLD);
		int maxRows = 4;
		int start = n > maxRows ? n - maxRows : 0;
		for (int i = start; i < n; i++) {
			y += rowH;
			int L = lv[i];
			int pct = levelWins[L] * 100 / levelTries[L];
			otext(g, join(new String[] { "+", str(L + 1) }), x0, y + (rowH - fontH) / 2, Graphics.LEFT | Graphics.TOP, K_CREAM);
			int bx = x0 + 34;
			int bw = x1 - bx;
			int by = y + 2;
			int bh = rowH - 5;
			field(g, bx, by, bw, bh, false);
			// Bar width is the win percentage of the inner width, green from 50%, amber from 20%
			// and red below that.
			int fw = (bw - 4) * pct / 100;
			if (fw > 0) grad(g, bx + 2, by + 2, fw, bh - 4, pct >= 50 ? 0x4cbf58 : (pct >= 20 ? 0xe8b040 : 0xd85050),
				pct >= 50 ? 0x1f6a2a : (pct >= 20 ? 0x8a5a10 : 0x701818));
			otext(g, fitText(f, join(new String[] { str(levelWins[L]), "/", str(levelTries[L]), " (", str(pct), "%)",
					levelDrops[L] > 0 ? join(new String[] { " t\u1ee5t ", str(levelDrops[L]) }) : "" }), bw - 6),
					bx + bw / 2, by + (bh - fontH) / 2 + 1, Graphics.HCENTER | Graphics.TOP, 0xffffff);
		}
	}

	/**
	 * Draws in layer order: frame and title, tabs, the rows or the statistics page, the bottom
	 * icons, and then the popup last so it covers the rest.
	 */
	static void drawSet(Graphics g) {
		layoutSet();
		Font cf = BtnPos.capFont();
		Font tf = BtnPos.panelFont(true);
		if (cf != null) g.setFont(cf);
		frame(g, boxX, boxY, boxW, boxH, true);
		int cx = boxX + boxW / 2;
		if (tf != null) g.setFont(tf);
		otext(g, "AUTO \u0110\u1eacP PRO", cx, boxY + 7, Graphics.HCENTER | Graphics.TOP, K_GOLD);
		divider(g, cx, boxY + 7 + (tf != null ? tf.getHeight() : 14) + 4, boxW - 40);
		g.setFont(cf);
		for (int i = 0; i < TABS.length; i++) {
			button(g, cf, tabX[i], boxY + 6 + titleH, tabW[i], tabH - 2, tabText(i), page == i,
					pressId == 40 + i, page == i ? K_GOLD : K_CREAM);
		}
		int rh = rowH - 4;
		if (page == 3) drawStatsPage(g, cf);
		else {
			int[] pr = PAGE[page];
			for (int i = 0; i < pr.length; i++) {
				int r = pr[i];
				int y = rowsY + i * rowH;
				g.setColor(i % 2 == 0 ? 0x22140a : 0x1a0f07);
				g.fillRect(boxX + 7, y, boxW - 14, rowH - 1);
				g.setColor(0x2e1b0c);
				g.drawLine(boxX + 7, y + rowH - 1, boxX + boxW - 8, y + rowH - 1);
				otext(g, fitText(cf, rowLabel(r), labelW), boxX + 12, y + (rowH - fontH) / 2, Graphics.LEFT | Graphics.TOP, K_CREAM);
				String v = rowValue(r);
				int ry = y + 1;
				if (isToggle(r))
					toggle(g, cf, fieldX, ry + 1, fieldW, rh - 2, toggleVal(r), pressId == 20 + r, v);
				else {
					field(g, fieldX, ry, fieldW, rh, pressId == 20 + r);
					otext(g, fitText(cf, v, fieldW - 8), fieldX + fieldW / 2, ry + (rh - fontH) / 2,
							Graphics.HCENTER | Graphics.TOP, K_GOLD);
				}
			}
		}
		int b = btnSize();
		int cellH = capsOn ? (b + fontH + 4) : (b + 2);
		int cy = boxY + boxH - 6 - cellH;
		g.setColor(K_COPD);
		g.drawLine(boxX + 10, cy - 3, boxX + boxW - 11, cy - 3);
		Font cf2 = capsOn ? cf : null;
		iconBtn(g, cf2, cellX[0] + cellW[0] / 2, cy, on ? I_TAT : I_AUTO, pressId == 100, true, capText(0), on ? 0xff8000 : 0xffcc00, cellW[0]);
		iconBtn(g, cf2, cellX[1] + cellW[1] / 2, cy, I_TREO, pressId == 104, on, capText(1), 0xffcc00, cellW[1]);
		iconBtn(g, cf2, cellX[2] + cellW[2] / 2, cy, page == 3 ? I_DEL : I_TOG, pressId == 101, true, capText(2), 0xffcc00, cellW[2]);
		iconBtn(g, cf2, cellX[3] + cellW[3] / 2, cy, I_X, pressId == 102, true, capText(3), 0xff8000, cellW[3]);
		if (editRow >= 0) drawPopup(g, cf);
	}

	/**
	 * Per-frame entry point; the screen size given here is what every layout method uses. When
	 * neither a run is on nor BoardPainter.adTab() is true, the dialog and any edit are closed and
	 * only the note is drawn.
	 */
	public static void paint(Graphics g, int sw, int sh) {
		screenW = sw;
		screenH = sh;
		try {
			if (!loadedPos) loadPos();
			if (!loadedCfg) loadCfg();
			if (!(on || BoardPainter.adTab())) {
				setOpen = false;
				editRow = -1;
				drawNote(g);
				return;
			}
			place();
			drawNote(g);
			int bx = buttonX, by = byNow, b = btnSize();
			boolean ko = false;
			// BtnPos.caps is turned off only around TreoIcon.draw and then restored. The clip is
			// reset afterwards since that drawing may leave it changed.
			boolean ob = BtnPos.caps;
			try {
				BtnPos.caps = false;
				ko = TreoIcon.draw(g, bx, by, (pressed && !moved), on, on ? "Tat" : "Auto");
			} catch (Throwable th) { }
			BtnPos.caps = ob;
			try {
				g.setClip(0, 0, sw, sh);
			} catch (Throwable th) { }
			if (ko) caption(g, bx, by, b, on ? (paused ? "T\u1ea1m d\u1eebng" : "D\u1eebng") : "Auto", "n\u00e2ng c\u1ea5p");
			// If TreoIcon.draw reports false or throws, a plain coloured square with a label
			// stands in for the button.
			if (!ko) {
				g.setColor(on ? 0xb02020 : 0x208030);
				g.fillRect(bx, by, b, b);
				g.setColor(0xffffff);
				g.drawRect(bx, by, b - 1, b - 1);
				g.drawString(on ? "D\u1eeaNG" : "AUTO", bx + b / 2, by + b / 2 - 6, Graphics.HCENTER | Graphics.TOP);
				caption(g, bx, by, b, "Auto", "n\u00e2ng c\u1ea5p");
			}
			Font cf = BtnPos.capFont();
			if (cf != null) {
				g.setFont(cf);
				fontH = cf.getHeight();
			} else fontH = 12;
			iconBtn(g, cf, gearX + b / 2, gearY, I_SET, gearDown || setOpen, true, "C\u00e0i \u0111\u1eb7t", 0xffcc00, b + 40);
			if (setOpen) drawSet(g);
		} catch (Throwable th) { }
	}

	static boolean live() {
		return on || BoardPainter.adTab();
	}

	/**
	 * Checks in priority order: dialog targets, then absorbing touches elsewhere in the dialog or
	 * popup, then the gear, then the main button. The button area extends 24 px below it to cover
	 * its caption, and its edges are inclusive.
	 */
	public static boolean press(int x, int y) {
		try {
			if (!live()) return false;
			place();
			if (setOpen) {
				layoutSet();
				int id = hitAt(x, y);
				if (id >= 0) {
					pressId = id;
					return true;
				}
				if (editRow >= 0 || inBox(x, y)) {
					pressId = -2;
					return true;
				}
			}
			if (x >= gearX && x < gearX + gearW && y >= gearY && y < gearY + gearH) {
				gearDown = true;
				return true;
			}
			int b = btnSize();
			if (x>= buttonX && x<= buttonX + b && y>= byNow && y<= byNow + b + 24) {
				pressed = true;
				moved = false;
				downX = x;
				downY = y;
				grabX = x - buttonX;
				grabY = y - byNow;
				return true;
			}
		} catch (Throwable th) { }
		return false;
	}

	/**
	 * Dialog and gear presses absorb drags. The button counts as moved only after the finger
	 * travels more than 6 px, then follows it, with the offset stored relative to the panel
	 * origin.
	 */
	public static boolean drag(int x, int y) {
		try {
			if (pressId != -1 || gearDown) return true;
			if (!pressed) return false;
			int dx = x - downX;
			int dy = y - downY;
			if (!moved && (dx > 6 || dx < -6 || dy > 6 || dy < -6)) moved = true;
			if (moved) {
				custom = true;
				offDx = x - grabX - BoardPainter.adPX();
				offDy = y - grabY - BoardPainter.adPY();
			}
			return true;
		} catch (Throwable th) { }
		return false;
	}

	/**
	 * A dialog action fires only if the release lands on the same target as the press, so sliding
	 * off cancels it. A button release either saves the dragged position or, for a tap, toggles
	 * the run. Any exception clears all press state.
	 */
	public static boolean release(int x, int y) {
		try {
			if (pressId != -1) {
				int id = pressId;
				pressId = -1;
				if (id >= 0) {
					layoutSet();
					if (hitAt(x, y) == id) act(id);
				}
				return true;
			}
			if (gearDown) {
				gearDown = false;
				if (x >= gearX && x < gearX + gearW && y >= gearY && y < gearY + gearH) {
					setOpen = !setOpen;
					if (setOpen) page = 0;
				}
				return true;
			}
			if (!pressed) return false;
			pressed = false;
			if (moved) {
				moved = false;
				savePos();
				return true;
			}
			if (on) on = false;
			else start();
			return true;
		} catch (Throwable th) {
			pressed = false;
			pressId = -1;
			gearDown = false;
			return false;
		}
	}

	/**
	 * Combines the selected cell's identity, adUpg and adQty with the identity and adQty of every
	 * stone slot. The worker compares this value before and after a step to see that the state
	 * changed; a null cell gives 17.
	 */
	private static int stateSig(Cell c) {
		int h = 17;
		if (c == null) return h;
		h = h * 31 + System.identityHashCode(c);
		h = h * 31 + c.adUpg();
		h = h * 31 + c.adQty();
		Cell[] st = BoardPainter.adStones();
		if (st != null) {
			for (int i = 0; i < st.length; i++) {
				Cell s = st[i];
				if (s == null) h = h * 31 + 1;
				else {
					h = h * 31 + System.identityHashCode(s);
					h = h * 31 + s.adQty();
				}
			}
		}
		return h;
	}

	/**
	 * Chooses a divisor table by adKind (0, 1 or 2) and returns got * 100 / the entry for the
	 * current level; for example got 30 with divisor 60 gives 50. It returns -1 when no usable
	 * table or entry exists.
	 */
	static int rateOf(int got, Cell c) {
		int kind = c.adKind();
		int[] d = kind == 0 ? BoardPainter.adDivA() : (kind == 1 ? BoardPainter.adDivB() : (kind == 2 ? BoardPainter.adDivC() : null));
		int lvl = c.adUpg();
		if (d == null || lvl < 0 || lvl >= d.length || d[lvl] <= 0) return -1;
		return got * 100 / d[lvl];
	}

	static int val(Cell s) {
		int[] v = BoardPainter.adVal();
		int t = s.adTpl();
		if (v == null || t < 0 || t >= v.length) return 0;
		return v[t];
	}

	static int rateFor(int step) {
		return (rateHiLvl > 0 && step >= rateHiLvl) ? rateHi : rateWant;
	}

	/**
	 * Fills empty stone slots from the bag until the rate reaches fillRate (not a parameter). Each
	 * pick prefers the smallest type-26 item that reaches the target by itself, else the largest.
	 * Example with divisor 60, target 100 and values 20, 40 and 70: 70 alone gives 116, so it is
	 * picked and filling stops. If rateOf keeps returning -1, filling continues until slots or bag
	 * run out. The local target hides the field.
	 */
	static int autoFill(Cell c) {
		Cell[] st = BoardPainter.adStones();
		Cell[] bag = BoardPainter.adBag();
		if (st == null || bag == null) return 0;
		int target = fillRate;
		int got = 0, added = 0;
		for (;;) {
			int empty = -1;
			for (int i = 0; i < st.length; i++)
				if (st[i] == null) { empty = i; break; }
			if (empty < 0) break;
			if (added > 0) {
				int r = rateOf(got, c);
				if (r >= target) break;
			}
			int best = -1, bestVal = 0;
			for (int i = 0; i < bag.length; i++) {
				Cell s = bag[i];
				if (s == null || s.adType() != 26) continue;
				int v = val(s);
				if (v <= 0) continue;
				boolean benough = rateOf(got + v, c) >= target;
				boolean bobest = (best >= 0) && rateOf(got + bestVal, c) >= target;
				boolean pick = false;
				if (best < 0) pick = true;
				else if (benough && !bobest) pick = true;
				else if (benough && bobest) pick = v < bestVal;
				else if (!benough && !bobest) pick = v > bestVal;
				if (pick) { best = i; bestVal = v; }
			}
			if (best < 0) break;
			st[empty] = bag[best];
			bag[best] = null;
			got += bestVal;
			added++;
		}
		return added;
	}

	/**
	 * Highest step each listed template covers, for example 8 for the id that defaults() puts on
	 * steps 6-8; unknown templates give 0.
	 */
	static int cap(int tpl) {
		if (tpl == 242) return 8;
		if (tpl == 284) return 12;
		if (tpl == 285) return 14;
		if (tpl == 475) return 99;
		return 0;
	}

	static boolean isInsurance(Cell x) {
		if (x == null) return false;
		int t = x.adTpl();
		return x.adType() == 28
				|| t == 242 || t == 284 || t == 285 || t == 475;
	}

	/**
	 * The item goes back to the bag index its own adIdx reports if that slot is free, otherwise to
	 * the first free slot; with none free it stays in st.
	 */
	static void giveBack(Cell[] st, Cell[] bag, int slot) {
		Cell c = st[slot];
		int bi = c.adIdx();
		// The slot must be non-null, since its adIdx is read before any check.
		if (bi < 0 || bi >= bag.length || bag[bi] != null) {
			for (int i = 0; i < bag.length; i++)
				if (bag[i] == null) { bag[i] = c; st[slot] = null; break; }
		} else {
			bag[bi] = c;
			st[slot] = null;
		}
	}

	/**
	 * step is the level to be attempted. It returns null when ready, or a message that ends the
	 * run. Only the first insurance item found in the stone slots counts as worn.
	 */
	static String ensureIns(int step) {
		Cell[] st = BoardPainter.adStones();
		Cell[] bag = BoardPainter.adBag();
		if (st == null || bag == null) return null;
		int need = (step >= 0 && step < insuranceFor.length) ? insuranceFor[step] : 0;
		int worn = -1;
		for (int i = 0; i < st.length; i++) if (isInsurance(st[i])) { worn = i; break; }
		if (need == 0) {
			if (worn >= 0) giveBack(st, bag, worn);
			return null;
		}
		if (worn >= 0 && st[worn].adTpl() == need) return null;
		int from = -1;
		for (int j = 0; j < bag.length; j++)
			if (isInsurance(bag[j]) && bag[j].adTpl() == need) { from = j; break; }
		// With no exact match in the bag, a worn item whose cap reaches the step is kept. Failing
		// that, the bag item with the smallest cap that still covers the step is used.
		if (from < 0) {
			if (worn >= 0 && cap(st[worn].adTpl()) >= step) return null;
			int bestCap = 1000;
			for (int j = 0; j < bag.length; j++) {
				if (!isInsurance(bag[j])) continue;
				if (bag[j].adTpl() == need) continue;
				int co = cap(bag[j].adTpl());
				if (co >= step && co < bestCap) { bestCap = co; from = j; }
			}
		}
		if (from < 0)
			return join(new String[] { "H\u1ebft b\u1ea3o hi\u1ec3m (c\u1ea7n ID ", str(need), ") cho +", str(step) });
		// Worn insurance is returned first so its slot can take the replacement; if the bag is
		// full it takes the replacement's bag slot instead.
		if (worn >= 0) giveBack(st, bag, worn);
		int slot = worn;
		if (slot < 0) for (int i = 0; i < st.length; i++) if (st[i] == null) { slot = i; break; }
		if (slot < 0) return "Kh\u00f4ng c\u00f2n \u00f4 tr\u1ed1ng \u0111\u1ec3 \u0111\u1eb7t b\u1ea3o hi\u1ec3m";
		Cell ins = bag[from];
		// Swap rather than move: whatever the chosen slot still holds goes into the bag slot the
		// insurance came from.
		bag[from] = st[slot];
		st[slot] = ins;
		return null;
	}

	static int count(Cell[] a) {
		int n = 0;
		if (a != null)
			for (int i = 0; i < a.length; i++)
				if (a[i] != null && a[i].adType() == 26) n++;
		return n;
	}

	/**
	 * Records the template of each stone slot so that refill() can later put the same kinds back
	 * in the same places as stones are used up.
	 */
	static void snapshot() {
		Cell[] st = BoardPainter.adStones();
		int n = st == null ? 0 : st.length;
		snapshotTypes = new int[n];
		for (int i = 0; i < n; i++)
			snapshotTypes[i] = (st[i] != null && st[i].adType() == 26) ? st[i].adTpl() : -1;
	}

	/**
	 * Fills only slots that held a type-26 item at snapshot time and are now empty, using the
	 * first bag item with the same template; it returns how many were placed.
	 */
	static int refill() {
		Cell[] st = BoardPainter.adStones();
		Cell[] bag = BoardPainter.adBag();
		if (snapshotTypes == null || st == null || bag == null) return 0;
		int n = 0;
		for (int i = 0; i < snapshotTypes.length && i < st.length; i++) {
			if (snapshotTypes[i] < 0 || st[i] != null) continue;
			for (int j = 0; j < bag.length; j++) {
				Cell s = bag[j];
				if (s != null && s.adTpl() == snapshotTypes[i]) {
					st[i] = s;
					bag[j] = null;
					n++;
					break;
				}
			}
		}
		return n;
	}

	/**
	 * Returns every type-26 stone to the bag, refills for targetRate, and takes a new snapshot. On
	 * failure activeRate stays unchanged. When stones or bag are unavailable it only records the
	 * rate, so the switch is not retried on every pass.
	 */
	static String restock(Cell c, int targetRate) {
		Cell[] st = BoardPainter.adStones();
		Cell[] bag = BoardPainter.adBag();
		if (st == null || bag == null) {
			activeRate = targetRate;
			return null;
		}
		for (int i = 0; i < st.length; i++) {
			if (st[i] == null || st[i].adType() != 26) continue;
			giveBack(st, bag, i);
		}
		fillRate = targetRate;
		autoFill(c);
		if (count(BoardPainter.adStones()) == 0)
			return "H\u1ebft \u0111\u00e1 n\u00e2ng c\u1ea5p trong t\u00fai";
		snapshot();
		activeRate = targetRate;
		msgc(join(new String[] { "\u0110\u1ed5i t\u1ec9 l\u1ec7 \u0111\u00e1 sang ", str(targetRate), "% (t\u1eeb +", str(rateHiLvl), ")" }), C_INFO);
		return null;
	}

	/**
	 * Extra wait is half the smoothed ping above 500 ms, capped at 3000. For example emaRtt 1300
	 * gives 400.
	 */
	static int lagExtra() {
		if (!autoLag || emaRtt <= 500) return 0;
		int e = (emaRtt - 500) / 2;
		return e > 3000 ? 3000 : e;
	}

	/**
	 * Response timeout: 2500 ms plus twice lagExtra when auto-lag is on, so emaRtt 1300 gives 3300
	 * ms.
	 */
	static int lagWait() {
		int w = 2500;
		if (autoLag) {
			w += 2 * lagExtra();
			if (w > 9000) w = 9000;
		}
		return w;
	}

	/**
	 * An interrupt only shortens the sleep and is otherwise ignored.
	 */
	private static void pause(int ms) {
		try {
			Thread.sleep(ms);
		} catch (Throwable th) { }
	}

	private final int myGen;

	AutoDap(int g) {
		myGen = g;
	}

	/**
	 * A worker keeps going only while the run is on and no newer start has replaced it.
	 */
	private boolean alive() {
		return on && myGen == gen;
	}

	public void run() {
		String reason = null;
		boolean goal = false;
		try {
			msgc(join(new String[] { "Auto \u0111\u1eadp B\u1eacT",
					target > 0 ? join(new String[] { " (m\u1ee5c ti\u00eau +", str(target), ")" }) : "",
					maxTry > 0 ? join(new String[] { " (t\u1ed1i \u0111a ", str(maxTry), " l\u1ea7n)" }) : "",
					timeLimit > 0 ? join(new String[] { " (", str(timeLimit), " ph\u00fat)" }) : "",
					". B\u1ea5m n\u00fat AUTO ho\u1eb7c g\u00f5 'dap' \u0111\u1ec3 t\u1eaft" }), C_OK);
			Cell sel = BoardPainter.adSel();
			// The first stone rate is chosen for the next level, the current level + 1.
			activeRate = rateFor((sel != null ? sel.adUpg() : 0) + 1);
			// When no stones are loaded, it fills them once from the bag. If there are still none,
			// it stops, clearing on only if this worker is still the current generation.
			if (count(BoardPainter.adStones()) == 0) {
				if (sel != null) {
					fillRate = activeRate;
					autoFill(sel);
				}
				if (count(BoardPainter.adStones()) == 0) {
					msgc("Kh\u00f4ng c\u00f3 \u0111\u00e1 n\u00e2ng c\u1ea5p trong t\u00fai (ho\u1eb7c h\u00e3y \u0111\u1eb7t \u0111\u00e1 v\u00e0o \u00f4)", C_BAD);
					if (myGen == gen) on = false;
					return;
				}
			}
			snapshot();
			int miss = 0;
			// Stop conditions are checked before any stones or insurance are touched on each pass,
			// and a pause is waited out in 120 ms sleeps.
			for (;;) {
				if (!alive()) break;
				while (paused && alive()) pause(120);
				if (!alive()) break;
				if (!BoardPainter.adTab()) {
					reason = "B\u1ea3ng N\u00e2ng c\u1ea5p \u0111\u00e3 \u0111\u00f3ng";
					break;
				}
				Cell eq = BoardPainter.adSel();
				if (eq == null) {
					reason = "Kh\u00f4ng c\u00f2n trang b\u1ecb trong \u00f4 n\u00e2ng c\u1ea5p";
					break;
				}
				int cur = eq.adUpg();
				curLvl = cur;
				if (target > 0 && cur >= target) {
					reason = join(new String[] { "\u0110\u00e3 \u0111\u1ea1t +", str(cur) });
					goal = true;
					break;
				}
				if (eq.adMax()) {
					reason = "Trang b\u1ecb \u0111\u00e3 n\u00e2ng c\u1ea5p t\u1ed1i \u0111a";
					goal = true;
					break;
				}
				// If adLock reports false, a single adStep call is made and the run ends.
				if (!eq.adLock()) {
					BoardPainter.adStep();
					reason = "Trang b\u1ecb ch\u01b0a kh\u00f3a: x\u00e1c nh\u1eadn h\u1ed9p tho\u1ea1i c\u1ee7a game r\u1ed3i b\u1ea5m l\u1ea1i AUTO";
					break;
				}
				if (maxTry > 0 && tries >= maxTry) {
					reason = join(new String[] { "\u0110\u1ea1t gi\u1edbi h\u1ea1n ", str(maxTry), " l\u1ea7n" });
					break;
				}
				if (timeLimit > 0 && elapsed() >= timeLimit * 60000L) {
					reason = join(new String[] { "H\u1ebft th\u1eddi gian gi\u1edbi h\u1ea1n ", str(timeLimit), " ph\u00fat" });
					break;
				}
				if (streakStop > 0 && streak >= streakStop) {
					reason = join(new String[] { "Thua li\u00ean ti\u1ebfp ", str(streak), " l\u1ea7n" });
					break;
				}
				// Stones are swapped only when the high-level rule is on and the step needs a
				// different rate from the one loaded.
				if (rateHiLvl > 0) {
					int want = rateFor(cur + 1);
					if (want != activeRate) {
						String sw = restock(eq, want);
						if (sw != null) { reason = sw; break; }
					}
				}
				String ierr = ensureIns(cur + 1);
				if (ierr != null) {
					reason = ierr;
					break;
				}
				// Spent stones are put back in their snapshot slots before checking that at least
				// one stone is loaded.
				refill();
				if (count(BoardPainter.adStones()) == 0) {
					reason = "H\u1ebft \u0111\u00e1 n\u00e2ng c\u1ea5p trong t\u00fai";
					break;
				}
				int sig = stateSig(eq);
				// sent is cleared just before the step, so an earlier signal cannot count as the
				// answer to this one.
				sent = false;
				BoardPainter.adStep();
				long w0 = System.currentTimeMillis();
				while (!sent && alive() && System.currentTimeMillis() - w0 < 400) pause(20);
				if (!sent) {
					reason = "H\u1ebft y\u00ean/l\u01b0\u1ee3ng/\u0111\u00e1 ho\u1eb7c game kh\u00f4ng cho n\u00e2ng c\u1ea5p";
					break;
				}
				long t0 = System.currentTimeMillis();
				int waitMax = lagWait();
				boolean ok = false;
				// Polls every 10 ms until the selected cell is gone or its signature differs,
				// giving up after lagWait().
				while (alive() && System.currentTimeMillis() - t0 < waitMax) {
					pause(10);
					Cell x2 = BoardPainter.adSel();
					if (x2 == null || stateSig(x2) != sig) {
						ok = true;
						break;
					}
				}
				if (!alive()) break;
				// A timeout is not counted as a try. It waits 600 ms and retries, and three
				// timeouts in a row end the run; a success resets the count.
				if (!ok) {
					miss++;
					if (miss >= 3) {
						reason = "Server kh\u00f4ng ph\u1ea3n h\u1ed3i (lag/m\u1ea5t m\u1ea1ng?)";
						break;
					}
					msgc(join(new String[] { "Ch\u01b0a th\u1ea5y ph\u1ea3n h\u1ed3i, th\u1eed l\u1ea1i (", str(miss), "/3)" }), C_WARN);
					pause(600);
					continue;
				}
				miss = 0;
				tries++;
				lastRtt = (int) (System.currentTimeMillis() - t0);
				// Example: emaRtt 400 and lastRtt 800 give (1200 + 800) / 4 = 500.
				emaRtt = emaRtt == 0 ? lastRtt : (emaRtt * 3 + lastRtt) / 4;
				int last = stateSig(BoardPainter.adSel());
				// wait until the state stops changing; any change restarts the count
				for (int i = 0; i < 40 && alive(); i++) {
					pause(15);
					int s = stateSig(BoardPainter.adSel());
					if (s == last) { if (i >= 6) break; }
					else { last = s; i = 0; }
				}
				Cell eq2 = BoardPainter.adSel();
				if (eq2 != null) {
					int now = eq2.adUpg();
					curLvl = now;
					// The level before the step is compared with the level now. A rise is a win
					// and resets the streak. A fall counts as both a loss and a drop, and ends the
					// run when stopDrop is set. No change is a plain loss.
					int b = clamp(cur, 0, 63);
					if (levelTries[b] < 30000) levelTries[b]++;
					if (now > cur) {
						win++;
						streak = 0;
						if (levelWins[b] < 30000) levelWins[b]++;
						msgc(join(new String[] { "Th\u00e0nh c\u00f4ng! +", str(now), " (", str(tries), " l\u1ea7n)" }), C_OK);
					} else if (now < cur) {
						lose++;
						drop++;
						streak++;
						if (levelDrops[b] < 30000) levelDrops[b]++;
						if (streak > maxStreak) maxStreak = streak;
						if (stopDrop) {
							reason = join(new String[] { "T\u1ee5t c\u1ea5p xu\u1ed1ng +", str(now) });
							break;
						}
						msgc(join(new String[] { "T\u1ee5t c\u1ea5p xu\u1ed1ng +", str(now) }), C_WARN);
					} else {
						lose++;
						streak++;
						if (streak > maxStreak) maxStreak = streak;
					}
				}
				if (!alive()) break;
				int ex = lagExtra();
				// The gap before the next step is delay plus lagExtra, so delay 400 with emaRtt
				// 1300 waits 800 ms.
				pause(delay + ex);
			}
		} catch (Throwable th) {
			reason = join(new String[] { "L\u1ed7i: ", String.valueOf(th) });
		}
		// Statistics are saved even by a superseded worker, since the per-level counts are shared
		// across runs.
		saveStats();
		// A worker replaced by a newer start leaves the clock, flags and summary to that run.
		if (myGen != gen) return;
		// endAt stops the clock. A pause still in progress is left out of the reported time and is
		// then added to pausedMs, so later reads agree.
		endAt = System.currentTimeMillis();
		long el = elapsed();
		on = false;
		if (paused) pausedMs += endAt - pauseAt;
		paused = false;
		msgc(join(new String[] { "Auto \u0111\u1eadp D\u1eeaNG: ", (reason != null ? reason : "\u0110\u00e3 t\u1eaft"), " | ", str(tries), " l\u1ea7n, +", str(win), " th\u00e0nh c\u00f4ng, ",
				str(lose), " th\u1ea5t b\u1ea1i", drop > 0 ? join(new String[] { " (", str(drop), " t\u1ee5t c\u1ea5p)" }) : "", " | t\u1ec9 l\u1ec7 ", rateTxt(),
				maxStreak >= 2 ? join(new String[] { " | chu\u1ed7i thua d\u00e0i nh\u1ea5t ", str(maxStreak) }) : "", " | ", clock(el) }), goal ? C_OK : C_WARN);
	}
}
