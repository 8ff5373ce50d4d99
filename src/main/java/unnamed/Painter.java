package unnamed;

import java.util.Hashtable;
import javax.microedition.lcdui.Image;

/**
 * Small pictures by number ("/sm/" + id + ".png" under the scale folder), loaded on first use and
 * kept. An instance is a region of a picture (x, y, width, height), as effect data lists them.
 */
public final class Painter {
    public short regionX, regionY, regionWidth, regionHeight;

    private static Hashtable images;
    /** Marks a number whose picture could not be loaded. */
    private static final Object MISSING = new Object();

    public Painter(int x, int y, int width, int height) {
        regionX = (short) x;
        regionY = (short) y;
        regionWidth = (short) width;
        regionHeight = (short) height;
    }

    /** Starts with an empty picture cache. */
    public static void start() {
        images = new Hashtable();
    }

    public static boolean isLoaded(int id) {
        return images != null && images.get(new Integer(id)) instanceof Image;
    }

    private static Image image(int id) {
        if (images == null) {
            start();
        }
        Integer key = new Integer(id);
        Object img = images.get(key);
        if (img == null) {
            img = BackgroundLoader.loadImage(new StringBuffer("/sm/").append(id).append(".png").toString());
            images.put(key, img == null ? MISSING : img);
        }
        return img instanceof Image ? (Image) img : null;
    }

    /** Draws picture id with a sprite transform (0 none, 2 mirrored) at an anchor. */
    public static void drawSprite(ScaledGraphics g, int id, int x, int y, int transform, int anchor) {
        Image img = image(id);
        if (img != null) {
            g.drawRegion(img, 0, 0, ScaledGraphics.getScaledWidth(img), ScaledGraphics.getScaledHeight(img),
                    transform, x, y, anchor == 0 ? Anchor.TOP_LEFT : anchor);
        }
    }

    public static void draw(ScaledGraphics g, int id, int x, int y, int transform, int anchor) {
        drawSprite(g, id, x, y, transform, anchor);
    }

    public static void drawEffect(ScaledGraphics g, int id, int x, int y, int transform, int anchor) {
        drawSprite(g, id, x, y, transform, anchor);
    }

    public static void drawFrame(ScaledGraphics g, int id, int x, int y, int transform, int anchor) {
        drawSprite(g, id, x, y, transform, anchor);
    }

    public static void drawIcon(ScaledGraphics g, int id, int x, int y, int transform, int anchor) {
        drawSprite(g, id, x, y, transform, anchor);
    }
}
