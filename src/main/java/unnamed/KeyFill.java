/*
 * Polls every 300 ms. When the current screen is a Form with the fixed title, it fills every empty
 * TextField with the fixed key and leaves fields that already have text alone. run never returns
 * and swallows every error, so it has to be started on its own thread.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

public class KeyFill implements Runnable {

    private static final String TITLE = "BLACKSCHOOL";
    private static final String KEY = "blackschool";

    @Override
    public void run() {
        while (true) {
            try {
                GameMidlet m = GameMidlet.instance;
                if (m != null) {
                    Display d = Display.getDisplay(m);
                    if (d != null) {
                        Displayable cur = d.getCurrent();
                        // The instanceof check guards the cast, since another screen could carry
                        // the same title.
                        if (cur != null && TITLE.equals(cur.getTitle()) && cur instanceof Form) {
                            Form f = (Form) cur;
                            int n = f.size();
                            for (int i = 0; i < n; i++) {
                                Item it = f.get(i);
                                if (it instanceof TextField) {
                                    TextField t = (TextField) it;
                                    String cs = t.getString();
                                    if (cs == null || cs.length() == 0) t.setString(KEY);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable ex) {
            }
            try { Thread.sleep(300); } catch (Throwable ex) {
            }
        }
    }
}
