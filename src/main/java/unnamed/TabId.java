package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/*
 * TabId — ủy quyền Display/MIDlet, vẽ, phím và chạm tới lớp hook (TabHook) của tab.
 * Lớp hook được giữ trong System.getProperties() dưới khóa "vip6tab.hook".
 * Không có hook thì hook() trả false → mọi thao tác rơi về đúng lời gọi Display/MIDlet gốc.
 */
public final class TabId {

    /** Chỉ số tab đang chạy. */
    public static int tab = 0;

    /**
     * Must match the literal key TabOpen reads, or the two classes will see different hooks.
     */
    private static final String KEY = "vip6tab.hook";

    private static Class  hookClass;                                  // lớp hook đã sẵn sàng
    private static Method mDisp, mCur, mExit, mPaint, mKey, mPtr;     // reflection tới TabHook

    private TabId() {}

    /* Lấy lớp hook từ thuộc tính hệ thống (tab 0 tự nạp TabHook nếu chưa có) và dựng sẵn reflection một lần. */
    private static synchronized boolean hook() {
        // Cached only after a full success. A failed lookup leaves hookClass null, so every later
        // call repeats the whole lookup.
        if (hookClass != null) return true;
        try {
            Object o = System.getProperties().get(KEY);
            if (o == null && tab == 0) {
                // Only tab 0 loads TabHook itself and publishes the class in the system
                // properties. Other tabs only read what is stored there, so they get no hook until
                // tab 0 has run this.
                o = TabId.class.getClassLoader().loadClass("unnamed.TabHook");
                System.getProperties().put(KEY, o);
            }
            // Anything else under the key, including null, means no hook, and every wrapper falls
            // back.
            if (!(o instanceof Class)) return false;
            Class c = (Class) o;
            mDisp  = c.getMethod("disp",  new Class[] { int.class, MIDlet.class });
            mCur   = c.getMethod("cur",   new Class[] { int.class, Class.class, Display.class, Displayable.class });
            mExit  = c.getMethod("exit",  new Class[] { int.class, MIDlet.class });
            mPaint = c.getMethod("paint", new Class[] { int.class, Graphics.class, int.class, int.class });
            mKey   = c.getMethod("key",   new Class[] { int.class, int.class, boolean.class });
            mPtr   = c.getMethod("ptr",   new Class[] { int.class, int.class, int.class, int.class });
            hookClass = c; // gán CUỐI: chỉ báo sẵn sàng khi đã đủ method
            return true;
        } catch (Throwable t) { return false; }
    }

    // Uỷ quyền tới hook. Mỗi lời gọi fallback về đúng lệnh gọi gốc khi không có hook.
    public static Display disp(MIDlet mm) {                      // thay Display.getDisplay(this)
        // Any exception from the hook, including a result that is not a Display, falls through to
        // the plain Display lookup.
        if (hook()) { try { return (Display) mDisp.invoke(null, new Object[] { new Integer(tab), mm }); } catch (Throwable t) {} }
        return Display.getDisplay(mm);
    }
    public static void cur(Display d, Displayable x) {           // thay d.setCurrent(x)
        // The return is inside the try, so setCurrent runs only when there is no hook or the hook
        // call failed.
        if (hook()) { try { mCur.invoke(null, new Object[] { new Integer(tab), TabId.class, d, x }); return; } catch (Throwable t) {} }
        d.setCurrent(x);
    }
    public static void exit(MIDlet mm) {                         // thay mm.notifyDestroyed()
        if (hook()) { try { mExit.invoke(null, new Object[] { new Integer(tab), mm }); return; } catch (Throwable t) {} }
        mm.notifyDestroyed();
    }
    public static void paint(Graphics g, Canvas canvas) {
        // There is no fallback drawing. Without a hook, or when it throws, this method paints
        // nothing.
        if (PmPanel.isOpen()) return; // PmPanel đang mở: không vẽ lớp của hook
        if (hook()) {
            try {
                mPaint.invoke(null, new Object[] { new Integer(tab), g, new Integer(canvas.getWidth()), new Integer(canvas.getHeight()) });
            } catch (Throwable t) {}
        }
    }
    public static boolean key(int keyCode, boolean released) {   // true = phím đã được xử lý
        // AdminGate sees every key first, and a key it consumes never reaches the hook.
        if (AdminGate.f5(keyCode, released)) return true; // AdminGate được ưu tiên trước hook
        // A null result from the hook fails the unboxing inside the try and is reported as not
        // handled.
        if (hook()) { try { return ((Boolean) mKey.invoke(null, new Object[] { new Integer(tab), new Integer(keyCode), released ? Boolean.TRUE : Boolean.FALSE })).booleanValue(); } catch (Throwable t) {} }
        return false;
    }
    public static boolean ptr(int x, int y, int kind) {          // true = hook đã ăn nút chạm
        // While the panel is open the touch is left to the caller without asking the hook.
        if (PmPanel.isOpen()) return false; // PmPanel đang mở: không chuyển chạm cho hook
        if (hook()) { try { return ((Boolean) mPtr.invoke(null, new Object[] { new Integer(tab), new Integer(x), new Integer(y), new Integer(kind) })).booleanValue(); } catch (Throwable t) {} }
        return false;
    }

