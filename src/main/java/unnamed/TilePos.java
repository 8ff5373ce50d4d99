/*
 * Mutable position and size record; the no-argument constructor starts at column 0, row 0.
 */
package unnamed;

public final class TilePos {

   public int col;
   public int row;
   public int width;
   public int height;
   public int ticks = 0;
   public int speed;

   public TilePos() {
      this.col = 0;
      this.row = 0;
   }

   public TilePos(int col, int row) {
      this.col = col;
      this.row = row;
   }
}
