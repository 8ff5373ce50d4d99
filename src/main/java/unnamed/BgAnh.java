/*
 * Paints a full-screen background: the screen is cleared to black, then the image picked by
 * BgCfg.mode is loaded once and drawn scaled to cover the canvas. The loaded image and its scaled
 * copy sit in static fields. The copy is rebuilt when the canvas size changes, and both are
 * dropped when the mode changes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BgAnh {

    // The image at the current width/height.
    private static Image scaled;
    private static Image source;
    private static int lastWidth, lastHeight;
    /**
     * Set after the first load attempt for the current mode, so a missing image is not retried
     * every frame.
     */
    private static boolean tried;

    public static void drawBackground(ScaledGraphics sg, int x, int y, int w, int h) {
        // BgCfg.cur remembers the mode the caches were built for, and a change forces a fresh load
        // on this call.
        if (BgCfg.mode != BgCfg.cur) {
            BgCfg.cur = BgCfg.mode;
            source = null;
            scaled = null;
            tried = false;
        }

        final Graphics g = sg.graphics;

        int W = w, H = h;
        try {
            GameCanvas gc = GameCanvas.getInstance();
            W = gc.getWidth();
            H = gc.getHeight();
        } catch (Throwable t) {
        }
        if (W <= 0 || H <= 0) {
            return;
        }

        // Save translation and clip, then draw in screen coordinates.
        int tx = g.getTranslateX(), ty = g.getTranslateY();
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();

        // Undo the caller's translation so drawing starts at the screen origin; the saved
        // translation and clip are put back at the end.
        g.translate(-tx, -ty);
        g.setClip(0, 0, W, H);

        // Clear the whole screen to black.
        g.setColor(0x000000);
        g.fillRect(0, 0, W, H);
 
        if (!tried) {
            tried = true;
            try {
                source = BgCfg.load();
            } catch (Throwable t) {
                source = null;
            }
        }

        if (source != null) {
            if (scaled == null || lastWidth != W || lastHeight != H) {
                lastWidth = W;
                lastHeight = H;
                scaled = null;
                try {
                    scaled = cover(source, W, H);
                } catch (Throwable t) {
                    scaled = null;
                }
            }
            if (scaled != null) {
                g.drawImage(scaled, 0, 0, Graphics.LEFT | Graphics.TOP);
            } else {
                // If scaling failed, the unscaled image is centred 10 px above the middle of the
                // screen.
                g.drawImage(source, W >> 1, (H >> 1) - 10, Graphics.HCENTER | Graphics.VCENTER);
            }
        }

        g.translate(tx, ty);
        g.setClip(cx, cy, cw, ch);
    }

    private static Image cover(Image src, int tw, int th) {
        int sw = src.getWidth();
        int sh = src.getHeight();
        int[] pix = new int[sw * sh];
        src.getRGB(pix, 0, sw, 0, 0, sw, sh);

        int cw, ch;
        // Crop the source to the target's aspect ratio, then sample the nearest pixels. For a
        // 200x100 source and a 240x320 target, 24000 is not above 64000, so the full height is
        // kept, cw = 100*240/320 = 75 and startX = 62.
        if (tw * sh > th * sw) {
            cw = sw;
            ch = sw * th / tw;
        } else {
            ch = sh;
            cw = sh * tw / th;
        }
        int startX = (sw - cw) >> 1;
        int startY = (sh - ch) >> 1;

        int[] xs = new int[tw];
        for (int x = 0; x < tw; x++) xs[x] = startX + x * cw / tw;

        int[] dest = new int[tw * th];
        for (int y = 0; y < th; y++) {
            int srcRow = (startY + y * ch / th) * sw;
            int dstRow = y * tw;
            for (int x = 0; x < tw; x++) {
                dest[dstRow + x] = pix[srcRow + xs[x]];
            }
        }
        return Image.createRGBImage(dest, tw, th, false);
    }
}
