/*
 * Checks the start and login screen of the game in the emulator, in two ways. The start and the
 * Cancel soft key run once in a child JVM, because Cancel destroys the MIDlet; main prints the
 * checks and both tests look for fixed substrings in that output. The other tests reset the shared
 * login screen with login() and then drive it with taps and key codes. They read private or
 * indirect state through selected() and point(). Several tests change static state of the game and
 * restore it in finally blocks.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The start and the login screen. */
public class StartLoginTest {

    /** One program started in its own JVM: its start state, then the Cancel soft key. */
    private static String child;

    /** Run as a separate JVM by startAndCancel: the Cancel soft key destroys the MIDlet. */
    public static void main(String[] a) {
        Emu.start();
        // The hero is kept so that the line after Cancel can show logout by reference: loggedOut
        // is true when BoardPainter.hero no longer points to this object.
        Object hero = BoardPainter.hero;
        LoginScreen w = BackgroundLoader.worker;
        // The exit label is compared by reference with LocaleStrings.cancel, and must not be
        // empty. button=true needs point(0) to find skin button 0 on the screen.
        System.out.println("login=" + (BackgroundLoader.currentScreen == w && Emu.display().getCurrent() == GameCanvas.instance)
                + " exit=" + w.exitItem.id + ":" + (w.exitItem.label.length() > 0 && w.exitItem.label == LocaleStrings.cancel) + " button=" + (point(0)[0] >= 0));
        Emu.display().keyPressed(-7); // it ends the program: no frame follows to wait for
        // Waits up to 3000 ms until the current MIDlet is no longer GameMidlet.instance, so the
        // destroyed check does not race the shutdown.
        Emu.waitFor(new Emu.Check() {
            public boolean ok() { return MIDletBridge.getCurrentMIDlet() != GameMidlet.instance; }
        }, 3000);
        System.out.println("loggedOut=" + (BoardPainter.hero != hero) + " destroyed=" + (MIDletBridge.getCurrentMIDlet() != GameMidlet.instance));
        // Ending the child JVM closes its output, which ends the parent's readLine loop in
        // startAndCancel.
        System.exit(0);
    }

    /**
     * It is synchronized and cached in child, so the first caller runs the child JVM once and both
     * tests assert on the same output. The child uses this JVM's java binary and classpath and
     * runs headless.
     */
    private static synchronized String startAndCancel() throws Exception {
        if (child == null) {
            ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                    "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), StartLoginTest.class.getName());
            // Standard error is merged so that a crash in the child also shows in the assertion
            // message.
            pb.redirectErrorStream(true);
            Process p = pb.start();
            StringBuffer sb = new StringBuffer();
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
            // The output is read to its end before waitFor, so the child cannot block on a full
            // pipe.
            for (String l; (l = r.readLine()) != null; ) {
                sb.append(l).append('\n');
            }
            p.waitFor();
            child = sb.toString();
        }
        return child;
    }

    @Test
    public void startShowsLoginScreenWithButtons() throws Exception {
        // The whole child output is the failure message, so a mismatch shows what was printed.
        assertTrue(startAndCancel(), startAndCancel().contains("login=true exit=8885:true button=true"));
    }

    @Test
    public void cancelSoftKeyLogsOutAndDestroys() throws Exception {
        assertTrue(startAndCancel(), startAndCancel().contains("loggedOut=true destroyed=true"));
    }

    /** The login screen, current, without account, no dialog or popup over it. */
    private static LoginScreen login(String user) {
        Emu.start();
        // Clearing the key target and the command queue sends later keys and taps to the login
        // screen itself.
        BackgroundLoader.keyTarget = null;
        BackgroundLoader.commandQueue.active = false;
        LoginScreen.username = user;
        LoginScreen.pendingUsername = "";
        BackgroundLoader.worker.onEnter();
        Emu.settle();
        return BackgroundLoader.worker;
    }

    private static int selected(LoginScreen s) throws Exception {
        Field f = LoginScreen.class.getDeclaredField("selectedIndex");
        f.setAccessible(true);
        return f.getInt(s);
    }

