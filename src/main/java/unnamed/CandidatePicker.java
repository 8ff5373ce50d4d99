/*
 * Picks a target for the player from the shared mob list. It prefers the candidate with the most
 * valid neighbours nearby and, among equal counts, the nearest one. A current target is kept while
 * it stays valid. TimedMarks.last carries the previous pick between calls. When the player no
 * longer has a target but that pick is still valid, the pick is passed to TimedMarks.mark before a
 * new search. valid() gates every candidate, both in the scan and in cluster counting.
 */
package unnamed;

public final class CandidatePicker {
    private static final int[] TEMPLATE_CODES = new int[]{193, 194, 195, 171, 179};

    /**
     * A candidate counts only when present, with positive hp, not marked bad by TimedMarks,
     * and with template outside 198 to 200; the two reserved arguments are ignored.
     */
    private static boolean valid(Candidate ill, int reserved1, int reserved2) {
        if (ill != null && ill.hp > 0 && !TimedMarks.bad(ill)) {
            return ill.templateId >= 198 && ill.templateId <= 200 ? false : true;
        } else {
            return false;
        }
    }

    /**
     * Counts the valid entries of list within 100 horizontally and 50 vertically of center. Center
     * counts too when it is in the list and valid. With center at (300, 200), a candidate at (380,
     * 240) counts and one at (410, 200) does not.
     */
    private static int cluster(SyncVector list, Candidate center, int reserved1, int reserved2) {
        int count = 0;
        int size = list.size();

        for(int i = 0; i < size; ++i) {
            Candidate other = (Candidate)list.elementAt(i);
            if (valid(other, reserved1, reserved2)) {
                int dx = other.x - center.x;
                if (dx < 0) {
                    dx = -dx;
                }

                int dy = other.y - center.y;
                if (dy < 0) {
                    dy = -dy;
                }

                if (dx <= 100 && dy <= 50) {
                    ++count;
                }
            }
        }

        return count;
    }

    public static Candidate pick(PlayerState player, int reserved1, int reserved2, boolean useOwner) {
        if (player.target == null && TimedMarks.last != null
                && valid((Candidate)TimedMarks.last, reserved1, reserved2)) {
            TimedMarks.mark(TimedMarks.last);
        }

        // Cleared before the branch, so afterwards it holds the kept target, the new pick, or
        // null.
        TimedMarks.last = null;
        Candidate Target = player.target;
        if (Target != null && !valid(Target, reserved1, reserved2)) {
            player.target = null;
            Target = null;
        }

        if (Target != null) {
            TimedMarks.last = Target;
            return Target;
        } else {
            SyncVector candidates = BoardPainter.mobList;
            SyncVector entries = BoardPainter.partyList;
            PlayerState owner = null;
            if (useOwner && entries.size() > 0) {
                owner = ((NpcSlot)entries.firstElement()).owner;
            }

            boolean ownerOnOtherTeam = owner != null && owner.team != player.team;
            // Distances are always measured from the player; the owner-based path is never taken.
            boolean measureFromOwner = false;
            // A negative limit means no distance limit, so every valid candidate is considered.
            int maxDistance = -1;
            Candidate chosen = null;
            int bestCluster = -1;
            int bestTieDist = 2147483647;
            int size = candidates.size();

            Candidate o;
            for(int i = 0; i < size; ++i) {
                o = (Candidate)candidates.elementAt(i);
                if (valid(o, reserved1, reserved2) && (!measureFromOwner || Distance.distance(o.x, o.y, owner.posX, owner.posY) <= 1000) && (maxDistance < 0 || Distance.distance(player.posX, player.posY, o.x, o.y) <= maxDistance)) {
                    int clusterSize = cluster(candidates, o, reserved1, reserved2);
                    PacketMessage loader = AutoPlayer.startSkill;
                    // Capping at the start skill's count makes larger groups tie, so the nearer one wins among
                    // them.
                    if (loader != null && clusterSize > loader.count) {
                        clusterSize = loader.count;
                    }

                    int packed = o.level << 4 | clusterSize & 15;
                    int score = clusterSize;
                    int tieDist;
                    if (measureFromOwner) {
                        tieDist = Distance.distance(owner.posX, owner.posY, o.x, o.y);
                    } else {
                        tieDist = Distance.distance(player.posX, player.posY, o.x, o.y);
                    }

                    // The first valid candidate always wins, since bestCluster starts at -1.
                    // Example with a cap of 3: a group of 5 at distance 200 and a group of 4 at
                    // distance 120 both score 3, so the one at 120 is chosen.
                    if (score > bestCluster || score == bestCluster && tieDist < bestTieDist) {
                        chosen = o;
                        bestCluster = score;
                        bestTieDist = tieDist;
                    }
                }
            }
            // When nothing qualifies, player.target stays null, as cleared above, and null is
            // returned.
            if (chosen != null) {
                player.target = chosen;
            }
            TimedMarks.last = chosen;

            return chosen;
        }
    }

    public CandidatePicker() {
    }
}
