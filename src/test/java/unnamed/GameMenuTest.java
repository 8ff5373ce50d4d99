package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.After;
import org.junit.Test;

/** The board's Menu soft key: the game menu and the add-on menus it reaches, by keys only. */
public class GameMenuTest {

    /** Down to the entry with this label in the menu shown, then fire. */
    static void choose(String label) throws Exception {
        assertTrue("menu shown", Emu.waitFor(new Emu.Check() {
            public boolean ok() { return BackgroundLoader.commandQueue.active; }
        }, 2000));
        int n = PkPartyTest.menu().indexOf(PkPartyTest.entry(label));
        for (int i = 0; i < n; i++) Emu.key(-2);
        Emu.key(-5);
        // The entry runs when the menu's close timer (stateTimer, two frames) ends; then a frame.
        final java.lang.reflect.Field t = MenuScreen.class.getDeclaredField("stateTimer");
        t.setAccessible(true);
        assertTrue("entry run", Emu.waitFor(new Emu.Check() {
            public boolean ok() {
                try { return t.getInt(BackgroundLoader.commandQueue) == 0; } catch (IllegalAccessException e) { return false; }
            }
        }, 2000));
        Emu.settle();
    }

    /** The Menu soft key (left), then the entry with this label. */
    static void open(String label) throws Exception {
        if (BackgroundLoader.commandQueue.active) Emu.key(-7);
        Emu.key(-6);
        choose(label);
    }

    static boolean shown(final Class c) {
        return Emu.waitFor(new Emu.Check() {
            public boolean ok() { return c.isInstance(Display.getDisplay(GameMidlet.instance).getCurrent()); }
        }, 2000);
    }

    @After
    public void end() {
        BackgroundLoader.commandQueue.active = false;
        PkPartyTest.ui(new Runnable() {
            public void run() { Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance); }
        });
    }

    @Test
    public void menuKeyReachesEachMenu() throws Exception {
        SettingsMenuTest.begin();
        Emu.key(-6);
        assertEquals(10, PkPartyTest.menu().size());
        // "Hành trang": InventoryEffectsTest, "Nâng": AutoUpgradeTest, "Vé Pass": PassTest, "Auto Nhóm": PkPartyTest.
        open("Auto"); // the bots menu (AutoGoMap.addButtons)
        assertNotNull(PkPartyTest.entry("Auto HD9X"));
        open("\u0110\u00e1nh & NPC"); // PkMenu.addButtons, LinhBossMenu.addTo
        choose("Auto Boss");
        assertNotNull(PkPartyTest.entry("T\u1ea5t c\u1ea3 Boss"));
        open("PK");
        choose("C\u00e0i PK");
        assertTrue(shown(PkNguoi.class));
        end();
        Class[] owners = {AutoFillSettings.class, ItemCollectMenu.class, BotSettings.class};
        String[] labels = {"NVHN", "Gom \u0111\u1ed3", "C\u00e0i \u0111\u1eb7t Bot"};
        for (int i = 0; i < 3; i++) {
            open(labels[i]);
            assertTrue(BoardPainter.listOpen && owners[i].isInstance(LayoutNode.instance.owner));
            Emu.key(-7);
            assertFalse(BoardPainter.listOpen);
            SettingsMenuTest.message();
        }
    }

    /** "Nhặt Đồ": each entry flips its flag for the pickers, shows the list again ticked, and is kept. */
    @Test
    public void pickTogglesReachThePickers() throws Exception {
        SettingsMenuTest.begin();
        PlayerState.pickAll = PlayerState.pickNothing = false;
        MaskInfo gear = new MaskInfo();
        gear.level = -1;
        PlayerState.pickGear = false;
        assertFalse(GameState.isWantedItem(gear));
        open("Nh\u1eb7t \u0110\u1ed3");
        choose("[ ] Nh\u1eb7t t\u1ea5t c\u1ea3");
        assertTrue(PlayerState.pickAll && GameState.isWantedItem(gear));
        choose("[ ] Kh\u00f4ng nh\u1eb7t");
        assertTrue(PlayerState.pickNothing);
        assertFalse(GameState.isWantedItem(gear));
        choose("[x] Nh\u1eb7t t\u1ea5t c\u1ea3");
        assertFalse(PlayerState.pickAll);
        PlayerState.pickNothing = false;
        PlayerState.load();
        assertTrue(PlayerState.pickNothing && !PlayerState.pickAll);
        PlayerState.pickNothing = false;
    }

    /** "DS PK": the names typed are kept in "DSPK", shown again, and only listed players are hunted by the ListPk rule. */
    @Test
    public void dsPkListFeedsListPkRule() throws Exception {
        SettingsMenuTest.begin();
        open("PK");
        choose("DS PK");
        SettingsMenuTest.answer(" Bob , ,Cid");
        assertEquals("Bob, Cid", ResourceReader.readString("DSPK"));
        PlayerState me = PlayerState.current();
        BoardPainter.charList.removeAllElements();
        PlayerState ann = new PlayerState(), bob = new PlayerState();
        ann.name = "Ann";
        bob.name = "bob";
        ann.hp = bob.hp = 100;
        ann.team = bob.team = 1;
        BoardPainter.charList.addElement(ann);
        BoardPainter.charList.addElement(bob);
        assertSame(bob, GameState.runningState.findNearbyPlayer(me, 0));
        open("PK");
        choose("DS PK");
        assertEquals("Bob, Cid", BackgroundLoader.musicPlayer.getText());
        SettingsMenuTest.answer("");
        assertNull("an empty list names nobody", GameState.runningState.findNearbyPlayer(me, 0));
        BoardPainter.charList.removeAllElements();
    }
}
