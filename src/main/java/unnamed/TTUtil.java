package unnamed;

/**
 * Detects staying on the same map for too long.
 */
public final class TTUtil
{
    private static long since, last;
    /**
     * -999 makes the first call start the timer, unless a map really has that id.
     */
    private static int lastMap = -999;

    /**
     * True once the same map has been reported for 7 s (then the timer
     * restarts); a map change or a gap of more than 15 s restarts the timer.
     */
    public static boolean stuck(int mapId)
    {
        long now = System.currentTimeMillis();
        // A gap over 15 s between calls restarts the timer, so time spent away is not counted.
        if (mapId != lastMap || now - last > 15000)
        {
            lastMap = mapId;
            since = now;
        }
        last = now;
        if (now - since < 7000) return false;
        // Restarting here makes staying on the same map report true again every 7 s.
        since = now;
        return true;
    }

    /** Logs the given value. */
    public static void dbg(int strategy)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("T\u00e0 Th\u00fa: m\u1ee5c ");
        sb.append(strategy);
        BoardPainter.logMessage(sb.toString());
    }
}
