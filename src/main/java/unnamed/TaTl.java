package unnamed;

/**
 * Switch for the automatic TA/TL mode.
 */
public final class TaTl
{
    private TaTl(){}
    /** Return the current label. */
    public static String label(){ return "Auto TA/TL"; }

    // off by default
    public static boolean on = false;

    /** Current value. */
    public static boolean get(){ return on; }
    /** Flip the current state. */
    public static void flip(){ on = !on; }

    /** True if the switch or the given flag is on. */
    public static boolean or(boolean b){ return on || b; }

    /** Toggles the switch for the commands "tatl" and "tl"; returns whether the command was handled. */
    public static boolean cmd(String text)
    {
        if (text == null) return false;
        String s = text.trim();
        // The match is exact and case-sensitive after trimming. For example, "TL" or "tl x"
        // returns false.
        if (!s.equals("tatl") && !s.equals("tl")) return false;
        // Each accepted command toggles, so repeating it switches the mode back.
        on = !on;
        return true;
    }

    /** Status message for the current state. */
    public static String msg(){ return on ? "B\u1eadt auto TA/TL: ch\u1ec9 \u0111\u00e1nh TA/TL, t\u1ef1 nh\u1ea3y khu" : "T\u1eaft auto TA/TL"; }

    /** Appends entry 51 to the first list, in place. */
    public static int[][] ext(int[][] lists){
        // No copy is made. The caller's outer array is modified, and only its first list is
        // replaced by a new array.
        int[][] result = lists;
        result[0] = extend(result[0]);
        return result;
    }

    /** Returns a copy of the array with 51 appended. */
    public static int[] extend(int[] values){
        // The result is a new array one longer than the input. For example, {3, 7} becomes {3, 7,
        // 51}, and the input is left unchanged.
        int[] extended = new int[values.length + 1]; System.arraycopy(values,0,extended,0,values.length); extended[values.length] = 51; return extended;
    }
}
