/*
 * Titled, bounded list of wrapped text lines. append wraps text to a width of 160 and adds each
 * piece. It refreshes BoardPainter's slots when this buffer is the open menu screen and the
 * selection was on the last line. It then caps the list at 50 lines.
 */
package unnamed;

public final class TextBuffer {

   public int kind;
   public String title;
   public SyncVector lines = new SyncVector();
   public long lastTime = 0L;

   public TextBuffer(String title, int kind) {
      this.title = title;
      this.kind = kind;
   }

   void trimLines() {
      // keeps the first line, drops the oldest ones after it
      while(this.lines.size() > 50) {
         this.lines.removeElementAt(1);
      }

   }

   public final void append(String text) {
      boolean autoscroll = false;
      // Evaluated before any lines are added, because the new lines change size().
      if(BoardPainter.activeMenu && GameContext.instance2().menuScreen() == this && BoardPainter.selectedIndex2 == this.lines.size() - 1) {
         autoscroll = true;
      }

      String[] wrapped = Renderers.TextDrawer.wrap(text, 160);

      for(int i=0;i<wrapped.length;i++) {
         this.lines.addElement(wrapped[i]);
      }

      if(autoscroll) {
         BoardPainter.getInstance().refreshAltSlots();
      }

      this.trimLines();
   }
}
