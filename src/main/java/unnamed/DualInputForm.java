package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The two-field prompt: first holds the first text (an account), second the second (a
 * password). As the login screen's account form, OK keeps the two as the account to play next.
 */
public final class DualInputForm implements CommandListener {
    public final MusicPlayer first = new MusicPlayer();
    public final MusicPlayer second = new MusicPlayer();

    private final Command ok = new Command(LocaleStrings.ok, Command.OK, 1);
    private final Command cancel = new Command(LocaleStrings.cancel, Command.BACK, 2);
    private Form form;

    /** Shows the account form ("Change account" on the login screen). */
    public void build() {
        first.field.setLabel(LocaleStrings.account);
        first.field.setString("");
        second.field.setLabel(LocaleStrings.password);
        second.field.setString("");
        second.field.setConstraints(TextField.ANY | TextField.PASSWORD);
        form = new Form(LocaleStrings.changeAccount);
        form.append(first.field);
        form.append(second.field);
        form.addCommand(ok);
        form.addCommand(cancel);
        form.setCommandListener(this);
        TabId.cur(TabId.disp(GameMidlet.instance), form);
    }

    public void close() {
        first.close();
        second.close();
        if (form != null) {
            form.deleteAll();
            form = null;
            TabId.cur(TabId.disp(GameMidlet.instance), GameCanvas.instance);
        }
    }

    public void commandAction(Command c, Displayable d) {
        String account = first.getText().trim();
        String password = second.getText();
        close();
        if (c == ok && account.length() > 0) {
            LoginScreen.pendingUsername = account;
            LoginScreen.pendingPassword = password;
            BackgroundLoader.worker.onEnter();
        }
    }
}
