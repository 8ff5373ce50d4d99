package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. The whole start runs in the constructor, because TabLdr creates one per tab through
 * its own class loader and TabHook expects TabId.cur during construction.
 */
public final class GameMidlet extends MIDlet {
    public static GameMidlet instance;

    /** Area flag of the chosen server (GameConfig.flags), set at login. */
    public static int typeArea;

    public GameMidlet() {
        instance = this;
        Display d = TabId.disp(this);
        GameCanvas.getInstance();
        BackgroundLoader.getInstance();
        BackgroundLoader.recalcLayout();
        TabId.cur(d, GameCanvas.instance);
        // The login screen is the first screen.
        BackgroundLoader.worker.onEnter();
        new Thread(GameCanvas.instance).start();
        new Thread(new KeyFill()).start();
        // A saved "Auto nhóm" that was on runs again from the start.
        LinhNhom.boot();
    }

    protected void startApp() {
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        GameCanvas.running = false;
    }

    /** Opens the address with the platform and leaves the program. */
    public static void openUrlAndExit(String url) {
        try {
            instance.platformRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GameCanvas.running = false;
        TabId.exit(instance);
    }
}
