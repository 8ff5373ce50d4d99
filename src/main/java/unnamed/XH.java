/*
 * Keeps static state for up to three preview slots and draws each slot either from a recorded
 * 48-frame cell list or from stored per-ID data. sv packs the current layer IDs, extra finished
 * IDs and a slot number into a record keyed by a name hash. fix reads those records back, with
 * each ID's data and any recorded frame set, into per-slot arrays, and resets the slot cursor.
 * Each frame, lay sets the grid geometry and advances the shared tick, wd steps to the next slot,
 * and orc2 draws it. All storage reads go through get/put, which cache both hits and misses until
 * a key is written again.
 */
package unnamed;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Records and replays slot previews and keeps RMS records in an in-memory cache.
 *
 * - get/put: cached RMS access
 * - rawGet/rawPut: direct RMS access bypassing the cache
 */
public final class XH {

	/**
	 * Advanced once per lay call; it drives fr, sq, sel and an, and picks the frame that replay
	 * draws.
	 */
	static int tick;

	// Layer IDs of the current state (11 layers).
	static int[] currentIds = new int[11];
	static int[] previousIds = { -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9 };

	public static int fr() {
		// Returns 0 for the first 5 ticks of each 15-tick cycle and 1 for the other 10; tick 17
		// gives 17 % 15 = 2, so 0, and tick 20 gives 5, so 1.
		return tick % 15 < 5 ? 0 : 1;
	}

	public static int sq() {
		// The step changes every 2 ticks and the cycle repeats every 20; tick 7 gives 7 / 2 % 10 =
		// 3, so SQUARE_STEPS[3] = 3.
		return SQUARE_STEPS[tick / 2 % 10];
	}

	public static int sel(int modulo, byte[] offsets) {
		if (offsets == null || offsets.length == 0) return 0;
		int n = offsets.length;
		// modulo / n below 1 is raised to 1 so the later % cannot divide by zero. With offsets {4,
		// 7}, modulo 5 and tick 33: n = 2, bpcount = 2, frameIdx = 11 % 2 = 1, batchIdx = 3 % 2 =
		// 1, result 7 + 30 = 37.
		int bpcount = modulo / n;
		if (bpcount == 0) { bpcount = 1; }
		int frameIdx = tick / 3 % n;
		int batchIdx = tick / 10 % bpcount;
		return offsets[frameIdx] + batchIdx * 30;
	}

	public static int an(int total) {
		// A total below 1 counts as 1, so the result is then always 0; with total 4 and tick 10
		// the result is 3 % 4 = 3.
		return tick / 3 % ((total >= 1) ? total : 1);
	}

	static String keyFor(String name) {
		// Only the hash is kept, so two names with equal hash codes share a key, and a negative
		// hash puts a '-' into it.
		StringBuffer sb = new StringBuffer();
		sb.append("xk2");
		sb.append(name.hashCode());
		return sb.toString();
	}

	static byte[] rawGet(String key) {
		javax.microedition.rms.RecordStore rs = null;
		try {
			// Opening without create makes an absent store throw, which the catch turns into null;
			// only record 1 is read.
			rs = javax.microedition.rms.RecordStore.openRecordStore(key, false);
			byte[] result = rs.getNumRecords() > 0 ? rs.getRecord(1) : null;
			rs.closeRecordStore();
			return result;
		} catch (Exception e) {
			// Closes the store if the failure came after it was opened; errors while closing are
			// ignored.
			try { if (rs != null) rs.closeRecordStore(); } catch (Exception ee) {}
			return null;
		}
	}

	static void rawPut(String key, byte[] data) {
		javax.microedition.rms.RecordStore rs = null;
		try {
			// Each store holds one record: record 1 is overwritten if present, otherwise the first
			// record is added. Any failure, including null data, is swallowed, so callers cannot
			// tell whether the write happened.
			rs = javax.microedition.rms.RecordStore.openRecordStore(key, true);
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			try { if (rs != null) rs.closeRecordStore(); } catch (Exception ee) {}
		}
	}

	// ======================== Slot data ========================

	static final int N_LAYERS = 11;
	/**
	 * 11 layer IDs followed by up to 5 further finished IDs.
	 */
	static final int N_EVT = 16;

