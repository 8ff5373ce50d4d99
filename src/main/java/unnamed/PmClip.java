/*
 * Tries, through reflection, the Android ClipboardManager on the main looper, then the AWT system
 * clipboard, and finally keeps text in memory. set always records the last text in local and sets
 * localOnly when both system clipboards fail, and get then returns the in-memory text first. how
 * names the tier that served the last call, and why holds a short exception name from a failed
 * attempt.
 */
package unnamed;

/**
 * Bridge clipboard.
 *
 * - Android: javax.microedition.util.ContextHolder hoặc ActivityThread/AppGlobals trong cùng app.
 * - Desktop: java.awt.Toolkit/Clipboard.
 * - Fallback: giữ trong game để Copy/Paste vẫn dùng được khi runtime không có clipboard.
 */
public final class PmClip implements Runnable {
    /**
     * Updated by every set, even when a system clipboard succeeded; get falls back to it when both
     * system clipboards fail.
     */
    private static String local = "";
    /**
     * While true and local is non-empty, get skips the system clipboards; a later successful set
     * clears it.
     */
    private static boolean localOnly = false;

    /**
     * Simple class name of the root cause from the first failing tier; reset to "" on success.
     */
    public static String why = "";
    public static String how = "";

    private int mode;      // 0=get, 1=set
    private String arg;
    private String result;
    private Throwable fail;
    /**
     * Written inside synchronized(this) and read by onMain under the same lock.
     */
    private boolean done;

    private PmClip() {}

    /**
     * Runs on the Android UI thread, so errors are stored in fail instead of thrown and onMain
     * reports them.
     */
    public void run() {
        try {
            if (mode == 1) androidSet(arg);
            else result = androidGet();
        } catch (Throwable t) {
            fail = t;
        } finally {
            // Done is set in finally, so a waiting caller wakes even when the clipboard call
            // failed.
            synchronized (this) {
                done = true;
                notifyAll();
            }
        }
    }

    /**
     * Follows the cause chain to the root, stopping on a self-cause, and returns the simple name;
     * "java.lang.ClassNotFoundException" gives "ClassNotFoundException".
     */
    private static String nm(Throwable t) {
        while (t.getCause() != null && t.getCause() != t) t = t.getCause();
        String s = t.getClass().getName();
        int i = s.lastIndexOf('.');
        return i >= 0 ? s.substring(i + 1) : s;
    }

    private static Object ctx() throws Exception {
        // Getters are tried in order and the first non-null result wins; a missing ContextHolder
        // class falls through to the Android framework lookups.
        String[] getters = {"getAppContext", "getApplicationContext", "getActivity", "getContext"};
        try {
            Class ch = Class.forName("javax.microedition.util.ContextHolder");
            for (int i = 0; i < getters.length; i++) {
                try {
                    Object c = ch.getMethod(getters[i], new Class[0]).invoke(null, new Object[0]);
                    if (c != null) return c;
                } catch (Throwable ignored) {}
            }
        } catch (Throwable ignored) {}

        try {
            Class at = Class.forName("android.app.ActivityThread");
            Object app = at.getMethod("currentApplication", new Class[0]).invoke(null, new Object[0]);
            if (app != null) return app;
        } catch (Throwable ignored) {}

        try {
            Class ag = Class.forName("android.app.AppGlobals");
            Object app = ag.getMethod("getInitialApplication", new Class[0]).invoke(null, new Object[0]);
            if (app != null) return app;
        } catch (Throwable ignored) {}

        // Every lookup failing collapses into one "NoContext" failure.
        throw new Exception("NoContext");
    }

    private static Object clipMgr(Object context) throws Exception {
        Class ctxClass = Class.forName("android.content.Context");
        // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
        Object cm = ctxClass.getMethod("getSystemService", new Class[]{String.class})
                .invoke(context, new Object[]{"clipboard"});
        if (cm == null) throw new Exception("NoClipboardService");
        return cm;
    }

    private static void androidSet(String text) throws Exception {
        Object context = ctx();
        Object cm = clipMgr(context);

        Class clipDataClass = Class.forName("android.content.ClipData");
        // Creates a plain-text clip with the label "chat".
        Object clip = clipDataClass.getMethod("newPlainText", new Class[]{CharSequence.class, CharSequence.class})
                .invoke(null, new Object[]{"chat", text});

        Class cmClass = Class.forName("android.content.ClipboardManager");
        cmClass.getMethod("setPrimaryClip", new Class[]{clipDataClass})
                .invoke(cm, new Object[]{clip});
    }

    private static String androidGet() throws Exception {
        Object context = ctx();
        Object cm = clipMgr(context);

        Class cmClass = Class.forName("android.content.ClipboardManager");
        Object clip = cmClass.getMethod("getPrimaryClip", new Class[0]).invoke(cm, new Object[0]);
        if (clip == null) return "";

        Class clipDataClass = Class.forName("android.content.ClipData");
        int count = ((Integer) clipDataClass.getMethod("getItemCount", new Class[0]).invoke(clip, new Object[0])).intValue();
        // A clip with no items reads as "", the same as no clip at all.
        if (count <= 0) return "";

        Object item = clipDataClass.getMethod("getItemAt", new Class[]{Integer.TYPE})
                .invoke(clip, new Object[]{new Integer(0)});

        Class itemClass = Class.forName("android.content.ClipData$Item");
        Class ctxClass = Class.forName("android.content.Context");
        // coerceToText also turns non-text items into text, for example a URI into its string
        // form.
        Object seq = itemClass.getMethod("coerceToText", new Class[]{ctxClass})
                .invoke(item, new Object[]{context});

        return seq == null ? "" : seq.toString();
    }

