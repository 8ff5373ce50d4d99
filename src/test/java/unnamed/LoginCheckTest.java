/*
 * Runs LoginExitDriver in a child JVM with this JVM's java binary and class path, so the program's
 * own exit cannot end the test JVM. A daemon thread copies the child's merged output while the
 * test waits up to twenty seconds; the child must end by itself, having printed "pressed", with
 * exit status 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The login from the login screen runs into ConnectionWorker's integrity check, which ends the
 * program: tried in a JVM of its own (LoginExitDriver), never in the test JVM.
 */
public class LoginCheckTest {
    @Test
    public void continueEndsTheProgramInTheCheck() throws Exception {
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
                LoginExitDriver.class.getName());
        // One merged stream to drain, so the child cannot stall writing to an unread error pipe.
        pb.redirectErrorStream(true);
        Process p = pb.start();
        final InputStream in = p.getInputStream();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        Thread drain = new Thread(new Runnable() {
            public void run() {
                try {
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
                } catch (Exception e) {
                }
            }
        });
        drain.setDaemon(true);
        drain.start();
        boolean ended = p.waitFor(20, TimeUnit.SECONDS);
        // A hung child is killed so it does not outlive the test.
        if (!ended) p.destroyForcibly();
        assertTrue("the program ends by itself", ended);
        // Gives the drain time to copy the last output before it is checked.
        drain.join(1000);
        assertTrue(out.toString(), out.toString().indexOf("pressed") >= 0);
        assertEquals(0, p.exitValue());
    }
}
