/*
 * Every method here returns false without acting, so TabIcon, which forwards its draw, press, drag
 * and release calls here, never reports a pointer event as consumed.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Tab button: currently draws nothing and consumes no input.
public final class TabBtn {

    public static void draw(Graphics g, Canvas cv, int mw) {}

    public static boolean press(int x, int y, int pid) {
        return false;
    }

    public static boolean drag(int x, int y) {
        return false;
    }

    public static boolean release(int x, int y, int pid) {
        return false;
    }

    public static boolean closeMenu() {
        return false;
    }
}
