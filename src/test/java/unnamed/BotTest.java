/*
 * Runs the bot classes without a network. world() writes a known board, hero and boss into the
 * static game state. Each test then starts a bot from its menu entry, steps it by hand, or calls a
 * single rule class. The requests a bot makes are read back from the session's private outgoing
 * Vector through reflection. tearDown stops any bot loop, then clears the cells, the queue and the
 * zone-change time, so no test inherits another's frames or waits. The bot tests call world()
 * first, because it also stops an old bot and empties the queue.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * Behind the connection check: the board is current and the hero, the map and a boss are
 * set as the server would send them; the requests the bots send are read from the session's
 * output queue (no socket is open, so nothing drains it).
 */
public class BotTest {

    // ---- the session's queued frames: type byte, int length, payload ----

    private static Vector queue() throws Exception {
        // The session held by the ActionSender singleton is a Game, and its private outgoing queue
        // is reached through reflection, so the test reads exactly what the bots would send.
        Field f = Game.class.getDeclaredField("outgoing");
        f.setAccessible(true);
        return (Vector) f.get(ActionSender.getInstance().session);
    }

    /** The payload of the first queued frame of this type, or null. */
    private static DataInputStream sent(int type) throws Exception {
        Vector q = queue();
        // Locking the Vector keeps a running bot thread from adding or removing frames while the
        // index loop walks it, so elementAt stays within size().
        synchronized (q) {
            for (int i = 0; i < q.size(); i++) {
                byte[] f = (byte[]) q.elementAt(i);
                // Only the first frame of the type counts. Its first 5 bytes (one type byte plus
                // the four-byte length) are skipped, so a 12-byte frame yields a stream over bytes
                // 5 to 11, a 7-byte payload.
                if (f[0] == (byte) type) return new DataInputStream(new ByteArrayInputStream(f, 5, f.length - 5));
            }
        }
        return null;
    }

    /**
     * Polls for up to 5000 ms; a reflection error counts as not sent yet rather than failing the
     * wait.
     */
    private static boolean waitSent(final int type) {
        return Emu.waitFor(new Emu.Check() {
            public boolean ok() {
                try { return sent(type) != null; } catch (Exception e) { return false; }
            }
        }, 5000);
    }

    /** Stops the running bot and waits until the loop thread has ended. */
    static void stopBots() throws Exception {
        // stopAuto is followed by a wait until the static loop field reads null, so a frame from
        // the old loop cannot land in the next test's queue.
        GameState.stopAuto();
        final Field loop = GameState.class.getDeclaredField("loop");
        loop.setAccessible(true);
        assertTrue("bot loop ends", Emu.waitFor(new Emu.Check() {
            public boolean ok() {
                try { return loop.get(null) == null; } catch (Exception e) { return false; }
            }
        }, 5000));
    }

    @After
    public void tearDown() throws Exception {
        stopBots();
        BoardPainter.resetCells();
        // The queue is cleared only after stopBots has returned, so any frame queued by the
        // finishing loop is removed too.
        queue().removeAllElements();
        Field z = AutoPlayer.class.getDeclaredField("lastZoneChange");
        z.setAccessible(true);
        z.setLong(null, 0L);                // a zone change made here must not hold back the next test's
    }

