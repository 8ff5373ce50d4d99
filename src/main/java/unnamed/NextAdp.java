package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Exposes game state and drawing calls to a {@link NextBtnHost} user.
 */
public final class NextAdp implements NextBtnHost {

    public static NextBtnHost I = new NextAdp();

    public int[] pad() {
        // Returns a new array on each call, in the fixed order panelX, counter, tickCount, itemY.
        return new int[] { BoardPainter.panelX, BoardPainter.counter, BoardPainter.tickCount, BoardPainter.itemY };
    }

    public Object btn() {
        return BoardPainter.barImage;
    }

    public Object arrow() {
        return BoardPainter.iconNormal;
    }

    public int px() {
        return BackgroundLoader.mouseX;
    }

    public int py() {
        return BackgroundLoader.mouseY;
    }

    public boolean down() {
        return BackgroundLoader.connected;
    }

    public boolean rel() {
        return BackgroundLoader.initialized;
    }

    public int mapW() {
        return BoardPainter.mapWidth;
    }

    /**
     * g and img must be a ScaledGraphics and an Image, or the casts throw.
     */
    public void img(Object g, Object img, int dx, int dy, int anchor) {
        ((ScaledGraphics) g).drawImage((Image) img, dx, dy, anchor);
    }

    public void reg(Object g, Object img, int rw, int rh, int rx, int ry, int tx, int ty) {
        ((ScaledGraphics) g).drawRegion((Image) img, 0, 0, rw, rh, rx, ry, tx, ty);
    }

    /**
     * Clears both input flags, so down() and rel() return false until something sets them again.
     */
    public void eat() {
        BackgroundLoader.connected = false;
        BackgroundLoader.initialized = false;
    }

    public int wpCount() {
        return GameState2.allPiles.size();
    }

    public int wpX(int i) {
        Rect r = (Rect) GameState2.allPiles.elementAt(i);
        // Returns the midpoint of the pile rectangle with integer division, so left 10 and right
        // 15 give 12.
        return (r.left + r.right) / 2;
    }

    public int wpY(int i) {
        Rect r = (Rect) GameState2.allPiles.elementAt(i);
        return (r.top + r.bottom) / 2;
    }

    public boolean tp(int x, int y) {
        return PlayerState.pickEntry(x, y);
    }
}
