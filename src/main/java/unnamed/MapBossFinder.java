package unnamed;

/**
 * Scans the zones of one map for a live boss, fights each one it finds and picks up what it drops,
 * then reports the map to BossScanMemory and hands control back to the task that pushed it.
 */
public final class MapBossFinder extends AutoPlayer {
    private final int map;
    private int zone;
    private long bossSeen;

    public MapBossFinder(int map) {
        reset();
        this.map = map;
    }

    private static Candidate findBoss() {
        for (int i = 0; i < BoardPainter.mobList.size(); i++) {
            Candidate mob = (Candidate) BoardPainter.mobList.elementAt(i);
            if (mob != null && mob.superBoss && mob.hp > 0 && mob.kind != 0 && mob.kind != 1) return mob;
        }
        return null;
    }

    protected final void step() {
        targetMapId = map;
        if (isMeDown()) {
            handleDeath(true);
            return;
        }
        if (GameState2.mapId != map) {
            travel(map, -2, -1, -1);
            return;
        }
        Candidate boss = findBoss();
        if (boss != null) {
            BossScanMemory.found(this);
            bossSeen = System.currentTimeMillis();
            if (PlayerState.current().target != boss) attackTarget(boss);
            scanTargets(boss.templateId, -1);
            return;
        }
        // Stays 2 s after the last boss sighting to pick up the drop.
        if (System.currentTimeMillis() - bossSeen < 2000L) {
            pickItems(-1);
            return;
        }
        BossScanMemory.observedZone(this, GameState2.zoneId);
        int total = BoardPainter.current().zones != null && BoardPainter.current().zones.length > 0
                ? BoardPainter.current().zones.length : 30;
        if (zone >= total) {
            BossScanMemory.finished(this, true);
            BlkApi.pop();
            return;
        }
        if (GameState2.zoneId != zone) {
            changeZone(zone);
            return;
        }
        zone++;
    }

    public final String toString() {
        return "Quét boss map " + map;
    }
}
