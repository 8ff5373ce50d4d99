package unnamed;

public final class BackgroundLoader extends BaseScreen2 implements ResponseListener {

    private boolean repaintNeeded;
    public static int secondsLeft;
    public static long lastRequestTime;
    public static long elapsedTime;

    public final void update() {
        // Count down once per second while a countdown is running
        if(secondsLeft > 0) {
            elapsedTime = System.currentTimeMillis();
            if(elapsedTime - lastRequestTime >= 1000L) {
                --secondsLeft;
                // The renderer refresh fires once, on the tick the countdown reaches zero.
                if(secondsLeft == 0) {
                    Renderer.instance().update();
                }

                // The timestamp moves only when a second is counted, so one tick takes off at most
                // one second; a 2500 ms stall still costs just 1.
                lastRequestTime = elapsedTime;
            }
        } else if(Renderer.instance().recentEvents && System.currentTimeMillis() - Renderer.instance().lastRequestTime > 300000L) {
            Renderer.instance().update();
        }

        // Each flag is set for a single tick once its interval has passed
        long currentTimeMillis;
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

        // Keeps frameCounter within 0..10000.
        if(++frameCounter > 10000) {
            frameCounter = 0;
        }

        if(currentScreen != null) {
            // A key target takes priority, and the menu queue steps only when none is set.
            if(keyTarget != null) {
                keyTarget.update();
            } else if(commandQueue.active) {
                commandQueue.stepScroll();
                commandQueue.update();
            }

            // While dirty, frames are held, but the screen still updates.
            if(!dirty) {
                currentScreen.advanceFrames();
            }

            currentScreen.update();
        }

        long now = System.currentTimeMillis();
        if(ResourceReader.channels && now > ResourceReader.deadline) {
            // Cleared before reporting, so a failing report is not repeated on later ticks.
            ResourceReader.channels = false;

            try {
                if(ResourceReader.screenWidth > 0) {
                    BoardPainter.getInstance().report(ResourceReader.screenWidth, null);
                }
            } catch (Exception e) {
				e.printStackTrace();
            }
        }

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
        GameCanvas.instance.serviceRepaints();
    }

    public final void start() {
        // The flag is cleared before the reset steps, so a reset that throws is not retried on
        // every tick.
        this.repaintNeeded = false;
        worker.shutdown();

        try {
            Player.resetAll();
            BoardPainter.resetFrames();
            BoardPainter.resetCells();
            loadArrows();
            ClientFlags.update();
            BoardPainter.setBusy(true);
            BoardPainter.cooldownTicks = 100;
            setStage(GameState2.loadingStage);
            BoardPainter.entries2.removeAllElements();
            BoardPainter.emptyList.removeAllElements();
            BoardPainter.primaryList.removeAllElements();
            BoardPainter.secondaryList.removeAllElements();
            Player.rendererHolder = null;

        } catch (Exception e) {
			e.printStackTrace();
        }
    }

    public static boolean busy = false;
    public static boolean keysEnabled = true;
    public static boolean flashing = false;
    public static boolean dirty;
    public static boolean mirrored = false;
    public static boolean connected;
    public static int frameCounter;
    public static int reviveWait;
    public static boolean scrolling;
    public static boolean active;
    private static long lastSwapTime;
    private static long lastStatusTime;
    public static AnimationData currentScreen;
    public static MenuScreen commandQueue = new MenuScreen();
    public static LoginScreen worker;
    public static Scene keyTarget;
    public static int candidates;

    /**
     * Flashing stops once candidates drops below zero, so it lasts candidates + 1 calls: 2 gives
     * three calls.
     */
    public static void decrementFlash() {
        if(flashing) {
            --candidates;
            if(candidates < 0) {
                flashing = false;
            }
        }
    }

    public static void reset() {

    }
}
