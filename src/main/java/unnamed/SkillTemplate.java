package unnamed;

/** A skill template (BoardPainter.skillTemplates, indexed by id - 1). */
public final class SkillTemplate {
    public int id;
    public int type;          // 1, 3 attack; 2 buff; 4 revive
    public int effectId = -1;
    public String name = "";
}
