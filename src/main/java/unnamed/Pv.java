package unnamed;

public final class Pv {
    private static boolean inited, ok;
    // nhan vat hien tai (field static)
    private static java.lang.reflect.Field hero;
    // field doi tuong: luu gia tri roi dat null khi an
    private static final java.lang.reflect.Field[] savedFields = new java.lang.reflect.Field[8];
    // field boolean: luu gia tri roi dat false khi an
    private static final java.lang.reflect.Field[] savedBoolFields = new java.lang.reflect.Field[3];
    private static final Object[] savedFieldValues = new Object[8];
    private static final boolean[] savedBools = new boolean[3];

    private static java.lang.reflect.Field stateField;
    private static java.lang.reflect.Field cfField;
    private static int savedState, savedCf;
    private static boolean hidden;

    private static java.lang.Class classNamed(String name) throws Exception {
        return java.lang.Class.forName(name);
    }

    // Ten + kieu phai khop chinh xac.
    private static java.lang.reflect.Field find(java.lang.Class type, String name, java.lang.Class fieldType) throws Exception {
        java.lang.reflect.Field[] fields = type.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getName().equals(name) && fields[i].getType() == fieldType) {
                fields[i].setAccessible(true);
                return fields[i];
            }
        }
        throw new Exception("nf " + name);
    }

    private static void init() {
        if (inited) return;
        inited = true;
        try {
            java.lang.Class playerClass = classNamed("unnamed.PlayerState");
            hero = find(classNamed("unnamed.BoardPainter"), "hero", playerClass);

            // Cac field an di khi ghi hinh: bong chat, o buff, ban dong hanh, dau tren dau,
            // khung camera, hieu ung, buff, o do hien tren nhan vat.
            java.lang.Class charType = classNamed("unnamed.Candidate");
            java.lang.Class buffsType = classNamed("unnamed.SyncVector");
            savedFields[0] = find(playerClass, "speech", classNamed("unnamed.SpeechBubble"));
            savedFields[1] = find(playerClass, "buffSlots", java.lang.reflect.Array.newInstance(classNamed("unnamed.PacketMessage"), 0).getClass());
            savedFields[2] = find(playerClass, "companion", classNamed("java.lang.Object"));
            savedFields[3] = find(playerClass, "candidate", charType);
            savedFields[4] = find(playerClass, "nearBox", charType);
            savedFields[5] = find(playerClass, "effects", buffsType);
            savedFields[6] = find(playerClass, "buffs", buffsType);
            savedFields[7] = find(playerClass, "slots", java.lang.reflect.Array.newInstance(classNamed("unnamed.Slot"), 0).getClass());

            stateField = find(playerClass, "animationData", int.class);
            cfField = find(playerClass, "frame", int.class);
            savedBoolFields[0] = find(playerClass, "deadFlag", boolean.class);
            savedBoolFields[1] = find(playerClass, "reviving", boolean.class);
            savedBoolFields[2] = find(playerClass, "buffReady", boolean.class);

            // Mang item tren than.
            fBody = find(playerClass, "worn", java.lang.reflect.Array.newInstance(classNamed("unnamed.Cell"), 0).getClass());
            ok = true;
        } catch (Throwable e) {
            ok = false;
        }
    }

    // Cac o trong mang item than duoc an di khi giau minh.
    private static final int[] SLOTS = {10, 11, 12, 14, 15};
    private static final Object[] savedSlots = new Object[5];
    private static java.lang.reflect.Field fBody;

    private static void hide() {
        if (hidden) return;
        init();
        if (!ok) return;
        try {
            Object heroObj = hero.get(null);
            if (heroObj == null) return;
            // Luu data roi dat null; hien lai thi phuc.
            for (int i = 0; i < savedFields.length; i++) {
                savedFieldValues[i] = savedFields[i].get(heroObj);
                savedFields[i].set(heroObj, null);
            }
            for (int i = 0; i < savedBoolFields.length; i++) {
                savedBools[i] = savedBoolFields[i].getBoolean(heroObj);
                savedBoolFields[i].setBoolean(heroObj, false);
            }
            try {
                // Luu roi xoa cac o item than trong SLOTS.
                Object[] bodySlots = (Object[]) fBody.get(heroObj);
                if (bodySlots != null) {
                    for (int i = 0; i < SLOTS.length; i++) {
                        savedSlots[i] = null;
                        if (SLOTS[i] < bodySlots.length) {
                            savedSlots[i] = bodySlots[SLOTS[i]];
                            bodySlots[SLOTS[i]] = null;
                        }
                    }
                }
            } catch (Throwable ignored) { }
            savedState = stateField.getInt(heroObj);
            savedCf = cfField.getInt(heroObj);
            // Trang thai 1; cf dao 1/0 moi 500ms.
            stateField.setInt(heroObj, 1);
            cfField.setInt(heroObj, (int) (System.currentTimeMillis() / 500) & 1);
            hidden = true;
        } catch (Throwable e) {
            hidden = false;
        }
    }

    private static void show() {
        if (!hidden) return;
        hidden = false; // cho du loi o buoc sau
        try {
            Object heroObj = hero.get(null);
            if (heroObj == null) return;
            // Phuc data (chi field dang null -> khong ghi de gia tri game da dat lai)
            for (int i = 0; i < savedFields.length; i++) {
                if (savedFields[i].get(heroObj) == null) savedFields[i].set(heroObj, savedFieldValues[i]);
                savedFieldValues[i] = null;
            }
            for (int i = 0; i < savedBoolFields.length; i++) savedBoolFields[i].setBoolean(heroObj, savedBools[i]);
            stateField.setInt(heroObj, savedState);
            cfField.setInt(heroObj, savedCf);
            try {
                // Phuc item than da luu.
                Object[] bodySlots = (Object[]) fBody.get(heroObj);
                if (bodySlots != null) {
                    for (int i = 0; i < SLOTS.length; i++) {
                        if (SLOTS[i] < bodySlots.length && savedSlots[i] != null) {
                            bodySlots[SLOTS[i]] = savedSlots[i];
                        }
                        savedSlots[i] = null;
                    }
                }
            } catch (Throwable ignored) { }
        } catch (Throwable ignored) { }
    }

    // Bat -> an minh roi bat XHFix. Tat -> tat XHFix roi hien lai.
    public static void on(boolean on) {
        if (on) {
            hide();
            XHFix.on(true);
        } else {
            XHFix.on(false);
            show();
        }
    }
}
