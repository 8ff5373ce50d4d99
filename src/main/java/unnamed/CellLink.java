/*
 * Pairs a catalog text entry with an integer value and builds display text by putting the value in
 * place of each "#" in the entry title, then appending a " (+n)" bonus suffix when allowed.
 * describeRange also adds a "(low-high)" span whose width depends on the entry priority, while
 * describe never does. Entries whose count is 9 hold values in hundredths, which are printed
 * through formatDecimal. Only the two-argument constructor sets entry, so after the no-argument
 * form entry must be assigned before any describe call.
 */
package unnamed;

public final class CellLink
{
    public int baseValue;
    public TextEntry entry;
    public byte kind;

    public CellLink()
    {
    }

    public CellLink(int entryIndex, int baseValue)
    {
        this.baseValue = baseValue;
        // The field refers to the catalog's own entry object, and an index outside the array
        // throws ArrayIndexOutOfBoundsException.
        entry = EntryCatalog.entries[entryIndex];
    }

    private String bonusText(int bonusPercent)
    {
        // The suffix appears only for a nonzero percent and an entry whose count lies outside 3 to
        // 7 and whose priority is not one of the listed values; otherwise the result is empty.
        if (bonusPercent != 0 && ((entry.count >= 3 && entry.count <= 7) || entry.priority == 85 || entry.priority == 155 || entry.priority == 156 || entry.priority == 157 || entry.priority == 176 || entry.priority == 73 || entry.priority == 115 || entry.priority == 124 || entry.priority == 114 || entry.priority == 126 || entry.priority == 118 || entry.priority == 102 || entry.priority == 105 || entry.priority == 103 || entry.priority == 121 || entry.priority == 117 || entry.priority == 125 || entry.priority == 116 || entry.priority == 119 || entry.priority == 229 || entry.priority == 104 || entry.priority == 123 ? false : true))
        {
            // Integer math truncates: base 250 at 10 percent gives 25, while base 15 at 10 percent
            // gives 1.
            int bonusAmount = baseValue * bonusPercent / 100;
            // For count 9 the bonus is in hundredths too, so an amount of 25 prints as " (+0.25)".
            return new StringBuffer(" (+").append(entry.count == 9 ? formatDecimal(bonusAmount) : String.valueOf(bonusAmount)).append(")").toString();
        }
        else
        {
            return "";
        }
    }

    public final String describe(int bonusPercent)
    {
        StringBuffer sb = new StringBuffer();
        String desc = null;

        if (entry.count == 9)
        {
            String s = formatDecimal(baseValue);
            desc = TextUtil.replace(entry.title, "#", s);
        }
        else
        {
            desc = TextUtil.replace(entry.title, "#", String.valueOf(baseValue));
        }

        return sb.append(desc).append(bonusText(bonusPercent)).toString();
    }

    public final String describeRange(int bonusPercent)
    {
        String desc = null;

        if (entry.priority == 0 || entry.priority == 1 || entry.priority == 21 || entry.priority == 22 || entry.priority == 23 || entry.priority == 24 || entry.priority == 25 || entry.priority == 26)
        {
            // The span is 50 wide and ends at the value: base 120 gives " (71-120)".
            int q = baseValue - 50 + 1;
            desc = new StringBuffer().append(TextUtil.replace(entry.title, "#", String.valueOf(baseValue))).append(" (").append(q).append("-").append(baseValue).append(")").toString();
        }
        else if (entry.priority == 6 || entry.priority == 7 || entry.priority == 8 || entry.priority == 9 || entry.priority == 19)
        {
            // The span is 10 wide: base 40 gives " (31-40)".
            int q = baseValue - 10 + 1;
            desc = new StringBuffer().append(TextUtil.replace(entry.title, "#", String.valueOf(baseValue))).append(" (").append(q).append("-").append(baseValue).append(")").toString();
        }
        else if (entry.priority == 2 || entry.priority == 3 || entry.priority == 4 || entry.priority == 5 || entry.priority == 10 || entry.priority == 11 || entry.priority == 12 || entry.priority == 13 || entry.priority == 14 || entry.priority == 15 || entry.priority == 17 || entry.priority == 18 || entry.priority == 20)
        {
            int q = baseValue - 5 + 1;
            desc = new StringBuffer().append(TextUtil.replace(entry.title, "#", String.valueOf(baseValue))).append(" (").append(q).append("-").append(baseValue).append(")").toString();
        }
        else if (entry.priority == 16)
        {
            // The span is 3 wide: base 10 gives " (8-10)".
            int q = baseValue - 3 + 1;
            desc = new StringBuffer().append(TextUtil.replace(entry.title, "#", String.valueOf(baseValue))).append(" (").append(q).append("-").append(baseValue).append(")").toString();
        }
        else
        {
            // Other priorities get no span, and unlike describe this method never uses the decimal
            // format.
            desc = TextUtil.replace(entry.title, "#", String.valueOf(baseValue));
        }

        StringBuffer sb = new StringBuffer();
        return sb.append(desc).append(bonusText(bonusPercent)).toString();
    }

    // Formats a value stored in hundredths as a decimal string
    public static String formatDecimal(int whole)
    {
        // Whole units print with no fraction: 300 gives "3", 1250 gives "12.5" and 1205 gives
        // "12.05".
        if (whole % 100 == 0)
            return String.valueOf(whole / 100);
        if (whole % 10 == 0)
            return new StringBuffer().append(whole / 100).append(".").append(whole % 100 / 10).toString();
        else
            return new StringBuffer().append(whole / 100).append(".").append(whole % 100 / 10).append(whole % 10).toString();
    }
}
