/*
 * Draws an outlined caption under a button, first switching to the short text if the full one is
 * too wide, then trimming characters until it fits within BtnPos.CX - 1 pixels. When BtnPos.CN is
 * 4 the caption is drawn directly as text with a black one-pixel outline. Otherwise build renders
 * it at font size as coverage masks and area-averages it down by CN/4 into an antialiased ARGB
 * image. Those images are cached by label text in 40 slots, which are emptied whenever CN changes.
 * Any exception is caught inside draw, which then draws nothing further.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BtnCap {
    /**
     * Caption cache: the label text in keys[i] maps to its built image in images[i], and only
     * slots below count are searched.
     */
    private static final String[] keys = new String[40];
    private static final Image[] images = new Image[40];
    private static int count;
    /**
     * The CN value the cache was filled under; -1 forces a flush on first use.
     */
    private static int cacheCN = -1;

    private static int scale(int value) {
        // Scales a pixel length by CN/4, rounded to nearest and never below 1; for CN 3 and 10
        // pixels, (30+2)/4 gives 8.
        int scaled = (value * BtnPos.CN + 2) / 4;
        return scaled < 1 ? 1 : scaled;
    }

    private static int stringWidth(Font font, String text) {
        // For CN other than 4 this predicts the width of the image from build, which pads the text
        // by 2 pixels before scaling, so fitting is judged on what will actually be drawn.
        return BtnPos.CN == 4 ? font.stringWidth(text) : scale(font.stringWidth(text) + 2);
    }

    public static void draw(Graphics g, int x, int y, String text, String shortText) {
        if (!BtnPos.caps) {
            return;
        }
        try {
            Font font = BtnPos.capFont();
            int maxWidth = BtnPos.CX - 1;
            String label = text;
            // The short form is tried only when the full text is too wide, and it is then trimmed
            // the same way.
            if (stringWidth(font, label) > maxWidth && shortText != null) {
                label = shortText;
            }
            // cut characters off the end until the caption fits
            while (label.length() > 1 && stringWidth(font, label) > maxWidth) {
                // Trimming stops at one character, which is drawn even if it is still too wide.
                label = label.substring(0, label.length() - 1);
            }
            int top = y + BtnPos.S - 1;
            int scrW = BtnPos.scrW();
            // No image is built at CN 4, and a null from cap (a failed build) also falls through
            // to the direct text drawing below.
            Image image = BtnPos.CN == 4 ? null : cap(font, label);
            if (image != null) {
                int width = image.getWidth();
                // Centred on x + S/2, then shifted left to stay on screen; the clamp to 0 comes
                // last, so an image wider than the screen starts at the left edge.
                int left = x + BtnPos.S / 2 - width / 2;
                if (left + width > scrW) {
                    left = scrW - width;
                }
                if (left < 0) {
                    left = 0;
                }
                // Anchor 20 is TOP|LEFT.
                g.drawImage(image, left, top, 20);
                return;
            }
            g.setFont(font);
            // Half the text width plus one pixel for the outline offset, so the clamps keep the
            // whole outline on screen.
            int half = (font.stringWidth(label) + 1) / 2 + 1;
            int center = x + BtnPos.S / 2;
            if (center + half > scrW) {
                center = scrW - half;
            }
            if (center - half < 0) {
                center = half;
            }
            // black outline, then the caption on top
            g.setColor(0);
            // Anchor 17 is TOP|HCENTER, so center is the middle of the caption.
            g.drawString(label, center - 1, top, 17);
            g.drawString(label, center + 1, top, 17);
            g.drawString(label, center, top - 1, 17);
            g.drawString(label, center, top + 1, 17);
            g.setColor(16762880);
            g.drawString(label, center, top, 17);
        } catch (Throwable e) {
        }
    }

    private static Image cap(Font font, String text) {
        // Cached images are sized for one CN, so a change of CN empties the whole cache.
        if (cacheCN != BtnPos.CN) {
            for (int i = 0; i < 40; i++) {
                keys[i] = null;
                images[i] = null;
            }
            count = 0;
            cacheCN = BtnPos.CN;
        }
        for (int i = 0; i < count; i++) {
            if (keys[i].equals(text)) {
                return images[i];
            }
        }
        Image image = null;
        try {
            image = build(font, text);
        } catch (Throwable e) {
        }
        // A failed build is not cached, so it is retried on the next draw while draw falls back to
        // plain text.
        if (image != null) {
            // When all 40 slots are used, writing restarts at slot 0 and count drops, so only
            // entries below the new count are found again until the cache refills.
            if (count >= 40) {
                count = 0;
            }
            keys[count] = text;
            images[count] = image;
            count++;
        }
        return image;
    }

    /**
     * Renders the caption at full font size as two masks, merges them into coverage and fill-share
     * values, and area-averages these down by CN/4 into an ARGB image.
     */
    private static Image build(Font font, String text) {
        int width = font.stringWidth(text) + 2;
        int height = font.getHeight() + 2;
        // outline mask: black text drawn around the centre on white
        Image outline = Image.createImage(width, height);
        Graphics outlineG = outline.getGraphics();
        outlineG.setColor(16777215);
        outlineG.fillRect(0, 0, width, height);
        outlineG.setFont(font);
        outlineG.setColor(0);
        // Five draws, at the centre and its four one-pixel neighbours, give the text dilated by
        // one pixel; this is why width and height are padded by 2.
        outlineG.drawString(text, 0, 1, 20);
        outlineG.drawString(text, 2, 1, 20);
        outlineG.drawString(text, 1, 0, 20);
        outlineG.drawString(text, 1, 2, 20);
        outlineG.drawString(text, 1, 1, 20);
        // fill mask: coloured text on black
        Image fill = Image.createImage(width, height);
        Graphics fillG = fill.getGraphics();
        fillG.setColor(0);
        fillG.fillRect(0, 0, width, height);
        fillG.setFont(font);
        fillG.setColor(16762880);
        fillG.drawString(text, 1, 1, 20);
        int[] outlinePx = new int[width * height];
        int[] fillPx = new int[width * height];
        outline.getRGB(outlinePx, 0, width, 0, 0, width, height);
        fill.getRGB(fillPx, 0, width, 0, 0, width, height);
        int[] alpha = new int[width * height];
        int[] tint = new int[width * height];
        for (int p = 0; p < width * height; p++) {
            // Outline coverage comes from the green channel of the black-on-white mask, and fill
            // coverage from the red channel of the fill colour on black; alpha takes the larger of
            // the two, so the fill is never more transparent than its outline.
            int a = 255 - (outlinePx[p] >> 8 & 0xff);
            int f = fillPx[p] >> 16 & 0xff;
            if (f > a) {
                a = f;
            }
            alpha[p] = a;
            tint[p] = f;
        }
        int dstW = scale(width);
        int dstH = scale(height);
        int[] out = new int[dstW * dstH];
        // area-average downscale of both masks
        for (int dy = 0; dy < dstH; dy++) {
            // Coordinates use a grid where a source pixel spans dstW by dstH units and a
            // destination pixel spans width by height, so overlaps weight each source pixel
            // exactly; with width 10 and dstW 8, dx 1 spans 10..20 and takes 6 units of source
            // pixel 1 and 4 of pixel 2.
            int y0 = dy * height;
            int y1 = y0 + height;
            for (int dx = 0; dx < dstW; dx++) {
                int x0 = dx * width;
                int x1 = x0 + width;
                long alphaSum = 0L;
                long tintSum = 0L;
                for (int sy = y0 / dstH; sy <= (y1 - 1) / dstH && sy < height; sy++) {
                    int coverY = Math.min(y1, (sy + 1) * dstH) - Math.max(y0, sy * dstH);
                    for (int sx = x0 / dstW; sx <= (x1 - 1) / dstW && sx < width; sx++) {
                        long weight = (long) (Math.min(x1, (sx + 1) * dstW) - Math.max(x0, sx * dstW)) * coverY;
                        alphaSum += weight * alpha[sy * width + sx];
                        tintSum += weight * tint[sy * width + sx];
                    }
                }
                long area = (long) width * height;
                // Rounded mean alpha over the destination pixel's area of width*height units.
                int a = (int) ((alphaSum + area / 2L) / area);
                if (a <= 0) {
                    out[dy * dstW + dx] = 0;
                } else {
                    // The fill share of the coverage on a 0..255 scale is stretched by 5/2 and
                    // lowered by 60, so weak shares go black and strong ones saturate: a share of
                    // 51 gives 67, 24 or less gives 0, and 127 clamps to 255.
                    int level = (alphaSum > 0L ? (int) (tintSum * 255L / alphaSum) : 0) * 5 / 2 - 60;
                    if (level < 0) {
                        level = 0;
                    }
                    if (level > 255) {
                        level = 255;
                    }
                    int red = level;
                    // Green at 200/255 of red keeps the hue of the caption colour used for plain
                    // text drawing.
                    int green = level * 200 / 255;
                    // Alpha is raised by a quarter and capped, so any mean of 204 or more becomes
                    // fully opaque.
                    int outAlpha = a * 5 / 4;
                    if (outAlpha > 255) {
                        outAlpha = 255;
                    }
                    out[dy * dstW + dx] = outAlpha << 24 | red << 16 | green << 8;
                }
            }
        }
        return Image.createRGBImage(out, dstW, dstH, true);
    }
}