    /* ── Lưu trữ riêng từng tab ──
       Tab 0 giữ nguyên tên RecordStore; tab khác thêm tiền tố "t<tab+1>_".
       Tên tối đa 32 ký tự. */
    static String pre(String name) {
        // Example: tab 1 and "save" give "t2_save". Tab 0 keeps "save" unchanged.
        if (tab == 0 || name == null) return name;
        String p = "t" + (tab + 1) + "_" + name;
        // MIDP record store names are limited to 32 characters, so only the first 32 are kept.
        if (p.length() > 32) p = p.substring(0, 32);
        return p;
    }
    public static RecordStore open(String name, boolean create) throws RecordStoreException {
        // open and delete both go through pre(), so they always use the same prefixed name.
        return RecordStore.openRecordStore(pre(name), create);
    }
    public static void delete(String name) throws RecordStoreException {
        RecordStore.deleteRecordStore(pre(name));
    }

    /* ── Đọc dữ liệu nhân vật để vẽ HUD ──
       Các lớp và field của game được tìm bằng reflection theo tên.
       Bất kỳ lỗi nào → null. Giá trị được đọc lại ở mỗi lần gọi. */
    private static Class  playerClass;
    private static Method playerGetter;                 // static, không tham số -> player đang sống
    private static Field  hp;                           // hp hiện tại
    private static Field  maxHp;                        // hp tối đa (0 = player rỗng)
    private static Field  mp;                           // mp hiện tại
    private static Field  maxMp;                        // mp tối đa
    private static Field  exp;                          // exp hiện tại (long)
    private static Field  level;                        // cấp
    private static Field  bag;                          // túi đồ (Object[]); null nếu không tìm thấy
    private static Field[] strFields;                   // TẤT CẢ field String không static của player
    private static Field  expTable;                     // bảng exp (long[]), exp-max = bảng[level]
    private static Class  sess;                         // lớp phiên
    private static Method sessGet;                      // static -> phiên đang sống
    private static Method sessClose;                    // đóng phiên
    private static boolean tried;

    /* Khớp field int không static theo tên; nếu không khớp thì lấy theo tên. */
    private static Field findIntField(Class c, String name) throws Exception {
        return findField(c, name, Integer.TYPE);
    }
    private static Field findField(Class c, String name, Class type) throws Exception {
        Field[] fs = c.getDeclaredFields();
        Field match = null;
        for (int i = 0; i < fs.length; i++)
            if (fs[i].getName().equals(name) && !Modifier.isStatic(fs[i].getModifiers()) && fs[i].getType() == type) {
                match = fs[i]; break;
            }
        // With no match on name, instance and type together, the field is taken by name alone.
        // getDeclaredField throws NoSuchFieldException when no field has that name.
        if (match == null) match = c.getDeclaredField(name);
        match.setAccessible(true);
        return match;
    }

