package unnamed;

/** One skill the hero knows (PlayerState.skills): its template, cooldown and reach. */
public final class PacketMessage {
    public SkillTemplate template;
    public long sentAt;
    public long delay;        // cooldown in ms
    public boolean done;
    public int x = 40, y = 40; // reach
    public int count = 1;     // most targets hit at once

    /** True while the skill is still cooling down. */
    public boolean isDone() {
        return done && System.currentTimeMillis() - sentAt < delay;
    }
}
