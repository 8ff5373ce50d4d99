package unnamed;

/**
 * Adds one "Auto Boss" entry to a menu list. Every submenu entry is handled by the single shared
 * instance, so onResult switches on the action code. Selecting a level range, entering a level, or
 * choosing PK each hands a new finder to BossScanMemory.start.
 */
final class LinhBossMenu implements ResponseListener {

    private static final LinhBossMenu HANDLER = new LinhBossMenu();

    private static final int OPEN = 1;
    private static final int SCAN = 2;
    private static final int INPUT = 3;
    private static final int START = 4;
    private static final int PK = 5;

    static void addTo(SyncVector list) {
        list.addElement(new MenuItem2("Auto Boss", HANDLER, OPEN, null));
    }

    private static void show() {
        SyncVector list = new SyncVector();
        // Level 0 is passed for the all-boss scan. The Integer travels as the item's data and
        // comes back in onResult.
        addScan(list, "Tất cả Boss", 0);
        addScan(list, "Boss 40-49", 40);
        addScan(list, "Boss 50-59", 50);
        addScan(list, "Boss 60-69", 60);
        addScan(list, "Boss 70-79", 70);
        addScan(list, "Boss 90-99", 90);
        addScan(list, "Boss 100-109", 100);
        addScan(list, "Boss 110+", 110);
        list.addElement(new MenuItem2("Nhập cấp", HANDLER, INPUT, null));
        list.addElement(new MenuItem2("PK Boss", HANDLER, PK, null));
        BlkApi.showMenu(list);
    }

    private static void addScan(SyncVector list, String label, int level) {
        list.addElement(new MenuItem2(label, HANDLER, SCAN, new Integer(level)));
    }

    /**
     * data is only read for SCAN, where it is always the Integer set in addScan.
     */
    public void onResult(int item, Object data) {
        switch (item) {
            case OPEN:
                show();
                break;
            case SCAN:
                BossScanMemory.start(new BossRangeFinder((Integer) data));
                break;
            case INPUT:
                BlkApi.openInput("Nhập cấp Boss", new MenuItem2("Chạy", this, START, null));
                break;
            case START:
                int level;
                try {
                    String text = BlkApi.inputText();
                    // Surrounding spaces are trimmed, so " 75 " gives 75. Empty or non-numeric
                    // input and levels below 1 all end at the toast.
                    level = Integer.parseInt(text == null ? "" : text.trim());
                    if (level < 1) throw new NumberFormatException();
                } catch (NumberFormatException e) {
                    BlkApi.toast("Cấp Boss không hợp lệ");
                    // The input stays open on bad input, because closeInput is only reached after
                    // a valid parse.
                    break;
                }
                BlkApi.closeInput();
                BossScanMemory.start(new LevelBossFinder(level));
                BlkApi.toast("Tìm Boss cấp " + level);
                break;
            case PK:
                // Uses the current map as it is when PK is chosen.
                BossScanMemory.start(new MapBossFinder(BlkApi.curMap()));
                BlkApi.toast("PK Boss map hiện tại");
                break;
        }
    }
}
