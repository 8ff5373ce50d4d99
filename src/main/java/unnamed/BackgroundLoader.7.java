package unnamed;

import java.io.IOException;
import javax.microedition.lcdui.Image;

public final class BackgroundLoader extends BaseScreen2 implements ResponseListener {

    public static boolean busy = false;
    public static boolean enabled = true;
    public static boolean keysEnabled = true;
    public static boolean dirty;

    public static BackgroundLoader instance;

    public static boolean[] keyHeld = new boolean[14];
    public static boolean[] disabled = new boolean[14];
    public static boolean connected;
    public static boolean initialized;
    public static int mouseX;
    public static int mouseY;
    public static int lastPickTime;
    public static boolean scrolling;
    public static boolean active;
    public static boolean locked;
    public static int screenWidth;
    public static int screenHeight;

    // dialog system
    public static Scene keyTarget;
    public static MessageBox dialogManager;

    // object placement arrays
    private int[] slotX;
    private int[] slotY;
    private int[] bufferState;

    // position slots (x/y/state)
    private static int[] cellXs;
    private static int[] cellYs;
    private static int[] cellTypes; // -1 = empty

    // images
    private static Image[] frameImages;
    private static Image spriteSheet;
    private static Image[][] tileFrames;

    private boolean repaintNeeded;

    public static void init() {
        dialogManager.timer = 500;
        dialogManager.layout("{BLACKSCHOOL}", null, null, null);
        keyTarget = dialogManager;
        dialogManager.warned = true;
    }

    //=== dialog helpers ===//

    public final void showMessage(String yesLabel, String noLabel, String cancelLabel, String text) {
        dialogManager.layout(text,
            new MenuItem(yesLabel, this, 8881, cancelLabel),
            null,
            new MenuItem(noLabel, this, 8882, null));
        keyTarget = dialogManager;
    }

    public final void showMessageWithIcon(String yesLabel, String noLabel, short iconId, String detail, String text) {
        ItemList items = new ItemList();
        // The icon id goes first and the detail second; the 8883 handler receives them in that
        // order.
        items.addElement(new Short(iconId));
        items.addElement(detail);
        dialogManager.layout(text,
            new MenuItem(yesLabel, this, 8883, items),
            null,
            new MenuItem(noLabel, this, 8882, null));
        keyTarget = dialogManager;
    }

    public static void showCenteredMessage(String text, int x) {
        dialogManager.layout(text, null,
            new MenuItem(LocaleStrings.okLabel, instance, x, screenWidth / 2 - 35, screenHeight - 50),
            null);
        keyTarget = dialogManager;
    }

    public static void showLabeledMessage(String text, int yesX, Object yesData, int noX, Object noData) {
        dialogManager.layout(text,
            new MenuItem(LocaleStrings.yesLabel, instance, yesX, yesData),
            new MenuItem("", instance, yesX, yesData),
            new MenuItem(LocaleStrings.noLabel, instance, noX, noData));
        keyTarget = dialogManager;
    }

    public static void showMessageWithParts(String text, MenuItem left, MenuItem right) {
        dialogManager.layout(text, left, null, right);
        keyTarget = dialogManager;
    }

    //=== image helpers ===//

    public static Image loadImage(String path) {
        // With scale 2, "/e/w0.png" becomes "/x2/e/w0.png".
        String fullPath = new StringBuffer("/x").append(ScaledGraphics.scale).append(path).toString();
        Image image = null;
        try {
            image = Image.createImage(fullPath);
        } catch (IOException e) {
            // image load failed, return null
        }
        // Null when the resource could not be read; callers must check.
        return image;
    }

    public final boolean claimSlot(int type, int x, int y) {
        if (busy) return false;
        // Type 1 always uses slot 0 and every other type uses slot 1, so a second claim of the
        // same kind fails until that slot's state returns to -1.
        int idx = (type == 1) ? 0 : 1;
        if (bufferState[idx] != -1) return false;
        bufferState[idx] = 0;
        slotX[idx] = x;
        slotY[idx] = y;
        return true;
    }

    private static void loadFrameImages() {
        if (busy) return;
        frameImages = new Image[3];
        int i = 0;
        do {
            frameImages[i] = loadImage(new StringBuffer("/e/w").append(i).append(".png").toString());
        } while (++i < 3);
        cellXs = new int[2];
        cellYs = new int[2];
        cellTypes = new int[2];
        // Both cells start empty, marked by -1.
        cellTypes[0] = -1;
        cellTypes[1] = -1;
    }

    public static boolean claimPosition(int x, int y) {
        if (busy) return false;
        // Takes slot 0 if free, else slot 1; fails when both are taken. cellTypes is null until
        // loadFrameImages has run.
        int idx = (cellTypes[0] == -1) ? 0 : 1;
        if (cellTypes[idx] != -1) return false;
        cellTypes[idx] = 0;
        cellXs[idx] = x;
        cellYs[idx] = y;
        return true;
    }

    // update tick: advance frame states, move upward
    public final void advanceFrames() {
        if (busy) return;
        int i = 0;
        do {
            if (bufferState[i] != -1) {
                bufferState[i]++;
                if (bufferState[i] >= 5) {
                    bufferState[i] = -1;
                }
                if (i == 0) {
                    // Slot 0 drifts left and slot 1 drifts right; both rise one unit per tick.
                    slotX[i]--;
                } else {
                    slotX[i]++;
                }
                slotY[i]--;
            }
        } while (++i < 2);
    }

    // check coords lie within the board area
    public static boolean isInBounds(int x, int y) {
        return x >= BoardPainter.cooldownTicks
            && x <= BoardPainter.cooldownTicks + BoardPainter.screenWidth2
            && y >= BoardPainter.bonusCount
            && y <= BoardPainter.bonusCount + BoardPainter.edgeGap + 30;
    }

    // paint buffer slots
    public final void drawSlots(ScaledGraphics g) {
        if (busy) return;
        int i = 0;
        do {
            if (bufferState[i] != -1 && isInBounds(slotX[i], slotY[i])) {
                g.drawImage(tileFrames[i][bufferState[i]], slotX[i], slotY[i], 3);
            }
        } while (++i < 2);
    }

    // paint sprite from sheet
    public static void drawSprite(int x, int y, ScaledGraphics g) {
        int frame = lastPickTime % 3;
        // The sheet is a vertical strip of 16x16 frames, so frame 2 starts at y = 32.
        g.drawRegion(spriteSheet, 0, frame << 4, 16, 16, 0, x, y, 3);
    }

    // clear dirty, flag repaint
    public final void resetDirty() {
        dirty = false;
        repaintNeeded = true;
    }

    // hit test
    public static boolean isRectVisible(int x, int y, int w, int h) {
        // Always false unless connected or initialized. Edges are inclusive, so w and h each cover
        // one extra pixel.
        return (connected || initialized)
            && mouseX >= x && mouseX <= x + w
            && mouseY >= y && mouseY <= y + h;
    }
}
