/*
 * Holds a slot array that findSlot searches by item key, plus counters and strings that start at
 * zero or empty. parse turns newline-separated comma records into one display string, replacing
 * output on each call and changing no other field. A malformed line is dropped on its own rather
 * than ending the whole parse.
 */
package unnamed;

public final class TextParser
{
    public String prefix;
    public int slotIndex;
    public Slot[] slots;
    public int level;
    public int bonusCount;
    public int boardRows;
    public int bonusBase;
    public int retryCount;
    public int cost;
    public int cooldownTicks;
    public String disabled;
    public String lastBuffState;
    public String output;
    public String pending;
    public int currentIndex2;
    public int lastY;

    public TextParser()
    {
        prefix       = "";
        slotIndex    = 0;
        level        = 0;
        bonusCount   = 0;
        boardRows    = 0;
        bonusBase    = 0;
        retryCount   = 0;
        cost         = 0;
        cooldownTicks   = 0;
        currentIndex2    = 0;
        disabled     = "";
        lastBuffState  = "";
        output       = "";
        pending      = "";
        lastY        = 0;
        new SyncVector();
    }

    /**
     * Returns the first slot whose item key equals id, or null when none does. The slots
     * array must already be set.
     */
    public final Slot findSlot(int id)
    {
        // slots is still null after construction, so calling this before it is assigned throws
        // NullPointerException; a null element or a null item would also throw.
        for (int i = 0; i < slots.length; i++)
        {
            Slot s = slots[i];
            if (s.item.key == id)
                return s;
        }
        return null;
    }

    /**
     * Each non-blank line is read as "text,code,value,suffix". Codes 0 to 5 prefix the text with
     * c0, c1 or c2 and append the clanLogTexts entry at index code+1. Any other code keeps the bare
     * text.
     */
    public final void parse(String buffName)
    {
        String[] lines = TextUtil.split(buffName, "\n");
        // Reset first so each call replaces the previous result; when no line is usable, output
        // stays empty.
        output = "";
        // The outer handler catches anything thrown outside the per-line handler, which ends the
        // loop but keeps the output built so far.
        try {
        for (int li = 0; li < lines.length; li++)
        {
            // trim also removes a trailing carriage return, so input with CRLF line endings splits
            // cleanly.
            String line = lines[li].trim();
            if (line.equals("")) continue;
            // A line with fewer than two fields or a non-numeric code throws, and this handler
            // drops just that line; codes 0 to 5 also need four fields.
            try {
            String[] parts = TextUtil.split(line, ",");
            String text = parts[0];
            // Codes outside 0 to 5 read only the first two fields, so "Bob,9" yields just "Bob".
            int isEnchant = Integer.parseInt(parts[1]);
            // Example: "Bob,1,5,x" becomes "c1Bob " followed by clanLogTexts[2], a space, the
            // normalized "5", a space, clanLogTexts[0], a space and "x".
            if (isEnchant == 0)
            {
                text = new StringBuffer("c0").append(text).toString();
                // Unlike codes 1, 2, 3 and 5, codes 0 and 4 put no space between the text and the
                // log phrase.
                text = new StringBuffer().append(text).append(LocaleStrings.clanLogTexts[1]).append(" ").append(TextUtil.normalize(parts[2])).append(" ").append(LocaleStrings.clanLogTexts[0]).append(" ").append(parts[3]).toString();
            }
            else if (isEnchant == 1)
            {
                text = new StringBuffer("c1").append(text).toString();
                text = new StringBuffer().append(text).append(" ").append(LocaleStrings.clanLogTexts[2]).append(" ").append(TextUtil.normalize(parts[2])).append(" ").append(LocaleStrings.clanLogTexts[0]).append(" ").append(parts[3]).toString();
            }
            else if (isEnchant == 2)
            {
                text = new StringBuffer("c2").append(text).toString();
                text = new StringBuffer().append(text).append(" ").append(LocaleStrings.clanLogTexts[3]).append(" ").append(TextUtil.normalize(parts[2])).append(" ").append(LocaleStrings.clanLogTexts[0]).append(" ").append(parts[3]).toString();
            }
            else if (isEnchant == 3)
            {
                // Codes 3 and 4 reuse the c1 prefix of code 1 and differ from it only in the
                // phrase index.
                text = new StringBuffer("c1").append(text).toString();
                text = new StringBuffer().append(text).append(" ").append(LocaleStrings.clanLogTexts[4]).append(" ").append(TextUtil.normalize(parts[2])).append(" ").append(LocaleStrings.clanLogTexts[0]).append(" ").append(parts[3]).toString();
            }
            else if (isEnchant == 4)
            {
                text = new StringBuffer("c1").append(text).toString();
                text = new StringBuffer().append(text).append(LocaleStrings.clanLogTexts[5]).append(" ").append(TextUtil.normalize(parts[2])).append(" ").append(LocaleStrings.clanLogTexts[0]).append(" ").append(parts[3]).toString();
            }
            else if (isEnchant == 5)
            {
                text = new StringBuffer("c2").append(text).toString();
                text = new StringBuffer().append(text).append(" ").append(LocaleStrings.clanLogTexts[6]).append(" ").append(TextUtil.normalize(parts[2])).append(" ").append(LocaleStrings.clanLogTexts[0]).append(" ").append(parts[3]).toString();
            }
            // Every kept line ends with a newline, so nonempty output always ends with one.
            output = new StringBuffer().append(output).append(text).append("\n").toString();
            }
             catch (Exception e) { }
        }
        }catch(Exception e){}
    }
}
