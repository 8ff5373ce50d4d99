package unnamed;

import javax.microedition.lcdui.Image;

/** The logo drawn above the login panel. */
public final class StageManager {
    public static Image backgroundImage = load("/bslg.png");

    private static Image load(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }
}
