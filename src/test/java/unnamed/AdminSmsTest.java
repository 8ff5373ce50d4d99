package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

/** The admin gate (key sequences on the canvas, password form, IP form) and SmsSender. */
public class AdminSmsTest {

    static Object field(Object o, String f) throws Exception {
        Field x = AdminGate.class.getDeclaredField(f);
        x.setAccessible(true);
        return x.get(o);
    }

    static void setStatic(String f, Object v) throws Exception {
        Field x = AdminGate.class.getDeclaredField(f);
        x.setAccessible(true);
        x.set(null, v);
    }

    /** Resets the gate's sequence progress; busy stands for "a gate form is already open". */
    static void reset(boolean busy) throws Exception {
        setStatic("busy", Boolean.valueOf(busy));
        setStatic("swallow", Boolean.FALSE);
        setStatic("swallowCode", Integer.valueOf(-1000));
        int[] idx = (int[]) field(null, "seqIdx");
        idx[0] = idx[1] = 0;
    }

    static Displayable current() {
        return Display.getDisplay(GameMidlet.instance).getCurrent();
    }

    /** The host's delivery of a soft-key command: the screen's listener, on the UI thread. */
    static void command(final Displayable d, String label) throws Exception {
        Method gc = Displayable.class.getDeclaredMethod("getCommands");
        gc.setAccessible(true);
        Method gl = Displayable.class.getDeclaredMethod("getCommandListener");
        gl.setAccessible(true);
        final CommandListener l = (CommandListener) gl.invoke(d);
        Vector cs = (Vector) gc.invoke(d);
        for (int i = 0; i < cs.size(); i++) {
            final Command c = (Command) cs.elementAt(i);
            if (c.getLabel().equals(label)) Display.getDisplay(GameMidlet.instance).callSerially(new Runnable() {
                public void run() { l.commandAction(c, d); }
            });
        }
        Emu.settle();
    }

