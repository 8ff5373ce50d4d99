/*
 * Draws an animated full-screen background from numbered JPEG frames, picked by mode and wall
 * clock. bg turns the time into a tick, and ensure keeps the current and next frame decoded at the
 * target size. blend averages those two frames for odd ticks. The cache is static and keyed by
 * video and size, so changing either rebuilds it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Looping JPEG video background. Frames are scaled to the screen and every
 * other tick shows a 50/50 blend of the current and the next frame.
 */
public final class VidBg {

    private static final int[] modeFrames = {0, 79, 76};

    /**
     * bg plays modeNow until this deadline, then video 3.
     */
    private static long modeUntil;
    private static int modeNow;

    /**
     * Cache key; -1 forces a rebuild on first use.
     */
    private static int curVid = -1, curPw = -1, curPh = -1, curK = -1;
    private static int[] sCur, sNext;
    private static Image imCur, imBlend;
    private static boolean failed;

    public static void mark(int mode) {
        modeNow = mode;
        modeUntil = System.currentTimeMillis() + 400;
    }

    private static String name(int vid, int frame) {
        StringBuffer sb = new StringBuffer();
        sb.append("/v").append(vid).append('_');
        // Names are one-based with two digits: vid 3, frame 0 gives /v3_01.jpg.
        int nn = frame + 1;
        if (nn < 10) sb.append('0');
        sb.append(nn).append(".jpg");
        return sb.toString();
    }

    /** Decode + bilinear resize, stretched to pw x ph. */
    private static int[] frame(int vid, int k, int pw, int ph) throws Exception {
        Image src = Image.createImage(name(vid, k));
        int sw = src.getWidth(), sh = src.getHeight();
        int[] s = new int[sw * sh];
        src.getRGB(s, 0, sw, 0, 0, sw, sh);

        // Axes are scaled independently, so the frame is stretched, not cropped.
        float scaleX = (float) pw / sw, scaleY = (float) ph / sh;
        float ox = (sw * scaleX - pw) / 2f, oy = (sh * scaleY - ph) / 2f;
        int[] xi = new int[pw], xf = new int[pw];
        for (int x = 0; x < pw; x++) {
            // Clamping below sw - 1 keeps x0 + 1 inside the row; weights are 8-bit fixed point.
            float sx = (x + ox + 0.5f) / scaleX - 0.5f;
            if (sx < 0) sx = 0; if (sx > sw - 1.001f) sx = sw - 1.001f;
            xi[x] = (int) sx; xf[x] = (int) ((sx - xi[x]) * 256f);
        }
        int[] out = new int[pw * ph];
        for (int y = 0; y < ph; y++) {
            // b is the next source row, valid because sy stays below sh - 1.
            float sy = (y + oy + 0.5f) / scaleY - 0.5f;
            if (sy < 0) sy = 0; if (sy > sh - 1.001f) sy = sh - 1.001f;
            int y0 = (int) sy, yf = (int) ((sy - y0) * 256f);
            int a = y0 * sw, b = a + sw, o = y * pw;
            for (int x = 0; x < pw; x++) {
                int x0 = xi[x], f = xf[x];
                int p00 = s[a + x0], p01 = s[a + x0 + 1];
                int p10 = s[b + x0], p11 = s[b + x0 + 1];
                int c = 0;
                // Red, green, blue in turn; e.g. f = 128, yf = 0, reds 100 and 200 give top 38400,
                // and 38400 * 256 >> 16 = 150.
                for (int sh2 = 16; sh2 >= 0; sh2 -= 8) {
                    int top = ((p00 >> sh2) & 255) * (256 - f) + ((p01 >> sh2) & 255) * f;
                    int bot = ((p10 >> sh2) & 255) * (256 - f) + ((p11 >> sh2) & 255) * f;
                    c |= (((top * (256 - yf) + bot * yf) >> 16) << sh2);
                }
                out[o + x] = 0xFF000000 | c;
            }
        }
        return out;
    }

    private static void ensure(int vid, int k, int pw, int ph) throws Exception {
        if (vid != curVid || pw != curPw || ph != curPh) {
            curVid = vid; curPw = pw; curPh = ph; curK = -1;
            sCur = null; sNext = null; imCur = null; imBlend = null;
        }
        if (k != curK) {
            int F = 76;
            // Advancing by exactly one frame reuses the prefetched sNext instead of decoding
            // again.
            if (curK >= 0 && k == (curK + 1) % F && sNext != null) {
                sCur = sNext;
            } else {
                sCur = frame(vid, k, pw, ph);
            }
            // Wraps modulo 76, so frame 75 blends with frame 0.
            sNext = frame(vid, (k + 1) % F, pw, ph);
            imCur = Image.createRGBImage(sCur, pw, ph, false);
            imBlend = null; // rebuilt lazily
            curK = k;
        }
    }

    private static Image blend(int pw, int ph) {
        int n = pw * ph; int[] out = new int[n];
        for (int i = 0; i < n; i++) {
            int a = sCur[i], b = sNext[i];
            // + binds tighter than >>, so reds 100 and 201 average to 150.
            out[i] = 0xFF000000
                | ((((a >> 16) & 255) + ((b >> 16) & 255) >> 1) << 16)
                | ((((a >> 8) & 255) + ((b >> 8) & 255) >> 1) << 8)
                | ((a & 255) + (b & 255) >> 1);
        }
        return Image.createRGBImage(out, pw, ph, false);
    }

    public static boolean bg(ScaledGraphics g, int w, int h, int scale) {
        try {
            // false means nothing was drawn.
            if (failed || BgCfg.mode != 0) return false;
            long now = System.currentTimeMillis();
            if (BackgroundLoader.currentScreen instanceof BoardPainter) return false;
            int mode = now > modeUntil ? 3 : modeNow;
            if (scale < 1) scale = 1;
            // Frames are built at w*scale by h*scale pixels.
            int pw = w * scale, ph = h * scale;
            // One tick per 63 ms over 152 ticks: tick >> 1 is frame 0..75, held for two ticks, and
            // odd ticks show the blend.
            int tick = (int) ((now / 63L) % (2L * 76));
            ensure(mode, tick >> 1, pw, ph);
            Image show = imCur;
            if ((tick & 1) == 1) {
                if (imBlend == null) imBlend = blend(pw, ph);
                show = imBlend;
            }
            g.drawImage(show, 0, 0, Graphics.TOP | Graphics.LEFT);
            return true;
        } catch (Throwable t) {
            failed = true; // do not retry after a failure
            return false;
        }
    }
}
