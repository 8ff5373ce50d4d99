/*
 * Finds the horizontal centre of the equipment pane from the painter's static originX, which is
 * read reflectively. It also decides whether the large tab layout applies.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class EqPos {
    static Field fx;

    public static int cx() {
        try {
            // the pane x field is looked up reflectively by name and cached
            if (fx == null) {
                Field[] fs = Class.forName("unnamed.BoardPainter").getDeclaredFields();
                for (int i = 0; i < fs.length; i++) {
                    Field f = fs[i];
                    if (f.getName().equals("originX")
                            && f.getType() == Integer.TYPE
                            && Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        fx = f;
                        break;
                    }
                }
            }
            // If no matching field was found, fx stays null and the throw lands in the catch,
            // which returns the offset alone; realFw=175 gives an offset of 177.
            int base = fx.getInt(null);
            return base + (179 + InvPos.realFw) / 2;
        } catch (Throwable t) {
            return (179 + InvPos.realFw) / 2;
        }
    }

    public static boolean def() {
        boolean def = TabUI.large();
        try {
            // Large tabs are switched off only when the wide equipment layout is on.
            if (def && InvPos.on() && InvPos.eqWide()) {
                return false;
            }
            return def;
        } catch (Throwable t) {
            return def;
        }
    }
}
