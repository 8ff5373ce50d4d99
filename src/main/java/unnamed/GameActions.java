package unnamed;

/**
 * Menu and popup ids of the add-on settings (1100085..1100089, the 1109xxx edit boxes and
 * ItemUse's ids) turned into the settings they change.
 */
public final class GameActions implements ResponseListener {
    public static final GameActions instance = new GameActions();

    public final void onResult(int code, Object value) {
        perform(code, value);
    }

    public final void perform(int id, Object value) {
        if (ExtOpt.cmd(id)) {
            return;
        }
        switch (id) {
            case 1100089:
                GameState.ckFight = !GameState.ckFight;
                break;
            case 1100085:
                GameState.kcPick = number(GameState.kcPick);
                break;
            case 1100086:
                GameState.kcKill = number(GameState.kcKill);
                break;
            case 1100088:
                GameState.spGame = number(GameState.spGame);
                break;
            case 1511:
                PlayerState.hpPercent = number(PlayerState.hpPercent);
                break;
            case 1512:
                PlayerState.mpPercent = number(PlayerState.mpPercent);
                break;
            default:
                // Level lists: food and picked gear by LocaleStrings.foodLevels (1, 10, 20 ...),
                // stones by LocaleStrings.stoneLevels (1, 2, 3 ...).
                if (id >= 15130 && id < 15138) PlayerState.foodLevel = level10(id - 15130);
                else if (id >= 15140 && id < 15148) PlayerState.lvPickGear = level10(id - 15140);
                else if (id >= 15150 && id < 15158) PlayerState.lvPickHpMp = level10(id - 15150);
                else if (id >= 15161 && id < 15168) PlayerState.lvPickStone = id - 15160;
                else if (id >= 15174 && id < 15180) PlayerState.lvStoneTrain = id - 15170;
                else if (id >= 151710 && id < 151713) PlayerState.lvStoneTrain = id - 151700;
                else return;
                break;
        }
        try { PlayerState.saveSettings(); } catch (Throwable ignored) { }
    }

    private static int level10(int i) {
        return i == 0 ? 1 : i * 10;
    }

    /** The popup's text as a number; the old value stays when it is not one. */
    private static int number(int old) {
        try {
            return Integer.parseInt(BackgroundLoader.musicPlayer.getText().trim());
        } catch (Exception e) {
            return old;
        }
    }
}
