package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Main-menu items as 57px buttons in bottom-anchored rows, with their
 * own hit-testing and drawing.
 */
public final class MenuBtn {

    static final int BH = 15, GAP = 2, GAPV = 2, ROW = 17;
    // item hit-boxes written by relayout
    static int[] ix = new int[0], iy = new int[0], iw = new int[0];
    static int n = 0;

    public static void init(MenuScreen s, Vector items) {
        // relayout overwrites both fields.
        s.height = 1000;
        s.width = 60;
    }

    public static void relayout(MenuScreen s, Vector items) {
        n = items.size();
        // The arrays only grow. Entries past n are stale and every loop stops at n.
        if (ix.length < n) { ix = new int[n]; iy = new int[n]; iw = new int[n]; }
        int w = BackgroundLoader.screenWidth;
        int h = BackgroundLoader.screenHeight;
        // With 57px items and 3px gaps, one row holds up to 546 items before wrapping.
        int maxRow = 32767;           // widest a row may grow before wrapping
        for (int k = 0; k < n; k++) {
            MenuItem2 item = (MenuItem2) items.elementAt(k);
            iw[k] = 57;
        }

        // split the items into rows, 3px apart
        int rows = 0;
        int widest = 0;
        int[] rowStart = new int[n + 1];
        int[] rowWidth = new int[n + 1];
        int end;
        for (int start = 0; start < n; start = end) {
            end = start;
            int rw = 0;
            for (; end < n; end++) {
                int step = iw[end] + (end > start ? 3 : 0);
                // The first item of a row is always taken, even if wider than maxRow, so the outer
                // loop always advances.
                if (end > start && rw + step > maxRow) break;
                rw += step;
            }
            rowStart[rows] = start;
            rowWidth[rows] = rw;
            if (rw > widest) widest = rw;
            rows++;
        }
        // The sentinel lets the layout loop read rowStart[r + 1] for the last row.
        rowStart[rows] = n;

        // rows sit at the bottom of the screen, 60px apart
        int totalH = rows * 57 + (rows > 1 ? (rows - 1) * 3 : 0);
        int top = h - totalH - 6;
        // When the rows are taller than the screen, the top row is clamped to y=2.
        if (top < 2) top = 2;
        for (int r = 0; r < rows; r++) {
            int x = MenuFix.startX(w, rowWidth[r]);
            int y = top + r * 60;
            for (int k = rowStart[r]; k < rowStart[r + 1]; k++) {
                ix[k] = x;
                iy[k] = y;
                x += iw[k] + 3;
            }
        }
        s.x = 0;
        s.y = top - 2;
        s.animatedY = top - 2;
        // Content starts 2px above the first row and ends 2px below the last row.
        s.contentHeight = totalH + 4;
        // The menu's touch area (x, y, width, contentHeight) spans the screen width, so a tap on
        // any button lands inside it.
        s.height = 60;
        s.width = w;
    }

    /** Index of the item under the pointer, or -1. */
    public static int hit() {
        // Hit-boxes are in unscrolled coordinates, so the pointer is shifted by the shown scroll
        // offset (scrollTarget). Each box gets 1px of slack on every side.
        int px = BackgroundLoader.mouseX + MenuScreen.scrollTarget;
        int py = BackgroundLoader.mouseY;
        for (int k = 0; k < n; k++) {
            if (px >= ix[k] - 1 && px < ix[k] + iw[k] + 1 && py >= iy[k] - 1
                    && py < iy[k] + 57 + 1) {
                return k;
            }
        }
        return -1;
    }

    // Stretches a horizontal strip of img to width w: fixed end caps, tiled middle.
    private static void band(ScaledGraphics g, Image img, int srcW, int cap, int srcY, int srcH, int x,
            int w, int y) {
        g.drawRegion(img, 0, srcY, cap, srcH, 0, x, y, 20);
        g.drawRegion(img, srcW - cap, srcY, cap, srcH, 0, x + w - cap, y, 20);
        int mid = w - 2 * cap;
        int tile = srcW - 2 * cap;
        int step;
        // The middle is filled in tile-wide pieces, with the last piece cut to what remains. If w
        // < 2*cap, nothing is tiled.
        for (int off = 0; off < mid; off += step) {
            step = mid - off;
            if (step > tile) step = tile;
            g.drawRegion(img, cap, srcY, step, srcH, 0, x + cap + off, y, 20);
        }
    }

    private static void button(ScaledGraphics g, Image img, int x, int y, int w, int h) {
        g.drawImage(img, x, y, 20);
    }

    public static void drawMenu(MenuScreen s, Vector items, int sel, Image normal, Image selected,
            ScaledGraphics g) {
        int ox = g.getOriginX(), oy = g.getOriginY();
        try {
            // Drops any translation, because ix and iy are absolute screen positions; the caller's
            // is restored afterwards.
            g.translate(-g.getOriginX(), -g.getOriginY());
            int count = items.size();
            // Only items placed by the last relayout have boxes.
            if (count > n) count = n;
            for (int k = 0; k < count; k++) {
                button(g, k == sel ? selected : normal,
                        ix[k] - MenuScreen.scrollTarget, iy[k], iw[k], 20);
                String label = ((MenuItem2) items.elementAt(k)).label;
                if (label != null) {
                    MenuLbl.draw(Renderers.menuFont, g, label,
                            ix[k] - MenuScreen.scrollTarget + 28, iy[k] + 22, 2);
                }
            }
        } catch (Exception e) {
        } finally {
            g.translate(ox - g.getOriginX(), oy - g.getOriginY());
        }
    }
}
