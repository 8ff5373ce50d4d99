/*
 * Edits the group-auto settings held in LinhNhom's static fields. open boots the worker first,
 * which loads the stored record, and then builds the form. The constructor then copies the on
 * flag, role, leader and member names into widgets. On save, commandAction checks the input,
 * writes the fields back, persists them and returns to the screen that was showing before the
 * form.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/** Form c&#224;i &ldquo;Auto nh&oacute;m&rdquo;: tr&#7841;ng th&aacute;i / vai tr&ograve; / danh s&aacute;ch. */
public final class LinhNhomForm extends Form implements CommandListener {
    private final ChoiceGroup status;
    private final ChoiceGroup roleCg;
    private final TextField[] mem = new TextField[LinhNhom.MAX];
    private final TextField lead;
    private final Command save;
    private final Command close;
    /**
     * prev is the screen shown again after Close or after a successful save.
     */
    private final Displayable prev;

    public LinhNhomForm(Displayable prev) {
        super("Auto nh\u00f3m");
        this.prev = prev;

        status = new ChoiceGroup("Tr\u1ea1ng th\u00e1i:", Choice.EXCLUSIVE,
                new String[] { "B\u1eadt auto nh\u00f3m", "T\u1eaft auto nh\u00f3m" }, null);
        // Index 0 means on and index 1 means off; commandAction reads the same mapping back.
        status.setSelectedIndex(LinhNhom.on ? 0 : 1, true);
        append(status);

        roleCg = new ChoiceGroup("Vai tr\u00f2:", Choice.EXCLUSIVE,
                new String[] { "M\u1eddi v\u00e0o nh\u00f3m", "Xin v\u00e0o nh\u00f3m" }, null);
        // Any role other than 1 is shown as invite (index 0), matching how load treats roles.
        roleCg.setSelectedIndex(LinhNhom.role == 1 ? 1 : 0, true);
        append(roleCg);

        for (int i = 0; i < LinhNhom.MAX; i++) {
            // Each field holds at most 20 characters and starts with the stored name in the same
            // slot.
            mem[i] = new TextField("Th\u00e0nh vi\u00ean " + (i + 1) + " (khi M\u1eddi):",
                    LinhNhom.members[i], 20, TextField.ANY);
            append(mem[i]);
        }
        lead = new TextField("T\u00ean tr\u01b0\u1edfng nh\u00f3m (khi Xin):", LinhNhom.leader,
                20, TextField.ANY);
        append(lead);

        save = new Command("L\u01b0u", Command.OK, 1);
        close = new Command("\u0110\u00f3ng", Command.CANCEL, 1);
        addCommand(save);
        addCommand(close);
        setCommandListener(this);
    }

    public static void open() {
        // Loads "LinhNhomCfg" and starts the worker if nothing has booted it yet.
        LinhNhom.boot();
        Display d = Display.getDisplay(GameMidlet.instance);
        // getCurrent runs before setCurrent, so the form's prev is the calling screen.
        d.setCurrent(new LinhNhomForm(d.getCurrent()));
    }

    /**
     * Any command other than save, such as close, skips the block below and only restores prev,
     * leaving the settings untouched.
     */
    public void commandAction(Command c, Displayable s) {
        Display d = Display.getDisplay(GameMidlet.instance);
        if (c == save) {
            boolean on = status.getSelectedIndex() == 0;
            int r = roleCg.getSelectedIndex() == 1 ? 1 : 0;
            String ld = lead.getString() == null ? "" : lead.getString().trim();

            // che do xin: phai nhap ten truong nhom truoc khi bat
            if (on && r == 1 && ld.length() == 0) {
                d.setCurrent(new Alert("L\u1ed7i",
                        "Ch\u01b0a nh\u1eadp t\u00ean tr\u01b0\u1edfng nh\u00f3m.", null,
                        AlertType.ERROR), this);
                return;
            }
            // khong duoc xin vao nhom cua chinh minh
            String me = LnkBridge.selfName();
            // me is null before a character exists, and then the self-join check is skipped.
            if (on && r == 1 && me != null && ld.equals(me)) {
                d.setCurrent(new Alert("L\u1ed7i",
                        "Kh\u00f4ng th\u1ec3 xin nh\u00f3m c\u1ee7a ch\u00ednh m\u00ecnh.", null,
                        AlertType.ERROR), this);
                return;
            }

            // These fields are assigned before persisting. If save fails, memory keeps the new
            // values, the stored record keeps the old ones, and the form stays open.
            LinhNhom.on = on;
            LinhNhom.role = r;
            LinhNhom.leader = ld;
            for (int i = 0; i < LinhNhom.MAX; i++) {
                String v = mem[i].getString();
                LinhNhom.members[i] = v == null ? "" : v.trim();
            }

            boolean ok = LinhNhom.save();
            if (!ok) {
                d.setCurrent(new Alert("L\u1ed7i", "Kh\u00f4ng l\u01b0u \u0111\u01b0\u1ee3c Auto nh\u00f3m.",
                        null, AlertType.ERROR), this);
                return;
            }
            BlkApi.toast(on ? "\u0110\u00e3 b\u1eadt Auto nh\u00f3m"
                    : "\u0110\u00e3 l\u01b0u, Auto nh\u00f3m \u0111ang t\u1eaft");
        }
        // Reached after close, or after a successful save and toast.
        d.setCurrent(prev);
    }
}
