package unnamed;

import java.util.Vector;

/**
 * Something drawn over the board for a while (speech bubbles, target markers). Each one adds
 * itself to overlays and removes itself when it expires; the board screen calls updateAll each
 * tick and paintAll each frame.
 */
public abstract class Overlay {
    public static final Vector overlays = new Vector();
    /** Overlays being dropped; an expiring overlay removes itself from both lists. */
    public static final Vector expired = new Vector();

    public abstract void update();

    public abstract void draw(ScaledGraphics g);

    public static void updateAll() {
        // A copy, because overlays remove themselves while updating.
        Object[] all = new Object[overlays.size()];
        overlays.copyInto(all);
        for (int i = 0; i < all.length; i++) {
            ((Overlay) all[i]).update();
        }
    }

    public static void paintAll(ScaledGraphics g) {
        for (int i = 0; i < overlays.size(); i++) {
            ((Overlay) overlays.elementAt(i)).draw(g);
        }
    }
}
