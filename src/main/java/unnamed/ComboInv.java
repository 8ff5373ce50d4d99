/*
 * Draws the current player's cells as a five-column grid right of the panel origin, only in the
 * wide equipment layout. It swaps the painter's grid fields around a drawGrid call and then
 * restores them.
 */
package unnamed;

public final class ComboInv {
    private static final int COMBO_TOP = 34;

    public static void draw(BoardPainter game, ScaledGraphics canvas) {
        try {
            if (!InvPos.eqWide()) return;
            int x = game.originX;
            int y = game.originY2;
            int pw = game.panelWidth;
            int px = x + 33 + 150;
            // Five equal columns fill the space from px to 6 pixels short of the panel's right
            // edge; x=0 and pw=300 give (294-183)/5=22.
            int ps = (x + pw - 6 - px) / 5;
            if (ps > 26) ps = 26;
            if (ps < 12) return;
            PlayerState me = PlayerState.current();
            if (me == null || me.cells == null) return;

            // save the grid layout, draw the items with a 5-column layout, then restore it
            int oCols = game.gridCols;
            int oRh = game.slotSize;
            int oX = game.gridX;
            int oY = game.gridY;

            game.gridCols = 5;
            game.slotSize = ps;
            game.gridX = px;
            game.gridY = y + COMBO_TOP;
            game.drawGrid(canvas, me.cells);
            game.gridCols = oCols;
            game.slotSize = oRh;
            game.gridX = oX;
            game.gridY = oY;
        } catch (Throwable t) {}
    }
}
