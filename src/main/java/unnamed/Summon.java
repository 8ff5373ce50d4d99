package unnamed;

/**
 * Hunts on the map it was started on, in the zone the hero is in (PK by name moves it from zone
 * to zone); off that map it travels back to the point it was started at.
 */
public final class Summon extends AutoPlayer {
    public final String toString() { return "Auto \u0111\u00e1nh"; }

    public void reset() {
        super.reset();
        targetMapId = GameState2.mapId;
        currentZone = GameState2.zoneId;
        lastX = PlayerState.current().posX;
        lastY = PlayerState.current().posY;
    }

    protected final void step() {
        if (isMeDown()) {
            handleDeath(true);
            return;
        }
        if (targetMapId != GameState2.mapId) {
            travel(targetMapId, currentZone, lastX, lastY);
            return;
        }
        pickItems(-1);
        // PK: the player the ListPk rule finds becomes the hero's focus, the target processTask attacks.
        PlayerState me = PlayerState.current();
        if (GameState.pkMode && me.charTarget == null) me.charTarget = findNearbyPlayer(me, -1);
        scanTargets(-1, -1);
    }
}
