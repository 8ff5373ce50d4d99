package unnamed;

/** The reader thread of a session: hands each received message to Game.handle until it ends. */
final class ReaderTask implements Runnable {
    private final ConnectionWorker worker;

    ReaderTask(ConnectionWorker worker) {
        this.worker = worker;
    }

    public final void run() {
        Game game = worker.game;
        try {
            PacketBuffer msg;
            while ((msg = game.nextMessage()) != null) {
                game.handle(msg);
            }
        } catch (InterruptedException e) {
        }
    }
}
