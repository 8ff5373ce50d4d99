package unnamed;

/** An item template: what a ground item or bag cell holds. */
public final class MaskInfo {
    public int id;
    public int type;          // 19 money, 26 stone, 27 book/event...
    public int kind;
    public int level;
    public String name = "";
    public String label = "";
    public boolean quest;
    public boolean active = true;
    public boolean locked;
    public boolean special;

    public boolean isSpecial() { return special; }
    public boolean isLocked() { return locked; }
    public boolean isRare() { return special; }
}
