/*
 * Shows the player's inventory as a six-column grid beside the equipment slots by reading and
 * overwriting static fields of the screen classes through reflection. init resolves every class,
 * field and method once; if any core lookup fails, each entry point returns without doing
 * anything. uPre and uPost wrap each update: uPre handles taps, keys and scroller hits, which can
 * turn the combined view (combo) on or off, and while combo is on it sets the column count to six.
 * uPost puts the column count back and runs any deferred open. pPre and pPost wrap each paint,
 * showing the equipment tab with no cursor and restoring it afterwards, while draw paints the grid
 * by briefly swapping in its own geometry.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

/** Wide (6-col) inventory grid next to the equipment slots. */
final class Cmb {

	// Package prefix of this class, empty in the default package.
	private static String packageName() {
		// The prefix comes from this class's own name, so sibling classes resolve wherever it
		// sits; "unnamed.Cmb" gives "unnamed.", and a name with no dot gives an empty prefix
		// because lastIndexOf returns -1.
		String cn = Cmb.class.getName();
		return cn.substring(0, cn.lastIndexOf('.') + 1);
	}

	/**
	 * True while the combined view is active, with the screen's tab field at 0. Set by scroller
	 * hits and key navigation; cleared by a tab other than 0, by a state of 0, or by a tap or key
	 * that switches to equipment.
	 */
	static boolean combo;

	/**
	 * Milliseconds of the last entry into, or paint of, the combined view.
	 */
	private static long stamp;
	/**
	 * After a failed init, every entry point returns early and the lookup is never retried.
	 */
	private static boolean inited, failed;
	/**
	 * Set only by pPre when it has changed the screen fields; pPost restores only then, and draw
	 * reads it to choose which slot to highlight.
	 */
	private static boolean swapped;
	/**
	 * Screen values held by pPre for pPost to write back.
	 */
	private static int savedState, savedCursor, savedSlot;
	private static int savedCols; // cols value put back by uPost
	private static boolean colsSwapped; // uPost undoes cols only when we swapped

	/**
	 * Handles resolved by name in init; static screen fields are read and written with a null
	 * receiver.
	 */
	private static Class<?> screenCls, scrollCls, panelCls, resCls;
	private static Field tabField, stateField, cursorField, slotField, colsField,
			cellField, gridXField, gridYField, winXField, winYField, winWidthField,
			scrollField, winHeightField;

	private static Field resFlagField, resFlag2Field, resIndexField, arrField;
	private static Method updateMethod, invokeMethod, gridMethod, refreshMethod;

	private static Class<?> gridCls, slotArrCls;

	/**
	 * Largest cell size, in pixels, that draw will use.
	 */
	private static final int CAP = 40;

