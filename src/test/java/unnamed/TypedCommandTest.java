/*
 * Drives the board's chat panel and the typed-command parsers behind it. Text is sent as key
 * presses ending in Enter, and each command's effect is checked on static flags. The @After method
 * turns every feature off again and closes the panel, so tests do not leak state into each other.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class TypedCommandTest {

    @After
    public void stop() {
        PkScan.stop(false);
        GameState.stopAuto();
        AutoDap.on = false;
        TaTl.on = false;
        // The -7 soft key closes the panel; the chat test expects the same.
        if (PmPanel.isOpen()) Emu.key(-7);
    }

    static int field(String f) {
        return BoardOverlayTest.i(PmPanel.class, f);
    }

    /** Types the text in the open chat panel and presses Enter (its send). */
    static void type(String s) {
        // Each character goes in as a press and release of its own key code.
        for (int i = 0; i < s.length(); i++) {
            Emu.display().keyPressed(s.charAt(i));
            Emu.display().keyReleased(s.charAt(i));
        }
        Emu.key(-5);
    }

    /** The board's Chat button opens the chat panel; its send hands typed commands to AutoDap, PkCmd and TaTl. */
    @Test
    public void chatSendRunsTypedCommands() throws Exception {
        Emu.start();
        BackgroundLoader.keyTarget = null;
        BoardPainter.instance.onEnter();
        Emu.settle();
        Emu.tap(field("hbX") + 4, field("hbY") + 4);
        assertTrue(PmPanel.isOpen());
        boolean tl = TaTl.on;
        type("tatl");
        assertTrue(TaTl.on != tl);
        PkCfg.mode = 1;
        PkCfg.flagTwo = PkCfg.rangeCheck = 1;
        type("akn1");
        assertTrue(PkCfg.flagTwo == 0 && PkCfg.rangeCheck == 0 && GameState.instance == GameState.runningState);
        type("pkten Kim");
        assertTrue(PkCfg.nameOn && PkCfg.nameIs("Kim"));
        AutoDap.msgc("", 0);
        type("dap help");
        String[] t = new String[8];
        // copyLog returns the number of lines it copied, so t[c - 1] is the newest log line.
        int c = AutoDap.copyLog(t, new int[8]);
        assertTrue(t[c - 1].startsWith("dap st"));
        Emu.key(-7);
        assertFalse(PmPanel.isOpen());
    }

    @Test
    public void tatlTogglesOnlyOnExactCommand() {
        TaTl.on = false;
        // The match is exact and case sensitive: "TL" and "tl x" fail, while " tatl " passes after
        // trimming and toggles the flag.
        assertFalse(TaTl.cmd("TL"));
        assertFalse(TaTl.cmd("tl x"));
        assertFalse(TaTl.on);
        assertTrue(TaTl.cmd(" tatl "));
        assertTrue(TaTl.on);
        assertTrue(TaTl.cmd("tl"));
        assertFalse(TaTl.on);
    }
}