    @After
    public void end() throws Exception {
        Emu.start();
        reset(false);
        if (current() != GameCanvas.instance) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            Emu.settle();
        }
    }

    /** `*#*#` on the canvas opens the password form; a wrong password is refused and the form comes back; Hủy returns. */
    @Test
    public void keySequenceOpensPasswordFormAndRefusesWrongPassword() throws Exception {
        Emu.start();
        reset(false);
        BackgroundLoader.keyTarget = null;
        Emu.key(42);
        Emu.key(35);
        Emu.key(42);
        Emu.key(35);
        assertTrue(Emu.waitFor(new Emu.Check() {
            public boolean ok() { return current() instanceof Form; }
        }, 2000));
        final Form pw = (Form) current();
        ((TextField) pw.get(0)).setString("sai");
        command(pw, "OK");
        assertTrue(current() instanceof Alert);
        assertEquals("Sai m\u1eadt kh\u1ea9u.", ((Alert) current()).getString());
        assertTrue(Emu.waitFor(new Emu.Check() {
            public boolean ok() { return current() == pw; }
        }, 4000));
        command(pw, "H\u1ee7y");
        assertSame(GameCanvas.instance, current());
    }

    /** Behind the password: the IP form refuses a bad address, keeps a good one in "bs_ip" and KeyGate, and "Mặc định" removes it. */
    @Test
    public void ipFormValidatesKeepsAndResets() throws Exception {
        Emu.start();
        java.lang.reflect.Constructor k = AdminGate.class.getDeclaredConstructor(Display.class, Displayable.class);
        k.setAccessible(true);
        Object gate = k.newInstance(Display.getDisplay(GameMidlet.instance), GameCanvas.instance);
        final Method show = AdminGate.class.getDeclaredMethod("showIp");
        show.setAccessible(true);
        show.invoke(gate);
        final Form ip = (Form) field(gate, "ipForm");
        assertTrue(Emu.waitFor(new Emu.Check() {
            public boolean ok() { return current() == ip; }
        }, 2000));
        ((TextField) field(gate, "ipField")).setString("1.2.3");
        command(ip, "OK");
        assertEquals("IP kh\u00f4ng h\u1ee3p l\u1ec7.", ((Alert) current()).getString());
        ((TextField) field(gate, "ipField")).setString("127.0.0.1");
        command(ip, "OK");
        assertEquals("127.0.0.1", MrQuyet.KeyGate.lockedIp);
        assertEquals("127.0.0.1", MrQuyet.KeyGate.ip());
        RecordStore rs = RecordStore.openRecordStore("bs_ip", false);
        assertEquals("127.0.0.1", new String(rs.getRecord(1)));
        rs.closeRecordStore();
        command(ip, "M\u1eb7c \u0111\u1ecbnh");
        assertNull(MrQuyet.KeyGate.lockedIp);
        try {
            RecordStore.openRecordStore("bs_ip", false);
            fail("bs_ip kept");
        } catch (javax.microedition.rms.RecordStoreNotFoundException e) {
        }
        // The emulator's alert timers outlive their alerts: wait until they have run out.
        assertTrue(Emu.ended("javax.microedition.lcdui.Display$AlertTimeout"));
    }

    /** SmsSender runs the success item after a send through the sms stand-in, the failure item for a bad address. */
    @Test
    public void smsSendRunsSuccessOrFailure() throws Exception {
        final Vector done = new Vector();
        ResponseListener l = new ResponseListener() {
            public void onResult(int id, Object ref) { done.addElement(Integer.valueOf(id)); }
        };
        SmsSender.send("NAP 10", "sms://8700", new MenuItem2("ok", l, 1, null), new MenuItem2("loi", l, 2, null));
        assertTrue(Emu.waitFor(new Emu.Check() {
            public boolean ok() { return done.size() == 1; }
        }, 3000));
        assertEquals(Integer.valueOf(1), done.elementAt(0));
        assertTrue(org.microemu.cldc.sms.Connection.sent.contains("sms://8700|NAP 10"));
        SmsSender.send("NAP 10", "sms://abc", new MenuItem2("ok", l, 1, null), new MenuItem2("loi", l, 2, null));
        assertTrue(Emu.waitFor(new Emu.Check() {
            public boolean ok() { return done.size() == 2; }
        }, 3000));
        assertEquals(Integer.valueOf(2), done.elementAt(1));
    }

    /** AdminGate.f5: both sequences, a broken or late sequence, the swallowed closing key and its release, F5. */
    @Test
    public void keySequenceRules() throws Exception {
        reset(true); // a form is already open: keys are still detected and swallowed, none opens
        assertFalse(AdminGate.f5(42, true));
        assertFalse(AdminGate.f5(35, true));
        assertFalse(AdminGate.f5(42, true));
        assertTrue(AdminGate.f5(35, true));
        assertTrue("closing key's release", AdminGate.f5(35, false));
        assertFalse("only once", AdminGate.f5(35, false));
        // A foreign key breaks the sequence; its first key starts it again.
        int[] seq = {42, 35, 53, 42, 42, 35, 42};
        for (int i = 0; i < seq.length; i++) assertFalse(AdminGate.f5(seq[i], true));
        assertTrue(AdminGate.f5(35, true));
        // Late: the whole group must be typed within 5 s of its first key.
        reset(true);
        AdminGate.f5(42, true);
        AdminGate.f5(35, true);
        AdminGate.f5(42, true);
        ((long[]) field(null, "seqTime"))[0] -= 6000;
        assertFalse(AdminGate.f5(35, true));
        reset(true);
        for (int i = 0; i < 3; i++) assertFalse(AdminGate.f5('=', true));
        assertTrue(AdminGate.f5('=', true));
        assertTrue("F5", AdminGate.f5(135, true));
        assertTrue(AdminGate.f5(135, false));
        assertFalse(AdminGate.f5(-7, true));
    }

    /** AdminGate's IP rule: four dotted parts of 1-3 digits, each at most 255; no names. */
    @Test
    public void ipRules() throws Exception {
        Method v = AdminGate.class.getDeclaredMethod("valid", String.class);
        v.setAccessible(true);
        String[] good = {"127.0.0.1", "255.255.255.255", "010.1.1.1"};
        String[] bad = {"1.2.3", "1.2.3.4.5", "1..2.3", "256.1.1.1", "1234.1.1.1", "a.b.c.d", "1.2.3.4 ", ".1.2.3", "1.2.3.", "localhost"};
        for (int i = 0; i < good.length; i++) assertTrue(good[i], ((Boolean) v.invoke(null, good[i])).booleanValue());
        for (int i = 0; i < bad.length; i++) assertFalse(bad[i], ((Boolean) v.invoke(null, bad[i])).booleanValue());
    }
}
