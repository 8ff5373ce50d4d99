/*
 * Runs one automation step that picks an action from the current map id: handle the player being
 * down, leave a special map, or set phase 1 so the next stage can start. cycleSkillSlot logs a
 * message and activates slot 0, and toString gives the task's label.
 */
package unnamed;

public final class GameEntryTask extends AutoPlayer {
    protected final void step() {
        if (isMeDown()) {
            handleDeath(true);
            return;
        }

        // Map ids 139 to 148 show the title and wait one second before handleDeath. There is no
        // return here, so the screen checks below still run.
        if (GameState2.mapId == 139 || GameState2.mapId == 140 || GameState2.mapId == 141 || GameState2.mapId == 142 || GameState2.mapId == 143 || GameState2.mapId == 144 || GameState2.mapId == 145 || GameState2.mapId == 146 || GameState2.mapId == 148 || GameState2.mapId == 147) {
            GameState.showTitle();
            sleepMs(1000L);
            handleDeath(true);
        }

        // Phase 1 is set only on an ordinary map with no overlay and no pending task. Safe or
        // loading screens call leaveSpecialMap instead.
        if (!GameState2.isSafeScreen(GameState2.mapId) && !GameState2.isLoadingScreen(GameState2.mapId)) {
            if (!GameState2.isOverlayScreen(GameState2.mapId) && !GameState2.hasPendingTask()) {
                GameState2.setPhase(1);
            }
        } else {
            leaveSpecialMap();
        }

    }

    public static void cycleSkillSlot() {
        BoardPainter.logMessage("V\u00e0o LDGT");
        BoardPainter.activateSlot(0, 1, 0);
    }

    public final String toString() {
        return "Ch\u1edd v\u00e0o l\u00e3nh \u0111\u1ecba";
    }
}
