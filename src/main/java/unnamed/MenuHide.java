package unnamed;

/**
 * Leaves BoardPainter's button-group item out of drawing and hit-testing
 * while either hide flag is set.
 */
public final class MenuHide {

    private MenuHide() {
    }

    /** Whether the item is the button group that is currently hidden. */
    static boolean hide(MenuItem2 item) {
        try {
            if (item == null) return false;
            // With neither flag set nothing is hidden, so the instance lookup is skipped.
            if (!BoardPainter.zzHide && !GearShop.skillHidden) return false;
            BoardPainter bp = BoardPainter.getInstance();
            return bp != null && item == bp.buttonGroup;
        } catch (Throwable t) {
            // Any failure counts as not hidden.
            return false;
        }
    }

    /** Draws through Renderer2, passing a hidden first item as null. */
    public static void draw(ScaledGraphics g, MenuItem2 up, MenuItem2 other, MenuItem2 enter) {
        if (hide(up)) up = null;
        Renderer2.draw(g, up, other, enter);
    }

    /** Hidden item: never hit. */
    public static boolean hit(MenuItem2 item) {
        // item must be non-null here. hide() returns false for null, so it is still dereferenced
        // below.
        if (hide(item)) return false;
        return item.isSelectable();
    }
}
