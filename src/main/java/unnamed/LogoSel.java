/*
 * Draws the LogoY image centred in the band between the header and the bottom edge passed in,
 * which is raised to XH.gridY when that lies inside it; any failure draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Draws the LogoY logo centred in the free space below the header. */
public final class LogoSel {
    public static void draw(ScaledGraphics g, int left) {
        try {
            int top = Renderer2.headerHeight + 1;
            int bot = left;
            if (XH.gridH > 0 && XH.gridY > 0 && XH.gridY < bot) bot = XH.gridY;
            int ah = bot - top - 2;
            if (ah < 20) return;
            int sw = BackgroundLoader.screenWidth;
            // Width is capped at 60% of the screen and at 150px, so a 320px screen gives 150.
            int maxW = sw * 60 / 100; if (maxW > 150) maxW = 150;
            Image lg = LogoY.fit(maxW, ah);
            if (lg == null) return;
            Pod.logo(g, lg, sw / 2 - lg.getWidth() / 2, top + 1 + (ah - lg.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        } catch (Throwable t) { }
    }
}
