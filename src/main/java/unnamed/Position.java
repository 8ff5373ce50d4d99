package unnamed;

public final class Position {
   public int column;
   public int row;
   public int facing = 0;
   public byte mode = 0;
   public int depth;
   public static Candidate tile;

   public final boolean isPlaceable() {
      if (this.column < BoardPainter.cooldownTicks) {
         return false;
      } else if (this.column > BoardPainter.cooldownTicks + BoardPainter.screenWidth2) {
         return false;
      } else if (this.row < BoardPainter.bonusCount) {
         return false;
      } else if (this.row > BoardPainter.bonusCount + BoardPainter.edgeGap + 30) {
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
