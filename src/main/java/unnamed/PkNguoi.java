/*
 * Form that edits the PkCfg auto-attack settings, the auto-revive option and a saved target name.
 * The constructor maps config values onto choice indices. apply validates the threshold field and
 * writes the indices back before calling PkCfg.save. commandAction either just saves, or saves,
 * stores the name and starts PkScan, or simply returns to the previous screen. The target name
 * lives in record 1 of its own record store, which loadName reads and saveName writes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/** Menu auto PK nguoi: tuy chon PK va PK theo ten. */
public final class PkNguoi extends Form implements CommandListener {
    /**
     * Record store holding one record, the last name used with "Tìm và PK".
     */
    private static final String NAME_STORE = "LinhPkTarget";

    private final ChoiceGroup tanSat, hinhThuc, tiepCan, doiTuong, hoTro;
    private final TextField hlct, tenPk;
    private final Command save, start, exit;
    private final Displayable prev;

    public PkNguoi(Displayable prev) {
        super("Menu auto PK người");
        this.prev = prev;
        tanSat = new ChoiceGroup("Tàn sát", ChoiceGroup.EXCLUSIVE, new String[]{"Đánh người", "Đánh cả quái lẫn người"}, null);
        hinhThuc = new ChoiceGroup("Hình thức PK", ChoiceGroup.EXCLUSIVE, new String[]{"Cừu sát", "Đồ sát", "Khi họ bật đồ sát", "Đồ sát (luôn bật)"}, null);
        tiepCan = new ChoiceGroup("Cách tiếp cận", ChoiceGroup.EXCLUSIVE, new String[]{"Đánh khi ở trong tầm", "Dịch chuyển"}, null);
        doiTuong = new ChoiceGroup("Đối tượng", ChoiceGroup.EXCLUSIVE, new String[]{"Đánh trong ListPK", "Đánh tất cả"}, null);
        hoTro = new ChoiceGroup("Hỗ trợ", ChoiceGroup.MULTIPLE, new String[]{"Hoàn lương chi thảo", "Hồi sinh lượng"}, null);
        // The NUMERIC field allows four characters, which matches the 0 to 9999 range that apply
        // checks.
        hlct = new TextField("Dùng hoàn lương khi hiếu chiến từ", String.valueOf(PkCfg.threshold), 4, TextField.NUMERIC);
        tenPk = new TextField("Tên nhân vật cần PK", loadName(), 30, TextField.ANY);
        append(tanSat); append(hinhThuc); append(tiepCan); append(doiTuong);
        append(hoTro); append(hlct); append(tenPk);
        append("List PK dùng chung với mục DS PK. Bật/tắt auto pk bằng lệnh chat: akn. PK theo tên: nhập tên rồi chọn Tìm và PK (hoặc chat: pkten <tên>, pkten off).");
        save = new Command("Lưu", Command.OK, 1);
        start = new Command("Tìm và PK", Command.OK, 2);
        exit = new Command("Thoát", Command.CANCEL, 1);
        addCommand(save); addCommand(start); addCommand(exit);
        setCommandListener(this);
        // The mappings are inverted: mode 0 shows index 1, and rangeCheck 1 shows index 0. apply
        // inverts them the same way, so the two must be changed together.
        tanSat.setSelectedIndex(PkCfg.mode == 0 ? 1 : 0, true);
        hinhThuc.setSelectedIndex(PkCfg.targetKind, true);
        tiepCan.setSelectedIndex(PkCfg.rangeCheck == 1 ? 0 : 1, true);
        doiTuong.setSelectedIndex(PkCfg.flagTwo == 1 ? 0 : 1, true);
        // Index 0 of hoTro mirrors PkCfg.enabled and index 1 mirrors PlayerState.autoRevive.
        hoTro.setSelectedIndex(0, PkCfg.enabled);
        hoTro.setSelectedIndex(1, PlayerState.autoRevive);
    }

    /**
     * Captures the screen that is current at call time, so back() returns there.
     */
    public static void open() { Display d = Display.getDisplay(GameMidlet.instance); d.setCurrent(new PkNguoi(d.getCurrent())); }
    private void back() { Display.getDisplay(GameMidlet.instance).setCurrent(prev); }
    /**
     * Shows the alert and then returns to this same form.
     */
    private void alert(String msg) { Display.getDisplay(GameMidlet.instance).setCurrent(new Alert("PK Người", msg, null, AlertType.INFO), this); }

    private boolean apply() {
        int hl = -1;
        // Empty or non-numeric input becomes -1 and is rejected below without touching any
        // setting.
        try { hl = Integer.parseInt(hlct.getString().trim()); } catch (Exception e) { hl = -1; }
        if (hl < 0 || hl > 9999) { alert("Nhập hiếu chiến từ 0 đến 9999."); return false; }
        // Stopping an active name search first makes PkScan restore its saved snapshot now, so the
        // form values written next are the ones that remain.
        if (PkCfg.nameOn) PkScan.stop(false);
        PkCfg.mode = tanSat.getSelectedIndex() == 0 ? 1 : 0;
        PkCfg.targetKind = hinhThuc.getSelectedIndex();
        PkCfg.rangeCheck = tiepCan.getSelectedIndex() == 0 ? 1 : 0;
        PkCfg.flagTwo = doiTuong.getSelectedIndex() == 0 ? 1 : 0;
        PkCfg.enabled = hoTro.isSelected(0);
        PlayerState.autoRevive = hoTro.isSelected(1);
        PkCfg.threshold = hl;
        // Writes only after every field is mapped, so a rejected threshold never saves a partial
        // change.
        PkCfg.save();
        return true;
    }

    public void commandAction(Command c, Displayable d) {
        if (c == save) {
            if (!apply()) return;
            BoardPainter.logMessage("Lưu cài đặt thành công");
        } else if (c == start) {
            // A blank name is rejected before apply, so neither the settings nor the stored name
            // change.
            String nm = tenPk.getString(); nm = nm == null ? "" : nm.trim();
            if (nm.length() == 0) { alert("Nhập đúng tên một nhân vật khác."); return; }
            // If apply fails, the form stays open and the name is not stored.
            if (!apply()) return;
            saveName(nm);
            back();
            PkScan.start(nm);
            return;
        }
        // Exit, and any other command, returns to the previous screen without saving.
        back();
    }

    private static String loadName() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(NAME_STORE, true);
            // An empty store yields "", which leaves the name field blank.
            if (rs.getNumRecords() <= 0) return "";
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
            String s = in.readUTF().trim();
            // A stored name longer than the field's 30-character limit is replaced by "".
            return s.length() > 30 ? "" : s;
        } catch (Exception e) {
            return "";
        } finally {
            // Closing in finally also covers the early return for an empty store.
            if (rs != null) { try { rs.closeRecordStore(); } catch (Exception e) {} }
        }
    }

    private static void saveName(String nm) {
        RecordStore rs = null;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            new DataOutputStream(bo).writeUTF(nm);
            byte[] b = bo.toByteArray();
            rs = RecordStore.openRecordStore(NAME_STORE, true);
            // The first save adds a record, and later saves overwrite record 1; any failure is
            // silently ignored and the name is simply not stored.
            if (rs.getNumRecords() == 0) rs.addRecord(b, 0, b.length);
            else rs.setRecord(1, b, 0, b.length);
        } catch (Exception e) {
        } finally {
            if (rs != null) { try { rs.closeRecordStore(); } catch (Exception e) {} }
        }
    }
}
