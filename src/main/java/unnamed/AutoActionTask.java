package unnamed;

/**
 * Sends slot uses while a BoardPainter screen is shown; running is set for the whole loop.
 */
final class AutoActionTask implements Runnable {
  private Cell slot;

  AutoActionTask(final Cell slot) {
    this.slot = slot;
  }

  public final void run() {
    BoardPainter.running = true;
    int stalls = 0;
    long lastStall = 0L;

    try {
      int remaining = this.slot.count;
      while (remaining > 0 && BackgroundLoader.currentScreen instanceof BoardPainter) {
        // Give up after more than five stalls within a five second window
        if (PlayerState.pendingCount() < 3) {
          if (System.currentTimeMillis() - lastStall > 5000L) {
            stalls = 0;
          }

          lastStall = System.currentTimeMillis();
          if (++stalls > 5) {
            break;
          }

          Thread.sleep(500L);
        }

        ActionSender.instance().sendSlotUse(this.slot.index);
        Thread.sleep(20L);
        // Near the last use, requests the screen again and rereads the slot after 500 ms,
        // refilling the count from its quantity; an emptied slot ends the loop.
        if (--remaining <= 1) {
          ActionSender.instance().sendScreen((PlayerState.current()).screen);
          Thread.sleep(500L);
          this.slot = (PlayerState.current()).cells[this.slot.index];
          if (this.slot != null) {
            remaining = this.slot.count;
          } else {
            break;
          }
        }
      }
    } catch (InterruptedException e) {
    }

    BoardPainter.running = false;
  }
}
