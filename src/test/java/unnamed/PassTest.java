package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * Behind the connection check: the pass screen is opened from the game menu on the board
 * against the stand-in server (stubs/GameServerStub), which answers its requests; SyncReader's
 * other message types are fed through Game's dispatch.
 */
public class PassTest {

    /** One of the stand-in server's pass answers, handed to Game's dispatch as a sync message. */
    static void server(String answer) throws Exception {
        java.lang.reflect.Method m = Class.forName("GameServerStub").getDeclaredMethod(answer);
        m.setAccessible(true);
        Game.getInstance().handle(new PacketBuffer(Game.MSG_SYNC, (byte[]) m.invoke(null)));
    }

    static int screen(String f) throws Exception {
        Field x = PassMenuScreen.class.getDeclaredField(f);
        x.setAccessible(true);
        return x.getInt(PassMenuScreen.getInstance());
    }

    /** The entry of the menu list shown now (MenuScreen) with this label. */
    static MenuItem2 entry(String label) throws Exception {
        Field f = MenuScreen.class.getDeclaredField("items");
        f.setAccessible(true);
        Vector v = (Vector) f.get(BackgroundLoader.commandQueue);
        for (int i = 0; i < v.size(); i++) if (((MenuItem2) v.elementAt(i)).label.equals(label)) return (MenuItem2) v.elementAt(i);
        throw new AssertionError("no menu entry " + label);
    }

    Game game = new Game();
    String user = LoginScreen.username, pass = LoginScreen.password, tabMain;

    /** The pass requests (52) the stand-in has read, as "kind/id/flag". */
    static Vector read(ConnectionTest.StandIn server) throws Exception {
        Vector f = server.frames(), v = new Vector();
        for (int i = 0; i < f.size(); i++) {
            PacketBuffer p = (PacketBuffer) f.elementAt(i);
            if (p.type == 52) v.addElement(p.dataIn.readByte() + "/" + p.dataIn.readInt() + "/" + p.dataIn.readByte());
        }
        return v;
    }

    @After
    public void end() throws Exception {
        SyncReader.getInstance().fullAccess = false;
        BackgroundLoader.keyTarget = null;
        if (BackgroundLoader.currentScreen == PassMenuScreen.getInstance()) PassMenuScreen.getInstance().onResult(5200, null);
        ConnectionTest.close(game);
        ConnectionTest.restoreLogin(user, pass, tabMain);
        ActionSender.getInstance().session = Game.getInstance();
    }

