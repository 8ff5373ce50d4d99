package unnamed;

public final class RouteWalker implements Runnable {

   private int slot;
   private int position;

   RouteWalker(int slot, int position) {
      this.slot = slot;
      this.position = position;
   }

   public final void run() {
      // Sends a move every 200 ms while position stays strictly between 0 and the slot's height
      // and stamina is positive.
      while(this.position > 0 && this.position < PlayerState.getInstance().Teleport[this.slot].height && PlayerState.getInstance().getStamina() > 0) {
         ActionSender.getInstance().sendMove(this.slot, this.position);
         ActionSender.getInstance().sendAnimation(PlayerState.getInstance().animationData);
         TextUtil.sleep(200L);
      }

      // Cleared once the loop stops.
      BackgroundLoader.keyTarget = null;
   }
}
