package unnamed;

import javax.microedition.lcdui.Graphics;

/** Anchors for images, and the colour and layer art of each backdrop stage. */
public final class Anchor {
    public static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT;
    public static final int CENTER = Graphics.HCENTER | Graphics.VCENTER;
    public static int defaultAnchor = TOP_LEFT;

    /** Sky colour of stages 0 to 16. */
    public static final int[] bgThemes = {
            0x78C8F0, 0xF0A860, 0x101838, 0x88C8E8, 0x60A8D8, 0xB0D8F0, 0x283050, 0x90D0F8, 0x181020,
            0x70B0E0, 0xC0E0F8, 0x506078, 0x404858, 0x98C0E0, 0x88B8D8, 0x203048, 0x302838};

    /**
     * Picture number of each of the four layers of a stage ("/bg/bg" + layer + number + ".png");
     * -1 for a layer the stage does not use. Stage 2 is the night sky: clouds only.
     */
    public static final int[][] bgVariants = new int[17][];

    static {
        for (int i = 0; i < 17; i++) {
            bgVariants[i] = i == 2 ? new int[]{2, -1, -1, -1} : new int[]{i, i, i, i};
        }
    }
}
