/*
 * Runs two automatic item-use features. One uses items from an ID list on a timer (items 46 and
 * 47). The other uses items from a second list when HP falls below a percentage (items 48 and 49).
 * Typed ID lists go through clean, which normalises separators, and then parse, which expands
 * ranges into ID arrays. Settings load lazily from a versioned record and are saved after each
 * change. tick must be called repeatedly: it checks both timers, finds a matching inventory cell
 * through pick, and sends the use action.
 */
package unnamed;

public final class ItemUse0 {

    static boolean on = false;
    static boolean onHp = false;
    static String raw = "";
    static String rawHp = "";
    static int[] ids = new int[0];
    static int[] idsHp = new int[0];
    /**
     * The delay is kept between 200 and 60000 ms; the single delay paces both features.
     */
    static int delay = 1000;
    static int hpPct = 50;
    static boolean loaded = false;
    /**
     * Time of the last timed-use check and of the last HP check, in milliseconds.
     */
    static long last = 0L;
    static long lastHp = 0L;
    /**
     * Rotation positions into ids and idsHp. They persist between picks so successive uses cycle
     * through the lists.
     */
    static int rr = 0;
    static int rrHp = 0;

    public static boolean isCmd(int item) {
        return item >= 1109046 && item <= 1109049;
    }

    public static boolean mine(int item) {
        return item >= 46 && item <= 49;
    }

    public static String label(int item) {
        if (item == 46) return "Tự dùng VP (ID)";
        if (item == 47) return "Delay dùng VP (ms)";
        if (item == 48) return "Dùng VP khi HP thấp";
        if (item == 49) return "HP dưới (%)";
        return null;
    }

    /**
     * Strings over 9 characters become their first 8 plus "~", keeping the label at 9 characters.
     * An empty string shows a placeholder.
     */
    static String shorten(String s) {
        if (s.length() == 0) return "ID...";
        return s.length() > 9 ? s.substring(0, 8) + "~" : s;
    }

    public static String value(int item) {
        load();
        if (item == 46) return shorten(raw);
        if (item == 47) return String.valueOf(delay);
        if (item == 48) return shorten(rawHp);
        if (item == 49) return String.valueOf(hpPct);
        return null;
    }

    public static boolean has(int item) {
        return mine(item);
    }

    public static boolean get(int item) {
        load();
        if (item == 46) return on;
        if (item == 48) return onHp;
        // Items 47 and 49 are values, not switches, so they always report true.
        return true;
    }

    public static void toggle(int item) {
        // Only the two list items toggle; the delay and percentage items are ignored.
        if (item != 46 && item != 48) return;
        load();
        if (item == 46) on = !on; else onHp = !onHp;
        save();
    }

    public static String title(int item) {
        if (item == 46) return "ID VP tự dùng theo thời gian (vd: 12,15,20-25)";
        if (item == 47) return "Delay dùng VP (ms)";
        if (item == 48) return "ID VP dùng khi HP thấp (vd: 5,6)";
        // Falls through for 49 and for any other item.
        return "Dùng khi HP dưới (1-99 %)";
    }

    public static String ok() {
        return "Đặt";
    }

    public static int cmdId(int item) {
        return 1109000 + item;
    }

    public static String text(int item) {
        load();
        if (item == 46) return raw;
        if (item == 47) return String.valueOf(delay);
        if (item == 48) return rawHp;
        return String.valueOf(hpPct);
    }

