/*
 * Runs a background thread that changes zone until a player whose name PkCfg.nameIs accepts shows
 * up in BoardPainter.charList. start snapshots three PkCfg fields, overrides them, enables pkMode
 * and the auto state, then launches the thread. stop clears the target, interrupts the thread and
 * restores the snapshot. The thread reference in th lets a newer start retire an older thread.
 */
package unnamed;

import java.util.Vector;

/** PK theo ten: doi khu lien tuc de tim nhan vat co ten trung khop. */
public final class PkScan implements Runnable {
    /**
     * The loop in run keeps going only while th still equals its own thread, so a stale thread
     * exits even after a new start sets run back to true.
     */
    private static volatile Thread th;
    private static volatile boolean run;
    /**
     * Guards the snapshot in sKw, sKv and sKu so the restore in stop happens once per start.
     */
    private static boolean saved;
    private static int sKw, sKv, sKu;

    static int zone() { return GameState2.zoneId; }
    static String nameOf(PlayerState p) { return p.name; }

    static void changeZone(int z) { ActionSender.instance().sendZoneChange(z); }
    static Vector players() { return BoardPainter.charList; }

    private static void toast(String s) { BoardPainter.logMessage(s); }

    /**
     * Scans from the end while holding the vector's lock; an element that throws on access is
     * skipped.
     */
    private static boolean found() {
        Vector v = players();
        synchronized (v) {
            for (int i = v.size() - 1; i >= 0; i--) {
                Object o;
                try { o = v.elementAt(i); } catch (Exception e) { continue; }
                if (o instanceof PlayerState && PkCfg.nameIs(nameOf((PlayerState) o))) return true;
            }
        }
        return false;
    }

    public static void start(String name) {
        // Restores any earlier snapshot first, so the snapshot taken next holds the user's
        // settings and not the previous search's overrides.
        stop(false);
        PkCfg.nameTarget = name;
        PkCfg.nameOn = true;
        sKw = PkCfg.mode; sKv = PkCfg.flagTwo; sKu = PkCfg.rangeCheck;
        saved = true;
        // These are the values "akn2" would set, with mode forced non-zero so targeting follows
        // the list.
        PkCfg.mode = 1; PkCfg.flagTwo = 1; PkCfg.rangeCheck = 0;
        GameState.pkMode = true;
        if (!PkCmd.running()) PkCmd.startTuDanh();
        run = true;
        Thread t = new Thread(new PkScan());
        th = t;
        t.start();
        toast("PK theo tên: " + name + " (đang tìm)");
    }

    public static void stop(boolean quiet) {
        // Captured before clearing, so the message below can tell whether anything was running.
        boolean was = run || PkCfg.nameOn;
        run = false;
        PkCfg.nameOn = false;
        PkCfg.nameTarget = null;
        Thread t = th;
        th = null;
        if (t != null) { try { t.interrupt(); } catch (Exception e) {} }
        if (saved) { PkCfg.mode = sKw; PkCfg.flagTwo = sKv; PkCfg.rangeCheck = sKu; saved = false; }
        // Prints a message only when quiet is true; the internal calls with false stay silent.
        if (quiet) toast(was ? "Tắt PK theo tên" : "Chưa bật PK theo tên (dùng: pkten <tên>)");
    }

    public void run() {
        // Starts one zone above the current zone.
        int z = zone() + 1;
        boolean seen = false;
        int steps = 0;
        try {
            while (run && th == Thread.currentThread()) {
                if (found()) {
                    // Announces once per sighting; seen resets when the target is gone, so the
                    // next sighting is announced again.
                    if (!seen) { seen = true; toast("Đã thấy " + PkCfg.nameTarget + " ở khu " + zone()); }
                    Thread.sleep(1000);
                    continue;
                }
                seen = false;
                changeZone(z);
                boolean arrived = false;
                // Waits up to 40 × 100 ms = 4 s for the zone to change.
                for (int i = 0; i < 40 && run; i++) {
                    Thread.sleep(100);
                    if (zone() == z) { arrived = true; break; }
                }
                // After arriving it resets the failure count, moves on, and pauses 1.5 s before
                // checking the player list.
                if (arrived) {
                    steps = 0;
                    z++;
                    Thread.sleep(1500);
                } else if (++steps < 3 && z < 64) {
                    z++;
                } else {
                    z = 0;
                    steps = 0;
                }
            }
        } catch (InterruptedException e) {
        } catch (Throwable e) {
            // Stops the search only if this thread is still the current one, so an old thread's
            // error never ends a newer search.
            if (th == Thread.currentThread()) stop(false);
        }
    }
}
