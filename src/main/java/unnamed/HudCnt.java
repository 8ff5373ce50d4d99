package unnamed;

import javax.microedition.lcdui.Font;

/** Fonts for the overlays drawn straight on the canvas. */
public final class HudCnt {
    public static Font tiny(int face, int style, int size) {
        return Font.getFont(face, style, size);
    }
}