	/**
	 * Together with the -9 entries of lastSaveIds, this keeps the first sv call from matching the
	 * previous save.
	 */
	static int lastMount = -3;
	/**
	 * The per-slot arrays below are indexed by load order in fix, not by grid column; morder maps
	 * a load index back to its column.
	 */
	static int[] mounts = { -1, -1, -1 };
	static int[] morder = new int[3];
	static int[][] eids = new int[3][N_EVT];
	static byte[][][] edata = new byte[3][N_EVT][];
	static int[] cellIds = new int[N_EVT];
	static byte[][] cellData = new byte[N_EVT][];
	/**
	 * IDs whose data sv has already written; nothing here removes entries, so sv stores each ID's
	 * data at most once while the class stays loaded.
	 */
	static Hashtable doneEvents = new Hashtable();
	/**
	 * Load index of the next slot for wd; fix resets it to 0.
	 */
	static int position;

	/**
	 * Recorded frame bytes waiting to be stored; sv writes them under each given name's key plus
	 * "w" and then sets this to null.
	 */
	static byte[] layerData;

	static final int[] SQUARE_STEPS = { 2, 2, 3, 3, 4, 4, 5, 5, 6, 6 };

	static byte[][] slotData = new byte[3][];
	/**
	 * Mount ID last written by pd, so repeating the same ID skips the write.
	 */
	static int savedIndex = -9;
	static int[] readyIds = new int[0];

	static int gridX, gridW, gridGap, gridY, gridH;
	static boolean smallLayout;
	/**
	 * ox, oy, oq and od are wd's outputs for the current slot: origin, mount ID and mount data.
	 */
	public static int ox, oy;
	public static int oq;
	public static byte[] od;

	public static void p(int index, int id) {
		// index is not checked; valid values are 0 to 10.
		currentIds[index] = id;
	}

	public static void pd(int mountId, byte[] data) {
		// Negative IDs and empty data are ignored, and the data is stored under "xd" plus the ID,
		// the same key fix later reads.
		if (mountId < 0 || data == null || data.length == 0) return;
		if (mountId == savedIndex) return;
		String key = "xd" + mountId;
		put(key, data);
		savedIndex = mountId;
	}

	static PrintWriter traceWriter;
	static boolean tracing;
	static int traceCount;
	static long lastOn;

	static void log(String s) {
		// Prints only when traceWriter is set; any error is swallowed.
		try { if (traceWriter != null) traceWriter.println(s); } catch (Throwable e) {}
	}

	static void logStack() {
		try {
			StackTraceElement[] st = new Throwable().getStackTrace();
			StringBuffer sb = new StringBuffer("    @");
			// Element 0 is logStack itself and element 1 its caller, so the trace starts at the
			// caller's caller and lists at most 7 frames.
			for (int i = 2; i < st.length && i < 9; i++) {
				sb.append(' ').append(st[i].getClassName()).append('.')
				  .append(st[i].getMethodName()).append(':').append(st[i].getLineNumber());
			}
			log(sb.toString());
		} catch (Throwable e) {}
	}

	// Zoom factor of ScaledGraphics; negative until looked up, at least 1 afterwards.
	static int zoomValue = -1;

	// Looks up the zoom factor and the raw Graphics field of ScaledGraphics; both share one field name.
	static int zoomFactor() {
		// zoomValue is set to 1 before the lookup, so the reflection runs only once even when it
		// fails. A static int field gives the factor, and a Graphics-typed field with either name
		// becomes zoomField, which replay reads per instance.
		if (zoomValue < 0) {
			zoomValue = 1;
			try {
				Field[] fields = ScaledGraphics.class.getDeclaredFields();
				for (int fi = 0; fi < fields.length; fi++) {
					if (fields[fi].getName().equals("scale") || fields[fi].getName().equals("graphics")) {
						if (fields[fi].getType() == int.class && Modifier.isStatic(fields[fi].getModifiers())) {
							fields[fi].setAccessible(true);
							zoomValue = fields[fi].getInt(null);
						} else if (fields[fi].getType() == Graphics.class) {
							fields[fi].setAccessible(true);
							zoomField = fields[fi];
						}
					}
				}
			} catch (Throwable t) {}
			// Results below 1 are raised to 1 so callers can multiply by it safely.
			if (zoomValue < 1) zoomValue = 1;
		}
		return zoomValue;
	}

	static final int TOTAL_FRAMES = 48;

