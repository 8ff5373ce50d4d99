package unnamed;

/** A monster template: its name and tier, shown above the monster. */
public final class Frame {
    public String name;
    public int tier;

    public Frame(String name, int tier) {
        this.name = name;
        this.tier = tier;
    }
    /** Base hp of a monster made from this template (Candidate.template()). */
    public int hp;
}
