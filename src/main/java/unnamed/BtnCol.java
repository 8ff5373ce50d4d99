/*
 * Positions a single 27-pixel MenuItem2 in a column just left of the row that BoardPainter draws,
 * following the SkDrag offsets, whenever SkDrag.large() holds. calc does the geometry for both
 * refresh, which moves the stored menu item, and gx/gy, which report a related position. When calc
 * fails, gx and gy return the ogx/ogy values set through sgx and sgy.
 */
package unnamed;

public class BtnCol {
    static final int SZ = 27;
    static final int STEP = 30;
    static final int GAP = 2;
    static final boolean LEFT = true;

    /**
     * Fallback position that gx and gy return when calc cannot place the button.
     */
    static int ogx;
    static int ogy;

    static MenuItem2 menu;
    /**
     * Set while refresh runs, so a nested call returns at once instead of recursing.
     */
    static boolean busy;

    public static void sgx(int ogx) {
        BtnCol.ogx = ogx;
    }

    public static void sgy(int ogy) {
        BtnCol.ogy = ogy;
    }

    public static void sy(MenuItem2 menu, int y) {
        // The y set here holds only until refresh, which overwrites both coordinates whenever calc
        // succeeds.
        menu.y = y;
        BtnCol.menu = menu;
        refresh();
    }

    /**
     * Fills out with the item's x and y in slots 0 and 1 and the positions that gx and gy report
     * in slots 2 and 3; false means the callers fall back to ogx/ogy.
     */
    static boolean calc(int[] out) {
        try {
            if (!SkDrag.large()) {
                return false;
            }
            if (BoardPainter.isHidden()) {
                // A hidden board moves everything off screen to -300 instead of falling back.
                out[3] = -300;
                out[2] = -300;
                out[1] = -300;
                out[0] = -300;
                return true;
            }
            int count = BoardPainter.getCount();
            int spacing = BoardPainter.getSpacing();
            if (count < 2 || spacing <= 0) {
                return false;
            }
            int baseY = BoardPainter.getBaseY();
            int left = BoardPainter.getBaseX() - 2;
            int right = left + count * spacing - 1;
            int top = baseY - 2;
            if (SkDrag.slideMode()) {
                // In slide mode the column sits 29 pixels higher.
                top = baseY - 31;
            }
            int dx = SkDrag.dx();
            int y = top + SkDrag.dy();
            // placed to the left of the board row
            int x = left + dx - 2 - 27;
            // With base x 100 and no drag, left is 98 and x is 69, leaving a 27-pixel column plus
            // a 2-pixel gap before the row; gx then reports 66 and gy reports y + 27.
            out[0] = x;
            out[1] = y;
            out[2] = x - 3;
            out[3] = y + 30 - 3;
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    static void refresh() {
        if (busy) {
            return;
        }
        busy = true;
        try {
            MenuItem2 item = menu;
            int[] pos = new int[4];
            if (item != null && calc(pos)) {
                item.x = pos[0];
                item.y = pos[1];
                item.width = 27;
                item.height = 27;
            }
        } catch (Throwable e) {
            return;
        } finally {
            busy = false;
        }
    }

    public static int gx() {
        refresh();
        int[] pos = new int[4];
        return calc(pos) ? pos[2] : ogx;
    }

    public static int gy() {
        // Unlike gx, this does not refresh the menu item first.
        int[] pos = new int[4];
        return calc(pos) ? pos[3] : ogy;
    }
}
