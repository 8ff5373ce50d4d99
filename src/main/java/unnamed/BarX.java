package unnamed;

import java.lang.reflect.Field;

/** Xếp vị trí các nút tab của MnuBar (mảng bx/by/bw lấy qua reflection). */
final class BarX {
    /**
     * These hold MnuBar's own arrays, so writes here move MnuBar's buttons directly.
     */
    private static int[] barX, barY, barW;      // mảng bx/by/bw của MnuBar
    private static void init() {
        if (barX != null) return;
        // On failure, all three names share one 7-slot array, so layout writes land there and
        // MnuBar is untouched.
        try {
            Field fx = MnuBar.class.getDeclaredField("barX"); fx.setAccessible(true); barX = (int[]) fx.get(null);
            Field fy = MnuBar.class.getDeclaredField("barY"); fy.setAccessible(true); barY = (int[]) fy.get(null);
            Field fw = MnuBar.class.getDeclaredField("barW"); fw.setAccessible(true); barW = (int[]) fw.get(null);
        } catch (Throwable t) { barW = barY = barX = new int[7]; }  // lỗi thì dùng mảng giả
    }

    // Trả 5 = cả 4 tab vừa một hàng; 3 hoặc 4 = tab bắt đầu hàng thứ hai,
    // chọn cách cho hàng rộng nhất hẹp nhất.
    static int plan(int tw, int[] w) {              // tab 1..4
        int row = 0;
        for (int k = 1; k < 5; k++) row += w[k];
        if (row + 8 <= tw) return 5;                // 8 = 4 khe 2px
        int bk = 4, bb = Integer.MAX_VALUE;
        // Ties keep k = 3, since only a strictly narrower row replaces the choice.
        for (int k = 3; k <= 4; k++) { int wd = widest(w, k); if (wd < bb) { bb = wd; bk = k; } }
        return bk;
    }
    static int widest(int[] w, int k) {             // bề rộng hàng rộng nhất nếu hàng 2 bắt đầu từ tab k
        int r1 = 0, r2 = 0;
        for (int j = 1; j < k; j++) r1 += w[j];
        for (int j = k; j < 5; j++) r2 += w[j];
        // Row 1 has k - 2 gaps of 2 px and row 2 has 4 - k; for k = 3, each row has one gap.
        r1 += (k - 2) * 2; r2 += (4 - k) * 2;
        return r1 > r2 ? r1 : r2;
    }
    static void fillRow(int k0, int k1, int bx, int by, int tw, int[] w) {
        init();
        // Tab 0 is never placed in a row; it is moved off screen below.
        if (k0 < 1) k0 = 1;
        int n = k1 - k0;
        if (n < 1) return;
        int base = (n - 1) * 2, cw = 0;
        for (int k = k0; k < k1; k++) cw += w[k];
        base += cw;
        int ext = tw - base;
        if (ext < 0) ext = 0;
        // For example, ext 7 spread over n = 3 gives q = 2 and rm = 1, so the widths grow by 3, 2
        // and 2.
        int q = ext / n, rm = ext - q * n, bkx = bx;
        for (int k = k0; k < k1; k++) {             // chia phần dư đều cho các nút trong hàng
            int bww = w[k] + q + (k - k0 < rm ? 1 : 0);
            barX[k] = bkx; barY[k] = by; barW[k] = bww;
            bkx += bww + 2;
        }
        barX[0] = -1000; barY[0] = -1000; barW[0] = 0;  // nút 0 giấu ngoài màn
    }
}
