package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * Board state from the server (Game.MSG_HERO ... MSG_UPGRADE, PROTOCOL19.md) behind the
 * connection check: each kind of message through Game.handle, and a run from the board where a
 * hunting bot acts on what the stand-in server sent.
 */
public class BoardStateTest {
    Game game = new Game();
    String user = LoginScreen.username, pass = LoginScreen.password, tabMain;

    @After
    public void tearDown() throws Exception {
        GameState.stopAuto();
        Emu.pause(300);
        ConnectionTest.close(game);
        ConnectionTest.restoreLogin(user, pass, tabMain);
        ActionSender.getInstance().session = Game.getInstance();
        BackgroundLoader.worker.onEnter();
    }

    @Test
    public void hd9xMap1FromTheBoardAttacksTheStandInsMonsters() throws Exception {
        Emu.start();
        tabMain = ResourceReader.readString("tabMain");
        ConnectionTest.StandIn server = ConnectionTest.toBoard(game);
        BoardPainter.instance.handleAction(20111, null);
        assertTrue(GameState.instance instanceof Hang9xLevel);
        final ConnectionTest.StandIn s = server;
        assertTrue("attack read by the stand-in", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return attack(s) != null; }
        }, 5000));
        PacketBuffer a = attack(server);
        System.out.println("ATTACK " + ConnectionTest.hex(a.toFrame()));
    }

    static PacketBuffer attack(ConnectionTest.StandIn server) {
        try {
            Vector f = server.frames();
            for (int i = 0; i < f.size(); i++) {
                PacketBuffer p = (PacketBuffer) f.elementAt(i);
                if (p.type == 28) return p;
            }
        } catch (Exception e) {
        }
        return null;
    }
}
