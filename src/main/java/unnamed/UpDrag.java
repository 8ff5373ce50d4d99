package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

// Drag state for 6 overlay text boxes. Each box drags independently. A box only
// reacts to a press within 300ms of its last mark()/tEnd(). Offsets live in RMS so
// a dragged position survives relaunch.

public final class UpDrag {
	private static final int N = 6;
	// Hit rect per box: origin offset from the marked position, width and height.
	private static final int[] lx = {  2,  2,  2,  48,  0,  2 };
	private static final int[] ty = {  2,  2,  2,   2,  0,  2 };
	private static final int[] ww = {200, 54, 80,  96, 60,150 };
	private static final int[] hh = { 12, 14, 14,  16, 14,112 };
	private static final int[] dx = new int[N];
	private static final int[] dy = new int[N];
	private static final int[] lgx = new int[N];
	private static final int[] lgy = new int[N];
	private static final long[] seen  = new long[N];  // last mark() time per box

	private static boolean loaded;
	private static final String RSN = "updrag2";
	private static int sw, sh; // screen size (updated by mark()), for clamping

	// Lets the drawer set a box's hit width to its rendered width.
	static void rwN(int id, int w) { if (w > 0) ww[id] = w; }
	static void rw0(int w) { ww[0] = w; }

	// Offsets of a box (loaded from RMS on first use).
	public static int dx(int id) { if (!loaded) load(); return dx[id]; }
	public static int dy(int id) { if (!loaded) load(); return dy[id]; }

	// Box drawn at (x,y) this frame: stamps its last-seen time and updates screen size.
	public static void mark(int id, int x, int y, int W, int H) {
		if (!loaded) load();
		lgx[id] = x; lgy[id] = y;
		sw = W; sh = H;
		seen[id] = System.currentTimeMillis();
		// Keep the box on screen unless it is being dragged right now.
		if (ca != id) clamp(id);
	}

	private static void clamp(int id) {
		if (sw <= 0 || sh <= 0) return;
		// The box's top-left is the marked position plus offset minus the hit origin. Right/bottom
		// are clamped before left/top, so a box larger than the screen ends at 0.
		int bx = lgx[id] + dx[id] - lx[id], by = lgy[id] + dy[id] - ty[id];
		if (bx > sw - ww[id]) bx = sw - ww[id];
		if (by > sh - hh[id]) by = sh - hh[id];
		if (bx < 0) bx = 0;
		if (by < 0) by = 0;
		// Converted back to an offset, so only dx/dy change, never the marked position.
		dx[id] = bx + lx[id] - lgx[id];
		dy[id] = by + ty[id] - lgy[id];
	}

	// --- Hit-test / drag routing ---
	private static int ca = -1;      // captured box id (-1 none)
	private static boolean dg;      // captured box moved past threshold (dragging mode)
	private static int px, py;      // press position
	private static int bx, by;      // offset at press time

	// Returns true if the touch was taken by a box.
	public static boolean press(int x, int y) {
		// Capture is reset on every press, so a missed release cannot leave a stale box captured.
		ca = -1; dg = false;
		// the chat panel and the character menu lie over the boxes and take the touch
		if (PmPanel.isOpen() || BoardPainter.menuOpen) return false;
		if (!loaded) load();
		long now = System.currentTimeMillis();
		for (int id = 0; id < N; id++) {
			// Boxes not drawn in the last 300ms cannot take touches. On overlap the lowest id
			// wins.
			if (now - seen[id] > 300) continue;  // not drawn recently
			// Boxes 4 and 5 get 3px of slack on every side; the hit height is 16.
			int sl = (id == 4 || id == 5) ? 3 : 0;
			int bx0 = lgx[id] + dx[id] - lx[id], by0 = lgy[id] + dy[id] - ty[id];
			// Every box is hit-tested with a fixed 16px height; hh only affects clamping.
			if (x >= bx0 - sl && x < bx0 + ww[id] + sl && y >= by0 - sl && y < by0 + 16 + sl) {
				ca = id; px = x; py = y;
				bx = dx[id]; by = dy[id];
				return true;
			}
		}
		return false;
	}

