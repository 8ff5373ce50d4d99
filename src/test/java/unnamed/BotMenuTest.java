package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The bots on the board with the stand-in's state, by keys and taps only: the bots
 * the bots menu starts, the bag cell's item menu and the tasks it starts, and "akn" against a
 * hostile player. The stand-in answers the bag's requests; what else the server would send next
 * (another map or player list, a bag it does not send) goes through Game.handle as its message.
 */
public class BotMenuTest {
    Game game = new Game();
    String user = LoginScreen.username, pass = LoginScreen.password, tabMain;
    ConnectionTest.StandIn server;

    @Before
    public void board() throws Exception {
        Emu.start();
        tabMain = ResourceReader.readString("tabMain");
        server = ConnectionTest.toBoard(game);
    }

    @After
    public void tearDown() throws Exception {
        BotTest.stopBots();
        AutoGoMap.enabled = false;
        ChatHandler.getInstance().enabled = false;
        GameState.pkMode = false;
        ConnectionTest.close(game);
        ConnectionTest.restoreLogin(user, pass, tabMain);
        ActionSender.getInstance().session = Game.getInstance();
        BackgroundLoader.worker.onEnter();
    }

    /** The first message of this type the stand-in read after the first `from`, or null. */
    PacketBuffer read(int type, int from) throws Exception {
        Vector f = server.frames();
        for (int i = from; i < f.size(); i++) {
            if (((PacketBuffer) f.elementAt(i)).type == type) return (PacketBuffer) f.elementAt(i);
        }
        return null;
    }

    PacketBuffer await(final int type, final int from) throws Exception {
        assertTrue("message " + type, Emu.waitFor(new Emu.Check() {
            public boolean ok() {
                try { return read(type, from) != null; } catch (Exception e) { return false; }
            }
        }, 5000));
        return read(type, from);
    }

    int count() throws Exception {
        return server.frames().size();
    }

