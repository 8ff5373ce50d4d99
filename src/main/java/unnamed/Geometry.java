package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

/** Small arithmetic, random and string helpers. */
public final class Geometry {
    public static Renderers font = Renderers.font;
    private static final Random rnd = new Random();

    public static int abs(int v) {
        return v < 0 ? -v : v;
    }

    /** Direction of (dx, dy) in degrees, 0 to 359, counter-clockwise from the x axis. */
    public static int angle(int dx, int dy) {
        int a = (int) Math.toDegrees(Math.atan2(dy, dx));
        return a < 0 ? a + 360 : a;
    }

    /** A random number from min to max, both included. */
    public static int nextInt(int min, int max) {
        return min + abs(rnd.nextInt()) % (max - min + 1);
    }

    public static int random(int min, int max) {
        return nextInt(min, max);
    }

    /** A logical length in device pixels. */
    public static int scale(int v) {
        return v * ScaledGraphics.scale;
    }

    /** The resource as a data stream, or null when there is none. */
    public static DataInputStream openResource(String path) {
        InputStream in = Geometry.class.getResourceAsStream(path);
        return in == null ? null : new DataInputStream(in);
    }

    /** The parts of s between separators, from index start on. */
    public static String[] split(String s, String sep, int start) {
        Vector parts = new Vector();
        int i;
        while ((i = s.indexOf(sep, start)) >= 0) {
            parts.addElement(s.substring(start, i));
            start = i + sep.length();
        }
        parts.addElement(s.substring(start));
        String[] out = new String[parts.size()];
        parts.copyInto(out);
        return out;
    }
}
