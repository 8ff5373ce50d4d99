package unnamed;

import javax.microedition.rms.RecordStore;

/*
 * SkDrag offsets the panel on the screen by a user-dragged delta.
 *
 * A press on the button bar under the board followed by a move of more than
 * 5 px drags the panel; the offset is clamped so the bar stays on screen and
 * is stored as two signed shorts ("dx, dy") in the "skdrag2" record store.
 * On large screens with the board in the lower half the panel is also pushed
 * down to the screen bottom and slides further down while it is hidden.
 */
public final class SkDrag {

    /** Screen width. */
    static int sw() { return BackgroundLoader.screenWidth; }
    /** Screen height. */
    static int sh() { return BackgroundLoader.screenHeight; }

    /**
     * Only the low 16 bits of dx and dy survive save and load, so stored offsets wrap outside
     * -32768..32767.
     */
    private static int dx, dy;   // user offset
    private static boolean loaded;

    /** Current horizontal offset. */
    public static int dx()
    {
        // The first read loads the stored offset. loaded is set before the store is opened, so a
        // failed load is never retried and the offset stays 0.
        if (!loaded) load();
        return dx;
    }

    /** Current vertical offset. */
    public static int dy()
    {
        if (!loaded) load();
        // Only dy is persisted. The bottom push and the slide are recomputed on every call.
        return dy + flush() + slide();   // offset + push to the bottom + slide anim
    }

    /** Extra downward shift while the scaled board is active. */
    public static int ey()
    {
        return SkSm.act ? 6 : 0;
    }

    /**
     * Bounds of the button bar under the board as {left, top, right, bottom}
     * in unshifted coordinates; false when the panel is hidden or has no bar.
     */
    private static boolean bar(int[] o)
    {
        if (winHid()) return false;
        int c = BoardPainter.zzBN();
        int cw = BoardPainter.zzBP();
        if (c < 2 || cw <= 0) return false;
        int x = BoardPainter.zzBL() - 2;
        int y = BoardPainter.zzBT() - 2;
        // The bar is c cells wide and two cells tall. For example, c=4, cw=20, zzBL()=10 and
        // zzBT()=100 give {8, 98, 87, 137}. inBar treats right and bottom as exclusive.
        o[0] = x; o[1] = y; o[2] = x + c * cw - 1; o[3] = y + 2 * cw - 1;
        if (slideMode())
        {
            // slide mode: the bar spans from 31 px above to 24 px below zzBT()
            int by = BoardPainter.zzBT();
            o[1] = by - 31;
            o[3] = by + 24;
        }
        return true;
    }

    static boolean inBar(int x, int y)
    {
        int[] b = new int[4];
        if (!bar(b)) return false;
        /* Touch coordinates are screen coordinates; while the scaled board is
           active map them back to the unscaled board space before comparing. */
        if (SkSm.act)
        {
            // This inverts the 2/3 scale used by SkSm.hit. A point 20 px right of dl+dx maps to
            // bx+30 in board space.
            x = SkSm.bx + (x - SkSm.dl - dx()) * 3 / 2;
            y = SkSm.by + (y - SkSm.by - dy() - ey()) * 3 / 2;
        }
        else
        {
            x -= dx();
            y -= dy();
        }
        return x >= b[0] && x < b[2] && y >= b[1] && y < b[3];
    }

    /** Adjusts the offset so the bar (at least 162 px wide) stays on screen. */
    private static void clamp()
    {
        int[] b = new int[4];
        if (!bar(b)) return;
        // The width is floored at 162, so even a narrow bar keeps 162 px on screen.
        int bw = Math.max(b[2] - b[0], 162);
        int L, Rg, T, B;
        if (SkSm.act)
        {
            // The forward 2/3 mapping matches SkSm.hit and SkSm.end, so the bounds are checked
            // where the bar is actually drawn.
            L  = SkSm.dl + (b[0] - SkSm.bx) * 2 / 3 + dx;
            Rg = SkSm.dl + (b[0] + bw - SkSm.bx) * 2 / 3 + dx;
            T  = SkSm.by + ey() + (b[1] - SkSm.by) * 2 / 3 + dy;
            B  = SkSm.by + ey() + (b[3] - SkSm.by) * 2 / 3 + dy;
        }
        else { int f = flush(); L = b[0] + dx; Rg = b[0] + bw + dx; T = b[1] + dy + f; B = b[3] + dy + f; }
        int w = sw(), h = sh();
        // Skip while the screen size is unknown, otherwise the offset would be pushed toward 0x0.
        if (w <= 0 || h <= 0) return;
        // Right is checked before left and L moves along. When the bar is wider than the screen,
        // the left-edge check wins.
        if (Rg > w) { dx -= Rg - w; L -= Rg - w; }   // right edge
        if (L < 0)  { dx -= L; }                     // left edge
        // Bottom is checked before top, so a bar taller than the screen keeps its top edge
        // visible.
        if (B > h)  { dy -= B - h; }                 // bottom edge
        if (T < 0 && B - T <= h) dy -= T;            // top edge
        else if (T < 0) dy -= T;
    }

    private static boolean cand, dragging, tap;
    private static int downX, downY, baseX, baseY;

