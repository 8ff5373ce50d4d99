/*
 * Captures the current player's level when built; it is available only once a player's level
 * exceeds that, and performing it does nothing.
 */
package unnamed;

public final class QuestReturnAction extends Action {
   private int requiredLevel = (PlayerState.current()).level;

   public final boolean isAvailable(PlayerState me) {
      return me.level > this.requiredLevel;
   }

   public final void perform(PlayerState me, byte heading, byte action) {
   }

   public final String toString() {
      return "Tr\u1ea3 NV";
   }
}
