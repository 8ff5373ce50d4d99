/*
 * Holds the four edges of a rectangle as shorts, stored exactly as passed.
 */
package unnamed;

public final class Rect {
   public short left;
   public short top;
   public short right;
   public short bottom;

   public Rect(short left, short top, short right, short bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }
}
