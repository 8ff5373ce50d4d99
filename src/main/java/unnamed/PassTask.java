package unnamed;

/**
 * One pass task as SyncReader reads it. resetType: 1 daily, 2 weekly, 3 per season, else once.
 */
public final class PassTask {
    public int id;
    public String title;
    public String description;
    public byte resetType;
    public int required;
    public int progress;
    public int exp;
    public int maxPerReset;
    public boolean completed;
}
