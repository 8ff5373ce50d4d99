/*
 * Acts as the game canvas's engine. The constructor reads the display size, pointer support and
 * language and loads startup art; recalcLayout then builds the login screen, the two forms and the
 * text input. Each update tick drives countdowns, periodic one-tick pulses and the current screen,
 * then repaints synchronously. setStage loads up to four parallax background layers for an index
 * and computes where each sits; paintBackground reads those positions to tile the layers scrolled
 * by BoardPainter.cameraX. Key and pointer callbacks record state in static arrays and fields that
 * screens poll, while a message box in keyTarget takes every key first. onResult handles menu and
 * dialog commands by id, many of them closing the open forms and sending a packet through
 * ActionSender. Because nearly all state is static, recalcLayout must run before start,
 * stopAllSounds or any onResult case that reads the forms.
 */
package unnamed;

import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Startup screen singleton that reads the display size, picks the language and loads startup
 * images and tables before input handling is created.
 * <p>
 * Screen that owns the shared UI state for menus and prompts and handles their commands through
 * onResult. All fields are static, so every command reads and writes the same state.
 */
// Handles key and pointer input: it records which keys are held, released or pressed,
// tracks the last pointer position and recent positions, and reports whether no key
// has been pressed for a while.
public final class BackgroundLoader extends BaseScreen2
        implements ResponseListener {

    /**
     * Low-graphics switch. The constructor sets it when the device has no pointer events and the
     * lowGraphic resource reads 1. While it is true, setStage skips layer loading and
     * paintBackground falls back to a plain fill. loadFrameImages, claimSlot, claimPosition,
     * advanceFrames and drawSlots also return at once.
     */
    public static boolean busy = false;

    /**
     * Digit keys 1 to 6 and 8 register on the board screen only while this is true.
     */
    public static boolean enabled = true;

    public static boolean keysEnabled = true;

    /**
     * While set, paintBackground flashes the board between white and black. decrementFlash clears
     * it once candidates drops below zero.
     */
    public static boolean flashing = false;

    /**
     * When set, the background animation is not painted.
     */
    public static boolean dirty;

    /**
     * Set when the canvas reports pointer events. It selects the HD image loading in the
     * constructor and the mirrored branches of the stage 14 to 16 layout in setStage.
     */
    public static boolean mirrored = false;

    /**
     * Set only on pointer devices whose screen is at least 240 pixels wide.
     */
    public static boolean unused;

    /**
     * Set only on pointer devices whose screen is narrower than 320 pixels.
     */
    public static boolean overlayDirty;

    /**
     * Set only on pointer devices whose screen width is at least 32767.
     */
    public static boolean blinkOn;

    /**
     * Assigned by the constructor itself, so getInstance creates at most one object through its
     * null check.
     */
    public static BackgroundLoader instance;

    /**
     * A StateCodec created fresh by each constructor run.
     */
    public static StateCodec currentMenu;

    /**
     * One slot per key code, so key codes must stay in the range 0 to 13.
     * Slots 0 to 13 are shared by all three arrays. Digit keys use the slot equal to their digit,
     * and the other codes are folded onto slots 2, 4, 5, 6, 8, 12 and 13.
     */
    public static boolean[] keyHeld = new boolean[14];

    /**
     * Set on release for the mapped codes other than -1, -2, -3, -4, -38 and -39, whose releases
     * only clear keyPressed.
     */
    private static boolean[] keyReleasedFlags = new boolean[14];

    /**
     * Set on press and cleared on release or by clearKeyReleased. keyHeld is set on press as well,
     * but only clearKeyPressed clears it, so a key stays latched there after release.
     */
    public static boolean[] keyPressed = new boolean[14];

    public static boolean[] levelFlags = new boolean[14];

    public static boolean disabled;

    /**
     * Set while the pointer is held down.
     */
    public static boolean connected;

    /**
     * Set when the pointer goes down. It is cleared once a drag strays 10 or more pixels from the
     * press point on either axis, so it stays true only for a touch that has not moved away.
     */
    public static boolean moved;

    /**
     * Set when the pointer has been released; cleared by clearKeyPressed.
     */
    public static boolean initialized;

    /**
     * Last pointer position.
     */
    public static int mouseX, mouseY;

    /**
     * Position where the pointer went down.
     */
    public static int dragStartX, dragStartY;

    /**
     * Ring of the last four drag positions, filled by onPointerDragged. eventIndex is advanced
     * before each write, so the first drag lands in slot 1.
     */
    public static TilePos[] recentEvents = new TilePos[4];

    /**
     * Frame counter driving the title animation.
     */
    public static int frameCounter;

    /**
     * Counted down by one on each update while positive.
     */
    public static int reviveWait;

    /**
     * drawSprite picks its frame from this value modulo 3.
     */
    public static int lastPickTime;

    public static boolean hasSoftkeys;

    /**
     * One-tick pulse. update sets it when at least 780 ms have passed since the last pulse, and
     * clears it on every other tick. A true value always forces the next tick to false.
     */
    public static boolean scrolling;

    /**
     * Same one-tick pulse as scrolling, on a 7800 ms interval.
     */
    public static boolean active;

    public static boolean locked;

    private static long pathOffset, playerList;

    private static long lastSwapTime;

    private static long lastStatusTime;

    /**
     * Set when the microedition.platform system property starts with the three-letter prefix
     * tested in the constructor.
     */
    public static boolean isBlackBerry;

    /**
     * Read from the canvas in the constructor and read again by recalcLayout.
     */
    public static int screenWidth, screenHeight;

    /**
     * Half the screen size, using integer division; a width of 241 gives centerX 120.
     */
    public static int centerX, centerY;

    /**
     * Seconds shown in the "blackschool" countdown; no countdown while zero.
     */
    public static int secondsLeft;

    /**
     * Time of the last countdown tick; update compares it with the clock to step secondsLeft once
     * per second.
     */
    public static long lastRequestTime;

    /**
     * Clock value read on the latest countdown check in update.
     */
    public static long elapsedTime;

    /**
     * The screen that receives onKey, update, advanceFrames and paint. update and paint skip it
     * while it is null.
     */
    public static BaseScreen currentScreen;

    /**
     * The register commands (88817, 88820, 88821, 88822) read the entry type from here (the
     * menu's selectedIndex). 88820 also
     * queues its follow-up choice menu here.
     */
    public static MenuScreen commandQueue = new MenuScreen();

    /**
     * Created by recalcLayout. start and command 8884 call its onEnter.
     */
    public static LoginScreen worker;

    public static MapInfo mapInfo;

    /**
     * Created as the last step of the constructor, after all startup art is loaded.
     */
    public static InputHandler inputHandler;

    public static Target target;

    // dialog system
    public static MessageBox dialogManager;

    /**
     * Scene painted over the screen; a shown message box is put here.
     */
    public static Scene keyTarget;

    /**
     * Text input whose getText value is read by many onResult cases. setMaxLength and showMenu
     * open it with a prompt, and stopAllSounds closes it.
     */
    public static MusicPlayer musicPlayer;

    /**
     * Two-field form. first and second give the credentials for 1608, 16081 and 88816, and the two
     * protect passwords for 88838. stopAllSounds closes it.
     */
    public static DualInputForm settings;

    /** The login screen's account form. */
    public static DualInputForm menuBuilder;

    /** Set when the soft-key buttons are not drawn on a touch screen. */
    public static boolean softKeysHidden;

    public static Renderer2 renderer2;

    /**
     * Write position in recentEvents, cycling 1, 2, 3, 0.
     */
    private static int eventIndex = 0;

    /**
     * Countdown for the flashing background, decremented once per decrementFlash call.
     */
    public static int candidates;

    /**
     * Last key code from onKeyPressed that is a digit, falls in 65 to 122, or is 8, 10, 13 or 32.
     * It is reset to 0 on any release and when a shown scene consumes the key.
     */
    public static int lastChar;

    /**
     * Right-shift applied to cameraX for each layer in stages 2 to 16. A larger shift scrolls that
     * layer more slowly.
     */
    private static int[] layoutOffsets;

    /**
     * The four background layers of the current stage. An entry is null when its variant is -1 or
     * the file fails to load.
     */
    private static Image[] images;

    /**
     * Tiling step for each layer, set only for layers that loaded, so a missing layer keeps 0.
     */
    private static int[] imageWidths;

    /**
     * Fill color from Anchor.bgThemes for the current stage.
     */
    private static int backgroundColor;

    /**
     * Set by setStage whenever busy is false, whether or not every layer loaded. paintBackground
     * draws layers only while it holds.
     */
    private static boolean hasAllBgs;

    /**
     * Height of the sky fill in stages 0 to 6, and the reference height for cloud placement.
     */
    private static int fillHeight;

    /**
     * Y of layer 0 in stages 0 and 1; it stacks on the bottom of the board.
     */
    private static int layer0Y;

    private static int layer1Y;

    private static int layer2Y;

    private static int layer3Y;

    /**
     * Y of layer 0 in stages 2 to 16.
     */
    private static int bottomY;

    /**
     * Y of layer 1 in stages 2 to 16.
     */
    private static int layer1BottomY;

    /**
     * Used as the x position of overlayImage in paintBackground, three quarters of the way across
     * the board.
     */
    private static int horizonY;

    /**
     * Used as the y position of overlayImage in paintBackground.
     */
    private static int cloudGap;

    /**
     * Cloud centers. Two entries normally and five for stage 2; paintBackground relies on at least
     * two.
     */
    private static int[] cloudXs;

    private static int[] cloudYs;

    /**
     * Set only for stages 0, 1, 2, 7, 11, 12, 13 and 15; stages 7, 11 and 12 leave it null in
     * phase 20.
     */
    private static Image cloudImage;

    /**
     * Set only for stages 0 to 2.
     */
    private static Image overlayImage;

    /**
     * Reused wrapper around the Graphics passed to paint; its graphics field is replaced on every
     * paint call.
     */
    private ScaledGraphics offscreen = new ScaledGraphics();

    /**
     * Loaded only when mirrored. hdWidth and hdHeight come from the first image.
     */
    public static Image[] hdImages = new Image[2];

    /**
     * currentStage starts at -1, which matches none of paintBackground's ranges until setStage
     * runs.
     */
    public static int hdWidth, hdHeight, currentStage = -1;

    /**
     * Updated by key presses and pointer presses, but not by drags or releases. hasIdled measures
     * from it.
     */
    private static long lastKeyTime = 0L;

    public static int screenTier;

    // object placement arrays
    private int[] slotX, slotY, bufferState;

    // position slots (x/y/state)
    private static int[] cellXs;
    private static int[] cellYs;
    private static int[] cellTypes; // -1 = empty

    // images
    private static Image[] frameImages;

    /**
     * Vertical strip of 16 by 16 frames; drawSprite reads the first three, at source y 0, 16 and
     * 32.
     */
    private static Image spriteSheet;

    /**
     * Frame images indexed by slot, then frame, loaded once from /e/d<slot><frame>.png.
     */
    private static Image[][] tileFrames;

    /**
     * Set by resetDirty and consumed on the next update, which calls start; start clears it first.
     */
    private boolean repaintNeeded;

    public static boolean isLoading = false, isGameRunning = false;

    public static Image titleImage;

    public static Image frameImage;

    public static int loadPart;

    public static long startTime;

    public static long lastUpdateTime;

    static {
        int i = screenWidth;
    }

    public BackgroundLoader() {
        GameCanvas canvas;
        (canvas = GameCanvas.getInstance()).setFullScreenMode(true);
        // Hands this object to the canvas as its engine.
        canvas.engine = this;
        screenWidth = canvas.getCols();
        screenHeight = canvas.getRows();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        isBlackBerry = System.getProperty("microedition.platform").indexOf("RIM") == 0;
        if (GameCanvas.instance.hasPointerEvents()) {
            mirrored = true;
            // These three width checks apply only inside the pointer branch; non-pointer devices
            // keep the defaults.
            if (screenWidth >= 240) {
                unused = true;
            }
            if (screenWidth < 320) {
                overlayDirty = true;
            }
            if (screenWidth >= 32767) {
                blinkOn = true;
            }
        }
        int languageIndex;
        // A negative stored index, such as a missing setting, falls back to language 0.
        if ((languageIndex = ResourceReader.readInt("indLanguage")) < 0) {
            LocaleStrings.language = 0;
        } else {
            LocaleStrings.language = languageIndex;
        }
        // Strings load only after the language is chosen, and before the MessageBox and other UI
        // objects below are built.
        LocaleStrings.loadStrings();
        dialogManager = new MessageBox();
        // small screens use smaller font and label sizes
        if (screenHeight <= 160) {
            Renderer2.buttonHeight = 15;
            BaseScreen.menuBarHeight = 17;
        }
        currentMenu = new StateCodec();
        // From here on getInstance returns this object, while the rest of the constructor is still
        // running.
        instance = this;
        System.gc();
        renderer2 = new Renderer2();
        GameState2.refresh();
        // busy is still false here unless it was set earlier, so this block normally runs and
        // allocates the slot arrays that claimSlot, advanceFrames and drawSlots index.
        if (!busy) {
            // tileFrames is static, so a second construction reuses the images already loaded.
            if (tileFrames == null) {
                tileFrames = new Image[2][5];
                for (int i = 0; i < 2; i++) {
                    for (int i1 = 0; i1 < 5; i1++) {
                        tileFrames[i][i1] = loadImage(new StringBuffer().append(
                                "/e/d").append(i).append(i1).append(".png").toString());
                    }
                }
            }
            slotX = new int[2];
            slotY = new int[2];
            bufferState = new int[2];
            // Both slots start at -1 (free); the chained assignment sets index 1 and then index 0.
            int[] states = bufferState;
            int id = bufferState[1] = -1;
            states[0] = id;
        }
        // Returns at once when busy, leaving cellTypes unallocated.
        loadFrameImages();
        spriteSheet = loadImage("/u/f.png");
        // Pointer devices load the two HD images. The sizes of the second image are computed and
        // discarded. Only non-pointer devices check the lowGraphic setting.
        if (mirrored) {
            for (int i = 0; i < 2; i++) {
                hdImages[i] = loadImage(new StringBuffer().append("/hd/bd").append(i).append(".png").toString());
            }
            hdWidth = ScaledGraphics.getScaledWidth(hdImages[0]);
            hdHeight = ScaledGraphics.getScaledHeight(hdImages[0]);
            ScaledGraphics.getScaledWidth(hdImages[1]);
            ScaledGraphics.getScaledHeight(hdImages[1]);
        } else if (ResourceReader.readInt("lowGraphic") == 1) {
            // Set after the slot and frame arrays above were already allocated, so later calls see
            // busy and return early instead of using them.
            busy = true;
        }
        // Painter and BaseScreen start before the InputHandler exists, so input is built last.
        Painter.start();
        BaseScreen.init();
        inputHandler = new InputHandler();
    }

    /**
     * Lazy singleton without synchronization; the constructor's own assignment to instance also
     * satisfies this check.
     */
    public static BackgroundLoader getInstance() {
        if (instance == null) {
            instance = new BackgroundLoader();
        }
        return instance;
    }

    public static void applyBounds() {
        // Passes the two GameConfig values to Game.setSize.
        Game.getInstance().setSize(GameConfig.channels, GameConfig.flagsTable);
    }

    /**
     * Reads the canvas size again and rebuilds the login screen, the forms and the text input. It
     * must run before start, stopAllSounds or any onResult case that reads settings or
     * musicPlayer.
     */
    public static void recalcLayout() {
        screenWidth = GameCanvas.instance.getCols();
        screenHeight = GameCanvas.instance.getRows();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        mapInfo = new MapInfo();
        worker = new LoginScreen();
        // The LevelLoader object is built for its constructor and not kept.
        new LevelLoader();
        // No dialog is shown at start: a scene here would take every key from the login screen.
        keyTarget = null;
        settings = new DualInputForm();
        menuBuilder = new DualInputForm();
        musicPlayer = new MusicPlayer();
    }

    public final void update() {
        // Count down once per second while a countdown is running
        if(secondsLeft > 0) {
            // For example, secondsLeft 3 ticks down to 0 over about three seconds, one step per
            // pass that finds 1000 ms elapsed.
            elapsedTime = System.currentTimeMillis();
            if(elapsedTime - lastRequestTime >= 1000L) {
                --secondsLeft;
                // The login is sent again once, on the tick the countdown reaches zero.
                if(secondsLeft == 0) {
                    LoginRetry.instance().update();
                }

                // The tick time is stored after the step, so a slow loop skips seconds rather than
                // catching up.
                lastRequestTime = elapsedTime;
            }
        } else if(LoginRetry.instance().recentEvents && System.currentTimeMillis() - LoginRetry.instance().lastRequestTime > 300000L) {
            LoginRetry.instance().update();
        }

        // Each flag is set for a single tick once its interval has passed
        long currentTimeMillis;
        // The !scrolling test means a true pulse always lasts one tick. The next tick takes the
        // else branch even if 780 ms have passed again.
        if((currentTimeMillis = System.currentTimeMillis()) - lastSwapTime >= 780L && !scrolling) {
            lastSwapTime = currentTimeMillis;
            scrolling = true;
        } else {
            scrolling = false;
        }

        if(currentTimeMillis - lastStatusTime >= 7800L && !active) {
            lastStatusTime = currentTimeMillis;
            active = true;
        } else {
            active = false;
        }

        if(reviveWait > 0) {
            --reviveWait;
        }

        // frameCounter runs 0 to 10000; reaching 10001 wraps it to 0.
        if(++frameCounter > 10000) {
            frameCounter = 0;
        }

        if(currentScreen != null) {
            // Only one of the shown scene and the command menu updates per tick, and the scene
            // wins.
            if(keyTarget != null) {
                keyTarget.update();
            } else if(commandQueue.active) {
                commandQueue.stepScroll();
                commandQueue.update();
            }

            // dirty stops advanceFrames but not the screen's own update.
            if(!dirty) {
                currentScreen.advanceFrames();
            }

            currentScreen.update();
        }
        if(Game.boardPending) {
            Game.enterBoard();
        }

        long now = System.currentTimeMillis();
        // The flag is cleared before reporting, so the report runs once per deadline, and only
        // when ResourceReader.screenWidth is positive. A failure is printed and does not stop the
        // tick.
        if(ResourceReader.channels && now > ResourceReader.deadline) {
            ResourceReader.channels = false;

            try {
                if(ResourceReader.screenWidth > 0) {
                    BoardPainter.getInstance().report(ResourceReader.screenWidth, null);
                }
            } catch (Exception e) {
				e.printStackTrace();
            }
        }

        // ClientFlags.update runs exactly on the tick this counter reaches zero, not while it
        // stays at zero.
        if(ClientFlags.frames > 0) {
            --ClientFlags.frames;
            if(ClientFlags.frames == 0) {
                ClientFlags.update();
            }
        }

        if(this.repaintNeeded) {
            this.start();
        }

        GameCanvas.instance.repaint();
        // serviceRepaints blocks until the requested paint has run, so paint always follows this
        // tick's state changes.
        GameCanvas.instance.serviceRepaints();
    }

    public final void start() {
        // The flag is cleared before any work, so an exception below does not make the next tick
        // call start again.
        this.repaintNeeded = false;
        // onEnter runs outside the try, so its exceptions reach the caller of start.
        worker.onEnter();

        try {
            PlayerState.resetAll();
            BoardPainter.resetFrames();
            BoardPainter.resetCells();
            // Also clears keyTarget, so any message box is dismissed.
            stopAllSounds();
            ClientFlags.update();
            BoardPainter.setBusy(true);
            BoardPainter.cameraX = 100;
            // Reloads the background for the loading stage after the camera is reset to x 100.
            setStage(GameState2.loadingStage);
            BoardPainter.entries2.removeAllElements();
            BoardPainter.emptyList.removeAllElements();
            BoardPainter.primaryList.removeAllElements();
            BoardPainter.secondaryList.removeAllElements();
            PlayerState.rendererHolder = null;

        } catch (Exception e) {
			e.printStackTrace();
        }
    }

    public static void decrementFlash() {
        if(flashing) {
            // For example, candidates 2 keeps flashing on through three calls: 2 to 1, 1 to 0,
            // then 0 to -1, which clears it.
            --candidates;
            if(candidates < 0) {
                flashing = false;
            }
        }
    }

    public static void reset() {

    }

    public static void paintBackground(ScaledGraphics g) {
        // A video background, when it draws, replaces all other background painting.
        if (VidBg.bg(g, screenWidth, screenHeight, ScaledGraphics.scale)) {
            return;
        }
        // BgCfg.mode 1 gives black and any other non-zero mode gives BgAnh's drawing; both take
        // priority over flashing and the layers.
        if (BgCfg.mode != 0) {
            if (BgCfg.mode == 1) {
                g.setColor(0);
                g.fillRectScaled(0, 0, BoardPainter.boardWidth, BoardPainter.boardHeight);
            } else {
                BgAnh.drawBackground(g, 0, 0, screenWidth, screenHeight);
            }
        } else if (flashing) {
            // Of each ten frames, residues 8 and 9 are white and 0 to 7 are black.
            if (frameCounter % 10 > 7) {
                g.setColor(0xffffff);
            } else {
                g.setColor(0);
            }
            g.fillRectScaled(0, 0, BoardPainter.boardWidth, BoardPainter.boardHeight);
        } else if (hasAllBgs && !busy && images != null) {
            g.setColor(backgroundColor);
            g.fillRectScaled(0, 0, BoardPainter.boardWidth, fillHeight);
            int x;
            // Stages 0 and 1 use fixed shifts and tile widths instead of layoutOffsets and
            // imageWidths. Layer 2 is drawn last, over the sun and clouds.
            if (currentStage >= 0 && currentStage <= 1) {
                if (images[0] != null) {
                    // Each layer tiles from a negative start so it scrolls left seamlessly. A
                    // bigger shift means a slower layer. For cameraX = 100, 100>>1 = 50 and
                    // 50 % 24 = 2, so tiling starts at x = -2.
                    for (x = -((BoardPainter.cameraX >> 1) % 24); x < (BoardPainter.boardWidth); x += 24) {
                        g.drawImage(images[0], x, layer0Y, 0);
                    }
                }
                if (images[1] != null) {
                    // A shift of 2 gives, for cameraX 100, 25 % 24 = 1, so tiling starts at x =
                    // -1.
                    for (x = -((BoardPainter.cameraX >> 2) % 24); x < (BoardPainter.boardWidth); x += 24) {
                        g.drawImage(images[1], x, layer1Y, 0);
                    }
                }
                if (images[3] != null) {
                    // A shift of 4 and a 64-pixel step give, for cameraX 100, a start of x = -6.
                    for (x = -((BoardPainter.cameraX >> 4) % 64); x < (BoardPainter.boardWidth); x += 64) {
                        g.drawImage(images[3], x, layer3Y, 0);
                    }
                }
                if (overlayImage != null) {
                    g.drawImage(overlayImage, horizonY, cloudGap, 3);
                }
                if (cloudImage != null) {
                    // Exactly two clouds are drawn here, matching the two-entry arrays built for
                    // these stages.
                    for (x = 0; x < 2; x++) {
                        g.drawImage(cloudImage, cloudXs[x], cloudYs[x], 3);
                    }
                }
                if (images[2] != null) {
                    // A shift of 3 and a 192-pixel step give, for cameraX 100, a start of x = -12.
                    for (x = -((BoardPainter.cameraX >> 3) % 192); x < (BoardPainter.boardWidth); x += 192) {
                        g.drawImage(images[2], x, layer2Y, 0);
                    }
                }
            } else if (currentStage >= 2 && currentStage <= 6) {
                // Sun and clouds go first so the layers cover them. Stage 2 stops after these,
                // leaving only the sky, and uses all five of its clouds.
                if (overlayImage != null) {
                    g.drawImage(overlayImage, horizonY, cloudGap, 3);
                }
                if (cloudImage != null) {
                    for (x = 0; x < cloudXs.length; x++) {
                        g.drawImage(cloudImage, cloudXs[x], cloudYs[x], 3);
                    }
                }
                if (currentStage != 2) {
                    // Drawn back to front: layer 3, 2, 1, then 0, with layer 1 at layer1BottomY
                    // and layer 0 at bottomY.
                    if (images[3] != null) {
                        // With layoutOffsets {1, 2, 3, 4}, layer 3 shifts cameraX by 4. For
                        // cameraX 100 and a 200-pixel image, tiling starts at -(6 % 200) = -6.
                        for (x = -((BoardPainter.cameraX >> layoutOffsets[3]) % imageWidths[3]); x < (BoardPainter.boardWidth); x += imageWidths[3]) {
                            g.drawImage(images[3], x, layer3Y, 0);
                        }
                    }
                    if (images[2] != null) {
                        for (x = -((BoardPainter.cameraX >> layoutOffsets[2]) % imageWidths[2]); x < (BoardPainter.boardWidth); x += imageWidths[2]) {
                            g.drawImage(images[2], x, layer2Y, 0);
                        }
                    }
                    if (images[1] != null) {
                        for (x = -((BoardPainter.cameraX >> layoutOffsets[1]) % imageWidths[1]); x < (BoardPainter.boardWidth); x += imageWidths[1]) {
                            g.drawImage(images[1], x, layer1BottomY, 0);
                        }
                    }
                    if (images[0] != null) {
                        for (x = -((BoardPainter.cameraX >> layoutOffsets[0]) % imageWidths[0]); x < (BoardPainter.boardWidth); x += imageWidths[0]) {
                            g.drawImage(images[0], x, bottomY, 0);
                        }
                    }
                }
            } else if (currentStage >= 7 && currentStage <= 16) {
                // From stage 7 on, the fill runs down to boardHeight rather than fillHeight.
                g.setColor(backgroundColor);
                g.fillRectScaled(0, 0, BoardPainter.boardWidth, BoardPainter.boardHeight);
                // Stage 8 draws neither layer 3 nor layer 2.
                if (currentStage != 8) {
                    if (images[3] != null) {
                        for (x = -((BoardPainter.cameraX >> layoutOffsets[3]) % imageWidths[3]); x < (BoardPainter.boardWidth); x += imageWidths[3]) {
                            if (currentStage == 11 || currentStage == 12) {
                                // In stages 11 and 12 the layer sits with its bottom on boardHeight
                                // instead of at layer3Y.
                                g.drawImage(images[3], x, BoardPainter.boardHeight - ScaledGraphics.getScaledHeight(images[3]), 0);
                            } else {
                                g.drawImage(images[3], x, layer3Y, 0);
                            }
                        }
                    }
                }
                if (currentStage != 8 && currentStage != 11 && currentStage != 12) {
                    if (images[2] != null) {
                        if (GameState2.stageId == 0x2d) {
                            // For stageId 0x2d, layer 2 is one copy pinned to the right edge and
                            // does not scroll.
                            g.drawImage(images[2], BoardPainter.boardWidth, layer2Y, Graphics.TOP | Graphics.RIGHT);
                        } else {
                            for (x = -((BoardPainter.cameraX >> layoutOffsets[2]) % imageWidths[2]); x < (BoardPainter.boardWidth); x += imageWidths[2]) {
                                if (currentStage == 14) {
                                    // Stage 14 draws layer 2 twelve pixels below layer2Y.
                                    g.drawImage(images[2], x, layer2Y + 12, 0);
                                } else {
                                    g.drawImage(images[2], x, layer2Y, 0);
                                }
                            }
                        }
                    }
                }
                // Layer 1 is skipped in stages 11 and 12 and for stageId 0x34.
                if (currentStage != 11 && currentStage != 12 && images[1] != null && GameState2.stageId != 0x34) {
                    for (x = -((BoardPainter.cameraX >> layoutOffsets[1]) % imageWidths[1]); x < (BoardPainter.boardWidth); x += imageWidths[1]) {
                        g.drawImage(images[1], x, layer1BottomY, 0);
                    }
                }
                if (GameState2.stageId == 0x2d || GameState2.stageId == 0x37) {
                    // This dark band starts 20 pixels below bottomY and is drawn before layer 0,
                    // which then paints over its top.
                    g.setColor(0x110000);
                    g.fillRectScaled(0, bottomY + 20, BoardPainter.boardWidth, BoardPainter.boardHeight);
                }
                if (images[0] != null) {
                    for (x = -((BoardPainter.cameraX >> layoutOffsets[0]) % imageWidths[0]); x < (BoardPainter.boardWidth); x += imageWidths[0]) {
                        g.drawImage(images[0], x, bottomY, 0);
                    }
                }
                if (cloudImage != null) {
                    // Stages 13 and 15 raise both clouds by 130 pixels.
                    if (currentStage == 13 || currentStage == 15) {
                        for (x = 0; x < 2; x++) {
                            g.drawImage(cloudImage, cloudXs[x], cloudYs[x] - 130, 3);
                        }
                    } else {
                        for (x = 0; x < 2; x++) {
                            g.drawImage(cloudImage, cloudXs[x], cloudYs[x], 3);
                        }
                    }
                }
            }
        } else {
            // Also taken when busy, when setStage has not yet run, or in stages outside 0 to 16.
            g.setColor(backgroundColor);
            g.fillRectScaled(0, 0, BoardPainter.boardWidth, BoardPainter.boardHeight);
        }
    }

    /**
     * Loads the background layers for the given background index and
     * computes the vertical placement of each layer and of the clouds.
     */
    public static void setStage(int level)
    {
        // Pull-down amounts for layers 1, 2 and 3. Only the stage 2 to 13 stacking below uses
        // them, and only stages 4, 6, 9 and 13 set any.
        int layer1Offset = 0;
        int layer2Offset = 0;
        int layer3Offset = 0;
        // currentStage is set before the switch because the theme and variant tables and every later
        // branch read it. Indexes with no case, including 0 and 1, keep the layoutOffsets left by
        // the previous call.
        currentStage = level;
        switch (level)
        {
            case 2:
                layoutOffsets = new int[]{1, 2, 3, 4};
                break;
            case 3:
                layoutOffsets = new int[]{1, 2, 3, 4};
                break;
            case 4:
                layer1Offset = 9;
                layer2Offset = 6;
                layoutOffsets = new int[]{1, 2, 3, 4};
                break;
            case 5:
                // All shifts of 1 make every layer of stages 5 and 10 scroll at half camera speed.
                layoutOffsets = new int[]{1, 1, 1, 1};
                break;
            case 6:
                layer1Offset = 12;
                layoutOffsets = new int[]{1, 2, 3, 4};
                break;
            case 7:
                layoutOffsets = new int[]{1, 2, 3, 4};
                break;
            case 8:
                layoutOffsets = new int[]{1, 2, 3, 4};
                break;
            case 9:
                layer1Offset = 16;
                layer2Offset = 10;
                layer3Offset = 6;
                layoutOffsets = new int[]{1, 2, 3, 4};
                break;
            case 10:
                layoutOffsets = new int[]{1, 1, 1, 1};
                break;
            case 11:
                layoutOffsets = new int[]{1, 2, 3, 4};
                break;
            case 12:
                layoutOffsets = new int[]{1, 2, 3, 4};
                break;
            case 13:
                layer1Offset = 60;
                layoutOffsets = new int[]{1, 2, 3, 4};
                break;
            case 14:
                layoutOffsets = new int[]{1, 2, 3, 4};
                break;
            case 15:
                layoutOffsets = new int[]{1, 2, 3, 4};
                break;
            case 16:
                layoutOffsets = new int[]{1, 2, 3, 4};
                break;
            default:
                break;
        }
        // level must be a valid index into Anchor.bgThemes and Anchor.bgVariants; this lookup sits
        // outside the try, so a bad index throws to the caller.
        backgroundColor = Anchor.bgThemes[currentStage];
        try
        {
            // When busy, images and the positions from the previous call are kept, but hasAllBgs
            // becomes false below, so paintBackground only fills.
            if (!busy)
            {
                // Fresh arrays on each call, so a layer this stage does not use ends null with
                // width 0 rather than keeping old art.
                images = new Image[4];
                imageWidths = new int[4];
                for (int layer = 0; layer < 4; layer++)
                {
                    try
                    {
                        // -1 marks a layer that this background does not use
                        if (Anchor.bgVariants[currentStage][layer] != -1)
                        {
                            // The path is /bg/bg followed by the layer digit and the variant
                            // number; loadImage then prefixes /x and the scale.
                            images[layer] = loadImage(new StringBuffer("/bg/bg")
                                    .append(layer)
                                    .append(Anchor.bgVariants[currentStage][layer])
                                    .append(".png").toString());
                        }
                    }
                    catch (Exception exception)
                    {
                        // A failure here leaves only this layer null; the loop goes on to the
                        // others.
                        exception.printStackTrace();
                    }
                    if (images[layer] != null)
                    {
                        imageWidths[layer] = ScaledGraphics.getScaledWidth(images[layer]);
                    }
                }
                if (currentStage == 10)
                {
                    // Stage 10 replaces layers 1 and 2 with the same image, overriding its variant
                    // table.
                    images[1] = loadImage("/bg/bg09.png");
                    images[2] = loadImage("/bg/bg09.png");
                    imageWidths[1] = ScaledGraphics.getScaledWidth(images[1]);
                    imageWidths[2] = ScaledGraphics.getScaledWidth(images[2]);
                }
                if (currentStage == 12)
                {
                    images[3] = loadImage("/bg/bg39.png");
                    imageWidths[3] = ScaledGraphics.getScaledWidth(images[3]);
                }
                // These bottoms are measured from screenHeight, not boardHeight. For example, a
                // screen height of 320 with layer heights 60 and 80 gives 260 and 180 when
                // mirrored, and 215 and 135 otherwise.
                if (currentStage == 14)
                {
                    // Stages 14 to 16 are outside the later 2 to 13 stacking, so these values
                    // stand unless a later shift or override changes them. They need layers 0 and
                    // 1 to be loaded.
                    if (mirrored)
                    {
                        layer1BottomY = (bottomY = screenHeight
                                - ScaledGraphics.getScaledHeight(images[0]))
                                - ScaledGraphics.getScaledHeight(images[1]);
                    } else
                    {
                        // Without a pointer, stage 14 lifts both layers by 45 pixels.
                        layer1BottomY = (bottomY = screenHeight
                                - ScaledGraphics.getScaledHeight(images[0])
                                - 45)
                                - ScaledGraphics.getScaledHeight(images[1]);
                    }
                }
                if (currentStage == 15 && mirrored)
                {
                    // Only mirrored stage 15 is placed here; otherwise stage 15 keeps bottomY and
                    // layer1BottomY from the earlier call. The +100 moves layer 1 down by 100.
                    layer1BottomY = (bottomY = screenHeight
                            - ScaledGraphics.getScaledHeight(images[0]))
                            - ScaledGraphics.getScaledHeight(images[1])
                            + 100;
                }
                if (currentStage == 16)
                {
                    if (mirrored)
                    {
                        layer1BottomY = (bottomY = screenHeight
                                - ScaledGraphics.getScaledHeight(images[0]))
                                - ScaledGraphics.getScaledHeight(images[1])
                                + 100;
                    } else
                    {
                        // Non-mirrored stage 16 lifts layer 0 by 40 and still moves layer 1 down
                        // by 100 from its stacked place.
                        layer1BottomY = (bottomY = screenHeight
                                - ScaledGraphics.getScaledHeight(images[0])
                                - 40)
                                - ScaledGraphics.getScaledHeight(images[1])
                                + 100;
                    }
                }
            }
            // Clouds and sun are cleared for every stage but 0 and 1, then set again below for
            // stages 2, 7, 11, 12, 13 and 15.
            if (currentStage >= 0 && currentStage <= 1)
            {
                cloudImage = loadImage("/bg/cl0.png");
                overlayImage = loadImage("/bg/sun0.png");
            } else
            {
                cloudImage = null;
                overlayImage = null;
            }
            if (currentStage == 2)
            {
                cloudImage = loadImage("/bg/cl1.png");
                overlayImage = loadImage("/bg/sun1.png");
            }
            if (currentStage == 7 || currentStage == 11
                    || currentStage == 12)
            {
                // Phase 20 leaves stages 7, 11 and 12 without clouds.
                if (GameState2.phase == 20)
                {
                    cloudImage = null;
                } else
                {
                    cloudImage = loadImage("/bg/cl0.png");
                }
            }
            if (level == 13 || level == 15)
            {
                cloudImage = loadImage("/bg/cl2.png");
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        // Cleared before the test, so a busy call always disables layer painting.
        hasAllBgs = false;
        if (!busy)
        {
            hasAllBgs = true;
            if (images[0] != null && images[1] != null
                    && images[2] != null)
            {
                // For example, boardHeight 300 and layer heights 60, 80 and 100 give 300 - 240 + 11 =
                // 71.
                fillHeight = BoardPainter.boardHeight
                        - (ScaledGraphics.getScaledHeight(images[0])
                        + ScaledGraphics.getScaledHeight(images[1])
                        + ScaledGraphics.getScaledHeight(images[2]))
                        + 11;
            }
            // These four positions are the stacking used by stages 0 and 1. Each is computed only
            // when its layer loaded; otherwise it keeps its old value.
            if (images[0] != null)
            {
                // Layers stack upward from boardHeight, each ending where the one below begins.
                layer0Y = BoardPainter.boardHeight
                        - ScaledGraphics.getScaledHeight(images[0]);
            }
            if (images[1] != null)
            {
                layer1Y = layer0Y
                        - ScaledGraphics.getScaledHeight(images[1]);
            }
            if (images[2] != null)
            {
                layer2Y = layer1Y
                        - ScaledGraphics.getScaledHeight(images[2]);
            }
            if (images[3] != null)
            {
                // Layer 3 sits above layer 1, not above layer 2, and 10 pixels higher. For
                // example, layer1Y 160 and height 50 give 100.
                layer3Y = layer1Y
                        - ScaledGraphics.getScaledHeight(images[3])
                        - 10;
            }
            // Here each positive offset pulls a layer down by that many pixels, overlapping the
            // layer below. Layer 2 is placed on layer 1, independently of layer 3. For example,
            // boardHeight 300, heights 60 and 80, and offset 9 give 240 and 169.
            if (currentStage >= 2 && currentStage <= 13)
            {
                int y;
                // layer0Y is not used in these stages; bottomY plays that role and also starts the
                // running y.
                bottomY = y = BoardPainter.boardHeight
                        - ScaledGraphics.getScaledHeight(images[0]);
                if (images[1] != null)
                {
                    y = y - ScaledGraphics.getScaledHeight(images[1])
                            + layer1Offset;
                }
                layer1BottomY = y;
                // In this block layer 3 stacks directly on layer 1 and layer 2 is placed
                // separately, so the two can overlap.
                if (images[3] != null)
                {
                    y = y - ScaledGraphics.getScaledHeight(images[3])
                            + layer3Offset;
                }
                // With no layer 3, layer3Y and fillHeight equal layer1BottomY.
                layer3Y = y;
                // fillHeight ends as the top of the highest stacked layer.
                fillHeight = y;
                if (images[2] != null)
                {
                    layer2Y = layer1BottomY
                            - ScaledGraphics.getScaledHeight(images[2])
                            + layer2Offset;
                }
                if (currentStage == 2)
                {
                    // Stage 2 draws no land layers, so its sky fill covers the whole screen height
                    // before the shift.
                    fillHeight = screenHeight;
                }
            }
        }
        // shift all layers down so the scene reaches two thirds of the area
        int shift;
        // This moves the chosen top edge down to two thirds of boardHeight. For example, boardHeight 300
        // targets 200, so a top at 169 shifts by 31.
        if (currentStage >= 2 && currentStage <= 12)
        {
            // Stages 2 to 12 measure from layer1BottomY. All others, including stage 13, measure
            // from layer1Y, which is stacked on the board bottom.
            shift = 2 * BoardPainter.boardHeight / 3
                    - layer1BottomY;
        } else
        {
            shift = 2 * BoardPainter.boardHeight / 3
                    - layer1Y;
        }
        // A negative result is clamped, so layers are only ever moved down, never up.
        if (shift < 0)
        {
            shift = 0;
        }
        // bottomY moves only in phases 48 and 51, and layer1BottomY only in stages 2 to 6. The
        // fields below move in every case.
        if (GameState2.phase == 48
                || GameState2.phase == 51)
        {
            bottomY += shift;
        }
        if (currentStage >= 2 && currentStage <= 6)
        {
            layer1BottomY += shift;
        }
        fillHeight += shift;
        layer0Y += shift;
        layer1Y += shift;
        layer2Y += shift;
        layer3Y += shift;
        // For example, a board 240 wide puts the sun at x 180.
        horizonY = 3 * BoardPainter.boardWidth / 4;
        // Two clouds sit at the width thirds, 8 pixels either side of half height. For example,
        // fillHeight 120 gives y values 52 and 68 and a gap of 40.
        cloudGap = fillHeight / 3;
        cloudXs = new int[2];
        cloudYs = new int[2];
        cloudXs[0] = BoardPainter.boardWidth / 3;
        cloudYs[0] = fillHeight / 2 - 8;
        cloudXs[1] = 2 * BoardPainter.boardWidth / 3;
        cloudYs[1] = fillHeight / 2 + 8;
        // Background 2 uses five clouds with a gap of fillHeight / 5.
        if (currentStage == 2)
        {
            cloudGap = fillHeight / 5;
            cloudXs = new int[5];
            cloudYs = new int[5];
            cloudXs[0] = BoardPainter.boardWidth / 3;
            cloudYs[0] = fillHeight / 3 - 35;
            cloudXs[1] = 3 * BoardPainter.boardWidth
                    / 4;
            cloudYs[1] = fillHeight / 3 + 12;
            cloudXs[2] = BoardPainter.boardWidth / 3
                    - 15;
            cloudYs[2] = fillHeight / 3 + 12;
            cloudXs[3] = BoardPainter.boardWidth / 15;
            cloudYs[3] = fillHeight / 2 + 12;
            cloudXs[4] = 2 * BoardPainter.boardWidth
                    / 3 + 25;
            cloudYs[4] = fillHeight / 3 + 12;
        }
        if (!busy)
        {
            if (currentStage == 8)
            {
                // Stage 8 ties layers 0 and 1 to BoardPainter.anchorX minus 50, discarding the
                // stacking and shift.
                bottomY = layer1BottomY = BoardPainter.anchorX
                        - 50;
            }
            if (currentStage == 10 && images[3] != null)
            {
                // Stage 10 stacks layer 3 directly on the shifted layer 2 instead of on layer 1.
                layer3Y = layer2Y
                        - ScaledGraphics.getScaledHeight(images[3]);
            }
            if (currentStage == 11 || currentStage == 12)
            {
                layer3Y = 0;
            }
        }
    }

    protected final void onKeyPressed(int n) {
        // Any key press, even one a scene consumes, resets the idle timer used by hasIdled.
        lastKeyTime = System.currentTimeMillis();

        // For example, 'a' (97) and '5' (53) are recorded, while '*' (42) and '#' (35) are not.
        if ((n >= 48 && n <= 57) || (n >= 65 && n <= 122) || n == 10 || n == 8 || n == 13 || n == 32) {
            lastChar = n;
        }

        // A shown scene takes every key, and the screen and key arrays never see it.
        if (keyTarget != null) {
            keyTarget.onKey(n);
            lastChar = 0;
            return;
        }

        // The screen sees the key before the arrays below are set.
        currentScreen.onKey(n);
        switch (n) {
            // Several codes share slots: 10 and -5 share slot 5 with digit 5, -1 and -38 share
            // slot 2 with digit 2, -2 and -39 share slot 8 with digit 8, -3 uses slot 4 and -4
            // slot 6. Readers cannot tell which key set a slot. These non-digit codes register on
            // any screen.
            case -22:
            case -7:  keyPressed[13] = true; keyHeld[13] = true; break;
            case -21:
            case -6:  keyPressed[12] = true; keyHeld[12] = true; break;
            // ASCII '*' goes to slot 10 and '#' to slot 11.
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
            // the chat input (ChatHandler) is not enabled. Digits 2, 4, 5, 6 and 8 also need
            // gateHeldB to be false.
            // Digits 0, 7 and 9 always register.
            case 49:  if (currentScreen == BoardPainter.instance && enabled && !ChatHandler.getInstance().enabled) { keyPressed[1] = true; keyHeld[1] = true; } break;
            case 50:  if (currentScreen == BoardPainter.instance && enabled && !ChatHandler.getInstance().enabled && BoardPainter.gateHeldB == false) { keyPressed[2] = true; keyHeld[2] = true; } break;
            case 51:  if (currentScreen == BoardPainter.instance && enabled && !ChatHandler.getInstance().enabled) { keyPressed[3] = true; keyHeld[3] = true; } break;
            case 52:  if (currentScreen == BoardPainter.instance && enabled && !ChatHandler.getInstance().enabled && BoardPainter.gateHeldB == false) { keyPressed[4] = true; keyHeld[4] = true; } break;
            case 53:  if (currentScreen == BoardPainter.instance && enabled && !ChatHandler.getInstance().enabled && BoardPainter.gateHeldB == false) { keyPressed[5] = true; keyHeld[5] = true; } break;
            case 54:  if (currentScreen == BoardPainter.instance && enabled && !ChatHandler.getInstance().enabled && BoardPainter.gateHeldB == false) { keyPressed[6] = true; keyHeld[6] = true; } break;
            case 55:  keyPressed[7] = true; keyHeld[7] = true; break;
            case 56:  if (currentScreen == BoardPainter.instance && enabled && !ChatHandler.getInstance().enabled && BoardPainter.gateHeldB == false) { keyPressed[8] = true; keyHeld[8] = true; } break;
            case 57:  keyPressed[9] = true; keyHeld[9] = true; break;
        }
    }

    protected final void onKeyReleased(int n) {
        // Any release clears lastChar, even for keys that do not map to a slot.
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
            // These four codes and their aliases only clear keyPressed; keyReleasedFlags is not
            // set for them.
            case -4:  keyPressed[6] = false; break;
            case -38:
            case -1:  keyPressed[2] = false; break;
            case -39:
            case -2:  keyPressed[8] = false; break;
            case -3:  keyPressed[4] = false; break;
            case 48:  keyPressed[0] = false; keyReleasedFlags[0] = true; break;
            // Releases check the screen, enabled and the chat input, but not gateHeldB. If the
            // check fails at release time, that digit's keyPressed stays set until
            // clearKeyReleased.
            case 49:  if (currentScreen == BoardPainter.instance && enabled && !ChatHandler.getInstance().enabled) { keyPressed[1] = false; keyReleasedFlags[1] = true; } break;
            case 50:  if (currentScreen == BoardPainter.instance && enabled && !ChatHandler.getInstance().enabled) { keyPressed[2] = false; keyReleasedFlags[2] = true; } break;
            case 51:  if (currentScreen == BoardPainter.instance && enabled && !ChatHandler.getInstance().enabled) { keyPressed[3] = false; keyReleasedFlags[3] = true; } break;
            case 52:  if (currentScreen == BoardPainter.instance && enabled && !ChatHandler.getInstance().enabled) { keyPressed[4] = false; keyReleasedFlags[4] = true; } break;
            case 53:  if (currentScreen == BoardPainter.instance && enabled && !ChatHandler.getInstance().enabled) { keyPressed[5] = false; keyReleasedFlags[5] = true; } break;
            case 54:  if (currentScreen == BoardPainter.instance && enabled && !ChatHandler.getInstance().enabled) { keyPressed[6] = false; keyReleasedFlags[6] = true; } break;
            case 55:  keyPressed[7] = false; keyReleasedFlags[7] = true; break;
            case 56:  if (currentScreen == BoardPainter.instance && enabled && !ChatHandler.getInstance().enabled) { keyPressed[8] = false; keyReleasedFlags[8] = true; } break;
            case 57:  keyPressed[9] = false; keyReleasedFlags[9] = true; break;
        }
    }

    protected final void onPointerDragged(int x, int y) {
        // PmPanel gets the drag first; when it returns true, none of the state below changes.
        if (PmPanel.drag(x, y)) return;

        // For example, a press at (100, 100) dragged to (95, 110) moves 10 on y, so moved is
        // cleared.
        if (Geometry.abs(x - dragStartX) >= 10 || Geometry.abs(y - dragStartY) >= 10) {
            moved = false;
        }

        mouseX = x;
        mouseY = y;
        // The index wraps after 3, so recentEvents keeps the four latest drag points, oldest
        // overwritten first.
        if (++eventIndex > 3) {
            eventIndex = 0;
        }
        recentEvents[eventIndex] = new TilePos(mouseX, mouseY);
    }

    // True once at least 800 ms have passed since the last key press.
    public static boolean hasIdled() {
        // Drags and releases do not reset the timer, so a long drag still counts as idle after 800
        // ms.
        if (System.currentTimeMillis() - lastKeyTime >= 800) return true;
        return false;
    }

    protected final void onPointerPressed(int x, int y) {
        // PmPanel may take the press; then no pointer state is recorded.
        if (PmPanel.press(x, y))
            return;

        // connected marks the pointer as down and moved starts true; both feed the hit tests
        // below.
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
        // initialized keeps the release visible to the hit tests until clearKeyPressed resets it,
        // so a release at a button still counts on that frame.
        initialized = true;

        // Resets BaseScreen.pendingIndex to -1 on every release that PmPanel does not take.
        BaseScreen.pendingIndex = -1;

        mouseX = x;
        mouseY = y;
    }

    /**
     * Whether the pointer, shifted by the board offset, is down or was released
     * inside the given rectangle.
     */
    public static boolean isPointerIn(int x, int y, int width, int height) {
        // Screen coordinates are moved into board space with BoardPainter's offsets before
        // comparing.
        int px = mouseX + BoardPainter.offsetX;
        int py = BoardPainter.offsetY + mouseY;
        // Both edges are inclusive: x 0 with width 10 accepts 11 columns, 0 to 10.
        if ((connected | initialized) &&                                                            //mouse is pressed
                        (px >= x && px <= x + width) && (py >= y && py <= y + height)) {   //between x1/y1 ... x2/y2
            return true;
        }
        return false;
    }

    public static boolean isPointerInArea(int x, int y, int width, int height, Area area) {
        // Same test as isPointerIn, but the offset comes from the given area.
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
        // A negative answer from MnuBar.hook declines; then the plain inclusive test runs on
        // unshifted pointer coordinates. Any other answer is taken as the result, non-zero meaning
        // hit.
        int i = MnuBar.hook(x, y, width, height, mouseX, mouseY, (connected | initialized) ? 1 : 0);
        return i < 0 ? (connected | initialized) && (mouseX >= x && mouseX <= x + width) && (mouseY >= y && mouseY <= y + height) : i != 0;
    }

    public static void clearKeyPressed() {
        // Despite the name, this clears keyHeld and the pointer-released flag, not keyPressed.
        for (int x = 0; x < 14; x++)
            keyHeld[x] = false;
        initialized = false;
    }

    public static void clearKeyReleased() {
        // Clears keyPressed, not keyReleasedFlags.
        for (int x = 0; x < 14; x++)
            keyPressed[x] = false;
    }

    protected final void paint(Graphics g) {
        offscreen.graphics = g;
        try {
            // The screen is painted first, so the title, dialog and countdown below draw over it.
            if (currentScreen != null && !dirty) {
                currentScreen.paint(offscreen);
                offscreen.setClip(0, 0, screenWidth, screenHeight);
            }
            // Resets any translation the screen left, so the overlays below use screen
            // coordinates.
            offscreen.translate(-offscreen.getOriginX(), -offscreen.getOriginY());
            offscreen.setClip(0, 0, screenWidth, screenHeight);

            String title = ClientFlags.loadingTitle;
            if (TitleOverride.title != null)
                title = TitleOverride.title;


            // A boxed title stops drawing once loadingTicks passes 4990; an unboxed one stays
            // while showLoadingTitle holds. BoardPainter.hideTitle suppresses both.
            if (ClientFlags.showLoadingTitle &&
                    (!ClientFlags.boxedTitle || ClientFlags.loadingTicks <= 4990) &&
                    !BoardPainter.hideTitle) {

                // 128 by 40 panel centered on centerX, 10 pixels from the top.
                Renderer2.drawPanel(centerX - 64, 10, 128, 40, offscreen);

                if (ClientFlags.boxedTitle) {
                    // The sprite sits 10 pixels left of the text's left edge, and the text moves 5
                    // pixels right to balance it.
                    drawSprite(centerX - Renderers.textFont.stringWidth(title) / 2 - 10, 30, offscreen);
                    Renderers.textFont.drawString(offscreen, title, centerX+5, 23, 2);

                } else if (ClientFlags.loadingSubtitle != null) {
                    Renderers.textFont.drawString(offscreen, title, centerX, 18, 2);
                    Renderers.subtitleFont.drawString(offscreen, ClientFlags.loadingSubtitle, centerX, 32, 2);

                } else {
                    Renderers.textFont.drawString(offscreen, title, centerX, 23, 2);
                }
            }

            // Only one of the shown scene and the command menu is painted, matching update's
            // order.
            if (keyTarget != null)
                keyTarget.draw(offscreen);
            else if (commandQueue.active)
                commandQueue.paint(offscreen);


            BoardPainter.setupClip(offscreen);

            // The countdown panel leaves a 30-pixel margin on each side: a 240-pixel screen gives
            // a 180-pixel panel from x 30. The early return skips the logo.
            if (secondsLeft > 0) {
                Renderer2.drawPanel(30, screenHeight -  118, screenWidth - 60, 80, offscreen);
                drawSprite(centerX, screenHeight -  98, offscreen);

                Renderers.textFont.drawString(offscreen, "blackschool "+secondsLeft+"s...", centerX, screenHeight -  78, 2);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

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
        // The logo is drawn under UpDrag's offset for id 3, then the translation is undone so
        // later drawing is not offset.
        UpDrag.mark(3, centerX + LID_NWX, 5, screenWidth, screenHeight);
        offscreen.translate(UpDrag.dx(3), UpDrag.dy(3));
        widget.draw(offscreen, "BLACKSCHOOL", centerX + LID_NWX, 5, 2, Renderers.logoShadow);
        offscreen.translate(-UpDrag.dx(3), -UpDrag.dy(3));

    }

    /** Loads the board's arrow art (the edge-teleport buttons' arrow, NextAdp.arrow). */
    public static void loadArrows() {
        BoardPainter.iconNormal = loadImage("/u/arrow.png");
    }

    /**
     * Closes the text input and the settings form and clears keyTarget, so it also dismisses any
     * message box. It needs recalcLayout to have created both.
     */
    public static void stopAllSounds() {
        musicPlayer.close();
        settings.close();
        keyTarget = null;
    }

    public static void showMessage(String message) {
        // The OK button sends command 8882 to the instance, and onResult closes the box by
        // clearing keyTarget.
        dialogManager.setMessage(message, null, new MenuItem2(LocaleStrings.ok, instance, 8882, null), null);
        keyTarget = dialogManager;
    }

    public static void showModal(String message) {
        dialogManager.setMessage(message, null, new MenuItem2(LocaleStrings.ok, instance, 8882, null), null);
        keyTarget = dialogManager;
        // Like showMessage, but also sets the box's warned flag.
        dialogManager.warned = true;
    }

    public static void showTitle() {
        showModal("{BLACKSCHOOL}");
    }

    public static void init() {
        // This box has no buttons, so no onResult command closes it; keyTarget must be cleared
        // some other way, such as by stopAllSounds.
        dialogManager.timer = 500;
        dialogManager.setMessage("{BLACKSCHOOL}", null, null, null);
        keyTarget = dialogManager;
        dialogManager.warned = true;
    }

    //=== dialog helpers ===//

    public final void showMessage(String yesLabel, String noLabel, String cancelLabel, String text) {
        // Yes sends 8881 with cancelLabel as its ref, and onResult passes that string to
        // TextUtil.setLabel. No sends 8882.
        dialogManager.setMessage(text,
            new MenuItem2(yesLabel, this, 8881, cancelLabel),
            null,
            new MenuItem2(noLabel, this, 8882, null));
        keyTarget = dialogManager;
    }

    public final void showMessageWithIcon(String yesLabel, String noLabel, short iconId, String detail, String text) {
        // The vector order, Short first and then the detail string, must match what case 8883
        // reads back.
        SyncVector items = new SyncVector();
        items.addElement(new Short(iconId));
        items.addElement(detail);
        dialogManager.setMessage(text,
            new MenuItem2(yesLabel, this, 8883, items),
            null,
            new MenuItem2(noLabel, this, 8882, null));
        keyTarget = dialogManager;
    }

    public static void showCenteredMessage(String text, int x) {
        // Here x is the command id sent to onResult. The last two arguments come from the screen
        // size: 85 and 270 on a 240 by 320 screen.
        dialogManager.setMessage(text, null,
            new MenuItem2(LocaleStrings.ok, instance, x, screenWidth / 2 - 35, screenHeight - 50),
            null);
        keyTarget = dialogManager;
    }

    public static void showLabeledMessage(String text, int yesX, Object yesData, int noX, Object noData) {
        // The yes item and the empty-labelled item carry the same command and data, so either one
        // dispatches the same result.
        dialogManager.setMessage(text,
            new MenuItem2(LocaleStrings.yes, instance, yesX, yesData),
            new MenuItem2("", instance, yesX, yesData),
            new MenuItem2(LocaleStrings.no, instance, noX, noData));
        keyTarget = dialogManager;
    }

    public static void showMessageWithParts(String text, MenuItem2 left, MenuItem2 right) {
        dialogManager.setMessage(text, left, null, right);
        keyTarget = dialogManager;
    }

    //=== image helpers ===//

    public static Image loadImage(String path) {
        // Every asset path is prefixed with /x and the current scale, so each scale has its own
        // folder.
        String fullPath = new StringBuffer("/x").append(ScaledGraphics.scale).append(path).toString();
        Image image = null;
        try {
            image = Image.createImage(fullPath);
        } catch (IOException e) {
            // image load failed, return null
        }
        return image;
    }

    public final boolean claimSlot(int type, int x, int y) {
        if (busy) return false;
        // Type 1 uses slot 0 and any other type slot 1. A slot still animating refuses the claim
        // and returns false.
        int idx = (type == 1) ? 0 : 1;
        if (bufferState[idx] != -1) return false;
        // State 0 starts the animation at frame 0; advanceFrames then steps it.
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
        // Both position slots start free.
        cellTypes[0] = -1;
        cellTypes[1] = -1;
    }

    public static boolean claimPosition(int x, int y) {
        if (busy) return false;
        // Takes slot 0 when free, else slot 1; when both are taken it returns false.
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
                // For example, a claim of type 1 at (50, 80) shows frames 0 to 4 and frees itself
                // on the fifth call, having drifted to (45, 75).
                bufferState[i]++;
                if (bufferState[i] >= 5) {
                    bufferState[i] = -1;
                }
                // Slot 0 drifts left and slot 1 right; both rise one pixel per tick.
                if (i == 0) {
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
        // Bounds are inclusive and allow 30 extra pixels below the board.
        return x >= BoardPainter.cameraX
            && x <= BoardPainter.cameraX + BoardPainter.boardWidth
            && y >= BoardPainter.cameraY
            && y <= BoardPainter.cameraY + BoardPainter.boardHeight + 30;
    }

    // paint buffer slots
    public final void drawSlots(ScaledGraphics g) {
        if (busy) return;
        int i = 0;
        do {
            // Each slot draws from its own row of tileFrames, centered on its position with anchor
            // 3.
            if (bufferState[i] != -1 && isInBounds(slotX[i], slotY[i])) {
                g.drawImage(tileFrames[i][bufferState[i]], slotX[i], slotY[i], 3);
            }
        } while (++i < 2);
    }

    // paint sprite from sheet
    public static void drawSprite(int x, int y, ScaledGraphics g) {
        // For example, lastPickTime 7 gives frame 1, read from source y 16.
        int frame = lastPickTime % 3;
        g.drawRegion(spriteSheet, 0, frame << 4, 16, 16, 0, x, y, 3);
    }

    // clear dirty, flag repaint
    public final void resetDirty() {
        dirty = false;
        // update sees repaintNeeded on its next tick and calls start.
        repaintNeeded = true;
    }

    // hit test
    public static boolean isRectVisible(int x, int y, int w, int h) {
        // Same inclusive test as hitTest's fallback, without the menu bar or any offset.
        return (connected || initialized)
            && mouseX >= x && mouseX <= x + w
            && mouseY >= y && mouseY <= y + h;
    }

    // Parses an entered amount; text that is not a number gives 0.
    private static int parseAmount(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Dispatches a menu command by its numeric id.
    public final void onResult(int opt, Object ref) {

        // Each case reads ref as the type its menu item was built with, such as Integer, Short,
        // String, PlayerState or Cell[]. A ref of the wrong type throws a ClassCastException before
        // anything is sent.
        switch (opt) {
            // Sends both settings fields with mode byte 0; 16081 sends the same with mode 1. The
            // forms close only after sending.
            case 1608:
                ActionSender.getInstance().sendCredentials(settings.first.getText(),
                        settings.second.getText(), (byte) 0);
                stopAllSounds();
                return;

            case 1700:
                // Sends skill 100 with the entered text and BoardPainter.outcomeCode.
                ActionSender.getInstance().sendSkillUse((short) 100, musicPlayer.getText(), BoardPainter.outcomeCode);
                stopAllSounds();
                return;

            case 8881:
                // ref is the string given as the third argument of the yes/no showMessage.
                TextUtil.setLabel((String) ref);
                // Clearing keyTarget is the shared way cases 8881, 8882 and 8883 close the current
                // scene.
                keyTarget = null;
                return;

            case 8882:
                keyTarget = null;
                return;

            case 8883: {
                // The Short at index 0 and the detail string at index 1 come from
                // showMessageWithIcon.
                final short points = (Short) (((SyncVector) ref).elementAt(0));
                TextUtil.setLabelValue((String) (((SyncVector) ref).elementAt(1)), points);
                keyTarget = null;
                return;
            }

            case 8884:
                stopAllSounds();
                worker.onEnter();
                return;

            case 8885:
                // Logs the player out before exiting the midlet.
                PlayerState.logout();
                TabId.exit(GameMidlet.instance);
                return;

            case 8887: {
                stopAllSounds();
                final int page = (Integer) ref;
                // ref must be an Integer page amount.
                ActionSender.getInstance().scrollBy(page);
                return;
            }

            case 8888: {
                final int idx = (Integer) ref;
                final ActionSender out = ActionSender.getInstance();
                PacketBuffer msg = null;
                try {
                    // Packet 81 carries the index as a 4-byte int. A send failure is printed, and
                    // the forms are still closed after.
                    msg = new PacketBuffer((byte) 81);
                    msg.dataOut.writeInt(idx);
                    out.session.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    msg.close();
                }
                stopAllSounds();
                return;
            }

            case 8889: {
                final String title = (String) ref;
                stopAllSounds();
                ActionSender.getInstance().showTitle(title);
                return;
            }

            case 8890:
                stopAllSounds();
                ActionSender.getInstance().setPointerLeft(((Integer) ref).intValue());
                return;

            case 16081:
                ActionSender.getInstance().sendCredentials(settings.first.getText(),
                        settings.second.getText(), (byte) 1);
                stopAllSounds();
                return;

            case 88810: {
                final int pageIndex = (Integer) ref;
                stopAllSounds();
                ActionSender.getInstance().setPage(pageIndex);
                return;
            }

            case 88811:
                stopAllSounds();
                ActionSender.getInstance().manageFriends();
                return;

            case 88812: {
                final PlayerState target = (PlayerState) ref;
                // Here the forms close before the packet is built, and packet 66 carries the
                // target player's id.
                stopAllSounds();
                final ActionSender out = ActionSender.getInstance();
                final int targetId = target.playerId;
                PacketBuffer msg = null;
                try {
                    msg = new PacketBuffer((byte) 66);
                    msg.dataOut.writeInt(targetId);
                    out.session.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    msg.close();
                }
                return;
            }

            case 88813: {
                stopAllSounds();
                final Cell[] cells = (Cell[]) ref;
                ActionSender.getInstance().sendWorldCoordinates(cells);
                return;
            }

            case 88814: {
                final Cell[] cells2 = (Cell[]) ref;
                stopAllSounds();
                ActionSender.getInstance().sendVisiblePlayers(cells2);
                return;
            }

            case 88815:
                // The Game instance is fetched and discarded before the static callback runs.
                Game.getInstance();
                Game.runCellCallback();
                return;

            case 88816: {
                final ActionSender out = ActionSender.getInstance();
                final String first = settings.first.getText();
                final String second = settings.second.getText();
                PacketBuffer msg = null;
                try {
                    // Sub-command -99 carries the first field and then the second, each written as
                    // a length-prefixed UTF string.
                    msg = ActionSender.createSubCommand((byte) -99);
                    msg.dataOut.writeUTF(first);
                    msg.dataOut.writeUTF(second);
                    out.session.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    msg.close();
                }
                stopAllSounds();
                return;
            }

            case 88817:
                // With no account, player id 0 is sent.
                ActionSender.getInstance().sendRegister(PlayerState.current().account == null ? 0 : PlayerState.current().account.playerId, commandQueue.selectedIndex, 0);
                return;

            case 88820: {
                final String[] names = (String[]) ref;

                // Without an account nothing happens and the menu is left open.
                if (PlayerState.current().account == null) {
                    return;
                }

                // This captures selectedIndex as it is now. Each queued item carries it as its ref, so
                // 88821 gets this value back even if selectedIndex changes while the menu is open.
                final Integer opt4 = new Integer(commandQueue.selectedIndex);

                // With at most one name there is no choice to make, so registration is sent at
                // once with third argument 0.
                if (names.length <= 1) {
                    SpeechBubble.createBubble("", 1, PlayerState.current().account);
                    ActionSender.getInstance().sendRegister(PlayerState.current().account.playerId, opt4.intValue(), 0);
                    return;
                }
                final SyncVector choice = new SyncVector();
                // names[0] is skipped: three names give two items, from names[1] and names[2].
                for (int i = 0; i < (names.length - 1); i++) {
                    choice.addElement(new MenuItem2(names[i + 1], BackgroundLoader.instance, 88821, opt4));
                }
                commandQueue.setItems(choice);
                return;
            }

            case 88821: {
                final int opt2 = (Integer) ref;
                SpeechBubble.createBubble("", 1, PlayerState.current().account);
                // The captured type from the menu item goes second, and selectedIndex at the time of
                // choosing goes third.
                ActionSender.getInstance().sendRegister(PlayerState.current().account.playerId, opt2, commandQueue.selectedIndex);
                return;
            }

            case 88822:
                // Registers with the current selectedIndex and 0, like 88817, but requires an
                // account and shows an empty speech bubble first.
                SpeechBubble.createBubble("", 1, PlayerState.current().account);
                ActionSender.getInstance().sendRegister(PlayerState.current().account.playerId, commandQueue.selectedIndex, 0);
                return;

            case 88823:
                // Cases 88823 to 88828 only show the matching localized message with an OK button.
                showMessage(LocaleStrings.noInformation);
                return;

            case 88824:
                showMessage(LocaleStrings.noOtherPlayers);
                return;

            case 88825:
                showMessage(LocaleStrings.serverUnavailable);
                return;

            case 88826:
                showMessage(LocaleStrings.wrongPassword);
                return;

            case 88827:
                showMessage(LocaleStrings.messageFailed);
                return;

            case 88828:
                showMessage(LocaleStrings.messageSent);
                return;

            case 88829: {
                final String user = musicPlayer.getText();

                // Empty text is ignored without closing the input.
                if (user.equals("")) {
                    return;
                }
                final ActionSender out = ActionSender.getInstance();
                final int value = (Integer) ref;
                PacketBuffer msg = null;
                try {
                    // Sub-command -97 carries the int from ref and then the entered text. The call
                    // shows a modal box afterwards instead of closing the forms.
                    msg = ActionSender.createSubCommand((byte) -97);
                    msg.dataOut.writeInt(value);
                    msg.dataOut.writeUTF(user);
                    out.session.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    msg.close();
                }
                showModal("{BLACKSCHOOL}");
                return;
            }

            case 88830: {
                final int openId = (Integer) ref;
                stopAllSounds();
                final ActionSender out = ActionSender.getInstance();
                PacketBuffer msg = null;
                try {
                    // Uses createExtCommand rather than createSubCommand; the payload is the id
                    // from ref.
                    msg = ActionSender.createExtCommand((byte) -62);
                    msg.dataOut.writeInt(openId);
                    out.session.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    msg.close();
                }
                return;
            }

            case 88831: {
                final int opt6 = (Integer) ref;
                stopAllSounds();
                ActionSender.getInstance().sendConfirmContractAck(opt6);
                return;
            }

            case 88832: {
                final String confirm = musicPlayer.getText();
                stopAllSounds();

                // With empty text the switch breaks and the method ends; the forms were already
                // closed above.
                if (!confirm.equals("")) {
                    final ActionSender out = ActionSender.getInstance();
                    PacketBuffer msg = null;
                    try {
                        msg = ActionSender.createSubCommand((byte) -95);
                        msg.dataOut.writeUTF(confirm);
                        out.session.send(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    } finally {
                        msg.close();
                    }
                    return;
                }
                break;
            }

            case 88833: {
                final String idx2 = musicPlayer.getText();
                stopAllSounds();

                if (!idx2.equals("")) {
                    try {
                        final int hash = Integer.parseInt(idx2);
                        // The value must lie in 0 to the player's limit inclusive: with limit 10,
                        // 11 reports invalidInput. Text that does not parse returns silently.
                        if ((PlayerState.current().limit >= hash) && (hash >= 0)) {
                            final ActionSender out = ActionSender.getInstance();
                            PacketBuffer msg = null;
                            try {
                                msg = ActionSender.createSubCommand((byte) -90);
                                msg.dataOut.writeInt(hash);
                                out.session.send(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            } finally {
                                msg.close();
                            }
                            return;
                        }
                        EventReporter.reportEvent(LocaleStrings.invalidInput, 20, Renderers.LabelDrawer);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                break;
            }

            case 88834: {
                final String admin2 = musicPlayer.getText();
                stopAllSounds();

                if (!admin2.equals("")) {
                    try {
                        final int uid = Integer.parseInt(admin2);
                        // Zero, negative and unparsable values return without sending or a
                        // message.
                        if (uid > 0) {
                            final ActionSender out = ActionSender.getInstance();
                            PacketBuffer msg = null;
                            try {
                                msg = ActionSender.createSubCommand((byte) -89);
                                msg.dataOut.writeInt(uid);
                                out.session.send(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            } finally {
                                msg.close();
                            }
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                break;
            }

            case 88835: {
                // ref is the cell index as a string, and the amount comes from the text input.
                final int item = Integer.parseInt((String) ref);
                final int count = parseAmount(musicPlayer.getText());

                keyTarget = null;

                // The amount must be at least 1 and below the cell's count: a stack of 5 accepts 1
                // to 4. The scene is closed before the check, so a bad amount opens a fresh
                // message box.
                if ((count > 0) && (count < PlayerState.current().cells[item].count)) {
                    ActionSender.getInstance().sendSlotChange(item, count);
                    return;
                }
                showMessage(LocaleStrings.invalidSplitAmount);
                return;
            }

            case 88836:
                // Limits the protect password to 6 characters; Accept sends 888361.
                musicPlayer.setMaxLength(6);
                musicPlayer.showMenu(
                        LocaleStrings.enterProtectPassword,
                        new MenuItem2(LocaleStrings.accept, instance, 888361, null),
                        1);
                return;

            case 88837: {
                final String code = musicPlayer.getText();
                stopAllSounds();
                try {
                    final ActionSender out = ActionSender.getInstance();
                    // The text is trimmed before parsing, and a parse failure returns silently.
                    final int value = Integer.parseInt(code.trim());
                    PacketBuffer msg = null;
                    try {
                        msg = ActionSender.createSubCommand((byte) -103);
                        msg.dataOut.writeInt(value);
                        out.session.send(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    } finally {
                        msg.close();
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            }

            case 88838: {
                final String mainPass = settings.first.getText().trim();
                final String pass2 = settings.second.getText().trim();

                stopAllSounds();

                // Each step has its own message. A field shorter than 6 characters gives
                // protectPasswordLength, a parse failure gives protectPasswordDigitsOnly, and a value below
                // 99999 gives protectPasswordNoLeadingZero.
                if ((mainPass.length() >= 6) && (pass2.length() >= 6)) {
                    try {
                        final int passA = Integer.parseInt(mainPass);
                        final int passB = Integer.parseInt(pass2);

                        // For example, "012345" parses to 12345 and is refused, while "100000"
                        // passes. Both values are sent as ints, first field first.
                        if ((passA >= 99999) && (passB >= 99999)) {
                            final ActionSender out = ActionSender.getInstance();
                            PacketBuffer msg = null;
                            try {
                                msg = ActionSender.createSubCommand((byte) -104);
                                msg.dataOut.writeInt(passA);
                                msg.dataOut.writeInt(passB);
                                out.session.send(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            } finally {
                                msg.close();
                            }
                            return;
                        }
                        showMessage(LocaleStrings.protectPasswordNoLeadingZero);
                        return;
                    } catch (Exception e) {
                        showMessage(LocaleStrings.protectPasswordDigitsOnly);
                        return;
                    }
                }
                showMessage(LocaleStrings.protectPasswordLength);
                return;
            }

            case 88839: {
                final String discountPinCode = musicPlayer.getText();
                stopAllSounds();

                try {
                    // The text is only checked here. The confirmation's yes item carries it as a
                    // string to 888391, and no sends 8882.
                    Integer.parseInt(discountPinCode);
                    showLabeledMessage(LocaleStrings.cancelProtectionQuestion, 888391, discountPinCode, 8882, null);
                    return;
                } catch (Exception erro) {
                    EventReporter.reportEvent(LocaleStrings.protectPasswordDigitsOnly, 20, Renderers.LabelDrawer);
                    return;
                }
            }

            case 88840: {
                final PlayerState player2 = (PlayerState) ref;
                stopAllSounds();
                // ref must be the PlayerState chosen in the menu.
                ActionSender.getInstance().proposeDice(player2.playerId);
                return;
            }

            case 88841: {
                final PlayerState player3 = (PlayerState) ref;
                stopAllSounds();
                final ActionSender out = ActionSender.getInstance();
                final int playerId = player3.playerId;
                PacketBuffer msg = null;
                try {
                    // Packet 106 carries the chosen player's id as an int.
                    msg = new PacketBuffer((byte) 106);
                    msg.dataOut.writeInt(playerId);
                    out.session.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    msg.close();
                }
                return;
            }

            case 88842: {
                final ActionSender out = ActionSender.getInstance();
                PacketBuffer msg = null;
                try {
                    // Sub-command -68 has no payload.
                    msg = ActionSender.createSubCommand((byte) -68);
                    out.session.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    msg.close();
                }
                return;
            }

            case 88843: {
                final String text = musicPlayer.getText();
                stopAllSounds();

                // Empty text shows nameNotEntered; the forms are closed either way.
                if (text.equals("")) {
                    showMessage(LocaleStrings.nameNotEntered);
                    return;
                }
                final ActionSender out = ActionSender.getInstance();
                PacketBuffer msg = null;
                try {
                    msg = ActionSender.createSubCommand((byte) -61);
                    // writeByte keeps only the low 8 bits of selectedIndex, followed by the
                    // entered name.
                    msg.dataOut.writeByte(BoardPainter.selectedIndex);
                    msg.dataOut.writeUTF(text);
                    out.session.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    msg.close();
                }
                return;
            }

            case 88818: {
                final short opt5 = (Short) ref;
                // The entered text is sent before the forms close, since stopAllSounds runs
                // afterwards.
                ActionSender.getInstance().sendSkillInput(opt5, musicPlayer.getText());
                stopAllSounds();
                return;
            }

            case 88819: {
                final short value = (Short) ref;
                final ActionSender out = ActionSender.getInstance();
                PacketBuffer msg = null;
                try {
                    // Packet 34 carries the short from ref. Game.refreshState runs even when
                    // sending failed.
                    msg = new PacketBuffer((byte) 34);
                    msg.dataOut.writeShort(value);
                    out.session.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    msg.close();
                }
                Game.getInstance().refreshState();
                return;
            }

            case 888181: {
                final short value = (Short) ref;
                final ActionSender out = ActionSender.getInstance();
                final String input = musicPlayer.getText();
                PacketBuffer msg = null;
                try {
                    // Packet 118 writes the text first and the short second, the reverse of
                    // 88818's arguments.
                    msg = new PacketBuffer((byte) 118);
                    msg.dataOut.writeUTF(input);
                    msg.dataOut.writeShort(value);
                    out.session.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    msg.close();
                }
                stopAllSounds();
                return;
            }

            case 888351: {
                final int item2 = Integer.parseInt((String) ref);
                final int count2 = parseAmount(musicPlayer.getText());

                // This uses the same 1 to quantity-1 range as 88835. Unlike 88835 it leaves
                // keyTarget in place and hands the work to a new thread after init().
                if ((count2 > 0) && (count2 < PlayerState.current().cells[item2].count)) {
                    init();
                    new Thread(new RouteWalker(item2, count2)).start();
                    return;
                }
                showMessage(LocaleStrings.invalidSplitAmount);
                return;
            }

            case 888361: {
                final String uid2 = musicPlayer.getText();
                stopAllSounds();

                // For example, "12345" gives protectPasswordLength, and "abcdef" passes the length
                // check but gives protectPasswordDigitsOnly.
                if ((uid2.length() >= 6) && !uid2.equals("")) {
                    try {
                        final ActionSender out = ActionSender.getInstance();
                        final int value = Integer.parseInt(uid2);
                        PacketBuffer msg = null;
                        try {
                            msg = ActionSender.createSubCommand((byte) -105);
                            msg.dataOut.writeInt(value);
                            out.session.send(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        } finally {
                            msg.close();
                        }
                        return;
                    } catch (Exception e) {
                        // Non-numeric text of the right length shows protectPasswordDigitsOnly, not
                        // protectPasswordLength.
                        showMessage(LocaleStrings.protectPasswordDigitsOnly);
                        return;
                    }
                }
                showMessage(LocaleStrings.protectPasswordLength);
                return;
            }

            case 888391:
                try {
                    stopAllSounds();
                    // ref is the code text passed through from 88839's confirmation; it is parsed
                    // again here.
                    final int value = Integer.parseInt((String) ref);
                    final ActionSender out = ActionSender.getInstance();
                    PacketBuffer msg = null;
                    try {
                        msg = ActionSender.createSubCommand((byte) -102);
                        msg.dataOut.writeInt(value);
                        out.session.send(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    } finally {
                        msg.close();
                    }
                    return;
                } catch (Exception e) {
                    return;
                }

            default:
                // Unknown command ids are ignored.
                break;
        }
    }
}
