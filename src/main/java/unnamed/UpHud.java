package unnamed;

// HUD text: Yen/Lv-percent/time line plus Xu and Luong gain lines with hourly rates.
public final class UpHud {
	// Rates are recomputed at most every 10s, once at least a minute has elapsed.
	private static long yLast = -1, yRate, gLast = -1, gRate, lLast = -1, lRate;
	// Luong & Xu gain counters + rates.
	private static boolean lgInit; private static int lgLast; private static long lgGain;
	private static long xLast = -1, xRate; private static boolean xInit; private static int xLast2; private static long xGain;
	static String xs = "";
	// Yen gain counter: only rises are counted.
	private static boolean yInit; private static int yLast2; private static long yGain;
	static String lg = "";

	// Hundredths as a percent: 1234 => "12.34%", 80 => "0.80%"; negatives show as 0.
	static String pct(long v) {
		if (v < 0) v = 0;
		// Example: 1234 gives p=12, f=34, so "12.34%".
		long p = v / 100, f = v % 100;
		return p + "." + (f < 10 ? "0" : "") + f + "%";
	}

	private static String two(long n) { return (n < 10 ? "0" : "") + n; }
	private static String num(long v) { // always signed: "+x" / "-x", k and M above 100000
		long a = v < 0 ? -v : v;
		// Example: 123456 shows as "+123k" and 12345678 as "+12.3M".
		String s = a < 100000 ? String.valueOf(a)
			: a < 10000000 ? (a / 1000) + "k" : (a / 1000000) + "." + ((a / 100000) % 10) + "M";
		return (v < 0 ? "-" : "+") + s;
	}
	private static String rateYen(long y, long e) { // /h, refreshed at most every 10s
		// Before one minute the rate stays at its last value, 0 at first. Example: 5000 gained at
		// e=600000 gives 5000*3600000/600000 = 30000/h.
		if (e >= 60000 && (yLast < 0 || e - yLast >= 10000)) { yLast = e; yRate = y * 3600000 / e; }
		return num(yRate) + "/h";
	}
	private static String rateLevel(long shier, long e) {
		if (e >= 60000 && (gLast < 0 || e - gLast >= 10000)) { gLast = e; gRate = shier * 3600000 / e; }
		// gen is in hundredths of a percent: 250 after 30 minutes gives 500, shown as "+5.00%/h".
		return "+" + pct(gRate) + "/h"; // gRate in hundredths of a percent
	}
	private static String rateLuong(long y, long e) {
		if (e >= 60000 && (lLast < 0 || e - lLast >= 10000)) { lLast = e; lRate = y * 3600000 / e; }
		return num(lRate) + "/h";
	}
	private static String rateXu(long y, long e) {
		if (e >= 60000 && (xLast < 0 || e - xLast >= 10000)) { xLast = e; xRate = y * 3600000 / e; }
		return num(xRate) + "/h";
	}
	private static String formatTime(long e) {
		long s = e / 1000;
		// Hours do not wrap: 3725000ms shows as "1:02:05".
		return (s / 3600) + ":" + two((s / 60) % 60) + ":" + two(s % 60);
	}

	// Updates the Xu/Luong lines and returns the Yen + Lv + elapsed-time line.
	// A rise from 0 within the first 5s is taken as the initial value, not a gain.
	public static String y1(long counters) {
		long e = GameState2.upE(), gen = GameState2.upG();
		try {
			PlayerState me = PlayerState.current();
			if (me != null) {
				int xu = me.xu;
				if (!xInit) { xLast2 = xu; xInit = true; }
				else {
					// A drop, such as spending, only moves the baseline; it is never subtracted
					// from the gain.
					if (xu > xLast2 && (xLast2 != 0 || e >= 5000)) xGain += (long) xu - xLast2;
					xLast2 = xu;
				}

				xs = "Xu " + num(xGain) + " " + rateXu(xGain, e);

				int yen = me.yen;
				if (!yInit) { yLast2 = yen; yInit = true; }
				else {
					if (yen > yLast2 && (yLast2 != 0 || e >= 5000)) yGain += (yen - yLast2);
					yLast2 = yen;
				}
				int luong = me.luong;
				if (!lgInit) { lgLast = luong; lgInit = true; }
				else {
					if (luong > lgLast && (lgLast != 0 || e >= 5000)) lgGain += (luong - lgLast);
					lgLast = luong;
				}
				lg = "L\u01b0\u1ee3ng " + num(lgGain) + " " + rateLuong(lgGain, e);
			}
		} catch (Throwable t) {}
		// Built even when no player is available, using the last counter values.
		String yLine = "Y\u00ean " + num(yGain) + " " + rateYen(yGain, e);
		String lLine = "Lv +" + pct(gen) + " " + rateLevel(gen, e);
		String eLine = formatTime(e);
		String s = yLine + " " + lLine + " " + eLine;

		// Size the drag hit-rect to the actual text.
		try {
			// Box 0's hit width follows the line's rendered width plus 4px.
			UpDrag.rw0(Renderers.LabelDrawer.textWidth(s) + 4);
		} catch (Throwable t) {}

		return s;
	}

	public static String y2(long a, long b) { return ""; }
	public static String l1(long a) { return ""; }
	public static String l2(long a, long b) { return ""; }
	public static String t(long a) { return ""; }
}
