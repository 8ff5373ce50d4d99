package unnamed;

/** Root Auto PK menu: nut Auto Nhom, menu boss va PK nguoi. */
public final class PkMenu {
    public static final int ID = 1100500;

    public static void addButtons(SyncVector il) {
        il.addElement(new MenuItem2("Auto Nhóm", 1100601));
        LinhBossMenu.addTo(il);
    }

    public static boolean handle(int id) {
        if (LinhMenu.handle(id)) return true;
        if (id == ID) { PkNguoi.open(); return true; }
        return false;
    }
}