    /** Board current; hero alive on map 20 zone 0 with one attack skill; a boss in reach. */
    private static Candidate world() throws Exception {
        Emu.start();
        // Any bot left running by an earlier test is stopped before the shared state below is
        // overwritten.
        stopBots();
        BackgroundLoader.keyTarget = null;
        BoardPainter.layout(true);          // the board and its marker types, as the login screen lays them out
        BoardPainter.instance.onEnter();
        BoardPainter.resetCells();
        BoardPainter.instance.zones = new int[0];
        BoardPainter.mapWidth = 2000;
        BoardPainter.mapHeight = 1000;
        // Emptying the message lines means messages[0] and the error-prefix scan in the first test
        // see only what this test's bot wrote.
        java.util.Arrays.fill(BoardPainter.messages, null);
        GameState2.mapId = 20;
        GameState2.zoneId = 0;
        GameState.pkMode = false;
        GameState.leaderName = null;
        GameState.usePoints = false;
        AutoPlayer.paused = false;
        AutoGoMap.enabled = false;
        PlayerState me = PlayerState.current();
        me.name = "hero";
        me.playerId = 1;
        // The chained assignment sets current and maximum HP and MP to 1000, so the hero starts
        // full and alive.
        me.hp = me.maxHp = me.mp = me.maxMp = 1000;
        me.kind = 0;
        me.posX = 100;
        me.posY = 200;
        me.target = null;
        me.charTarget = null;
        // No buff set, so a bot goes straight to attacking; the first test fills buffSlots to get
        // the buff step.
        me.buffSlots = null;
        me.effects.removeAllElements();
        // The single attack skill has template id 0 and a 500 ms delay; the first test expects
        // frame 25 to carry this 0, and the cooldown wait in the dead-boss test fits in its 2000
        // ms.
        SkillTemplate t = new SkillTemplate();
        t.id = 0;
        t.type = 1;
        PacketMessage s = new PacketMessage();
        s.template = t;
        s.delay = 500;
        me.skills.removeAllElements();
        me.skills.addElement(s);
        me.currentSkill = s;
        BoardPainter.skillTable = new SkillTemplate[]{t};
        // The boss stands at (130, 200), 30 px from the hero at (100, 200).
        Candidate boss = mob(77, 130, 200);
        boss.superBoss = true;
        boss.kind = 2;
        BoardPainter.mobList.addElement(boss);
        // Cleared last, so frames produced while the world was being set up are not counted.
        queue().removeAllElements();
        return boss;
    }

    private static Candidate mob(int id, int x, int y) {
        Candidate m = new Candidate();
        m.mobId = id;
        m.x = x;
        m.y = y;
        // Every mob starts at 5000 of 5000 HP and kind 2, the kind the dying-boss test contrasts
        // with kind 1.
        m.hp = m.maxHp = 5000;
        m.kind = 2;
        return m;
    }

    /** Two zones, the portal (NPC 13) beside the hero and no wait between zone changes; gives the wait to put back. */
    private static int portalToZone1() {
        // The portal stands 10 px from the hero.
        BoardPainter.instance.zones = new int[2];
        Npc portal = new Npc();
        portal.id = 13;
        portal.posX = 110;
        portal.posY = 200;
        BoardPainter.npcList.addElement(portal);
        // msL() runs before ms is read. The value read is returned so the caller's finally block
        // can put the wait back after setting it to 0 here.
        NextMap.msL();
        int ms = NextMap.ms;
        NextMap.ms = 0;
        return ms;
    }

    /** The entry with this id in the bot menu (the board's "Auto" menu, AutoGoMap.addButtons). */
    private static MenuItem2 menuEntry(int id) {
        // The menu is rebuilt on each call, so a label read after activate shows the new state. An
        // id not in the menu throws AssertionError.
        SyncVector v = new SyncVector();
        AutoGoMap.addButtons(v);
        for (int i = 0; i < v.size(); i++) {
            if (((MenuItem2) v.elementAt(i)).id == id) return (MenuItem2) v.elementAt(i);
        }
        throw new AssertionError("no menu entry " + id);
    }

    // ---- a bot from its menu id, through the bot loop, to the attack request ----

