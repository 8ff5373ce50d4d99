package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Per-tab auto-login and character selection, driven by repeated calls from each tab's own class
 * loader. State lives in arrays indexed by the tabOf number, so tabs outside 0..49 are ignored.
 */
public final class TabAuto {

    private static final String INSTANCE_FIELD = "username"; // static user-name field of the login screen
    private static final String CURRENT_INDEX_FIELD = "password"; // static password field
    private static final String LOGIN_METHOD = "onResult"; // the login screen's (int, Object) command method
    private static final String PICKED_FIELD = "selectedName"; // static name of the character picked
    private static final String CHAR_NAMES = "items", CHAR_INDEX = "selectedIndex"; // character names, selected index
    private static final String SETTING_GET = "readString", SETTING_SET = "write"; // static setting getter/setter
    private static final String HOLDER_CLASS = "unnamed.BackgroundLoader"; // class holding the static dialog field and the selection flag
    private static final String DIALOG_TYPE_NAME = "unnamed.Scene"; // type of that dialog field
    private static final String DIRTY_FLAG = "dirty"; // static boolean; character selection waits while it is set
    private static final String RESOURCE_READER_CLASS = "unnamed.ResourceReader"; // class with the static setting getter/setter
    private static final String ACTION_METHOD = "activateItem"; // instance method that enters with the selected character

    private static final int MAX_TABS = 50;
    private static final int[] loginCounts = new int[MAX_TABS];
    private static final int[] charCounts = new int[MAX_TABS];
    private static final boolean[] sent = new boolean[MAX_TABS];
    private static final boolean[] waitChar = new boolean[MAX_TABS]; // login sent, now waiting for the character list
    private static final long[]   sentAt = new long[MAX_TABS];

    private TabAuto() {}

    // auto-login one tab: once no dialog is showing, invokes the login action, then waits
    // for the character list (chars()).
    public static void login(Object canvas) {
        try {
            ClassLoader cl = canvas.getClass().getClassLoader();
            int tab = tabOf(cl);
            if (tab < 0 || tab >= MAX_TABS) return;
            if (sent[tab]) return;

            // wait 40 calls before touching the login screen
            if (++loginCounts[tab] < 40) return;
            // Holding the counter at 39 lets every later call pass the 40-call gate at once,
            // rather than waiting another 40 calls while armed() or the credential checks still
            // fail.
            loginCounts[tab] = 39;

            // Needs the hook's auto flag. Tab 0 also needs tabMain "1", and any other tab needs
            // its bit in the armed mask.
            if (!armed(tab, cl)) return;

            Class cls = canvas.getClass();
            String user = staticString(cls, INSTANCE_FIELD);
            String pass = staticString(cls, CURRENT_INDEX_FIELD);
            // A user name starting with "tmpusr" is skipped too, so such an account is never
            // logged in automatically.
            if (user == null || user.length() == 0 || user.startsWith("tmpusr")
                    || pass == null || pass.length() == 0) return;

            // defer while a dialog is showing
            if (dialogShowing(cl)) return;

            // marked sent before invoking, so a call that throws is not retried
            sent[tab] = true;
            waitChar[tab] = true;
            charCounts[tab] = 0;
            sentAt[tab] = System.currentTimeMillis();
            // The login method is the (int, Object) command method, called with 1003 (Continue)
            // and null.
            Method m = cls.getDeclaredMethod(LOGIN_METHOD, new Class[]{int.class, Object.class});
            m.setAccessible(true);
            m.invoke(canvas, new Object[]{new Integer(1003), null});
        } catch (Throwable t) {
            // sent[tab] stays set: no retry
        }
    }

