package unnamed;

/** An item lying on the board (BoardPainter.itemList). */
public final class MapItem {
    public int itemId;
    public MaskInfo template;
    public int x, y;
    public int spawnX, spawnY;
    public int status;        // 2: taken by someone
    public boolean picked;
    public long pickedAt;
}
