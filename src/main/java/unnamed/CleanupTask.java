/*
 * Runnable that shows the title screen, saves the config, then clears BackgroundLoader.keyTarget.
 */
package unnamed;

final class CleanupTask implements Runnable {

   CleanupTask(LoginScreen screen) {
   }

   public final void run() {
      BackgroundLoader.showTitle();
      GameConfig.save();
      BackgroundLoader.keyTarget = null;
   }
}
