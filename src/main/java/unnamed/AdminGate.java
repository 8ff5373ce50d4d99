package unnamed;

import MrQuyet.KeyGate;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * Cổng quản trị ẩn: gõ đủ một chuỗi phím (hoặc bấm F5) để mở form mật khẩu,
 * đúng mật khẩu thì được đổi IP máy chủ (lưu trong RecordStore "bs_ip").
 */
public class AdminGate implements CommandListener {

    // hash FNV-1a 64-bit của mật khẩu (lưu hash, không lưu chữ rõ)
    private static final long K_PASS  = 2537895390117619194L;
    // hash của câu mã số ẩn (trim + lowercase, dùng riêng cho extra())
    private static final long K_EXTRA = -6296297725888071297L;

    private final Display display;
    private final Displayable prev;     // màn đang hiện lúc mở; null thì quay về form mật khẩu
    private Form pwForm, ipForm;
    private TextField pwField, ipField;
    private final Command okC = new Command("OK", Command.OK, 1),
                          defC = new Command("Mặc định", Command.SCREEN, 2),
                          backC = new Command("Hủy", Command.BACK, 3);

    /**
     * These are static, so they span all gate instances; busy is set in open() and cleared only by
     * done(), close() or a throw caught in f5().
     */
    private static boolean busy, swallow;       // chống mở trùng; nuốt lần nhả F5

    private AdminGate(Display d, Displayable from) { display = d; prev = from; }

    /** FNV-1a 64-bit — đủ che, không hash crypto. */
    static long hash(String s) {
        long h = 0xcbf29ce484222325L;
        for (int i = 0; i < s.length(); i++) h = (h ^ s.charAt(i)) * 0x100000001B3L;
        // This folds the high half into the low half, so the result is not plain FNV-1a; the
        // stored constants only match hashes made with this same fold.
        return h ^ (h >>> 32);
    }

    /** Trả true nếu câu gõ vào khớp mã số ẩn. */
    public static boolean extra(String line) {
        if (line == null) return false;
        // Trimming and lowercasing first means spaces around the line and letter case never change
        // the match.
        return hash(line.trim().toLowerCase()) == K_EXTRA;
    }

    // ===== Chuỗi phím ẩn: gõ đủ một nhóm, các phím sau cách phím đầu < 5s,
    //       là mở form mật khẩu. Riêng phím chốt (cả lần bấm lẫn lần nhả) bị nuốt.
    private static final int[][] SEQS = {
        {42,35,42,35},                  // * # * #
        {'=','=','=','='},              // = = = =
    };
    /**
     * There is one progress index and one start time per SEQS entry; both arrays must stay as long
     * as SEQS.
     */
    private static final int[] seqIdx = new int[2];
    private static final long[] seqTime = new long[2];  // lúc bấm phím đầu chuỗi
    private static int swallowCode = -1000;     // phím chốt vừa nuốt; nuốt luôn lần nhả của nó

    /** Gọi khi bấm (press = true) hoặc nhả phím; trả true = phím đã bị nuốt. */
    public static boolean f5(int keyCode, boolean press) {
        try {
            if (!press) {
                // A release is swallowed at most once per swallowed press, because the flag or
                // code is reset here.
                if (swallow && isF5Key(keyCode)) { swallow = false; return true; }
                if (swallowCode == keyCode) { swallowCode = -1000; return true; }
                return false;
            }
            long now = System.currentTimeMillis();
            boolean opened = false;
            // Each group is tracked on its own, so one key can advance one group and reset
            // another.
            for (int v = 0; v < SEQS.length; v++) {
                int[] s = SEQS[v];
                int i = seqIdx[v];
                // The 5000 ms window runs from the first key of the group, not from the previous
                // key, so the whole group must be typed within 5 s.
                if (keyCode == s[i] && (i == 0 || now - seqTime[v] < 5000)) {
                    if (i == 0) seqTime[v] = now;   // mốc time-out = phím ĐẦU chuỗi
                    // The index returns to 0 after a full match, so typing the group twice in a
                    // row opens the gate twice.
                    if (++i == s.length) { opened = true; i = 0; }
                    seqIdx[v] = i;
                } else {
                    // phím lạ/gõ trễ: nếu chính nó mở đầu chuỗi thì tính luôn là phím đầu
                    if (keyCode == s[0]) { seqIdx[v] = 1; seqTime[v] = now; }
                    else seqIdx[v] = 0;
                }
            }
            if (opened) {
                if (!busy) open();      // đã mở thì không mở lại, vẫn nuốt phím chốt
                // The closing key is remembered so that its release is swallowed too, and the game
                // never sees only half of that keystroke.
                swallowCode = keyCode;
                return true;
            }
            if (isF5Key(keyCode)) {
                if (!busy) open();      // đã mở thì không mở lại, vẫn nuốt F5
                swallow = true;
                return true;
            }
            return false;
        } catch (Throwable t) {
            // Any failure clears busy so a later key can open the gate again, and the key is
            // passed on unswallowed.
            busy = false;
            return false;
        }
    }

    /** Canvas rỗng chỉ để hỏi tên phím. */
    static final class KeyProbe extends Canvas {
        protected void paint(Graphics g) {}
    }
    private static KeyProbe keyProbe;

