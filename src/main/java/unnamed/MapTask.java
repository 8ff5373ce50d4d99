/*
 * Keeps the hero on targetMapId: each step handles a death first, or else travels whenever the
 * map, or a set zone, differs.
 */
package unnamed;

/** Travels to targetMapId / currentZone and stays there (GoMap). */
public final class MapTask extends AutoPlayer {
    public final String toString() { return "Auto \u0111i map"; }

    protected final void step() {
        if (isMeDown()) {
            handleDeath(true);
            return;
        }
        // A negative currentZone accepts any zone, and a negative targetMapId makes the step do
        // nothing.
        if (targetMapId >= 0 && (GameState2.mapId != targetMapId
                || currentZone >= 0 && GameState2.zoneId != currentZone)) {
            travel(targetMapId, currentZone, -1, -1);
        }
    }
}
