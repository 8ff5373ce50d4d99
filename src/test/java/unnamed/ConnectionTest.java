/*
 * Drives the client's connection, login, update prompt and dialog ids against GameServerStub over
 * a loopback socket, and checks both what the client shows and what it sends. setUp gives each
 * test a fresh Game as ActionSender's session with reconnect off, saving the account and the
 * stored "tabMain"; tearDown closes that session, waits for its threads and writes the saved
 * values back. StandIn serves one client and copies every byte it reads into a buffer that
 * frames() splits into PacketBuffers. open wires a Game to that socket the way the connect path
 * would past its integrity check, and toBoard chains open, pressContinue and Select so other test
 * classes can start from the board. queued parses what an unconnected session holds, so many tests
 * check outgoing messages with no socket at all.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import MrQuyet.KeyGate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Connection and login behind ConnectionWorker's check, the update prompt and the
 * dialog/menu ids, against the stand-in server (stubs/GameServerStub) on loopback.
 */
public class ConnectionTest {
    /**
     * The session each test runs on; setUp makes it ActionSender's and tearDown hands ActionSender
     * back to Game.getInstance().
     */
    Game game;
    /**
     * PlayerState.reconnect as it was before the test, so the false set in setUp does not outlive
     * the test.
     */
    boolean reconnect;
    /**
     * The stored account and the "tabMain" resource as found at the start, written back by
     * restoreLogin.
     */
    String user, pass, tabMain;

    @Before
    public void setUp() {
        Emu.start();
        // A session of its own, so that no thread of an earlier one can act on it; no
        // reconnect (its login would run into ConnectionWorker's check).
        game = new Game();
        ActionSender.getInstance().session = game;
        // Saved before it is cleared, so tearDown can put back the caller's value.
        reconnect = PlayerState.reconnect;
        PlayerState.reconnect = false;
        user = LoginScreen.username;
        pass = LoginScreen.password;
        tabMain = ResourceReader.readString("tabMain");
        BackgroundLoader.keyTarget = null;
        // A fresh three-slot list, so charactersShown can only pass once this test has received a
        // character list, not one an earlier test left behind.
        MainMenu.getInstance().items = new String[3];
    }

    @After
    public void tearDown() throws Exception {
        // The session and its threads go first, so none of them can still act while the shared
        // static state is restored.
        close(game);
        PlayerState.reconnect = reconnect;
        restoreLogin(user, pass, tabMain);
        ActionSender.getInstance().session = Game.getInstance();
        BackgroundLoader.keyTarget = null;
        // open set both of these; clearing them keeps a later KeyGate.open from reaching this
        // test's port.
        KeyGate.lockedIp = null;
        System.clearProperty("bs.port");
    }

    /**
     * The stored account and TabAuto's "tabMain" (set by a character choice) as before: with both,
     * the login screen would log in by itself (TabAuto.login) into ConnectionWorker's check.
     */
    static void restoreLogin(String user, String pass, String tabMain) {
        LoginScreen.username = user;
        LoginScreen.password = pass;
        // A null read is written back as the empty string, since write is given a String.
        ResourceReader.write("tabMain", tabMain == null ? "" : tabMain);
    }

    /** Ends the session and waits for its threads. */
    static void close(Game g) throws InterruptedException {
        g.close();
        // The three threads open starts; any of them that is null is skipped below.
        Thread[] t = {Game.getReaderThread(g), Game.getStreamThread(g), Game.getOutputThread(g)};
        for (int i = 0; i < t.length; i++) {
            // Each join waits at most 2000 ms, so a stuck thread costs at most about six seconds
            // and is then left running.
            if (t[i] != null) t[i].join(2000);
        }
    }

    /** The stand-in server on a free loopback port, serving one client; read holds what it read. */
    static final class StandIn {
        final ByteArrayOutputStream read = new ByteArrayOutputStream();
        final int port;

