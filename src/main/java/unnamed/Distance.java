package unnamed;

public final class Distance {
    public static int abs(int v) { return v < 0 ? -v : v; }

    /** Euclidean distance, rounded down. */
    public static int distance(int x1, int y1, int x2, int y2) {
        long dx = x2 - x1, dy = y2 - y1;
        return (int) Math.sqrt((double) (dx * dx + dy * dy));
    }
}
