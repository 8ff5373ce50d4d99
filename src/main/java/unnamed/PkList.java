package unnamed;

import java.util.Vector;

/** Names of the players to hunt (PK by name). Empty means everyone. */
public final class PkList {
    public static Vector names = new Vector();

    public static boolean contains(String name) {
        if (names.size() == 0) return true;
        for (int i = 0; i < names.size(); i++) {
            if (((String) names.elementAt(i)).equalsIgnoreCase(name)) return true;
        }
        return false;
    }
}
