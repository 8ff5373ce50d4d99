package unnamed;

/** A point on the map. */
public final class MapPoint {
    public int x, y;

    public MapPoint() {
    }

    public MapPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
