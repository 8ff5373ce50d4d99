package unnamed;

/**
 * The kind of target a bot holds (AutoPlayer.target) once it has attacked monsters; with it,
 * AutoPlayer.lastActionTime is the time of the last attack on them.
 */
public final class MonsterTarget {
    public static final MonsterTarget MOBS = new MonsterTarget();

    private MonsterTarget() {
    }
}
