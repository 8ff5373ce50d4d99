/*
 * Draws single frames from an image cut into equal frames stacked top to bottom, working out each
 * frame's source y offset once at construction.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteSheet {
    private int frameWidth;
    private int frameHeight;
    private int frameCount;
    private Image image;
    private int[] frameOffsets;
    private int imageHeight;

    public SpriteSheet(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.imageHeight = ScaledGraphics.getScaledHeight(image);
        // Integer division drops a partial frame: a scaled height of 100 with frameHeight 30 gives
        // 3 frames, at offsets 0, 30 and 60.
        this.frameCount = this.imageHeight / frameHeight;
        this.frameOffsets = new int[this.frameCount];

        for (int i = 0; i < this.frameCount; i++) {
            this.frameOffsets[i] = i * frameHeight;
        }
    }

    public final void drawFrame(int frameIndex, int x, int y, int transform, int anchor, ScaledGraphics graphics) {
        // An index out of range draws nothing.
        if (frameIndex >= 0 && frameIndex < this.frameCount) {
            graphics.drawRegion(
                this.image, 0, this.frameOffsets[frameIndex],
                this.frameWidth, this.frameHeight, transform,
                x, y, anchor
            );
        }
    }
}