    // once the character list is up, selects the saved character (or the first one when
    // none is saved) and enters, once per tab.
    public static void chars(Object gpv) {
        try {
            Class cls = gpv.getClass();
            ClassLoader cl = cls.getClassLoader();
            int tab = tabOf(cl);
            if (tab < 0 || tab >= MAX_TABS) return;
            if (!waitChar[tab]) return;

            // give up: character list never appeared within 30s after login was sent
            if (System.currentTimeMillis() - sentAt[tab] > 30000L) {
                waitChar[tab] = false;
                return;
            }

            // wait 20 calls for the character list to be ready
            if (++charCounts[tab] < 20) return;

            // A missing flag field does not block selection. Only a flag that is present and set
            // does.
            Field dirtyField = field(cl.loadClass(HOLDER_CLASS), DIRTY_FLAG, boolean.class, true);
            if (dirtyField != null) { dirtyField.setAccessible(true); if (dirtyField.getBoolean(null)) return; }

            // character names and the selected index
            Field p6f = field(cls, CHAR_NAMES, String[].class, false);
            Field md8a = field(cls, CHAR_INDEX, int.class, false);
            if (p6f == null || md8a == null) return;
            p6f.setAccessible(true); md8a.setAccessible(true);
            String[] p6 = (String[]) p6f.get(gpv);
            if (p6 == null) return;

            // char name from config — match the exact saved name (null/empty -> ANY char)
            String charName = getSetting(cl, "tabChar");
            boolean any = (charName == null || charName.length() == 0);
            int pick = -1;
            for (int i = 0; i < p6.length; i++) {
                if (p6[i] == null) continue;
                // With no saved name the first non-null entry wins. Otherwise the match is exact
                // and case-sensitive.
                if (any || p6[i].equals(charName)) { pick = i; break; }
            }
            // waitChar stays set, so the list is scanned again on each call until the 30s limit.
            if (pick < 0) return;   // char name not in this account's char list

            // Cleared before the index is set and the action invoked, so the entry action runs at
            // most once per login.
            waitChar[tab] = false;
            md8a.setInt(gpv, pick);
            Method m = cls.getDeclaredMethod(ACTION_METHOD);
            m.setAccessible(true);
            m.invoke(gpv);
        } catch (Throwable t) { /* leave waitChar set; next call retries */ }
    }

    // a character was picked: store its name as tabChar; on tab 0 also mark the main tab.
    public static void picked(Object gpv) {
        try {
            Class cls = gpv.getClass();
            ClassLoader cl = cls.getClassLoader();
            // The name is read from the static String field of gpv's class named PICKED_FIELD.
            String n = staticString(cls, PICKED_FIELD);
            if (n == null || n.length() == 0) return;
            setSetting(cl, "tabChar", n);
            // Only tab 0 writes tabMain, and armed() requires it before tab 0 auto-logs in.
            if (tabOf(cl) == 0) setSetting(cl, "tabMain", "1");
        } catch (Throwable t) { }
    }

    // waits up to 60s for tab 0, then arms and starts every masked tab in turn.
    public static void runAuto() {
        try {
            long t0 = System.currentTimeMillis();
            // Polls every 500ms until tab 0 has begun counting login calls, TabHook reports info
            // for tab 0, or 60s pass.
            while (System.currentTimeMillis() - t0 < 60000L
                    && loginCounts[0] <= 0 && TabHook.info(0) == null) {
                sleep(500L);
            }
            sleep(1500L);
            // Tab 0 is never started here. Bit i of the mask selects tab i.
            for (int i = 1; i < 50; i++) {
                if (!TabHook.auto) break;   // auto switched off mid-run → stop
                if ((TabHook.mask & (1L << i)) != 0L) {
                    // Armed before starting, so the new tab's first armed() check already sees its
                    // bit.
                    arm(i);
                    TabHook.start(i);
                    sleep(500L);
                }
            }
        } catch (Throwable t) { }
    }

