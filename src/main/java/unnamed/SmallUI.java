package unnamed;

/**
 * Chooses between the large-screen and the classic variants of the
 * character screen (tab titles, skill tab, stat panel).
 */
public final class SmallUI
{

    /**
     * Returns 175 on large screens, else -1.
     */
    public static int k175  (){ return TabUI.large() ? 175   : -1;    }

    /**
     * Returns 170 on large screens, else 32767.
     */
    public static int k170  (){ return TabUI.large() ? 170 : 32767; }

    private static String[] vn, en;
    /** Title list. */
    public static String[] titles()
    {
        if (TabUI.large()) return LocaleStrings.blackschoolArray;
        // Only language 1 selects the English list. Every other id gets the second built-in
        // list.
        if (LocaleStrings.language == 1)   // English
        {
            // Each list is built once and the same array is returned on every call.
            if (en == null) en = new String[]{"Inventory","Skill","Potential","Info","Equipment","Mounts","Bijuu"};
            return en;
        }
        if (vn == null) vn = new String[]{"H\u00e0nh trang","K\u1ef9 n\u0103ng","Ti\u1ec1m n\u0103ng","Th\u00f4ng tin","Trang b\u1ecb","Th\u00fa C\u01b0\u1ee1i","V\u0129 Th\u00fa"};
        return vn;
    }
    /** Draws the skill tab: the stat panel on large screens, else the classic tab. */
    public static void skillTab(BoardPainter B, ScaledGraphics g)
    {
        if (TabUI.large()) B.drawStatPanel(g);
        else               B.mrSkillDraw(g);
    }
    /** Report whether the stat panel is open. */
    public static boolean inStat()
    {
        return TabUI.large() && BoardPainter.mrInStat();
    }
}
