package unnamed;

/** One cell of an effect frame: a tile drawn at (x, y), mirrored when flip is 1. */
public final class FrameCell {
    public short x;
    public short y;
    public byte tileIndex;
    public byte flip;
    /** 0 puts the cell in front (primary), anything else behind (secondary). */
    public byte layer;

    public FrameCell(short x, short y, byte tileIndex) {
        this.x = x;
        this.y = y;
        this.tileIndex = tileIndex;
    }
}
