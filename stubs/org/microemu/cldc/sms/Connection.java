// Stand-in for the phone's sms:// text-message service (a device service not rebuilt here); see the class comment.
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

/**
 * Stand-in for the phone's text-message service (not part of the game). The emulator opens
 * "sms://..." through this class name (org.microemu.cldc.&lt;protocol&gt;.Connection), and the served
 * jsr-120 jar's own class answers null; this one, placed before that jar on the class path, takes
 * each text message, keeps it in {@link #sent} and prints it. A send to an address that is not
 * "sms://" plus a phone number ('+' and digits, optional ":port") fails with an IOException.
 */
public class Connection implements MessageConnection, org.microemu.cldc.ClosedConnection {

    /** Every message sent so far, as "address|text". */
    public static final Vector sent = new Vector();

    public javax.microedition.io.Connection open(String name) throws IOException {
        return this;
    }

    public Message newMessage(String type) {
        return newMessage(type, null);
    }

    public Message newMessage(String type, String address) {
        if (!TEXT_MESSAGE.equals(type)) throw new IllegalArgumentException(type);
        Text m = new Text();
        m.address = address;
        return m;
    }

    public int numberOfSegments(Message msg) {
        String t = msg instanceof TextMessage ? ((TextMessage) msg).getPayloadText() : null;
        return t == null ? 1 : (t.length() + 159) / 160;
    }

    public Message receive() throws IOException {
        throw new IOException("sms: receive not available");
    }

    public void send(Message msg) throws IOException {
        if (!(msg instanceof TextMessage)) throw new IOException("sms: only text messages");
        String a = msg.getAddress();
        if (!validAddress(a)) throw new IOException("sms: bad address " + a);
        String t = ((TextMessage) msg).getPayloadText();
        sent.addElement(a + "|" + t);
        System.out.println("SMS -> " + a + ": " + t);
    }

    static boolean validAddress(String a) {
        if (a == null || !a.startsWith("sms://")) return false;
        String n = a.substring(6);
        int c = n.indexOf(':');
        if (c >= 0) n = n.substring(0, c);
        if (n.startsWith("+")) n = n.substring(1);
        if (n.length() == 0) return false;
        for (int i = 0; i < n.length(); i++) if (n.charAt(i) < '0' || n.charAt(i) > '9') return false;
        return true;
    }

    public void setMessageListener(MessageListener l) {
    }

    public void close() {
    }

    static final class Text implements TextMessage {
        String address, text;
        public String getAddress() { return address; }
        public void setAddress(String a) { address = a; }
        public Date getTimestamp() { return null; }
        public String getPayloadText() { return text; }
        public void setPayloadText(String t) { text = t; }
    }
}
