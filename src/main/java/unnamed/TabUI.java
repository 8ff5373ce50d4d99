package unnamed;

/*
 * TabUI — công tắc giao diện lớn dùng chung cho mod; hiện tắt.
 */
public final class TabUI {
    /**
     * Always false, so TabSkip.fix and other callers never take the large-layout branch.
     */
    public static boolean large() { return false; }
}
