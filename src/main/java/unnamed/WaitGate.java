package unnamed;

/**
 * Waits of the bots for the server: one request to be served (lockOne), a pick-up (waitPicked),
 * and the party leader's wait for the group (waitFor, isDoneFlag).
 */
public final class WaitGate {
    public static boolean reviving;
    public static boolean alertEnabled = true;

    private static boolean waiting;

    /** Warns the player that a hostile character came near. */
    public static void alert() {
        BoardPainter.logMessage("C\u00f3 k\u1ebb \u0111\u1ecbch \u0111\u1ebfn g\u1ea7n!");
    }

    /** Drops the item target before a zone change. */
    public static void resetWait() {
        PlayerState.current().itemTarget = null;
    }

    /** Gives the server 500 ms to serve one request. */
    public static void lockOne() {
        TextUtil.sleep(500L);
    }

    /** Waits up to 500 ms for the item target to leave the board; true when it did (picked up). */
    public static boolean waitPicked() {
        for (int i = 0; i < 50; i++) {
            MapItem item = PlayerState.current().itemTarget;
            if (item == null || !BoardPainter.itemList.contains(item)) return true;
            TextUtil.sleep(10L);
        }
        return false;
    }

    public static boolean isWaiting() { return waiting; }

    /** The group is together: no wait is running. */
    public static boolean isDoneFlag() { return !waiting; }

    /** The leader waits, up to timeout ms, until every party member is on the board. */
    public static void waitFor(long timeout) {
        waiting = true;
        long end = System.currentTimeMillis() + timeout;
        while (System.currentTimeMillis() < end && !groupHere()) {
            TextUtil.sleep(200L);
        }
        waiting = false;
    }

    private static boolean groupHere() {
        for (int i = 0; i < BoardPainter.partyList.size(); i++) {
            NpcSlot s = (NpcSlot) BoardPainter.partyList.elementAt(i);
            if (s != null && s.owner == null) return false;
        }
        return true;
    }
}
