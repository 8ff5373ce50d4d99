package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

/**
 * Behind the check: the character menu, opened by the board's Menu soft key with the bag, worn
 * equipment and mounts the stand-in sent, draws each tab's content and takes taps on its parts.
 * On 320 x 480 (the wide equipment view); CharacterMenuSmallTest runs it on 240 x 320.
 */
public class CharacterMenuTest {
    Game game = new Game();
    String user = LoginScreen.username, pass = LoginScreen.password, tabMain;

    int[] size() {
        return new int[]{320, 480};
    }

    @After
    public void tearDown() throws Exception {
        BoardPainter.menuOpen = false;
        ConnectionTest.close(game);
        ConnectionTest.restoreLogin(user, pass, tabMain);
        ActionSender.getInstance().session = Game.getInstance();
        BackgroundLoader.worker.onEnter();
    }

    /** Tab bar i's x, y or width, as MnuBar placed it. */
    static int bar(String name, int i) throws Exception {
        java.lang.reflect.Field f = MnuBar.class.getDeclaredField(name);
        f.setAccessible(true);
        return ((int[]) f.get(null))[i];
    }

    static void tapBar(int i) throws Exception {
        Emu.tap(bar("barX", i) + bar("barW", i) / 2, bar("barY", i) + 5);
    }

    /** Whether the screen shows this colour in the box, waiting up to two seconds for the frame. */
    static boolean has(final int x, final int y, final int w, final int h, final int rgb) {
        return Emu.waitFor(new Emu.Check() {
            public boolean ok() { return shows(x, y, w, h, rgb); }
        }, 2000);
    }

    static boolean shows(int x, int y, int w, int h, int rgb) {
        BufferedImage img = Emu.screen();
        for (int j = y; j < y + h; j++)
            for (int i = x; i < x + w; i++)
                if ((img.getRGB(i, j) & 0xFFFFFF) == rgb) return true;
        return false;
    }

    static void tapped(final int tab, final int sel) {
        assertTrue("tab " + tab + " cell " + sel, Emu.waitFor(new Emu.Check() {
            public boolean ok() {
                return BoardPainter.menuOpen && BoardPainter.mode3 == tab && BoardPainter.selectedIndex == sel
                        && BoardPainter.highlightMode == 1;
            }
        }, 2000));
    }

    static void tab(int bar, final int tab) throws Exception {
        tapBar(bar);
        assertTrue(Emu.waitFor(new Emu.Check() {
            public boolean ok() { return BoardPainter.mode3 == tab; }
        }, 2000));
    }

    @Test
    public void eachTabDrawsItsContentAndTakesTaps() throws Exception {
        Emu.start(size()[0], size()[1]);
        tabMain = ResourceReader.readString("tabMain");
        ConnectionTest.toBoard(game);
        GameMenuTest.open("H\u00e0nh trang"); // the board's Menu soft key, then the character menu
        assertTrue(Emu.waitFor(new Emu.Check() {
            public boolean ok() { return BoardPainter.menuOpen && BoardPainter.mode3 == 0; }
        }, 2000));
        int s = BoardPainter.slotSize, zx = BoardOverlayTest.i(GearShop.class, "zx"), zy = BoardOverlayTest.i(GearShop.class, "zy"), z = BtnPos.S;
        boolean wide = BoardPainter.panelWidth >= 300, hidden = GearShop.skillHidden;
        // Bag: a tap on the second cell of the second row; at 240 x 320 on the cell under the HUD's
        // "Ẩn all" button (cell 6): the menu covers the HUD, which is then neither drawn nor hit.
        int x = wide ? BoardPainter.gridX + s + s / 2 : zx + 3, y = wide ? BoardPainter.gridY + s + s / 2 : zy + 3;
        Emu.tap(x, y);
        tapped(0, (y - BoardPainter.gridY) / s * BoardPainter.gridCols + (x - BoardPainter.gridX) / s);
        assertEquals(hidden, GearShop.skillHidden);
        assertTrue(BackgroundLoader.commandQueue.active); // its item menu, closed by the right soft key
        Emu.key(-7);

        // Skills: its bar answers also where the board's logo box (UpDrag box 3) lies over it.
        x = Math.max(bar("barX", 1), BackgroundLoader.centerX - 46) + 1;
        assertTrue(x < bar("barX", 1) + bar("barW", 1));
        Emu.tap(x, bar("barY", 1) + 5);
        assertTrue(Emu.waitFor(new Emu.Check() {
            public boolean ok() { return BoardPainter.mode3 == 1; }
        }, 2000));

        // Info: the hero's lines under the title.
        tab(2, 3);
        assertTrue(has(BoardPainter.originX + 8, BoardPainter.gridY + 24, 60, 30, 0xFFFFFF));

        // Equipment: the worn items' upgrade tags (EqTxt), then a tap on the trousers (slot 6).
        tab(3, 4);
        int px = wide ? BoardPainter.originX : BoardPainter.pedX(), pw = wide ? 175 : BoardPainter.paneW();
        s = BoardPainter.slotSize;
        int[] worn = {0, 3, 6};
        for (int i = 0; i < worn.length; i++) {
            assertTrue("tag of slot " + worn[i], has(EqLay.oldX(worn[i], px, pw, s), EqLay.oldY(worn[i], BoardPainter.originY2 - 3, s), s - 2, s - 2, 0xFFE040));
        }
        assertFalse(has(EqLay.oldX(1, px, pw, s), EqLay.oldY(1, BoardPainter.originY2 - 3, s), s - 2, s - 2, 0xFFE040));
        Emu.tap(EqLay.oldX(6, px, pw, s) + s / 2, EqLay.oldY(6, BoardPainter.originY2 - 3, s) + s / 2);
        tapped(4, 6);
        if (wide) {
            // A tap on the value line, under the HUD's "Ẩn all" button, stays with the menu; then a
            // tap on the bag beside the pane (Cmb's grid), on its third cell, opens the combined view.
            int gx = BoardPainter.originX + 183, gy = BoardPainter.originY2 + 34;
            assertTrue(has(gx - 1, gy - 1, 20, 20, 0x001919));
            Emu.tap(zx + 3, zy + 3);
            Emu.tap(gx + 2 * 18 + 9, gy + 9);
            tapped(0, 2);
            assertEquals(hidden, GearShop.skillHidden);
            assertTrue(Cmb.combo);
            tab(3, 4);
        }

        // Mounts (Pet's hooks): the two mounts' level tags, then a tap on the third slot.
        tab(4, 5);
        assertTrue(has(BoardPainter.slotXs[0], BoardPainter.slotYs[0] + s, s, 12, 0xFFE040));
        assertFalse(has(BoardPainter.slotXs[1], BoardPainter.slotYs[1] + s, s, 12, 0xFFE040));
        Emu.tap(BoardPainter.slotXs[2] + s / 2, BoardPainter.slotYs[2] + s / 2);
        tapped(5, 2);

        // No HUD button is drawn over the window; a tap outside it closes the menu, the HUD is back.
        assertFalse(shows(zx, zy, z, z, 0x3A1A08));
        Emu.tap(BoardPainter.originX + BoardPainter.panelW - 2, BoardPainter.originY2 + BoardPainter.panelHeight + 4);
        assertTrue(has(zx, zy, z, z, 0x3A1A08));
        assertFalse(BoardPainter.menuOpen);
    }
}
