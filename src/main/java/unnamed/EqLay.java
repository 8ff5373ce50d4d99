/*
 * Maps 16 equipment slots onto rows of 6, 5 and 5 centred in a 175-pixel pane, and onto an older
 * two-column layout with a row beneath it. begin stores marker coordinates in public statics for
 * callers to read, and nav moves a selection between slots.
 */
package unnamed;

public final class EqLay {
    private EqLay() {}

    public static boolean active() {
        try {
            return InvPos.on();
        } catch (Throwable t) {
            return false;
        }
    }

    static final boolean MOVE_SLOTS = false;

    static final int PANE = 175;
    /**
     * Row lengths and each row's first slot index; together they cover slots 0 to 15 with no gaps.
     */
    private static final int[] LEN = { 6, 5, 5 };
    private static final int[] START = { 0, 6, 11 };

    static int rowOf(int slot) {
        return slot < 6 ? 0 : (slot < 11 ? 1 : 2);
    }

    /**
     * Centres the slot's row in PANE, plus one pixel; slot 7 with ps=30 is row 1, col 1, offset
     * (175-150)/2+1=13, giving pedX+43.
     */
    static int newX(int slot, int pedX, int ps) {
        int r = rowOf(slot);
        int col = slot - START[r];
        int rowW = LEN[r] * ps;
        int off = (PANE - rowW) / 2 + 1;
        return pedX + off + col * ps;
    }

    /**
     * Row 2 sits at the bottom of a five-row body of ps-2 pixels, and each row above it is ps
     * higher; with ps=30, slot 0 lands at pedY+36+140-60=pedY+116.
     */
    static int newY(int slot, int pedY, int ps) {
        int bodyH = 5 * (ps - 2);
        int base = 2 - rowOf(slot);
        int off = 36;
        return pedY + off + bodyH - base * ps;
    }

    /**
     * In the old layout slots 0-9 alternate between the left column (even) and the right edge
     * (odd), and slots from 10 run left to right below them.
     */
    static int oldX(int slot, int pedX, int rightX, int rowH) {
        int ps = rowH - 2;
        if (slot < 10) {
            if ((slot & 1) == 0) return pedX + 5;
            return pedX + rightX - ps - 4;
        }
        return pedX + 5 + (slot - 10) * (ps + 2);
    }

    static int oldY(int slot, int pedY, int rowH) {
        int ps = rowH - 2;
        if (slot < 10) {
            return pedY + 36 + (slot >> 1) * ps;
        }
        return pedY + 36 + 5 * ps;
    }

    public static int dx;
    public static int dy;
    public static int lx;
    public static int ly1;
    public static int ly2;

    /**
     * dx and dy are zeroed first, so a bad slot leaves no offset; otherwise the marker line is
     * centred on the slot's old position.
     */
    public static void begin(int slot, int pedX, int pedY, int rightX, int rowH) {
        dx = 0;
        dy = 0;
        try {
            if (slot < 0 || slot > 15) return;
            dy = -2;
            int cx = oldX(slot, pedX, rightX, rowH) + (rowH - 2) / 2;
            lx = cx;
            ly1 = oldY(slot, pedY, rowH) + 2;
            ly2 = oldY(slot, pedY, rowH) + 12;
        } catch (Throwable t) {
            dx = 0;
            dy = 0;
        }
    }

    public static int hx(int slot, int pedX, int ps) {
        return newX(slot, pedX, ps) - 1;
    }
    public static int hy(int slot, int pedY, int ps) {
        return newY(slot, pedY, ps) - 1;
    }

    public static void setInfo(int bubbleX, int bubbleY, int charX) {
        try {
            InvPos.gx = bubbleX + 33;
            InvPos.gw = 108;
            InvPos.gy = bubbleY + 33;
            InvPos.gh = 40;
        } catch (Throwable t) {}
    }

    public static int charX(int origRight, int bubbleX) {
        try {
            if (!InvPos.ov) return origRight;
        } catch (Throwable t) {
            return origRight;
        }
        return bubbleX + 87;
    }

    /**
     * Five rows of ps-2 pixels plus 38 pixels of spacing; ps=30 gives 178.
     */
    public static int pedH(int origH, int ps) {
        return 5 * (ps - 2) + 38;
    }

    /**
     * Out-of-range slots start at 0. Up from row 0 returns -1, and down wraps row 2 to row 0. The
     * column is clamped to the target row's length, so slot 5 down goes to 10. Left and right wrap
     * between 0 and 15.
     */
    public static int nav(int slot, boolean up, boolean down, boolean left, boolean right) {
        if (slot < 0 || slot > 15) slot = 0;
        int r = rowOf(slot);
        int col = slot - START[r];
        if (up) {
            if (r == 0) return -1;
            r--;
            if (col > LEN[r] - 1) col = LEN[r] - 1;
            return START[r] + col;
        }
        if (down) {
            r = (r + 1) % 3;
            if (col > LEN[r] - 1) col = LEN[r] - 1;
            return START[r] + col;
        }
        if (left) return slot == 0 ? 15 : slot - 1;
        if (right) return slot == 15 ? 0 : slot + 1;
        return slot;
    }

    public static String l1(String field) {
        if (field == null) return "";
        int c = field.indexOf(',');
        return c < 0 ? field : field.substring(0, c);
    }

    public static String l2(String field) {
        if (field == null) return "";
        int c = field.indexOf(',');
        return c < 0 ? "" : field.substring(c + 1);
    }

    public static boolean has2(String field) {
        return field != null && field.indexOf(',') >= 0;
    }
}
