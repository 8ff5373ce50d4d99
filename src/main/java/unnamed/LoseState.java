/*
 * Runs an automated challenge loop as a three-phase state machine held in two static flags. In
 * phase one, with both flags clear, the player travels to the configured challenge map and area
 * until map 110 is reached. In phase two, with only the quit flag set, the player walks to portal
 * 0 on map 110 and sends the failure request until map 160 is reached. In phase three, with both
 * flags set, the loop waits to leave map 160 and then clears both flags. Death is handled before
 * any phase runs, and reset must run before stepping.
 */
package unnamed;

public final class LoseState extends AutoPlayer {

    /**
     * Static, so every instance shares the phase, and reset on any instance clears it for all of
     * them.
     */
    private static boolean quitRequested = false;
    private static boolean replayRequested = false;
    /**
     * Per-instance time of the last portal request or move, used to allow at most one request
     * every 2 seconds.
     */
    private long lastPenaltyTime = 0;

    private long lastCheckTime;

    public final void reset() {
        super.reset();

        // Reset flags / timer
        quitRequested = false;
        replayRequested = false;
        lastCheckTime = System.currentTimeMillis();
    }

    public final void step() {

        // While isMeDown() holds, the phase logic is skipped entirely; on screen 160 each call
        // only waits 500 ms.
        if (isMeDown()) {

            if (GameState2.mapId == 160) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }

                return;
            }

            // On any other map, death goes to handleDeath and the phase logic waits for a later
            // call.
            handleDeath(true);
            return;
        }

        if (System.currentTimeMillis() - lastCheckTime >= 30000) {
            lastCheckTime = System.currentTimeMillis();
        }

        GameState.advanceFrames();

        // Phase one: reaching map 110 moves to phase two. Maps 160, 129 and 149 are left through
        // leaveSpecialMap after a 1-second pause, any other wrong map triggers travel, and the
        // right map with the wrong zone triggers changeZone.
        if (!quitRequested && !replayRequested) {
            if (GameState2.mapId == 110) {
                quitRequested = true;
                replayRequested = false;
            } else if (GameState2.mapId != BotSettings.challengeMap) {
                if (GameState2.mapId == 160
                        || GameState2.mapId == 129
                        || GameState2.mapId == 149) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    leaveSpecialMap();
                } else {
                    // Updating the target map
                    travel(BotSettings.challengeMap, BotSettings.challengeArea, -1, -1);
                }
            } else if (GameState2.zoneId != BotSettings.challengeArea) {
                // Updating the target area
                changeZone(BotSettings.challengeArea);
            }
        } else if (quitRequested && !replayRequested) {
            // Reaching map 160 ends phase two: both flags are set, and targets and pressed keys
            // are cleared before the next round.
            if (GameState2.mapId == 160) {
                quitRequested = true;
                replayRequested = true;
                clearTargets();
                BackgroundLoader.clearKeyPressed();
            } else if (GameState2.mapId == 110) {
                Npc target = BoardPainter.findPortal(0);

                // The request is sent only when the player stands exactly on the portal's x
                // and y; otherwise the player moves there first.
                if (PlayerState.current().posX == target.posX && PlayerState.current().posY == target.posY) {
                    // At most once every 2 seconds
                    if (System.currentTimeMillis() - lastPenaltyTime >= 2000) {
                        BoardPainter.activateSlot(0, 1, 0);
                        // Sends request 11212 with the bet amount as text, then pauses 3 seconds
                        // before stamping the time.
                        ActionSender.current().reportFailure((short) 11212, String.valueOf(BotSettings.betAmount));
                        BackgroundLoader.stopAllSounds();

                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                        }

                        lastPenaltyTime = System.currentTimeMillis();
                    }
                } else {
                    // Move to the position of the target
                    PlayerState.moveTo(target.posX, target.posY);

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }

                    // Stamping the time after the move makes any request wait at least 2 seconds
                    // after this move.
                    lastPenaltyTime = System.currentTimeMillis();
                }
            }
        } else if (quitRequested && replayRequested) {
            // Phase three only waits for map 160 to be left, after which phase one navigates back
            // to the challenge.
            if (GameState2.mapId != 160) {
                quitRequested = false;
                replayRequested = false;
            }
        }
    }

    public final String toString() {
        return "Lôi đài lose";
    }
}