    /** A bag as the server sends it: cells of {template id, type, count[, 1 if locked]}, 40 cells in all. */
    static void bag(int[][] cells) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(40);
        d.writeByte(cells.length);
        for (int i = 0; i < cells.length; i++) {
            d.writeByte(i);
            d.writeShort(cells[i][0]); d.writeUTF(""); d.writeByte(cells[i][1]); d.writeByte(0);
            d.writeShort(cells[i][2]); d.writeByte(0); d.writeByte(1); d.writeBoolean(cells[i].length > 3);
        }
        InventoryEffectsTest.dispatch(Game.MSG_BAG, b.toByteArray());
    }

    /** Map id entered, as the server sends it: zone 0, 800 x 480, NPC 0 at (500, 240). */
    static void map(int id) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeShort(id); d.writeByte(0); d.writeShort(800); d.writeShort(480); d.writeByte(1); d.writeByte(1);
        d.writeByte(0); d.writeByte(1);
        d.writeShort(0); d.writeByte(0); d.writeShort(500); d.writeShort(240); d.writeUTF("");
        InventoryEffectsTest.dispatch(Game.MSG_MAP, b.toByteArray());
    }

    /** The bots menu (the game menu's "Auto"), then the entry with this label. */
    static void bots(String label) throws Exception {
        GameMenuTest.open("Auto");
        GameMenuTest.choose(label);
    }

    /** Starts the bot from its entry, waits for what it does, stops it from its entry. */
    void run(String label, Class kind, int type) throws Exception {
        int from = count();
        bots(label + " (T\u1eaft)");
        assertTrue(label, kind.isInstance(GameState.instance));
        if (type != 0) await(type, from);
        bots(label + " (B\u1eadt)");
        assertTrue(label, Emu.waitFor(new Emu.Check() {
            public boolean ok() { return GameState.instance == null; }
        }, 3000));
    }

    @Test
    public void botsMenuStartsEachBotThatActsOnTheBoardAndStopsIt() throws Exception {
        // No task yet: it asks NPC 25 for one (message 20 with the NPC).
        run("AutoQuestBot", AutoQuestBot.class, 20);
        GameState2.phase = 0;
        run("Ch\u1edd v\u00e0o l\u00e3nh \u0111\u1ecba", GameEntryTask.class, 0);
        assertEquals(1, GameState2.phase);
        run("Auto ph\u00e1t NTGT", ClanUpdateTask.class, 50);
        // Minion on map 22: the skill round ends in state 12 (message 18: 12, 3).
        map(22);
        int from = count();
        run("", Minion.class, 18);
        assertEquals(12, read(18, from).dataIn.readInt());
        // Lôi đài lose on the arena's map 110: walks to its portal (NPC 0), then sends the request.
        map(110);
        from = count();
        run("L\u00f4i \u0111\u00e0i lose", LoseState.class, 20);
        assertEquals(500, read(11, from).dataIn.readInt());
        assertEquals(0, read(20, from).dataIn.readInt());
        for (int i = 0; i < BoardPainter.messages.length; i++) {
            String m = BoardPainter.messages[i];
            assertFalse(m, m != null && m.startsWith("Auto l\u1ed7i"));
        }
    }

    /** "Tất cả Boss", the Auto Boss list's first entry, scans the maps of every range: first 67. */
    @Test
    public void allBossesScanHeadsForTheFirstBossMap() throws Exception {
        Game program = Game.getInstance();
        Game.instance = game;               // the scan asks Game.instance whether the session is up
        try {
            GameMenuTest.open("\u0110\u00e1nh & NPC");
            GameMenuTest.choose("Auto Boss");
            GameMenuTest.choose("T\u1ea5t c\u1ea3 Boss");
            assertTrue(Emu.waitFor(new Emu.Check() {
                public boolean ok() { return GameState.instance instanceof BossRangeFinder && GameState.instance.targetMapId == 67; }
            }, 3000));
        } finally {
            Game.instance = program;
        }
    }

    /** The stand-in's second character, cungthu, stands on map 22 by NPC 44 (AutoGoMap's home and NPC). */
    @Test
    public void onMap22GoMapTalksToNpc44AndMinionActs() throws Exception {
        ConnectionTest.close(game);
        ConnectionTest.restoreLogin(user, pass, tabMain);
        server = ConnectionTest.toBoard(game, 1);
        assertEquals(22, GameState2.mapId);
        // With GoMap on, the bot loop talks to NPC 44 with GoMap's menu 5 and option 2 (20, 21).
        bots("Auto GoMap (T\u1eaft)");
        bots(" (T\u1eaft)");                              // Minion
        assertTrue(GameState.instance instanceof Minion);
        assertEquals(44, await(20, 0).dataIn.readInt());
        PacketBuffer slot = await(21, 0);
        assertEquals(44, slot.dataIn.readInt());
        assertEquals(5, slot.dataIn.readInt());
        // Without it, Minion's skill round on map 22 ends in state 12 (18: 12, 3).
        int from = count();
        bots("Auto GoMap (B\u1eadt)");
        assertEquals(12, await(18, from).dataIn.readInt());
    }

    /**
     * Taps the bag cell in the character menu, its row first dragged into view (by half the grid's
     * height at a time, from its middle: a release outside the window would close the menu): its
     * item menu is shown and the cell is Game.currentItem.
     */
    static void cell(int i) throws Exception {
        if (!BoardPainter.menuOpen) GameMenuTest.open("H\u00e0nh trang");
        int s = BoardPainter.slotSize, h = BoardPainter.scroller.height, mid = BoardPainter.gridY + h / 2;
        int x = BoardPainter.gridX + i % BoardPainter.gridCols * s + s / 2, y = i / BoardPainter.gridCols * s;
        for (int n = 0; n < 5 && (y < BoardPainter.scroller.offset || y + s > BoardPainter.scroller.offset + h); n++) {
            int step = Math.max(4 - h / 2, Math.min(h / 2 - 4, y - BoardPainter.scroller.offset));
            Emu.display().pointerPressed(x, mid);
            Emu.settle();
            Emu.display().pointerDragged(x, mid - step);
            Emu.settle();
            Emu.display().pointerReleased(x, mid - step);
            Emu.settle();
        }
        Emu.tap(x, BoardPainter.gridY + y + s / 2 - BoardPainter.scroller.offset);
        assertTrue("item menu", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return BackgroundLoader.commandQueue.active; }
        }, 2000));
        assertSame(PlayerState.current().cells[i], Game.currentItem);
    }

    /** Whether the bag, as the stand-in sent it last, comes to hold n in cell i (0: empty). */
    static boolean holds(final int i, final int n) {
        return Emu.waitFor(new Emu.Check() {
            public boolean ok() {
                Cell c = PlayerState.current().cells[i];
                return (c == null ? 0 : c.count) == n;
            }
        }, 8000);
    }

    /** The stand-in's bag: 50 HP (cell 1) and 50 MP (2) potions, ..., 652 x3 (28), 653 x4, 652 x5; 31-39 free. */
    @Test
    public void bagCellItemMenuSplitsGathersAndUses() throws Exception {
        int from = count();
        cell(1);
        GameMenuTest.choose("T\u00e1ch");
        SettingsMenuTest.answer("5");
        PacketBuffer split = await(32, from);
        assertEquals(1, split.dataIn.readInt());
        assertEquals(5, split.dataIn.readInt());
        assertTrue("5 in the first free cell", holds(31, 5) && holds(1, 45));

        // Split 2 off again and again: the walker ends (its wait box closes) once the bag is full.
        cell(1);
        GameMenuTest.choose("T\u00e1ch li\u00ean t\u1ee5c");
        SettingsMenuTest.answer("2");
        assertTrue("bag full", holds(39, 2) && holds(1, 29));
        assertTrue("walker ended", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return BackgroundLoader.keyTarget == null; }
        }, 2000));
        assertEquals(0, PlayerState.freeSlots());

        // Gather into 652 x3: one stack of each kind is left.
        from = count();
        cell(28);
        GameMenuTest.choose("G\u1ed9p");
        PacketBuffer gather = await(35, from);
        assertEquals(1, gather.dataIn.readByte());
        assertEquals(28, gather.dataIn.readShort());       // into the chosen cell
        assertTrue("one stack each", holds(30, 0) && holds(28, 8) && holds(29, 4));
        assertEquals(1, PlayerState.findItems(652).size());

        // Use the whole stack of 50 MP potions.
        from = count();
        cell(2);
        GameMenuTest.choose("S\u1eed d\u1ee5ng h\u1ebft");
        assertTrue("the stack used up", holds(2, 0));
        assertEquals(50, server.count(31, from));
        assertTrue("use loop ends", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return !BoardPainter.running; }
        }, 3000));

        from = count();
        cell(1);
        GameMenuTest.choose("T\u1ef1 d\u00f9ng m\u1ed7i 5 gi\u00e2y");
        assertEquals(1, await(30, from).dataIn.readInt());  // each cell of the kind (16) is used
        bag(new int[][]{{100, 1, 1}});                       // none of that kind left: the watch ends

        // Gather with the other 652 stack locked: nothing can be queued, and the gather ends.
        bag(new int[][]{{652, 27, 3}, {652, 27, 5, 1}});
        cell(0);
        Game.activeQueue = new Cell[0];                     // cleared once the gather has run
        GameMenuTest.choose("G\u1ed9p");
        assertTrue("gather ran", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return Game.activeQueue == null; }
        }, 3000));
        assertTrue("gather ended", Emu.ended("unnamed.ItemCollectTask"));
        BoardPainter.menuOpen = false;
    }

    @Test
    public void aknThenAHostilePlayerInReachIsAttacked() throws Exception {
        Emu.key('a');
        ChatHandler.getInstance().client.confirmInput(true, "akn");
        Emu.key(-6);
        assertTrue(GameState.pkMode);
        assertSame(GameState.runningState, GameState.instance);
        int from = count();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeShort(1);
        PlayerState me = PlayerState.current();             // in reach: 20 px from the hero
        d.writeInt(77); d.writeUTF("satthu"); d.writeShort(30); d.writeShort(me.posX + 20); d.writeShort(me.posY);
        d.writeInt(800); d.writeInt(800); d.writeByte(0); d.writeByte(3); d.writeByte(1);
        InventoryEffectsTest.dispatch(Game.MSG_PLAYERS, b.toByteArray());
        assertTrue("attack on the player", Emu.waitFor(PkPartyTest.attacks(server, 77, from), 5000));
    }
}