    private static void init() throws Exception {
        // Set before any lookup, so a failure partway through is not retried. Fields found before
        // the failure stay set and the rest stay null.
        tried = true;
        ClassLoader loader = TabId.class.getClassLoader();
        // (1) lớp player và getter static trả về chính lớp đó
        playerClass = loader.loadClass("unnamed.PlayerState");
        Method[] ms = playerClass.getDeclaredMethods();
        // There is no break, so when several methods match, the last one returned is kept.
        for (int i = 0; i < ms.length; i++)
            if (ms[i].getName().equals("current")
                    && ms[i].getParameterTypes().length == 0 && Modifier.isStatic(ms[i].getModifiers())
                    && ms[i].getReturnType() == playerClass) { playerGetter = ms[i]; playerGetter.setAccessible(true); }

        // (2) field số theo tên
        hp    = findIntField(playerClass, "hp");
        maxHp = findIntField(playerClass, "maxHp");
        mp    = findIntField(playerClass, "mp");
        maxMp = findIntField(playerClass, "maxMp");
        // Read with getLong in info(), so this must be a long field.
        exp = findField(playerClass, "exp", Long.TYPE);
        level = findIntField(playerClass, "level");

        // (3) mọi field String không static; túi đồ là field mảng theo tên và kiểu phần tử (bỏ qua nếu không tìm thấy)
        Vector strs = new Vector();
        Field[] pfs = playerClass.getDeclaredFields();
        for (int i = 0; i < pfs.length; i++)
            if (pfs[i].getType() == String.class && !Modifier.isStatic(pfs[i].getModifiers())) {
                pfs[i].setAccessible(true);
                strs.addElement(pfs[i]);
            }
        strFields = new Field[strs.size()];
        strs.copyInto(strFields);
        // The bag lookup has its own try. Without the bag, the HUD and death alert still work and
        // alert() just skips the full-bag check.
        try {
            Class elemC = loader.loadClass("unnamed.Slot");
            for (int i = 0; i < pfs.length; i++)
                if (pfs[i].getName().equals("items")
                        && !Modifier.isStatic(pfs[i].getModifiers()) && pfs[i].getType().isArray()
                        && pfs[i].getType().getComponentType() == elemC) {
                    pfs[i].setAccessible(true); bag = pfs[i]; break;
                }
        } catch (Throwable t) {}

        // (4) bảng exp theo cấp: static long[] ở một lớp khác, tìm theo tên
        {
            // This step has no try of its own. If the class is missing, init() throws here, step
            // (5) never runs, and stop() keeps returning false.
            Field[] gfs = loader.loadClass("unnamed.BoardPainter").getDeclaredFields();
            for (int i = 0; i < gfs.length; i++)
                if (gfs[i].getType() == long[].class && Modifier.isStatic(gfs[i].getModifiers())
                        && gfs[i].getName().equals("levelThresholds")) {
                    gfs[i].setAccessible(true); expTable = gfs[i]; break;
                }
        }

        // (5) lớp phiên: getter static trả về chính lớp đó và method đóng (instance), đều không tham số
        try {
            // sess is set before the loop because the getter's return type is compared with it.
            Class sessC = loader.loadClass("unnamed.Game"); sess = sessC;
            Method[] sms = sessC.getDeclaredMethods();
            for (int i = 0; i < sms.length; i++) if (sms[i].getParameterTypes().length == 0) {
                boolean isStatic0 = Modifier.isStatic(sms[i].getModifiers());
                if (isStatic0 && sms[i].getName().equals("getInstance") && sms[i].getReturnType() == sess) { sessGet = sms[i];   sessGet.setAccessible(true); }
                else if (!isStatic0 && sms[i].getName().equals("close")) { sessClose = sms[i]; sessClose.setAccessible(true); }
            }
        } catch (Throwable t) {}
    }