        StandIn(final String mode) throws Exception {
            // Port 0 lets the system pick a free port; the backlog of 1 and the loopback address
            // match the single local client.
            final ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            port = ss.getLocalPort();
            final Method serve = Class.forName("GameServerStub").getDeclaredMethod("serve", Socket.class, String.class);
            serve.setAccessible(true);
            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {
                        // Accepts exactly one client, then closes the listening socket, so no
                        // second connection can reach serve.
                        final Socket s = ss.accept();
                        ss.close();
                        // serve gets a Socket whose input stream records every byte it hands out
                        // into read, while output and close go straight to the accepted socket.
                        serve.invoke(null, new Socket() {
                            public InputStream getInputStream() throws IOException {
                                return new FilterInputStream(s.getInputStream()) {
                                    public int read() throws IOException {
                                        int b = super.read();
                                        // -1 (end of stream) is returned but not recorded.
                                        if (b >= 0) read.write(b);
                                        return b;
                                    }

                                    public int read(byte[] b, int o, int n) throws IOException {
                                        int k = super.read(b, o, n);
                                        // Only a positive count is copied; -1 or 0 leave read
                                        // unchanged.
                                        if (k > 0) read.write(b, o, k);
                                        return k;
                                    }
                                };
                            }

                            public OutputStream getOutputStream() throws IOException {
                                return s.getOutputStream();
                            }

                            // Closing the wrapper closes the accepted socket; the method stays
                            // synchronized like the Socket method it overrides.
                            public synchronized void close() throws IOException {
                                s.close();
                            }
                        }, mode);
                    } catch (Exception e) {
                    }
                }
            });
            // Daemon, so a server still blocked in accept or read never keeps the JVM alive after
            // the tests.
            t.setDaemon(true);
            t.start();
        }

        /** The messages the stand-in has read so far. */
        Vector frames() throws IOException {
            Vector v = new Vector();
            // A snapshot of everything read so far, parsed from the start on every call.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(read.toByteArray()));
            try {
                while (true) v.addElement(PacketBuffer.readFrame(in));
            } catch (EOFException e) {
            }
            return v;
        }

        /** How many messages of this type the stand-in read after the first `from`. */
        int count(int type, int from) throws IOException {
            Vector f = frames();
            int n = 0;
            // from is an index into the frames list: count(5, 2) counts the type-5 messages among
            // frames 2, 3 and onward.
            for (int i = from; i < f.size(); i++) if (((PacketBuffer) f.elementAt(i)).type == type) n++;
            return n;
        }
    }

    /**
     * What Game.connect and then ConnectionWorker.run do after its integrity check (the check
     * itself ends the JVM): KeyGate pointed at the stand-in, the session's threads, message -27.
     */
    static void open(Game g, int port) throws Exception {
        // These two point the KeyGate.open call below at the StandIn's loopback port.
        KeyGate.lockedIp = "127.0.0.1";
        System.setProperty("bs.port", String.valueOf(port));
        // Game's private closed flag is cleared by reflection, so the session counts as open.
        Field closed = Game.class.getDeclaredField("closed");
        closed.setAccessible(true);
        closed.setBoolean(g, false);
        g.sessionReady = true;
        g.ready = true;
        Game.running = true;
        // The reader thread runs ConnectionWorker through ReaderTask and is started before the
        // socket exists.
        Game.setReaderThread(g, new Thread(new ReaderTask(new ConnectionWorker(g, ""))));
        Game.getReaderThread(g).start();
        g.lastActivity = System.currentTimeMillis();
        // Socket and both streams are set before the input and output threads that use them are
        // created.
        g.socket = KeyGate.open("");
        g.output = g.socket.openDataOutputStream();
        g.input = g.socket.openDataInputStream();
        Game.setStreamThread(g, new Thread(Game.createInputTask(g)));
        Game.setOutputThread(g, new Thread(Game.createOutputTask(g)));
        Game.getStreamThread(g).start();
        Game.getOutputThread(g).start();
        Game.setLastActivity(g, System.currentTimeMillis());
        // Message -27 is the handshake; framingBothWays shows it goes ahead of anything queued
        // before it.
        Game.sendPacket(g, new PacketBuffer((byte) -27));
        g.ready = false;
        // A final copy, so the anonymous check can read the session.
        final Game s = g;
        // A login before the input thread runs would open a real connection (and the check).
        assertTrue("connected", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return s.connected; }
        }, 3000));
    }

    /** Continue on the login screen with a stored account, as the button does. */
    static void pressContinue() {
        // Continue needs a stored account; pendingUsername is cleared so only these two are used,
        // and 1003 is the id the Continue button passes to onResult.
        LoginScreen.username = "tester";
        LoginScreen.password = "12345";
        LoginScreen.pendingUsername = "";
        BackgroundLoader.worker.onResult(1003, null);
    }

    /**
     * From the login screen to the board with the stand-in's board state: the
     * stand-in on a free port, session g opened behind the check as the program's, Continue, the
     * first character chosen; returns once the board is current and the last state message (the
     * party) has arrived. The caller ends with close(g), restoreLogin and
     * BackgroundLoader.worker.onEnter(), as tearDown and the tests here do.
     */
    static StandIn toBoard(Game g) throws Exception {
        // pick 0 keeps the first character selected.
        return toBoard(g, 0);
    }

    /** toBoard with the character `pick` places right of the first (the second: cungthu, on map 22). */
    static StandIn toBoard(Game g, int pick) throws Exception {
        Emu.start();
        ActionSender.getInstance().session = g;
        PlayerState.reconnect = false;
        BackgroundLoader.keyTarget = null;
        MainMenu.getInstance().items = new String[3];
        BoardPainter.resetCells();
        StandIn server = new StandIn("noversion");
        open(g, server.port);
        pressContinue();
        assertTrue("character select shown", Emu.waitFor(charactersShown(), 4000));
        // Each -4 key moves the selection one place right, as CharacterSelectTest checks, before
        // -6 chooses.
        for (int i = 0; i < pick; i++) Emu.key(-4);
        Emu.key(-6); // Select: the first character, or the one picked
        // The board alone is not enough: dirty must be cleared (the choice's answer handled) and
        // partyList must be non-empty, the party being the last state message.
        assertTrue("board with its state", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return BackgroundLoader.currentScreen == BoardPainter.instance
                    && !BackgroundLoader.dirty && BoardPainter.partyList.size() > 0; }
        }, 5000));
        return server;
    }

    static Emu.Check charactersShown() {
        return new Emu.Check() {
            public boolean ok() {
                MainMenu m = MainMenu.getInstance();
                // The stub's list puts "cungthu" second; since setUp and toBoard empty items
                // first, a match means a list arrived in this test.
                return BackgroundLoader.currentScreen == m && "cungthu".equals(m.items[1]);
            }
        };
    }

    /** Messages queued on a session that is not connected. */
    static Vector queued(Game g) throws Exception {
        // outgoing holds each message as framed bytes; they are parsed back here and left in the
        // queue, so counts grow across calls.
        Field f = Game.class.getDeclaredField("outgoing");
        f.setAccessible(true);
        Vector out = new Vector();
        Vector q = (Vector) f.get(g);
        for (int i = 0; i < q.size(); i++) {
            out.addElement(PacketBuffer.readFrame(new DataInputStream(new ByteArrayInputStream((byte[]) q.elementAt(i)))));
        }
        return out;
    }

    static String shownText() throws Exception {
        Field f = MessageBox.class.getDeclaredField("lines");
        f.setAccessible(true);
        // The lines of the dialog now shown, joined with spaces so tests can search the whole text
        // with indexOf.
        String[] lines = (String[]) f.get(BackgroundLoader.dialogManager);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lines.length; i++) sb.append(lines[i]).append(' ');
        return sb.toString();
    }

    @Test
    public void loginReachesStandInAndCharacterListReachesMainMenu() throws Exception {
        StandIn server = new StandIn("noversion");
        open(game, server.port);
        pressContinue();
        assertTrue("character select shown", Emu.waitFor(charactersShown(), 4000));
        Vector f = server.frames();
        // Frame 0 is the handshake with an empty payload; frame 1 is the login, carrying user,
        // password and the client's version string in that order.
        PacketBuffer hello = (PacketBuffer) f.elementAt(0);
        assertEquals(-27, hello.type);
        assertEquals(0, hello.dataIn.available());
        PacketBuffer login = (PacketBuffer) f.elementAt(1);
        assertEquals(1, login.type);
        assertEquals("tester", login.dataIn.readUTF());
        assertEquals("12345", login.dataIn.readUTF());
        assertEquals("2.5.1", login.dataIn.readUTF());
        MainMenu m = MainMenu.getInstance();
        assertEquals("kiemkhach", m.items[0]);
        // The stub's list leaves the third slot unset.
        assertNull(m.items[2]);
        assertEquals(35, m.bottomIds[1]);
        assertEquals("Trường Cung", m.descriptions[1]);
        assertEquals(8, BoardPainter.dialogArray.length);
    }

    @Test
    public void characterChoiceAnsweredWithMapDataEntersTheBoard() throws Exception {
        // Cleared so the grid checked below can only come from this test's map data.
        MapData.tileGridMaps.clear();
        try {
            toBoard(game);
            assertNull("wait box closed", BackgroundLoader.keyTarget);
            assertEquals(6, ((int[][]) MapData.tileGridMaps.get("1")).length);
        } finally {
            // In finally, so the state is reset even when toBoard fails its wait.
            BackgroundLoader.dirty = false;
            // The stored account first: with it the login screen would log in by itself.
            restoreLogin(user, pass, tabMain);
            BackgroundLoader.worker.onEnter();
        }
    }

    @Test
    public void versionMessageShowsForcedUpdateWithoutLater() throws Exception {
        // In "force" mode the stub answers the login with a version message that requires the
        // update.
        StandIn server = new StandIn("force");
        open(game, server.port);
        pressContinue();
        // Waits until the dialog manager holds key focus and its body button has id 91001.
        assertTrue("update prompt shown", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return BackgroundLoader.keyTarget == BackgroundLoader.dialogManager
                    && BackgroundLoader.dialogManager.bodySprite != null
                    && BackgroundLoader.dialogManager.bodySprite.id == 91001; }
        }, 4000));
        MessageBox box = BackgroundLoader.dialogManager;
        assertNull("no Later", box.legSprite);
        assertNull(box.headSprite);
        assertEquals(91001, box.bodySprite.id);
        // The shown text must mention the newer version sent by the server.
        assertTrue(shownText(), shownText().indexOf("2.6.0") > 0);
        // Later does nothing on a forced update.
        UpdatePrompt.getInstance().onResult(91002, null);
        assertSame(box, BackgroundLoader.keyTarget);
    }

    /**
     * Builds a version message whose payload is, in order: a byte 1, kind, two ints, the version
     * string, a text and the URL.
     */
    static PacketBuffer version(int kind, String url) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(1);
        d.writeByte(kind);
        d.writeInt(300);
        d.writeInt(200);
        d.writeUTF("3.0");
        d.writeUTF("Mới");
        d.writeUTF(url);
        return new PacketBuffer(Game.MSG_VERSION, b.toByteArray());
    }

    @Test
    public void updatePromptLaterClosesAndUntrustedUrlIsRefused() throws Exception {
        // kind 1 gives a box with a Later button (leg, id 91002).
        game.handle(version(1, "https://evil.example/home/download"));
        MessageBox box = BackgroundLoader.dialogManager;
        assertSame(box, BackgroundLoader.keyTarget);
        assertEquals(91002, box.legSprite.id);
        box.legSprite.activate();
        assertNull("Later closes", BackgroundLoader.keyTarget);
        game.handle(version(1, "https://evil.example/home/download"));
        // The head button accepts the update, but the URL fails isTrustedUpdateUrl, so the client
        // keeps running and shows a refusal text.
        BackgroundLoader.dialogManager.headSprite.activate();
        assertTrue("refused, still running", GameCanvas.running);
        assertTrue(shownText(), shownText().indexOf("không hợp lệ") >= 0);
        // An older or equal version shows nothing.
        BackgroundLoader.keyTarget = null;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(1); d.writeByte(1); d.writeInt(251); d.writeInt(200);
        d.writeUTF("2.5.1"); d.writeUTF(""); d.writeUTF("https://game-updates.example/media/nso/downloads/a.jar");
        // Same layout as version(), but with a version no newer than the client's, so nothing is
        // shown.
        game.handle(new PacketBuffer(Game.MSG_VERSION, b.toByteArray()));
        assertNull(BackgroundLoader.keyTarget);
    }

    @Test
    public void onlyTrustedUpdateUrls() throws Exception {
        // The check is private and static, so it is reached by reflection; invoke returns a
        // Boolean that assertTrue unboxes.
        Method m = UpdatePrompt.class.getDeclaredMethod("isTrustedUpdateUrl", String.class);
        m.setAccessible(true);
        String ok = "https://game-updates.example/media/nso/downloads/client.jar";
        assertTrue((Boolean) m.invoke(null, ok));
        // Surrounding spaces and upper-case scheme and host are still accepted.
        assertTrue((Boolean) m.invoke(null, " HTTPS://Game-Updates.example/media/nso/downloads/c.jar "));
        // Each entry breaks one rule: null, plain http, a lookalike longer host, user info before
        // the host, an explicit port, another path, no path, a query before the path, an empty
        // host, another host.
        String[] bad = {null, "http://game-updates.example/media/nso/downloads/c.jar",
            "https://game-updates.example.evil.com/media/nso/downloads/c.jar",
            "https://evil.com@game-updates.example/media/nso/downloads/c.jar",
            "https://game-updates.example:8443/media/nso/downloads/c.jar",
            "https://game-updates.example/media/other/c.jar", "https://game-updates.example",
            "https://game-updates.example?/media/nso/downloads/c.jar",
            // The trusted host names are blank: no host may stand for them.
            "https:///home/download", "https://evil.example/home/download"};
        for (int i = 0; i < bad.length; i++) {
            // The URL is the assertion message, so a failure names the case.
            assertFalse(bad[i], (Boolean) m.invoke(null, bad[i]));
        }
    }

    @Test
    public void framingBothWays() throws Exception {
        // Type -30 is written as the byte e2.
        PacketBuffer m = new PacketBuffer((byte) -30);
        m.dataOut.writeByte(7);
        m.dataOut.writeUTF("ab");
        byte[] f = m.toFrame();
        // One type byte, a four-byte big-endian length (5 = one byte 7, a two-byte UTF length, 'a'
        // and 'b'), then the payload.
        assertEquals("type, int length, payload", "e2 00 00 00 05 07 00 02 61 62 ", hex(f));
        PacketBuffer back = PacketBuffer.readFrame(new DataInputStream(new ByteArrayInputStream(f)));
        assertEquals(-30, back.type);
        assertEquals(7, back.dataIn.readByte());
        assertEquals("ab", back.dataIn.readUTF());
        // An empty payload still carries a length of 0.
        assertEquals("e5 00 00 00 00 ", hex(new PacketBuffer((byte) -27).toFrame()));
        try {
            // The length says 3 but only one byte follows, so readFrame throws instead of
            // returning a short message.
            PacketBuffer.readFrame(new DataInputStream(new ByteArrayInputStream(new byte[] {1, 0, 0, 0, 3, 9})));
            assertTrue("a cut message is not returned", false);
        } catch (EOFException e) {
        }
        // The handshake goes ahead of messages queued before it.
        Game g = new Game();
        ActionSender.getInstance().session = g;
        // sendItem queues a type-2 message first; the handshake sent afterwards must still come
        // out at index 0.
        ActionSender.getInstance().sendItem("x");
        Game.sendPacket(g, new PacketBuffer((byte) -27));
        Vector q = queued(g);
        assertEquals(-27, ((PacketBuffer) q.elementAt(0)).type);
        assertEquals(2, ((PacketBuffer) q.elementAt(1)).type);
    }

    static String hex(byte[] b) {
        StringBuffer sb = new StringBuffer();
        // OR-ing 0x100 and dropping the first digit keeps two hex digits with a leading zero: 5
        // becomes "105", then "05".
        for (int i = 0; i < b.length; i++) sb.append(Integer.toHexString((b[i] & 0xFF) | 0x100).substring(1)).append(' ');
        return sb.toString();
    }

    @Test
    public void dialogButtonsCloseTheShownDialog() throws Exception {
        // Arguments are accept label, decline label, title and body; accepting (head) closes the
        // box and sets TitleOverride.title to the title.
        BackgroundLoader.instance.showMessage("Có", "Không", "Tiêu đề", "Hỏi?");
        assertSame(BackgroundLoader.dialogManager, BackgroundLoader.keyTarget);
        BackgroundLoader.dialogManager.headSprite.activate();
        assertNull(BackgroundLoader.keyTarget);
        assertEquals("Tiêu đề", TitleOverride.title);
        // With the icon variant the short is appended after a space, so "Điểm" and 12 give "Điểm
        // 12".
        BackgroundLoader.instance.showMessageWithIcon("Có", "Không", (short) 12, "Điểm", "Hỏi?");
        BackgroundLoader.dialogManager.headSprite.activate();
        assertNull(BackgroundLoader.keyTarget);
        assertEquals("Điểm 12", TitleOverride.title);
        BackgroundLoader.instance.showMessageWithIcon("Có", "Không", (short) 1, "x", "Hỏi?");
        // The leg button declines and closes the box as well.
        BackgroundLoader.dialogManager.legSprite.activate();
        assertNull(BackgroundLoader.keyTarget);
    }

    @Test
    public void idsReachTheirPacketsAfterTheirInputChecks() throws Exception {
        Game g = new Game();
        ActionSender.getInstance().session = g;
        // Choice 8888 with an Integer queues message 81 carrying that int.
        BackgroundLoader.instance.onResult(8888, new Integer(42));
        PacketBuffer p = (PacketBuffer) queued(g).lastElement();
        assertEquals(81, p.type);
        assertEquals(42, p.dataIn.readInt());
        // Account protection passwords: two fields of at least 6 digits, no leading zero.
        String[][] refused = {{"12345", "123456"}, {"12a456", "123456"}, {"012345", "123456"}};
        // Too short, a letter, a leading zero: each pair opens an error dialog with key focus and
        // queues nothing, so the count stays at 1 (message 81).
        for (int i = 0; i < refused.length; i++) {
            BackgroundLoader.settings.first.showMessage(refused[i][0]);
            BackgroundLoader.settings.second.showMessage(refused[i][1]);
            BackgroundLoader.instance.onResult(88838, null);
            assertSame(BackgroundLoader.dialogManager, BackgroundLoader.keyTarget);
            assertEquals(1, queued(g).size());
        }
        // A leading space is tolerated, as the 123456 read back below shows.
        BackgroundLoader.settings.first.showMessage(" 123456");
        BackgroundLoader.settings.second.showMessage("654321");
        BackgroundLoader.instance.onResult(88838, null);
        p = (PacketBuffer) queued(g).lastElement();
        // Sent as SUB_COMMAND with sub-byte -104, then both numbers as ints.
        assertEquals(ActionSender.SUB_COMMAND, p.type);
        assertEquals(-104, p.dataIn.readByte());
        assertEquals(123456, p.dataIn.readInt());
        assertEquals(654321, p.dataIn.readInt());
        // Splitting a stack: 1 up to one less than the stack.
        PlayerState hero = BoardPainter.hero;
        // The shared hero's cells are swapped for a single stack of 10 and restored in finally.
        Cell[] saved = hero.cells;
        try {
            Cell c = new Cell();
            c.count = 10;
            hero.cells = new Cell[] {c};
            BackgroundLoader.keyTarget = null;
            BackgroundLoader.musicPlayer.showMessage("10");
            // The string "0" comes back as the first int of message 32; an amount of 10, the whole
            // stack, is refused.
            BackgroundLoader.instance.onResult(88835, "0");
            assertSame("whole stack refused", BackgroundLoader.dialogManager, BackgroundLoader.keyTarget);
            // Two: message 81 and the SUB_COMMAND; the refusals added nothing.
            assertEquals(2, queued(g).size());
            BackgroundLoader.keyTarget = null;
            BackgroundLoader.musicPlayer.showMessage("");
            BackgroundLoader.instance.onResult(88835, "0");
            assertSame("empty amount refused", BackgroundLoader.dialogManager, BackgroundLoader.keyTarget);
            assertEquals(2, queued(g).size());
            // 9, one less than the stack, is the largest accepted amount and goes out as the
            // second int.
            BackgroundLoader.musicPlayer.showMessage("9");
            BackgroundLoader.instance.onResult(88835, "0");
            p = (PacketBuffer) queued(g).lastElement();
            assertEquals(32, p.type);
            assertEquals(0, p.dataIn.readInt());
            assertEquals(9, p.dataIn.readInt());
        } finally {
            hero.cells = saved;
        }
    }

    /** A session of its own and the board current, as after the map data. */
    static Game onBoard() {
        Game g = new Game();
        ActionSender.getInstance().session = g;
        // Layout and onEnter make the board current; dirty is cleared as the server's map data
        // would clear it.
        BoardPainter.layout(true);
        BoardPainter.instance.onEnter();
        BackgroundLoader.dirty = false;
        return g;
    }

    @Test
    public void choice88819SendsItsValueAndStaysOnTheBoard() throws Exception {
        Game g = onBoard();
        // Set first, so the check below shows that the choice itself clears it.
        BackgroundLoader.dirty = true;
        try {
            // Choice 88819 with a Short queues message 34 carrying that short.
            BackgroundLoader.instance.onResult(88819, new Short((short) 7));
            PacketBuffer p = (PacketBuffer) queued(g).lastElement();
            assertEquals(34, p.type);
            assertEquals(7, p.dataIn.readShort());
            assertFalse("state refreshed", BackgroundLoader.dirty);
            Emu.settle();
            assertSame(BoardPainter.instance, BackgroundLoader.currentScreen);
        } finally {
            // Brings the login screen back, so later tests start where setUp expects.
            BackgroundLoader.worker.onEnter();
        }
    }

    @Test
    public void letterOnTheBoardOpensChatInputAndItsSoftKeySends() throws Exception {
        Game g = onBoard();
        ChatHandler chat = ChatHandler.getInstance();
        try {
            // Closed and empty first, so the key alone must open the chat line.
            chat.enabled = false;
            chat.client.clearInput();
            // A letter's key code on the board opens chat input with that letter already typed.
            Emu.key('x');
            assertTrue(chat.enabled);
            assertEquals("x", chat.client.getInput());
            // The platform text box's OK (CommandHandler) gives the typed line back.
            chat.client.confirmInput(true, "xin chào");
            // The left soft key (-6) sends the confirmed line as message 5; -7 then closes the
            // input.
            Emu.key(-6);
            PacketBuffer p = (PacketBuffer) queued(g).lastElement();
            assertEquals(5, p.type);
            assertEquals("xin chào", p.dataIn.readUTF());
            Emu.key(-7);
            assertFalse(chat.enabled);
        } finally {
            chat.enabled = false;
            BackgroundLoader.worker.onEnter();
        }
    }
}
