/*
 * Keeps its own pressed flags for key codes from -512 to 511, and reaches the static boolean array
 * named keyHeld in BackgroundLoader through reflection. This lets directions be cleared, or every
 * key released, in that array.
 */
package unnamed;

import java.lang.reflect.Field;

final class KeyNet {

    // Cờ phím tự quản
    static final boolean[] kf = new boolean[1024];

    static boolean fp;
    static boolean rd;

    // Trường mảng phím mà game đang giữ (lấy qua reflection)
    static Field hf;

    static void keyFwd(int code) {
        int i = code + 512;
        if (i >= 0 && i < kf.length) kf[i] = true;
    }

    static void keyRel(int code) {
        int i = code + 512;
        if (i >= 0 && i < kf.length) kf[i] = false;
    }

    static boolean keyPending(int code) {
        int i = code + 512;
        return i >= 0 && i < kf.length && kf[i];
    }

    static boolean anyKey() {
        for (int i = 0; i < kf.length; i++) if (kf[i]) return true;
        return false;
    }

    /**
     * The field lookup is cached after the first success. hf.get(null) only works because the
     * field is static. It returns null when no boolean[] field named keyHeld exists.
     */
    static boolean[] held() throws Exception {
        if (hf == null) {
            Field[] fs = Class.forName("unnamed.BackgroundLoader").getDeclaredFields();
            for (int i = 0; i < fs.length; i++) {
                if (fs[i].getName().equals("keyHeld") && fs[i].getType() == boolean[].class) {
                    hf = fs[i]; break;
                }
            }
        }
        return hf == null ? null : (boolean[]) hf.get(null);
    }

    static void clearDirs() {
        try {
            if (anyKey()) return;       // người dùng đang thật sự bấm: không chạm vào phím
            boolean[] h = held();
            // The array needs at least 7 entries before indices 1–4 and 6 are written.
            if (h == null || h.length < 7) return;
            h[1] = false; h[2] = false; h[3] = false; h[4] = false;
            h[6] = false;
        } catch (Throwable e) {
        }
    }

    // Nhả mọi phím đang giữ
    static void releaseAll() {
        try {
            for (int i = 0; i < kf.length; i++) kf[i] = false;
            fp = false;
            boolean[] h = held();
            if (h != null) for (int i = 0; i < h.length; i++) h[i] = false;
        } catch (Throwable e) {
        }
    }
}
