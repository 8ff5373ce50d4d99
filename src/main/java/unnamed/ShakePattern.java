/*
 * Holds position data for an effect drawn in one of two modes: mode 1 at a single point, or mode 2
 * at five points scattered around a centre. emit alternates frames 1433 and 1434 using the shared
 * frame counter, so it is called once per frame after construction.
 */
package unnamed;

public final class ShakePattern {
    int startX;
    int startY;
    int baseX;
    int targetY;
    int state;
    int delay;
    int mode;
    PlayerState track;
    int[] xOffsets;
    int[] yOffsets;
    int[] directions;

    public ShakePattern(int x, int y, PlayerState track) {
        this.startX = x;
        this.startY = y;
        this.baseX = x;
        // targetY sits above the start by scale(40) plus 20. For example, if scale(40) returns 40,
        // then y=200 gives 140.
        this.targetY = y - (Geometry.scale(40) + 20);
        this.state = 1;
        this.mode = 1;
        this.track = track;
    }

    /**
     * Mode 2 leaves track null and startX/startY at zero, since only the offset arrays are drawn.
     */
    public ShakePattern(int x, int y) {
        this.state = 1;
        this.mode = 2;
        this.baseX = x;
        this.targetY = y;
        this.xOffsets = new int[5];
        this.yOffsets = new int[5];
        this.directions = new int[5];
        this.delay = 300;

        // Each of the five points gets a random x within 20 of the centre and a y 10 above it.
        // Directions alternate 1, -1, 1, -1, 1.
        for (int i = 0; i < this.xOffsets.length; ++i) {
            this.xOffsets[i] = Geometry.random(x - 20, x + 20);
            this.yOffsets[i] = y - 10;
            this.directions[i] = (i % 2 == 0) ? 1 : -1;
        }

    }

    public final void emit(ScaledGraphics g) {
        int i;
        if (this.mode == 1) {
            // alternate between the two effect frames
            if (BackgroundLoader.frameCounter % 5 > 2) {
                Painter.drawEffect(g, 1433, this.startX, this.startY, 0, 3);
                return;
            }
            Painter.drawEffect(g, 1434, this.startX, this.startY, 0, 3);
        } else {
            i = 0;
            while (true) {
                if (i >= this.xOffsets.length) {
                    return;
                }
                // For a non-negative counter, remainders 3 and 4 pick 1433 and remainders 0 to 2
                // pick 1434. That gives two frames of one and three of the other in each cycle of
                // five.
                if (BackgroundLoader.frameCounter % 5 > 2) {
                    Painter.drawEffect(g, 1433, this.xOffsets[i], this.yOffsets[i], 0, 3);
                } else {
                    Painter.drawEffect(g, 1434, this.xOffsets[i], this.yOffsets[i], 0, 3);
                }
                ++i;
            }
        }

    }
}
