package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Auto nh&oacute;m: ng&#432;&#7901;i tr&#432;&#7903;ng M&#7901;I; th&agrave;nh vi&ecirc;n
 * xin v&agrave;o nh&oacute;m tr&#432;&#7903;ng. Tr&#7841;ng
 * th&aacute;i on/off, vai tr&ograve; v&agrave; danh s&aacute;ch l&#432;u RMS
 * {@value #STORE}.
 */
public final class LinhNhom implements Runnable {
    private static final String STORE = "LinhNhomCfg";
    public static final int MAX = 5;

    /**
     * Volatile because the form sets it on the UI thread while the worker thread polls it.
     */
    public static volatile boolean on = false;
    public static int role = 0; // 0=moi (truong nhom), 1=xin (vao nhom)
    public static String leader = ""; // ten truong nhom (che do xin)
    public static String[] members = new String[MAX]; // ds (che do moi)

    private static boolean started = false;
    private static int rr = 0; // con tro vong moi (round-robin)
    private static long lastNote = 0L;

    static {
        for (int i = 0; i < MAX; i++) {
            members[i] = "";
        }
    }

    /**
     * Idempotent: only the first call loads settings and starts the worker thread.
     */
    public static synchronized void boot() {
        if (started) {
            return;
        }
        started = true;
        load();
        Thread t = new Thread(new LinhNhom());
        t.setDaemon(true);
        t.start();
    }

    /**
     * Record 1 holds a boolean on, an int role, a UTF leader and then exactly MAX UTF member
     * names. save writes the same order, so changing MAX or the order makes older records fail
     * to read; the settings in memory are then kept unchanged.
     */
    public static void load() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(STORE, true);
            if (rs.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(
                        rs.getRecord(1)));
                boolean o = in.readBoolean();
                int r = in.readInt();
                String ld = in.readUTF();
                String[] m = new String[MAX];
                for (int i = 0; i < MAX; i++) {
                    m[i] = in.readUTF();
                }
                in.close();
                on = o;
                role = r;
                leader = ld;
                System.arraycopy(m, 0, members, 0, MAX);
            }
        } catch (Throwable e) { /* khai lan dau */ } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Throwable e) { /* bo qua */ }
            }
        }
        // Any role other than 1 falls back to 0 (invite).
        if (role != 1) {
            role = 0;
        }
        if (leader == null) {
            leader = "";
        }
    }

    public static boolean save() {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bo);
            out.writeBoolean(on);
            out.writeInt(role);
            out.writeUTF(leader == null ? "" : leader);
            for (int i = 0; i < MAX; i++) {
                out.writeUTF(members[i] == null ? "" : members[i]);
            }
            out.close();
            byte[] data = bo.toByteArray();
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            // Settings always live in record 1, and the first save creates it.
            try {
                if (rs.getNumRecords() == 0) {
                    rs.addRecord(data, 0, data.length);
                } else {
                    rs.setRecord(1, data, 0, data.length);
                }
            } finally {
                rs.closeRecordStore();
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public void run() {
        while (true) {
            try {
                // Sleeps before checking, so the first tick runs 5 seconds after boot. Even while
                // off, the thread wakes every 5 seconds.
                Thread.sleep(5000);
                if (!on) {
                    continue;
                }
                tick();
            } catch (Throwable e) { /* bo qua */ }
        }
    }

    /**
     * Uses an exact, case-sensitive match against the current party labels.
     */
    private static boolean inParty(String n) {
        int sz = LnkBridge.partySize();
        for (int i = 0; i < sz; i++) {
            String m = LnkBridge.partyName(i);
            if (m != null && m.equals(n)) {
                return true;
            }
        }
        return false;
    }

    private static void tick() {
        if (!LnkBridge.hasSelf() || !BlkApi.connected()) {
            return;
        }
        String me = LnkBridge.selfName();
        if (me == null) {
            return;
        }

        int n = LnkBridge.partySize();
        if (role == 1) {
            // XIN: chua co nhom thi xin vao nhom truong; o nhom khac thi roi nhom
            String ld = leader == null ? "" : leader.trim();
            if (ld.length() == 0) {
                return;
            }
            // While not in a party, a join request is sent on every 5-second tick.
            if (n == 0) {
                LnkBridge.requestJoin(ld);
            } else {
                // dang o nhom khac -> bo ra
                if (!ld.equals(LnkBridge.partyName(0))) {
                    LnkBridge.leaveParty();
                }
            }
        } else {
            // MOI: neu chua co nhom thi lap; neu toi truong nhom thi moi them
            if (n == 0) {
                LnkBridge.createParty(); // toi tu thanh truong nhom
            } else if (LnkBridge.partyId(0) == LnkBridge.selfId()) {
                // MAX + 1 counts the leader, so 6 entries means the party is full.
                if (n >= MAX + 1) {
                    return; // nhom da day
                }
                for (int t = 0; t < MAX; t++) {
                    // rr advances before use and persists across ticks, so the scan resumes after
                    // the last slot tried. For example, rr=4 wraps to 0.
                    rr = (rr + 1) % MAX;
                    String cand = members[rr] == null ? "" : members[rr].trim();
                    if (cand == null || cand.length() <= 0) {
                        continue;
                    }
                    if (cand.equals(me)) {
                        continue;
                    }
                    if (inParty(cand)) {
                        continue;
                    }
                    LnkBridge.invite(cand);
                    break; // moi 1 nguoi moi chu ky
                }
            }
        }
    }
}
