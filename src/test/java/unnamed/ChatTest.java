package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * Behind the connection check: the board is reached through the stand-in server, which reads
 * the lines sent; chat lines come in through Game's dispatch as the server sends them (Game.MSG_CHAT).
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

    static void type(String s) {
        for (int i = 0; i < s.length(); i++) {
            Emu.display().keyPressed(s.charAt(i));
            Emu.display().keyReleased(s.charAt(i));
        }
        Emu.settle();
    }

    @After
    public void end() throws Exception {
        if (PmPanel.isOpen()) Emu.key(-7);
        PkScan.stop(false);
        ConnectionTest.close(ActionSender.getInstance().session);
    }

    /**
     * On the board (through the stand-in), Chat opens the panel at once; a server line shows in
     * its tab with a badge; a Telex line typed there goes out as message 90; the board's own line
     * takes the typed keys and its left soft key sends them as message 5, or hands a command to
     * ChatHandler.typed.
     */
    @Test
    public void chatPanelAndBoardLineReachTheStandIn() throws Exception {
        Emu.start();
        PlayerState.reconnect = false;
        ConnectionTest.StandIn server = new ConnectionTest.StandIn("noversion");
        ConnectionTest.open(ActionSender.getInstance().session, server.port);
        ConnectionTest.pressContinue();
        assertTrue(Emu.waitFor(ConnectionTest.charactersShown(), 4000));
        MainMenu.getInstance().onResult(1000, null);
        assertTrue(Emu.waitFor(new Emu.Check() {
            public boolean ok() { return BackgroundLoader.currentScreen == BoardPainter.instance; }
        }, 4000));
        Emu.settle();
        Emu.tap(((Integer) get("hbX")).intValue() + 4, ((Integer) get("hbY")).intValue() + 4);
        assertTrue(PmPanel.isOpen());
        String channel = LocaleStrings.publicChatInfo[0];
        tapTab(5);
        chat(0, channel, "B", "chao ban");
        Emu.settle();
        assertEquals(1, ((int[]) get("tabUnread"))[1]);
        assertTrue(GameContext.instance().tab(channel, 0).lines.contains("c0chao ban"));
        tapTab(1);
        assertEquals(1, ((Integer) get("tab")).intValue());
        assertEquals(0, ((int[]) get("tabUnread"))[1]);
        type("vieetj");
        assertEquals("vi\u1ec7t", get("input").toString());
        Emu.key(-5);
        assertEquals(0, get("input").toString().length());
        Emu.key(-7);
        type("xin");
        assertEquals("xin", ChatHandler.getInstance().client.getInput());
        Emu.key(-6);
        type("pkten Kim");
        Emu.key(-6);
        assertTrue(PkCfg.nameOn && PkCfg.nameIs("Kim"));
        // The panel's line (90) and the board's (5); the command went out as no chat line.
        assertTrue("both lines read", Emu.waitFor(new Emu.Check() {
            public boolean ok() {
                int seen = 0;
                try {
                    Vector v = server.frames();
                    for (int i = 0; i < v.size(); i++) {
                        int t = ((PacketBuffer) v.elementAt(i)).type;
                        seen |= t == 90 ? 1 : t == 5 ? 2 : 0;
                    }
                } catch (java.io.IOException e) {
                }
                return seen == 3;
            }
        }, 3000));
        Vector f = server.frames();
        PacketBuffer panel = null, board = null;
        for (int i = 0; i < f.size(); i++) {
            PacketBuffer p = (PacketBuffer) f.elementAt(i);
            if (p.type == 90) panel = p;
            if (p.type == 5) { assertNull(board); board = p; }
        }
        assertEquals(channel, panel.dataIn.readUTF());
        assertEquals("vi\u1ec7t", panel.dataIn.readUTF());
        assertEquals("xin", board.dataIn.readUTF());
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
