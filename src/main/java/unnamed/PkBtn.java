/*
 * Two hooks that take a NextBtnHost and do nothing.
 */
package unnamed;

public final class PkBtn {

	public static void update(NextBtnHost p) {
	}

	public static void draw(NextBtnHost p, Object g) {
	}
}
