package unnamed;

// Handles key and pointer input: it records which keys are held, released or pressed,
// tracks the last pointer position and recent positions, and reports whether no key
// has been pressed for a while.
public final class BackgroundLoader extends BaseScreen2 implements CommandSource {

    public static boolean busy = false;
    public static boolean enabled = true;
    public static boolean keysEnabled = true;
    public static boolean dirty;
    public static MenuScreen currentMenu;
    /**
     * Slots 0 to 13 are shared by all three arrays. Digit keys use the slot equal to their digit,
     * and the other codes are folded onto slots 2, 4, 5, 6, 8, 12 and 13.
     */
    public static boolean[] keyHeld = new boolean[14];
    private static boolean[] keyReleasedFlags = new boolean[14];
    public static boolean[] keyPressed = new boolean[14];
    public static boolean moved;
    public static int mouseX;
    public static int mouseY;
    public static int dragStartX;
    public static int dragStartY;
    public static TilePos[] recentEvents = new TilePos[4];
    public static AnimationData currentScreen;
    public static Scene keyTarget;
    private static int eventIndex = 0;
    private static int[] cloudXs;
    private static long lastKeyTime = 0L;
    public static int lastChar;

    protected final void onKeyPressed(int n) {
        lastKeyTime = System.currentTimeMillis();

        // Only digits, ASCII 65 to 122, line feed, backspace, carriage return and space update
        // lastChar. Other codes leave the previous value in place.
        if ((n >= 48 && n <= 57) || (n >= 65 && n <= 122) || n == 10 || n == 8 || n == 13 || n == 32) {
            lastChar = n;
        }

        // A non-null keyTarget takes the key alone: currentScreen is not told, no slot is set, and
        // lastChar is cleared.
        if (keyTarget != null) {
            keyTarget.onKey(n);
            lastChar = 0;
            return;
        }

        // currentScreen must be non-null once keyTarget is null.
        currentScreen.onKey(n);
        switch (n) {
            case -22:
            case -7:  keyPressed[13] = true; keyHeld[13] = true; break;
            case -21:
            case -6:  keyPressed[12] = true; keyHeld[12] = true; break;
            case 42:  keyPressed[10] = true; keyHeld[10] = true; break;
            case 35:  keyPressed[11] = true; keyHeld[11] = true; break;
            case 10:
            case -5:  keyPressed[5] = true;  keyHeld[5] = true;  break;
            case -4:  keyPressed[6] = true;  keyHeld[6] = true;  break;
            case -38:
            case -1:  keyPressed[2] = true;  keyHeld[2] = true;  break;
            case -39:
            case -2:  keyPressed[8] = true;  keyHeld[8] = true;  break;
            case -3:  keyPressed[4] = true;  keyHeld[4] = true;  break;
            case 48:  keyPressed[0] = true;  keyHeld[0] = true;  break;
            // Digits 1 to 6 and 8 only register on BoardPainter.instance while enabled and
            // UiHolder is not enabled. Digits 2, 4, 5, 6 and 8 also need gateHeldB to be false.
            // Digits 0, 7 and 9 always register.
            case 49:  if (currentScreen == BoardPainter.instance && enabled && !UiHolder.getInstance().enabled) { keyPressed[1] = true; keyHeld[1] = true; } break;
            case 50:  if (currentScreen == BoardPainter.instance && enabled && !UiHolder.getInstance().enabled && BoardPainter.gateHeldB == false) { keyPressed[2] = true; keyHeld[2] = true; } break;
            case 51:  if (currentScreen == BoardPainter.instance && enabled && !UiHolder.getInstance().enabled) { keyPressed[3] = true; keyHeld[3] = true; } break;
            case 52:  if (currentScreen == BoardPainter.instance && enabled && !UiHolder.getInstance().enabled && BoardPainter.gateHeldB == false) { keyPressed[4] = true; keyHeld[4] = true; } break;
            case 53:  if (currentScreen == BoardPainter.instance && enabled && !UiHolder.getInstance().enabled && BoardPainter.gateHeldB == false) { keyPressed[5] = true; keyHeld[5] = true; } break;
            case 54:  if (currentScreen == BoardPainter.instance && enabled && !UiHolder.getInstance().enabled && BoardPainter.gateHeldB == false) { keyPressed[6] = true; keyHeld[6] = true; } break;
            case 55:  keyPressed[7] = true; keyHeld[7] = true; break;
            case 56:  if (currentScreen == BoardPainter.instance && enabled && !UiHolder.getInstance().enabled && BoardPainter.gateHeldB == false) { keyPressed[8] = true; keyHeld[8] = true; } break;
            case 57:  keyPressed[9] = true; keyHeld[9] = true; break;
        }
    }