	static Hashtable parsedCache = new Hashtable();

	/**
	 * Board size used by ty, by replay's cache key and by replay's vertical placement;
	 * overrideLayout replaces these defaults once it succeeds.
	 */
	static int curBoardW = 160;
	static int curBoardH = 160;

	static void cap(Object source, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
		XHFix.cap(source, srcX, srcY, width, height, transform, x, y, anchor);
	}

	public static void dr(Object source, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
		if (replaying) return;
		if (recording) {
			// Only the source rectangle is multiplied by the zoom factor; the destination point
			// and anchor pass through unchanged.
			int zf = zoomFactor();
			cap(source, srcX * zf, srcY * zf, width * zf, height * zf, transform, x, y, anchor);
		}
	}

	public static void di(Object source, int x, int y, int anchor) {
		if (replaying) return;
		if (recording) {
			try {
				// A source that is not an Image throws ClassCastException, which is swallowed; an
				// Image is captured whole with transform 0.
				javax.microedition.lcdui.Image img = (javax.microedition.lcdui.Image) source;
				cap(source, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
			} catch (Throwable t) {}
		}
	}

	static int posX, posY;

	public static void pos(int x, int y) {
		posX = x;
		posY = y;
	}

	public static void on(boolean enabled) {
		Pv.on(enabled);
	}

	static boolean skipOn = false;
	static long skipTime = 0L;

	// Skipping only applies within 120 ms of the last replay.
	static boolean fresh() {
		// orc2 sets skipOn and skipTime each time it replays, so this is true only for 120 ms
		// after the most recent replay.
		return skipOn && (System.currentTimeMillis() - skipTime) < 120L;
	}

	public static boolean sp(int tprep, int id, int xHf, int yHf, int flags) {
		if (replaying) return false;
		// The arguments are ignored; the answer depends only on replaying and fresh().
		return fresh();
	}

	public static boolean tp(int mapId, int x, int y, int w, int h, int gid) {
		if (replaying) return false;
		return fresh();
	}

	public static void endp() {
		// Clears skipOn, so sp and tp return false until orc2 replays again.
		skipOn = false;
	}

	// ======================== Recorded model cache ========================

	static Object[] parseW(byte[] data) {
		// Expects a zlib stream: an image count, then per image a width, a height and width*height
		// ARGB ints, then exactly 48 frames, each a cell count followed by cells of image index,
		// transform, x, y and anchor. The result holds the pixels, widths, heights, frames, an
		// empty per-board-size cache and an empty bounds slot. Counts above 2000 and any read
		// failure, including truncated data, give null.
		try {
			java.io.DataInputStream in = new java.io.DataInputStream(
				new java.util.zip.InflaterInputStream(
				new java.io.ByteArrayInputStream(data)));
			int n = in.readInt();
			if (n < 0 || n > 2000) return null;
			int[][] argb = new int[n][];
			int[] w = new int[n];
			int[] h = new int[n];
			for (int i = 0; i < n; i++) {
				w[i] = in.readUnsignedShort();
				h[i] = in.readUnsignedShort();
				int[] px = new int[w[i] * h[i]];
				for (int j = 0; j < px.length; j++) px[j] = in.readInt();
				argb[i] = px;
			}
			int[][][] seg = new int[TOTAL_FRAMES][][];
			for (int f = 0; f < TOTAL_FRAMES; f++) {
				int cn = in.readUnsignedShort();
				int[][] c = new int[cn][5];
				for (int i = 0; i < cn; i++) {
					c[i][0] = in.readUnsignedShort();
					c[i][1] = in.readUnsignedByte();
					c[i][2] = in.readShort();
					c[i][3] = in.readShort();
					c[i][4] = in.readUnsignedByte();
				}
				seg[f] = c;
			}
			return new Object[] { argb, w, h, seg, new Hashtable(), null };
		} catch (Throwable t) {
			return null;
		}
	}

	static int[] scaleArgb(int[] src, int sw, int sh, int dw, int dh) {
		int[] dst = new int[dw * dh];
		for (int y = 0; y < dh; y++) {
			// Each target pixel averages the source block from sy0/sx0 up to sy1/sx1, at least one
			// pixel wide and high, and clipped to the source.
			int sy0 = y * sh / dh, sy1 = Math.max(sy0 + 1, (y + 1) * sh / dh);
			for (int x = 0; x < dw; x++) {
				int sx0 = x * sw / dw, sx1 = Math.max(sx0 + 1, (x + 1) * sw / dw);
				long ta = 0, tr = 0, tg = 0, tb = 0;
				int cnt = 0;
				for (int yy = sy0; yy < sy1 && yy < sh; yy++)
					for (int xx = sx0; xx < sx1 && xx < sw; xx++) {
						int v = src[yy * sw + xx];
						long a = v >>> 24;
						// Colour channels are weighted by alpha, so transparent pixels do not
						// darken the average.
						ta += a; tr += a * ((v >> 16) & 0xff); tg += a * ((v >> 8) & 0xff); tb += a * (v & 0xff);
						cnt++;
					}
				if (ta == 0 || cnt == 0) { dst[y * dw + x] = 0; continue; }
				// Alpha is the mean raised by half and capped at 255: a block of one opaque and
				// one fully transparent pixel gives 255 * 3 / 4 = 191, with the opaque pixel's
				// colour.
				int a = (int) Math.min(255, (ta * 3) / (2 * cnt));
				dst[y * dw + x] = (a << 24) | ((int) (tr / ta) << 16) | ((int) (tg / ta) << 8) | (int) (tb / ta);
			}
		}
		return dst;
	}

	static double[] bounds(Object[] sets, int zoom) {
		// The box is computed once and kept in sets[5]; later calls return it whatever the zoom.
		if (sets[5] != null) return (double[]) sets[5];
		int[] w = (int[]) sets[1], h = (int[]) sets[2];
		int[][][] seg = (int[][][]) sets[3];
		double mnx = 1e9, mny = 1e9, mxx = -1e9, mxy = -1e9;
		for (int f = 0; f < TOTAL_FRAMES; f++) {
			for (int jj = 0; jj < seg[f].length; jj++) {
				int[] c = seg[f][jj];
				// Image sizes are divided by the zoom. Transforms 4 to 7 turn the image by 90
				// degrees, so width and height swap.
				double cw = (double) w[c[0]] / zoom, ch = (double) h[c[0]] / zoom;
				if (c[1] >= 4) { double t = cw; cw = ch; ch = t; }
				// Anchor bits follow Graphics: HCENTER (1) centres on x, RIGHT (8) ends at x,
				// otherwise x is the left edge; VCENTER (2) centres on y, BOTTOM or BASELINE
				// (0x60) end at y. A 40-pixel cell at zoom 2 with HCENTER at x 10 spans 0 to 20.
				double x0 = (c[4] & 1) != 0 ? c[2] - cw / 2.0 : ((c[4] & 8) != 0 ? c[2] - cw : (double) c[2]);
				double y0 = (c[4] & 2) != 0 ? c[3] - ch / 2.0 : ((c[4] & 0x60) != 0 ? c[3] - ch : (double) c[3]);
				mnx = Math.min(mnx, x0);
				mxx = Math.max(mxx, x0 + cw);
				mny = Math.min(mny, y0);
				mxy = Math.max(mxy, y0 + ch);
			}
		}
		// With no cells at all, a fixed box from (-20, -40) to (20, 10) is used.
		if (mnx > mxx) { mnx = -20; mxx = 20; mny = -40; mxy = 10; }
		double[] r = new double[] { mnx, mny, mxx, mxy };
		sets[5] = r;
		return r;
	}

	public static int ty(int y) {
		if (!overlayOk) return y;
		// Shift into the overlay box when the overlay layout is active.
		return y + curBoardH / 2 - 52;
	}

	static Object[] build(Object[] base, int zoom) {
		int[][] argb = (int[][]) base[0];
		int[] w = (int[]) base[1], h = (int[]) base[2];
		int[][][] seg = (int[][][]) base[3];
		// With sc at 1.0, pixel arrays reach createRGBImage unchanged and cell offsets are copied
		// as they are.
		double[] b = bounds(base, zoom);
		double minX = b[0], minY = b[1], maxX = b[2], maxY = b[3];
		Math.max(1, maxX - minX);
		Math.max(1, maxY - minY);
		double sc = 1.0;
		if (sc < 0.3) sc = 0.3;
		int n = argb.length;
		javax.microedition.lcdui.Image[] imgs = new javax.microedition.lcdui.Image[n];
		for (int i = 0; i < n; i++) {
			int[] px = argb[i];
			int iw = w[i], ih = h[i];
			if (sc < 0.999) {
				int ow = Math.max(1, (int) Math.round(iw * sc));
				int oh = Math.max(1, (int) Math.round(ih * sc));
				px = scaleArgb(px, iw, ih, ow, oh);
				iw = ow; ih = oh;
			}
			imgs[i] = javax.microedition.lcdui.Image.createRGBImage(px, iw, ih, true);
		}
		int[][][] seg2 = new int[TOTAL_FRAMES][][];
		for (int f = 0; f < TOTAL_FRAMES; f++) {
			int[][] cells = new int[seg[f].length][5];
			for (int jj = 0; jj < seg[f].length; jj++) {
				int[] c = seg[f][jj];
				cells[jj][0] = c[0];
				cells[jj][1] = c[1];
				cells[jj][2] = (int) Math.round(c[2] * sc);
				cells[jj][3] = (int) Math.round(c[3] * sc);
				cells[jj][4] = c[4];
			}
			seg2[f] = cells;
		}
		// rp is the horizontal middle of the box and e its bottom edge; bounds of -20 to 20 and a
		// bottom of 10 give rp 0 and e 10.
		int rp = (int) Math.round(((double) minX + maxX) / 2.0 * sc);
		int e = (int) Math.round(maxY * sc);
		return new Object[] { imgs, seg2, new int[] { rp, e } };
	}

	// Raw Graphics field of ScaledGraphics.
	static Field zoomField;

	public static void sv(String name, String name8, int slot) {
		// Pending frame data is stored only when at least one name is given; dropping the parsed
		// entries makes loadV reparse the new data.
		if (layerData != null && (name != null && name.length() > 0 || name8 != null && name8.length() > 0)) {
			try {
				if (name != null && name.length() > 0) {
					put(keyFor(name) + "w", layerData);
					parsedCache.remove(name);
				}
				if (name8 != null && name8.length() > 0) {
					put(keyFor(name8) + "w", layerData);
					parsedCache.remove(name8);
				}
			} catch (Throwable t) {}
			layerData = null;
		}

		for (int i = 0; i < N_LAYERS; i++) saveIds[i] = currentIds[i];

		int picked = N_LAYERS;
		// The five extra positions take finished IDs not already among the current layers, in
		// order, until full; the rest stay -1.
		for (int i = N_LAYERS; i < N_EVT; i++) saveIds[i] = -1;
		for (int f = 0; f < finishedCount && picked < N_EVT; f++) {
			boolean active = false;
			for (int j = 0; j < N_LAYERS; j++)
				if (currentIds[j] == finishedIds[f]) { active = true; break; }
			if (!active) saveIds[picked++] = finishedIds[f];
		}

		for (int i = 0; i < N_EVT; i++) {
			try {
				int id = saveIds[i];
				if (id < 0) continue;
				if (doneEvents.containsKey(new Integer(id))) continue;
				// Data for each ID comes from PlayerState.xGd and is stored only when non-empty,
				// and at most once through doneEvents.
				byte[] set = PlayerState.xGd(id);
				if (set != null && set.length > 0) {
					put("xd" + id, set);
					doneEvents.put(new Integer(id), "1");
				}
			} catch (Throwable t) {}
		}

		// Skip rewriting when the slot and IDs are unchanged since the last save.
		boolean same = (slot == lastMount);
		// Identical slot and IDs mean the stored record is already current, so nothing more is
		// written.
		for (int i = 0; i < N_EVT; i++) if (saveIds[i] != lastSaveIds[i]) { same = false; break; }
		if (same) return;
		lastMount = slot;

		// A 34-byte record: the slot as a big-endian short, then the 16 IDs as shorts; -1 is
		// stored as 0xFFFF and reads back as -1.
		byte[] packed = new byte[2 + N_EVT * 2];
		packed[0] = (byte) (slot >> 8);
		packed[1] = (byte) slot;
		for (int i = 0; i < N_EVT; i++) {
			lastSaveIds[i] = saveIds[i];
			packed[2 + i * 2] = (byte) (saveIds[i] >> 8);
			packed[3 + i * 2] = (byte) saveIds[i];
		}
		if (name != null && name.length() > 0) put(keyFor(name), packed);
		if (name8 != null && name8.length() > 0) put(keyFor(name8), packed);
	}

	static int[] finishedIds = new int[N_EVT];
	static int finishedCount;
	static int[] saveIds = new int[N_EVT];
	static int[] lastSaveIds = { -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9 };
	static int readShort(byte[] b, int off) {
		// Sign-extends, so bytes FF FF give -1 and 00 05 give 5.
		return (short) ((b[off] << 8) | (b[off + 1] & 0xff));
	}

	public static void fix(String[] fileNames, int[] validIds, Object[] store) {
		// All slot state and the wd cursor are cleared first, so a null fileNames leaves every
		// slot empty.
		position = 0;
		for (int s = 0; s < 3; s++) {
			mounts[s] = -1;
			morder[s] = s;
			slotData[s] = null;
			for (int i = 0; i < N_EVT; i++) { eids[s][i] = -1; edata[s][i] = null; }
		}
		for (int s = 0; s < 3; s++) slotVariants[s] = null;
		if (fileNames == null) return;
		int used = 0;
		for (int slot = 0; slot < 3 && slot < fileNames.length; slot++) {
			if (fileNames[slot] == null) continue;
			byte[] set = get(keyFor(fileNames[slot]));
			int layer = -1;

			// The first short holds the background layer ID.
			int bgId = -1;
			// The value is copied into validIds only when it indexes a non-null entry of store.
			if (set != null && set.length >= 4) {
				bgId = readShort(set, 0);
				if (bgId >= 0 && validIds != null && slot < validIds.length
						&& store != null && bgId < store.length && store[bgId] != null) {
					validIds[slot] = bgId;
				}
			}
			if (set != null && set.length >= 22) {
				// Offset 14 is the sixth layer ID written by sv, used here as the mount ID;
				// records shorter than 22 bytes leave the slot without a mount.
				int mountId = readShort(set, 14);
				if (mountId >= 0) layer = mountId;
			}
			if (used >= 3) continue;
			// Names that are null take no load index, so loaded slots are packed from index 0 and
			// morder records their grid column.
			morder[used] = slot;
			slotVariants[used] = loadV(fileNames[slot]);
			mounts[used] = layer;
			slotData[used] = (layer >= 0) ? get("xd" + layer) : null;
			// Restore the event IDs.
			if (set != null && set.length >= 24) {
				// The bound keeps both bytes of each ID inside the record.
				for (int i = 0; i < N_EVT && (2 + i * 2 + 1) < set.length; i++) {
					int evId = readShort(set, 2 + i * 2);
					eids[used][i] = evId;
					edata[used][i] = (evId >= 0) ? get("xd" + evId) : null;
				}
			}
			used++;
		}
	}

	// ======================== Render engine ========================

	static Hashtable resourceCache = new Hashtable();
	static Hashtable resourceMissing = new Hashtable();

	static byte[] get(String key) {
		// Hits come from resourceCache, and keys already found absent return null without touching
		// storage.
		byte[] v = (byte[]) resourceCache.get(key);
		if (v != null) return v;
		if (resourceMissing.containsKey(key)) return null;
		byte[] loaded = rawGet(key);
		if (loaded != null) resourceCache.put(key, loaded);
		else resourceMissing.put(key, key);
		return loaded;
	}

	static void put(String key, byte[] value) {
		// The cache entries are only invalidated, so the next get rereads the key from storage.
		rawPut(key, value);
		resourceCache.remove(key);
		resourceMissing.remove(key);
	}

	public static void lay(int x0, int w, int gap, int y0, int h, boolean small) {
		// When overrideLayout succeeds, its box geometry replaces all five arguments.
		int[] ov = overrideLayout();
		if (ov != null) { x0 = ov[0]; w = ov[1]; gap = ov[2]; y0 = ov[3]; h = ov[4]; }
		tick++;
		gridX = x0; gridW = w; gridGap = gap; gridY = y0; gridH = h;
		smallLayout = small;
	}

	// Selects the next slot and loads its origin, mount and event data.
	public static void wd() {
		// Outputs are cleared before the bounds check, so calls after the third slot leave oq -1,
		// od null and no variants. With gridX 10, gridW 50, gridGap 6 and column 1, ox = 10 + 56 +
		// 25 = 91.
		int slot = position++;
		oq = -1;
		od = null;
		curVariants = null;
		for (int i = 0; i < N_EVT; i++) { cellIds[i] = -1; cellData[i] = null; }
		if (slot >= 3) return;
		int s = morder[slot];
		ox = gridX + s * (gridW + gridGap) + gridW / 2;
		oy = gridY + gridH / 2 + (smallLayout ? -5 : 16);
		oq = mounts[slot];
		od = slotData[slot];
		curVariants = slotVariants[slot];
		for (int i = 0; i < N_EVT; i++) { cellIds[i] = eids[slot][i]; cellData[i] = edata[slot][i]; }
	}

	static Object[] curVariants;
	static Object[][] slotVariants = new Object[3][];

	public static void orc2(ScaledGraphics canvas, int xHf, int yHf, int bulletIdx) {
		if (curVariants != null) {
			// Slot has a recording: replay it.
			skipOn = true;
			skipTime = System.currentTimeMillis();
			replay(canvas, xHf, yHf, curVariants);
			return;
		}
		// No recording: draw the stored events directly.
		skipOn = false;
		for (int i = 0; i < N_EVT; i++) {
			try {
				int id = cellIds[i];
				// bulletIdx is skipped here and handed to PlayerState.xOrc after the loop; a
				// failure on one ID is swallowed so the others still draw.
				if (id < 0 || id == bulletIdx) continue;
				if (cellData[i] != null) PlayerState.xIn(id, cellData[i]);
				PlayerState.xMt(canvas, xHf, yHf, id);
			} catch (Throwable t) {}
		}
		PlayerState.xOrc(canvas, xHf, yHf, bulletIdx);
	}

	static Vector snapWidths = new Vector();
	static Vector snapHeights = new Vector();
	static Vector snapPixels = new Vector();
	static Hashtable snapKeys = new Hashtable();
	static int snapPixelCount;

	static boolean overlayOk;

	static Field instanceField, layoutWidthField, layoutHeightField, layoutGapField;
	static Field screenWidthField, screenCenterYField;
	static Field layoutSlotField;
	static Object overlayScreen;

	static Field findField(Class cls, String name, Class type, boolean stat) {
		// Matches the exact name, exact type and static-ness, and makes the field accessible;
		// returns null when none matches.
		Field[] fields = cls.getDeclaredFields();
		for (int fi = 0; fi < fields.length; fi++) {
			Field field = fields[fi];
			if (field.getName().equals(name) && field.getType() == type
				&& java.lang.reflect.Modifier.isStatic(field.getModifiers()) == stat) {
				field.setAccessible(true);
				return field;
			}
		}
		return null;
	}

	static boolean overlayInit, overlayFailed;

	static int[] overrideLayout() {
		// overlayOk is cleared on every call and set only after a full lookup, so ty falls back to
		// identity on failure.
		overlayOk = false;
		if (overlayFailed) return null;
		try {
			if (!overlayInit) {
				Class sc = MainMenu.class;
				Class gc = BackgroundLoader.class;
				// The singleton is the last static field of the menu's own type.
				instanceField = null;
				Field[] fields = sc.getDeclaredFields();
				for (int fi = 0; fi < fields.length; fi++) {
					// The loop does not stop at a match, so the last static field of the menu's
					// own type wins.
					if (fields[fi].getType() == sc && Modifier.isStatic(fields[fi].getModifiers())) {
						fields[fi].setAccessible(true);
						instanceField = fields[fi];
					}
				}
				layoutWidthField = findField(sc, "itemWidth", int.class, false);
				layoutHeightField = findField(sc, "itemHeight", int.class, false);
				layoutGapField = findField(sc, "itemSpacing", int.class, false);
				layoutXField = findField(sc, "startX", int.class, false);
				layoutYField = findField(sc, "startY", int.class, false);
				layoutSlotField = findField(sc, "selectedIndex", int.class, false);
				screenWidthField = findField(gc, "screenWidth", int.class, true);
				screenCenterYField = findField(gc, "centerY", int.class, true);
				if (instanceField == null || layoutWidthField == null || layoutHeightField == null
					|| layoutGapField == null || layoutXField == null || layoutYField == null
					|| layoutSlotField == null || screenWidthField == null || screenCenterYField == null) {
					// A missing field or any exception sets overlayFailed, after which every call
					// returns null without retrying.
					overlayFailed = true; return null;
				}
				overlayInit = true;
			}
			Object sc = instanceField.get(null);
			if (sc == null) return null;
			int screenW = screenWidthField.getInt(null);
			int screenCenterY = screenCenterYField.getInt(null);
			int slot = layoutSlotField.getInt(sc);
			// Out-of-range selections fall back to slot 0.
			if (slot < 0 || slot > 2) slot = 0;

			// Width is 75% of the screen, between 90 and 180; height is 90% of the width, capped
			// at 80% of twice centerY, at least 110. Screen width 240 and centerY 160 give 180 by
			// 162.
			int boxW = Math.min(screenW * 75 / 100, 180);
			if (boxW < 90) boxW = 90;
			int boxH = Math.min(boxW * 9 / 10, screenCenterY * 2 * 80 / 100);
			if (boxH < 110) boxH = 110;
			curBoardW = boxW;
			curBoardH = boxH;

			// The gap is twice the screen width, so neighbouring boxes fall off screen. Width 240,
			// box 180 and slot 1 give stride 660 and xBase -630, which puts slot 1's box at 30,
			// centred.
			int gap = screenW * 2, stride = boxW + gap;
			int xBase = (screenW - boxW) / 2 - slot * stride;
			int yTop = screenCenterY - boxH / 2;
			overlayOk = true;
			// Writes the geometry back into the menu object so its own layout matches the one
			// returned.
			layoutWidthField.setInt(sc, boxW);
			layoutHeightField.setInt(sc, boxH);
			layoutGapField.setInt(sc, gap);
			layoutXField.setInt(sc, xBase);
			layoutYField.setInt(sc, yTop);
			return new int[] { xBase, boxW, gap, yTop, boxH };
		} catch (Throwable t) {
			overlayFailed = true; return null;
		}
	}

	static Field layoutXField, layoutYField;

	// ======================== Recording state ========================

	static boolean recording;
	static int[][] curCells = new int[600][5];
	static int curCellCount;
	static int[][][] frameCells = new int[TOTAL_FRAMES][][];
	static int frameNumber;

	// ======================== Replay ========================

	static boolean replaying;

	static Object[] loadV(String fileName) {
		if (fileName == null) return null;
		Object cached = parsedCache.get(fileName);
		// "-" marks data already found missing or unparsable, so it is not retried until sv
		// removes the entry.
		if (cached != null) return (cached instanceof Object[]) ? (Object[]) cached : null;
		byte[] data = get(keyFor(fileName) + "w");
		// Data of 50 bytes or fewer counts as absent.
		Object[] sets = (data != null && data.length > 50) ? parseW(data) : null;
		parsedCache.put(fileName, sets != null ? (Object) sets : "-");
		return sets;
	}

	static void replay(ScaledGraphics g, int xHf, int yHf, Object[] base) {
		try {
			// Calling zoomFactor also fills zoomField; without that field replay draws nothing.
			int zf = zoomFactor();
			if (zoomField == null) return;
			// Built images are cached per board size, such as "180x162", inside the slot's own
			// cache.
			String key = curBoardW + "x" + curBoardH;
			Hashtable zooms = (Hashtable) base[4];
			Object[] built = (Object[]) zooms.get(key);
			if (built == null) {
				built = build(base, zf);
				zooms.put(key, built);
			}
			Graphics gr = (Graphics) zoomField.get(g);
			javax.microedition.lcdui.Image[] imgs = (javax.microedition.lcdui.Image[]) built[0];
			int[][][] seg = (int[][][]) built[1];
			int[] rc = (int[]) built[2];
			int sxHf = xHf;
			// Places the recording's bottom edge at the grid middle plus half the board minus 50;
			// gridY 0, gridH 100, board height 162 and e 10 give 50 + 81 - 50 - 10 = 71.
			int syHf = (gridY + gridH / 2)  + curBoardH / 2 - 50 - rc[1];
			int f = tick % TOTAL_FRAMES;
			int[][] cells = seg[f];
			for (int jj = 0; jj < cells.length; jj++) {
				int[] c = cells[jj];
				javax.microedition.lcdui.Image img = imgs[c[0]];
				// Draws on the raw Graphics, so positions are multiplied by the zoom factor while
				// images keep their stored size.
				gr.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
						c[1], (sxHf + c[2]) * zf, (syHf + c[3]) * zf, c[4]);
			}
		} catch (Throwable t) {}
	}
}
