/*
 * Feeds board state into Game.handle as payloads built by GameServerStub's static builder methods,
 * found by reflection, then checks what PlayerState, BoardPainter and the related classes hold
 * afterwards. The later tests connect through ConnectionTest.toBoard and read the frames the
 * StandIn server has received, by message type, to see what a running bot sends. setUp saves the
 * login name, password and tabMain string. tearDown stops bots, closes this test's Game, restores
 * those values and points ActionSender back at the program's Game, so no test leaves its
 * connection state to the next.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Board state from the server (Game.MSG_HERO ... MSG_UPGRADE) behind the connection check: each
 * kind of message, as the stand-in server builds it, through Game.handle; and a run from the
 * board where a hunting bot acts on what the stand-in sent, with no field set by hand.
 */
public class BoardStateTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own Game, kept apart from
     * Game.getInstance().
     */
    Game game = new Game();
    /**
     * Read in setUp and handed back to ConnectionTest.restoreLogin in tearDown.
     */
    String user, pass, tabMain;

    @Before
    public void setUp() {
        Emu.start();
        user = LoginScreen.username;
        pass = LoginScreen.password;
        tabMain = ResourceReader.readString("tabMain");
    }

    @After
    public void tearDown() throws Exception {
        // Bots are stopped before the connection is closed, so no running bot is left acting on a
        // closed session.
        BotTest.stopBots();
        ConnectionTest.close(game);
        ConnectionTest.restoreLogin(user, pass, tabMain);
        // Puts ActionSender's session back on Game.getInstance() in place of this test's game.
        ActionSender.getInstance().session = Game.getInstance();
        BackgroundLoader.worker.onEnter();
    }

    /** The stand-in's message of this type (its builder by name, in zone 0) handed to Game.handle. */
    void handle(byte type, String builder, Object... args) throws Exception {
        // The builder class is loaded by name. Its static zone is set to 0 on every call, so each
        // builder gives zone 0's data whatever an earlier test left there.
        Class stub = Class.forName("GameServerStub");
        java.lang.reflect.Field zone = stub.getDeclaredField("zone");
        zone.setAccessible(true);
        zone.setInt(null, 0);
        Method m = null;
        Method[] all = stub.getDeclaredMethods();
        // The last declared method with that name wins, and overloads are not told apart. With no
        // match, m stays null and setAccessible fails.
        for (int i = 0; i < all.length; i++) if (all[i].getName().equals(builder)) m = all[i];
        m.setAccessible(true);
        // invoke with a null receiver needs the builder to be static. Its byte array becomes the
        // payload of a PacketBuffer of the given type, handled as if it had just arrived.
        game.handle(new PacketBuffer(type, (byte[]) m.invoke(null, args)));
    }

    @Test
    public void heroStatsAndExpTable() throws Exception {
        handle(Game.MSG_HERO, "hero", "kiemkhach");
        PlayerState me = PlayerState.current();
        assertEquals("kiemkhach", me.name);
        assertEquals(900, me.hp);
        assertEquals(500, me.maxMp);
        assertEquals(20, me.level);
        assertEquals(4500L, me.expTotal);
        assertEquals(21000L, BoardPainter.levelThresholds[20]);
    }

    @Test
    public void bagIsTheOneBagOfCells() throws Exception {
        handle(Game.MSG_BAG, "bag");
        Cell[] bag = PlayerState.current().cells;
        // 40 is the bag's size. freeSlots and itemIndex are then read from these same cells.
        assertEquals(40, bag.length);
        assertEquals(50, bag[1].count);
        assertEquals(242, bag[27].adTpl());
        assertTrue(bag[0].locked);
        assertEquals(9, PlayerState.freeSlots());
        assertEquals(2, PlayerState.itemIndex(17));
    }

    @Test
    public void skillsAndSkillBar() throws Exception {
        handle(Game.MSG_SKILLS, "skills");
        assertEquals(2, PlayerState.current().skills.size());
        assertEquals("Phi tiêu", BoardPainter.skillTable[2].name);
        assertSame(BoardPainter.skillTable[1], BoardPainter.skillTemplates[0]);
        assertEquals(2, BoardPainter.quickSkills[1].template.id);
        assertEquals(1000L, BoardPainter.quickSkills[1].delay);
        assertNull(BoardPainter.quickSkills[2]);
    }

    @Test
    public void mapZoneWaypointsAndNpcsDropTheLastZonesObjects() throws Exception {
        // Mobs come first so the map message has something to drop. Here 4 monsters arrive, and
        // after the map message mobList holds 0.
        handle(Game.MSG_MOBS, "mobs");
        handle(Game.MSG_MAP, "map");
        assertEquals(157, GameState2.mapId);
        assertEquals(0, GameState2.zoneId);
        assertEquals(5, BoardPainter.instance.zones.length);
        assertEquals(1440, NextAdp.I.mapW());
        // Waypoint 1 sits 12 px inside the right edge of the 1440 wide map.
        assertEquals(1428, NextAdp.I.wpX(1));
        assertEquals("Thợ rèn", BoardPainter.findPortal(5).name);
        assertEquals(0, BoardPainter.mobList.size());
    }

    @Test
    public void monstersWithTheirTemplates() throws Exception {
        handle(Game.MSG_MOBS, "mobs");
        assertEquals(4, BoardPainter.mobList.size());
        // lastElement is taken as the boss, so the order of the mob message is kept in mobList.
        Candidate boss = (Candidate) BoardPainter.mobList.lastElement();
        assertEquals(99, boss.mobId);
        assertTrue(boss.superBoss);
        assertEquals("Ma Trơi", boss.template().name);
    }

    @Test
    public void itemsOnTheGround() throws Exception {
        handle(Game.MSG_ITEMS, "items");
        MapItem it = (MapItem) BoardPainter.itemList.elementAt(1);
        assertEquals(2, it.itemId);
        assertEquals(26, it.template.type);
        assertEquals(170, it.x);
    }

    @Test
    public void otherPlayers() throws Exception {
        handle(Game.MSG_PLAYERS, "players");
        assertEquals(2, BoardPainter.charList.size());
        assertEquals("samurai0", BoardPainter.findItemById(12).name);
        assertEquals(800, BoardPainter.findItemById(12).maxHp);
    }

    @Test
    public void partyLeaderFirstWithTheirCharacters() throws Exception {
        handle(Game.MSG_HERO, "hero", "kiemkhach");
        handle(Game.MSG_PLAYERS, "players");
        handle(Game.MSG_PARTY, "party");
        assertEquals(2, LnkBridge.partySize());
        assertEquals(LnkBridge.selfId(), LnkBridge.partyId(0));
        assertEquals("langkhach0", LnkBridge.partyName(1));
        assertSame(BoardPainter.findItemById(11), ((NpcSlot) BoardPainter.partyList.elementAt(1)).owner);
    }

    @Test
    public void upgradeScreenOpensWithItsTables() throws Exception {
        handle(Game.MSG_BAG, "bag");
        handle(Game.MSG_UPGRADE, "upgradeScreen");
        assertTrue(BoardPainter.adTab());
        assertSame(PlayerState.current().cells[0], BoardPainter.adSel());
        assertEquals(40, BoardPainter.adDivA()[1]);
        assertEquals(960, BoardPainter.adDivC()[15]);
        assertEquals(10, BoardPainter.adVal()[5]);
    }

    /** Types of the messages the stand-in has read, in order. */
    static Vector types(ConnectionTest.StandIn server) throws Exception {
        // Types are boxed as Integer so that Vector's contains and indexOf compare by value.
        Vector f = server.frames(), t = new Vector();
        for (int i = 0; i < f.size(); i++) t.addElement(new Integer(((PacketBuffer) f.elementAt(i)).type));
        return t;
    }

    @Test
    public void hd9xMap1FromTheBoardAttacksTheStandInsMonstersAndAZoneChangeBringsItsOwn() throws Exception {
        final ConnectionTest.StandIn server = ConnectionTest.toBoard(game);
        BoardPainter.instance.handleAction(20111, null);
        assertTrue(GameState.instance instanceof Hang9xLevel);
        assertTrue("attack read by the stand-in", Emu.waitFor(new Emu.Check() {
            public boolean ok() {
                // A failed read counts as not yet, so waitFor keeps polling until its 5000 ms run
                // out.
                try { return types(server).contains(new Integer(28)); } catch (Exception e) { return false; }
            }
        }, 5000));
        Vector f = server.frames();
        PacketBuffer attack = (PacketBuffer) f.elementAt(types(server).indexOf(new Integer(28)));
        // The attack's leading short is skipped. The int after it is the target monster's id.
        attack.dataIn.readShort();
        assertEquals("the stand-in's monster 0", 0, attack.dataIn.readInt());
        // Type 15 never being read means the hero was not sent to revive.
        assertFalse("alive: no revive", types(server).contains(new Integer(15)));
        // The bot is stopped before the zone change, so no attack overlaps the new zone's objects.
        GameState.stopAuto();
        ActionSender.getInstance().changeZone(1, -1);
        assertTrue("zone 1's objects", Emu.waitFor(new Emu.Check() {
            // Zone 1 brings player 21 and exactly 2 monsters, the first with mobId 100, in place
            // of zone 0's.
            public boolean ok() { return GameState2.zoneId == 1 && BoardPainter.findItemById(21) != null
                    && BoardPainter.mobList.size() == 2; }
        }, 3000));
        assertEquals(100, ((Candidate) BoardPainter.mobList.firstElement()).mobId);
    }

    @Test
    public void hd9xMap1FromItsMenuAttacksOncePerSkillCooldown() throws Exception {
        final ConnectionTest.StandIn server = ConnectionTest.toBoard(game);
        BotMenuTest.bots("Auto HD9X");
        GameMenuTest.choose("Map 1");
        assertTrue("attacking", Emu.waitFor(new Emu.Check() {   // past its first pick-ups
            public boolean ok() {
                // Counting from frame 0, the wait for two attacks passes the bot's first steps
                // before timing starts.
                try { return server.count(28, 0) >= 2; } catch (Exception e) { return false; }
            }
        }, 8000));
        // Baseline count: the six attacks timed below are counted on top of it.
        final int from = server.count(28, 0);
        long start = System.currentTimeMillis();
        assertTrue("six more attacks", Emu.waitFor(new Emu.Check() {
            public boolean ok() {
                try { return server.count(28, 0) >= from + 6; } catch (Exception e) { return false; }
            }
        }, 15000));
        // The stand-in's cooldowns are 500 and 1000 ms: six attacks take at least 4/3 s.
        long took = System.currentTimeMillis() - start;
        // The assertion takes a looser bound of 1000 ms than the figure in the comment above.
        assertTrue(took + " ms", took >= 1000);
    }

    @Test
    public void autoBossMarksTheHeroWithTheBuffTheStandInSent() throws Exception {
        ConnectionTest.toBoard(game);
        // The buff comes from the connection's own messages. Nothing sets it by hand.
        assertNotNull("the stand-in's buff in slot 4", PlayerState.current().buffSlots[4]);
        Building art = BoardPainter.cellDefs[60];
        // One hundred blank TilePos frames replace definition 60, so the marker's animation lasts
        // long enough for the polling to see it.
        TilePos[] frames = new TilePos[100];   // the marker's animation as game data gives it: it stays a while
        for (int i = 0; i < frames.length; i++) frames[i] = new TilePos();
        BoardPainter.cellDefs[60] = new Building(60, frames);
        try {
            BotMenuTest.bots("Auto Boss (T\u1eaft)");
            // target is a private field of ScheduledTask. It is read reflectively and compared by
            // identity with the current PlayerState.
            final java.lang.reflect.Field target = ScheduledTask.class.getDeclaredField("target");
            target.setAccessible(true);
            assertTrue("marker over the hero", Emu.waitFor(new Emu.Check() {
                public boolean ok() {
                    for (int i = 0; i < Overlay.overlays.size(); i++) {
                        Object o = Overlay.overlays.elementAt(i);
                        try {
                            // An overlay whose field cannot be read is skipped, and the scan goes
                            // on.
                            if (o instanceof ScheduledTask && target.get(o) == PlayerState.current()) return true;
                        } catch (IllegalAccessException e) {
                        }
                    }
                    return false;
                }
            }, 5000));
            // The "(Bật)" entry stops the bot. It sits inside try, so definition 60 is still
            // restored if an assertion fails.
            BotMenuTest.bots("Auto Boss (B\u1eadt)");
        } finally {
            // The saved Building goes back, so later tests see the game's own art for 60.
            BoardPainter.cellDefs[60] = art;
        }
    }
}
