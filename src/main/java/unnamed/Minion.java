/*
 * Drives an automatic player tied to a home spot. reset records the current map, zone and
 * position. Each step then recovers from death, fights, collects items and targets on the spot, or
 * heads back home.
 */
package unnamed;

public final class Minion extends AutoPlayer {

    public final void reset() {
        super.reset();
        // These home values are what step compares against and what travel is sent back to.
        targetMapId = GameState2.mapId;
        currentZone = GameState2.zoneId;
        lastX = PlayerState.current().posX;
        lastY = PlayerState.current().posY;
    }

    @Override
    public final void step() {
        // While down, the only action is handleDeath, and only when paused is set.
        if (isMeDown()) {
            if (PlayerState.paused) {
                handleDeath(true);
            }
            return;
        }

        if (!hasItemToPick() && PlayerState.current().ready) {
            doSkillRound();
            return;
        }

        // Being on the home map is enough when disabled is set; otherwise the zone must match too.
        if (targetMapId == GameState2.mapId && (disabled || currentZone == GameState2.zoneId)) {
            pickItems(-1);
            scanTargets(-1, -1);
            return;
        }

        // Travel home starts only while paused is set; otherwise this step does nothing.
        if (PlayerState.paused) {
            travel(targetMapId, currentZone, lastX, lastY);
        }
    }

    @Override
    protected final Candidate findTarget(PlayerState searcher, int includeItem, int mobIndex, PlayerState player2, boolean includePlayers) {
        // With points enabled and at least one recorded, huntAtPoints runs first; both paths
        // return the mob nearest the searcher.
        if (GameState.usePoints && GameState.pointXs.size() > 0) {
            huntAtPoints(mobIndex, includePlayers);
            return findNearestMob(searcher.posX, searcher.posY);
        }
        return findNearestMob(searcher.posX, searcher.posY);
    }

    @Override
    public final String toString() {
        return "";
    }
}
