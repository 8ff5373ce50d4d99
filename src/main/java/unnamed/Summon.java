package unnamed;

/** Hunts around the point it was started at, walking back there between fights. */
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
        if (targetMapId != GameState2.mapId || currentZone != GameState2.zoneId) {
            travel(targetMapId, currentZone, lastX, lastY);
            return;
        }
        pickItems(-1);
        scanTargets(-1, -1);
    }
}