	private static void init() {
		if (inited || failed) return;
		try {
			String pkg = packageName();
			ClassLoader cl = Cmb.class.getClassLoader();
			screenCls = Class.forName(pkg + "BoardPainter", false, cl);
			scrollCls = Class.forName(pkg + "ListScroller", false, cl);
			panelCls = Class.forName(pkg + "PlayerState", false, cl);
			resCls = Class.forName(pkg + "ScrollHit", false, cl);
			gridCls = Class.forName(pkg + "ScaledGraphics", false, cl);
			slotArrCls = Class.forName(pkg + "Slot", false, cl);

			// The true argument means only static fields match.
			tabField = findField(screenCls, "mode3", int.class, true);
			stateField = findField(screenCls, "highlightMode", int.class, true);
			cursorField = findField(screenCls, "cursor", int.class, true);
			slotField = findField(screenCls, "selectedIndex", int.class, true);
			colsField = findField(screenCls, "gridCols", int.class, true);
			cellField = findField(screenCls, "slotSize", int.class, true);
			gridXField = findField(screenCls, "gridX", int.class, true);
			gridYField = findField(screenCls, "gridY", int.class, true);
			winXField = findField(screenCls, "originX", int.class, true);
			winYField = findField(screenCls, "originY2", int.class, true);
			winWidthField = findField(screenCls, "panelWidth", int.class, true);
			winHeightField = findField(screenCls, "panelHeight", int.class, true);
			scrollField = findField(screenCls, "scroller", scrollCls, true);

			// Instance fields, read from each result that poll returns.
			resFlagField = findField(resCls, "held", boolean.class, false);
			resIndexField = findField(resCls, "index", int.class, false);
			resFlag2Field = findField(resCls, "tapped", boolean.class, false);

			// Slot[] class, needed to match the second parameter of drawGrid.
			Class<?> arrCls = Array.newInstance(slotArrCls, 0).getClass();
			// The bag is PlayerState.cells (Cell extends Slot); the grid painter takes Slot[].
			arrField = findField(panelCls, "cells", Array.newInstance(Class.forName(pkg + "Cell", false, cl), 0).getClass(), false);

			// If no method matches, updateMethod stays null and setAccessible below throws, which
			// marks init as failed; the same holds for the other two loops.
			for (Method m : scrollCls.getDeclaredMethods())
				if (m.getName().equals("poll")
						&& m.getParameterTypes().length == 0
						&& m.getReturnType() == resCls)
					updateMethod = m;
			for (Method m : panelCls.getDeclaredMethods())
				if (m.getName().equals("getInstance")
						&& m.getParameterTypes().length == 0
						&& m.getReturnType() == panelCls
						&& Modifier.isStatic(m.getModifiers()))
					invokeMethod = m;
			for (Method m : screenCls.getDeclaredMethods()) {
				Class<?>[] ps = m.getParameterTypes();
				if (m.getName().equals("drawGrid") && ps.length == 2
						&& ps[0] == gridCls && ps[1] == arrCls)
					gridMethod = m;
			}
			refreshMethod = screenCls.getDeclaredMethod("refreshSlots");
			refreshMethod.setAccessible(true);
			updateMethod.setAccessible(true);
			invokeMethod.setAccessible(true);
			gridMethod.setAccessible(true);
			inited = true;
		} catch (Throwable t) {
			failed = true;
		}
		// Optional support, loaded only after the core lookups succeed; a failure here turns off
		// taps or keys but does not set failed.
		if (inited) {
			try {
				String pkg = packageName();
				ClassLoader cl = Cmb.class.getClassLoader();
				inputCls = Class.forName(pkg + "BackgroundLoader", false, cl);
				pressedField = findField(inputCls, "initialized", boolean.class, true);
				scrWidthField = findField(inputCls, "screenWidth", int.class, true);
				for (Method m : inputCls.getDeclaredMethods()) {
					Class<?>[] ps = m.getParameterTypes();
					if (m.getName().equals("hitTest") && ps.length == 4
							&& ps[0] == int.class && m.getReturnType() == boolean.class
							&& Modifier.isStatic(m.getModifiers())) {
						m.setAccessible(true);
						rectMethod = m;
					}
				}
				softMethod = screenCls.getDeclaredMethod("openEquip");
				softMethod.setAccessible(true);
				// If openEquip is missing, getDeclaredMethod throws and the catch leaves taps off.
				pointerOk = rectMethod != null;
			} catch (Throwable t) {
				pointerOk = false; // tap handling stays off
			}
			try {
				// static boolean[] of key states on the input class
				keysField = findField(inputCls, "keyHeld",
						Class.forName("[Z"), true);
				keysOk = keysField != null;
			} catch (Throwable t) {
				keysOk = false;
			}
		}
	}

	/**
	 * Reads a static int and returns 0 on any reflection failure, so callers see a default value
	 * instead of an exception.
	 */
	private static int readIntField(Field f) {
		try {
			return f.getInt(null);
		} catch (Throwable t) {
			return 0;
		}
	}

