/*
 * Maps a block of menu ids to actions. addSettings appends four entries to a caller's item list.
 * handle dispatches a chosen id: it opens the group-auto form, opens one of three bridge menus, or
 * builds and shows a PK submenu. It returns false for any id outside the block.
 */
package unnamed;

/**
 * 1100601 Auto nh&oacute;m | 1100611..1100614 Auto/PK/Nh&#7863;t
 * &#272;&#7891;/&#272;&#225;nh&amp;NPC &mdash; m&#7903; menu A/B/C v&agrave; menu PK.
 */
public final class LinhMenu {
    public static final int ID_NHOM = 1100601;
    public static final int ID_A = 1100611;
    public static final int ID_B = 1100612;
    public static final int ID_C = 1100613;
    public static final int ID_PK = 1100614;

    private LinhMenu() {}

    /** Th&#234;m 4 m&#7909;c. */
    public static void addSettings(SyncVector il) {
        il.addElement(new MenuItem2("Auto", ID_A));
        il.addElement(new MenuItem2("PK", ID_PK));
        il.addElement(new MenuItem2("Nh\u1eb7t \u0110\u1ed3", ID_B));
        il.addElement(new MenuItem2("\u0110\u00e1nh & NPC", ID_C));
    }

    /** true n&#7871;u id thu&#7897;c ch&#249;m n&agrave;y (&#273;&#227; x&#7917; l&yacute;). */
    public static boolean handle(int id) {
        switch (id) {
            // ID_NHOM is dispatched here, but addSettings does not add it to the list.
            case ID_NHOM:
                LinhNhomForm.open();
                return true;
            case ID_A:
                LnkBridge.menuA();
                return true;
            case ID_B:
                LnkBridge.menuB();
                return true;
            case ID_C:
                LnkBridge.menuC();
                return true;
            case ID_PK: {
                // The PK submenu is built fresh on each selection. Its item ids are not among this
                // class's constants, so handle itself returns false when one of them is chosen.
                SyncVector il = new SyncVector();
                il.addElement(new MenuItem2("C\u00e0i PK", 1100500));
                il.addElement(new MenuItem2("DS PK", 1100093));
                il.addElement(new MenuItem2("DS HS", 1100094));
                il.addElement(new MenuItem2("Th\u00f9 \u0111\u1ecbch", 1100033));
                il.addElement(new MenuItem2("Tr\u1ea1ng th\u00e1i PK", 110002));
                BlkApi.showMenu(il);
                return true;
            }
            default:
                return false;
        }
    }
}
