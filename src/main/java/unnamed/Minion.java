package unnamed;

public final class Minion extends BotBase {

    public final void reset5() {
        super.reset5();
        instance2 = BotState.currentScreen;
        currentIndex2 = BotState.images;
        lastX = Player.current().x;
        lastY = Player.current().y;
    }

    @Override
    public final void step() {
        if (canActNow()) {
            if (Player.paused) {
                runCycle(true);
            }
            return;
        }

        if (!hasWaitingTarget && Player.current().ready) {
            doSkillRound();
            return;
        }

        if (instance2 == BotState.currentScreen && (disabled || currentIndex2 == BotState.images)) {
            collectTargets(-1);
            scanTargets(-1, -1);
            return;
        }

        if (Player.paused) {
            castSkill(instance2, currentIndex2, lastX, lastY);
        }
    }

    @Override
    protected final Mob findTarget(Player searcher, int includeItem, int mobIndex, Player player2, boolean includePlayers) {
        if (Settings.enabled && Settings.queue.size() > 0) {
            tickSkill(mobIndex, includePlayers);
            return findNearestMob(searcher.x, searcher.y);
        }
        return findNearestMob(searcher.x, searcher.y);
    }

    @Override
    public final String toString() {
        return "";
    }
}
