/*
 * Steps and draws a small frame animation whose look and speed depend on an integer state fixed at
 * construction. Callers call animate once per tick to advance the public frame counter. They then
 * call draw to blit the matching row of one of several BoardPainter sprite strips, with the source
 * row taken as frame times the frame height.
 */
package unnamed;

public final class AnimatedSprite {
    private int x;
    private int y;
    public int frame = 0;
    private int state;
    private int tick = 0;

    public AnimatedSprite(int x, int y, int state) {
        this.x = x;
        this.y = y;
        this.state = state;
    }

    /**
     * State 0 advances on every call, and states 1 to 5 on every second call by tick parity:
     * starting from tick 0, the first call makes tick 1 with no change, and the second makes tick
     * 2 and frame 1. Other states never move, and frame is not wrapped here.
     */
    public final void animate() {
        if (state == 1) {
            ++tick;
            if (tick % 2 == 0) {
                ++frame;
            }
            return;
        }

        if (state == 0) {
            ++frame;
            return;
        }

        if (state == 2 || state == 3 || state == 4 || state == 5) {
            ++tick;
            if (tick % 2 == 0) {
                ++frame;
                return;
            }
        }
    }

    public final void draw(ScaledGraphics graphics) {
        if (state == 0) {
            graphics.drawRegion(
                BoardPainter.SPRITE_10, 0, frame * 3, 3, 3,
                0, x, y, 0
            );
            return;
        }

        if (state == 1) {
            graphics.drawRegion(
                BoardPainter.SPRITE_8, 0, frame * 20, 20, 20,
                0, x, y, 33
            );
            return;
        }

        // States 2 to 5 draw 20 right and 4 down from the stored position; frame << 3 is frame * 8
        // for the 8-pixel strips.
        if (state == 2) {
            graphics.drawRegion(
                BoardPainter.SPRITE_7, 0, frame * 15, 14, 15,
                0, x + 20, y + 4, 20
            );
            return;
        }

        if (state == 3) {
            graphics.drawRegion(
                BoardPainter.SPRITE_8B, 0, frame << 3, 8, 8,
                0, x + 20, y + 4, 20
            );
            return;
        }

        if (state == 4) {
            graphics.drawRegion(
                BoardPainter.SPRITE_9, 0, frame << 3, 8, 8,
                0, x + 20, y + 4, 20
            );
            return;
        }

        if (state == 5) {
            graphics.drawRegion(
                BoardPainter.SPRITE_7B, 0, frame * 14, 14, 14,
                0, x + 20, y + 4, 20
            );
        }
    }
}
