package unnamed;

/**
 * A monster on the board (BoardPainter.mobList); the bots' attack target. Also used as the
 * marker StateCodec shows above a player.
 */
public final class Candidate {
    /** Monster templates by index; Frame holds a template's name and tier. */
    public static Frame[] templates = new Frame[0];
    /** Quest-target kinds for AutoQuestBot's status text. */
    public static MaskInfo[] candidates = new MaskInfo[0];

    public int mobId;
    public int templateId;
    public int x, y;
    public int hp, maxHp;
    public int level;         // 0 none, 1 elite (10x hp), 2 boss (100x hp), 3 ignored
    public int kind;          // 0 dead, 1 dying, 8 with template 202: not a target
    public int type;
    public int weight = 1;
    public int layer;
    public int height = 40;
    public int width = 40;
    public int delay;
    public int remaining, retryCount;
    public boolean superBoss, stunned, weakened, bound, bold, ready, reachable = true, shown = true;

    public Candidate() {
    }

    public Candidate(short templateId, boolean superBoss, boolean stunned, boolean weakened,
            boolean bound, boolean bold, int delay, int level, int hp, int maxHp, int kind,
            short x, short y, byte layer, byte type, boolean ready, boolean reachable) {
        this.templateId = templateId;
        this.superBoss = superBoss;
        this.stunned = stunned;
        this.weakened = weakened;
        this.bound = bound;
        this.bold = bold;
        this.delay = delay;
        this.level = level;
        this.hp = hp;
        this.maxHp = maxHp;
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.layer = layer;
        this.type = type;
        this.ready = ready;
        this.reachable = reachable;
    }

    /** The template this monster was made from. */
    public Frame template() {
        return templateId >= 0 && templateId < templates.length && templates[templateId] != null
                ? templates[templateId] : NO_TEMPLATE;
    }

    private static final Frame NO_TEMPLATE = new Frame("", 0);

    public boolean isShown() { return shown && hp > 0; }
}
