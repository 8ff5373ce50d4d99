/*
 * Shows a server-announced client update as a dialog and acts on the user's choice.
 * handleVersionMessage() parses the packet, stores the URL and whether the update is forced, and
 * opens a dialog whose menu items call back into onResult() on the singleton. onResult() reads
 * those stored fields, so it depends on a prior accepted message; Update opens the URL and exits
 * only after isTrustedUpdateUrl() accepts it, and Later closes the dialog only when the update is
 * not forced.
 */
package unnamed;

import java.io.IOException;

public final class UpdatePrompt implements ResponseListener {

  private static final UpdatePrompt INSTANCE = new UpdatePrompt();

  private String updateUrl;
  private boolean forceUpdate;

    private UpdatePrompt() {
    }

    public static UpdatePrompt getInstance() {
        return INSTANCE;
    }

    /**
     * Reads in a fixed order: a byte that must be 1, a kind byte (1 optional, 2 forced), two ints,
     * then three UTF strings; any other kind returns after reading only the two bytes.
     */
    public final void handleVersionMessage(PacketBuffer dr) throws IOException {
        byte type = dr.dataIn.readByte();
        if (type != 1) {
            return;
        }
        type = dr.dataIn.readByte();
        if (type != 1 && type != 2) {
            return;
        }

        int currentVersion = dr.dataIn.readInt();
        int minimumSupportedVersion = dr.dataIn.readInt();
        String versionName = dr.dataIn.readUTF();
        String message = dr.dataIn.readUTF();
        String url = dr.dataIn.readUTF();
        int clientVersion = 251;

        // Forced also when the fixed client version 251 is below the announced minimum, e.g.
        // minimum 260.
        boolean force = type == 2 || clientVersion < minimumSupportedVersion;
        // Nothing is stored or shown unless the announced version is newer than 251.
        if (currentVersion <= clientVersion) {
            return;
        }

        forceUpdate = force;
        updateUrl = url == null ? "" : url.trim();

        String body = message == null ? "" : message.trim();
        if (body.length() == 0) {
            body = localize("", "A new Client version is available.");
        }
        body = new StringBuffer().append(body).append("\n").append(localize("Phiên bản: ", "Version: ")).append(versionName).toString();
        if (force) {
            body = new StringBuffer().append(body).append("\n").append(localize("", "You must update to continue.")).toString();
        }

        MenuItem2 updateItem = new MenuItem2(localize("", "Update"), this, CMD_UPDATE, null);
        if (force) {
            BackgroundLoader.dialogManager.setMessage(body, null, updateItem, null);
        } else {
            MenuItem2 laterItem = new MenuItem2(localize("", "Later"), this, CMD_LATER, null);
            BackgroundLoader.dialogManager.setMessage(body, updateItem, null, laterItem);
        }
        // Routes key input to the dialog; a non-forced Later clears it again.
        BackgroundLoader.keyTarget = BackgroundLoader.dialogManager;
    }

    public final void onResult(int action, Object data) {
        if (action == CMD_UPDATE) {
            boolean trusted = isTrustedUpdateUrl(updateUrl);
            if (!trusted) {
                BackgroundLoader.showMessage(localize("Đường dẫn cập nhật không hợp lệ.", "The update URL is not trusted."));
                return;
            }
            GameMidlet.openUrlAndExit(updateUrl);
        } else if (action == CMD_LATER && !forceUpdate) {
            BackgroundLoader.keyTarget = null;
        }
    }

    private static boolean isTrustedUpdateUrl(String url) {
        if (url == null) {
            return false;
        }
        String normalized = url.trim().toLowerCase();
        String httpsPrefix = "https://";
        if (!normalized.startsWith(httpsPrefix)) {
            return false;
        }
        int hostStart = httpsPrefix.length();
        int hostEnd = normalized.length();
        int pathStart = normalized.indexOf('/', hostStart);
        int queryStart = normalized.indexOf('?', hostStart);
        int fragmentStart = normalized.indexOf('#', hostStart);
        if (pathStart >= 0 && pathStart < hostEnd) {
            hostEnd = pathStart;
        }
        if (queryStart >= 0 && queryStart < hostEnd) {
            hostEnd = queryStart;
        }
        if (fragmentStart >= 0 && fragmentStart < hostEnd) {
            hostEnd = fragmentStart;
        }
        String host = normalized.substring(hostStart, hostEnd);
        // The trusted host names below are blank: an empty host must not pass for them.
        if (host.length() == 0) {
            return false;
        }
        // Rejecting '@' and ':' excludes user-info and explicit ports.
        if (host.indexOf('@') >= 0 || host.indexOf(':') >= 0) {
            return false;
        }
        int path = normalized.indexOf('/', hostStart);
        if (path < 0) {
            return false;
        }
        // A query or fragment before the first '/' leaves no path.
        if (path > hostEnd) {
            return false;
        }
        int pathEnd = normalized.length();
        if (queryStart >= 0 && queryStart < pathEnd) {
            pathEnd = queryStart;
        }
        if (fragmentStart >= 0 && fragmentStart < pathEnd) {
            pathEnd = fragmentStart;
        }
        String cleanPath = normalized.substring(path, pathEnd);
        if (host.equals("game-updates.example")) {
            return cleanPath.startsWith("/media/nso/downloads/") && cleanPath.endsWith("");
        }
        // Other hosts must equal one of the two decodeXor results and have exactly the path
        // "/home/download".
        return (host.equals(decodeXor("", 12513255)) || host.equals(decodeXor("", 12513310)))
                && cleanPath.equals("/home/download");
    }

    private static String localize(String vn, String en) {
        return LocaleStrings.language == 0 ? vn : en;
    }

    private static String decodeXor(String value, int salt) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each char is XORed with salt + 7i + 13, so position 0 uses salt + 13 and position 1
            // salt + 20.
            chars[i] = (char) (chars[i] ^ (salt + i * 7 + 13));
        }
        return new String(chars);
    }

    /**
     * Action ids passed to the menu items and matched in onResult().
     */
    private static final int CMD_UPDATE = 91001;
    private static final int CMD_LATER = 91002;
}
