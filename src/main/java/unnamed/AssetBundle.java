/*
 * Mutable holder for model, tile and index arrays plus timing fields.
 */
package unnamed;

public final class AssetBundle {
    public Location[] models;
    public Tile[] tiles;
    public short[] indices;
    public long elapsed = 0L;
    public long createdAt = System.currentTimeMillis();
}