	public static boolean drag(int x, int y) {
		if (ca < 0) return false;
		if (!dg) {
			int ex = x - px, ey = y - py;
			// 3px wobble: below = still a tap, above = drag begins.
			if (ex * ex + ey * ey <= 9) return true;
			dg = true;
		}
		// Offsets are computed from the press-time offset plus total movement, so clamping at an
		// edge does not build up drift.
		dx[ca] = bx + (x - px);
		dy[ca] = by + (y - py);
		clamp(ca); // keep the box on-screen during the drag
		return true;
	}

	/** Touch ended on a box. Returns true if handled (caller should NOT treat as tap). */
	public static boolean release(int x, int y) {
		if (ca < 0) return false;
		boolean moved = dg;
		ca = -1; dg = false;
		// Only a real drag writes RMS; a tap on a box is swallowed without saving.
		if (moved) save();
		return true;
	}

	// ---- Box 4: bounds collected from the rectangles drawn between tBegin and tEnd.

	private static int t0x, t0y, t1x, t1y;

	/**
	 * Sentinels make tEnd a no-op when no tRect call came in between.
	 */
	public static void tBegin() { t0x = t0y = Integer.MAX_VALUE;
		t1x = t1y = Integer.MIN_VALUE; }
	public static void tRect(int x, int y, int w, int h) {
		if (x < t0x) t0x = x;  if (y < t0y) t0y = y;
		if (x+w > t1x) t1x = x+w;  if (y+h > t1y) t1y = y+h;
	}
	/** Sets box 4's hit rect to the collected bounds, anchored at (ax,ay). */
	public static void tEnd(int ax, int ay) {
		if (t1x <= t0x || t1y <= t0y) return;
		if (!loaded) load();
		// Chosen so press() computes the box top-left as exactly (t0x,t0y).
		lx[4] = ax + dx[4] - t0x;  ty[4] = ay + dy[4] - t0y;
		ww[4] = t1x - t0x;  hh[4] = t1y - t0y;
		lgx[4] = ax;  lgy[4] = ay;  seen[4] = System.currentTimeMillis();

		if (ca != 4) clamp(4); // same as mark()
	}

	// ---- RMS persistence ----

	// Entries with index below gate keep their current values.
	private static boolean readState(String name, int gate) {
		RecordStore r = null; boolean ok = false;
		try {
			r = RecordStore.openRecordStore(name, false);
			if (r.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(
						new ByteArrayInputStream(r.getRecord(1)));
				// The record holds N pairs of signed shorts. A shorter record fills only the
				// leading boxes, and saved offsets are truncated to 16 bits.
				for (int i = 0; i < N && in.available() >= 4; i++) {
					short a = in.readShort(), b = in.readShort();
					if (i >= gate) { dx[i] = a; dy[i] = b; }
				}
				// True whenever a record exists, even a short one, so the old store is then not
				// read.
				ok = true;
			}
		} catch (Throwable t) {}
		try { if (r != null) r.closeRecordStore(); } catch (Throwable t) {}
		return ok;
	}

	private static void load() {
		loaded = true;
		// Box 0's default is set before reading, so any stored value overrides it.
		int[] d0 = dx, d1 = dy;
		// default offset of box 0
		d0[0] = -104; d1[0] = -14;
		// fall back to the older "updrag" store, skipping its box 0
		if (!readState(RSN, 0)) readState("updrag", 1);
	}

	private static void save() {
		RecordStore r = null;
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(bo);
			for (int i = 0; i < N; i++) { d.writeShort(dx[i]); d.writeShort(dy[i]); }
			byte[] b = bo.toByteArray();
			r = RecordStore.openRecordStore(RSN, true);
			// The record is always id 1, the first one added to this store.
			if (r.getNumRecords() == 0) r.addRecord(b, 0, b.length);
			else r.setRecord(1, b, 0, b.length);
		} catch (Throwable t) {}
		try { if (r != null) r.closeRecordStore(); } catch (Throwable t) {}
	}
}
