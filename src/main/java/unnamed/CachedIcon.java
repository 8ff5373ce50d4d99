/*
 * Holds a loaded icon image together with its load time.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class CachedIcon {
    public Image icon;
    public long loadedAt;
}
