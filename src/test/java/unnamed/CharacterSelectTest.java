package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The character list from the server, keys, Select, and the recorded preview's replay. */
public class CharacterSelectTest {
    Game session;
    String tabMain;

    static byte[] stub(String part) throws Exception {
        Method m = Class.forName("GameServerStub").getDeclaredMethod(part);
        m.setAccessible(true);
        return (byte[]) m.invoke(null);
    }

    /** The sprite parts and the character list, handed to the reader's dispatch as they arrive. */
    static void receiveList(byte[] characters) throws Exception {
        Game g = new Game();
        g.handle(new PacketBuffer(Game.MSG_PARTS, stub("parts")));
        g.handle(new PacketBuffer(Game.MSG_CHARACTERS, characters));
    }

    @Before
    public void setUp() throws Exception {
        Emu.start();
        BackgroundLoader.keyTarget = null;
        // A choice made earlier holds the screen until the server answers (dirty).
        BackgroundLoader.dirty = false;
        tabMain = ResourceReader.readString("tabMain");
        session = new Game();
        ActionSender.getInstance().session = session;
        receiveList(stub("characters"));
        Emu.settle();
    }

    @After
    public void tearDown() {
        ConnectionTest.restoreLogin(LoginScreen.username, LoginScreen.password, tabMain);
        BackgroundLoader.keyTarget = null;
        BackgroundLoader.dirty = false;
        BackgroundLoader.worker.onEnter();
        ActionSender.getInstance().session = Game.getInstance();
    }

    @Test
    public void keysMoveAndSelectSendsTheName() throws Exception {
        MainMenu m = MainMenu.getInstance();
        assertSame(m, BackgroundLoader.currentScreen);
        // Behind the cells the select plays video 2 (VidBg.mark(2)).
        assertTrue("video 2 shown", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return vid("curVid").equals(2); }
        }, 3000));
        assertEquals(false, vid("failed"));
        assertEquals(0, m.selectedIndex);
        Emu.key(-4);
        assertEquals(1, m.selectedIndex);
        Emu.key(-3);
        Emu.key(-3);
        assertEquals("left of the first wraps to the third", 2, m.selectedIndex);
        Emu.key(-4);
        Emu.key(-4);
        assertEquals(1, m.selectedIndex);
        Emu.key(-6);
        assertEquals("cungthu", MainMenu.selectedName);
        Vector q = ConnectionTest.queued(session);
        PacketBuffer p = (PacketBuffer) q.lastElement();
        assertEquals(2, p.type);
        assertEquals("cungthu", p.dataIn.readUTF());
    }

    static Object vid(String field) {
        try {
            java.lang.reflect.Field f = VidBg.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The choice is made on the engine's tick and its answer, the map data, is handled on the
     * reader thread: the board shows, without the wait box, whichever of the two comes first.
     */
    @Test
    public void boardShowsWhetherTheMapDataComesBeforeOrAfterTheWaitBox() throws Exception {
        final PacketBuffer[] map = new PacketBuffer[1];
        for (int order = 0; order < 2; order++) {
            final boolean answerFirst = order == 1;
            map[0] = new PacketBuffer(Game.MSG_MAP_DATA, stub("mapData"));
            receiveList(stub("characters"));
            // As a dialog's update: runs on the engine's tick, where a key's choice runs.
            BackgroundLoader.keyTarget = new Scene() {
                public void update() {
                    BackgroundLoader.keyTarget = null;
                    if (answerFirst) session.handle(map[0]);
                    MainMenu.getInstance().onResult(1000, null);
                    if (!answerFirst) session.handle(map[0]);
                }
            };
            assertTrue("board shown, answer first: " + answerFirst, Emu.waitFor(new Emu.Check() {
                public boolean ok() {
                    return BackgroundLoader.currentScreen == BoardPainter.instance && !BackgroundLoader.dirty
                            && BackgroundLoader.keyTarget == null;
                }
            }, 3000));
            Emu.settle();
            assertNull("no wait box over the board", BackgroundLoader.keyTarget);
        }
    }

    @Test
    public void emptySlotGoesBackAndOnlyThreeAreKept() throws Exception {
        MainMenu m = MainMenu.getInstance();
        m.selectedIndex = 2;
        m.onResult(1000, null);
        assertSame(BackgroundLoader.worker, BackgroundLoader.currentScreen);
        assertEquals(0, ConnectionTest.queued(session).size());
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(4);
        for (int i = 0; i < 4; i++) {
            d.writeUTF("nv" + i);
            d.writeByte(0);
            for (int k = 0; k < 4; k++) d.writeShort(k);
            d.writeShort(i + 1);
            d.writeUTF("");
        }
        receiveList(b.toByteArray());
        assertSame(m, BackgroundLoader.currentScreen);
        assertEquals(3, m.items.length);
        assertEquals("nv2", m.items[2]);
        assertEquals(3, m.bottomIds[2]);
        receiveList(new byte[] {0});        // then none: the select, seen before, goes back again
        assertSame(BackgroundLoader.worker, BackgroundLoader.currentScreen);
    }

    @Test
    public void boardRecordsThePreviewThatTheSelectReplays() throws Exception {
        MainMenu.getInstance().onResult(1000, null);
        final String name = MainMenu.selectedName;
        BackgroundLoader.keyTarget = null;
        BoardPainter.layout(true);
        BoardPainter.instance.onEnter();
        // The server's map data would end the wait that the choice started.
        BackgroundLoader.dirty = false;
        // 48 frames of the hero on the board, packed and stored under the name.
        assertTrue("recorded", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return XH.rawGet(XH.keyFor(name) + "w") != null; }
        }, 8000));
        // As after a restart: nothing in memory, only the record stores.
        XH.parsedCache.clear();
        XH.resourceCache.clear();
        XH.resourceMissing.clear();
        receiveList(stub("characters"));
        Emu.settle();
        assertSame(MainMenu.getInstance(), BackgroundLoader.currentScreen);
        assertNotNull("slot 0 replays its recording", XH.slotVariants[0]);
    }
}
