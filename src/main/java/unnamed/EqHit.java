/*
 * Gives equipment hit-test bounds; the narrow layout with 28-pixel slots moves top and bottom up
 * by 23 and shrinks the pitch by 2.
 */
package unnamed;

final class EqHit {
    static boolean small() {
        return !InvPos.eqWide() && BoardPainter.slotSize == 28;
    }

    static int top() { return small() ? 33 : 56; }
    static int bot() { return small() ? 163 : 186; }

    static int pitch() {
        int p = BoardPainter.slotSize;
        if (small()) p -= 2;
        return p;
    }
}
