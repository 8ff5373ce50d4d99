package unnamed;
import javax.microedition.lcdui.Image;

/**
 * Startup screen singleton that reads the display size, picks the language and loads startup
 * images and tables before input handling is created.
 */
public final class BackgroundLoader extends BaseScreen2
        implements ResponseListener {

    public static boolean busy = false;

    public static boolean enabled = true;

    public static boolean keysEnabled = true;

    public static boolean flashing = false;

    public static boolean dirty;

    public static boolean mirrored = false;

    public static boolean unused;

    public static boolean overlayDirty;

    public static boolean blinkOn;

    public static BackgroundLoader instance;

    public static StateCodec currentMenu;

    /**
     * One slot per key code, so key codes must stay in the range 0 to 13.
     */
    public static boolean[] keyHeld = new boolean[14];

    private static boolean[] keyReleasedFlags = new boolean[14];

    public static boolean[] keyPressed = new boolean[14];

    public static boolean connected;

    public static boolean moved;

    public static boolean initialized;

    public static int mouseX, mouseY, dragStartX, dragStartY;

    public static TilePos[] recentEvents = new TilePos[4];

    public static int frameCounter, reviveWait;

    public static boolean hasSoftkeys;

    public static boolean active;

    private static long pathOffset, playerList;

    public static boolean isBlackBerry;

    public static int screenWidth, screenHeight;

    public static int halfWidth, halfHeight;

    public static AnimationData currentScreen;

    public static MenuScreen commandQueue = new MenuScreen();

    public static LoginScreen worker;

    public static MapInfo mapInfo;

    public static InputHandler inputHandler;

    public static Target target;

    public static MessageBox dialogManager;

    public static Scene keyTarget;

    public static SoundBank settings;

    public static Renderer2 renderer2;

    private static int eventIndex = 0;

    public static int candidates;

    private static int[] layoutOffsets;

    private static Image[] images;

    private static int[] imageWidths;

    private static int backgroundColor;

    private static boolean hasAllBgs;

    private static int fillHeight;

    private static int layer0Y;

    private static int layer1Y;

    private static int layer2Y;

    private static int layer3Y;

    private static int bottomY;

    private static int layer1BottomY;

    private static int horizonY;

    private static int cloudGap;

    private static int[] heights;

    private static int[] cloudYs;

    private static Image backgroundImage;

    private static Image overlayImage;

    private ScaledGraphics offscreen = new ScaledGraphics();

    /**
     * Filled only on pointer devices, where mirrored is set; otherwise both entries stay null.
     */
    public static Image[] hdImages = new Image[2];

    public static int hdWidth, hdHeight, currentStage = -1;

    private static long lastKeyTime = 0L;

    public static int screenTier;

    private int[] slotX, bufferYs, bufferState;

    private static int[] columnOffsets;

    private static int[] rowOffsets;

    private static int[] frameOffsets;

    private static Image[] iconImages;

    private static Image spriteSheet;

    private static Image[][] tileFrames;

    private boolean redrawPending;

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
        canvas.engine = this;
        // Dimensions are read only after full-screen mode is switched on above.
        screenWidth = canvas.getCols();
        screenHeight = canvas.getRows();
        // Integer halves round down, so a width of 175 gives 87.
        halfWidth = screenWidth / 2;
        halfHeight = screenHeight / 2;
        // True only when the platform name starts with "RIM", not merely contains it.
        isBlackBerry = System.getProperty("microedition.platform").indexOf("RIM") == 0;
        if (GameCanvas.instance.hasPointerEvents()) {
            mirrored = true;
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
        // A negative stored index falls back to language 0.
        if ((languageIndex = ResourceReader.readInt("indLanguage")) < 0) {
            LocaleStrings.languageId = 0;
        } else {
            LocaleStrings.languageId = languageIndex;
        }
        LocaleStrings.load();
        dialogManager = new MessageBox();
        // small screens use smaller font and label sizes
        if (screenHeight <= 160) {
            Renderer2.fontSize = 15;
            AnimationData.scratchCardLabel = 17;
        }
        currentMenu = new StateCodec();
        // Assigned mid-construction, so calls made after this line that use getInstance get this
        // object instead of building another.
        instance = this;
        System.gc();
        renderer2 = new Renderer2();
        GameState2.refresh();
        if (!busy) {
            // Tile frames are static and loaded only once. Frame i, j comes from "/e/d" + i + j +
            // ".png", so 0, 3 gives "/e/d03.png".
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
            bufferYs = new int[2];
            bufferState = new int[2];
            int[] states = bufferState;
            // Both buffer states start at -1 through the chained assignment.
            int id = bufferState[1] = -1;
            states[0] = id;
        }
        loadTables();
        spriteSheet = loadImage("/u/f.png");
        if (mirrored) {
            for (int i = 0; i < 2; i++) {
                hdImages[i] = loadImage(new StringBuffer().append("/hd/bd").append(i).append(".png").toString());
            }
            // Only the first image's size is kept; the second image's scaled size is computed and
            // discarded.
            hdWidth = ScaledGraphics.getScaledWidth(hdImages[0]);
            hdHeight = ScaledGraphics.getScaledHeight(hdImages[0]);
            ScaledGraphics.getScaledWidth(hdImages[1]);
            ScaledGraphics.getScaledHeight(hdImages[1]);
        } else if (ResourceReader.readInt("lowGraphic") == 1) {
            busy = true;
        }
        Painter.start();
        AnimationData.init();
        inputHandler = new InputHandler();
    }

    public static BackgroundLoader getInstance() {
        if (instance == null) {
            instance = new BackgroundLoader();
        }
        return instance;
    }

    public static void applyBounds() {
        Game.getInstance().setSize(GameConfig.channels, GameConfig.flagsTable);
    }

    /**
     * Rereads the screen size and replaces the map, login, scene and sound objects, dropping their
     * previous state.
     */
    public static void recalcLayout() {
        screenWidth = GameCanvas.instance.getCols();
        screenHeight = GameCanvas.instance.getRows();
        halfWidth = screenWidth / 2;
        halfHeight = screenHeight / 2;
        mapInfo = new MapInfo();
        worker = new LoginScreen();
        new LevelLoader();
        keyTarget = new Scene();
        settings = new SoundBank();
    }
}
