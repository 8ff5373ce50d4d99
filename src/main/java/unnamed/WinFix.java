/*
 * Rewrites BoardPainter's static int layout fields, found by name through reflection, using the
 * screen size from BackgroundLoader. Width and x origin are written before height and y origin; if
 * anything throws, the catch resets the panel width to 310 once its field is known.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

// Resizes a dialog through reflection: at least 310 px wide (centered on wide
// screens) and up to 200 px high, kept inside the screen.
final class WinFix {
    private static final int CELL = 28;

    private static final String packagePrefix = prefix();

    private static String prefix() {
        String n = WinFix.class.getName();
        return n.substring(0, n.lastIndexOf('.') + 1);
    }

    /**
     * Only static int fields match, so no instance is needed; a missing one throws and ends apply.
     */
    private static Field findIntField(Class c, String name) throws Exception {
        Field[] fs = c.getDeclaredFields();
        for (int i = 0; i < fs.length; i++) {
            Field f = fs[i];
            if (f.getName().equals(name) && f.getType() == Integer.TYPE
                    && Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                return f;
            }
        }
        throw new RuntimeException("nofield " + name);
    }

    static void apply() {
        Field ffw = null;
        try {
            Class d = Class.forName(packagePrefix + "BoardPainter");
            Class b = Class.forName(packagePrefix + "BackgroundLoader");

            ffw = findIntField(d, "panelWidth");
            Field fex = findIntField(d, "originX");
            Field fcy = findIntField(d, "originY2");
            Field fph = findIntField(d, "panelHeight");
            int sw = findIntField(b, "screenWidth").getInt(null);
            int sh = findIntField(b, "screenHeight").getInt(null);
            // Value unused; a missing mode3 field stops apply before any write.
            findIntField(d, "mode3").getInt(null);

            // Width: at least 310, centered when the screen is wider.
            int right = fex.getInt(null) + ffw.getInt(null) / 2;
            Math.min(336, sw - (right - 155) - 3);
            int pw = Math.min(310, sw - 6);
            if (pw < 310) pw = 310;
            // Places the panel 155 px left of right, capped 3 px from the screen edge: sw = 320,
            // right = 200 gives 7.
            int x = Math.min(right - 155, sw - pw - 3);
            if (x < 2) x = 2;
            // Wider screens center instead: sw = 480 gives x = 85.
            if (sw - 6 > 310) x = (sw - 310) / 2;
            ffw.setInt(null, pw);
            fex.setInt(null, x);

            // Height: grow to the preferred size around the old center.
            int oldPh = fph.getInt(null);
            int originalPh = Math.min(sh - 6, 200);
            int preferredPh = Math.min(200, sh - 36);
            int ph = preferredPh;
            // originalPh always wins (sh - 6 against sh - 36), so ph is min(sh - 6, 200).
            if (ph < originalPh) ph = originalPh;
            if (ph > oldPh) {
                // Grows evenly around the old center, keeping two CELL rows below: oldPh 150, ph
                // 200, y 60, sh 240 gives 35, then -16, raised to 2.
                int y = fcy.getInt(null) - (ph - oldPh) / 2;
                if (y + ph + CELL * 2 > sh) y = sh - ph - CELL * 2;
                if (y < 2) y = 2;
                fcy.setInt(null, y);
                fph.setInt(null, ph);
            }
        } catch (Throwable t) {
            try { if (ffw != null) ffw.setInt(null, 310); } catch (Throwable ignored) {}
        }
    }
}
