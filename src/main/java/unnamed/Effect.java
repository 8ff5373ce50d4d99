package unnamed;

/** An effect on a character (PlayerState.effects); duration and start in seconds. */
public final class Effect {
    public SkillTemplate template;
    public int startTime;
    public int duration;
}
