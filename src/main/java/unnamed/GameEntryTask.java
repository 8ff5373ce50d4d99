package unnamed;

public final class GameEntryTask extends AutoPlayer {
    protected final void tick() {
        if (canActNow()) {
            runCycle(true);
            return;
        }

        // Screens 139 to 148 show the title, wait one second and cycle, then still fall through to
        // the checks below.
        if (GameState2.screenId == 139 || GameState2.screenId == 140 || GameState2.screenId == 141 || GameState2.screenId == 142 || GameState2.screenId == 143 || GameState2.screenId == 144 || GameState2.screenId == 145 || GameState2.screenId == 146 || GameState2.screenId == 148 || GameState2.screenId == 147) {
            GameState.showTitle();
            sleepMs(1000L);
            runCycle(true);
        }

        // Outside safe and loading screens, phase 1 is set only with no overlay and no pending
        // task.
        if (!GameState2.isSafeScreen(GameState2.screenId) && !GameState2.isLoadingScreen(GameState2.screenId)) {
            if (!GameState2.isOverlayScreen(GameState2.screenId) && !GameState2.hasPendingTask()) {
                GameState2.setPhase(1);
            }
        } else {
            attackOnce();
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
