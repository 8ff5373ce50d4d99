package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The two-field prompt: instance2 holds the first text (an account), currentIndex2 the second (a
 * password). As the login screen's account form, OK keeps the two as the account to play next.
 */
public final class DualInputForm implements CommandListener {
    public final MusicPlayer instance2 = new MusicPlayer();
    public final MusicPlayer currentIndex2 = new MusicPlayer();

    private final Command ok = new Command(LocaleStrings.ok, Command.OK, 1);
    private final Command cancel = new Command(LocaleStrings.cancel, Command.BACK, 2);
    private Form form;

    /** Shows the account form ("Change account" on the login screen). */
    public void build() {
        instance2.field.setLabel(LocaleStrings.account);
        instance2.field.setString("");
        currentIndex2.field.setLabel(LocaleStrings.password);
        currentIndex2.field.setString("");
        currentIndex2.field.setConstraints(TextField.ANY | TextField.PASSWORD);
        form = new Form(LocaleStrings.changeAccount);
        form.append(instance2.field);
        form.append(currentIndex2.field);
        form.addCommand(ok);
        form.addCommand(cancel);
        form.setCommandListener(this);
        TabId.cur(TabId.disp(GameMidlet.instance), form);
    }

    public void close() {
        instance2.close();
        currentIndex2.close();
        if (form != null) {
            form.deleteAll();
            form = null;
            TabId.cur(TabId.disp(GameMidlet.instance), GameCanvas.instance);
        }
    }

    public void commandAction(Command c, Displayable d) {
        String account = instance2.getText().trim();
        String password = currentIndex2.getText();
        close();
        if (c == ok && account.length() > 0) {
            LoginScreen.pendingUsername = account;
            LoginScreen.pendingPassword = password;
            BackgroundLoader.worker.onEnter();
        }
    }
}