    /**
     * Against the stand-in: the game menu's "V\u00e9 Pass" opens the screen and asks for the
     * season; tabs; Claim sends 3/id and the season comes back with it claimed, so a second Claim
     * says so and sends nothing; Unlock VIP asks, sends 5/0/1 and stays unpaid.
     */
    @Test
    public void passScreenClaimsAndVipStaysUnpaid() throws Exception {
        Emu.start();
        tabMain = ResourceReader.readString("tabMain");
        final ConnectionTest.StandIn server = ConnectionTest.toBoard(game);
        GearShop.hidden = false;
        BackgroundLoader.secondsLeft = 0;
        GameMenuTest.open("V\u00e9 Pass");
        assertTrue(Emu.waitFor(new Emu.Check() {
            public boolean ok() { return BackgroundLoader.currentScreen == PassMenuScreen.getInstance(); }
        }, 2000));
        assertTrue("the stand-in's season", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return SyncReader.getInstance().synced; }
        }, 3000));
        assertEquals("0/0/0", read(server).elementAt(0));
        Emu.key(-4);
        assertEquals(1, screen("currentTab"));
        Emu.key(-3);
        assertEquals(0, screen("currentTab"));
        Emu.key(-2); // onto the track, at the hero's level 2
        assertEquals(2, screen("selectedLevel"));
        Emu.key(-6);
        entry("Nh\u1eadn").activate();
        assertTrue("claimed", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return SyncReader.getInstance().isClaimed(2, (byte) 0); }
        }, 3000));
        assertEquals("3/102/0", read(server).elementAt(1));
        Emu.key(-6);
        entry("Nh\u1eadn").activate();
        assertSame(BackgroundLoader.dialogManager, BackgroundLoader.keyTarget);
        assertTrue(ConnectionTest.shownText().indexOf("\u0111\u00e3 nh\u1eadn qu\u00e0 n\u00e0y") > 0);
        BackgroundLoader.dialogManager.bodySprite.activate();
        Emu.key(-6);
        entry("M\u1edf Pass VIP").activate();
        assertSame(BackgroundLoader.dialogManager, BackgroundLoader.keyTarget);
        Emu.key(-6);
        assertTrue("the stand-in's VIP answer", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return ClientFlags.showLoadingTitle && ClientFlags.loadingTitle.startsWith("Ch\u01b0a"); }
        }, 3000));
        assertEquals("5/0/1", read(server).elementAt(2));
        assertEquals(3, read(server).size());
        assertFalse(SyncReader.getInstance().fullAccess);
        Emu.settle();
        assertTrue("the notice stays up", ClientFlags.showLoadingTitle);
        assertEquals("Ch\u01b0a thanh to\u00e1n: Pass VIP ch\u01b0a m\u1edf.", ClientFlags.loadingTitle);
        assertNull(SyncReader.getInstance().getClaimableReward(2, (byte) 1));
    }

    /** SyncReader's message types 0-8 as the server sends them, and the claim rules they feed. */
    @Test
    public void syncMessagesAndClaimRules() throws Exception {
        Emu.start();
        SyncReader s = SyncReader.getInstance();
        server("season");
        assertTrue(s.synced && !s.ready);
        assertEquals(3, s.maxLevel);
        assertEquals(2, s.currentLevel);
        assertEquals(6, s.rewards.size());
        assertEquals(1, s.tasks.size());
        assertTrue(s.isClaimed(1, (byte) 0));
        assertNull(s.getClaimableReward(1, (byte) 0));
        assertNull("above the hero's level", s.getClaimableReward(3, (byte) 0));
        assertNull("VIP unpaid", s.getClaimableReward(2, (byte) 1));
        s.fullAccess = true; // paid, set by the test only
        assertEquals(103, s.getClaimableReward(2, (byte) 1).id);
        s.fullAccess = false;
        // 3: task progress; an unknown id is skipped.
        feed(new Object[] {3, 0, 200L, (short) 3, (short) 2, 7, 90, 0, true, 99, 1, 0, true});
        PassTask t = (PassTask) s.tasks.elementAt(0);
        assertTrue(t.progress == 90 && t.completed && s.currentLevel == 3);
        // 4: one reward claimed.
        feed(new Object[] {4, true, 102, (byte) 0, (short) 0, "OK"});
        assertTrue(s.isClaimed(2, (byte) 0));
        // 6: the full list of claimed rewards; the rest are not claimed.
        feed(new Object[] {6, 0, (short) 1, 104, (byte) 0, 0L});
        assertFalse(s.isClaimed(1, (byte) 0));
        assertTrue(s.isClaimed(3, (byte) 0));
        // 1 and 2: lists replaced.
        feed(new Object[] {1, 0, (short) 0});
        assertEquals(0, s.rewards.size());
        feed(new Object[] {2, 0, (short) 0});
        assertEquals(0, s.tasks.size());
        // 5: the server's VIP answer.
        feed(new Object[] {5, false, true, 0L, (short) 0, "VIP"});
        assertTrue(s.fullAccess);
        // 8: an error keeps synced; 7: a reset clears it.
        feed(new Object[] {8, (short) 1, "loi"});
        assertTrue(s.synced && "loi".equals(s.location));
        feed(new Object[] {7, "reset"});
        assertFalse(s.synced);
        assertEquals("reset", s.location);
    }

    /** Writes the fields (Integer as int except the first as the type byte) and dispatches them. */
    static void feed(Object[] f) throws Exception {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream d = new java.io.DataOutputStream(b);
        d.writeByte(((Integer) f[0]).intValue());
        for (int i = 1; i < f.length; i++) {
            Object o = f[i];
            if (o instanceof Integer) d.writeInt(((Integer) o).intValue());
            else if (o instanceof Long) d.writeLong(((Long) o).longValue());
            else if (o instanceof Short) d.writeShort(((Short) o).intValue());
            else if (o instanceof Byte) d.writeByte(((Byte) o).intValue());
            else if (o instanceof Boolean) d.writeBoolean(((Boolean) o).booleanValue());
            else d.writeUTF((String) o);
        }
        Game.getInstance().handle(new PacketBuffer(Game.MSG_SYNC, b.toByteArray()));
    }
}
