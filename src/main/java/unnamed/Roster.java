package unnamed;

/** One target of a skill: a monster or a character, with the skill's template. */
public final class Roster {
    public SkillTemplate template;
    public Candidate mob;
    public PlayerState character;
}
