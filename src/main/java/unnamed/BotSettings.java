package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Bot settings menu: the quest and fight toggles, the service hour, the challenge opponent and map
 * (LoseState reads challengeMap, challengeArea and betAmount) and the vendetta map and zone. The
 * values are static so the bots read them directly; kept in record 1 of "SettingBot".
 */
public final class BotSettings implements ResponseListener, ParentWindow {
    public static boolean autoFight;
    public static boolean bossQuestEnabled;
    public static boolean upgradeQuestEnabled;
    public static boolean normalQuestEnabled;
    public static boolean commanderQuestEnabled;
    public static int serviceHour;
    public static String opponentName = "";
    public static int challengeMap;
    public static int challengeArea;
    public static int betAmount;
    public static int huntMap;
    public static int huntArea;
    private LayoutNode menu;

    static {
        try {
            byte[] data = ResourceReader.loadBytes("SettingBot");
            if (data != null) {
                // Fields are read in the order save writes them.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                autoFight = in.readBoolean();
                bossQuestEnabled = in.readBoolean();
                upgradeQuestEnabled = in.readBoolean();
                normalQuestEnabled = in.readBoolean();
                commanderQuestEnabled = in.readBoolean();
                serviceHour = in.readInt();
                opponentName = in.readUTF();
                challengeMap = in.readInt();
                challengeArea = in.readInt();
                betAmount = in.readInt();
                huntMap = in.readInt();
                huntArea = in.readInt();
            }
        } catch (Exception e) {
        }
    }

    public BotSettings() {
        this.menu = new LayoutNode("Cài đặt Bot", this);
        this.menu.addChild(new MenuItem3("Tự động đánh", autoFight, "", true, false, "", "", new AutoFightToggle(this), null));
        this.menu.addChild(new MenuItem3("NV Boss", bossQuestEnabled, "", true, false, "", "", new ValueBinder(this), null));
        this.menu.addChild(new MenuItem3("NV nâng cấp", upgradeQuestEnabled, "", true, false, "", "", new ValueListener(this), null));
        this.menu.addChild(new MenuItem3("NV thường", normalQuestEnabled, "", true, false, "", "", new StateApplier(this), null));
        this.menu.addChild(new MenuItem3("NV chỉ huy", commanderQuestEnabled, "", true, false, "", "", new MapChangeListener(this), null));
        this.menu.addChild(new MenuItem3("Giờ làm DV", true, String.valueOf(serviceHour), false, true, "", "", null, new ServiceHoursPrompt(this)));
        this.menu.addChild(new MenuItem3("Tên đối thủ", true, opponentName, false, true, "", "", null, new NameInputListener(this)));
        this.menu.addChild(new MenuItem3("MapID thách đấu", true, String.valueOf(challengeMap), false, true, "", "", null, new DuelMapIdPrompt(this)));
        this.menu.addChild(new MenuItem3("MapID cừu sát", true, String.valueOf(huntMap), false, true, "", "", null, new HuntMapIdPrompt(this)));
        this.menu.addChild(new MenuItem3("Khu cừu sát", true, String.valueOf(huntArea), false, true, "", "", null, new ZoneEntryHandler(this)));
    }

    public final void showMenu() {
        this.menu.activate();
    }

    /**
     * Id 5 keeps the opponent's name as typed; ids 1, 7, 9 and 10 take a number of 0 or more. Bad
     * input shows the invalid-number message and keeps the old value.
     */
    public final void onResult(int id, Object data) {
        MenuItem3 item = (MenuItem3) data;
        String input = BackgroundLoader.musicPlayer.hasIdled();
        BackgroundLoader.stopAllSounds();
        try {
            if (input.equals("")) {
                BackgroundLoader.showMessage(LocaleStrings.invalidInput);
                return;
            }
            if (id == 5) {
                item.iconPath = opponentName = input;
                return;
            }
            int value = Integer.parseInt(input);
            if (value < 0) {
                BackgroundLoader.showMessage(LocaleStrings.invalidInput);
                return;
            }
            switch (id) {
                case 1: serviceHour = value; break;
                case 7: challengeMap = value; break;
                case 9: huntMap = value; break;
                case 10: huntArea = value; break;
                default: return;
            }
            item.iconPath = String.valueOf(value);
        } catch (Exception e) {
            BackgroundLoader.showMessage(LocaleStrings.invalidInput);
        }
    }

    public final void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(autoFight);
            out.writeBoolean(bossQuestEnabled);
            out.writeBoolean(upgradeQuestEnabled);
            out.writeBoolean(normalQuestEnabled);
            out.writeBoolean(commanderQuestEnabled);
            out.writeInt(serviceHour);
            out.writeUTF(opponentName);
            out.writeInt(challengeMap);
            out.writeInt(challengeArea);
            out.writeInt(betAmount);
            out.writeInt(huntMap);
            out.writeInt(huntArea);
            out.close();
            BackgroundLoader.showMessage(ResourceReader.saveBytes("SettingBot", bytes.toByteArray())
                    ? "Lưu cài đặt thành công" : "Lưu cài đặt thất bại");
        } catch (Exception e) {
            BackgroundLoader.showMessage("Lưu cài đặt thất bại");
        }
    }
}
