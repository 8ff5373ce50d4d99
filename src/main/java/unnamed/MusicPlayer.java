package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The text-input prompt: a form with a title and one text field. Its OK command returns to the
 * game canvas and fires the given command, whose listener then reads the text; Cancel only
 * returns. Input type 1 takes digits only.
 */
public final class MusicPlayer implements CommandListener {
    final TextField field = new TextField("", "", 100, TextField.ANY);
    private final Command ok = new Command(LocaleStrings.ok, Command.OK, 1);
    private final Command cancel = new Command(LocaleStrings.cancel, Command.BACK, 2);
    private Form form, last;
    private MenuItem2 onOk;
    private int maxLength = 100;

    public void show(String title, MenuItem2 onOk, int type) {
        this.onOk = onOk;
        field.setString("");
        field.setMaxSize(maxLength);
        field.setConstraints(type == 1 ? TextField.NUMERIC : TextField.ANY);
        // The one text field can belong to one form only: the last prompt gives it back.
        if (last != null) last.deleteAll();
        form = last = new Form(title);
        form.append(field);
        form.addCommand(ok);
        form.addCommand(cancel);
        form.setCommandListener(this);
        TabId.cur(display(), form);
        maxLength = 100;
    }

    public void open(String title, MenuItem2 onOk, int type) {
        show(title, onOk, type);
    }

    public void showMenu(String title, MenuItem2 onOk, int type) {
        show(title, onOk, type);
    }

    public void showPrompt(String title, MenuItem2 onOk, int type) {
        show(title, onOk, type);
    }

    public void showInputPrompt(String title, MenuItem2 onOk, int type) {
        show(title, onOk, type);
    }

    public void showMessageWithParts(String title, MenuItem2 onOk, int type) {
        show(title, onOk, type);
    }

    public void showMessageWithButton(String title, MenuItem2 onOk, int type) {
        show(title, onOk, type);
    }

    public void showMessageWithItem(String title, MenuItem2 onOk, int type) {
        show(title, onOk, type);
    }

    public String getText() {
        return field.getString();
    }

    public String hasIdled() {
        return getText();
    }

    public String getInput() {
        return getText();
    }

    /** Pre-fills the text field. */
    public void showMessage(String text) {
        field.setString(text == null ? "" : text);
    }

    /** Limits the next prompt's text; set before show. */
    public void setMaxLength(int n) {
        maxLength = n;
        field.setMaxSize(n);
    }

    /** Takes the prompt off the screen if it is showing. */
    public void close() {
        if (form != null) {
            form = null;
            TabId.cur(display(), GameCanvas.instance);
        }
    }

    public void commandAction(Command c, Displayable d) {
        close();
        if (c == ok && onOk != null) {
            onOk.activate();
        }
    }

    private static Display display() {
        return TabId.disp(GameMidlet.instance);
    }
}
