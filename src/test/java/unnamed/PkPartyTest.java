package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;
import javax.microedition.lcdui.*;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * PK and party, behind the connection check: the session is marked connected and the
 * messages the program sends are read from Game's send queue; the tests that need the world
 * (players, zones, the party) go to the board with the stand-in server (ConnectionTest.toBoard).
 */
public class PkPartyTest {
    Vector out;
    Game game;
    ConnectionTest.StandIn server;
    String user = LoginScreen.username, pass = LoginScreen.password, tabMain;

    @Before
    public void board() throws Exception {
        Emu.start();
        BackgroundLoader.keyTarget = null;
        BackgroundLoader.commandQueue.active = false;
        GearShop.hidden = GearShop.skillHidden = false;
        GameState.stopAuto();
        PlayerState me = PlayerState.current();
        me.name = "Me";
        me.playerId = 7;
        BoardPainter.charList.removeAllElements();
        BoardPainter.partyList.removeAllElements();
        BoardPainter.instance.onEnter();
        java.lang.reflect.Field f = Game.class.getDeclaredField("outgoing");
        f.setAccessible(true);
        out = (Vector) f.get(Game.getInstance());
        Game.getInstance().connected = true;
        Emu.settle();
    }

    @After
    public void end() throws Exception {
        PkScan.stop(false);
        LinhNhom.on = false;
        GameState.stopAuto();
        GameState.pkMode = false;
        PkList.names.removeAllElements();
        Game.getInstance().close();
        if (game != null) {
            ChatHandler.getInstance().enabled = false;
            ConnectionTest.close(game);
            ConnectionTest.restoreLogin(user, pass, tabMain);
            ActionSender.getInstance().session = Game.getInstance();
            BackgroundLoader.worker.onEnter();
        }
        ui(new Runnable() {
            public void run() { Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance); }
        });
    }

    static void ui(Runnable r) {
        Display.getDisplay(GameMidlet.instance).callSerially(r);
        Emu.settle();
    }

    static Displayable current() {
        return Display.getDisplay(GameMidlet.instance).getCurrent();
    }

    static void command(final Form f, String field) throws Exception {
        java.lang.reflect.Field cf = f.getClass().getDeclaredField(field);
        cf.setAccessible(true);
        final Command c = (Command) cf.get(f);
        ui(new Runnable() {
            public void run() { ((CommandListener) f).commandAction(c, f); }
        });
    }

    /** Frames of this type sent so far whose payload holds text. */
    int sent(int type, String text) {
        int n = 0;
        synchronized (out) {
            for (int i = 0; i < out.size(); i++) {
                byte[] b = (byte[]) out.elementAt(i);
                if (b[0] == type && new String(b, 0, b.length, java.nio.charset.StandardCharsets.ISO_8859_1).indexOf(text) >= 0) n++;
            }
        }
        return n;
    }

    static Vector menu() throws Exception {
        java.lang.reflect.Field f = MenuScreen.class.getDeclaredField("items");
        f.setAccessible(true);
        return (Vector) f.get(BackgroundLoader.commandQueue);
    }

    static MenuItem2 entry(String label) throws Exception {
        Vector v = menu();
        for (int i = 0; i < v.size(); i++) if (((MenuItem2) v.elementAt(i)).label.equals(label)) return (MenuItem2) v.elementAt(i);
        throw new AssertionError("no menu entry " + label);
    }

    static int gear(String f) {
        return BoardOverlayTest.i(GearUp.class, f);
    }

    /** From the login screen to the board, against the stand-in. */
    void toBoard() throws Exception {
        tabMain = ResourceReader.readString("tabMain");
        server = ConnectionTest.toBoard(game = new Game());
    }

    /** An attack (28) read by the stand-in after its first `from` messages, with this player among its targets. */
    static Emu.Check attacks(final ConnectionTest.StandIn server, final int id, final int from) {
        return new Emu.Check() {
            public boolean ok() {
                try {
                    Vector v = server.frames();
                    for (int i = from; i < v.size(); i++) {
                        PacketBuffer p = (PacketBuffer) v.elementAt(i);
                        if (p.type != 28) continue;
                        p.dataIn.readByte();
                        p.dataIn.skip(4 * p.dataIn.readUnsignedByte());
                        for (int n = p.dataIn.readByte(); n > 0; n--) if (p.dataIn.readInt() == id) return true;
                    }
                } catch (Exception e) {
                }
                return false;
            }
        };
    }

    /** Types the text on the board's chat line and sends it. */
    /** Menu soft key > "Đánh & NPC" > "Auto Nhóm": the party form (LinhNhomForm). */
    static Form partyForm() throws Exception {
        GameMenuTest.open("\u0110\u00e1nh & NPC");
        GameMenuTest.choose("Auto Nh\u00f3m");
        assertTrue(GameMenuTest.shown(LinhNhomForm.class));
        return (Form) current();
    }

    static void say(String text) {
        Emu.key('a');
        ChatHandler.getInstance().client.confirmInput(true, text);
        Emu.key(-6);
    }

    /** PK > Cài PK: "Đánh người" (mode 1), kept with Lưu. */
    static void playersOnly() throws Exception {
        GameMenuTest.open("PK");
        GameMenuTest.choose("C\u00e0i PK");
        assertTrue(GameMenuTest.shown(PkNguoi.class));
        Form f = (Form) current();
        ((ChoiceGroup) f.get(0)).setSelectedIndex(0, true);
        command(f, "save");
    }

    /** Typed "pkten samurai2": the scan hops the stand-in's zones and the bot attacks samurai2 (id 32) in zone 2. */
    @Test
    public void pktenHopsZonesAndAttacksTheNamedPlayer() throws Exception {
        toBoard();
        int from = server.frames().size();
        say("pkten samurai2");
        assertTrue("attack on samurai2", Emu.waitFor(attacks(server, 32, from), 15000));
        assertEquals(2, GameState2.zoneId);
    }

    /** Mode 1 and "akn": the hostile player in reach (samurai0, 12) is attacked, the peaceful one (langkhach0, 11) is not. */
    @Test
    public void aknAttacksTheHostilePlayerInReachNotThePeacefulOne() throws Exception {
        toBoard();
        playersOnly();
        int from = server.frames().size();
        say("akn");
        assertTrue("attack on samurai0", Emu.waitFor(attacks(server, 12, from), 5000));
        assertFalse("langkhach0 spared", attacks(server, 11, from).ok());
    }

    /** Mode 1, "DS PK" samurai0 and "akn2" (the ListPk rule): the listed player is attacked. */
    @Test
    public void akn2AttacksThePlayerListedInDsPk() throws Exception {
        toBoard();
        playersOnly();
        GameMenuTest.open("PK");
        GameMenuTest.choose("DS PK");
        SettingsMenuTest.answer("samurai0");
        int from = server.frames().size();
        say("akn2");
        assertTrue("attack on samurai0", Emu.waitFor(attacks(server, 12, from), 5000));
    }

    /** Auto Nhóm, "Xin vào nhóm" of samurai0: the worker leaves the hero's own party, asks to join, and the stand-in's party has the hero as a member. */
    @Test
    public void joinRequestMakesTheHeroAMember() throws Exception {
        toBoard();
        Form f = partyForm();
        ((ChoiceGroup) f.get(0)).setSelectedIndex(0, true);
        ((ChoiceGroup) f.get(1)).setSelectedIndex(1, true);
        ((TextField) f.get(7)).setString("samurai0");
        command(f, "save");
        assertTrue("member of samurai0's party", Emu.waitFor(new Emu.Check() {
            public boolean ok() {
                return LnkBridge.partySize() == 2 && "samurai0".equals(LnkBridge.partyName(0)) && LnkBridge.partyId(1) == LnkBridge.selfId();
            }
        }, 16000));
    }

    /** The PK button opens the form; "Lưu" keeps the choices, "Tìm và PK" keeps the name and starts the scan. */
    @Test
    public void pkFormSavesAndSearchHopsZonesUntilFound() throws Exception {
        Emu.tap(gear("bx6") + 4, gear("by6") + 4);
        assertTrue(current() instanceof PkNguoi);
        Form f = (Form) current();
        ((ChoiceGroup) f.get(0)).setSelectedIndex(0, true);
        ((ChoiceGroup) f.get(1)).setSelectedIndex(2, true);
        ((ChoiceGroup) f.get(2)).setSelectedIndex(0, true);
        ((ChoiceGroup) f.get(3)).setSelectedIndex(0, true);
        ((ChoiceGroup) f.get(4)).setSelectedFlags(new boolean[] {false, true});
        ((TextField) f.get(5)).setString("77");
        command(f, "save");
        assertTrue(PkCfg.mode == 1 && PkCfg.targetKind == 2 && PkCfg.rangeCheck == 1 && PkCfg.flagTwo == 1 && !PkCfg.enabled && PkCfg.threshold == 77);
        assertTrue(PlayerState.autoRevive);
        PkCfg.mode = 0;
        PkCfg.threshold = 5;
        PkCfg.load();
        assertEquals(1, PkCfg.mode);
        assertEquals(77, PkCfg.threshold);

        ((TextField) f.get(6)).setString(" Foo ");
        command(f, "start");
        assertFalse(current() instanceof PkNguoi);
        RecordStore rs = RecordStore.openRecordStore("LinhPkTarget", false);
        assertEquals("Foo", new java.io.DataInputStream(new java.io.ByteArrayInputStream(rs.getRecord(1))).readUTF());
        rs.closeRecordStore();
        assertTrue(PkCfg.nameOn && PkCfg.nameIs("foo"));
        assertTrue("zone change sent", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return sent(13, "") > 0; }
        }, 2000));
        // The server moves the hero to the next zone, where Foo stands.
        PlayerState foo = new PlayerState();
        foo.name = "Foo";
        BoardPainter.charList.addElement(foo);
        GameState2.zoneId++;
        assertTrue(Emu.waitFor(new Emu.Check() {
            public boolean ok() { return java.util.Arrays.asList(BoardPainter.messages).contains("\u0110\u00e3 th\u1ea5y Foo \u1edf khu " + GameState2.zoneId); }
        }, 3000));
        PkScan.stop(true);
        assertFalse(PkCfg.nameOn);
        assertEquals("settings restored", 1, PkCfg.mode);
    }

    /** Menu soft key > "Đánh & NPC" > "Auto Nhóm": the form keeps "LinhNhomCfg" and the worker invites. */
    @Test
    public void partyFormSavesAndWorkerInvitesEachCycle() throws Exception {
        Form f = partyForm();
        ((ChoiceGroup) f.get(0)).setSelectedIndex(0, true);
        ((ChoiceGroup) f.get(1)).setSelectedIndex(0, true);
        ((TextField) f.get(2)).setString("Bob ");
        // I lead a party of one: within one 5 s cycle the worker invites Bob.
        NpcSlot self = new NpcSlot((byte) 0, 0, "Me", 10);
        self.npcId = 7;
        BoardPainter.partyList.addElement(self);
        command(f, "save");
        assertTrue(LinhNhom.on);
        LinhNhom.members[0] = "";
        LinhNhom.load();
        assertEquals("Bob", LinhNhom.members[0]);
        assertTrue(Emu.waitFor(new Emu.Check() {
            public boolean ok() { return sent(46, "Bob") > 0; }
        }, 5600));
    }

    /** PkCfg: out-of-range stored values fall back to the defaults; ok() adds the range test (ku 1) and the hostile test (kt 2). */
    @Test
    public void pkCfgClampsAndFilters() throws Exception {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream d = new java.io.DataOutputStream(b);
        d.writeInt(7); d.writeInt(-3); d.writeBoolean(false); d.writeInt(9); d.writeInt(2); d.writeInt(-1);
        RecordStore rs = RecordStore.openRecordStore("PkNguoiCfg", true);
        if (rs.getNumRecords() == 0) rs.addRecord(b.toByteArray(), 0, b.size());
        else rs.setRecord(1, b.toByteArray(), 0, b.size());
        rs.closeRecordStore();
        PkCfg.load();
        assertTrue(PkCfg.mode == 0 && PkCfg.threshold == 5 && PkCfg.targetKind == 1 && PkCfg.rangeCheck == 0 && PkCfg.flagTwo == 0);

        PlayerState me = PlayerState.current();
        me.pet = new MaskInfo();
        me.pet.type = 2;
        me.posX = 100; me.posY = 100;
        PlayerState p = new PlayerState();
        p.posX = 100 + me.width + 10; p.posY = 100 + me.height;
        PkCfg.rangeCheck = 1; PkCfg.targetKind = 1;
        assertTrue(PkCfg.ok(p));
        p.posY++;
        assertFalse("out of range", PkCfg.ok(p));
        PkCfg.rangeCheck = 0; PkCfg.targetKind = 2;
        p.pkType = 0; p.groupId = 4; me.hostileGroupId = -1;
        assertFalse("not hostile", PkCfg.ok(p));
        me.hostileGroupId = 4;
        assertTrue(PkCfg.ok(p));
        me.hostileGroupId = -1; p.pkType = 3;
        assertTrue(PkCfg.ok(p));
        PkCfg.targetKind = 1;
    }

    /** akn[n] sets the PK target rules by its number; other words are not taken; pkten without a name stops. */
    @Test
    public void pkCommandParsing() {
        PkCfg.mode = 1;
        assertTrue(PkCmd.cmd("akn2"));
        assertTrue(PkCfg.flagTwo == 1 && PkCfg.rangeCheck == 0);
        assertTrue(PkCmd.cmd("AKN"));
        assertFalse("akn while on turns it off", GameState.pkMode);
        assertTrue(PkCmd.cmd("AKN"));
        assertTrue(PkCfg.flagTwo == 0 && PkCfg.rangeCheck == 1 && GameState.pkMode);
        assertTrue(PkCmd.cmd("akn1"));
        assertTrue(PkCfg.flagTwo == 0 && PkCfg.rangeCheck == 0);
        PkCfg.mode = 0;
        PkCfg.flagTwo = 1;
        PkCmd.cmd("akn1");
        assertEquals("kw 0 keeps the rules", 1, PkCfg.flagTwo);
        assertFalse(PkCmd.cmd("aknx"));
        assertFalse(PkCmd.cmd("ak n1"));
        assertTrue(PkCmd.cmd("pkten Kim Lan"));
        assertTrue(PkCfg.nameIs("kim lan"));
        assertTrue(PkCmd.cmd("pkten"));
        assertFalse(PkCfg.nameOn);
        assertEquals(0, PkCfg.mode);
    }

    /** Bad input is refused with an alert and changes nothing: PK "hiếu chiến" below 0, "Xin" without a leader or with my own name. */
    @Test
    public void formsRefuseBadInput() throws Exception {
        PkCfg.threshold = 5;
        ui(new Runnable() {
            public void run() { PkNguoi.open(); }
        });
        Form f = (Form) current();
        ((TextField) f.get(5)).setString("-1");
        command(f, "save");
        assertTrue(current() instanceof Alert);
        assertEquals(5, PkCfg.threshold);
        ui(new Runnable() {
            public void run() { LinhNhomForm.open(); }
        });
        f = (Form) current();
        ((ChoiceGroup) f.get(0)).setSelectedIndex(0, true);
        ((ChoiceGroup) f.get(1)).setSelectedIndex(1, true);
        ((TextField) f.get(7)).setString(" ");
        LinhNhom.role = 0;
        command(f, "save");
        assertTrue(current() instanceof Alert);
        ((TextField) f.get(7)).setString("Me");
        command(f, "save");
        assertTrue(current() instanceof Alert);
        assertTrue(!LinhNhom.on && LinhNhom.role == 0);
    }
}
