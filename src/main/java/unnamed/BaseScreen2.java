/*
 * Abstract screen contract: subclasses draw onto a MIDP Graphics in paint, advance their own state
 * in update, and handle key and pointer press, drag and release events.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen2 {
    protected abstract void paint(Graphics g);

    protected abstract void update();

    protected abstract void onKeyPressed(int keyCode);

    protected abstract void onKeyReleased(int keyCode);

    protected abstract void onPointerPressed(int x, int y);

    protected abstract void onPointerDragged(int x, int y);

    protected abstract void onPointerReleased(int x, int y);
}
