package unnamed;

/**
 * Taps on the canvas (in cell units) offered before the engine sees them. No tap area is known to
 * it, so every tap goes on to the engine.
 */
public final class LvTap {
    public static boolean press(int x, int y) {
        return false;
    }
}