    /** F5 nhận theo mã 135 hoặc theo tên phím (getKeyName). */
    private static boolean isF5Key(int kc) {
        if (kc == 135) return true;
        // Codes -1 to -7 are never taken as F5 and skip the name lookup.
        if (kc < 0 && kc >= -7) return false;       // mã phím đặc biệt (âm)
        // Star, hash and digit keys are ruled out before the name lookup, so their names can never
        // count as F5.
        if (kc == 35 || kc == 42 || (kc >= 48 && kc <= 57)) return false;  // # * và phím số
        try {
            // This canvas is made once, on first need, and is used only to ask for key names.
            if (keyProbe == null) keyProbe = new KeyProbe();
            String name = keyProbe.getKeyName(kc);
            if (name == null) return false;
            // Any key name containing "F5", in any case, counts.
            return name.toUpperCase().indexOf("F5") >= 0;
        }
        catch (Throwable t) { return false; }
    }

    private static void open() {
        GameMidlet mp = GameMidlet.instance;
        if (mp == null) return;
        Display d = Display.getDisplay(mp);
        if (d == null) return;
        busy = true;
        // The current screen is captured before the form replaces it, so done() and close() can
        // return to it.
        new AdminGate(d, d.getCurrent()).showPw();
    }

    // ===== Bước 1: mật khẩu
    private void showPw() {
        pwForm = new Form("BLACKSCHOOL");
        pwField = new TextField("Mật khẩu:", "", 32, TextField.PASSWORD);
        pwForm.append(pwField);
        pwForm.addCommand(okC); pwForm.addCommand(backC);
        pwForm.setCommandListener(this);
        display.setCurrent(pwForm);
    }

    // ===== Bước 2: đổi IP
    private void showIp() {
        ipForm = new Form("Đổi IP");
        String cur;
        // If reading the current IP fails, the field starts empty.
        try { cur = KeyGate.ip(); } catch (Throwable t) { cur = null; }
        // 15 characters fits the longest dotted form, 255.255.255.255.
        ipField = new TextField("IP máy chủ:", cur == null ? "" : cur,
                                15, TextField.ANY);
        ipForm.append(ipField);
        ipForm.addCommand(okC); ipForm.addCommand(defC); ipForm.addCommand(backC);
        ipForm.setCommandListener(this);
        display.setCurrent(ipForm);
    }

    public void commandAction(Command c, Displayable d) {
        if (d == pwForm) {
            if (c == okC) {
                // khớp cả hoa lẫn thường của mật khẩu
                String v = pwField.getString().trim();
                if (hash(v.toLowerCase()) == K_PASS)
                    showIp();
                else msg("Sai mật khẩu.", pwForm);
            } else close();
        } else if (d == ipForm) {
            if (c == okC) {
                String ip = ipField.getString().trim();
                // Invalid input keeps the IP form open behind the alert, and nothing is stored.
                if (!valid(ip)) { msg("IP không hợp lệ.", ipForm); return; }
                writeIp(ip);
                // The value is also set in memory, so the new IP takes effect without rereading
                // the record store.
                KeyGate.lockedIp = ip;
                done("Đã đổi IP: " + ip + "\nKết nối mới sẽ dùng IP này.");
            } else if (c == defC) {
                // When there is no store, deletion fails silently; the in-memory IP is cleared
                // either way.
                try { RecordStore.deleteRecordStore("bs_ip"); } catch (Throwable t) {}
                KeyGate.lockedIp = null;
                done("Đã khôi phục IP mặc định.");
            } else close();
        }
    }

    /** xxx.xxx.xxx.xxx — KHÔNG nhận tên miền. */
    private static boolean valid(String ip) {
        if (ip.length() < 7 || ip.length() > 15) return false;
        for (int i = 0; i < ip.length(); i++) {
            char c = ip.charAt(i);
            if (c != '.' && (c < '0' || c > '9')) return false;
        }
        int n = 0, start = 0;
        for (int i = 0; i <= ip.length(); i++) {
            if (i == ip.length() || ip.charAt(i) == '.') {
                // An empty part, as in "1..2", or a part longer than three digits fails; leading
                // zeros such as "010" pass.
                if (i == start || i - start > 3) return false;
                int v = Integer.parseInt(ip.substring(start, i));
                if (v > 255) return false;
                n++; start = i + 1;
                // Reaching the end with other than four parts fails; for example, "1.2.3" gives n
                // = 3.
                if (i == ip.length() && n != 4) return false;
            }
        }
        return n == 4;
    }

    private static void writeIp(String ip) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("bs_ip", true);
            byte[] b = ip.getBytes();
            // The store holds a single record: the first write adds it, and later writes overwrite
            // record id 1.
            if (rs.getNumRecords() == 0) rs.addRecord(b, 0, b.length);
            else rs.setRecord(1, b, 0, b.length);
        } catch (Throwable t) {
        } finally {
            // The store is closed on every path, including after a failed write.
            try { if (rs != null) rs.closeRecordStore(); } catch (Throwable t) {}
        }
    }

    private void msg(String s, Displayable next) {
        Alert a = new Alert("BLACKSCHOOL", s, null, AlertType.WARNING);
        a.setTimeout(2500);
        display.setCurrent(a, next);
    }
    private void done(String s) {
        Alert a = new Alert("BLACKSCHOOL", s, null, AlertType.INFO);
        a.setTimeout(2500);
        busy = false;
        // With no earlier screen, the alert falls back to the password form.
        if (prev != null) display.setCurrent(a, prev);
        else display.setCurrent(a, pwForm);
    }
    /**
     * With no earlier screen, this only clears busy and leaves the current form shown.
     */
    private void close() { busy = false; if (prev != null) display.setCurrent(prev); }
}
