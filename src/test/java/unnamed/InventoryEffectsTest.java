package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import org.junit.Test;

/** The wide equipment view's width swap and effects on the board's overlay list, behind the check. */
public class InventoryEffectsTest {

    /** The board made current with a hero and a bag as the server would have sent them. */
    static BoardPainter board() {
        Emu.start();
        BackgroundLoader.keyTarget = null;
        BackgroundLoader.commandQueue.active = false;
        BoardPainter.zzHide = false;
        GearShop.skillHidden = false;
        BoardPainter.menuOpen = false;
        BoardPainter.listOpen = false;
        BoardPainter.layout(false);
        BoardPainter b = BoardPainter.instance;
        PlayerState p = PlayerState.current();
        p.cells = new Cell[12];
        for (int i = 0; i < 4; i++) {
            p.cells[i] = new Cell();
            p.cells[i].count = i + 1;
        }
        b.onEnter();
        return b;
    }

    static byte[] bundled() throws Exception {
        InputStream in = InventoryEffectsTest.class.getResourceAsStream("/effdata/1");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0; ) out.write(c);
        return out.toByteArray();
    }

    /** Feeds one server message through Game's dispatch. */
    static void dispatch(int type, byte[] payload) throws Exception {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(f);
        o.writeByte(type);
        o.writeInt(payload.length);
        o.write(payload);
        Game.getInstance().handle(PacketBuffer.readFrame(new DataInputStream(new ByteArrayInputStream(f.toByteArray()))));
    }

    static void gone(final Object o) {
        assertTrue(Emu.waitFor(new Emu.Check() {
            public boolean ok() { return !Overlay.overlays.contains(o); }
        }, 3000));
    }

    @Test
    public void effectAndBubbleExpire() throws Exception {
        board();
        byte[] data = bundled();
        ByteArrayOutputStream m = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(m);
        o.writeShort(901);
        o.writeInt(data.length);
        o.write(data);
        o.writeByte(1); // played at one place
        o.writeInt(100);
        o.writeInt(100);
        EffectCache.dataMap.remove("901");
        dispatch(Game.MSG_EFFECT, m.toByteArray());
        Object fx = Overlay.overlays.lastElement();
        assertTrue(((EffectData.Play) fx).fx.loaded);
        assertEquals(4, ((EffectData.Play) fx).fx.layers.size());
        gone(fx);

        // The engine's register dialog (88822) shows a bubble over the account's character.
        PlayerState acc = new PlayerState();
        PlayerState.current().account = acc;
        BackgroundLoader.instance.onResult(88822, null);
        assertNotNull(acc.speech);
        gone(acc.speech);
    }

    // ---- rules the jobs rest on ----

    static EffectData fromServer(short id, byte[] data) {
        EffectCache.dataMap.remove("" + id);
        EffectCache.put(id, data);
        return new EffectData(id, false);
    }

    @Test
    public void effectDataFormatAndTruncation() throws Exception {
        Emu.start();
        byte[] data = bundled();
        EffectData fx = fromServer((short) 902, data);
        assertTrue(fx.loaded);
        assertEquals(1, fx.tiles.length);
        assertEquals(4, fx.layers.size());
        assertEquals(1, ((LayerPair) fx.layers.elementAt(0)).primary.size()); // layer byte 0: primary cells
        assertEquals(4, fx.data.length);
        // The three trailing offset bytes may be missing: the data still counts as loaded.
        byte[] noOffsets = new byte[data.length - 3];
        System.arraycopy(data, 0, noOffsets, 0, noOffsets.length);
        assertTrue(fromServer((short) 903, noOffsets).loaded);
        // Data cut inside the layers ends the parse: not loaded, the whole layers kept.
        byte[] cut = new byte[20];
        System.arraycopy(data, 0, cut, 0, cut.length);
        EffectData part = fromServer((short) 904, cut);
        assertFalse(part.loaded);
        assertEquals(1, part.layers.size());
        // Not sent by the server: the bundled /effdata/1 is read.
        EffectCache.dataMap.remove("1");
        EffectCache.loadedMap.remove("1");
        EffectData bundled = new EffectData((short) 1, false);
        assertFalse(bundled.loaded);
        bundled.ensureLoaded();
        assertTrue(bundled.loaded);
        assertEquals(4, bundled.layers.size());
    }

    @Test
    public void textParserLineRules() {
        Emu.start();
        String[] t = LocaleStrings.clanLogTexts;
        // Clan budget log lines "text,code,amount,time"; blank and short lines are dropped.
        TextParser p = new TextParser();
        p.output = "old";
        p.parse("Ann,0,1500000,9h\n  \nbroken\nBo,1,20,10h\nCu,7,1,x\nDi,2,5");
        assertEquals("c0Ann" + t[1] + " 1.500.000 " + t[0] + " 9h\n"
                + "c1Bo " + t[2] + " 20 " + t[0] + " 10h\n"
                + "Cu\n", p.output);
    }

    @Test
    public void speechBubbleQueuesLines() {
        Emu.start();
        PlayerState p = new PlayerState();
        SpeechBubble.showMessage("Xin ch\u00e0o\nT\u1ea1m bi\u1ec7t", p);
        SpeechBubble first = p.speech;
        assertSame(first, SpeechBubble.pending);
        first.timer.activate(); // the timer's 8000: the next line replaces the first
        assertNotSame(first, p.speech);
        assertSame(p.speech, SpeechBubble.pending);
        gone(first);
        SpeechBubble second = p.speech;
        second.timer.activate(); // no line left
        assertNull(p.speech);
        assertNull(SpeechBubble.pending);
        gone(second);
    }

    @Test
    public void wideEquipmentViewSwapsPanelWidthAndRestoresIt() {
        Emu.start();
        BoardPainter.menuOpen = false; // the board then lays nothing out by itself
        int sw = BackgroundLoader.screenWidth, pw = BoardPainter.panelWidth, tab = BoardPainter.mode3, ax = BoardPainter.anchorX;
        try {
            BackgroundLoader.screenWidth = 400;
            BoardPainter.panelWidth = 320;
            BoardPainter.mode3 = 4;
            BoardPainter.anchorX = 7;
            assertEquals(-1, InvPos.tab4());
            InvPos.eq(BoardPainter.instance, new ScaledGraphics(javax.microedition.lcdui.Image.createImage(8, 8).getGraphics()));
            assertEquals(320, BoardPainter.panelWidth);
            assertEquals(7, BoardPainter.anchorX);
            assertEquals(BoardPainter.originX + 33, InvPos.tx());
            assertEquals(BoardPainter.originY2 + 33, InvPos.ty());
            BoardPainter.panelWidth = 299;
            assertFalse(InvPos.eqWide());
            assertEquals(4, InvPos.tab4());
        } finally {
            BackgroundLoader.screenWidth = sw;
            BoardPainter.panelWidth = pw;
            BoardPainter.mode3 = tab;
            BoardPainter.anchorX = ax;
        }
    }
}
