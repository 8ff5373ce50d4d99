package unnamed;

public final class RouteWalker implements Runnable {

   private int slot;
   private int position;

   RouteWalker(int slot, int position) {
      this.slot = slot;
      this.position = position;
   }

   public final void run() {
      // Splits position items off the stack every 200 ms while position stays strictly between 0
      // and the stack's quantity and the bag has a free cell.
      while(this.position > 0 && PlayerState.getInstance().cells[this.slot] != null && this.position < PlayerState.getInstance().cells[this.slot].count && PlayerState.freeSlots() > 0) {
         ActionSender.getInstance().sendSlotChange(this.slot, this.position);
         ActionSender.getInstance().sendAnimation(PlayerState.getInstance().animationData);
         TextUtil.sleep(200L);
      }

      // Cleared once the loop stops.
      BackgroundLoader.keyTarget = null;
   }
}
