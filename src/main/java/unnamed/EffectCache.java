package unnamed;

import java.util.Hashtable;
import javax.microedition.lcdui.Image;

/**
 * Effect data and images by effect id. dataMap holds one GameState3 per id asked for (payload
 * null until the server's answer is stored by put); loadedMap marks the ids whose data came from
 * the server or is awaited from it.
 */
public final class EffectCache {
    public static final Hashtable dataMap = new Hashtable();
    public static final Hashtable loadedMap = new Hashtable();
    private static final Hashtable icons = new Hashtable();

    /** Asks the server for an effect once; later calls find the placeholder and send nothing. */
    public static void requestEffect(short id) {
        String key = "" + id;
        GameState3 entry = (GameState3) dataMap.get(key);
        if (entry == null) {
            entry = new GameState3();
            dataMap.put(key, entry);
            ActionSender.getInstance().requestEffectData(id);
        }
        loadedMap.put(key, entry);
    }

    /** Stores effect data sent by the server. */
    public static void put(short id, byte[] payload) {
        String key = "" + id;
        GameState3 entry = (GameState3) dataMap.get(key);
        if (entry == null) {
            entry = new GameState3();
            dataMap.put(key, entry);
        }
        entry.payload = payload;
        entry.loaded = true;
        loadedMap.put(key, entry);
    }

    /** The effect's tile image, loaded once from /effdata/<id>.png; icon stays null if absent. */
    public static CachedIcon instance2(short id) {
        String key = "" + id;
        CachedIcon ci = (CachedIcon) icons.get(key);
        if (ci == null) {
            ci = new CachedIcon();
            try {
                ci.icon = Image.createImage("/effdata/" + id + ".png");
            } catch (Exception e) {
                ci.icon = null;
            }
            ci.loadedAt = System.currentTimeMillis();
            icons.put(key, ci);
        }
        return ci;
    }
}
