package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * J22 behind the connection check: the pass screen is opened from its HUD entry; the season and the
 * VIP answer are the stand-in server's own messages (stubs/GameServerStub), fed through Game's
 * dispatch; the requests are read from the session's output queue (no socket is open).
 */
public class PassTest {

    static Vector queue() throws Exception {
        Field f = Game.class.getDeclaredField("outgoing");
        f.setAccessible(true);
        return (Vector) f.get(ActionSender.getInstance().session);
    }

    /** The pass request (message 52) queued last, as "kind/id/flag", or null. */
    static String lastPass() throws Exception {
        Vector q = queue();
        synchronized (q) {
            for (int i = q.size() - 1; i >= 0; i--) {
                byte[] b = (byte[]) q.elementAt(i);
                if (b[0] == 52) {
                    DataInputStream d = new DataInputStream(new ByteArrayInputStream(b, 5, b.length - 5));
                    return d.readByte() + "/" + d.readInt() + "/" + d.readByte();
                }
            }
        }
        return null;
    }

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

    @After
    public void end() throws Exception {
        SyncReader.getInstance().fullAccess = false;
        BackgroundLoader.keyTarget = null;
        if (BackgroundLoader.currentScreen == PassMenuScreen.getInstance()) PassMenuScreen.getInstance().onResult(5200, null);
        ActionSender.getInstance().session.close();
    }

    /** J22: the game menu's "Vé Pass" opens the screen and asks for the season; tabs; Claim sends 3/id; Unlock VIP asks, sends 5/0/1 and stays unpaid. */
    @Test
    public void passScreenClaimsAndVipStaysUnpaid() throws Exception {
        Emu.start();
        BackgroundLoader.keyTarget = null;
        ActionSender.getInstance().session.close();
        GearShop.hidden = false;
        BackgroundLoader.dirty = false; // the board in play: no name tag over it
        BackgroundLoader.secondsLeft = 0;
        BoardPainter.instance.onEnter();
        Emu.settle();
        GameMenuTest.open("V\u00e9 Pass");
        assertTrue(Emu.waitFor(new Emu.Check() {
            public boolean ok() { return BackgroundLoader.currentScreen == PassMenuScreen.getInstance(); }
        }, 2000));
        assertEquals("0/0/0", lastPass());
        server("season");
        assertTrue(SyncReader.getInstance().synced);
        Emu.key(-4);
        assertEquals(1, screen("currentTab"));
        Emu.key(-3);
        assertEquals(0, screen("currentTab"));
        Emu.key(-2); // onto the track, at the hero's level 2
        assertEquals(2, screen("selectedLevel"));
        Emu.key(-6);
        entry("Nh\u1eadn").activate();
        assertEquals("3/102/0", lastPass());
        Emu.key(-6);
        entry("M\u1edf Pass VIP").activate();
        assertSame(BackgroundLoader.dialogManager, BackgroundLoader.keyTarget);
        Emu.key(-6);
        assertEquals("5/0/1", lastPass());
        server("unpaid");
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
