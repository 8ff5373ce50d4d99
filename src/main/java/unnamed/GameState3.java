/*
 * Mutable holder with public fields; the four frames slots start null until something assigns
 * them.
 */
package unnamed;

public final class GameState3 {
    public SyncVector state = new SyncVector();
    public byte[][] frames = new byte[4][];
    public boolean loaded;
    public byte[] payload;
    public int rq;
}
