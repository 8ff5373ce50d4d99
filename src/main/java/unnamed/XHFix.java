/*
 * Captures 48 frames of drawing: on(true) opens a frame, cap adds a cell per image region drawn,
 * and on(false) stores the frame in XH.frameCells. Each distinct pixel content is kept once in
 * XH's snap vectors, and ciImg/ciRect remember which source region maps to which snapshot. After
 * the 48th frame a new thread serializes and deflates everything into XH.layerData. reset bumps
 * packGen so an older job drops its result.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;

import javax.microedition.lcdui.Image;

// Records drawn image regions as deduplicated pixel snapshots plus per-frame
// placements; after 48 frames the data is packed and deflated in the background.
final class XHFix implements Runnable {

    static int capSig;
    static boolean capSigSet;
    /**
     * Parallel lists: ciImg holds source images, and ciRect at the same index holds {sx, sy, w, h,
     * key}, with key -1 for fully transparent regions.
     */
    static Vector ciImg = new Vector();
    static Vector ciRect = new Vector();
    static int packGen;

    private final Vector widths; private final Vector heights; private final Vector pixels;
    private final int[][][] frames; private final int generation;

    private XHFix(Vector widths, Vector heights, Vector pixels, int[][][] frames, int generation) {
        this.widths = widths; this.heights = heights; this.pixels = pixels;
        this.frames = frames; this.generation = generation;
    }

    static int sig() {
        int h = 17;
        // Hashes 11 current ids, up to 16 finished ids and lastMount; int overflow wraps.
        for (int i = 0; i < 11; i++) h = h * 31 + XH.currentIds[i];
        for (int i = 0; i < XH.finishedCount && i < 16; i++) h = h * 31 + XH.finishedIds[i];
        return h * 31 + XH.lastMount;
    }

    static void reset() {
        XH.frameNumber = 0;
        XH.snapWidths.removeAllElements(); XH.snapHeights.removeAllElements();
        XH.snapPixels.removeAllElements(); XH.snapKeys.clear(); XH.snapPixelCount = 0;
        ciImg.removeAllElements(); ciRect.removeAllElements();
        synchronized (XHFix.class) { packGen++; }
    }

    static void on(boolean enabled) {
        if (enabled) {
            long t = System.currentTimeMillis();
            // Capture state is reconsidered only after more than 700 ms since the last on(true),
            // or on the first call; shorter gaps keep adding frames.
            if (t - XH.lastOn > 700 || !capSigSet) {
                int s = sig();
                // An existing capture survives only when it is complete and its signature is
                // unchanged; otherwise reset restarts from frame 0.
                if (!capSigSet || s != capSig || XH.frameNumber < 48) {
                    reset(); capSig = s; capSigSet = true;
                }
            }
            XH.lastOn = t; XH.curCellCount = 0;
            XH.recording = XH.frameNumber < 48;
            return;
        }
        XH.recording = false;
        try {
            if (XH.frameNumber >= 48) return;
            int count = XH.curCellCount;
            int[][] record = new int[count][];
            // cap writes into reused XH.curCells rows, so each row is cloned before storing.
            for (int i = 0; i < count; i++) record[i] = (int[]) XH.curCells[i].clone();
            XH.frameCells[XH.frameNumber++] = record;
            if (XH.frameNumber == 48) {
                // Copied so reset's removeAllElements cannot empty the job's lists; pixel arrays
                // are shared.
                Vector w = new Vector(); Vector h = new Vector(); Vector p = new Vector();
                for (int i = 0; i < XH.snapWidths.size(); i++) {
                    w.addElement(XH.snapWidths.elementAt(i));
                    h.addElement(XH.snapHeights.elementAt(i));
                    p.addElement(XH.snapPixels.elementAt(i));
                }
                int[][][] f = new int[48][][];
                for (int i = 0; i < 48; i++) f[i] = XH.frameCells[i];
                XHFix job = new XHFix(w, h, p, f, packGen);
                try { new Thread(job).start(); }
                catch (Throwable t) { job.run(); }
            }
        } catch (Throwable ignored) {}
    }

    public void run() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1 << 16);
            DataOutputStream out = new DataOutputStream(baos);
            // Layout: snapshot count, then per snapshot 16-bit width, 16-bit height and w*h ARGB
            // ints; then per frame a 16-bit cell count and, per cell, key, anchor, x, y,
            // transform.
            out.writeInt(widths.size());
            for (int i = 0; i < widths.size(); i++) {
                int w = ((Integer) widths.elementAt(i)).intValue();
                int h = ((Integer) heights.elementAt(i)).intValue();
                int[] px = (int[]) pixels.elementAt(i);
                out.writeShort(w); out.writeShort(h);
                for (int j = 0; j < px.length; j++) out.writeInt(px[j]);
            }
            for (int f = 0; f < 48; f++) {
                int[][] rec = frames[f];
                out.writeShort(rec.length);
                for (int i = 0; i < rec.length; i++) {
                    // writeShort and writeByte keep only the low 16 and 8 bits; keys fit since at
                    // most 900 snapshots exist.
                    out.writeShort(rec[i][0]);
                    out.writeByte(rec[i][1]);
                    out.writeShort(rec[i][2]);
                    out.writeShort(rec[i][3]);
                    out.writeByte(rec[i][4]);
                }
            }
            out.flush();
            byte[] raw = baos.toByteArray();
            ByteArrayOutputStream zbaos = new ByteArrayOutputStream(raw.length / 4 + 64);
            DeflaterOutputStream zos = new DeflaterOutputStream(zbaos);
            zos.write(raw, 0, raw.length);
            zos.close();
            byte[] ready = zbaos.toByteArray();
            synchronized (XHFix.class) {
                // A reset since this job was built changes packGen, so the stale result is
                // dropped.
                if (generation != packGen) return;
                XH.layerData = ready;
                // Stored at once under the chosen character's name, so the character select replays it.
                XH.sv(MainMenu.selectedName, null, -1);
            }
        } catch (Throwable ignored) {}
    }

    static void cap(Object img, int sx, int sy, int w, int h,
                    int anchor, int x, int y, int transform) {
        try {
            // Skips empty regions, regions above 66000 pixels and frames already holding 600
            // cells.
            if (w <= 0 || h <= 0 || w * h > 66000 || XH.curCellCount >= 600) return;
            Image src = (Image) img;
            if (sx < 0 || sy < 0 || sx + w > src.getWidth() || sy + h > src.getHeight()) return;

            int key = 0; boolean found = false;
                // Searches newest first, comparing images by identity, so a repeated region reuses
                // its key without reading pixels.
                for (int i = ciImg.size() - 1; i >= 0; i--) {
                    if (ciImg.elementAt(i) != src) continue;
                    int[] r = (int[]) ciRect.elementAt(i);
                    if (r[0] == sx && r[1] == sy && r[2] == w && r[3] == h) {
                        key = r[4]; found = true; break;
                    }
                }
                if (!found) {
                    int[] px = new int[w * h];
                    src.getRGB(px, 0, w, sx, sy, w, h);
                    // visible needs one pixel with nonzero alpha; the hash starts from the size
                    // and folds in each pixel with multiplier 1000003.
                    boolean visible = false; long hash = w * 31 + h;
                    for (int i = 0; i < px.length; i++) {
                        if (px[i] >>> 24 != 0) visible = true;
                        hash = hash * 1000003L + px[i];
                    }
                    if (!visible) key = -1;
                    else {
                        // Equal hash and size share one snapshot, even across different images.
                        String sig = hash + ":" + w + "x" + h;
                        Object prior = XH.snapKeys.get(sig);
                        if (prior == null) {
                            // At 900 snapshots or 700000 stored pixels the region is skipped
                            // without caching, so it is read again on its next draw.
                            if (XH.snapWidths.size() >= 900
                                    || XH.snapPixelCount + px.length > 700000) return;
                            prior = new Integer(XH.snapWidths.size());
                            XH.snapWidths.addElement(new Integer(w));
                            XH.snapHeights.addElement(new Integer(h));
                            XH.snapPixels.addElement(px);
                            XH.snapPixelCount += px.length;
                            XH.snapKeys.put(sig, prior);
                        }
                        key = ((Integer) prior).intValue();
                    }
                    // Past 3000 entries, regions are read and hashed on every draw.
                    if (ciImg.size() < 3000) {
                        ciImg.addElement(src);
                        ciRect.addElement(new int[] {sx, sy, w, h, key});
                    }
                }
                // Transparent regions (key -1) add no cell.
                if (key < 0) return;
                // Positions are stored relative to XH.posX and XH.posY.
                int[] rec = XH.curCells[XH.curCellCount++];
                rec[0] = key; rec[1] = anchor;
                rec[2] = x - XH.posX; rec[3] = y - XH.posY;
                rec[4] = transform;
        } catch (Throwable ignored) {}
    }
}