    /** A screen point inside the skin's button k, or {-1, -1}. */
    private static int[] point(int k) {
        // It makes up to 100 passes with a 20 ms pause between them, about 2 s, while the skin may
        // still be laid out. Each pass tests every second pixel.
        for (int i = 0; i < 100; i++) {
            for (int y = 0; y < BackgroundLoader.screenHeight; y += 2) {
                for (int x = 0; x < BackgroundLoader.screenWidth; x += 2) {
                    if (LoginSkin.hit(x, y, 4) == k || LoginSkin.hit(x, y, 5) == k) {
                        return new int[]{x, y};
                    }
                }
            }
            Emu.pause(20);
        }
        return new int[]{-1, -1};
    }

    @Test
    public void tapServerListAndChooseKeepsIndServer() {
        login("");
        ResourceReader.write("indServer", GameConfig.ids[0]);
        int[] p = point(2);
        Emu.tap(p[0], p[1]);
        assertTrue(BackgroundLoader.commandQueue.active);
        Emu.key(-2);
        Emu.key(-5);
        assertFalse(BackgroundLoader.commandQueue.active);
        assertEquals(GameConfig.ids[1], ResourceReader.readInt("indServer"));
        // a new start reads the choice back
        GameConfig.selectedName = null;
        // A new LoginScreen reads indServer back into GameConfig.selectedName.
        new LoginScreen();
        assertEquals(GameConfig.names[1], GameConfig.selectedName);
    }

    @Test
    public void updateServerListShowsTitleAndSaves() throws Exception {
        LoginScreen s = login("");
        BackgroundLoader.showMessage("x");
        // The message shown just before took the key target, so it is cleared again to keep keys
        // on the screen.
        BackgroundLoader.keyTarget = null;
        // An empty svlist lets the wait below detect the new save by length > 0.
        ResourceReader.saveBytes("svlist", new byte[0]);
        for (int i = 0; i < 4; i++) {
            Emu.key(-2);
        }
        assertEquals(3, selected(s));
        Emu.key(-5);
        assertTrue(Emu.waitFor(new Emu.Check() {
            public boolean ok() {
                return ResourceReader.loadBytes("svlist").length > 0;
            }
        }, 2000));
        assertTrue(BackgroundLoader.dialogManager.warned);
    }

    @Test
    public void newPlayWarnsTemporaryAccount() throws Exception {
        LoginScreen s = login("tmpusr42");
        try {
            Emu.key(-2);
            Emu.key(-2);
            assertEquals(1, selected(s));
            Emu.key(-5);
            // On a temporary account, Enter on index 1 makes the dialog manager the key target,
            // without setting warned yet.
            assertSame(BackgroundLoader.dialogManager, BackgroundLoader.keyTarget);
            assertFalse(BackgroundLoader.dialogManager.warned);
        } finally {
            BackgroundLoader.keyTarget = null;
            LoginScreen.username = "";
        }
    }

    @Test
    public void selectionWrapsBothWays() throws Exception {
        LoginScreen s = login("");
        Emu.key(-1);
        assertEquals(3, selected(s));
        Emu.key(-2);
        // From index 3, a -2 press wraps to 0, so the selection runs over four entries.
        assertEquals(0, selected(s));
    }

    @Test
    public void temporaryUserRule() {
        Emu.start();
        String u = LoginScreen.username;
        try {
            LoginScreen.username = "tmpusr1";
            // An empty name counts as temporary, while null and ordinary names do not.
            assertTrue(LoginScreen.isTemporaryUser());
            LoginScreen.username = "";
            assertTrue(LoginScreen.isTemporaryUser());
            LoginScreen.username = "an";
            assertFalse(LoginScreen.isTemporaryUser());
            LoginScreen.username = null;
            assertFalse(LoginScreen.isTemporaryUser());
        } finally {
            LoginScreen.username = u;
        }
    }

    @Test
    public void onlyServerListIdsChooseAServer() {
        login("");
        int n = GameConfig.ids.length;
        ResourceReader.write("indServer", GameConfig.ids[0]);
        // Only codes 20000 to 20000+n-1 pick a server, as ids[code-20000]. For example, with n=3,
        // 20003 and 19999 leave indServer as it was, and 20002 stores ids[2].
        BackgroundLoader.worker.onResult(20000 + n, null);
        BackgroundLoader.worker.onResult(19999, null);
        assertEquals(GameConfig.ids[0], ResourceReader.readInt("indServer"));
        BackgroundLoader.worker.onResult(20000 + n - 1, null);
        assertEquals(GameConfig.ids[n - 1], ResourceReader.readInt("indServer"));
    }
}
