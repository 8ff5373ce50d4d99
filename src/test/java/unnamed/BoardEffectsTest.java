package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * On the board behind the check, with the stand-in's state: a hunting bot's attack brings
 * the stand-in's effect and damage (an effect not bundled, with the stand-in's data), a line said
 * on the map its bubble, and the camera follows the hero.
 */
public class BoardEffectsTest {
    /** The board's session and its tear-down, as BoardStateTest has them. */
    BoardStateTest board = new BoardStateTest();
    FlyFx.Num num;
    EffectData.Play fx;

    @After
    public void tearDown() throws Exception {
        board.tearDown();
    }

    static Emu.Check centredOn(final PlayerState p) {
        return new Emu.Check() {
            public boolean ok() {
                return BoardPainter.cameraX + BoardPainter.boardWidth / 2 == p.posX
                        && BoardPainter.cameraY + BoardPainter.boardHeight / 2 == p.posY - p.height / 4;
            }
        };
    }

    static Candidate mobAt(int x) {
        for (int i = 0; i < BoardPainter.mobList.size(); i++) {
            Candidate m = (Candidate) BoardPainter.mobList.elementAt(i);
            if (m.x == x) return m;
        }
        return null;
    }

    @Test
    public void botAttackNumberAndEffectBubbleOverSpeakerCameraOnHero() throws Exception {
        Emu.start();
        board.tabMain = ResourceReader.readString("tabMain");
        ConnectionTest.toBoard(board.game);
        final PlayerState me = PlayerState.current();
        assertTrue("camera on the hero", Emu.waitFor(centredOn(me), 3000));
        BoardPainter.instance.handleAction(20111, null); // HD9X Map 1 attacks the zone's mobs
        assertTrue("damage number and effect", Emu.waitFor(new Emu.Check() {
            public boolean ok() {
                for (int i = 0; i < Overlay.overlays.size(); i++) {
                    Object o = Overlay.overlays.elementAt(i);
                    if (o instanceof FlyFx.Num) num = (FlyFx.Num) o;
                    if (o instanceof EffectData.Play && ((EffectData.Play) o).fx.effectId == 1) fx = (EffectData.Play) o;
                }
                return num != null && fx != null;
            }
        }, 5000));
        // The number rises over the mob it hit, with the stand-in's damage; the effect plays there.
        Candidate target = mobAt(num.x);
        assertNotNull(target);
        assertTrue(num.text, num.text.matches("-1[0-4][0-9]"));
        final int y = num.y;
        assertTrue("the number rises", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return num.y < y; }
        }, 2000));
        assertTrue(y <= target.y - target.height);
        assertNotNull(mobAt(fx.x));
        assertTrue(fx.fx.loaded);
        assertTrue("camera still on the hero", Emu.waitFor(centredOn(me), 3000));
        // A line said on the board's chat comes back from the map: its bubble is over the hero.
        GameState.stopAuto();
        Emu.display().keyPressed('a');
        Emu.display().keyReleased('a');
        Emu.settle();
        Emu.key(-6);
        assertTrue("bubble", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return me.speech != null; }
        }, 3000));
        assertTrue(Overlay.overlays.contains(me.speech));
    }

    /**
     * The second skill's attack plays effect 2, which is not bundled under /effdata: the client asks
     * the stand-in for it (39) and plays it from the data it sends (-44).
     */
    @Test
    public void unbundledEffectPlaysFromTheStandInsData() throws Exception {
        Emu.start();
        board.tabMain = ResourceReader.readString("tabMain");
        final ConnectionTest.StandIn server = ConnectionTest.toBoard(board.game);
        assertNull(getClass().getResource("/effdata/2"));
        BoardPainter.instance.handleAction(20111, null); // HD9X Map 1 uses both skills
        assertTrue("effect 2 played", Emu.waitFor(new Emu.Check() {
            public boolean ok() {
                for (int i = 0; i < Overlay.overlays.size(); i++) {
                    Object o = Overlay.overlays.elementAt(i);
                    if (o instanceof EffectData.Play && ((EffectData.Play) o).fx.effectId == 2 && ((EffectData.Play) o).fx.loaded) fx = (EffectData.Play) o;
                }
                return fx != null;
            }
        }, 8000));
        assertEquals(5, fx.fx.layers.size());               // the stand-in's data: id + 3 frames
        Vector f = server.frames();
        for (int i = 0; i < f.size(); i++) {
            PacketBuffer p = (PacketBuffer) f.elementAt(i);
            if (p.type == 39 && p.dataIn.readShort() == 2) return;
        }
        fail("effect 2 asked for");
    }
}