    /** Chạy job trên UI Looper của Android và chờ tối đa 1.5 giây. */
    private static void onMain(PmClip job) throws Exception {
        Class lc = Class.forName("android.os.Looper");
        Object main = lc.getMethod("getMainLooper", new Class[0]).invoke(null, new Object[0]);
        Object mine = lc.getMethod("myLooper", new Class[0]).invoke(null, new Object[0]);

        // Already on the main thread, the job runs directly instead of being posted and then
        // waited for.
        if (mine != null && mine == main) {
            job.run();
        } else {
            Class hc = Class.forName("android.os.Handler");
            Object handler = hc.getConstructor(new Class[]{lc}).newInstance(new Object[]{main});
            hc.getMethod("post", new Class[]{Runnable.class}).invoke(handler, new Object[]{job});

            // Waits in 100 ms slices for up to 1.5 s and ignores interrupts; on timeout it throws,
            // though the posted job may still run later.
            long deadline = System.currentTimeMillis() + 1500;
            synchronized (job) {
                while (!job.done && System.currentTimeMillis() < deadline) {
                    try {
                        job.wait(100);
                    } catch (InterruptedException ignored) {}
                }
            }

            if (!job.done) throw new Exception("Timeout");
        }

        // A failure inside the job surfaces as the simple name of its root cause.
        if (job.fail != null) throw new Exception(nm(job.fail));
    }

    private static Object awtClip() throws Exception {
        Class tk = Class.forName("java.awt.Toolkit");
        Object toolkit = tk.getMethod("getDefaultToolkit", new Class[0]).invoke(null, new Object[0]);
        return tk.getMethod("getSystemClipboard", new Class[0]).invoke(toolkit, new Object[0]);
    }

    private static void awtSet(String text) throws Exception {
        Object cb = awtClip();
        Class ss = Class.forName("java.awt.datatransfer.StringSelection");
        Object tx = ss.getConstructor(new Class[]{String.class}).newInstance(new Object[]{text});
        Class transferable = Class.forName("java.awt.datatransfer.Transferable");
        Class owner = Class.forName("java.awt.datatransfer.ClipboardOwner");
        Class cb2 = Class.forName("java.awt.datatransfer.Clipboard");
        // Passes a null owner, so no ownership-lost callback is registered.
        cb2.getMethod("setContents", new Class[]{transferable, owner})
                .invoke(cb, new Object[]{tx, null});
    }

    private static String awtGet() throws Exception {
        Object cb = awtClip();
        Class df = Class.forName("java.awt.datatransfer.DataFlavor");
        Object sf = df.getField("stringFlavor").get(null);
        Class cb2 = Class.forName("java.awt.datatransfer.Clipboard");
        // Checks for string data first, so an empty or non-text clipboard returns "".
        boolean ok = ((Boolean) cb2.getMethod("isDataFlavorAvailable", new Class[]{df})
                .invoke(cb, new Object[]{sf})).booleanValue();
        if (!ok) return "";
        Object data = cb2.getMethod("getData", new Class[]{df})
                .invoke(cb, new Object[]{sf});
        return data == null ? "" : data.toString();
    }

    public static boolean set(String text) {
        if (text == null) text = "";
        // Stored before any attempt, so the in-memory copy exists even if every clipboard fails.
        local = text;

        try {
            PmClip j = new PmClip();
            j.mode = 1;
            j.arg = text;
            onMain(j);
            how = "android";
            localOnly = false;
            why = "";
            return true;
        } catch (Throwable t1) {
            why = nm(t1);
        }

        try {
            awtSet(text);
            how = "awt";
            localOnly = false;
            why = "";
            return true;
        } catch (Throwable t2) {
            // Keeps the Android failure reason when there was one, and records the AWT one only
            // otherwise.
            if (why.length() == 0) why = nm(t2);
        }

        // Both system clipboards failed, so later get calls serve local and set returns false.
        how = "game";
        localOnly = true;
        return false;
    }

    public static String get() {
        // The in-memory copy is served first only after a set in which both system clipboards
        // failed.
        if (localOnly && local.length() > 0) {
            how = "game";
            return local;
        }

        try {
            PmClip j = new PmClip();
            j.mode = 0;
            onMain(j);
            how = "android";
            why = "";
            // A null result from the job is turned into "".
            return j.result == null ? "" : j.result;
        } catch (Throwable t1) {
            why = nm(t1);
        }

        try {
            String text = awtGet();
            how = "awt";
            why = "";
            return text;
        } catch (Throwable t2) {
            if (why.length() == 0) why = nm(t2);
        }

        // When both system clipboards fail, non-empty local text is returned; otherwise get
        // returns null with an empty how, so callers must handle null.
        if (local.length() > 0) {
            how = "game";
            return local;
        }

        how = "";
        return null;
    }
}
