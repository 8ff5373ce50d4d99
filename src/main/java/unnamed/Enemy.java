package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One layered sprite part of a character (head, body, legs, weapon...): its frames, each an image
 * id with an offset. BoardPainter.dialogArray holds them by part id.
 */
public final class Enemy {
    /** One frame: the image id drawn through Painter and its offset from the anchor. */
    public static final class Part {
        public short frameId;
        public int offsetX;
        public int offsetY;
    }

    public Part[] frames;

    /**
     * The part table as the server sends it: a count of parts, then per part a count of frames and
     * per frame its image id (short) and x and y offsets (bytes). A part with no frames stays null.
     */
    public static Enemy[] readAll(DataInputStream in) throws IOException {
        Enemy[] all = new Enemy[in.readUnsignedShort()];
        for (int i = 0; i < all.length; i++) {
            int n = in.readUnsignedByte();
            if (n == 0) {
                continue;
            }
            all[i] = new Enemy();
            all[i].frames = new Part[n];
            for (int k = 0; k < n; k++) {
                Part p = new Part();
                p.frameId = in.readShort();
                p.offsetX = in.readByte();
                p.offsetY = in.readByte();
                all[i].frames[k] = p;
            }
        }
        return all;
    }
}
