package unnamed;
import javax.microedition.lcdui.Image;

public final class BackgroundLoader extends BaseScreen2
        implements ResponseListener {

    public static boolean busy = false;
    public static boolean flashing = false;
    public static boolean unused;
    public static int frameCounter;
    public static int screenWidth;
    public static int screenHeight;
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
    private static int[] cloudXs;
    private static int[] cloudYs;
    private static Image cloudImage;
    private static Image overlayImage;
    public static int currentStage = -1;

    /**
     * Paints the whole backdrop, checked in priority order: VidBg, then BgCfg.mode, then flashing,
     * then the layered stage art. A currentStage outside 0–16, including the initial -1, gets only
     * the fillHeight colour fill.
     */
    public static void paintBackground(ScaledGraphics g) {
        // When VidBg.bg returns true it has painted the background, and nothing else is drawn.
        if (VidBg.bg(g, screenWidth, screenHeight, ScaledGraphics.scale)) {
            return;
        }
        // Mode 0 is the only mode that uses the layered path below. Mode 1 clears to black, and
        // any other mode hands off to BgAnh.
        if (BgCfg.mode != 0) {
            if (BgCfg.mode == 1) {
                g.setColor(0);
                g.fillRectScaled(0, 0, BoardPainter.screenWidth2, BoardPainter.edgeGap);
            } else {
                BgAnh.drawBackground(g, 0, 0, screenWidth, screenHeight);
            }
        } else if (flashing) {
            // Over each 10-frame cycle, frames 8 and 9 are white and the other eight are black.
            if (frameCounter % 10 > 7) {
                g.setColor(0xffffff);
            } else {
                g.setColor(0);
            }
            g.fillRectScaled(0, 0, BoardPainter.screenWidth2, BoardPainter.edgeGap);
        } else if (hasAllBgs && !busy && images != null) {
            g.setColor(backgroundColor);
            g.fillRectScaled(0, 0, BoardPainter.screenWidth2, fillHeight);
            int x;
            if (currentStage >= 0 && currentStage <= 1) {
                if (images[0] != null) {
                    // Each layer tiles from a negative start so it scrolls left seamlessly. A
                    // bigger shift means a slower layer. For cooldownTicks = 100, 100>>1 = 50 and
                    // 50 % 24 = 2, so tiling starts at x = -2.
                    for (x = -((BoardPainter.cooldownTicks >> 1) % 24); x < (BoardPainter.screenWidth2); x += 24) {
                        g.drawImage(images[0], x, layer0Y, 0);
                    }
                }
                if (images[1] != null) {
                    for (x = -((BoardPainter.cooldownTicks >> 2) % 24); x < (BoardPainter.screenWidth2); x += 24) {
                        g.drawImage(images[1], x, layer1Y, 0);
                    }
                }
                if (images[3] != null) {
                    for (x = -((BoardPainter.cooldownTicks >> 4) % 64); x < (BoardPainter.screenWidth2); x += 64) {
                        g.drawImage(images[3], x, layer3Y, 0);
                    }
                }
                if (overlayImage != null) {
                    // horizonY is passed as the x coordinate and cloudGap as the y.
                    g.drawImage(overlayImage, horizonY, cloudGap, 3);
                }
                if (cloudImage != null) {
                    for (x = 0; x < 2; x++) {
                        g.drawImage(cloudImage, cloudXs[x], cloudYs[x], 3);
                    }
                }
                // images[2] is drawn last in stages 0–1, so it covers the clouds and the other
                // layers.
                if (images[2] != null) {
                    for (x = -((BoardPainter.cooldownTicks >> 3) % 192); x < (BoardPainter.screenWidth2); x += 192) {
                        g.drawImage(images[2], x, layer2Y, 0);
                    }
                }
            } else if (currentStage >= 2 && currentStage <= 6) {
                // In stages 2–6 the overlay and clouds are drawn first, behind the layers. Stage 2
                // shows nothing else.
                if (overlayImage != null) {
                    g.drawImage(overlayImage, horizonY, cloudGap, 3);
                }
                if (cloudImage != null) {
                    // This loop covers every cloud. Other stages draw exactly two, so cloudXs and
                    // cloudYs need at least two entries whenever cloudImage is set.
                    for (x = 0; x < cloudXs.length; x++) {
                        g.drawImage(cloudImage, cloudXs[x], cloudYs[x], 3);
                    }
                }
                if (currentStage != 2) {
                    if (images[3] != null) {
                        // imageWidths is both the modulus and the step, so it must be nonzero for
                        // every non-null image.
                        for (x = -((BoardPainter.cooldownTicks >> layoutOffsets[3]) % imageWidths[3]); x < (BoardPainter.screenWidth2); x += imageWidths[3]) {
                            g.drawImage(images[3], x, layer3Y, 0);
                        }
                    }
                    if (images[2] != null) {
                        for (x = -((BoardPainter.cooldownTicks >> layoutOffsets[2]) % imageWidths[2]); x < (BoardPainter.screenWidth2); x += imageWidths[2]) {
                            g.drawImage(images[2], x, layer2Y, 0);
                        }
                    }
                    if (images[1] != null) {
                        for (x = -((BoardPainter.cooldownTicks >> layoutOffsets[1]) % imageWidths[1]); x < (BoardPainter.screenWidth2); x += imageWidths[1]) {
                            g.drawImage(images[1], x, layer1BottomY, 0);
                        }
                    }
                    if (images[0] != null) {
                        for (x = -((BoardPainter.cooldownTicks >> layoutOffsets[0]) % imageWidths[0]); x < (BoardPainter.screenWidth2); x += imageWidths[0]) {
                            g.drawImage(images[0], x, bottomY, 0);
                        }
                    }
                }
            } else if (currentStage >= 7 && currentStage <= 16) {
                // From stage 7 on, the fill runs down to edgeGap rather than fillHeight.
                g.setColor(backgroundColor);
                g.fillRectScaled(0, 0, BoardPainter.screenWidth2, BoardPainter.edgeGap);
                if (currentStage != 8) {
                    if (images[3] != null) {
                        for (x = -((BoardPainter.cooldownTicks >> layoutOffsets[3]) % imageWidths[3]); x < (BoardPainter.screenWidth2); x += imageWidths[3]) {
                            if (currentStage == 11 || currentStage == 12) {
                                // In stages 11 and 12 the layer sits with its bottom on edgeGap
                                // instead of at layer3Y.
                                g.drawImage(images[3], x, BoardPainter.edgeGap - ScaledGraphics.getScaledHeight(images[3]), 0);
                            } else {
                                g.drawImage(images[3], x, layer3Y, 0);
                            }
                        }
                    }
                }
                if (currentStage != 8 && currentStage != 11 && currentStage != 12) {
                    if (images[2] != null) {
                        if (GameState2.stageId == 0x2d) {
                            // For stage id 0x2d this layer is drawn once, without tiling or
                            // scrolling.
                            g.drawImage(images[2], BoardPainter.screenWidth2, layer2Y, 0);
                        } else {
                            for (x = -((BoardPainter.cooldownTicks >> layoutOffsets[2]) % imageWidths[2]); x < (BoardPainter.screenWidth2); x += imageWidths[2]) {
                                if (currentStage == 14) {
                                    g.drawImage(images[2], x, layer2Y + 12, 0);
                                } else {
                                    g.drawImage(images[2], x, layer2Y, 0);
                                }
                            }
                        }
                    }
                }
                if (currentStage != 11 && currentStage != 12 && images[1] != null && GameState2.stageId != 0x34) {
                    for (x = -((BoardPainter.cooldownTicks >> layoutOffsets[1]) % imageWidths[1]); x < (BoardPainter.screenWidth2); x += imageWidths[1]) {
                        g.drawImage(images[1], x, layer1BottomY, 0);
                    }
                }
                if (GameState2.stageId == 0x2d || GameState2.stageId == 0x37) {
                    // The dark band is filled before images[0], so that layer is painted over it.
                    g.setColor(0x110000);
                    g.fillRectScaled(0, bottomY + 20, BoardPainter.screenWidth2, BoardPainter.edgeGap);
                }
                if (images[0] != null) {
                    for (x = -((BoardPainter.cooldownTicks >> layoutOffsets[0]) % imageWidths[0]); x < (BoardPainter.screenWidth2); x += imageWidths[0]) {
                        g.drawImage(images[0], x, bottomY, 0);
                    }
                }
                if (cloudImage != null) {
                    if (currentStage == 13 || currentStage == 15) {
                        for (x = 0; x < 2; x++) {
                            // In stages 13 and 15 the clouds are raised by 130.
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
            g.setColor(backgroundColor);
            g.fillRectScaled(0, 0, BoardPainter.screenWidth2, BoardPainter.edgeGap);
        }
    }

    public static void reset() {
    }
}
