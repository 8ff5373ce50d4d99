/*
 * Holds a board coordinate with facing, mode and depth, and tests whether it lies inside the
 * visible area.
 */
package unnamed;

public final class Position {
   public int column;
   public int row;
   public int facing = 0;
   public byte mode = 0;
   public int depth;
   /**
    * Static, so one tile shared by every Position decides the kind-8 rejection.
    */
   public static Candidate tile;

   public final boolean isPlaceable() {
      // Bounds are inclusive and the bottom gets 30 extra rows; with cameraX 100 and boardWidth
      // 176, column 276 passes but 277 fails.
      if (this.column < BoardPainter.cameraX) {
         return false;
      } else if (this.column > BoardPainter.cameraX + BoardPainter.boardWidth) {
         return false;
      } else if (this.row < BoardPainter.cameraY) {
         return false;
      } else if (this.row > BoardPainter.cameraY + BoardPainter.boardHeight + 30) {
         return false;
      } else if (tile != null && tile.kind == 8) {
         return false;
      } else {
         return true;
      }
   }

   public Position(int column, int row) {
      this.column = column;
      this.row = row;
   }
}
