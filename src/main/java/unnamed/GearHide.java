/*
 * Hides buttons 5 through 11 by giving them an off-screen coordinate of -1000 and passes other
 * buttons to BtnPos.
 */
package unnamed;

public final class GearHide {

    private static boolean small;

    private static boolean gone(int id) {
        return id == 5 || id == 6 || id == 7 || id == 8 || id == 9 || id == 10 || id == 11;
    }

    private static boolean hide(int id) {
        return id >= 5 && id <= 11;
    }

    public static int fx(int i, int base, int screenH) {
        // fy reads the flag set by the latest fx call.
        small = screenH < 300;
        if (gone(i) || small && hide(i)) {
            return -1000;
        }
        return BtnPos.fx(i, base, screenH);
    }

    public static int fy(int i, int base, int screenH) {
        if (gone(i) || small && hide(i)) {
            return -1000;
        }
        return BtnPos.fy(i, base, screenH);
    }
}
