package unnamed;

/**
 * Draws the engine's frames, panels and buttons, and the soft-key bar of three commands.
 */
public final class Renderer2 {
    public static int colorNormal = 0x3B2411;
    public static int colorSelected = 0xA4621B;
    public static int frameColor = 0xE8B04A;
    private static final int fillColor = 0x1E130A;
    /** Height of the header band at the top of a screen. */
    public static int headerHeight = 20;
    /** Height of a soft-key button; smaller on small screens. */
    public static int buttonHeight = 24;

    /**
     * The soft-key bar under a scene's three commands. Scene.draw runs after a message box has
     * drawn its frame and text, so this covers only the bar, not the box.
     */
    public static void draw(ScaledGraphics g) {
        g.setColor(fillColor);
        g.fillRectScaled(0, BackgroundLoader.screenHeight - BaseScreen.menuBarHeight,
                BackgroundLoader.screenWidth, BaseScreen.menuBarHeight);
    }

    public static void draw(ScaledGraphics g, MenuItem2 left, MenuItem2 center, MenuItem2 right) {
        drawParts(g, left, center, right);
    }

    /** Places unplaced commands at the left, centre and right of the bottom bar and draws them. */
    public static void drawParts(ScaledGraphics g, MenuItem2 left, MenuItem2 center, MenuItem2 right) {
        MenuItem2[] items = {left, center, right};
        int y = BackgroundLoader.screenHeight - BaseScreen.menuBarHeight + 1;
        int[] xs = {1, BackgroundLoader.centerX - 35, BackgroundLoader.screenWidth - 71};
        for (int i = 0; i < 3; i++) {
            MenuItem2 item = items[i];
            if (item == null || item.label == null || item.label.length() == 0) {
                continue;
            }
            if (item.x < 0) {
                item.x = xs[i];
                item.y = y;
                item.height = buttonHeight;
            }
            g.setColor(BaseScreen.pendingIndex == i ? colorSelected : colorNormal);
            g.fillRectScaled(item.x, item.y, item.width, item.height);
            drawButton(item.x, item.y, item.width, item.height, g);
            Renderers.menuFont.drawString(g, item.label, item.x + item.width / 2,
                    item.y + (item.height - Renderers.menuFont.lineHeight()) / 2, 2);
        }
    }

    public static void drawButton(int x, int y, int w, int h, ScaledGraphics g) {
        g.setColor(frameColor);
        g.drawThickRect(x, y, w - 1, h - 1);
    }

    /** A filled box with a double border, for dialogs and settings. */
    public static void drawFrame(int x, int y, int w, int h, ScaledGraphics g) {
        drawPanel(x, y, w, h, g);
        g.setColor(colorSelected);
        g.drawThickRect(x + 2, y + 2, w - 5, h - 5);
    }

    public static void drawPanel(int x, int y, int w, int h, ScaledGraphics g) {
        g.setColor(fillColor);
        g.fillRectScaled(x, y, w, h);
        g.setColor(frameColor);
        g.drawThickRect(x, y, w - 1, h - 1);
    }
}
