package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** With "Reconnect" on, a lost connection makes PollingTask log in again and re-select. */
public class ReconnectTest {

    static Thread polling() {
        // The array has room for eight extra threads because Thread.enumerate silently drops any
        // that do not fit, and threads can start between the count and the enumeration.
        Thread[] all = new Thread[Thread.activeCount() + 8];
        int n = Thread.enumerate(all);
        for (int i = 0; i < n; i++) {
            StackTraceElement[] st = all[i].getStackTrace();
            for (int k = 0; k < st.length; k++) {
                if (st[k].getClassName().equals(PollingTask.class.getName())) return all[i];
            }
        }
        // No thread is running PollingTask code, so the finally block skips the interrupt and
        // join.
        return null;
    }

    @Test
    public void lostConnectionLogsInAgainAndReselects() throws Exception {
        Emu.start();
        final Game g = new Game();
        ActionSender.getInstance().session = g;
        BackgroundLoader.keyTarget = null;
        String user = LoginScreen.username, pass = LoginScreen.password;
        String tabMain = ResourceReader.readString("tabMain");
        // The previous flag is kept so the finally block can put it back for other tests.
        boolean was = PlayerState.reconnect;
        PlayerState.reconnect = true;
        Thread task = null;
        try {
            ConnectionTest.StandIn first = new ConnectionTest.StandIn("drop");
            ConnectionTest.open(g, first.port);
            ConnectionTest.pressContinue();
            assertTrue(Emu.waitFor(ConnectionTest.charactersShown(), 4000));
            // Row 1 of the character list is chosen, and its name is expected again in the second
            // session's pick frame.
            MainMenu.getInstance().selectedIndex = 1;
            MainMenu.getInstance().onResult(1000, null);
            // The stand-in drops the connection after the choice; PollingTask ends the session.
            assertTrue("reconnect started", Emu.waitFor(new Emu.Check() {
                public boolean ok() { return !g.sessionReady; }
            }, 3000));
            // Taken once the session has ended, so the finally block can interrupt and join the
            // thread.
            task = polling();
            // Its login would open the connection through ConnectionWorker (and its check):
            // the session is opened here behind the check, before that login.
            g.ready = true;
            ConnectionTest.StandIn second = new ConnectionTest.StandIn("noversion");
            MainMenu.getInstance().items = new String[3];
            ConnectionTest.open(g, second.port);
            assertTrue("logged in again", Emu.waitFor(ConnectionTest.charactersShown(), 8000));
            assertTrue("character chosen again", Emu.waitFor(new Emu.Check() {
                public boolean ok() { try { return second.frames().size() >= 3; } catch (Exception e) { return false; } }
            }, 12000));
            // Expected order of frames is type -27, then 1, then 2, and frame 2 carries the chosen
            // character name, "cungthu", as its first UTF string.
            Vector f = second.frames();
            assertEquals(-27, ((PacketBuffer) f.elementAt(0)).type);
            assertEquals(1, ((PacketBuffer) f.elementAt(1)).type);
            PacketBuffer pick = (PacketBuffer) f.elementAt(2);
            assertEquals(2, pick.type);
            assertEquals("cungthu", pick.dataIn.readUTF());
        } finally {
            // Ends the session and then PollingTask's loop, before another login can start.
            g.ready = true;
            // The join waits at most 3 s, so a loop that does not stop cannot hang the test run.
            Game.running = false;
            if (task != null) {
                task.interrupt();
                task.join(3000);
            }
            ConnectionTest.close(g);
            PlayerState.reconnect = was;
            ConnectionTest.restoreLogin(user, pass, tabMain);
            ActionSender.getInstance().session = Game.getInstance();
            BackgroundLoader.keyTarget = null;
            BackgroundLoader.dirty = false;
            BackgroundLoader.worker.onEnter();
            System.clearProperty("bs.port");
            MrQuyet.KeyGate.lockedIp = null;
        }
    }
}
