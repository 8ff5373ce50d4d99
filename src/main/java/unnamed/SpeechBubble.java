/*
 * Shows text above a player: createBubble wraps it, adds the bubble to Overlay.overlays and makes
 * it the player's speech, and update follows the player and removes it on timeout or replacement.
 * A multi-line message is shown one line per bubble through the static pending bubble and a
 * MenuItem2 built with code 8000.
 */
package unnamed;

public final class SpeechBubble extends Overlay implements ResponseListener {
   private int width = 100;
   private int remainingTicks;
   private int offsetY;
   private String[] lines;
   private int anchorX;
   private int anchorY;
   private int baseY;
   private PlayerState owner;
   private int lineIndex;
   private String[] lineQueue;
   public MenuItem2 timer;
   public static SpeechBubble pending;

   public static void showMessage(String message, PlayerState player) {
      String[] parts;
      // One part gets a single bubble; otherwise the first part is shown and the whole split array
      // becomes the queue from index 0.
      if ((parts = Geometry.split(message, "\n", 0)).length == 1) {
         createBubble(parts[0], 1000, player);
      } else {
         (pending = createBubble(parts[0], 1000, player)).lineIndex = 0;
         pending.lineQueue = parts;
         pending.timer = new MenuItem2(LocaleStrings.ok, pending, 8000, null);
      }

   }

   public static SpeechBubble createBubble(String message, int timeoutTicks, PlayerState player) {
      SpeechBubble bubble = new SpeechBubble();
      int messageLength = message.length();
      // Under 10 characters gives width 64, but a 128-wide screen forces 128; text wraps to width
      // minus 10.
      if (messageLength < 10) {
         bubble.width = 64;
      }

      if (BackgroundLoader.screenWidth == 128) {
         bubble.width = 128;
      }

      bubble.lines = Renderers.textWrapper.wrap(message, bubble.width - 10);
      bubble.remainingTicks = timeoutTicks;
      bubble.owner = player;
      bubble.anchorX = player.posX;
      bubble.anchorY = player.posY;
      player.speech = bubble;
      bubble.offsetY = 7;
      Overlay.overlays.addElement(bubble);
      return bubble;
   }

   public final void update() {
      if (this.owner != null) {
         this.anchorX = this.owner.posX;
         this.anchorY = this.owner.posY;
         this.baseY = this.owner.height + 10;
      }

      if (this.remainingTicks > 0) {
         --this.remainingTicks;
      }

      // offsetY falls from 7 to 1, one step per update, lifting the bubble six pixels.
      if (this.offsetY > 1) {
         --this.offsetY;
      }

      // An ownerless bubble leaves only on timeout.
      if (this.owner != null && this.owner.speech != null && this.owner.speech != this || this.owner != null && this.owner.speech == null || this.remainingTicks == 0) {
         Overlay.expired.removeElement(this);
         Overlay.overlays.removeElement(this);
      }

   }

   public final void draw(ScaledGraphics g) {
      int x = this.anchorX;
      int y = this.anchorY;
      g.setColor(16777215);
      // Two lines give height 37, with the top at y - baseY - 15 + offsetY - 34.
      g.fillRoundRect(x - this.width / 2 - 1, y - this.baseY - 15 + this.offsetY - this.lines.length * 12 - 10, this.width + 2, (this.lines.length + 1) * 12 + 1, 12, 12);
      g.setColor(0);
      g.drawThickRoundRect(x - this.width / 2 - 1, y - this.baseY - 15 + this.offsetY - this.lines.length * 12 - 10, this.width + 1, (this.lines.length + 1) * 12, 12, 12);
      Painter.drawIcon(g, 941, x - 3, y - this.baseY - 15 + this.offsetY + 2, 0, 17);

      for(int line = 0; line < this.lines.length; ++line) {
         Renderers.logoShadow.drawText(g, this.lines[line], x, y - this.baseY - 15 + this.offsetY + line * 12 - this.lines.length * 12 - 4, 2);
      }

   }

   public final void onResult(int result, Object value) {
      // Timer fired: show the next queued line, or finish when none are left
      if (result == 8000) {
         // Works on pending, not this; clearing the owner's speech at the end makes update remove
         // the last bubble.
         int nextIndex = pending.lineIndex;
         ++nextIndex;
         if (nextIndex >= pending.lineQueue.length) {
            pending.owner.speech = null;
            pending = null;
            return;
         }

         SpeechBubble next;
         (next = createBubble(pending.lineQueue[nextIndex], pending.remainingTicks, pending.owner)).lineIndex = nextIndex;
         next.lineQueue = pending.lineQueue;
         next.timer = pending.timer;
         pending = next;
      }

   }
}
