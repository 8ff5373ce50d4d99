package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BackgroundLoader extends BaseScreen2 implements ResponseListener {

    public static boolean busy = false;

    public static boolean enabled = true;

    public static boolean keysEnabled = true;

    /**
     * When set, the background animation is not painted.
     */
    public static boolean dirty;

    public static boolean overlayDirty;

    public static boolean blinkOn;

    /**
     * Set while the pointer is held down.
     */
    public static boolean connected;

    /**
     * Set when the pointer has been released; cleared by clearKeyPressed.
     */
    public static boolean initialized;

    /**
     * Last pointer position.
     */
    public static int mouseX;
    public static int mouseY;

    /**
     * Position where the pointer went down.
     */
    public static int dragStartX;
    public static int dragStartY;

    /**
     * Frame counter driving the title animation.
     */
    public static int frameCounter;

    public static StateCodec currentMenu;

    public static BackgroundLoader instance;

    public static boolean moved;

    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;

    /**
     * Seconds shown in the "blackschool" countdown; no countdown while zero.
     */
    public static int secondsLeft;

    public static AnimationData animationData;

    private ScaledGraphics offscreen = new ScaledGraphics();

    private static long lastKeyTime = 0L;

    public static ResourceCache resourceCache = new ResourceCache();

    /**
     * Scene painted over the screen; a shown message box is put here.
     */
    public static Scene keyTarget;

    public static MessageBox dialogManager;
    public static MusicPlayer musicPlayer;
    public static SoundBank settings;

    public static boolean[] keyHeld = new boolean[14];

    public static boolean[] keyPressed = new boolean[14];

    protected final void onPointerPressed(int x, int y) {
        // A press the panel consumes leaves all pointer state untouched.
        if (PmPanel.press(x, y))
            return;

        connected = true;
        moved = true;
        lastKeyTime = System.currentTimeMillis();
        dragStartX = x;
        dragStartY = y;
        mouseX = x;
        mouseY = y;
    }

    protected final void onPointerReleased(int x, int y) {
        if (PmPanel.release(x, y))
            return;

        connected = false;
        initialized = true;

        // Every release resets the selection to none.
        AnimationData.selectedIndex = -1;

        mouseX = x;
        mouseY = y;
    }

    /**
     * Whether the pointer, shifted by the board offset, is down or was released
     * inside the given rectangle.
     */
    public static boolean isPointerIn(int x, int y, int width, int height) {
        int px = mouseX + BoardPainter.offsetX;
        int py = BoardPainter.offsetY + mouseY;
        // A hit counts while the pointer is down, or after release until clearKeyPressed runs. The
        // pointer is shifted by the board offset, and the bounds are inclusive, so width w covers
        // w + 1 pixels.
        if ((connected | initialized) &&                                                            //mouse is pressed
                        (px >= x && px <= x + width) && (py >= y && py <= y + height)) {   //between x1/y1 ... x2/y2
            return true;
        }
        return false;
    }

    public static boolean isPointerInArea(int x, int y, int width, int height, Area area) {
        int px = mouseX + area.x;
        int py = area.y + mouseY;
        if ((connected | initialized) && (px >= x && px <= x + width) && (py >= y && py <= y + height)) {
            return true;
        }
        return false;
    }

    /**
     * Lets the menu bar decide first; falls back to a plain rectangle test on the pointer.
     */
    public static boolean hitTest(int x, int y, int width, int height) {
        // A negative result from the menu bar falls back to the plain test on the unshifted
        // pointer; otherwise any nonzero result is a hit.
        int i = MnuBar.hook(x, y, width, height, mouseX, mouseY, (connected | initialized) ? 1 : 0);
        return i < 0 ? (connected | initialized) && (mouseX >= x && mouseX <= x + width) && (mouseY >= y && mouseY <= y + height) : i != 0;
    }

    /**
     * This clears keyHeld and the released flag, so a past release no longer hits.
     */
    public static void clearKeyPressed() {
        for (int x = 0; x < 14; x++)
            keyHeld[x] = false;
        initialized = false;
    }

    /**
     * Only keyPressed is cleared; keyHeld and the pointer flags stay.
     */
    public static void clearKeyReleased() {
        for (int x = 0; x < 14; x++)
            keyPressed[x] = false;
    }

    protected final void paintScreen(Graphics g) {
        offscreen.graphics = g;
        try {
            if (animationData != null && !dirty) {
                animationData.paint(offscreen);
                offscreen.setClip(0, 0, screenWidth, screenHeight);
            }
            // This undoes any translation the animation left, so later drawing is in screen
            // coordinates.
            offscreen.translate(-offscreen.getOriginX(), -offscreen.getOriginY());
            offscreen.setClip(0, 0, screenWidth, screenHeight);

            String title = ClientFlags.loadingTitle;
            if (TitleOverride.title != null)
                title = TitleOverride.title;


            // A boxed title stops showing once loadingTicks passes 4990.
            if (ClientFlags.showLoadingTitle &&
                    (!ClientFlags.boxedTitle || ClientFlags.loadingTicks <= 4990) &&
                    !BoardPainter.hideTitle) {

                Renderer2.drawPanel(centerX - 64, 10, 128, 40, offscreen);

                if (ClientFlags.boxedTitle) {
                    drawRow(centerX - Renderers.textFont.stringWidth(title) / 2 - 10, 30, offscreen);
                    Renderers.textFont.drawString(offscreen, title, centerX+5, 23, 2);

                } else if (ClientFlags.loadingSubtitle != null) {
                    Renderers.textFont.drawString(offscreen, title, centerX, 18, 2);
                    Renderers.subtitleFont.drawString(offscreen, ClientFlags.loadingSubtitle, centerX, 32, 2);

                } else {
                    Renderers.textFont.drawString(offscreen, title, centerX, 23, 2);
                }
            }

            // A shown scene takes precedence; the resource cache is painted only when no scene is
            // set.
            if (keyTarget != null)
                keyTarget.paint(offscreen);
            else if (resourceCache.active)
                resourceCache.paint(offscreen);


            BoardPainter.setupClip(offscreen);

            // While the countdown runs, the early return skips the logo.
            if (secondsLeft > 0) {
                Renderer2.drawPanel(30, screenHeight -  118, screenWidth - 60, 80, offscreen);
                drawRow(centerX, screenHeight -  98, offscreen);

                Renderers.textFont.drawString(offscreen, "blackschool "+secondsLeft+"s...", centerX, screenHeight -  78, 2);
                return;
            }
        } catch (Exception ex) {
            // Any exception abandons the frame, so the logo is not drawn either.
            ex.printStackTrace();
            return;
        }

        // The font is picked by (frameCounter >>> 3) % 6, so frame 50 gives 6 % 6 = 0, which is
        // logoFont0. The unsigned shift keeps the index non-negative even after the counter wraps.
        Renderers[] r = new Renderers[] {
                        Renderers.logoFont0,
                        Renderers.logoFont1,
                        Renderers.logoFont2,
                        Renderers.logoFont3,
                        Renderers.logoFont4,
                        Renderers.logoFont5
        };

        // cycle the logo font every 8 frames
        Renderers widget = r[(frameCounter>>>3) % r.length];

        int LID_NWX = 0;
        UpDrag.mark(3, centerX + LID_NWX, 5, screenWidth, screenHeight);
        offscreen.translate(UpDrag.dx(3), UpDrag.dy(3));
        widget.draw(offscreen, "BLACKSCHOOL", centerX + LID_NWX, 5, 2, Renderers.logoShadow);
        // This reverses the shift from the drag offset so that later painting is not displaced.
        offscreen.translate(-UpDrag.dx(3), -UpDrag.dy(3));

    }

    /**
     * This also drops the overlay scene, which closes any shown message box.
     */
    public static void stopAllSounds() {
        musicPlayer.channel.stop(500);
        settings.mainChannel.stop(500);
        settings.extraChannel.stop(500);
        keyTarget = null;
    }

    public static void showMessage(String message) {
        dialogManager.show(message, null, new MenuItem2(Labels.messageLabel, instance, 8882, null), null);
        keyTarget = dialogManager;
    }

    public static void showModal(String message) {
        dialogManager.show(message, null, new MenuItem2(Labels.modalLabel, instance, 8882, null), null);
        keyTarget = dialogManager;
        dialogManager.modal = true;
    }

    public static void showTitle() {
        showModal("{BLACKSCHOOL}");
    }

}
