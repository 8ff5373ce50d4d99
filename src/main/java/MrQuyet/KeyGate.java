package MrQuyet;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;
import javax.microedition.rms.RecordStore;

/**
 * Opens the socket to the game server. The address is the one the admin gate set (lockedIp, or
 * record store "bs_ip"); without one, the system property "bs.ip", then the host of the chosen
 * server entry (Game.host). The port is the system property "bs.port", else Game.port.
 */
public final class KeyGate {
    /** Address set by the admin gate for this run; null means none. */
    public static String lockedIp;

    public static String ip() {
        if (lockedIp != null && lockedIp.length() > 0) {
            return lockedIp;
        }
        String ip = null;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("bs_ip", false);
            if (rs.getNumRecords() > 0) {
                ip = new String(rs.getRecord(1));
            }
        } catch (Throwable t) {
        } finally {
            try { if (rs != null) rs.closeRecordStore(); } catch (Throwable t) {}
        }
        if (ip == null || ip.length() == 0) {
            ip = System.getProperty("bs.ip");
        }
        if (ip == null || ip.length() == 0) {
            ip = unnamed.Game.host;
        }
        return ip;
    }

    /** The host is always ip(); addr may only give the port (":port" or "host:port"). */
    public static SocketConnection open(String addr) throws IOException {
        int port = Integer.getInteger("bs.port", unnamed.Game.port).intValue();
        int c = addr == null ? -1 : addr.lastIndexOf(':');
        if (c >= 0) {
            port = Integer.parseInt(addr.substring(c + 1));
        }
        return (SocketConnection) Connector.open("socket://" + ip() + ":" + port);
    }
}