    /**
     * Collects at most six digits and skips every other character, so "1a2b3" gives 123 and the
     * value never exceeds 999999. It returns -1 when there is no digit.
     */
    static int num(String s) {
        int v = 0;
        int n = 0;
        for (int i = 0; i < s.length() && n < 6; i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                v = v * 10 + (c - '0');
                n++;
            }
        }
        return n > 0 ? v : -1;
    }

    /**
     * Returns true for every ID 1109046–1109049, even when the numeric input was rejected; save
     * runs in every such case.
     */
    public static boolean cmd(int id, String text) {
        if (!isCmd(id)) return false;
        load();
        if (text == null) text = "";
        if (id == 1109046) {
            raw = clean(text);
            ids = parse(raw);
        } else if (id == 1109048) {
            rawHp = clean(text);
            idsHp = parse(rawHp);
        } else {
            int v = num(text);
            if (v >= 0) {
                // For example 50 becomes 200 and 90000 becomes 60000. For item 49, 0 becomes 1 and
                // 150 becomes 99.
                if (id == 1109047) delay = v < 200 ? 200 : (v > 60000 ? 60000 : v);
                else hpPct = v < 1 ? 1 : (v > 99 ? 99 : v);
            }
        }
        save();
        return true;
    }

    /**
     * Keeps digits and '-', turns each run of separators into one comma, drops other characters,
     * and stops at 120 characters. Leading separators are dropped because the buffer is still
     * empty. Example: "12; 15 .20-25" becomes "12,15,20-25".
     */
    static String clean(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length() && sb.length() < 120; i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9' || c == '-') {
                sb.append(c);
            } else if (c == ',' || c == ';' || c == ' ' || c == '.' || c == '*' || c == '#') {
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ',') sb.append(',');
            }
        }
        while (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Each token of up to six digits may be followed by '-' and a second number, and it expands to
     * an inclusive range. Example: "20-25" gives 20 to 25 (six IDs), and "9-7" is swapped to 7, 8,
     * 9. "7-" counts as 7 alone. A token with no leading digit, such as "-5", adds nothing. The
     * output is capped at 300 IDs in total.
     */
    static int[] parse(String s) {
        int[] tmp = new int[300];
        int n = 0;
        int i = 0;
        int L = s.length();
        while (i < L && n < tmp.length) {
            int a = 0;
            int ad = 0;
            while (i < L && s.charAt(i) >= '0' && s.charAt(i) <= '9') {
                a = a * 10 + (s.charAt(i) - '0');
                ad++; i++;
                if (ad > 5) break;
            }
            int b = a;
            if (i < L && s.charAt(i) == '-') {
                i++;
                b = 0;
                int bd = 0;
                while (i < L && s.charAt(i) >= '0' && s.charAt(i) <= '9') {
                    b = b * 10 + (s.charAt(i) - '0');
                    bd++; i++;
                    if (bd > 5) break;
                }
                if (bd == 0) b = a;
            }
            if (ad > 0) {
                if (b < a) { int t = a; a = b; b = t; }
                for (int v = a; v <= b && n < tmp.length; v++) tmp[n++] = v;
            }
            while (i < L && (s.charAt(i) < '0' || s.charAt(i) > '9')) i++;
        }
        int[] out = new int[n];
        System.arraycopy(tmp, 0, out, 0, n);
        return out;
    }

    /**
     * The rotation index is advanced before it is read. So with rr at 0 and three IDs, list[1] is
     * checked first. Each ID is tried at most once per call. The result is the first cell whose
     * template ID matches, or -1 when none of the IDs is present in the cells.
     */
    static int pick(Cell[] tp, int[] list, boolean forHp) {
        for (int k = 0; k < list.length; k++) {
            int idx;
            if (forHp) { rrHp = (rrHp + 1) % list.length; idx = rrHp; }
            else { rr = (rr + 1) % list.length; idx = rr; }
            int want = list[idx];
            for (int s = 0; s < tp.length; s++) {
                Cell it = tp[s];
                if (it != null && it.template != null && it.template.id == want) return s;
            }
        }
        return -1;
    }

    public static void tick() {
        try {
            boolean doPot = on && ids.length > 0;
            boolean doHp = onHp && idsHp.length > 0;
            // Nothing is used while the settings screen is open.
            if (!doPot && !doHp || SettingsUI.open) return;
            long now = System.currentTimeMillis();
            boolean byTime = doPot && now - last >= delay;
            boolean byHp = doHp && now - lastHp >= delay;
            if (!byTime && !byHp) return;
            PlayerState p = PlayerState.current();
            if (p == null || p.cells == null) return;
            Cell[] tp = p.cells;
            // lastHp is updated even when HP is not low, so HP is checked at most once per delay.
            if (byHp) {
                lastHp = now;
                // Integer comparison without division: with hp 40, maxHp 100 and 50 %, 4000 <
                // 5000, so an item is used.
                if (p.hp > 0 && p.maxHp > 0 && p.hp * 100 < p.maxHp * hpPct) {
                    int s = pick(tp, idsHp, true);
                    // Returns after an HP use without updating last, so the timed use fires on a
                    // later tick rather than in the same one.
                    if (s >= 0) { use(s); return; }
                }
            }
            if (byTime) {
                last = now;
                int s = pick(tp, ids, false);
                if (s >= 0) use(s);
            }
        } catch (Throwable ex) {
        }
    }

    static void use(int slot) {
        ActionSender ps = ActionSender.instance();
        if (ps != null) ps.useItem(slot);
    }

    /**
     * Version 2 reads fields in the exact order save writes them: the delay as an unsigned short
     * (so 60000 survives) and the lists as UTF strings, which are re-cleaned and parsed. Version 1
     * records hold a flag, a two-byte delay, and one byte per list character; the HP settings keep
     * their defaults. A stored delay under 200 is ignored. The loaded flag is set before the store
     * is opened, so a failure is not retried.
     */
    static void load() {
        if (loaded) return;
        loaded = true;
        javax.microedition.rms.RecordStore rs = null;
        try {
            rs = javax.microedition.rms.RecordStore.openRecordStore("bsitem", true);
            if (rs.getNumRecords() > 0) {
                byte[] d = rs.getRecord(1);
                if (d != null && d.length >= 4 && d[0] == 2) {
                    java.io.DataInputStream in = new java.io.DataInputStream(
                            new java.io.ByteArrayInputStream(d));
                    in.readByte(); // version
                    on = in.readBoolean();
                    int dl = in.readUnsignedShort();
                    if (dl >= 200) delay = dl;
                    raw = clean(in.readUTF());
                    onHp = in.readBoolean();
                    byte hp = in.readByte();
                    if (hp >= 1 && hp <= 99) hpPct = hp;
                    rawHp = clean(in.readUTF());
                    ids = parse(raw);
                    idsHp = parse(rawHp);
                } else if (d != null && d.length >= 4 && d[0] == 1) {
                    on = d[1] != 0x00;
                    int dl = ((d[2] & 0xFF) << 8) | (d[3] & 0xFF);
                    if (dl >= 200) delay = dl;
                    StringBuffer sb = new StringBuffer();
                    for (int i = 4; i < d.length; i++) sb.append((char) (d[i] & 0xFF));
                    raw = clean(sb.toString());
                    ids = parse(raw);
                }
            }
        } catch (Throwable t) {
        }
        try { if (rs != null) rs.closeRecordStore(); } catch (Throwable t) {
        }
    }

    /**
     * Always writes version 2. hpPct, kept within 1–99, fits in one byte.
     */
    static void save() {
        javax.microedition.rms.RecordStore rs = null;
        try {
            java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
            java.io.DataOutputStream out = new java.io.DataOutputStream(bo);
            out.writeByte(2);
            out.writeBoolean(on);
            out.writeShort(delay);
            out.writeUTF(raw);
            out.writeBoolean(onHp);
            out.writeByte(hpPct);
            out.writeUTF(rawHp);
            out.flush();
            byte[] d = bo.toByteArray();
            rs = javax.microedition.rms.RecordStore.openRecordStore("bsitem", true);
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, d, 0, d.length);
            } else {
                rs.addRecord(d, 0, d.length);
            }
        } catch (Throwable t) {
        }
        try { if (rs != null) rs.closeRecordStore(); } catch (Throwable t) {
        }
    }

    /**
     * Appends items 46 to 49 after the caller's items.
     */
    public static int[] extend(int[] base) {
        int[] a = new int[base.length + 4];
        System.arraycopy(base, 0, a, 0, base.length);
        for (int k = 0; k < 4; k++) a[base.length + k] = 46 + k;
        return a;
    }
}
