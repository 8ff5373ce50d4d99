package unnamed;

/** A marker animation: its id and its frames (frame image in width, offset in col/row). */
public final class Building {
    public int instance;
    public TilePos[] instance2;

    public Building(int id, TilePos[] frames) {
        this.instance = id;
        this.instance2 = frames;
    }
}
