package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the board into a backbuffer and copies it to the screen scaled down
 * to 2/3, averaging 2x2 source pixels per output pixel. Touches are mapped
 * the same way in hit().
 */
public final class SkSm
{
    public static boolean act;                   // scaled drawing in progress
    public static int bx, by;                    // bx=left edge, by=board top
    public static int dl;                        // left edge of the scaled output
    public static int F = 1;                     // scale factor
    // backbuffer size at scale 1
    private static final int BW = 172, BH = 120;

    // background colour of the backbuffer
    private static final int KEY = 0;
    private static Image img;
    private static int iw, ih;                          // cached backbuffer size
    private static int[] src, dst;
    private static boolean centered;
    private static Graphics tg;                         // screen target

    /** The scaled mode is disabled: clears act and always returns false. */
    public static boolean use(boolean p)
    {
        act = false;
        return false && !BoardPainter.bsW();
    }

    /** Starts drawing into the backbuffer; returns null on failure. */
    public static ScaledGraphics begin(Graphics r, int ox, int oy, int z)
    {
        try
        {
            // A scale below 1 is treated as 1.
            F = z < 1 ? 1 : z;
            int w = BW * F, h = BH * F;
            // Buffers are reallocated only when the size changes. At F=1 the backbuffer is 172x120
            // and src holds 20640 ints.
            if (img == null || iw != w || ih != h)
            {
                img = Image.createImage(w, h);
                iw = w;                              // reused while the size stays the same
                ih = h;
                src = new int[w * h];
                // dst has spare room. Only w*2/3 by h*2/3 is used, which is 114x80 at F=1.
                dst = new int[(w * 2 / 3 + 2) * (h * 2 / 3 + 2)];
            }
            Graphics g = img.getGraphics();
            // reset any translation left on the image graphics
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, w, h);

            g.setColor(KEY);
            // The fill colour is black, which end() drops as transparent because near-black
            // samples are skipped.
            g.fillRect(0, 0, w, h);
            ScaledGraphics sg = new ScaledGraphics(g);
            // draw the board at the backbuffer origin
            sg.translate(-ox, -oy);
            tg = r;
            bx = ox; by = oy;
            centered = ox >= 20;
            // When centered (ox >= 20), the scaled output starts 29 px right of the board.
            dl = centered ? ox + 29 : ox;
            // act is set last, so any failure above leaves it false and end() does nothing.
            act = true;
            return sg;
        }
        catch (Throwable t)
        {
            act = false;
            return null;
        }
    }

    /** Scales the backbuffer down and paints it onto the screen target. */
    public static void end()
    {
        if (!act) return;
        try
        {
            int w = iw, h = ih;
            int ow = w * 2 / 3, oh = h * 2 / 3;
            img.getRGB(src, 0, w, 0, 0, w, h);
            int[] s = src, d = dst;
            for (int oy = 0; oy < oh; oy++)
            {
                // Output row oy samples source rows oy*3/2 and the next one, clamped at the last
                // row. For example, oy=3 reads rows 4 and 5.
                int y0 = oy * 3 / 2, y1 = y0 + 1 < h ? y0 + 1 : y0;
                for (int ox = 0; ox < ow; ox++)
                {
                    int x0 = ox * 3 / 2, x1 = x0 + 1 < w ? x0 + 1 : x0;
                    int n = 0, R = 0, G = 0, B = 0;
                    for (int k = 0; k < 4; k++)
                    {
                        int c = s[(k < 2 ? y0 : y1) * w + ((k & 1) == 0 ? x0 : x1)];
                        // The mask keeps the top three bits per channel, so a sample counts once
                        // any channel reaches 32.
                        if ((c & 0xE0E0E0) == 0) continue;   // near-black samples are excluded
                        n++; R += c >> 16 & 0xFF; G += c >> 8 & 0xFF; B += c & 0xFF;
                    }
                    // fewer than two non-dark samples -> transparent (-1), else their average
                    d[oy * ow + ox] = n < 2 ? -1
                        : ((R / n) << 16) | ((G / n) << 8) | (B / n);
                }
            }
            // paint each row as runs of equal colour
            int ox0 = (dl + SkDrag.dx()) * F, oy0 = (by + SkDrag.dy() + SkDrag.ey()) * F;
            for (int oy = 0; oy < oh; oy++)
            {
                int p = 0;
                while (p < ow)
                {
                    int c = d[oy * ow + p];
                    // Real colours are 24-bit and never negative, so -1 can safely mark
                    // transparency.
                    if (c < 0) { p++; continue; }       // transparent
                    int q = p + 1;
                    while (q < ow && d[oy * ow + q] == c) q++;
                    tg.setColor(c);
                    // Each run of equal colour becomes one 1-px-tall rectangle, which avoids
                    // per-pixel calls.
                    tg.fillRect(ox0 + p, oy0 + oy, q - p, 1);
                    p = q;
                }
            }
        }
        catch (Throwable t) { }
    }

    /** Hit test of a board rectangle, mapped to the scaled and shifted screen position. */
    public static boolean hit(int x, int y, int w, int h)
    {
        // This is the same 2/3 mapping as SkDrag.clamp, applied before the drag and slide shifts.
        if (act) { x = dl + (x - bx) * 2 / 3; y = by + (y - by) * 2 / 3; w = w * 2 / 3; h = h * 2 / 3; }
        return BackgroundLoader.hitTest(x + SkDrag.dx(), y + SkDrag.dy() + SkDrag.ey(), w, h);
    }
}