    // running-tab count badge at the tab button's position, drawn only while more than one tab runs.
    public static void badge(Graphics g) {
        try {
            int n = TabHook.running();
            if (n <= 1) return;
            int i = n;
            int d  = 13;                             // circle diameter
            int x  = Math.max(0, TabHook.bx - 5);
            int y  = Math.max(0, TabHook.by - 5);
            g.setColor(0xFFC800);
            g.fillArc(x, y, d, d, 0, 360);
            g.setColor(0x3A3320);
            Font f;
            f = Font.getFont(0, 1, 8);
            g.setFont(f);
            String sd = String.valueOf(i);
            // Centres the count in the circle with a 1px nudge right. For d = 13 and a 5px-wide
            // digit, it is drawn at x + 6 - 2 + 1 = x + 5.
            g.drawString(sd, x + d / 2 - f.stringWidth(sd) / 2 + 1, y + (d - f.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
        } catch (Throwable t) { /* no badge on failure */ }
    }

    // ── manual tab opening ────
    private static volatile int want = -1;

    public static void open(int target) {
        want = target;
        TabHook.start(target);
    }

    // called on tab switch: once the requested tab is current, clear the request.
    public static void onCur(int cur) {
        // Only a positive tab clears the request, so a request for tab 0 stays pending.
        try { if (cur > 0 && want == cur) { want = -1; TabHook.open = false; TabHook.cur = cur; } } catch (Throwable t) { }
    }

    private static void sleep(long ms) { try { Thread.sleep(ms); } catch (Throwable t) { } }

    // ── internals ──────────────────────────────────────────────────────
    private static void arm(int tab) {
        // System properties are JVM-wide, so this mask is visible from every tab's class loader.
        Object a = System.getProperties().get("vip6tab.armed");
        long v = (a instanceof Long) ? ((Long) a).longValue() : 0L;
        System.getProperties().put("vip6tab.armed", new Long(v | (1L << tab)));
    }

    // requires the hook's 'auto' flag; tabs > 0 must be armed, tab 0 must be marked main.
    private static boolean armed(int tab, ClassLoader cl) throws Exception {
        Object h = System.getProperties().get("vip6tab.hook");
        if (!(h instanceof Class)) return false;
        Class hc = (Class) h;
        // Loads the hook's config first if needed, so auto is not read before it is set.
        Field loaded = hc.getDeclaredField("cfgLoaded"); loaded.setAccessible(true);
        if (!loaded.getBoolean(null)) {
            Method lc = hc.getDeclaredMethod("loadCfg"); lc.setAccessible(true);
            lc.invoke(null, (Object[]) null);
        }
        Field auto = hc.getDeclaredField("auto"); auto.setAccessible(true);
        if (!auto.getBoolean(null)) return false;
        if (tab > 0) {
            Object a = System.getProperties().get("vip6tab.armed");
            long v = (a instanceof Long) ? ((Long) a).longValue() : 0L;
            return (v & (1L << tab)) != 0L;
        }
        return "1".equals(getSetting(cl, "tabMain"));
    }

    // tab index of the process that owns the given class loader.
    private static int tabOf(ClassLoader th) throws Exception {
        // Each tab's loader must provide a class TabId with a public static int tab. Failures
        // propagate to the caller's catch.
        return th.loadClass("unnamed.TabId").getField("tab").getInt(null);
    }

    // true while the holder class's static dialog field is set.
private static boolean dialogShowing(ClassLoader cl) throws Exception {
    Field[] fs = cl.loadClass(HOLDER_CLASS)
            .getDeclaredFields();
    for (int k = 0; k < fs.length; k++) {
        Field f = fs[k];
        // Only the first static field of the dialog type is checked.
        if (f.getType().getName().equals(DIALOG_TYPE_NAME)
            && Modifier.isStatic(f.getModifiers())) {
            f.setAccessible(true);
            return f.get(null) != null;
        }
    }
    return false;
}

    // find a Field in `cls` by (name, type, static) — several fields share one name.
    private static Field field(Class cls, String name, Class type, boolean isStatic) {
        Field[] fs = cls.getDeclaredFields();
        for (int k = 0; k < fs.length; k++) {
            Field f = fs[k];
            // Types are compared by identity, so int.class and Integer.class never match.
            if (f.getName().equals(name) && f.getType() == type
                    && Modifier.isStatic(f.getModifiers()) == isStatic) return f;
        }
        return null;
    }

    private static String staticString(Class cls, String name) throws Exception {
        Field f = field(cls, name, String.class, true);
        if (f == null) return null;
        f.setAccessible(true);
        return (String) f.get(null);
    }

    private static String getSetting(ClassLoader cl, String key) throws Exception {
        Method[] ms = cl.loadClass(RESOURCE_READER_CLASS).getDeclaredMethods();
        for (int k = 0; k < ms.length; k++) {
            Method m = ms[k];
            Class<?>[] pa = m.getParameterTypes();
            // The getter is the static (String) -> String method of that name. With none found,
            // every setting reads as null.
            if (m.getName().equals(SETTING_GET) && pa.length == 1
                    && pa[0] == String.class && m.getReturnType() == String.class
                    && Modifier.isStatic(m.getModifiers())) {
                m.setAccessible(true);
                return (String) m.invoke(null, new Object[]{ key });
            }
        }
        return null;
    }

    private static void setSetting(ClassLoader cl, String key, String value) throws Exception {
        Method[] ms = cl.loadClass(RESOURCE_READER_CLASS).getDeclaredMethods();
        for (int k = 0; k < ms.length; k++) {
            Method m = ms[k];
            Class<?>[] pa = m.getParameterTypes();
            // The setter is the static (String, String) -> void method. With none found, the
            // write is silently dropped.
            if (m.getName().equals(SETTING_SET) && pa.length == 2
                    && pa[0] == String.class && pa[1] == String.class
                    && m.getReturnType() == void.class
                    && Modifier.isStatic(m.getModifiers())) {
                m.setAccessible(true);
                m.invoke(null, new Object[]{ key, value });
                return;
            }
        }
    }
}
