/*
 * Draws two half-scale arrow buttons from host images and, on a pointer release over one, starts a
 * thread that picks a waypoint on that side of the map's middle and passes its coordinates to
 * host.tp. draw must run before update each frame: draw sets the shared drawn flag and update
 * clears it, so input is tested only against buttons that were painted. Scaled images and sizes
 * are static and shared; an instance only carries the host and side for one worker thread.
 */
package unnamed;

import javax.microedition.lcdui.Image;

// 左右两个方向按钮：点击后异步传送到地图中线对应一侧最外侧的 waypoint。
public final class NextBtn implements Runnable {
    private static final int PAD = 3;
    private static final int GAP = 3;

    private static Image sBtn;
    private static Image sArr;
    /**
     * Sources the scaled copies came from, compared by reference so rescaling happens only when
     * the host returns a different object.
     */
    private static Image srcBtn;
    private static Image srcArr;
    private static int bw;
    private static int bh;
    private static int aw;
    private static int ah;
    private static boolean drawn;
    private final NextBtnHost host;
    private final boolean left;

    private NextBtn(NextBtnHost host, boolean left) {
        this.host = host;
        this.left = left;
    }

    /**
     * Halves an image by averaging each 2x2 block; odd sizes round up and edge blocks average only
     * existing pixels, e.g. 5x3 becomes 3x2.
     */
    private static Image half(Image img) {
        int sw = img.getWidth();
        int sh = img.getHeight();
        int dw = (sw + 1) / 2;
        int dh = (sh + 1) / 2;
        int[] src = new int[sw * sh];
        img.getRGB(src, 0, sw, 0, 0, sw, sh);
        int[] dst = new int[dw * dh];
        for (int y = 0; y < dh; y++) {
            for (int x = 0; x < dw; x++) {
                // 预乘 alpha 平均，避免透明黑值吃掉 UI 素材边缘。
                int a = 0;
                int r = 0;
                int g = 0;
                int b = 0;
                int c = 0;
                for (int yy = 0; yy < 2; yy++) {
                    for (int xx = 0; xx < 2; xx++) {
                        int sx = x * 2 + xx;
                        int sy = y * 2 + yy;
                        if (sx >= sw || sy >= sh) {
                            continue;
                        }
                        int p = src[sy * sw + sx];
                        int pa = p >>> 24 & 255;
                        a += pa;
                        r += (p >> 16 & 255) * pa;
                        g += (p >> 8 & 255) * pa;
                        b += (p & 255) * pa;
                        c++;
                    }
                }
                // Alpha is the plain mean and colour is alpha-weighted, e.g. an edge block of one
                // opaque red and one transparent pixel gives alpha 127 and red 255, not 127; an
                // all-transparent block stays 0.
                dst[y * dw + x] = c == 0 || a == 0
                        ? 0
                        : a / c << 24
                        | (r / a) << 16
                        | (g / a) << 8
                        | (b / a);
            }
        }
        return Image.createRGBImage(dst, dw, dh, true);
    }

    /**
     * False when an image is missing or anything throws, so draw paints nothing and update stays
     * blocked.
     */
    private static boolean prep(NextBtnHost host) {
        try {
            Object b = host.btn();
            Object a = host.arrow();
            if (b == null || a == null) {
                return false;
            }
            if (sBtn == null || b != srcBtn) {
                srcBtn = (Image) b;
                sBtn = half(srcBtn);
                bw = sBtn.getWidth();
                bh = sBtn.getHeight();
            }
            if (sArr == null || a != srcArr) {
                srcArr = (Image) a;
                sArr = half(srcArr);
                aw = sArr.getWidth();
                ah = sArr.getHeight();
            }
            return true;
        } catch (Throwable e) {
            // 图片资源或 UI 对象缺失只隐藏按钮，不影响主流程。
            return false;
        }
    }

    private static int lx(int[] pad) {
        return pad[0];
    }

    private static int ly(int[] pad) {
        return pad[1] - bh - GAP;
    }

    private static int rx(int[] pad) {
        // Right-aligns the scaled button to where the unscaled one would end, e.g. a 41-pixel
        // source gives bw 21 and x = pad[2] + 20.
        return pad[2] + srcBtn.getWidth() - bw;
    }

    private static int ry(int[] pad) {
        return pad[3] - bh - GAP;
    }

    public static void draw(NextBtnHost host, Object g) {
        try {
            if (!prep(host)) {
                return;
            }
            int[] pad = host.pad();
            // The two buttons differ only in position and the rot value given to reg for the
            // arrow, 3 left and 0 right.
            drawOne(host, g, lx(pad), ly(pad), 3);
            drawOne(host, g, rx(pad), ry(pad), 0);
            drawn = true;
        } catch (Throwable e) {
            // 绘制容错，避免不同 UI/Canvas 实现影响主画面。
        }
    }

    private static void drawOne(NextBtnHost host, Object g, int x, int y, int d) {
        host.img(g, sBtn, x, y, 0);
        host.reg(g, sArr, aw, ah, d, x + bw / 2, y + bh / 2, 3);
    }

    private static boolean in(int x, int y, int bx, int by) {
        // Button grown by PAD on every side, inclusive, e.g. bx 10 and bw 21 accept x from 7 to
        // 34.
        return x >= bx - PAD && x <= bx + bw + PAD && y >= by - PAD && y <= by + bh + PAD;
    }

    public static void update(NextBtnHost host) {
        try {
            if (!drawn) {
                return;
            }
            // Cleared here so a frame where draw was skipped or failed ignores input.
            drawn = false;
            if (sBtn == null) {
                return;
            }
            boolean rel = host.rel();
            if (!rel && !host.down()) {
                return;
            }
            int[] pad = host.pad();
            int x = host.px();
            int y = host.py();
            boolean isLeft = in(x, y, lx(pad), ly(pad));
            // Left is tested first, so a point inside both boxes counts as left.
            boolean isRight = !isLeft && in(x, y, rx(pad), ry(pad));
            if (!isLeft && !isRight) {
                return;
            }
            // A press or release over a button reaches eat even when the throttle then refuses the
            // release.
            host.eat();
            if (!rel || !NextMap.allow()) {
                return;
            }
            new Thread(new NextBtn(host, isLeft)).start();
        } catch (Throwable e) {
            // 输入容错，避免不同 UI/Canvas 实现影响主画面。
        }
    }

    public void run() {
        try {
            int n = host.wpCount();
            if (n <= 0) {
                return;
            }
            int half = host.mapW() / 2;
            int best = -1;
            int bestX = 0;
            // 左按钮选中线左侧 x 最小的 waypoint，右按钮选中线右侧 x 最大的 waypoint。
            for (int i = 0; i < n; i++) {
                int x = host.wpX(i);
                if (left) {
                    // Strict comparisons keep the lower index on ties; with mapW 100, half is 50
                    // and a waypoint at x 50 is only reachable from the right button.
                    if (x < half && (best < 0 || x < bestX)) {
                        best = i;
                        bestX = x;
                    }
                } else {
                    if (x >= half && (best < 0 || x > bestX)) {
                        best = i;
                        bestX = x;
                    }
                }
            }
            if (best < 0) {
                return;
            }
            host.tp(host.wpX(best), host.wpY(best));
        } catch (Throwable e) {
            // 传送失败不回滚 UI 事件消费。
        }
    }
}
