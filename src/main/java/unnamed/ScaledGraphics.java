/*
 * Wraps an LCDUI Graphics so callers draw in logical units, and each method multiplies those units
 * by a shared static scale before drawing. Outlines become scale pixels thick in one of two ways:
 * by filling edge strips, or by repeating the platform call at every offset from 0 to scale-1 on
 * both axes. Read-back methods divide by scale to return logical values. The no-argument
 * constructor leaves graphics null, so it must be assigned before any drawing call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics {

    public Graphics graphics;
    /**
     * Read from GraphicsSettings once, when the class is initialized, and shared by every
     * instance. It must be at least 1, because the getters divide by it.
     */
    public static int scale = GraphicsSettings.scaleMode;

    public ScaledGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    public ScaledGraphics() {
    }

    /**
     * XH.di gets the unscaled position first; only Pod.di gets the scaled one.
     */
    public final void drawImage(Image image, int x, int y, int anchor) {
        XH.di(image, x, y, anchor);

        x *= scale;
        y *= scale;

        Pod.di(graphics, image, x, y, anchor);
    }

    public final void drawRectOutline(int originX, int originY, int targetX, int targetY) {
        originX *= scale;
        originY *= scale;
        targetX *= scale;
        targetY *= scale;

        if (originY == targetY) {
            // Draw a horizontal line.
            graphics.fillRect(Math.min(originX, targetX), originY, Math.abs(targetX - originX) + scale, scale);
            return;
        }

        if (originX == targetX) {
            // Draw a vertical line.
            graphics.fillRect(originX, Math.min(originY, targetY), scale, Math.abs(targetY - originY) + scale);
            return;
        }

        // Draw a line at the requested scale.
        for (int i = 0; i < scale; i++) {
            for (int j = 0; j < scale; j++) {
                graphics.drawLine(originX + i, originY + j, targetX + i, targetY + j);
            }
        }
    }

    public final void drawThickRect(int x, int y, int width, int height) {
        // Negative sizes draw nothing. Each strip is one logical pixel wide, and the extra scale
        // on each length covers the far corner. For example, at scale 2, x 1 and width 3 give a
        // top strip over device columns 2 through 9.
        if (width < 0 || height < 0) {
            return;
        }

        x *= scale;
        y *= scale;
        width *= scale;
        height *= scale;

        // Draw the rectangle border.
        graphics.fillRect(x, y, width + scale, scale);
        graphics.fillRect(x, y + height, width + scale, scale);
        graphics.fillRect(x, y, scale, height + scale);
        graphics.fillRect(x + width, y, scale, height + scale);
    }

    public final void drawRegion(Image image, int sourceX, int sourceY, int width, int height, int transform, int destX, int destY, int anchor) {
        XH.dr(image, sourceX, sourceY, width, height, transform, destX, destY, anchor);

        destX *= scale;
        destY *= scale;
        // The source rectangle is scaled too, so the image is addressed in scaled pixels, while
        // XH.dr still gets the original values.
        sourceX *= scale;
        sourceY *= scale;
        width *= scale;
        height *= scale;

        Pod.dr(graphics, image, sourceX, sourceY, width, height, transform, destX, destY, anchor);
    }

    public final void drawThickRoundRect(int x, int y, int strokeAdjustX, int strokeAdjustY, int arcWidth, int arcHeight) {
        x *= scale;
        y *= scale;
        strokeAdjustX *= scale;
        strokeAdjustY *= scale;
        arcWidth *= scale;
        arcHeight *= scale;

        // Draw the rounded rectangle border.
        for (int i = 0; i < scale; i++) {
            for (int j = 0; j < scale; j++) {
                // The third and fourth arguments become the round rectangle's width and height.
                graphics.drawRoundRect(x + i, y + j, strokeAdjustX, strokeAdjustY, arcWidth, arcHeight);
            }
        }
    }

    public final void fillRectScaled(int x, int y, int width, int height) {
        // Let TabBg fill the area first; otherwise fall back to a plain rectangle.
        if (TabBg.fill(graphics, x, y, width, height, scale)) return;

        x *= scale;
        y *= scale;
        width *= scale;
        height *= scale;

        graphics.fillRect(x, y, width, height);
    }

    public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        x *= scale;
        y *= scale;
        width *= scale;
        height *= scale;
        arcWidth *= scale;
        arcHeight *= scale;

        graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public final int getOriginX() {
        // Integer division truncates, so a device translation of 5 at scale 2 reads back as 2.
        return graphics.getTranslateX() / scale;
    }

    public final int getOriginY() {
        return graphics.getTranslateY() / scale;
    }

    public final void setClip(int x, int y, int width, int height) {
        x *= scale;
        y *= scale;
        width *= scale;
        height *= scale;

        graphics.setClip(x, y, width, height);
    }

    public final void setColor(int color) {
        graphics.setColor(color);
    }

    public final void translate(int x, int y) {
        x *= scale;
        y *= scale;

        // Translate locally to match the scaled canvas.
        graphics.translate(x, y);
    }

    public static int getScaledWidth(Image image) {
        // Gives the image size in logical units, truncated by integer division.
        return image.getWidth() / scale;
    }

    public static int getScaledHeight(Image image) {
        return image.getHeight() / scale;
    }

    public static void readPixels(Image image, int[] rgbData, int rgbOffset, int x, int y, int width, int height, int scanlength) {
        // Reads a fixed 60x10 block starting at row 15, undoing the scale.
        if (scale == 1) {
            // The block lands in rgbData from index 0 in rows of 60, so rgbData needs at least 600
            // entries.
            image.getRGB(rgbData, 0, 60, 0, 15, 60, 10);
            return;
        }

        int[] colorLine = new int[60 * scale];

        for (int i = 0; i < 10; i++) {
            // Logical row i comes from device row (i+15)*scale, 60*scale pixels wide. For example,
            // at scale 2, row 0 reads device row 30 and keeps pixels 0, 2, ..., 118.
            image.getRGB(colorLine, 0, colorLine.length, 0 * scale, (i + 15) * scale, colorLine.length, 1);

            // Take every scale-th pixel of the scaled row.
            for (int j = 0; j < 60; j++) {
                rgbData[0 + i * 60 + j] = colorLine[j * scale];
            }
        }
    }

    public final void drawThickArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        x *= scale;
        y *= scale;
        width *= scale;
        height *= scale;

        // Draw the requested arc outline at the requested scale.
        for (int i = 0; i < scale; i++) {
            for (int j = 0; j < scale; j++) {
                graphics.drawArc(x + i, y + j, width, height, startAngle, arcAngle);
            }
        }
    }

    // Plain Graphics names used by some panels; they draw at the same scale.
    public final void drawRect(int x, int y, int width, int height) {
        drawThickRect(x, y, width, height);
    }

    public final void fillRect(int x, int y, int width, int height) {
        fillRectScaled(x, y, width, height);
    }

    public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        drawThickRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    /**
     * Returns the logical translation, not the device value held by the wrapped Graphics.
     */
    public final int getTranslateX() {
        return getOriginX();
    }

    public final int getTranslateY() {
        return getOriginY();
    }
}
