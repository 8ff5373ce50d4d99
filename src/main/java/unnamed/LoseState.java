package unnamed;

/**
 * Phase flags: neither set means travelling to the challenge map and area. Quit only means that on
 * screen 110 the player walks to portal 0 and sends the request. Both set means waiting on screen
 * 160 until the screen changes, then resetting.
 */
public final class LoseState extends BotBase {

    /**
     * The flags are static, so every instance shares them and they persist across instances.
     */
    private static boolean quitRequested = false;
    private static boolean replayRequested = false;
    private long lastPenaltyTime = 0;

    private long lastCheckTime;

    /**
     * Clearing both flags makes the next update start again from the travel phase.
     */
    public final void cycleSkillSlot() {
        super.reset5();

        // Reset flags / timer
        quitRequested = false;
        replayRequested = false;
        lastCheckTime = System.currentTimeMillis();
    }

    public final void update() {

        // While canActNow() holds, the phase logic is skipped entirely; on screen 160 each call
        // only waits 500 ms.
        if (canActNow()) {

            if (GameState2.currentScreen == 160) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }

                return;
            }

            runCycle(true);
            return;
        }

        if (System.currentTimeMillis() - lastCheckTime >= 30000) {
            lastCheckTime = System.currentTimeMillis();
        }

        Settings.advanceFrames();

        if (!quitRequested && !replayRequested) {
            if (GameState2.currentScreen == 110) {
                quitRequested = true;
                replayRequested = false;
            } else if (GameState2.currentScreen != BotSettings.challengeMap) {
                if (GameState2.currentScreen == 160
                        || GameState2.currentScreen == 129
                        || GameState2.currentScreen == 149) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    attackOnce();
                } else {
                    // Updating the target map
                    selectTarget(BotSettings.challengeMap, BotSettings.challengeArea, -1, -1);
                }
            } else if (GameState2.images != BotSettings.challengeArea) {
                // Updating the target area
                selectTarget(BotSettings.challengeArea);
            }
        } else if (quitRequested && !replayRequested) {
            if (GameState2.currentScreen == 160) {
                quitRequested = true;
                replayRequested = true;
                Renderer.instance().clearTargets();
                Screen.instance2().clearKeyPressed();
            } else if (GameState2.currentScreen == 110) {
                skill target = BoardPainter.findPortal(0);

                // The request is sent only when the player stands exactly on the portal's channels
                // and images; otherwise the player moves there first.
                if (Player.current().channels == target.channels && Player.current().images == target.images) {
                    // At most once every 2 seconds
                    if (System.currentTimeMillis() - lastPenaltyTime >= 2000) {
                        BoardPainter.activateSlot(0, 1, 0);
                        ActionSender.instance().reportFailure((short) 11212, String.valueOf(BotSettings.betAmount));
                        BackgroundLoader.stopAllSounds();

                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                        }

                        lastPenaltyTime = System.currentTimeMillis();
                    }
                } else {
                    // Move to the position of the target
                    Player.setTarget(target.channels, target.images);

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }

                    // Moving also restarts the 2 s gate, so the first send comes at least 2 s
                    // after the last move.
                    lastPenaltyTime = System.currentTimeMillis();
                }
            }
        } else if (quitRequested && replayRequested) {
            // Leaving screen 160 clears both flags, which restarts the cycle from travelling.
            if (GameState2.currentScreen != 160) {
                quitRequested = false;
                replayRequested = false;
            }
        }
    }

    public final String toString() {
        return "Lôi đài lose";
    }
}
