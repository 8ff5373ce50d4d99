/*
 * Hooks three methods of a game panel class found by reflection (draw, menu update, pointer) so
 * that, when tab mode NUM is open and large() is true, the panel appears as two side-by-side
 * halves. The left half is drawn by the normal routine, possibly shifted left, and the right half
 * by a second routine with the tab mode set to SKIP for that call. init resolves everything once,
 * and any failure makes every entry point just call the wrapped method. draw5 saves the slot
 * coordinates of both halves for ptr, and all three entry points share focus and cur. Each entry
 * point rewrites game fields for the wrapped call and restores them in finally blocks.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class Pet {

	/**
	 * Package prefix of this class, set in init and put before every simple class name given to
	 * Class.forName.
	 */
	private static String pkgName = "";
	/**
	 * init runs at most once, and a failure is permanent, so later calls go straight to the
	 * wrapped methods.
	 */
	private static boolean inited;
	private static boolean failed;

	private static Class gameClass;
	private static Class canvasClass;
	private static Class inputClass;

	private static Field tabField;
	private static Field curField;
	private static Field originX;
	private static Field originY;
	private static Field panelWidth;
	private static Field panelHeight;
	private static Field panelPad;
	private static Field xsField;
	private static Field ysField;
	private static Field baseField;
	private static Field screenWidth;
	private static Field screenHeight;
	private static Field pointerX;
	private static Field pointerY;
	private static Field keysField;
	private static Field stateField;
	private static Field centerX;
	private static Field lastField;

	private static Method drawOrig;
	private static Method drawSecond;
	private static Method updateOrig;
	private static Method pointerOrig;
	private static Method translateMethod;
	private static Method getX;
	private static Method getY;
	private static Method clipMethod;
	private static Method largeMethod;

	/**
	 * Half that owns keyboard focus: 0 is left, 1 is right; it is used as the index into cur.
	 */
	private static int focus;
	/**
	 * Leftward shift used by the last split draw; ptr applies the same shift so hit-testing
	 * matches the screen.
	 */
	private static int offL;
	/**
	 * Snapshots taken by draw5; ptr splits input only when both leftXs and rightXs are non-null.
	 */
	private static int[] leftXs;
	private static int[] leftYs;
	private static int[] rightXs;
	private static int[] rightYs;
	/**
	 * Horizontal distance from originX to the right half, as computed by the last split draw.
	 */
	private static int offX;

	/**
	 * Tab mode values: SKIP only marks the right half during a wrapped call, and every path folds
	 * it back to NUM afterwards.
	 */
	private static final int NUM = 5;
	private static final int SKIP = 6;
	/**
	 * Selected index kept separately for the left (0) and right (1) half.
	 */
	private static final int[] cur = new int[] { 0, 0 };

	/**
	 * Searches the class and then each superclass, and returns the first field with this exact
	 * name and type. It throws with the name if none matches, which makes init fail unless the
	 * lookup is one of its optional ones.
	 */
	private static Field findField(Class c, String n, Class t) throws Exception {
		Class k = c;
		while (k != null) {
			Field[] f = k.getDeclaredFields();
			for (int i = 0; i < f.length; ++i) {
				if (f[i].getName().equals(n)) {
					if (f[i].getType() == t) {
						f[i].setAccessible(true);
						return f[i];
					}
				}
			}
			k = k.getSuperclass();
		}
		throw new RuntimeException(n);
	}

	/**
	 * Parameter types must match one for one by identity, so a subtype or boxed type does not
	 * count as a match.
	 */
	private static Method findMethod(Class c, String n, Class[] param) throws Exception {
		Class k = c;
		while (k != null) {
			Method[] m = k.getDeclaredMethods();
			for (int i = 0; i < m.length; ++i) {
				if (m[i].getName().equals(n)) {
					Class[] p = m[i].getParameterTypes();
					if (p.length == param.length) {
						boolean ok = true;
						for (int j = 0; j < p.length; ++j) {
							if (p[j] != param[j]) {
								ok = false;
							}
						}
						if (ok) {
							m[i].setAccessible(true);
							return m[i];
						}
					}
				}
			}
			k = k.getSuperclass();
		}
		throw new RuntimeException(n);
	}

	private static void init() {
		if (inited || failed) {
			return;
		}
		try {
			String cn = (new Pet()).getClass().getName();
			// For example, unnamed.Pet gives unnamed.; in the default package lastIndexOf is -1,
			// so the prefix is empty.
			pkgName = cn.substring(0, cn.lastIndexOf('.') + 1);
			ClassLoader cl = (new Pet()).getClass().getClassLoader();
			// Passing false loads the classes without running their static initializers.
			gameClass = Class.forName(pkgName + "BoardPainter", false, cl);
			canvasClass = Class.forName(pkgName + "ScaledGraphics", false, cl);
			inputClass = Class.forName(pkgName + "BackgroundLoader", false, cl);
			Class tabClass = Class.forName(pkgName + "TabUI", false, cl);
			Class intClass = Integer.TYPE;
			Class intArray = (new int[0]).getClass();
			Class boolArray = (new boolean[0]).getClass();

			drawOrig = findMethod(gameClass, "drawMounts", new Class[] { canvasClass });
			updateOrig = findMethod(gameClass, "updateMenu", new Class[0]);
			pointerOrig = findMethod(gameClass, "mrPtr0", new Class[0]);
			tabField = findField(gameClass, "mode3", intClass);
			curField = findField(gameClass, "selectedIndex", intClass);
			originX = findField(gameClass, "originX", intClass);
			originY = findField(gameClass, "originY2", intClass);
			panelWidth = findField(gameClass, "panelWidth", intClass);
			panelHeight = findField(gameClass, "panelHeight", intClass);
			panelPad = findField(gameClass, "qDX", intClass);
			baseField = findField(gameClass, "gridX", intClass);
			xsField = findField(gameClass, "slotXs", intArray);
			ysField = findField(gameClass, "slotYs", intArray);
			screenWidth = findField(inputClass, "screenWidth", intClass);
			screenHeight = findField(inputClass, "screenHeight", intClass);
			pointerX = findField(inputClass, "mouseX", intClass);
			pointerY = findField(inputClass, "mouseY", intClass);
			keysField = findField(inputClass, "keyHeld", boolArray);

			drawSecond = findMethod(gameClass, "drawBijuu", new Class[] { canvasClass });
			translateMethod = findMethod(canvasClass, "translate",
					new Class[] { intClass, intClass });
			getX = findMethod(canvasClass, "getOriginX", new Class[0]);
			getY = findMethod(canvasClass, "getOriginY", new Class[0]);
			clipMethod = findMethod(canvasClass, "setClip",
					new Class[] { intClass, intClass, intClass, intClass });
			largeMethod = findMethod(tabClass, "large", new Class[0]);
			// These three lookups are optional: if one is missing, header() returns false,
			// arrowHit returns false or setLast does nothing, and init still succeeds.
			try {
				stateField = findField(gameClass, "highlightMode", intClass);
			} catch (Throwable e) {
				stateField = null;
			}
			try {
				centerX = findField(gameClass, "anchorX", intClass);
			} catch (Throwable e) {
				centerX = null;
			}
			try {
				Class skip = Class.forName(pkgName + "TabSkip", false, cl);
				lastField = skip.getDeclaredField("last");
				lastField.setAccessible(true);
			} catch (Throwable e) {
				lastField = null;
			}
			inited = true;
		} catch (Throwable e) {
			failed = true;
		}
	}

	private static boolean large() {
		try {
			// Any failure counts as false, which sends each entry point down the unsplit path.
			return ((Boolean) largeMethod.invoke(null)).booleanValue();
		} catch (Throwable e) {
			return false;
		}
	}

	private static int[] copyArray(Object o) {
		if (o == null) {
			return null;
		}
		return (int[]) ((int[]) o).clone();
	}

	/**
	 * Returns a shifted copy and leaves src untouched; for example {10, 50} with dx -30 gives
	 * {-20, 20}.
	 */
	private static int[] shiftArray(int[] src, int dx) {
		int[] a = (int[]) src.clone();
		for (int i = 0; i < a.length; ++i) {
			a[i] = a[i] + dx;
		}
		return a;
	}

	private static int getTranslateX(Object o) throws Exception {
		return ((Integer) getX.invoke(o)).intValue();
	}

	private static int getTranslateY(Object o) throws Exception {
		return ((Integer) getY.invoke(o)).intValue();
	}

	private static void setClip(Object g, int x, int y, int w, int h) throws Exception {
		clipMethod.invoke(g, new Object[] { new Integer(x), new Integer(y), new Integer(w), new Integer(h) });
	}

	private static boolean header() {
		try {
			// True only when the optional field exists and holds 0.
			return stateField != null && stateField.getInt(null) == 0;
		} catch (Throwable e) {
			return false;
		}
	}

	private static void setLast(int v) {
		try {
			if (lastField != null) {
				lastField.setInt(null, v);
			}
		} catch (Throwable e) {
		}
	}

	// True when the pointer lies on one of the two tab arrows around the centre
	private static boolean arrowHit(int x, int y, int oy) {
		try {
			if (centerX == null) {
				return false;
			}
			int ix = centerX.getInt(null);
			if (y < oy + 5 || y > oy + 40) {
				return false;
			}
			// With the centre ix at 200, the arrows cover x from 105 to 172 and from 218 to 285,
			// within y from oy+5 to oy+40.
			return (x >= ix - 95 && x <= ix - 28) || (x >= ix + 18 && x <= ix + 85);
		} catch (Throwable e) {
			return false;
		}
	}

	// Folds the right-hand tab back into the shared one and resets focus on entry
	private static void norm() throws Exception {
		// Each entry point calls this before reading the tab mode. wasOn remembers the previous
		// call, so focus and cur are reset only on the step into NUM, not on every frame.
		if (tabField.getInt(null) == SKIP) {
			tabField.setInt(null, NUM);
			focus = 1;
		}
		boolean now = tabField.getInt(null) == NUM;
		if (now && !wasOn) {
			focus = 0;
			cur[0] = 0;
			cur[1] = 0;
		}
		wasOn = now;
	}

	private static boolean wasOn;

	/**
	 * Returns the value of the first static PlayerState field of the game class, or null if there
	 * is none or anything fails.
	 */
	private static Object playerObj() {
		try {
			Class playerClass = Class.forName(pkgName + "PlayerState", false,
					gameClass.getClassLoader());
			Field[] df = gameClass.getDeclaredFields();
			for (int i = 0; i < df.length; ++i) {
				if (df[i].getType() == playerClass && Modifier.isStatic(df[i].getModifiers())) {
					df[i].setAccessible(true);
					return df[i].get(null);
				}
			}
			return null;
		} catch (Throwable e) {
			return null;
		}
	}

	private static Field vtField(Object player) {
		try {
			Field[] df = player.getClass().getDeclaredFields();
			for (int i = 0; i < df.length; ++i) {
				if (df[i].getName().equals("slots") && df[i].getType().isArray()) {
					df[i].setAccessible(true);
					return df[i];
				}
			}
			return null;
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * Draws the left half with the normal routine, then the right half with drawSecond, clipped to
	 * its strip. Any error forces the tab back to NUM.
	 */
	public static void draw5(Object self, Object g) {
		try {
			init();
			if (failed || !large()) {
				drawOrig.invoke(self, new Object[] { g });
				return;
			}

			norm();
			if (tabField.getInt(null) != NUM) {
				drawOrig.invoke(self, new Object[] { g });
				return;
			}

			int[] xs = (int[]) xsField.get(self);
			int[] ys = (int[]) ysField.get(self);
			int ox = originX.getInt(null);
			int oy = originY.getInt(null);
			int w = panelWidth.getInt(null);
			int h = panelHeight.getInt(null);
			int pad = panelPad.getInt(null);
			// Example: w 300 and pad 10 give off 135, which fits because it is at least 120. Since
			// it is under 175, dx is 40, but dx is capped at ox - pad, so ox 30 limits it to 20.
			int off = w + pad - 175;
			boolean fits = off >= 120 && xs != null && ys != null;
			int dx = 0;
			if (fits && off < 175) {
				dx = 175 - off;
				int room = ox - pad;
				if (room < 0) {
					room = 0;
				}
				if (dx > room) {
					dx = room;
				}
			}
			offL = dx;
			int base = baseField.getInt(null);
			// The left half gets its stored selection only while it has focus; otherwise -1 is
			// written.
			curField.setInt(null, focus == 0 ? cur[0] : -1);
			if (dx > 0) {
				originX.setInt(null, ox - dx);
				baseField.setInt(null, base - dx);
				xsField.set(self, shiftArray(xs, -dx));
			}
			try {
				drawOrig.invoke(self, new Object[] { g });
			} finally {
				if (dx > 0) {
					originX.setInt(null, ox);
					xsField.set(self, xs);
				}
			}
			// base is read again because the draw may have changed it, so dx is added back to the
			// new value instead of restoring the old one.
			int base2 = baseField.getInt(null);
			if (dx > 0) {
				base2 = base2 + dx;
				baseField.setInt(null, base2);
			}
			// The left snapshot holds the shifted positions that were actually drawn.
			leftXs = dx > 0 && xs != null ? shiftArray(xs, -dx) : copyArray(xs);
			leftYs = copyArray(ys);
			// Without room for a right half, the snapshots are cleared, so ptr falls back to the
			// wrapped handler.
			if (!fits) {
				rightXs = null;
				rightYs = null;
				curField.setInt(null, cur[focus]);
				return;
			}
			// Draw the second half to the right, clipped to its own area
			offX = off;
			// The clip width rx - (ox + off) reduces to w + pad - off, which is always 175.
			int rx = ox + w + pad;
			int[] shifted = shiftArray(xs, off);
			tabField.setInt(null, SKIP);
			curField.setInt(null, focus == 1 ? cur[1] : -1);
			int tx = getTranslateX(g);
			int ty = getTranslateY(g);
			// Undoes the current translation so the clip is set in absolute coordinates; the
			// translation is put back in the finally block below.
			translateMethod.invoke(g, new Object[] { new Integer(-tx), new Integer(-ty) });
			setClip(g, ox + off, oy, rx - (ox + off), h);
			originX.setInt(null, ox + off);
			baseField.setInt(null, base2 + off);
			xsField.set(self, shifted);
			Object player = null;
			Field vt = null;
			boolean patch = false;
			try {
				player = playerObj();
				if (player != null) {
					vt = vtField(player);
					// An empty 5-element array of the slot type is set only while drawSecond runs,
					// then set back to null.
					if (vt != null && vt.get(player) == null) {
						vt.set(player, Array.newInstance(vt.getType().getComponentType(), 5));
						patch = true;
					}
				}
			} catch (Throwable e) {
			}
			int pad0 = panelPad.getInt(null);
			int w0 = panelWidth.getInt(null);
			// Example: pad0 10 gives padN 58 and wN -124; both original values are restored in the
			// finally block.
			int padN = pad0 + 48;
			int wN = -2 * padN - 8;
			panelPad.setInt(null, padN);
			panelWidth.setInt(null, wN);
			try {
				drawSecond.invoke(self, new Object[] { g });
			} finally {
				panelPad.setInt(null, pad0);
				panelWidth.setInt(null, w0);
				if (patch) {
					try {
						vt.set(player, null);
					} catch (Throwable e) {
					}
				}
				originX.setInt(null, ox);
				baseField.setInt(null, base2);
				xsField.set(self, xs);
				tabField.setInt(null, NUM);
				setClip(g, 0, 0, screenWidth.getInt(null), screenHeight.getInt(null));
				translateMethod.invoke(g, new Object[] { new Integer(tx), new Integer(ty) });
			}
			rightXs = shifted;
			rightYs = copyArray(ys);
			curField.setInt(null, cur[focus]);
		} catch (Throwable e) {
			try {
				tabField.setInt(null, NUM);
			} catch (Throwable e2) {
			}
		}
	}

	/**
	 * Picks the half under the pointer, installs that half's snapshot and origin shift, and then
	 * runs the wrapped pointer handler.
	 */
	public static void ptr(Object self) {
		try {
			init();
			if (failed || !large() || leftXs == null || rightXs == null) {
				pointerOrig.invoke(self, new Object[0]);
				return;
			}

			norm();
			if (tabField.getInt(null) != NUM) {
				pointerOrig.invoke(self, new Object[0]);
				return;
			}

			int x = pointerX.getInt(null);
			int y = pointerY.getInt(null);
			int ox = originX.getInt(null);
			int oy = originY.getInt(null);
			int h = panelHeight.getInt(null);
			boolean right = x >= ox + offX && y >= oy && y <= oy + h;
			boolean arrow = arrowHit(x, y, oy);
			if (arrow) {
				right = false;
				setLast(NUM);
			}
			// The shift is offX for the right half, -offL for the left half, and 0 on an arrow.
			int dxp = arrow ? 0 : (right ? offX : -offL);

			int[] oldXs = (int[]) xsField.get(self);
			int[] oldYs = (int[]) ysField.get(self);
			int oldBase = baseField.getInt(null);
			int[] ptrXs = right ? copyArray(rightXs) : copyArray(leftXs);
			int[] ptrYs = right ? copyArray(rightYs) : copyArray(leftYs);
			xsField.set(self, ptrXs);
			ysField.set(self, ptrYs);
			tabField.setInt(null, right ? SKIP : NUM);
			curField.setInt(null, cur[right ? 1 : 0]);
			if (dxp != 0) {
				originX.setInt(null, ox + dxp);
				baseField.setInt(null, oldBase + dxp);
			}
			try {
				pointerOrig.invoke(self, new Object[0]);
			} finally {
				if (dxp != 0) {
					originX.setInt(null, ox);
					int b = baseField.getInt(null);
					// If the handler left the shifted base as it was, the old base is restored
					// exactly; otherwise its change is kept and only the shift is removed.
					if (b == oldBase + dxp) {
						baseField.setInt(null, oldBase);
					} else {
						baseField.setInt(null, b - dxp);
					}
				}
				int[] curXs = (int[]) xsField.get(self);
				int[] curYs = (int[]) ysField.get(self);
				// Identity checks tell whether the handler replaced the arrays. If not, the
				// originals go back; if it did, its new xs array is unshifted.
				if (curXs == ptrXs) {
					xsField.set(self, oldXs);
				} else if (dxp != 0) {
					xsField.set(self, shiftArray(curXs, -dxp));
				}
				if (curYs == ptrYs) {
					ysField.set(self, oldYs);
				}
				int c = curField.getInt(null);
				int tab2 = tabField.getInt(null);
				if (tab2 == SKIP) {
					tab2 = NUM;
					tabField.setInt(null, NUM);
				}
				// The selection and focus are recorded only if the tab is still NUM after folding;
				// if the handler switched tabs, nothing is stored.
				if (tab2 == NUM) {
					cur[right ? 1 : 0] = c;
					focus = right ? 1 : 0;
				}
			}
		} catch (Throwable e) {
			try {
				if (tabField.getInt(null) == SKIP) {
					tabField.setInt(null, NUM);
				}
			} catch (Throwable e2) {
			}
		}
	}

	public static void upd(Object self) {
		try {
			init();
			if (failed || !large()) {
				updateOrig.invoke(self, new Object[0]);
				return;
			}

			norm();
			if (tabField.getInt(null) != NUM) {
				updateOrig.invoke(self, new Object[0]);
				return;
			}

			// In header mode, the update runs as the left tab with the focused half's selection,
			// and the result is stored under focus.
			if (header()) {
				setLast(NUM);
				tabField.setInt(null, NUM);
				curField.setInt(null, cur[focus]);
				try {
					updateOrig.invoke(self, new Object[0]);
				} finally {
					int c = curField.getInt(null);
					int tab = tabField.getInt(null);
					if (tab == SKIP) {
						tab = NUM;
						tabField.setInt(null, NUM);
					}
					if (tab == NUM) {
						cur[focus] = c;
					}
				}
				return;
			}

			// Keys 6 and 4 move focus between the two halves
			boolean[] b = (boolean[]) keysField.get(null);
			if (b != null && b.length > 6) {
				// Focus moves right only from left selection 2 or 3 and lands on 0; it moves left
				// only from right selection 0 or 1 and lands on 2. Clearing the key stops it from
				// acting again.
				if (focus == 0 && b[6] && (cur[0] == 2 || cur[0] == 3)) {
					focus = 1;
					cur[1] = 0;
					b[6] = false;
					return;
				}
				if (focus == 1 && b[4] && (cur[1] == 0 || cur[1] == 1)) {
					focus = 0;
					cur[0] = 2;
					b[4] = false;
					return;
				}
			}

			// side is captured so the result is stored under the half that was actually updated.
			int side = focus;
			tabField.setInt(null, side == 1 ? SKIP : NUM);
			curField.setInt(null, cur[side]);
			try {
				updateOrig.invoke(self, new Object[0]);
			} finally {
				int c = curField.getInt(null);
				int tab = tabField.getInt(null);
				if (tab == SKIP) {
					tab = NUM;
					tabField.setInt(null, NUM);
				}
				if (tab == NUM) {
					cur[side] = c;
				}
			}
		} catch (Throwable e) {
			try {
				if (tabField.getInt(null) == SKIP) {
					tabField.setInt(null, NUM);
				}
			} catch (Throwable e2) {
			}
		}
	}
}