    // Slide-down animation state, used on large screens with the board in the lower half.
    private static final int HUD = 24, SLIDE = 62;
    private static float curF;
    private static int curI;
    private static long lastT;
    private static boolean inited;

    /**
     * Large means a screen width above 320 px.
     */
    public static boolean large() { return sw() > 320; }
    public static boolean slideMode() { try { int h = sh(); return large() && h > 0 && BoardPainter.zzBT() > h / 2; } catch (Throwable t) { return false; } }
    /** Push-down that moves the panel to the screen bottom in slide mode. */
    private static int flush() { try { return slideMode() ? sh() - (BoardPainter.zzBT() + HUD) : 0; } catch (Throwable t) { return 0; } }

    /**
     * Pull-down offset animating between 0 and SLIDE while the panel hides or
     * shows, driven by wall-clock time (about 200 ms for the full distance).
     */
    public static int slide()
    {
        if (!slideMode()) return 0;
        long now = System.currentTimeMillis();
        int t = BoardPainter.zzHide ? SLIDE : 0;
        // The first call snaps to the target without animating.
        if (!inited) { inited = true; curF = t; curI = t; lastT = now; return curI; }
        // updates closer than 4 ms are skipped; a step covers at most 100 ms
        long dt = now - lastT; if (dt < 4) return curI; lastT = now; if (dt > 100) dt = 100;
        // For example, 16 ms gives 62 * 16 / 200 = 4.96 px.
        float step = (float) SLIDE * dt / 200f;
        if (curF < t) { curF += step; if (curF > t) curF = t; }
        else if (curF > t) { curF -= step; if (curF < t) curF = t; }
        curI = (int) (curF + 0.5f);
        return curI;
    }
    /** Correction that cancels all but the first 4 px of the slide. */
    public static int arrowAdj() { int s = slide(); return (s < 4 ? s : 4) - s; }
    /** Reports a hidden panel as shown until the slide-down has finished. */
    public static boolean effHide(boolean h) { return h && slideMode() && slide() < SLIDE ? false : h; }

    /** Pointer pressed; marks a drag candidate when on the bar. Never consumes the event. */
    public static boolean press(int x, int y)
    {
        cand = dragging = tap = false;
        if (!inBar(x, y)) return false;     // not ours — let game handle it
        // baseY takes the raw dy, not dy(), so the push and slide never get folded into the stored
        // offset. dx() is called here to force the load.
        cand = true; downX = x; downY = y; baseX = dx(); baseY = dy;
        // Returns false so the press still reaches the game.
        return false;
    }
    /** Pointer dragged. */
    public static boolean drag(int x, int y)
    {
        if (!cand) return false;
        if (!dragging){ int mx = x - downX, my = y - downY;
            // 25 is 5 squared, so the squared distance is compared without a square root.
            if (mx * mx + my * my <= 25) return true;   // d<=5 px jitter: not yet a drag, swallow it
            dragging = true; }
        // The offset follows the pointer relative to the press point and is clamped on every move.
        dx = baseX + x - downX; dy = baseY + y - downY;
        clamp();
        return true;
    }
    /** Pointer released; saves the offset after a drag. */
    public static boolean release(int x, int y)
    {
        if (!cand) return false;
        cand = false;
        // Only a real drag is saved and consumes the release. A plain tap on the bar falls through
        // to the game.
        if (dragging){ dragging = false; save(); return true; }
        tap = false;
        return false;
    }
    /** Report and clear the current tap flag. */
    public static boolean tap(){ boolean t = tap; tap = false; return t; }

    private static void load()
    {
        loaded = true;
        try{
            RecordStore r = RecordStore.openRecordStore("skdrag2", true);
            // Only record 1 is used. Records shorter than 4 bytes are ignored and leave the offset
            // at 0.
            if (r.getNumRecords() > 0){
                byte[] d = r.getRecord(1);
                if (d != null && d.length >= 4){
                    // Bytes are big-endian, and the short cast restores the sign. For example, FF
                    // F6 gives -10.
                    dx = (short)(((d[0] & 0xff) << 8) | (d[1] & 0xff));
                    dy = (short)(((d[2] & 0xff) << 8) | (d[3] & 0xff));
                }
            }
            r.closeRecordStore();
        }catch(Exception e){}
    }

    private static void save()
    {
        // Storage errors are swallowed. The in-memory offset stays in effect for the session.
        RecordStore r = null;
        try{
            r = RecordStore.openRecordStore("skdrag2", true);
            byte[] d = new byte[]{ (byte)(dx >> 8), (byte)dx, (byte)(dy >> 8), (byte)dy };
            // The first save creates record 1, and later saves overwrite it.
            if (r.getNumRecords() == 0) r.addRecord(d, 0, 4);
            else r.setRecord(1, d, 0, 4);
        }catch(Exception e){}
        finally{ if (r != null) try{ r.closeRecordStore(); }catch(Exception e){} }
    }

    private static boolean winHid()
    {
        // The non-short-circuit | always evaluates both calls.
        return BoardPainter.zzHid() | BoardPainter.hasNoActiveFlags();
    }
}
