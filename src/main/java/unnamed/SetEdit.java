package unnamed;

public final class SetEdit {
    public static int id = -1;
    static int val = 0, len = 0;

    public static boolean active() {
        if (id >= 0 && !SettingsUI.open) cancel(); // Settings dong -> huy o nhap
        return id >= 0;
    }

    public static String text(int id) {
        if (id != SetEdit.id) return null;
        return (len == 0 ? "" : String.valueOf(val)) + "_";
    }

    public static void start(int id) {
        if (SetEdit.id == id) { commit(); return; } // chon lai cung o = commit
        commit(); // doi o -> luu o cu
        SetEdit.id = id;
        val = 0; len = 0;
    }

    public static void cancel() {
        id = -1;
        val = 0;
        len = 0;
    }

    // true = phim da thuoc ve SetEdit (nuot); false = de cac fix khac dung
    public static boolean key(int key) {
        if (id < 0) return false;
        if (!SettingsUI.open) { cancel(); return false; } // dong Settings -> huy
        if (key >= 48 && key <= 57) {
            if (len < 4) { val = val * 10 + (key - 48); len++; }
            return true;
        }
        if (key == -8 || key == 8 || key == 127) { // xoa
            if (len > 0) { val = val / 10; len--; }
            return true;
        }
        if (key == -5 || key == 10 || key == 13 || key == -6) { // xong
            commit();
            return true;
        }
        if (key == -7 || key == 27) { cancel(); return true; } // huy
        return true; // nuot phim khac trong luc nhap o
    }

    public static void commit() {
        if (ExtOpt.commit()) return;
        if (id == 40) {
            int v = val; int l = len; id = -1; val = 0; len = 0;
            if (l != 0 && v >= 0 && v <= 60) GameState.refineSpeed = v;
            return;
        }
        if (id < 0) return;
        int tid = id, v = val;
        int l = len; // co nhap so khong
        id = -1; val = 0; len = 0; // xoa truoc, dung bien cuc bo
        if (l == 0) return;
        if (tid == 0) { if (v < 1 || v > 99) return; PlayerState.hpPercent = v; }
        else if (tid == 1) { if (v < 1 || v > 99) return; PlayerState.mpPercent = v; }
        else if (tid == 34) { if (v <= 0) return; PlayerState.coLenhId = v; }
        else if (tid == 35) { PlayerState.coLenhIdx = v; }
        else if (tid == 36) { PlayerState.ttlUseCount = v; }
        else if (tid == 37) { PlayerState.ttlBuyCount = v; }
        else return;
        try { PlayerState.saveSettings(); } catch (Throwable ignored) { } // luu, bo qua loi
    }
}