    @Test
    public void autoBossFromItsMenuIdAttacksTheBossThroughTheLoopAndStopsOnSecondPress() throws Exception {
        Candidate boss = world();
        PlayerState me = PlayerState.current();
        me.buffSlots = new PacketMessage[5];
        me.buffSlots[4] = me.currentSkill;   // a buff set: the bot marks the hero before its attack
        me.buffPending = me.buffReady = me.reviving = false;
        // The entry id alone selects the bot: the board then holds an AutoBoss2 and its message
        // names map 20.
        menuEntry(1100301).activate();
        assertTrue(GameState.instance instanceof AutoBoss2);
        assertEquals("Auto Boss 20", BoardPainter.messages[0]);
        assertEquals("Auto Boss (B\u1eadt)", menuEntry(1100301).label);

        // The bot runs on its own loop thread, so the attack frame is polled for rather than read
        // at once.
        assertTrue("attack sent", waitSent(28));
        DataInputStream in = sent(28);
        assertEquals(2, in.readByte());     // on a mob
        assertEquals(1, in.readByte());
        assertEquals(boss.mobId, in.readInt());
        assertEquals(0, in.readByte());     // no character
        assertEquals(0, sent(25).readInt()); // the skill chosen first
        // Every message line is checked, not only the first, since a failed step may write to any
        // of them.
        for (int i = 0; i < BoardPainter.messages.length; i++) {
            String m = BoardPainter.messages[i];
            assertFalse(m, m != null && m.startsWith("Auto l\u1ed7i"));  // no step failed
        }

        // A second press stops the bot. After the loop thread ends and the queue is cleared,
        // settle gives pending work a chance to run, and still no attack may appear.
        menuEntry(1100301).activate();
        assertNull(GameState.instance);
        stopBots();
        queue().removeAllElements();
        Emu.settle();
        assertNull("nothing sent after stop", sent(28));
    }

    // ---- rules the bots rest on ----

    @Test
    public void autoBossScansEachZoneThroughThePortalAndStopsWhenNoneHasABoss() throws Exception {
        world();
        // With every mob removed, neither zone has a boss.
        BoardPainter.mobList.removeAllElements();
        int ms = portalToZone1();
        try {
            // Stepped by hand with no loop thread, so each step's frames can be checked one at a
            // time.
            AutoBoss2 bot = new AutoBoss2(20);
            GameState.instance = bot;
            bot.step();                     // zone 0: no boss
            assertNull(sent(13));
            bot.step();                     // asks for zone 1 at the portal
            DataInputStream in = sent(13);
            // The zone request carries 1 and then -1.
            assertEquals(1, in.readInt());
            assertEquals(-1, in.readInt());
            // Set as the server would after the zone change; the next step scans zone 1 and keeps
            // the bot running.
            GameState2.zoneId = 1;
            bot.step();
            assertSame(bot, GameState.instance);
            bot.step();                     // every zone scanned
            assertNull(GameState.instance);
        } finally {
            NextMap.ms = ms;
        }
    }