    /**
     * Releases clear keyPressed but leave keyHeld as it is.
     */
    protected final void onKeyReleased(int n) {
        lastChar = 0;
        switch (n) {
            case -22:
            case -7:  keyPressed[13] = false; keyReleasedFlags[13] = true; break;
            case -21:
            case -6:  keyPressed[12] = false; keyReleasedFlags[12] = true; break;
            case 42:  keyPressed[10] = false; keyReleasedFlags[10] = true; break;
            case 35:  keyPressed[11] = false; keyReleasedFlags[11] = true; break;
            case 10:
            case -5:  keyPressed[5] = false;  keyReleasedFlags[5] = true;  break;
            // These codes clear keyPressed without setting a released flag.
            case -4:  keyPressed[6] = false; break;
            case -38:
            case -1:  keyPressed[2] = false; break;
            case -39:
            case -2:  keyPressed[8] = false; break;
            case -3:  keyPressed[4] = false; break;
            case 48:  keyPressed[0] = false; keyReleasedFlags[0] = true; break;
            case 49:  if (currentScreen == BoardPainter.instance && enabled && !UiHolder.getInstance().enabled) { keyPressed[1] = false; keyReleasedFlags[1] = true; } break;
            // Release is not gated by gateHeldB, so it clears the slot even while gateHeldB is
            // set.
            case 50:  if (currentScreen == BoardPainter.instance && enabled && !UiHolder.getInstance().enabled) { keyPressed[2] = false; keyReleasedFlags[2] = true; } break;
            case 51:  if (currentScreen == BoardPainter.instance && enabled && !UiHolder.getInstance().enabled) { keyPressed[3] = false; keyReleasedFlags[3] = true; } break;
            case 52:  if (currentScreen == BoardPainter.instance && enabled && !UiHolder.getInstance().enabled) { keyPressed[4] = false; keyReleasedFlags[4] = true; } break;
            case 53:  if (currentScreen == BoardPainter.instance && enabled && !UiHolder.getInstance().enabled) { keyPressed[5] = false; keyReleasedFlags[5] = true; } break;
            case 54:  if (currentScreen == BoardPainter.instance && enabled && !UiHolder.getInstance().enabled) { keyPressed[6] = false; keyReleasedFlags[6] = true; } break;
            case 55:  keyPressed[7] = false; keyReleasedFlags[7] = true; break;
            case 56:  if (currentScreen == BoardPainter.instance && enabled && !UiHolder.getInstance().enabled) { keyPressed[8] = false; keyReleasedFlags[8] = true; } break;
            case 57:  keyPressed[9] = false; keyReleasedFlags[9] = true; break;
        }
    }

    protected final void onPointerDragged(int x, int y) {
        if (PmPanel.drag(x, y)) return;

        // For example, a drag from (100,100) to (105,112) gives dy = 12, so moved becomes false.
        // Nothing in this class sets it back to true.
        if (Geometry.abs(x - dragStartX) >= 10 || Geometry.abs(y - dragStartY) >= 10) {
            moved = false;
        }

        mouseX = x;
        mouseY = y;
        // The index is a ring of 4 that wraps from 3 to 0. It is incremented before the write, so
        // the first entry lands in slot 1, and unwritten slots stay null.
        if (++eventIndex > 3) {
            eventIndex = 0;
        }
        recentEvents[eventIndex] = new TilePos(mouseX, mouseY);
    }

    // True once at least 800 ms have passed since the last key press.
    public static boolean hasIdled() {
        // lastKeyTime starts at 0, so this is true until the first key press.
        if (System.currentTimeMillis() - lastKeyTime >= 800) return true;
        return false;
    }
}
