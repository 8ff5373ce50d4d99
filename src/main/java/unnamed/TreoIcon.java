package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Treo/Auto/Tat button art from /x1/hd with its caption; overlays
// victor_auto_running.png (5x6 sheet, animated) while running and
// victor_auto_button_down.png while pressed.
public final class TreoIcon {
    private static boolean loaded;
    private static Image imgTreo, imgTat, imgAuto, imgRun, imgDown;

    private static Image load(String name) {
        try {
            StringBuffer p = new StringBuffer();
            p.append("/x1/hd/").append(name);
            return Image.createImage(p.toString());
        } catch (Throwable t) {
            return null;
        }
    }

    // mode: "Treo", "Auto", anything else is drawn as "Tat". Returns false when no
    // icon is available so the caller can draw its own button.
    public static boolean draw(Graphics g, int x, int y, boolean pressed, boolean running, String mode) {
        try {
            if (!loaded) {
                // Set first: images that fail to load stay null and are not retried.
                loaded = true;
                imgTreo = load("ico_treo.png");
                imgTat  = load("ico_tat.png");
                imgAuto = load("ico_auto.png");
                imgRun  = load("victor_auto_running.png");
                imgDown = load("victor_auto_button_down.png");
            }
            int sz = BtnPos.S;
            Image base = BtnImg.get("Treo".equals(mode) ? imgTreo : ("Auto".equals(mode) ? imgAuto : imgTat));
            // No base art means nothing was drawn and the caller must draw its own button.
            if (base == null) return false;
            g.drawImage(base, x, y, 20);
            BtnCap.draw(g, x, y, "Treo".equals(mode) ? "Treo" : ("Auto".equals(mode) ? "Auto" : "T\u1eaft"), null);
            Image run = BtnImg.get(imgRun), dn = BtnImg.get(imgDown);
            if (running && run != null) {
                // One cell per 40ms, 30 cells, so the loop repeats every 1.2s. Column f%5 and row
                // f/5 are shifted by sz, so each sheet cell must be BtnPos.S square.
                int f = (int)((System.currentTimeMillis() / 40) % 30);
                g.setClip(x, y, sz, sz);   // show only the current cell of the sheet
                g.drawImage(run, x - (f % 5) * sz, y - (f / 5) * sz, 20);
            } else if (pressed && dn != null) {
                g.drawImage(dn, x, y, 20);
            }
            return true;
        } catch (Throwable e) { return false; }
    }
}
