package unnamed;

/** Follows the party leader (GameState.leaderName) across maps and zones. */
public final class Follower extends AutoPlayer {
    public final String toString() { return "Auto theo"; }

    protected final void step() {
        if (isMeDown()) {
            handleDeath(true);
            return;
        }
        String leader = GameState.leaderName;
        if (leader == null) return;
        for (int i = 0; i < BoardPainter.charList.size(); i++) {
            PlayerState p = (PlayerState) BoardPainter.charList.elementAt(i);
            if (p != null && leader.equals(p.name)) {
                if (Distance.abs(p.posX - PlayerState.current().posX) > 50
                        || Distance.abs(p.posY - PlayerState.current().posY) > 50) {
                    followPlayer(p);
                }
                return;
            }
        }
    }
}