    /* Player đang sống (null nếu không có getter); lần đầu gọi init(). */
    private static Object fetchPlayer() throws Exception {
        // Runs once, even if it throws. The exception reaches the caller, which turns it into null
        // or false.
        if (!tried) init();
        if (playerGetter == null) return null;
        return playerGetter.invoke(null, new Object[0]);
    }

    /* ── Thông tin HUD. Trả null nếu player rỗng/không đọc được. ── */
    public static Object[] info() {
        // info[0..3] = hp, hpMax, mp, mpMax; info[4] = exp (0-1000, -1 nếu không có); info[5] = cấp; info[6] = tên (null khi không có)
        try {
            Object gp = fetchPlayer();
            if (gp == null) return null;
            int hpMax = maxHp.getInt(gp);
            // A zero or negative maximum HP counts as no character loaded.
            if (hpMax <= 0) return null; // player rỗng
            int lvl0 = level.getInt(gp);
            int expPm = -1;
            try {
                long[] tab0 = (long[]) expTable.get(null);
                // Only a level inside the table with a positive entry gives a value. Example: exp
                // 250 with entry 1000 gives 250, and exp 1500 with entry 600 gives 2500. The long
                // multiply keeps exp * 1000 out of int range.
                if (tab0 != null && lvl0 >= 0 && lvl0 < tab0.length && tab0[lvl0] > 0)
                    expPm = (int) (exp.getLong(gp) * 1000L / tab0[lvl0]);
            } catch (Throwable t) {
                // không có bảng exp: giữ -1
            }
            // Uses the first String in getDeclaredFields order, which reflection does not fix.
            // Values of 1 character or more than 20 are skipped.
            String name0 = null;
            // Tên: field String đầu tiên có độ dài 2..20
            for (int n0 = 0; strFields != null && n0 < strFields.length && name0 == null; n0++) {
                Object sn = strFields[n0].get(gp);
                if (sn != null && ((String) sn).length() >= 2 && ((String) sn).length() <= 20)
                    name0 = (String) sn;
            }
            // hp, mp and maxMp are first read here, so a failure on any of them turns the whole
            // result into null.
            return new Object[] { new Integer(hp.getInt(gp)), new Integer(hpMax), new Integer(mp.getInt(gp)), new Integer(maxMp.getInt(gp)),
                new Integer(expPm), new Integer(lvl0), name0 };
        } catch (Throwable t) { return null; }
    }

    /* ── Cảnh báo: nhân vật đã chết, hoặc túi đồ đầy (không ô nào trống). null nếu không có. ── */
    public static String alert() {
        try {
            Object gp = fetchPlayer();
            if (gp == null || maxHp.getInt(gp) <= 0) return null;
            // Death is checked before the bag, so a dead character with a full bag reports only
            // death.
            if (hp.getInt(gp) <= 0) return "Nhân vật đã chết";
            Object bg = (bag == null) ? null : bag.get(gp);
            // A zero-length bag array never counts as full.
            if (bg != null && ((Object[]) bg).length > 0) {
                boolean full = true;
                for (int j = 0; j < ((Object[]) bg).length; j++) if (((Object[]) bg)[j] == null) { full = false; break; }
                if (full) return "Túi đồ đầy";
            }
            return null;
        } catch (Throwable t) { return null; }
    }

    /** Đóng phiên đang sống. Trả true nếu đã đóng. */
    public static boolean stop() {
        try {
            if (!tried) init();
            // Both methods are needed. When several methods match, init() keeps the last one of
            // each kind.
            if (sessGet == null || sessClose == null) return false;
            Object s = sessGet.invoke(null, new Object[0]);
            // No live session means nothing to close, so this returns false.
            if (s == null) return false;
            sessClose.invoke(s, new Object[0]);
            return true;
        } catch (Throwable t) { return false; }
    }
}
