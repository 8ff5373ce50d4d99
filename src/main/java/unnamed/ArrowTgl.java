package unnamed;

/**
 * Núm bật/tắt hình mũi tên, kích thước cố định 10×20 (W×H).
 * left = true: cạnh thẳng nằm bên phải, mũi nhọn quay sang trái.
 */
public final class ArrowTgl {
    static final int W = 10, H = 20;

    public static void draw(ScaledGraphics g, int gx, int gy, boolean left) {
        for (int y = 0; y < H; y++) {
            // d is the distance from the vertical centre in half-rows: y = 0 and y = 19 give 19,
            // and y = 9 and y = 10 give 1.
            int d = y * 2 - 19; if (d < 0) d = -d;
            int band = d / 2, rw;
            if (band <= 3) rw = 10;                            // các hàng giữa: đủ rộng
            else           rw = 10 - ((band - 3) * 7 / 6);     // thu hẹp dần về hai đầu
            // When pointing left, rows are aligned to the right edge, so the straight side lies at
            // gx + 10.
            int sx = left ? gx + (10 - rw) : gx;
            g.setColor(0xe8a04c);                   // viền ngoài
            g.fillRectScaled(sx, gy + y, rw, 1);
            // The first and last rows, and rows 2 px wide or less, get only the outline colour.
            if (rw > 2 && y > 0 && y < H - 1) {     // lõi bên trong, chừa viền
                g.setColor(0x7a1f0c);
                g.fillRectScaled(left ? sx : sx + 2, gy + y, rw - 2, 1);
                g.setColor(0xb8321a);               // vệt sáng sát viền
                g.fillRectScaled(left ? sx + 1 : sx + 3, gy + y, 1, 1);
            }
        }
        g.setColor(0xffc830);                       // ba chấm trên cạnh thẳng
        int cx = left ? gx + W - 2 : gx + 1;
        g.fillRectScaled(cx, gy + 4, 1, 2);
        g.fillRectScaled(cx, gy + 9, 1, 2);
        g.fillRectScaled(cx, gy + 14, 1, 2);
    }
}
