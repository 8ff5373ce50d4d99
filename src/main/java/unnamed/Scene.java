/*
 * Draws a screen with up to three optional MenuItem2 parts and turns device key codes into shared
 * key flags in BackgroundLoader, which update then acts on. onKey sets both the pressed and the
 * held slot for a code. update checks slots 5, 12 and 13 against the body, head and leg parts and
 * activates each part whose slot is held or which BaseScreen reports active. It then clears the
 * pressed and released flags.
 */
package unnamed;

public class Scene {
    public MenuItem2 headSprite;
    public MenuItem2 bodySprite;
    public MenuItem2 legSprite;

    public void draw(ScaledGraphics graphics) {
        // Undoes any translation left on the graphics, so the full-screen clip and Renderer2
        // drawing start from the screen's top-left corner.
        graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
        graphics.setClip(0, 0, BackgroundLoader.screenWidth, BackgroundLoader.screenHeight);
        Renderer2.draw(graphics);
        Renderer2.drawParts(graphics, headSprite, bodySprite, legSprite);
    }

    // Marks the key slot for a device key code as pressed and held.
    public void onKey(int key) {
        // Each slot is reached by two key codes, and any code not listed is ignored.
        switch (key) {
            case -1:
            case -38:
                BackgroundLoader.keyPressed[2] = true;
                BackgroundLoader.keyHeld[2] = true;
                break;
            case -2:
            case -39:
                BackgroundLoader.keyPressed[8] = true;
                BackgroundLoader.keyHeld[8] = true;
                break;
            case -5:
            case 10:
                BackgroundLoader.keyPressed[5] = true;
                BackgroundLoader.keyHeld[5] = true;
                break;
            case -6:
            case -21:
                BackgroundLoader.keyPressed[12] = true;
                BackgroundLoader.keyHeld[12] = true;
                break;
            case -7:
            case -22:
                BackgroundLoader.keyPressed[13] = true;
                BackgroundLoader.keyHeld[13] = true;
                break;
        }
    }

    public void update() {
        // The held slot is cleared before activate, so one press triggers the part only once.
        // Body, head and leg are tested in that order, and more than one can activate in the same
        // update.
        if (bodySprite != null && (BackgroundLoader.keyHeld[5] || BaseScreen.isActive(bodySprite))) {
            BackgroundLoader.keyHeld[5] = false;
            BackgroundLoader.moved = false;
            BaseScreen.pendingIndex = -1;
            BackgroundLoader.initialized = false;
            if (bodySprite != null) bodySprite.activate();
            // This is reset again after activate so pendingIndex is always -1 when the block exits.
            BaseScreen.pendingIndex = -1;
        }
        if (headSprite != null && (BackgroundLoader.keyHeld[12] || BaseScreen.isActive(headSprite))) {
            BackgroundLoader.keyHeld[12] = false;
            BackgroundLoader.moved = false;
            BaseScreen.pendingIndex = -1;
            BackgroundLoader.initialized = false;
            if (headSprite != null) headSprite.activate();
            BaseScreen.pendingIndex = -1;
        }
        if (legSprite != null && (BackgroundLoader.keyHeld[13] || BaseScreen.isActive(legSprite))) {
            BackgroundLoader.keyHeld[13] = false;
            BackgroundLoader.moved = false;
            BackgroundLoader.initialized = false;
            BaseScreen.pendingIndex = -1;
            if (legSprite != null) legSprite.activate();
            BaseScreen.pendingIndex = -1;
        }
        BackgroundLoader.clearKeyPressed();
        BackgroundLoader.clearKeyReleased();
    }
}
