package unnamed;

/**
 * One pass reward as SyncReader reads it: the level and track (0 free, 1 VIP) it sits on, its name,
 * its text (reward objects such as {"type":"item","item_id":12,"quantity":5}), the item shown as
 * its icon, whether the season offers it and whether it is claimed.
 */
public final class ActionEntry {
    public int id;
    public int level;
    public byte track;
    public String name;
    public String text;
    public int count;
    public boolean enabled;
    public boolean done;

    /**
     * One "- amount name" line per reward object in the text; objects Slot cannot describe are
     * left out.
     */
    public final SyncVector getDescriptionLines() {
        SyncVector lines = new SyncVector();
        int start = text == null ? -1 : text.indexOf('{');
        while (start >= 0) {
            int end = text.indexOf('}', start);
            if (end < 0) {
                end = text.length();
            }
            String line = Slot.describeItem(text.substring(start, end));
            if (line != null) {
                lines.addElement(line);
            }
            start = text.indexOf('{', end);
        }
        return lines;
    }
}
