/*
 * Holds IconImage entries in a shared table keyed by their short key, with lookup by key or by
 * name.
 */
package unnamed;

import java.util.Enumeration;

public final class ItemRegistry {
    public static SyncHashtable items = new SyncHashtable();

    public static void register(IconImage icon) {
        // Registering another icon with the same key replaces the earlier one.
        items.put(new Short(icon.key), icon);
    }

    public static IconImage find(short key) {
        return (IconImage)items.get(new Short(key));
    }

    public static short getCode(short key) {
        // Throws NullPointerException when no icon has this key.
        return find(key).code;
    }

    public static IconImage findByName(String name, byte kind) {
        Enumeration elements = items.elements();

        IconImage icon;
        do {
            if (!elements.hasMoreElements()) {
                return null;
            }
        } while(!(icon = (IconImage)elements.nextElement()).name.equals(name) || icon.kind != 2 && icon.kind != kind);

        return icon;
    }
}
