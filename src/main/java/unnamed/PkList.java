package unnamed;

import java.util.Vector;

/**
 * Names of the players to hunt (PK by name), the list that "DS PK" edits and the ListPk rule reads.
 * Empty names nobody: AutoPlayer's hunt then goes on to the closest hostile player in reach.
 * While PK by name (PkScan) is on, the hunted name counts as listed too.
 * Kept in store "DSPK" as one line, names split by commas.
 */
public final class PkList implements ResponseListener {
    private static final String STORE = "DSPK";
    public static Vector names = split(ResourceReader.readString(STORE));

    public static boolean contains(String name) {
        if (PkCfg.nameOn && PkCfg.nameIs(name)) return true;
        for (int i = 0; i < names.size(); i++) {
            if (((String) names.elementAt(i)).equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    /** "DS PK": the engine's prompt shows the list; its OK keeps the names typed there. */
    static void edit() {
        BackgroundLoader.musicPlayer.setMaxLength(500);
        BlkApi.openInput("DS PK", new MenuItem2(LocaleStrings.ok, new PkList(), 0, null));
        BackgroundLoader.musicPlayer.showMessage(line());
    }

    public void onResult(int id, Object ref) {
        names = split(BlkApi.inputText());
        ResourceReader.write(STORE, line());
        BlkApi.toast("DS PK: " + names.size());
    }

    private static String line() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < names.size(); i++) b.append(i > 0 ? ", " : "").append(names.elementAt(i));
        return b.toString();
    }

    private static Vector split(String text) {
        Vector v = new Vector();
        for (int i = 0, j; text != null && i <= text.length(); i = j + 1) {
            j = text.indexOf(',', i);
            if (j < 0) j = text.length();
            String name = text.substring(i, j).trim();
            if (name.length() > 0) v.addElement(name);
        }
        return v;
    }
}
