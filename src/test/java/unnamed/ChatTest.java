package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * J14 behind the connection check: chat lines come in through Game's dispatch as the server sends
 * them (Game.MSG_CHAT); the line sent is read from the session's output queue (no socket is open).
 */
public class ChatTest {

    static Object get(String f) throws Exception {
        Field x = PmPanel.class.getDeclaredField(f);
        x.setAccessible(true);
        return x.get(null);
    }

    static void chat(int kind, String title, String sender, String text) throws Exception {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream d = new java.io.DataOutputStream(b);
        d.writeByte(kind);
        d.writeUTF(title);
        d.writeUTF(sender);
        d.writeUTF(text);
        Game.getInstance().handle(new PacketBuffer(Game.MSG_CHAT, b.toByteArray()));
    }

    static void tapTab(int i) throws Exception {
        Emu.tap(((int[]) get("tbX"))[i] + 3, ((int[]) get("tbY"))[i] + 3);
    }

    @After
    public void end() {
        if (PmPanel.isOpen()) Emu.key(-7);
        ActionSender.getInstance().session.close();
    }

    /** J14: the Chat button opens the panel; a server line shows in its tab with a badge; Telex typing; Send queues the chat message. */
    @Test
    public void chatPanelShowsIncomingAndSendsTelexLine() throws Exception {
        Emu.start();
        BackgroundLoader.keyTarget = null;
        ActionSender.getInstance().session.close();
        chat(0, "Chung", "A", "xin chao");
        BackgroundLoader.dirty = false; // the board in play: no name tag over it
        BackgroundLoader.secondsLeft = 0;
        BoardPainter.instance.onEnter();
        Emu.pause(400);
        Emu.tap(((Integer) get("hbX")).intValue() + 4, ((Integer) get("hbY")).intValue() + 4);
        assertTrue(PmPanel.isOpen());
        tapTab(5);
        chat(0, "Chung", "B", "chao ban");
        Emu.pause(300);
        assertEquals(1, ((int[]) get("tabUnread"))[1]);
        assertTrue(GameContext.instance().tab("Chung", 0).lines.contains("c0chao ban"));
        tapTab(1);
        Emu.pause(300);
        assertEquals(1, ((Integer) get("tab")).intValue());
        assertEquals(0, ((int[]) get("tabUnread"))[1]);
        String typed = "vieetj";
        for (int i = 0; i < typed.length(); i++) {
            Emu.display().keyPressed(typed.charAt(i));
            Emu.display().keyReleased(typed.charAt(i));
        }
        Emu.pause(300);
        assertEquals("vi\u1ec7t", get("input").toString());
        Emu.key(-5);
        Vector q = PassTest.queue();
        byte[] f = (byte[]) q.lastElement();
        assertEquals(90, f[0]);
        DataInputStream d = new DataInputStream(new ByteArrayInputStream(f, 5, f.length - 5));
        assertEquals("Chung", d.readUTF());
        assertEquals("vi\u1ec7t", d.readUTF());
        assertEquals(0, get("input").toString().length());
    }

    /** PmTelex: doubled vowels, d, w marks, tone keys and where the tone lands. */
    @Test
    public void telexConversions() {
        assertEquals("\u00e2", PmTelex.apply("a", 'a'));
        assertEquals("\u00c2", PmTelex.apply("A", 'a'));
        assertEquals("\u0111", PmTelex.apply("d", 'd'));
        assertNull(PmTelex.apply("\u0111", 'd'));
        assertEquals("\u0103n", PmTelex.apply("an", 'w'));
        assertEquals("\u01b0\u01a1", PmTelex.apply("uo", 'w'));
        assertNull(PmTelex.apply("i", 'w'));
        assertEquals("h\u00f3a", PmTelex.apply("hoa", 's'));
        assertEquals("ho\u00e0n", PmTelex.apply("hoan", 'f'));
        assertEquals("as", PmTelex.apply("\u00e1", 's'));
        assertEquals("a", PmTelex.apply("\u00e1", 'z'));
        assertNull(PmTelex.apply("a", 'z'));
        assertNull(PmTelex.apply("b", 's'));
        assertNull(PmTelex.apply("a ", 's'));
        // Only the last word is edited.
        assertEquals("x\u00e9 ti\u1ebfng", PmTelex.apply(PmTelex.apply("x\u00e9 tie", 'e') + "ng", 's'));
    }
}