	private static void writeIntField(Field f, int v) {
		try {
			f.setInt(null, v);
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Gets the bag from the player singleton through getInstance; returns null when there is no
	 * player or a lookup fails.
	 */
	private static Object[] items() {
		try {
			Object panel = invokeMethod.invoke(null);
			return panel == null ? null : (Object[]) arrField.get(panel);
		} catch (Throwable t) {
			return null;
		}
	}

	private static Field pressedField; // pointer pressed flag
	private static Field scrWidthField; // screen width
	private static Method rectMethod; // static pointer-in-rect test (int, int, int, int)
	private static Method softMethod; // no-arg screen method run after switching to equipment
	private static boolean pointerOk;
	private static Class<?> inputCls;

	// Pointer hit test on the given rectangle; false when unavailable.
	private static boolean rect(int x, int y, int w, int h) {
		try {
			// The int arguments are boxed and the Boolean result unboxed; a null rectMethod throws
			// and gives false.
			return (Boolean) rectMethod.invoke(null, x, y, w, h);
		} catch (Throwable t) {
			return false;
		}
	}

	// Equipment slot under the pointer: two columns of five (even left, odd
	// right), then a row of six numbered 10..15; -1 if none.
	private static int eqSlotAt(int px, int py, int cell) {
		// Example with cell 20: CELL is 18, row r starts at py+34+18r, the left box is at px+4 and
		// the right at px+152; the bottom row sits at py+124 with boxes 20 apart. The first hit in
		// this order wins.
		final int IN = 4, BASE = 34, CELL = cell - 2;
		if (CELL < 8) return -1;
		int gy = py + BASE;
		for (int r = 0; r < 5; r++) {
			int ry = gy + r * CELL;
			if (rect(px + IN, ry, CELL + 1, CELL)) return r * 2;
			if (rect(px + 175 - CELL - IN - 1, ry, CELL + 2, CELL)) return r * 2 + 1;
		}
		for (int i = 0; i < 6; i++) {
			int ix = px + IN + i * (CELL + 2), iy = gy + 5 * CELL;
			if (rect(ix, iy, CELL + 2, CELL + 1)) return 10 + i;
		}
		return -1;
	}

	// One-shot: a press is processed once, not every frame it stays true.
	private static void consumeTap() {
		try {
			// Clears the static pressed flag.
			pressedField.setBoolean(null, false);
		} catch (Throwable ignored) {
		}
	}

	// A tap on an equipment slot switches to the equipment tab with that slot
	// selected; taps elsewhere on the equipment panel are consumed.
	private static boolean handleEquipTap(Object ph) {
		try {
			// Acts only when tap support loaded and a press is pending.
			if (!pointerOk || !pressedField.getBoolean(null)) return false;
			if (BoardPainter.zzPDown) return false;
			int tab = readIntField(tabField);
			// The two layouts that show the equipment panel: tab 0 in the combined view, and tab 4
			// outside it.
			boolean noDrawer = combo && tab == 0;
			boolean paper = !combo && tab == 4;
			if (!noDrawer && !paper) return false;

			// Both the window and the screen must be at least 300 wide, the same test keyNav uses.
			if (readIntField(winWidthField) < 300 || scrWidthField.getInt(null) < 300)
				return false;
			int px = readIntField(winXField), py = readIntField(winYField);
			int cell = readIntField(cellField);
			int slot = eqSlotAt(px, py, cell);
			if (slot < 0) {
				// Consume taps over the rest of the panel so they don't fall through.
				boolean doll = rect(px + 4, py + 56, cell, 130)
						|| rect(px + 175 - 30, py + 56, cell, 130)
						|| rect(px + 4, py + 186, 167, cell)
						|| (noDrawer && rect(px + 18, py + 32, cell * 5, cell));
				if (doll) {
					consumeTap();
					return true;
				}
				return false;
			}
			// Closes any open info popup before the tab changes.
			if (BoardPainter.zzInfo) BoardPainter.zzDismiss();
			combo = false;
			writeIntField(tabField, 4);
			writeIntField(slotField, slot);
			writeIntField(stateField, 1);
			// The tap is cleared before openEquip runs, so the same press is not handled again on
			// a later frame.
			consumeTap();
			softMethod.invoke(ph);
			return true;
		} catch (Throwable t) {
			return false;
		}
	}

	private static boolean pendOpen; // deferred open, run in uPost
	private static Field keysField;
	private static boolean keysOk;

	/**
	 * Returns the index of the non-null entry nearest to the first cell of row want, clamped to
	 * the last index; ties go to the lower index because the test is strict. Example: n=20, want 4
	 * gives focus 24, clamped to 19; if inv[19] is null and inv[18] is not, the result is 18.
	 * Returns -1 when the bag is empty or all null.
	 */
	private static int pickInv(Object[] inv, int want) {
		int n = inv.length;
		if (n <= 0) return -1;
		int focus = want * 6;
		if (focus > n - 1) focus = n - 1;
		int best = -1, bd = Integer.MAX_VALUE;
		for (int i = 0; i < n; i++) {
			if (inv[i] == null) continue;
			int d = i - focus;
			if (d < 0) d = -d;
			if (d < bd) { bd = d; best = i; }
		}
		return best;
	}

	private static boolean keyNav(Object ph) {
		try {
			if (!keysOk || softMethod == null || scrWidthField == null)
				return false;
			if (BoardPainter.zzPDown) return false;
			boolean[] kp = (boolean[]) keysField.get(null);
			if (kp == null || kp.length < 9) return false;
			// Key slots 6 and 4. The handled key's flag is cleared below so it does not fire again
			// next frame.
			boolean wasE = kp[6], wasQ = kp[4];
			if (!wasE && !wasQ) return false;
			if (readIntField(stateField) != 1) return false;
			if (readIntField(winWidthField) < 300 || scrWidthField.getInt(null) < 300)
				return false;
			int tab = readIntField(tabField), slot = readIntField(slotField);
			boolean open = BoardPainter.zzInfo;
			if (!combo) {
				if (!wasE || tab != 4 || !InvPos.eqWide())
					return false;
				int want;
				// From the right equipment column (odd slots 1 to 9) or slot 15 into an inventory
				// row; for example slot 7 gives row 3, with focus 18.
				if (slot >= 0 && slot < 10 && (slot & 1) == 1) want = slot >> 1;
				else if (slot == 15) want = 5;
				else return false;
				Object[] inv = items();
				if (inv == null) return false;
				int pick = pickInv(inv, want);
				if (pick < 0) return false;
				kp[6] = false;
				if (open) BoardPainter.zzDismiss();
				writeIntField(slotField, pick);
				writeIntField(tabField, 0);
				writeIntField(stateField, 1);
				combo = true;
				stamp = System.currentTimeMillis();
				// The column count is set to six before refreshSlots, so the refresh sees the
				// six-column layout; uPost writes savedCols back.
				savedCols = readIntField(colsField);
				writeIntField(colsField, 6);
				colsSwapped = true;
				refreshMethod.invoke(ph);
				// If a popup was open, uPost opens it again for the new selection.
				pendOpen = open;
				return true;
			}
			// In the combined view, key 4 on the first column of a row returns to equipment, the
			// reverse of the mapping above: rows 0 to 4 go to slot eq*2+1, and later rows go to
			// 15. For example slot 12 gives row 2 and dest 5, and slot 30 gives row 5 and dest 15.
			if (!wasQ || tab != 0 || slot < 0 || slot % 6 != 0) return false;
			int eq = slot / 6;
			int dest = eq <= 4 ? eq * 2 + 1 : 15;
			kp[4] = false;
			if (open) BoardPainter.zzDismiss();
			combo = false;
			writeIntField(tabField, 4);
			writeIntField(slotField, dest);
			writeIntField(stateField, 1);
			softMethod.invoke(ph);
			pendOpen = open;
			return true;
		} catch (Throwable t) {
			return false;
		}
	}

	/** Before the update: handles input and swaps in six columns for the combined view. */
	static void uPre(Object ph) {
		try {
			// Taps are checked before keys, and each handled event returns at once, so at most one
			// input is handled per call.
			init();
			if (failed) return;
			if (handleEquipTap(ph)) return;
			if (keyNav(ph)) return;
			// Any tab other than inventory ends the combined view.
			if (readIntField(tabField) != 0) combo = false;
			int e2c = 6;
			if (combo && stamp != 0 && System.currentTimeMillis() - stamp > Long.MAX_VALUE) combo = false;
			// State dropped back to 0: leave the combined view on the equipment tab.
			if (combo && readIntField(stateField) == 0) {
				combo = false;
				writeIntField(tabField, 4);
			}
			// In the combined view the update runs with six columns; uPost restores the saved
			// count.
			if (combo) {
				savedCols = readIntField(colsField);
				writeIntField(colsField, e2c);
				colsSwapped = true;
				return;
			}
			if (!InvPos.eqWide()) return;
			Object scr = scrollField.get(null);
			if (scr == null) return;
			Object res = updateMethod.invoke(scr);
			if (res == null) return;
			// Either a held or a tapped scroller hit on a valid inventory index enters the
			// combined view.
			if (resFlagField.getBoolean(res) || resFlag2Field.getBoolean(res)) {
				int idx = resIndexField.getInt(res);
				Object[] inv = items();
				if (inv != null && idx >= 0 && idx < inv.length) {
					writeIntField(slotField, idx);
					writeIntField(tabField, 0);
					writeIntField(stateField, 1);
					combo = true;
					stamp = System.currentTimeMillis();
					savedCols = readIntField(colsField);
					writeIntField(colsField, e2c);
					colsSwapped = true;
					refreshMethod.invoke(ph);
					pendOpen = true; // opened in uPost
				}
			}
		} catch (Throwable ignored) {
		}
	}

	/** After the update: undoes the cols swap, then runs a deferred open. */
	static void uPost() {
		try {
			// Restores only when this frame swapped, so a savedCols value from an earlier frame is
			// never written.
			if (colsSwapped) {
				writeIntField(colsField, savedCols);
				colsSwapped = false;
			}
		} catch (Throwable ignored) {
		}
		if (pendOpen) {
			pendOpen = false;
			try {
				// The open runs after the column count is restored, and only when no popup is
				// showing.
				if (!BoardPainter.zzInfo) BoardPainter.zzOpenNow();
			} catch (Throwable ignored) {
			}
		}
	}

	/** Before the paint: shows the equipment tab with no cursor or selected slot,
	 *  undone by pPost() once it returns. */
	static void pPre(Object ph) {
		// Reset first, so pPost does nothing if this call returns early or throws.
		swapped = false;
		try {
			init();
			if (failed) return;
			if (combo && readIntField(tabField) == 0) {
				stamp = System.currentTimeMillis();
				writeIntField(tabField, 4);
				// Without the wide layout the tab goes back to 0 and nothing is saved.
				if (!InvPos.eqWide()) { writeIntField(tabField, 0); return; }
				savedState = readIntField(stateField);
				savedCursor = readIntField(cursorField);
				savedSlot = readIntField(slotField);
				// A value of -1 hides the cursor and the selected slot while the equipment tab
				// paints.
				writeIntField(cursorField, -1);
				writeIntField(slotField, -1);
				swapped = true;
			}
		} catch (Throwable ignored) {
		}
	}

	static void pPost() {
		if (!swapped) return;
		swapped = false;
		try {
			// The tab is set back to 0 because pPre swaps only when it found tab 0.
			writeIntField(tabField, 0);
			writeIntField(stateField, savedState);
			writeIntField(cursorField, savedCursor);
			writeIntField(slotField, savedSlot);
		} catch (Throwable ignored) {
		}
	}

	private static Method formatMethod;

	private static String formatText(String value) throws Exception {
		// formatMethod is looked up lazily by money and must be set before this call.
		return (String) formatMethod.invoke(null, value);
	}

	/**
	 * Draws gold, level and experience along bottom-12, formatting each number with the static
	 * TextUtil.format, which is found on first use and kept afterwards. The exp field is looked up
	 * again on every call, and any failure skips the whole line.
	 */
	private static void money(Object g, int px, int pw, int bottom) {
		try {
			ScaledGraphics g2 = (ScaledGraphics) g;
			PlayerState pc = (PlayerState) invokeMethod.invoke(null);
			if (pc == null) return;
			if (formatMethod == null) {
				for (Method m : TextUtil.class.getDeclaredMethods()) {
					Class<?>[] pt = m.getParameterTypes();
					if (m.getName().equals("format") && pt.length == 1
							&& pt[0] == Class.forName("java.lang.String")
							&& m.getReturnType() == Class.forName("java.lang.String")
							&& Modifier.isStatic(m.getModifiers())) {
						m.setAccessible(true);
						formatMethod = m;
						break;
					}
				}
			}
			if (formatMethod == null) return;
			String s1 = LocaleStrings.goldBar + ": "
					+ formatText(String.valueOf(readIntByName(pc, "luong")));
			String s2 = LocaleStrings.levelLabel + ": "
					+ formatText(String.valueOf(readIntByName(pc, "level")));
			String s3 = LocaleStrings.experience + ": "
					+ formatText(String.valueOf(findField(panelCls, "exp", long.class, false).getLong(pc)));
			// Bottom row: left-, right- and center-aligned.
			Renderers.TextDrawer.drawText(g2, (String) s1,
					px + 6, bottom - 12, 0);
			Renderers.TextDrawer.drawText(g2, s2,
					px + pw - 6, bottom - 12, 1);
			Renderers.LabelDrawer.drawLabel(g2, (String) s3, px + pw / 2, bottom - 12, 2);
		} catch (Throwable ignored) {
		}
	}

	/** Draws the inventory as a six-column grid right of the equipment slots,
	 * with the value line along the bottom, reusing the screen's grid painter
	 * with its geometry fields swapped in and restored afterwards.
	 */
	static void draw(Object ph, Object g) {
		try {
			init();
			if (failed || !InvPos.eqWide()) return;
			int px = readIntField(winXField), py = readIntField(winYField);
			int pw = readIntField(winWidthField);
			// The grid starts 183 px right of the window origin and 34 px down, beside the
			// equipment slots.
			int ox = px + 183, oy = py + 34;
			// Example: px 0 and pw 480 give (480-6-183)/6 = 48, which is capped to 40.
			int cell = (px + pw - 6 - ox) / 6;
			if (cell > CAP) cell = CAP;
			// Bottom edge: just above the menu bar when it sits low enough,
			// otherwise the panel's own bottom.
			int winHeight = readIntField(winHeightField);
			int fyBar = MnuBar.fy;
			// The menu bar counts as the bottom edge only when it lies more than 60 px below the
			// grid top.
			int beltEdge = fyBar > oy + 60 ? fyBar - 3 : py + winHeight - 4;
			// Subtracting 36 leaves room for the text line under six rows of cells; below 12 px
			// the grid is not drawn.
			int maxCell = (beltEdge - oy - 36) / 6;
			if (cell > maxCell) cell = maxCell;
			if (cell < 12) return;

			Object[] inv = items();
			if (inv == null) return;
			// Rounds the length up to full rows: n=20 gives pad 24, and the extra cells stay null.
			int n = inv.length, pad = (n + 5) / 6 * 6;
			// A Slot[] is needed because drawGrid's parameter has that type.
			Object[] arr = (Object[]) Array.newInstance(slotArrCls, pad); // padded to full rows
			System.arraycopy(inv, 0, arr, 0, n);

			int c2 = readIntField(colsField), c3 = readIntField(cellField);
			int g2 = readIntField(gridXField), g3 = readIntField(gridYField);

			money(g, px, pw, beltEdge);

			int slot = readIntField(slotField);
			// During a swapped paint the grid highlights the slot pPre saved; otherwise nothing is
			// highlighted.
			writeIntField(slotField, swapped && combo ? savedSlot : -1);
			writeIntField(colsField, 6);
			writeIntField(cellField, cell);
			writeIntField(gridXField, ox);
			writeIntField(gridYField, oy);
			((ScaledGraphics) g).setColor(0x1919);
			((ScaledGraphics) g).fillRectScaled(ox - 1, oy - 1, 6 * cell + 3, 6 * cell + 3);
			try {
				gridMethod.invoke(ph, g, arr);
			} finally {
				writeIntField(slotField, slot);
				writeIntField(colsField, c2);
				writeIntField(cellField, c3);
				writeIntField(gridXField, g2);
				writeIntField(gridYField, g3);
			}
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Caches int fields of the player class by name for readIntByName.
	 */
	private static Hashtable fieldCache;

	private static int readIntByName(Object pc, String name) throws Exception {
		if (fieldCache == null) fieldCache = new Hashtable();
		Field f = (Field) fieldCache.get(name);
		if (f == null) {
			// findField throws when the name is absent, so no null is ever cached.
			f = findField(panelCls, name, int.class, false);
			fieldCache.put(name, f);
		}
		return f.getInt(pc);
	}

	/**
	 * Walks the class and its superclasses for a field with an exact name and type; d picks static
	 * (true) or instance (false). It throws when none matches, which init relies on to mark itself
	 * failed.
	 */
	private static Field findField(Class<?> c, String n, Class<?> t, boolean d) {
		for (Class<?> k = c; k != null; k = k.getSuperclass())
			for (Field f : k.getDeclaredFields())
				if (f.getName().equals(n) && f.getType() == t
						&& Modifier.isStatic(f.getModifiers()) == d) {
					f.setAccessible(true);
					return f;
				}
		throw new RuntimeException("nofield " + n);
	}
}
