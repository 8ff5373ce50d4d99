package unnamed;
import javax.microedition.lcdui.Image;

public final class BackgroundLoader extends BaseScreen2
    implements ResponseListener
{

    /**
     * While true, images are not reloaded and the layer layout is not recomputed, but the shift
     * below is still added to the stored positions.
     */
    public static boolean busy = false;
    public static boolean mirrored = false;
    public static boolean[] levelFlags = new boolean[14];
    public static int _screenHeight;
    private static int[] _layerFactors;
    private static Image[] _images;
    private static int[] _imageWidths;
    private static int _bgTheme;
    private static boolean _hasAllBgs;
    private static int _height;
    private static int _layer0Y;
    private static int _layer1Y;
    private static int _layer2Y;
    private static int _layer3Y;
    private static int _bottomY;
    private static int _layer1BottomY;
    private static int _horizonY;
    private static int _cloudGap;
    private static int[] _cloudXs;
    private static int[] _cloudYs;
    private static Image _cloudImage;
    private static Image _overlayImage;
    public static int bgIndex = -1;

    /**
     * Loads the background layers for the given background index and
     * computes the vertical placement of each layer and of the clouds.
     */
    public static void loadBackground(int level)
    {
        int layer1Offset = 0;
        int layer2Offset = 0;
        int layer3Offset = 0;
        // bgIndex is set before the switch because the theme and variant tables and every later
        // branch read it. Indexes with no case, including 0 and 1, keep the _layerFactors left by
        // the previous call.
        bgIndex = level;
        switch (level)
        {
            case 2:
                _layerFactors = new int[]{1, 2, 3, 4};
                break;
            case 3:
                _layerFactors = new int[]{1, 2, 3, 4};
                break;
            case 4:
                layer1Offset = 9;
                layer2Offset = 6;
                _layerFactors = new int[]{1, 2, 3, 4};
                break;
            case 5:
                _layerFactors = new int[]{1, 1, 1, 1};
                break;
            case 6:
                layer1Offset = 12;
                _layerFactors = new int[]{1, 2, 3, 4};
                break;
            case 7:
                _layerFactors = new int[]{1, 2, 3, 4};
                break;
            case 8:
                _layerFactors = new int[]{1, 2, 3, 4};
                break;
            case 9:
                layer1Offset = 16;
                layer2Offset = 10;
                layer3Offset = 6;
                _layerFactors = new int[]{1, 2, 3, 4};
                break;
            case 10:
                _layerFactors = new int[]{1, 1, 1, 1};
                break;
            case 11:
                _layerFactors = new int[]{1, 2, 3, 4};
                break;
            case 12:
                _layerFactors = new int[]{1, 2, 3, 4};
                break;
            case 13:
                layer1Offset = 60;
                _layerFactors = new int[]{1, 2, 3, 4};
                break;
            case 14:
                _layerFactors = new int[]{1, 2, 3, 4};
                break;
            case 15:
                _layerFactors = new int[]{1, 2, 3, 4};
                break;
            case 16:
                _layerFactors = new int[]{1, 2, 3, 4};
                break;
            default:
                break;
        }
        _bgTheme = Anchor.bgThemes[bgIndex];
        try
        {
            if (!busy)
            {
                _images = new Image[4];
                _imageWidths = new int[4];
                for (int layer = 0; layer < 4; layer++)
                {
                    // A failed load is only logged and leaves that slot null, so the other layers
                    // still load.
                    try
                    {
                        // -1 marks a layer that this background does not use
                        if (Anchor.bgVariants[bgIndex][layer] != -1)
                        {
                            _images[layer] = loadImage(new StringBuffer("/bg/bg")
                                    .append(layer)
                                    .append(Anchor.bgVariants[bgIndex][layer])
                                    .append(".png").toString());
                        }
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    // Width stays 0 for layers that are unused or failed to load.
                    if (_images[layer] != null)
                    {
                        _imageWidths[layer] = ScaledGraphics.getScaledWidth(_images[layer]);
                    }
                }
                // Background 10 draws one image in layers 1 and 2, whatever bgVariants holds.
                if (bgIndex == 10)
                {
                    _images[1] = loadImage("/bg/bg09.png");
                    _images[2] = loadImage("/bg/bg09.png");
                    _imageWidths[1] = ScaledGraphics.getScaledWidth(_images[1]);
                    _imageWidths[2] = ScaledGraphics.getScaledWidth(_images[2]);
                }
                if (bgIndex == 12)
                {
                    _images[3] = loadImage("/bg/bg39.png");
                    _imageWidths[3] = ScaledGraphics.getScaledWidth(_images[3]);
                }
                // These bottoms are measured from _screenHeight, not edgeGap. For example, a
                // screen height of 320 with layer heights 60 and 80 gives 260 and 180 when
                // mirrored, and 215 and 135 otherwise.
                if (bgIndex == 14)
                {
                    if (mirrored)
                    {
                        _layer1BottomY = (_bottomY = _screenHeight
                                - ScaledGraphics.getScaledHeight(_images[0]))
                                - ScaledGraphics.getScaledHeight(_images[1]);
                    } else
                    {
                        _layer1BottomY = (_bottomY = _screenHeight
                                - ScaledGraphics.getScaledHeight(_images[0])
                                - 45)
                                - ScaledGraphics.getScaledHeight(_images[1]);
                    }
                }
                if (bgIndex == 15 && mirrored)
                {
                    _layer1BottomY = (_bottomY = _screenHeight
                            - ScaledGraphics.getScaledHeight(_images[0]))
                            - ScaledGraphics.getScaledHeight(_images[1])
                            + 100;
                }
                if (bgIndex == 16)
                {
                    if (mirrored)
                    {
                        _layer1BottomY = (_bottomY = _screenHeight
                                - ScaledGraphics.getScaledHeight(_images[0]))
                                - ScaledGraphics.getScaledHeight(_images[1])
                                + 100;
                    } else
                    {
                        _layer1BottomY = (_bottomY = _screenHeight
                                - ScaledGraphics.getScaledHeight(_images[0])
                                - 40)
                                - ScaledGraphics.getScaledHeight(_images[1])
                                + 100;
                    }
                }
            }
            // Only backgrounds 0 to 2 get the overlay image. Every other index starts with both
            // images cleared before the cases below add clouds.
            if (bgIndex >= 0 && bgIndex <= 1)
            {
                _cloudImage = loadImage("/bg/cl0.png");
                _overlayImage = loadImage("/bg/sun0.png");
            } else
            {
                _cloudImage = null;
                _overlayImage = null;
            }
            if (bgIndex == 2)
            {
                _cloudImage = loadImage("/bg/cl1.png");
                _overlayImage = loadImage("/bg/sun1.png");
            }
            if (bgIndex == 7 || bgIndex == 11
                    || bgIndex == 12)
            {
                // During phase 20 these backgrounds draw no clouds.
                if (GameState2.phase == 20)
                {
                    _cloudImage = null;
                } else
                {
                    _cloudImage = loadImage("/bg/cl0.png");
                }
            }
            if (level == 13 || level == 15)
            {
                _cloudImage = loadImage("/bg/cl2.png");
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        // This becomes true whenever images were reloaded, even if some layers are null.
        _hasAllBgs = false;
        if (!busy)
        {
            _hasAllBgs = true;
            if (_images[0] != null && _images[1] != null
                    && _images[2] != null)
            {
                // For example, edgeGap 300 and layer heights 60, 80 and 100 give 300 - 240 + 11 =
                // 71.
                _height = BoardPainter.edgeGap
                        - (ScaledGraphics.getScaledHeight(_images[0])
                        + ScaledGraphics.getScaledHeight(_images[1])
                        + ScaledGraphics.getScaledHeight(_images[2]))
                        + 11;
            }
            if (_images[0] != null)
            {
                // Layers stack upward from edgeGap, each ending where the one below begins.
                _layer0Y = BoardPainter.edgeGap
                        - ScaledGraphics.getScaledHeight(_images[0]);
            }
            if (_images[1] != null)
            {
                _layer1Y = _layer0Y
                        - ScaledGraphics.getScaledHeight(_images[1]);
            }
            if (_images[2] != null)
            {
                _layer2Y = _layer1Y
                        - ScaledGraphics.getScaledHeight(_images[2]);
            }
            if (_images[3] != null)
            {
                // Layer 3 hangs 10 pixels above the top of layer 1, not above layer 2.
                _layer3Y = _layer1Y
                        - ScaledGraphics.getScaledHeight(_images[3])
                        - 10;
            }
            // Here each positive offset pulls a layer down by that many pixels, overlapping the
            // layer below. Layer 2 is placed on layer 1, independently of layer 3. For example,
            // edgeGap 300, heights 60 and 80, and offset 9 give 240 and 169.
            if (bgIndex >= 2 && bgIndex <= 13)
            {
                int y;
                _bottomY = y = BoardPainter.edgeGap
                        - ScaledGraphics.getScaledHeight(_images[0]);
                if (_images[1] != null)
                {
                    y = y - ScaledGraphics.getScaledHeight(_images[1])
                            + layer1Offset;
                }
                _layer1BottomY = y;
                if (_images[3] != null)
                {
                    y = y - ScaledGraphics.getScaledHeight(_images[3])
                            + layer3Offset;
                }
                _layer3Y = y;
                // _height ends as the top of the highest stacked layer.
                _height = y;
                if (_images[2] != null)
                {
                    _layer2Y = _layer1BottomY
                            - ScaledGraphics.getScaledHeight(_images[2])
                            + layer2Offset;
                }
                if (bgIndex == 2)
                {
                    _height = _screenHeight;
                }
            }
        }
        // shift all layers down so the scene reaches two thirds of the area
        int shift;
        // This moves the chosen top edge down to two thirds of edgeGap. For example, edgeGap 300
        // targets 200, so a top at 169 shifts by 31.
        if (bgIndex >= 2 && bgIndex <= 12)
        {
            shift = 2 * BoardPainter.edgeGap / 3
                    - _layer1BottomY;
        } else
        {
            shift = 2 * BoardPainter.edgeGap / 3
                    - _layer1Y;
        }
        // The scene is only ever moved down, never up.
        if (shift < 0)
        {
            shift = 0;
        }
        if (GameState2.phase == 48
                && GameState2.phase == 51)
        {
            _bottomY += shift;
        }
        // Only backgrounds 2 to 6 shift this bottom. The others keep the unshifted value.
        if (bgIndex >= 2 && bgIndex <= 6)
        {
            _layer1BottomY += shift;
        }
        _height += shift;
        _layer0Y += shift;
        _layer1Y += shift;
        _layer2Y += shift;
        _layer3Y += shift;
        // This is derived from the screen width, not the height.
        _horizonY = 3 * BoardPainter.screenWidth2 / 4;
        // Two clouds sit at the width thirds, 8 pixels either side of half height. For example,
        // _height 120 gives y values 52 and 68 and a gap of 40.
        _cloudGap = _height / 3;
        _cloudXs = new int[2];
        _cloudYs = new int[2];
        _cloudXs[0] = BoardPainter.screenWidth2 / 3;
        _cloudYs[0] = _height / 2 - 8;
        _cloudXs[1] = 2 * BoardPainter.screenWidth2 / 3;
        _cloudYs[1] = _height / 2 + 8;
        // Background 2 uses five clouds with a gap of _height / 5.
        if (bgIndex == 2)
        {
            _cloudGap = _height / 5;
            _cloudXs = new int[5];
            _cloudYs = new int[5];
            _cloudXs[0] = BoardPainter.screenWidth2 / 3;
            _cloudYs[0] = _height / 3 - 35;
            _cloudXs[1] = 3 * BoardPainter.screenWidth2
                    / 4;
            _cloudYs[1] = _height / 3 + 12;
            _cloudXs[2] = BoardPainter.screenWidth2 / 3
                    - 15;
            _cloudYs[2] = _height / 3 + 12;
            _cloudXs[3] = BoardPainter.screenWidth2 / 15;
            _cloudYs[3] = _height / 2 + 12;
            _cloudXs[4] = 2 * BoardPainter.screenWidth2
                    / 3 + 25;
            _cloudYs[4] = _height / 3 + 12;
        }
        if (!busy)
        {
            if (bgIndex == 8)
            {
                // This runs after the shift, so these bottoms do not move with the shift.
                _bottomY = _layer1BottomY = BoardPainter.anchorX
                        - 50;
            }
            if (bgIndex == 10 && _images[3] != null)
            {
                // Background 10 sets layer 3 directly on layer 2. Both are already shifted, so
                // they stay aligned.
                _layer3Y = _layer2Y
                        - ScaledGraphics.getScaledHeight(_images[3]);
            }
            if (bgIndex == 11 || bgIndex == 12)
            {
                // Backgrounds 11 and 12 pin layer 3 to the top edge.
                _layer3Y = 0;
            }
        }
    }
}
