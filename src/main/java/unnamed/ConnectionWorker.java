package unnamed;

import MrQuyet.KeyGate;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.List;

import javax.microedition.io.SocketConnection;

final class ConnectionWorker
        implements Runnable {

    private final String band;
    final Game game;

    ConnectionWorker(Game game, String band) {
        this.game = game;
        this.band = band;
    }


    public final void run() {
        try {
            Game.setReaderThread(game, new Thread(new ReaderTask(this)));
            Game.getReaderThread(game).start();
            game.lastActivity = System.currentTimeMillis();
            game.ready = true;
            game.running = true;
            String pskey = "";
            if (BackgroundLoader.locked) {
                if (!BackgroundLoader.keysEnabled) {
                    pskey += Slot.decodeXorBase64(new String(new char[] {}));
                } else {
                    pskey += Slot.decodeXorBase64(new String(new char[] {}));
                }
            }
            // The combined key is built but not stored
            new StringBuffer().append(Slot.decodeXorBase64(band)).append(pskey).toString();
            verifyIntegrity("", new String[]{"", "/lIIlllIIlllIlIlIlIIIllllIlllIl.class", "/MrQuyet/KeyGate.class", "", "/text.txt", "/provider.txt", "/agent.txt", "/bskey.txt", "/ln.txt"}, 1024449331);
            game.socket = (SocketConnection) KeyGate.open(xorDecode("", 12513090));
            game.output = game.socket.openDataOutputStream();
            game.input = game.socket.openDataInputStream();
            Game.setStreamThread(game, new Thread(Game.createInputTask(game)));
            Game.setOutputThread(game, new Thread(Game.createOutputTask(game)));
            Game.getStreamThread(game).start();
            Game.getOutputThread(game).start();
            Game.setLastActivity(game, System.currentTimeMillis());
            Game.sendPacket(game, new PacketBuffer((byte) -27));
            game.ready = false;
            game.packetBuffer.getDataIn();
        } catch (Exception exception) {
            game.close();
            if (game.packetBuffer != null) {
                game.packetBuffer.reset();
            }
        }
    }

    // XORs each character with a position-dependent key
    private static String xorDecode(String s, int key) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= (char) (key + i * 7 + 13);
        }
        return new String(chars);
    }


    private static int fnvHash(byte[] data) {
        int hash = 0x811C9DC5;
        for (int i = 0; i < data.length; i++) {
            hash ^= data[i] & 0xFF;
            hash *= 0x01000193;
        }
        return hash;
    }

    private static boolean hasProxySettings() {
        String[] props = new String[]{"http.proxyHost", "https.proxyHost", "socksProxyHost", "ftp.proxyHost"};
        for (int i = 0; i < props.length; i++) {
            String v = System.getProperty(props[i]);
            if (v != null && v.length() > 0) return true;
        }
        try {
            String[] envs = new String[]{"HTTP_PROXY", "HTTPS_PROXY", "ALL_PROXY", "http_proxy", "https_proxy", "all_proxy"};
            for (int i = 0; i < envs.length; i++) {
                String v = System.getenv(envs[i]);
                if (v != null && v.length() > 0) return true;
            }
        } catch (Throwable t) {
        }
        return false;

    }

    private static boolean isDebuggerAttached() {
        try {
            RuntimeMXBean bean = ManagementFactory.getRuntimeMXBean();
            List args = bean.getInputArguments();

            for (int i = 0; i < args.size(); i++) {
                String arg = (String) args.get(i);
                if (arg.indexOf("") >= 0 || arg.indexOf("") >= 0 || arg.indexOf("") >= 0) {
                    return true;
                }
            }

            return false;
        } catch (Throwable t) {
            return false;
        }
    }


    // Exits unless the hash of the listed resources matches the expected value
    private static void verifyIntegrity(String className, String[] resources, int expectedHash) {
        if (hasProxySettings() || isDebuggerAttached()) {
            Runtime.getRuntime().exit(0);
            return;
        }
        try {
            Class cls = Class.forName(className);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int read;
            for (int i = 0; i < resources.length; i++) {
                InputStream is = cls.getResourceAsStream(resources[i]);
                while ((read = is.read(buf)) != -1) baos.write(buf, 0, read);
                is.close();
            }
            int actualHash = fnvHash(baos.toByteArray());
            if (actualHash != expectedHash) {
                Runtime.getRuntime().exit(0);
            }
        } catch (Throwable t) {
            Runtime.getRuntime().exit(0);
        }
    }

}
