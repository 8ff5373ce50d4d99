package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The chat's one-line text field on the canvas (ChatHandler.client): label, prompt and the typed
 * text. The typing itself is done in the platform's text box (refresh, or a tap on the field),
 * whose OK hands the text back through CommandHandler.
 */
public final class Level implements ControlBlock {
    public String label = "";
    public String prompt = "";
    public int type;
    public int posX;
    public int posY;
    public boolean visible;
    private int maxLength = 40;
    private int channel;
    private String input = "";
    /** True while the text box is shown. */
    private boolean busy;

    public void setMaxLength(int n) {
        maxLength = n;
    }

    /** The key that opened the field (ChatHandler.connect): its character is the first one typed. */
    public void setChannel(int id) {
        channel = id;
        if (id > 32 && input.length() < maxLength) {
            input += (char) id;
        }
    }

    /** A key typed while the field is open: Backspace deletes, a character is added. */
    public void key(int code) {
        if (code == -8) {
            tick();
        } else if (code >= 32 && input.length() < maxLength) {
            input += (char) code;
        }
    }

    public String getInput() {
        return input;
    }

    public void setInput(String s) {
        input = s == null ? "" : s;
    }

    public void clearInput() {
        input = "";
    }

    public boolean isBusy() {
        return busy;
    }

    /** Deletes the last typed character. */
    public void tick() {
        if (input.length() > 0) {
            input = input.substring(0, input.length() - 1);
        }
    }

    /** Opens the platform text box over the canvas with the prompt and the text typed so far. */
    public void refresh() {
        if (busy) {
            return;
        }
        TextBox box = new TextBox(prompt == null ? "" : prompt, input, maxLength, TextField.ANY);
        box.addCommand(new Command(LocaleStrings.ok, Command.OK, 1));
        box.addCommand(new Command(LocaleStrings.cancel, Command.CANCEL, 1));
        box.setCommandListener(new CommandHandler(this, box));
        busy = true;
        TabId.disp(GameMidlet.instance).setCurrent(box);
    }

    public void confirmInput(boolean ok, String text) {
        busy = false;
        if (ok && text != null) {
            input = text.length() > maxLength ? text.substring(0, maxLength) : text;
        }
    }

    /** Draws the field (prompt and text) above the soft keys; a tap on it opens the text box. */
    public void handleEvent(ScaledGraphics g) {
        if (!visible) {
            return;
        }
        int w = BackgroundLoader.screenWidth - 8;
        int y = BackgroundLoader.screenHeight - BaseScreen.menuBarHeight - 18;
        g.setColor(0x202020);
        g.fillRect(4, y, w, 16);
        g.setColor(0xFFFFFF);
        g.drawRect(4, y, w, 16);
        String shown = input.length() > 0 ? input : (prompt == null ? "" : prompt);
        Renderers.text.draw(g, shown, 8, y + 2, 0);
        if (BackgroundLoader.initialized && !BackgroundLoader.connected
                && BackgroundLoader.isRectVisible(4, y, w, 16)) {
            BackgroundLoader.initialized = false;
            refresh();
        }
    }
}
