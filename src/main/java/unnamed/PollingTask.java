/*
 * Runnable that reinitialises the loader, prepares the owning Game, logs in with the stored
 * credentials and sends the selected item name, pausing between steps.
 */
package unnamed;

final class PollingTask implements Runnable {
    private Game owner;

    PollingTask(Game owner) {
        this.owner = owner;
    }

    // Repeats the reconnect sequence while the game runs and the board screen is not shown.
    public final void run() {
        // A do-while, so one full pass runs before the loop condition is first checked.
        do {
            try {
                BackgroundLoader.init();
                owner.prepare();
                Thread.sleep(5000L);
                owner.updateState(Game.listBuilt, Game.buttonGroups);
                GameMidlet.typeArea = Game.bag;
                ActionSender.getInstance()
                        .login(LoginScreen.username, LoginScreen.password, "2.5.1");
                Game.pause(10000L);
                ActionSender.getInstance()
                        .sendItem(MainMenu.selectedName);
                Game.pause(5000L);
            } catch (InterruptedException e) {
                InterruptedException error = e;
                e.printStackTrace();
            }
        } while (Game.running
                && BackgroundLoader.currentScreen != BoardPainter.instance);
    }
}