    @Test
    public void aDeadBossIsDroppedForALiveOneWithinTheMinute() throws Exception {
        Candidate dead = world();
        // The dead boss is at 30 px and the live one (id 78) at 40 px.
        dead.hp = 0;                        // the server's last word on it: killed
        Candidate live = mob(78, 140, 200);
        live.superBoss = true;
        BoardPainter.mobList.addElement(live);
        PlayerState.current().target = dead;
        AutoBoss2 boss2 = new AutoBoss2(20);
        boss2.currentZone = 0;
        boss2.lastSkillTime = System.currentTimeMillis();   // attacked it a moment ago
        GameState.instance = boss2;
        boss2.step();
        DataInputStream in = sent(28);
        // The first byte, the target kind, is skipped; the count and the live mob's id must
        // follow.
        in.readByte();
        assertEquals(1, in.readByte());
        assertEquals(live.mobId, in.readInt());
        queue().removeAllElements();
        PlayerState.current().target = dead;
        final PacketMessage used = PlayerState.current().currentSkill;
        // Waits, within 2000 ms, until the attack skill's 500 ms delay has passed and the skill is
        // usable again, so the AutoBoss check below is not held back by the attack just made.
        assertTrue("its cooldown ends", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return !used.isDone(); }
        }, 2000));
        // The same rule, checked on AutoBoss with the dead target restored and a fresh queue.
        AutoBoss boss = new AutoBoss(20);
        boss.currentZone = 0;
        boss.lastSkillTime = System.currentTimeMillis();
        GameState.instance = boss;
        boss.step();
        in = sent(28);
        in.readByte();
        in.readByte();
        assertEquals(live.mobId, in.readInt());
    }

    @Test
    public void deadHeroRevivesInPlaceOnlyWithAutoPotionElseGoesHome() throws Exception {
        world();
        PlayerState.current().hp = 0;
        // autoPotion is a global setting, saved here and put back in finally.
        boolean potion = GameSettings.autoPotion;
        try {
            GameSettings.autoPotion = true;
            new AutoBoss2(20).step();
            assertNotNull(sent(16));
            assertNull(sent(15));
            queue().removeAllElements();
            GameSettings.autoPotion = false;
            new AutoBoss2(20).step();
            // Without autoPotion the dead hero sends frame 15 instead of 16 and no attack.
            assertNotNull(sent(15));
            assertNull(sent(28));
        } finally {
            GameSettings.autoPotion = potion;
        }
    }

    @Test
    public void pickerPrefersTheBiggestGroupThenTheNearestAndSkipsALostTarget() throws Exception {
        world();
        BoardPainter.mobList.removeAllElements();
        PlayerState me = PlayerState.current();
        // Clearing the last mark and the start skill lets the picker rank by group size.
        TimedMarks.last = null;
        AutoPlayer.startSkill = null;
        // lone is 200 px away and alone. b (500 px) and c (550 px) are 50 px apart and form a
        // group. odd lies between them but its template id excludes it.
        Candidate lone = mob(1, 300, 200), b = mob(2, 600, 200), c = mob(3, 650, 210), odd = mob(4, 620, 200);
        odd.templateId = 199;               // 198-200 never count
        BoardPainter.mobList.addElement(lone);
        BoardPainter.mobList.addElement(odd);
        BoardPainter.mobList.addElement(c);
        BoardPainter.mobList.addElement(b);
        assertSame(b, CandidatePicker.pick(me, 0, 0, false));   // group of two, nearer than c
        assertSame(b, CandidatePicker.pick(me, 0, 0, false));   // a held target stays
        b.hp = 0;
        // With b dead, lone and c each stand alone; lone wins the tie at 200 px against 550 px.
        assertSame(lone, CandidatePicker.pick(me, 0, 0, false)); // dead target dropped; tie -> nearest
        me.target = null;                   // lost: marked bad for a while
        // The hero's target was dropped, so the picker marks lone bad and turns to c.
        assertSame(c, CandidatePicker.pick(me, 0, 0, false));
        assertTrue(TimedMarks.bad(lone));

        me.target = null;
        TimedMarks.last = null;
        // near is only 50 px away and alone. It wins once the start skill hits a single target,
        // even though b and c group again.
        Candidate near = mob(5, 150, 200);
        b.hp = 5000;
        BoardPainter.mobList.addElement(near);
        PacketMessage one = new PacketMessage();
        one.count = 1;                      // the skill hits one: groups no longer win
        AutoPlayer.startSkill = one;
        assertSame(near, CandidatePicker.pick(me, 0, 0, false));
        AutoPlayer.startSkill = null;
    }

    @Test
    public void timedMarksMatchByReferenceAndTheOldestGivesWay() {
        // new String gives two objects with equal text but different references.
        String first = new String("m");
        TimedMarks.mark(first);
        assertTrue(TimedMarks.bad(first));
        assertFalse(TimedMarks.bad(new String("m")));
        assertFalse(TimedMarks.bad(null));
        // These fill the remaining SLOT_COUNT - 1 slots, so first is still held. The next mark
        // evicts the oldest, which is first.
        for (int i = 0; i < TimedMarks.SLOT_COUNT - 1; i++) TimedMarks.mark(new Object());
        assertTrue(TimedMarks.bad(first));
        Object last = new Object();
        TimedMarks.mark(last);
        assertFalse(TimedMarks.bad(first));
        assertTrue(TimedMarks.bad(last));
    }

    @Test
    public void bossMapsByLevelRange() {
        // The levels tested lie on either side of band edges: 49, 69 and 85 give no map; 50 and 79
        // give several; 90, 109 and 200 give one each.
        assertEquals(0, BossRangeLogic.mapsFor(49).length);
        assertArrayEquals(new int[]{67, 44}, BossRangeLogic.mapsFor(50));
        assertEquals(0, BossRangeLogic.mapsFor(69).length);
        assertArrayEquals(new int[]{19, 36, 54}, BossRangeLogic.mapsFor(79));
        assertEquals(0, BossRangeLogic.mapsFor(85).length);
        assertArrayEquals(new int[]{141}, BossRangeLogic.mapsFor(90));
        assertArrayEquals(new int[]{142}, BossRangeLogic.mapsFor(109));
        assertArrayEquals(new int[]{143}, BossRangeLogic.mapsFor(200));
    }

    @Test
    public void goMapSettingNeedsThreeNumbersAndKeepsTheOldOnBadInput() {
        Emu.start();
        String old = AutoGoMap.cfg();
        try {
            // Spaces, commas, semicolons and surrounding blanks are all accepted; cfg() gives the
            // numbers back separated by single spaces.
            assertTrue(AutoGoMap.parse(" 44,5;2 "));
            assertEquals("44 5 2", AutoGoMap.cfg());
            // Two numbers, a non-number or an empty string are refused, and the previous setting
            // stays in force.
            assertFalse(AutoGoMap.parse("44 5"));
            assertFalse(AutoGoMap.parse("44 x 2"));
            assertFalse(AutoGoMap.parse(""));
            assertEquals("44 5 2", AutoGoMap.cfg());
            // Numbers past the fourth are dropped, and a fourth number of 0 is left out of cfg().
            assertTrue(AutoGoMap.parse("7 1 0 30 99"));
            assertEquals("7 1 0 30", AutoGoMap.cfg());
            assertTrue(AutoGoMap.parse("7 1 0 0"));
            assertEquals("7 1 0", AutoGoMap.cfg());
        } finally {
            AutoGoMap.parse(old);
        }
    }

    @Test
    public void pkFiltersRangeAndHostility() throws Exception {
        world();
        PlayerState me = PlayerState.current();
        me.pet = new MaskInfo();
        // Both settings are static; they are saved here and restored in finally.
        int ku = PkCfg.rangeCheck, kt = PkCfg.targetKind;
        PlayerState near = new PlayerState(), far = new PlayerState();
        near.posX = 120;
        near.posY = 200;
        far.posX = 500;
        far.posY = 200;
        try {
            // With rangeCheck 0, far at 400 px passes. With 1, far fails, near at 20 px passes,
            // and null passes.
            PkCfg.rangeCheck = 0;
            PkCfg.targetKind = 1;
            assertTrue(PkCfg.ok(far));
            PkCfg.rangeCheck = 1;
            assertFalse(PkCfg.ok(far));
            assertTrue(PkCfg.ok(near));
            assertTrue(PkCfg.ok(null));
            // With targetKind 2, near passes only with pkType 1 or a group id equal to the hero's
            // hostile group.
            PkCfg.targetKind = 2;
            assertFalse(PkCfg.ok(near));
            near.pkType = 1;
            assertTrue(PkCfg.ok(near));
            near.pkType = 0;
            near.groupId = me.hostileGroupId = 9;
            assertTrue(PkCfg.ok(near));
        } finally {
            PkCfg.rangeCheck = ku;
            PkCfg.targetKind = kt;
            me.hostileGroupId = -1;
        }
    }

    @Test
    public void aDyingBossKeepsNoZoneAndACoolingReviveSkillStopsNoAttack() throws Exception {
        Candidate boss = world();
        boss.kind = 1;                      // dying: never a target, so it keeps no zone either
        int ms = portalToZone1();
        try {
            AutoBoss2 bot = new AutoBoss2(20);
            GameState.instance = bot;
            // Two steps, as in the scan test: the dying boss does not keep the bot in zone 0, so
            // the zone request follows.
            bot.step();
            bot.step();
            assertNotNull("asks for zone 1", sent(13));
        } finally {
            NextMap.ms = ms;
            BoardPainter.npcList.removeAllElements();
        }

        boss.kind = 2;
        queue().removeAllElements();
        PlayerState me = PlayerState.current();
        me.moveState.code = 6;
        // A revive skill of type 4 with a 60 s delay, sent a moment ago, is placed ahead of the
        // attack skill in the list.
        SkillTemplate rt = new SkillTemplate();
        rt.type = 4;
        PacketMessage revive = new PacketMessage();
        revive.template = rt;
        revive.delay = 60000;
        revive.done = true;
        revive.sentAt = System.currentTimeMillis();   // used a moment ago, still cooling down
        me.skills.insertElementAt(revive, 0);
        // A living party member gives the revive skill someone to act on, yet the cooling skill
        // must not block the attack.
        PlayerState mate = new PlayerState();
        mate.hp = 100;                      // in the party, alive
        NpcSlot slot = new NpcSlot((byte) 0, 0, "mate", 1);
        slot.npcId = 2;
        slot.owner = mate;
        BoardPainter.partyList.removeAllElements();
        BoardPainter.partyList.addElement(slot);
        AutoPlayer.startSkill = me.currentSkill;
        try {
            AutoBoss2 bot = new AutoBoss2(20);
            bot.currentZone = 0;
            GameState.instance = bot;
            bot.step();
            assertNotNull("attack sent", sent(28));
        } finally {
            BoardPainter.partyList.removeAllElements();
            me.moveState.code = 0;
        }
    }

    @Test
    public void aPoppedTaskGivesItsParentBackItsOwnHuntCentre() throws Exception {
        world();
        PlayerState me = PlayerState.current();
        AutoBoss2 parent = new AutoBoss2(20);
        GameState.setAuto(parent);          // hunts around (100, 200)
        me.posX = 600;
        me.posY = 300;
        AutoBoss2 child = new AutoBoss2(20);
        // Pushing the child links its nextTask to the running parent while the hero stands at
        // (600, 300).
        GameState.push(child);
        assertSame(parent, child.nextTask);
        me.posX = 900;
        me.posY = 50;
        // Popping with the hero at (900, 50) must restore the parent's own centre, neither the
        // current position nor the child's.
        GameState.pop();
        assertSame(parent, GameState.instance);
        assertEquals(100, GameState.huntX);
        assertEquals(200, GameState.huntY);
    }

    @Test
    public void goMapAnchorsOnTheWorkMapOnceThenLetsTheBotRun() throws Exception {
        world();
        String old = AutoGoMap.cfg();
        int oldHome = AutoGoMap.home;
        try {
            // Four numbers are given; the fourth, 20, is the work map the hunt task is expected to
            // anchor on.
            assertTrue(AutoGoMap.parse("44 5 2 20"));
            AutoGoMap.home = 22;
            AutoGoMap.enabled = true;
            AutoGoMap.inst = null;
            // The hunt task starts aimed at map 5, so the anchor to 20 shows.
            MapTask hunt = new MapTask();
            hunt.reset();
            hunt.targetMapId = 5;
            GameState.instance = hunt;
            AutoGoMap.hook();
            assertEquals("anchored on work map 20", 20, hunt.targetMapId);
            // A second hook on the work map must return false and leave the bot running.
            assertFalse("the bot runs on the work map", AutoGoMap.hook());
        } finally {
            // Every global this test changed is put back, including the board's task.
            AutoGoMap.enabled = false;
            AutoGoMap.parse(old);
            AutoGoMap.home = oldHome;
            GameState.instance = null;
        }
    }
}
