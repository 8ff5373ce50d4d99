package unnamed;

/** Lines from a skill's first target to the others, painted on the board. */
public final class TargetLines {
    public static SyncVector points = new SyncVector();
    public static MapPoint origin;
    public static int facing;
    public static long shownAt;

    public static void draw(SyncVector targets, MapPoint from, int dir) {
        points = targets;
        origin = from;
        facing = dir;
        shownAt = System.currentTimeMillis();
    }

    /** Paints the lines for 500 ms after draw. */
    public static void paint(ScaledGraphics g) {
        if (origin == null || System.currentTimeMillis() - shownAt > 500L) return;
        g.setColor(0xFF4040);
        for (int i = 0; i < points.size(); i++) {
            MapPoint p = (MapPoint) points.elementAt(i);
            g.graphics.drawLine(origin.x, origin.y, p.x, p.y);
        }
    }
}
