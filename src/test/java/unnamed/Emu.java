package unnamed;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Starts the program as its host does (MicroEmulator headless, memory record stores) once per
 * test JVM, and sends keys and taps to the canvas.
 */
final class Emu {
    private Emu() {
    }

    static void start() {
        start(176, 220); // the emulator's own screen
    }

    /** Starts the program on a screen of w x h (the emulator's resizable device). */
    static synchronized void start(final int w, final int h) {
        if (GameMidlet.instance != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    org.microemu.app.Headless.main(w == 176 ? new String[]{"--appclassloader", "system", "unnamed.GameMidlet"}
                            : new String[]{"--resizableDevice", "" + w, "" + h, "--appclassloader", "system", "unnamed.GameMidlet"});
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        t.setDaemon(true);
        t.start();
        waitFor(new Check() {
            public boolean ok() {
                // The engine's classes may be touched only once the host has made its device.
                return GameMidlet.instance != null && MIDletBridge.getMIDletAccess() != null
                        && BackgroundLoader.worker != null && BackgroundLoader.currentScreen == BackgroundLoader.worker;
            }
        }, 20000);
        settle();
    }

    interface Check {
        boolean ok();
    }

    static boolean waitFor(Check c, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            try {
                if (c.ok()) {
                    return true;
                }
            } catch (RuntimeException ignore) {
            }
            pause(20);
        }
        return c.ok();
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits until the input sent so far is delivered and the game loop has run a whole frame after it. */
    static void settle() {
        final boolean[] run = new boolean[1];
        javax.microedition.lcdui.Display.getDisplay(GameMidlet.instance).callSerially(new Runnable() {
            public void run() { run[0] = true; }
        });
        waitFor(new Check() {
            public boolean ok() { return run[0]; }
        }, 5000);
        final int f = BackgroundLoader.frameCounter;
        waitFor(new Check() {
            public boolean ok() { return (BackgroundLoader.frameCounter - f + 10001) % 10001 >= 2; }
        }, 5000);
    }

    /**
     * Presses and releases a key, each handled by the game loop before the next step; first the
     * frame under way ends, as it may still run a screen that another thread has just replaced.
     */
    static void key(int code) {
        settle();
        display().keyPressed(code);
        settle();
        display().keyReleased(code);
        settle();
    }

    /** Waits until no thread runs code of this class (a timer's or worker's), as it ends. */
    static boolean ended(final String cls) {
        return waitFor(new Check() {
            public boolean ok() {
                for (StackTraceElement[] t : Thread.getAllStackTraces().values())
                    for (int i = 0; i < t.length; i++) if (t[i].getClassName().equals(cls)) return false;
                return true;
            }
        }, 5000);
    }

    /** Asserts that the pixel at x, y shows rgb, waiting for it: a read may fall inside a frame. */
    static void sees(String what, final int x, final int y, int rgb) {
        final int[] c = new int[1];
        waitFor(new Check() {
            public boolean ok() { return (c[0] = screen().getRGB(x, y) & 0xFFFFFF) == rgb; }
        }, 2000);
        org.junit.Assert.assertEquals(what, rgb, c[0]);
    }

    /** The screen as the device shows it now (a frame may be half drawn: wait for what is read). */
    static java.awt.image.BufferedImage screen() {
        org.microemu.device.j2se.J2SEMutableImage img = (org.microemu.device.j2se.J2SEMutableImage)
                ((org.microemu.device.j2se.J2SEDeviceDisplay) org.microemu.device.DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage();
        java.awt.image.BufferedImage b = new java.awt.image.BufferedImage(img.getWidth(), img.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        b.getGraphics().drawImage(img.getImage(), 0, 0, null);
        return b;
    }

    static void tap(int x, int y) {
        settle();
        display().pointerPressed(x, y);
        settle();
        display().pointerReleased(x, y);
        settle();
    }
}
