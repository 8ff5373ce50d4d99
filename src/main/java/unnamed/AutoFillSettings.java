/*
 * Keeps the auto-run setting (mode, hours, minutes) in static fields and loads it once from record
 * store "SettingNVHN" when the class initializes. The user edits it through a menu, and save()
 * writes it back. The static block and save() share one record layout, a byte mode followed by two
 * ints, so a change to one must be matched in the other. Prompt results arrive in onResult, which
 * checks the text and then updates both the static value and the menu item that shows it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class AutoFillSettings implements ResponseListener, ParentWindow {
    private static ByteArrayInputStream byteIn;
    private static DataInputStream dataIn;
    private static ByteArrayOutputStream byteOut;
    private static DataOutputStream dataOut;
    private static RecordStore store;
    public static byte mode;
    public static int hours;
    public static int minutes;
    private LayoutNode menu;

    static {
        // Defaults apply when the store is empty or reading fails, because the exception is
        // swallowed: mode 1, hours 0 and minutes 0.
        mode = 1;

        try {
            if ((store = TabId.open("SettingNVHN", true)).getNumRecords() != 0) {
                // Only record 1 is read, and save() writes to that same record.
                byteIn = new ByteArrayInputStream(store.getRecord(1));
                dataIn = new DataInputStream(byteIn);
                mode = dataIn.readByte();
                hours = dataIn.readInt();
                minutes = dataIn.readInt();
            }

            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public AutoFillSettings() {
        this.menu = new LayoutNode("Cài đặt NVHN", this);
        // The toggle and both child entries start checked only when mode is 0, and the children
        // show the current hours and minutes.
        this.menu.addChild(new MenuItem3("Tự động làm NVHN", mode == 0, "", true, false, "", "", new ModeToggleListener(this), (Renderer)null, new MenuItem3[]{new MenuItem3("Giờ", mode == 0, String.valueOf(hours), false, true, "", "", (Renderer)null, new WorkHoursPrompt(this)), new MenuItem3("Phút", mode == 0, String.valueOf(minutes), false, true, "", "", (Renderer)null, new WorkMinutesPrompt(this))}));
    }

    public final void showMenu() {
        this.menu.activate();
    }

    /**
     * id 1 edits hours and id 2 edits minutes. The data object must be the MenuItem3 being edited,
     * or the cast fails before any branch runs.
     */
    public final void onResult(int id, Object data) {
        String input;
        int value;
        MenuItem3 item = (MenuItem3)data;
        switch(id) {
            case 1:
                input = BackgroundLoader.musicPlayer.hasIdled();
                BackgroundLoader.stopAllSounds();

                try {
                    if (input.equals("")) {
                        BackgroundLoader.showMessage(LocaleStrings.invalidInput);
                        return;
                    }

                    // Only the lower bound is checked, so "0" and "75" are accepted. "-1" or "abc"
                    // shows the invalid-input message and leaves the value unchanged.
                    if ((value = Integer.parseInt(input)) >= 0) {
                        hours = value;
                        // The new number goes into the item's iconPath, the same slot the
                        // constructor filled with the value.
                        item.iconPath = String.valueOf(hours);
                        return;
                    }

                    BackgroundLoader.showMessage(LocaleStrings.invalidInput);
                    return;
                } catch (Exception e) {
                    BackgroundLoader.showMessage(LocaleStrings.invalidInput);
                    return;
                }
            case 2:
                input = BackgroundLoader.musicPlayer.hasIdled();
                BackgroundLoader.stopAllSounds();

                try {
                    if (input.equals("")) {
                        BackgroundLoader.showMessage(LocaleStrings.invalidInput);
                        return;
                    }

                    if ((value = Integer.parseInt(input)) >= 0) {
                        minutes = value;
                        item.iconPath = String.valueOf(minutes);
                        return;
                    }

                    BackgroundLoader.showMessage(LocaleStrings.invalidInput);
                    return;
                } catch (Exception e) {
                    BackgroundLoader.showMessage(LocaleStrings.invalidInput);
                }
            default:
        }
    }

    public final void save() {
        byteOut = new ByteArrayOutputStream();
        dataOut = new DataOutputStream(byteOut);

        try {
            dataOut.writeByte(mode);
            dataOut.writeInt(hours);
            dataOut.writeInt(minutes);
            dataOut.flush();
            dataOut.close();
            byteOut.flush();
            store = TabId.open("SettingNVHN", true);
            byte[] bytes = byteOut.toByteArray();
            byteOut.close();
            // In a new store the first addRecord gets id 1, the record the static block reads.
            // Later saves overwrite it in place.
            if (store.getNumRecords() == 0) {
                store.addRecord(bytes, 0, bytes.length);
            } else {
                store.setRecord(1, bytes, 0, bytes.length);
            }

            store.closeRecordStore();
            BackgroundLoader.showMessage("Lưu cài đặt thành công");
        } catch (Exception e) {
            // Any error from closing is ignored, so the failure message is still shown.
            try { store.closeRecordStore(); } catch (Exception ignored) { }
            BackgroundLoader.showMessage("Lưu cài đặt thất bại");
        }
    }
}
