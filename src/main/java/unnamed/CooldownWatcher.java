/*
 * Sends a use request for each cell whose template type equals the watched value, at most once
 * every five seconds per cell, until PlayerState.frontBuffer for that value returns -1.
 */
package unnamed;

public final class CooldownWatcher implements Runnable {
  private int slotIndex;

  CooldownWatcher(final int slotIndex) {
    this.slotIndex = slotIndex;
  }

  public final void run() {
    try {
      while (PlayerState.frontBuffer(this.slotIndex) != -1) {
        for (int index = 0; index < (PlayerState.current()).cells.length; ++index) {
          final Cell cell;
          if ((cell = (PlayerState.current()).cells[index]) != null
                  && cell.template != null && cell.template.type == this.slotIndex
                  && System.currentTimeMillis() - cell.lastUseTime >= 5000L) {
            // Stamping the time before sending makes later passes skip this cell for the next 5000
            // ms.
            cell.lastUseTime = System.currentTimeMillis();
            ActionSender.instance().sendUse(index);
          }
        }
      }
    } catch (Exception e) {
      final Exception error = e;
      e.printStackTrace();
    }
  }
}
