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
        pause(500);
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

    /** Presses and releases a key, leaving the game loop a few frames for each. */
    static void key(int code) {
        display().keyPressed(code);
        pause(150);
        display().keyReleased(code);
        pause(150);
    }

    /** The screen as the device shows it. */
    static java.awt.image.BufferedImage screen() {
        pause(300);
        org.microemu.device.j2se.J2SEMutableImage img = (org.microemu.device.j2se.J2SEMutableImage)
                ((org.microemu.device.j2se.J2SEDeviceDisplay) org.microemu.device.DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage();
        java.awt.image.BufferedImage b = new java.awt.image.BufferedImage(img.getWidth(), img.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        b.getGraphics().drawImage(img.getImage(), 0, 0, null);
        return b;
    }

    static void tap(int x, int y) {
        display().pointerPressed(x, y);
        pause(150);
        display().pointerReleased(x, y);
        pause(150);
    }
}
