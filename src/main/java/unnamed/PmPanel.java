/*
 * Draws a six-tab chat overlay on top of the game and reads the game's own chat state by
 * reflection: init finds a manager accessor, its tab and pending lists, its current-index field,
 * and the type, name and line fields of each tab. While the panel is closed, hud draws a Chat
 * button that can be dragged; press, drag and release either move it (the position is saved to a
 * record store) or call open, which selects the panel tab that matches the game's current tab.
 * While the panel is open, drawG runs paint every frame. paint recomputes the layout, the unread
 * counts and the message items, and stores hit rectangles in static fields that click, key and
 * release read later, so input handling uses the geometry of the last frame drawn. Sending goes
 * through a reflected sendChat method on the game's main object.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/* Panel chat (He thong / Cong cong / The gioi / Gia toc / Nhom / Rieng).
 * Doc du lieu chat cua game qua reflection va gui bang ham gui cua game. */
public final class PmPanel {

    /**
     * Every member is static, so nothing ever constructs this class.
     */
    private PmPanel() {}

    /* ================= tab ================= */
    private static final String[] NAMES =
            {"H\u1ec7 th\u1ed1ng", "C\u00f4ng c\u1ed9ng", "Th\u1ebf gi\u1edbi", "Gia t\u1ed9c", "Nh\u00f3m", "Ri\u00eang"};
    /**
     * Maps panel tab index to the game's chat-type int. Type 2 is private chat, with one game tab
     * per partner. The -1 for tab 0 matches no game tab, so paintMessages lists nothing there and
     * selectType is never called for it. Example: a current game tab of type 3 opens panel tab 2.
     */
    private static final int[] TYPE = {-1, 0, 3, 4, 1, 2};
    /**
     * Index into NAMES and TYPE, from 0 to 5. Both open and click overwrite it.
     */
    private static int tab = 5;
    /**
     * Partner name of the chosen private conversation. On tab 5, send uses it as the recipient;
     * null means nobody is chosen yet.
     */
    private static String selected;
    /**
     * Pixel offset from the top of the message content. 1 << 20 stands for "bottom", and
     * paintMessages clamps it to total - msgH.
     */
    private static int scroll;
    private static int maxScroll;
    /**
     * True between a press and a release inside the open panel; release only treats the touch as a
     * tap when this was set.
     */
    private static boolean down;

    /**
     * Gates every public entry point: key, drawG and touch take the panel path only while this is
     * true.
     */
    private static boolean open;
    /**
     * Press position, last drag y used for deltas, and the summed absolute vertical movement. A
     * total of 8 px or less is a tap; scrolling starts above 6 px.
     */
    private static int downX, downY, lastY, moved;

    /* goi y khi chua chon nguoi nhan */
    private static final String HINT = "Ch\u1ea1m \u0111\u1ec3 ch\u1ecdn ng\u01b0\u1eddi nh\u1eadn";
    /**
     * typeChar drops characters beyond this length and pasteClip cuts pasted text to the room
     * left.
     */
    private static final int MAXLEN = 100;               // do dai toi da o nhap

    /* ================= nhap lieu + cam ung ================= */
    private static String flashMsg = "";
    /**
     * Text being composed. key, typeChar, history recall, paste, cut, send and the delete-hold
     * logic all edit this one buffer.
     */
    private static StringBuffer input = new StringBuffer();

    /**
     * When true, typeChar passes each character through PmTelex.apply, which may replace the whole
     * input.
     */
    private static boolean telex = true;                // go Telex viet dau


    /* ================= bo cuc ================= */
    private static Font font, bold;
    /**
     * Screen size. hud takes it from game fields while the panel is closed, and drawG takes it
     * from its own arguments while open.
     */
    private static int W, H;
    /**
     * Panel rectangle computed by layout; a tap outside it closes the panel.
     */
    private static int px0, py0, pw, ph;
    /**
     * Content column (cX, cW), header top (cY), and the scrolling message area (msgY0, msgH).
     */
    private static int cX, cY, cW, cH, msgY0, msgH;
    /**
     * Further layout values. fw is the input field width and btnW the width of each of the two
     * buttons to its right.
     */
    private static int tabX, tabW, tabH, barY, inY, inH, fw, btnW, hdrH, hintH;
    private static int fh, lh;
    /**
     * Tab hit rectangles written by layout, three per row in two rows, and read by paint and
     * click.
     */
    private static final int[] tbX = new int[6], tbY = new int[6], tbW = new int[6], tbH2 = new int[6];

    /**
     * Rectangle of the jump-to-newest button. jbW is reset to 0 at the start of every
     * paintMessages, and 0 means the button is hidden.
     */
    private static int jbX, jbY, jbW, jbH;
    /**
     * Total height of the message items from the last paintMessages; it is set to 0 when there are
     * no items.
     */
    private static int totalH;                           // tong chieu cao noi dung cuon
    private static boolean stick = true;                 // dang tu cuon xuong tin moi
    /**
     * On tab 5: true while one conversation is shown as bubbles, false while the list of partners
     * is shown.
     */
    private static boolean thread;                       // tab Rieng: dang xem 1 hoi thoai

    /* ---- lich su nhap (mui ten trai / phai) ---- */
    private static final Vector hist = new Vector();
    /**
     * Position in hist. A value equal to hist.size() means past the newest entry, where the input
     * is empty.
     */
    private static int histIdx;

    /* so tin chua doc theo tung tab (tinh tu moc "da xem") */
    private static final Hashtable seen = new Hashtable();
    /**
     * Unread counts per tab, rebuilt by computeUnread on every paint and shown as badges.
     */
    private static final int[] tabUnread = new int[6];

    /* ================= cau tra loi nhanh ================= */
    private static final String[] PHR =
            {"Ch\u00e0o m\u1ecdi ng\u01b0\u1eddi", "Ok", "C\u1ea3m \u01a1n b\u1ea1n", "\u0110\u1ee3i m\u00ecnh ch\u00fat", "Gi\u00fap m\u00ecnh v\u1edbi"};
    /**
     * Hit rectangle of the HUD Chat button, written by hud on each draw and read by press and
     * release.
     */
    private static int hbX, hbY, hbW, hbH;
    /**
     * Time of the last hud draw. press and release only accept touches on the button within 250 ms
     * of it, so a rectangle left over from a screen that no longer draws the button is ignored.
     */
    private static long hudStamp;
    /**
     * Finger is down on the HUD button. hud uses it to draw the pressed overlay, and drag and
     * release use it to know the touch belongs to the button.
     */
    private static boolean btnDown;
    /* giu phim xoa */
    private static boolean delRepeated, delDone;

    /* ================= nut Chat tren HUD (keo tha duoc) ================= */
    private static boolean chDrag, chLoaded;
    /**
     * Stored button position. It stays -1 until loadChatPos reads a saved value or hud fills in a
     * default.
     */
    private static int chatX = -1, chatY = -1;
    /**
     * chOffX/chOffY keep the grab point inside the button while dragging; chDownX/chDownY are the
     * start point for the 8 px drag threshold.
     */
    private static int chOffX, chOffY, chDownX, chDownY;

    /* ================= reflection vao game ================= */
    private static Field graphicsField, screenWidthField, screenHeightField;
    /**
     * fTabs is the game's list of chat tabs, fPending a list of pending entries (both cast to
     * Vector where read), and fCur the current tab index. tType, tName and tLines are the type,
     * name and line-list fields of each tab.
     */
    private static Field fTabs, fPending, fCur, tType, tName, tLines;
    /**
     * Accessor for the game's chat manager, its set-current-tab method, and the cached sendChat
     * method that send looks up on first use.
     */
    private static Method mgrGet, mgrSetCur, mSend;
    /**
     * init only does its lookups while neither flag is set. Once failed is true, open, send, hud
     * and drawG return early.
     */
    private static boolean ready, failed;
    private static Throwable err;

    /**
     * Remembers the game object used as target for sendChat and handleAction. A null argument
     * keeps the previous value.
     */
    public static void setMain(Object self){ if(self!=null) mainSelf=self; }

    /**
     * Loads a class without initialising it (second argument false), using this class's own
     * loader.
     */
    private static Class cls(String n) throws Exception {
        return Class.forName(n, false, PmPanel.class.getClassLoader());
    }

    /**
     * Returns the first declared field whose type matches exactly and whose name matches too when
     * a name is given. With a null name the match goes by type alone, so the result depends on the
     * order getDeclaredFields returns. Throws when nothing matches, which makes init fail.
     */
    private static Field find(Class c, String name, Class type) throws Exception {
        Field[] fs = c.getDeclaredFields();
        for (int i = 0; i < fs.length; i++) {
            if ((name == null || fs[i].getName().equals(name)) && fs[i].getType() == type) {
                fs[i].setAccessible(true);
                return fs[i];
            }
        }
        throw new Exception("field " + name);
    }

    /**
     * Runs the reflective lookup once. Any thrown error is stored in err and marks the panel
     * failed permanently.
     */
    private static void init() {
        if (ready || failed) return;
        try {
            graphicsField = find(cls("unnamed.ScaledGraphics"), null, Graphics.class);
            Class mgr = cls("unnamed.BackgroundLoader");
            screenWidthField = find(mgr, "screenWidth", int.class);
            screenHeightField = find(mgr, "screenHeight", int.class);
            Class chat = cls("unnamed.GameContext");
            Class hs = cls("unnamed.SyncVector");
            Class ti = cls("unnamed.TextBuffer");
            Method[] ms = chat.getDeclaredMethods();
            for (int i = 0; i < ms.length; i++) {
                // The manager accessor is a static, no-argument method returning the manager's own
                // class. If several methods qualify, the last one in the array wins.
                if (Modifier.isStatic(ms[i].getModifiers()) && ms[i].getParameterTypes().length == 0
                        && ms[i].getReturnType() == chat) {
                    ms[i].setAccessible(true);
                    mgrGet = ms[i];
                }
                // The set-current-tab method is any instance method taking one int and returning
                // void. As above, the last match wins.
                if (ms[i].getParameterTypes().length == 1 && ms[i].getParameterTypes()[0] == int.class
                        && ms[i].getReturnType() == void.class && !Modifier.isStatic(ms[i].getModifiers())) {
                    ms[i].setAccessible(true);
                    mgrSetCur = ms[i];
                }
            }
            fTabs = find(chat, "list", hs);
            fPending = find(chat, "pending", hs);
            Field[] fs = chat.getDeclaredFields();
            for (int i = 0; i < fs.length; i++) {
                // The current-index field is taken as the last non-static int field declared on
                // the manager.
                if (fs[i].getType() == int.class && !Modifier.isStatic(fs[i].getModifiers())) {
                    fs[i].setAccessible(true);
                    fCur = fs[i];
                }
            }
            // TextBuffer's fields are matched by type alone: the first int field is the tab type,
            // the first String the name, and the first SyncVector the lines.
            tType = find(ti, null, int.class);
            tName = find(ti, null, String.class);
            tLines = find(ti, null, hs);
            // The find calls above throw when their field is absent, so only the three loop
            // results still need checking here.
            ready = (mgrGet != null) && (mgrSetCur != null) && (fCur != null);
            if (!ready) failed = true;
        } catch (Throwable e) { err = e; failed = true; }
    }

    /**
     * Calls the static accessor on every use, so a replaced manager instance is seen on the next
     * call.
     */
    private static Object mgr() throws Exception { return mgrGet.invoke(null); }

    /* ================= tab / gui ================= */
    public static void open() {
        // Any reflection error here marks the panel failed and leaves it closed.
        init();
        if (failed) return;
        try {
            Object m = mgr();
            // Current game tab = the element of the tab list at the index held in the
            // current-index field.
            Object cur = ((Vector) fTabs.get(m)).elementAt(fCur.getInt(m));
            int ctype = tType.getInt(cur);
            tab = 5;
            // Picks the panel tab whose TYPE matches. Example: type 4 gives tab 3. Type 2 gives
            // tab 5 with the partner selected and thread mode on. An unmapped type stays on tab 5.
            for (int i = 0; i < TYPE.length; i++) if (TYPE[i] == ctype) tab = i;
            selected = (ctype == 2) ? (String) tName.get(cur) : null;
            thread = (ctype == 2);
            stick = true;
            quick = false;
            // A huge scroll value, clamped to the bottom on the next paint.
            scroll = 1 << 20;
            // The game's skill icons are hidden and closeBar is invoked before open becomes true.
            hideUi();
            closeBar();
            open = true;
            down = false;
            btnDown = false;
        } catch (Throwable e) { err = e; failed = true; open = false; }
    }

    public static boolean isOpen() { return open; }

    /* An cac icon 2D cua game trong luc panel dang mo. */
    private static boolean uiHidden, prevHide;
    /**
     * Saves GearShop.skillHidden and forces it to true. The uiHidden guard stops a second call
     * from overwriting the saved value with true.
     */
    private static void hideUi() { if (uiHidden) return; try {
        prevHide = GearShop.skillHidden; GearShop.skillHidden = true; uiHidden = true; } catch (Throwable ig) {} }
    /**
     * Puts back the saved flag, but only if hideUi actually changed it.
     */
    private static void restoreUi() { if (!uiHidden) return; uiHidden = false; try {
        GearShop.skillHidden = prevHide; } catch (Throwable ig) {} }

    private static Object mainSelf;

    /**
     * Falls back to BoardPainter.zzSelf when no main object is known yet, then calls its
     * handleAction with action 11066 and a null argument. Any failure is ignored.
     */
    private static void closeBar() {
        try {
            Field fs = cls("unnamed.BoardPainter").getDeclaredField("zzSelf");
            fs.setAccessible(true);
            if (mainSelf == null) mainSelf = fs.get(null);
            if (mainSelf != null)
                mainSelf.getClass().getMethod("handleAction", int.class, Object.class)
                        .invoke(mainSelf, new Integer(11066), null);
        } catch (Throwable ex) {}
    }

    /**
     * Clears the key and touch delete-hold state first, so a delete still held cannot keep erasing
     * after the panel is reopened.
     */
    private static void close() { kdelDown=false; tdelDown=false; delStart=0; open = false; down = false; quick=false; restoreUi();
        closeBar(); }

    /**
     * The TreoUI overlay is drawn only while the panel is closed. The Chat button is added only
     * when the current screen is the board.
     */
    public static void uiPost(Graphics g, int cur, int step) {
        if (!open) TreoUI.post(g, cur, step);
        // The Chat button is drawn over the board (the game world) only, after the frame.
        if (BoardPainter.instance != null && BackgroundLoader.currentScreen == BoardPainter.instance)
            hud(new ScaledGraphics(g), BoardPainter.instance);
    }
    /**
     * Game tab icons are suppressed while the panel covers the screen.
     */
    public static void uiIcon(Graphics g, Canvas form, int which) {
        if (!open) TabIcon.draw(g, form, which);
    }

    /* ================= phim ================= */
    public static boolean key(int code, boolean press) {
        // Returns true to consume the key while open and false to let the game handle it while
        // closed. Character codes from 32 up to below 0xF000 are typed; other codes are consumed
        // and ignored.
        if (!open) return false;
        // On key release, only the delete codes matter. delStart is kept if the on-screen delete
        // button is still held by touch.
        if (!press) { if (code == -8 || code == 8 || code == 127) { kdelDown = false; if (!tdelDown) delStart = 0; delRepeated = false; delDone = false; } return true; }
        if (code == -7) { close(); return true; }                        // Back
        // A delete press within 120 ms of the previous one, while already held, is dropped so
        // auto-repeat events don't erase at their own rate. Otherwise one character goes now, and
        // holdTick takes over timed repeats.
        if (code == -8 || code == 8 || code == 127) { long ddn=System.currentTimeMillis(); if (kdelDown && ddn-delLast < 120) { delLast=ddn; return true; } kdelDown = true; delStart=ddn; delLast=delStart; delRepeated=false; delDone=false;
            if (input.length() > 0) input.setLength(input.length() - 1); return true; } // Clear / xoa dan
        /* Enter / phim giua -> gui */
        if (code == -5 || code == 10 || code == 13) { send(); return true; }
        // Up moves 24 px toward older messages and stops auto-follow. Down only adds, and
        // paintMessages clamps the result.
        if (code == -1) { scroll = Math.max(0, scroll - 24); stick = false; } // len = xem tin cu
        else if (code == -2) { scroll += 24; }                     // xuong
        else if (code == -3) {                                    // trai: lui lich su
            // Steps back through history. Example: hist [a, b, c] with histIdx 3 shows c, then b
            // on the next press; at index 0 it repeats a.
            if (hist.size() > 0) { if (histIdx > 0) histIdx--; setInput((String) hist.elementAt(histIdx)); } }
        else if (code == -4) {                                    // phai: tien lich su
            // Past the newest entry, histIdx moves beyond the end and the input is cleared.
            if (histIdx < hist.size() - 1) { setInput((String) hist.elementAt(++histIdx)); }
            else { histIdx = hist.size(); input.setLength(0); } }
        else if (code == 22) pasteClip();                        // Ctrl+V -> dan
        else if (code == 3)  copyInput();                        // Ctrl+C -> chep o nhap
        else if (code == 24) cutInput();                         // Ctrl+X -> cat o nhap
        else if (code >= 32 && code < 0xF000) typeChar((char) code);
        return true;
    }
    private static void setInput(String s) { input.setLength(0); input.append(s); }
    /**
     * Control characters and a full input are ignored. With Telex on, a non-null result from apply
     * replaces the whole text; null means the character is appended as is.
     */
    private static void typeChar(char c) { if (c < 32) return; if (input.length() >= MAXLEN) return;
        String u; if (telex && (u = PmTelex.apply(input.toString(), c)) != null) { input.setLength(0); input.append(u); } else input.append(c); }

    /**
     * True within 250 ms of the last hud draw.
     */
    private static boolean hudShown() { return System.currentTimeMillis() - hudStamp < 250; }
    private static boolean inMsgArea(int x, int y) { return x>=cX && x<cX+cW && y>=msgY0 && y<msgY0+msgH; }
    private static boolean in(int x, int y, int rx, int ry, int rw, int rh) { return x >= rx && x < rx + rw && y >= ry && y < ry + rh; }

    /**
     * True on tab 5 when the list of partners is shown rather than one conversation.
     */
    private static boolean privList() 
    { return tab == 5 && !thread; }

    /* ================= cham ================= */
    private static void click(int x, int y) {
        // The hit tests run in order and return on the first match, using rectangles from the last
        // paint. The quick-reply menu comes first, then a tap outside the panel, close, tabs,
        // Telex, paste, copy, back, clear, the private delete buttons, jump, the message area,
        // quick and send.
        init();
        int quickX=cX+4+fw+4, sendX=quickX+btnW+4;
        // While the quick-reply menu is open, any tap closes it. A phrase tap fills the input; a
        // tap on the quick button itself only closes the menu. Other taps go on to the tests
        // below.
        if (quick) {
            // Same geometry as paintQuick, so rows line up. Example: 5 phrases with inH 22 start
            // at inY - 5*24 - 6 = inY - 126.
            int qh=PHR.length, qy=inY-qh*(inH+2)-6;
            for (int i=0;i<qh;i++) if (in(x,y,cX+2,qy+i*(inH+2),cW-4,inH)) { setInput(PHR[i]); quick=false; return; }
            quick=false; if (in(x,y,quickX,inY,btnW,inH)) return;
        }
        // Outside the panel rectangle the tap closes the panel.
        if (!in(x, y, px0, py0, pw, ph)) { close(); return; }
        if (in(x, y, xbX, xbY, xbW, xbH)) { close(); return; }      // dong panel
        for (int i = 0; i < 6; i++) if (in(x, y, tbX[i], tbY[i], tbW[i], tbH2[i])) {
            // Switching tab jumps to the bottom, and leaving tab 5 ends thread mode.
            tab = i; stick = true; scroll = 1 << 20; if (i != 5) thread = false;
            // Tabs 1 to 4 also make the game's matching channel current. Tabs 0 and 5 leave the
            // game's selection alone.
            if (i != 0 && i != 5) selectType(TYPE[i], null); return; }   // sang tab: chon kenh tuong ung cua game
        if (in(x, y, tgX, tgY, tgW, tgH)) { telex = !telex; return; }
        if (in(x, y, pstX, pstY, pstW, pstH)) { pasteClip(); return; }
        if (in(x, y, cpyX, cpyY, cpyW, cpyH)) { copyInput(); return; }
        if (tab == 5 && thread && in(x, y, bkX, bkY, bkW, bkH)) { thread = false; return; }   // [<] Về
        // clW > 0 only when paintHeader drew the clear button this frame. On tabs 1 to 4 it
        // empties that channel's lines; in a conversation it deletes the conversation and returns
        // to the list.
        if (clW>0 && in(x, y, clX, clY, clW, clH)) {                                          // [X] làm sạch
            if (tab >= 1 && tab <= 4) { clearTabLines(TYPE[tab]); return; }
            if (tab == 5 && thread) { clearSelected(); thread = false; return; } }
        if (privList()) {                                  // 2 nút xoá của cột riêng
            // Two equal buttons with 4 px gaps, in the same layout paintBar uses.
            int hw=(cW-8)/2;
            if (in(x,y,cX+2,btnRowY,hw,inH)) { clearAll(); return; }
            if (in(x,y,cX+6+hw,btnRowY,hw,inH)) { clearSelected(); return; } }
        if (jbW>0 && in(x, y, jbX, jbY, jbW, jbH)) { stick = true; scroll = 1 << 20; return; }
        // Hit rows come from hitY and hitH recorded in paintMessages. A tap opens that
        // conversation and makes its game tab current. A tap between rows is swallowed.
        if (inMsgArea(x,y) && privList()) {                                  // cham hoi thoai -> mo
            for (int i=0;i<hitsN;i++) if (y>=hitY[i] && y<hitY[i]+hitH[i])
            { selected=hitName[i]; thread=true; stick=true; scroll=1<<20; selectType(2,selected); return; }
            return; }
        // Outside the partner list, tapping a message copies its text.
        if (inMsgArea(x,y) && !privList()) { copyAt(y); return; }   // cham tin -> chep
        if (in(x, y, quickX, inY, btnW, inH)) { quick=true; return; }
        if (in(x, y, sendX, inY, btnW, inH))  { send(); return; }
    }

    /* ================= thao tac ================= */
    private static boolean selectType(int ctype, String pname) {
        // Makes current the first game tab of the given type and, for type 2, with the given
        // partner name. Returns false when nothing matches or reflection fails.
        try { Object m=mgr(); Vector tabs=(Vector)fTabs.get(m);
            for (int i=0;i<tabs.size();i++) { Object t=tabs.elementAt(i);
                if (tType.getInt(t)==ctype && (ctype!=2 || (pname!=null && pname.equals(tName.get(t))))) { mgrSetCur.invoke(m, new Integer(i)); return true; } }
            return false; } catch (Throwable e) { return false; } }

    /**
     * Name of the first game tab of the given type; send passes it as the recipient argument for
     * channel tabs.
     */
    private static String tabNameOfType(int ctype) {
        try { Vector tabs=(Vector)fTabs.get(mgr());
            for (int i=0;i<tabs.size();i++) if (tType.getInt(tabs.elementAt(i))==ctype) return (String) tName.get(tabs.elementAt(i));
            return null; } catch (Throwable e) { return null; } }

    /**
     * paintBar shows the message until flashUntil, 1.8 s from now.
     */
    private static void flash(String s) { flashMsg=s; flashUntil=System.currentTimeMillis()+1800; }

    /**
     * ChatHandler.typed is asked before init, so typed commands work even when reflection failed;
     * if it handles the text the input is cleared. Empty text does nothing, and tab 0 is refused
     * as view-only.
     */
    private static void send() {
        // Typed commands are tried first, even when the game's chat send is not found.
        if (ChatHandler.typed(input.toString().trim())) { input.setLength(0); return; }
        init();
        if (failed) return;
        String t = input.toString().trim();
        if (t.length() == 0) return;
        if (tab == 0) { flash("K\u00eanh H\u1ec7 Th\u1ed1ng ch\u1ec9 \u0111\u1ec3 xem"); return; }
        String who;
        // Tab 5 needs a chosen partner. That partner's game tab is made current before sending.
        if (tab == 5) { if (selected == null) { flash("H\u00e3y ch\u1ecdn ng\u01b0\u1eddi nh\u1eadn \u1edf tab Tin nh\u1eafn ri\u00eang"); return; }
            who = selected; selectType(2, selected); }
        else { who = tabNameOfType(TYPE[tab]);
            if (who == null) { flash("Kh\u00f4ng chat \u0111\u01b0\u1ee3c \u1edf k\u00eanh n\u00e0y"); return; }
            selectType(TYPE[tab], null); }
        try {
            // sendChat(String, String) on BoardPainter is looked up once and then reused. zzSelf
            // is the fallback target.
            if (mSend == null) {
                Class ch = cls("unnamed.BoardPainter");
                Field fs = ch.getDeclaredField("zzSelf");
                fs.setAccessible(true);
                if (mainSelf == null) mainSelf=fs.get(null);
                Method[] ms = ch.getDeclaredMethods();
                for (int i = 0; i < ms.length; i++) {
                    Class[] pp = ms[i].getParameterTypes();
                    if (ms[i].getName().equals("sendChat") && pp.length == 2
                            && pp[0] == String.class && pp[1] == String.class
                            && ms[i].getReturnType() == void.class && !Modifier.isStatic(ms[i].getModifiers())) {
                        ms[i].setAccessible(true);
                        mSend = ms[i];
                    }
                }
            }
            if (mSend == null) { flash("L\u1ed7i: kh\u00f4ng t\u00ecm h\u00e0m g\u1eedi"); return; }
            if (mainSelf == null) { flash("L\u1ed7i: ch\u01b0a c\u00f3 game"); return; }
            // Sends with text and recipient as the two arguments on the remembered main object.
            mSend.invoke(mainSelf, t, who);
            // History keeps the last 20 sent texts, and the index moves past the end. Jumping to
            // the bottom shows the sent line.
            hist.addElement(t); if (hist.size() > 20) hist.removeElementAt(0);
            histIdx = hist.size(); input.setLength(0); stick = true; scroll = 1 << 20;
        } catch (Throwable e) { err = e; flash("L\u1ed7i g\u1eedi: " + shortName(e)); } }

    /* xoa ca cot (tab Rieng) / chi hoi thoai dang chon */
    private static void clearAll()      /* xoa moi hoi thoai rieng + danh sach cho (tabs+pending) */
    { try { Object m=mgr(); Vector tabs=(Vector)fTabs.get(m);
        // Deletes every private tab, iterating backwards so removals don't shift entries still to
        // be visited. It then empties pending and resets the game's current index to 0. The local
        // selection is cleared even if this fails.
        for (int i=tabs.size()-1;i>=0;i--) if (tType.getInt(tabs.elementAt(i))==2) tabs.removeElementAt(i);
        ((Vector)fPending.get(m)).removeAllElements(); mgrSetCur.invoke(m, new Integer(0)); }
      catch (Throwable e) {}
      selected=null; thread=false; scroll=0; }
    /**
     * Removes the chosen partner's game tabs and the pending entries whose String.valueOf equals
     * the name, then resets the current index to 0.
     */
    private static void clearSelected()         /* xoa hoi thoai + muc cho cua nguoi dang chon */
    { if (selected==null) return;
      try { Object m=mgr(); Vector tabs=(Vector)fTabs.get(m);
        for (int i=tabs.size()-1;i>=0;i--) { Object t=tabs.elementAt(i); if (tType.getInt(t)==2 && selected.equals(tName.get(t))) tabs.removeElementAt(i); }
        Vector p=(Vector)fPending.get(m); for (int i=p.size()-1;i>=0;i--) if (selected.equals(String.valueOf(p.elementAt(i)))) p.removeElementAt(i);
        mgrSetCur.invoke(m, new Integer(0)); }
      catch (Throwable e) {}
      selected=null; }
    /**
     * Empties the line lists of every game tab of this type in place; the tabs themselves remain.
     */
    private static void clearTabLines(int ctype)
    { try { Vector tabs=(Vector)fTabs.get(mgr()); for (int i=0;i<tabs.size();i++) { Object t=tabs.elementAt(i);
        if (tType.getInt(t)==ctype) ((Vector)tLines.get(t)).removeAllElements(); } } catch (Throwable e) {} scroll=0; }

    /* ================= icon nut Chat ================= */
    private static Image chatIco, pressIco; private static boolean icoTried;
    /**
     * icoTried makes loading happen once. A missing image stays null, and hud then draws a plain
     * circle or skips the pressed overlay.
     */
    private static void loadIco() { if (icoTried) return; icoTried = true;
        try { chatIco = Image.createImage("/x1/hd/ico_chat.png"); } catch (Throwable e) { chatIco = null; }
        try { pressIco = Image.createImage("/x1/hd/victor_auto_button_down.png"); } catch (Throwable e) { pressIco = null; } }

    /* ve nut Chat noi tren HUD khi panel dong */
    public static void hud(Object o, Object mSelf) {
        // The main object is recorded even while the panel is open, before the early return.
        setMain(mSelf);
        if (open) return;
        init();
        if (failed) return;
        try {
            // The Graphics is read out of the ScaledGraphics wrapper so drawing is not scaled by
            // it.
            Graphics g = (Graphics) graphicsField.get(o);
            W = screenWidthField.getInt(null);
            H = screenHeightField.getInt(null);
            loadIco();
            // Button size comes from BtnPos.S. A value below 12, or any error, falls back to 27.
            int sz = 27; try { sz = BtnPos.S; if (sz<12) sz=27; } catch (Throwable ignore) {}
            if (!chLoaded) loadChatPos();
            /* mac dinh = ngay duoi nut mod */
            if (chatX<0 || chatY<0) {
                // The default position is just below TabHook's button. If that gives x <= 0 and y
                // <= 14, screen fractions are used instead. Example: W 320, H 240, size 27 gives x
                // = 11 and y = 123 + 27 + 14 = 164.
                int x=0, y=0; try { x=TabHook.bx; y=TabHook.by+sz+14; } catch (Throwable ig) {}
                if (x<=0 && y<=14) { x=Math.max(2, W*9/242); y=H*176/341+sz+14; }
                chatX=x; chatY=y; }
            // Clamped so the button and its 12 px caption stay on screen. The clamped value is
            // written back only during a drag.
            int bx=chatX, by=chatY; if (bx>W-sz) bx=W-sz; if (by>H-sz-12) by=H-sz-12; if (bx<0) bx=0; if (by<0) by=0;
            if (chDrag) { chatX=bx; chatY=by; }
            // Touch height includes 10 px for the caption under the icon.
            hbX = bx; hbY = by; hbW = sz; hbH = sz+10;   // vung cham cua nut
            hudStamp = System.currentTimeMillis();
            // The translation and clip are saved, reset to the full screen for absolute drawing,
            // and restored at the end.
            int tx = g.getTranslateX(), ty = g.getTranslateY(), cx = g.getClipX(), cy = g.getClipY();
            int cw = g.getClipWidth(), ch = g.getClipHeight();
            g.translate(-tx, -ty); g.setClip(0, 0, W, H);
            Image ic = chatIco == null ? null : BtnImg.get(chatIco);
            if (ic != null) { g.drawImage(ic, bx, by, 20);
                // While the finger is down, the pressed image is drawn over the icon.
                Image pi; if (btnDown && pressIco!=null && (pi=BtnImg.get(pressIco))!=null) g.drawImage(pi, bx, by, 20); }
            else { g.setColor(0x2A150C); g.fillArc(bx, by, sz, sz, 0, 360);
                g.setColor(0xFFC030); g.drawArc(bx, by, sz-1, sz-1, 0, 360); }
            /* nhan Chat */
            try { BtnCap.draw(g, bx, by, "Chat", "Chat"); } catch (Throwable ignore) {}
            /* cham do khi co tin cho */
            boolean pend = false; try { pend = ((Vector) fPending.get(mgr())).size() > 0; } catch (Throwable ignore) {}
            // A red dot marks pending entries. Its diameter is a third of the button but at least
            // 6: size 27 gives 9.
            if (pend) { int d = Math.max(6, sz / 3); g.setColor(0xE02020); g.fillArc(bx + sz - d, by, d, d, 0, 360); }
            g.setClip(cx, cy, cw, ch);
            g.translate(tx, ty);
        } catch (Throwable e) { err = e; }
    }

    /* ================= ve TRONG drawG ================= */
    public static void drawG(Graphics g, int gw, int gh) {
        // When init has failed, the panel closes itself and restores the hidden game UI.
        if (!open) return;
        init();
        if (failed) { open = false; restoreUi(); return; }
        int tx = 0, ty = 0, ox = 0, oy = 0, ow = 0, oh = 0;
        try {
            W = gw; H = gh;
            tx = g.getTranslateX();
            ty = g.getTranslateY();
            ox = g.getClipX(); oy = g.getClipY();
            ow = g.getClipWidth(); oh = g.getClipHeight();
            g.translate(-tx, -ty);
            g.setClip(0, 0, W, H);
            paint(g);
        }
        catch (Throwable e) {
            err = e;
            // On a paint error a short message is drawn at the panel corner from the last layout.
            try { g.setClip(0, 0, W, H); g.setColor(0xFF6060); g.drawString("Lỗi vẽ: " + shortName(e), px0 + 8, py0 + 8, 20); } catch (Throwable ig) {}
        }
        // Runs even after an error, so the game's translation and clip are put back.
        try { g.setClip(ox, oy, ow, oh); g.translate(tx, ty); } catch (Throwable ig) {}
    }
    /**
     * Unwraps a reflection target exception and returns only the simple class name.
     */
    private static String shortName(Throwable e)
    { if (e instanceof InvocationTargetException && e.getCause() != null) e = e.getCause();
      String n = e.getClass().getName(); int i = n.lastIndexOf('.');
      return i >= 0 ? n.substring(i + 1) : n; }

    /* ================= ve ================= */
    private static void frame(Graphics g, int x, int y, int w, int h, int c) {
        g.setColor(c);
        g.drawRect(x, y, w - 1, h - 1);
    }

    /* kich thuoc + vi tri panel, tab, khung tin va o nhap */
    private static void layout() {
        // Example: W 320, H 240, fh 14 gives pw = max(166, 230) = 230, ph = max(144, 230) = 230
        // and py0 = max(4, 4) = 4, so the panel sits at the bottom-left.
        fh = font.getHeight(); lh = fh + 2;
        pw = Math.max(W * 52 / 100, Math.min(W - 8, 230)); if (pw > W - 8) pw = W - 8;
        ph = Math.max(H * 60 / 100, Math.min(H - 10, 260)); if (ph > H - 8) ph = H - 8;
        px0 = 4; py0 = Math.max(4, H - ph - 6);
        cX = px0 + 5; cW = pw - 10;
        // Tab width leaves two 3 px gaps: cW 220 gives (220 - 6) / 3 = 71.
        int ty = py0 + 5, wid = (cW - 6) / 3, th = fh + 8;
        for (int i = 0; i < 6; i++) {
            tbX[i] = cX + (i % 3) * (wid + 3); tbY[i] = ty + (i / 3) * (th + 3);
            tbW[i] = wid; tbH2[i] = th;
        }
        cY = ty + 2 * th + 3 + 5; hdrH = fh + 10;
        inH = Math.max(22, fh + 12); hintH = fh + 8;
        inY = py0 + ph - 5 - inH;
        // The partner list reserves an extra row above the hint bar for its two delete buttons.
        if (privList()) { btnRowY = inY - inH - 5; barY = btnRowY - hintH - 3; } else barY = inY - hintH - 5;
        msgY0 = cY + hdrH + 2; msgH = barY - msgY0 - 2; cH = barY - cY;
        // Each side button is at least 44 px wide, and the field takes the rest minus 12 px of
        // gaps. cW 220 gives btnW 44 and fw 120.
        btnW = Math.max(44, cW / 6); fw = cW - 2 * btnW - 12;
    }

    private static String clip(String s, int w) {
        // Trims one character at a time until the text plus ".." fits, keeping at least one
        // character, so the result can still be wider than w.
        if (font.stringWidth(s) <= w) return s;
        while (s.length() > 1 && font.stringWidth(s + "..") > w) s = s.substring(0, s.length() - 1);
        return s + "..";
    }

    private static String clipB(String s, int w) {
        if (bold.stringWidth(s) <= w) return s;
        while (s.length() > 1 && bold.stringWidth(s + "..") > w) s = s.substring(0, s.length() - 1);
        return s + "..";
    }

    /* chua doc tinh tu moc "da xem". Moc mac dinh: kenh chat -> cuoi danh sach
       (bo qua lich su cu); rieng -> tu 0. */
    private static int unreadIn(Vector lines, String key, boolean tail) {
        // The stored index marks how far a tab's lines count as read. Lines after it are counted:
        // each "c3@" group header counts once, and other lines together count as one.
        Integer k = (Integer) seen.get(key);
        // First sighting: with tail true the mark starts at 0, so every line is unread; with tail
        // false it starts at the end, so nothing is.
        if (k == null) { k = new Integer(tail ? 0 : lines.size()); seen.put(key, k); }
        // The mark is clamped in case the game's line list shrank. Example: mark 5 of 9 lines,
        // with 2 "c3@" lines after it, gives 2.
        int from = Math.min(k.intValue(), lines.size());
        int pm = 0, other = 0;
        for (int i = from; i < lines.size(); i++) {
            if (String.valueOf(lines.elementAt(i)).startsWith("c3@")) pm++; else other++;
        }
        /* dem so doan tin (c3@); chi co dong khac thi tinh la 1 */
        return pm > 0 ? pm : (other > 0 ? 1 : 0);
    }

    private static void computeUnread() {
        // Recomputed from zero on every paint.
        for (int i = 0; i < 6; i++) tabUnread[i] = 0;
        try {
            Object m = mgr();
            Vector tabs = (Vector) fTabs.get(m);
            for (int i = 0; i < tabs.size(); i++) {
                Object t = tabs.elementAt(i);
                int ct = tType.getInt(t);
                Vector lines = (Vector) tLines.get(t);
                String nm = (String) tName.get(t);
                if (ct == 2) {
                    // Private tabs add up into tab 5, except the conversation being viewed: its
                    // mark jumps to the end, so it counts as read.
                    int u = unreadIn(lines, "p" + nm, true);
                    if (tab == 5 && thread && nm.equals(selected)) seen.put("p" + nm, new Integer(lines.size()));
                    else tabUnread[5] += u;
                } else {
                    int ti = -1;
                    // Only channel tabs 1 to 4 are counted; other game tab types are skipped.
                    for (int j = 1; j < 5; j++) if (TYPE[j] == ct) ti = j;
                    if (ti < 0) continue;
                    int u = unreadIn(lines, "t" + ct, false);
                    // The tab being viewed is marked read. Otherwise the count is assigned, so
                    // with several game tabs of one type the last wins.
                    if (tab == ti) seen.put("t" + ct, new Integer(lines.size()));
                    else tabUnread[ti] = u;
                }
            }
        } catch (Throwable e) {}
    }

    /* tin minh gui thi trung voi lich su nhap */
    private static boolean sentByMe(String text) {
        // Exact match against the last 20 sent texts; any line with the same text is shown as
        // one's own.
        for (int i = 0; i < hist.size(); i++) if (text.equals(hist.elementAt(i))) return true;
        return false;
    }

    /* [{ten,text,side}] side = "m" (minh), "o" (nguoi khac), "s" (he thong).
       selfName != null (chat rieng): doan co ten nguoi gui khac selfName la cua minh.
       "c3@ten" mo mot doan moi, "c8..." la dong he thong. */
    private static void collect(Vector src, Vector out, String selfName) {
        // Groups the last 160 raw lines into {name, text, side} entries. One extra pass with s ==
        // null flushes the final group. Example: "c3@abc", "c1hi", "c1there" gives {abc, "hi
        // there", side}.
        int st = Math.max(0, src.size() - 160);
        String name = null; StringBuffer body = null;
        for (int i = st; i <= src.size(); i++) {
            String s = i < src.size() ? String.valueOf(src.elementAt(i)) : null;
            // A "c3@" line starts a new group named by the text after the prefix; a "c8" line
            // longer than two characters is a system entry.
            boolean conv = s != null && s.startsWith("c3@");
            boolean sys = s != null && s.length() > 2 && s.charAt(0) == 'c' && s.charAt(1) == '8';
            if (s == null || conv || sys) {
                // A group with an empty body is dropped. In private chat a sender name other than
                // selfName marks the group as one's own; in channels the sent history decides.
                if (body != null && body.length() > 0)
                    out.addElement(new String[]{name, body.toString(),
                            selfName != null ? (name != null && !name.equals(selfName) ? "m" : "o")
                                             : (sentByMe(body.toString()) ? "m" : "o")});
                body = null; name = null;
                if (conv) { name = s.substring(3); body = new StringBuffer(); }
                else if (sys) out.addElement(new String[]{null, s.substring(2), "s"});
                continue;
            }
            // A "c" plus digit prefix is stripped. Lines before any header join a group with a
            // null name.
            String txt = (s.length() > 2 && s.charAt(0) == 'c' && Character.isDigit(s.charAt(1))) ? s.substring(2) : s;
            if (body == null) body = new StringBuffer();
            if (body.length() > 0) body.append(' ');
            body.append(txt);
        }
    }

    private static int hitsN;
    /**
     * Greedy word wrap. The width is floored at 24 px, and a word wider than the line is split by
     * characters.
     */
    private static Vector wrap(String s, Font f, int maxw) {
        Vector out = new Vector();
        if (maxw < 24) maxw = 24;
        StringBuffer line = new StringBuffer();
        int len = s.length();
        for (int i = 0; i < len; ) {
            int sp = i; while (sp < len && s.charAt(sp) != ' ') sp++;
            String w = s.substring(i, sp);
            String t = line.length() == 0 ? w : line.toString() + " " + w;
            if (f.stringWidth(t) <= maxw) { line.setLength(0); line.append(t); }
            else {
                if (line.length() > 0) { out.addElement(line.toString()); line.setLength(0); }
                // The loop stops at one character, so a glyph wider than maxw still becomes its
                // own line.
                while (f.stringWidth(w) > maxw && w.length() > 1) {
                    /* tu qua dai -> cat theo ky tu */
                    int k = w.length(); while (k > 1 && f.stringWidth(w.substring(0, k)) > maxw) k--;
                    out.addElement(w.substring(0, k)); w = w.substring(k); }
                line.append(w);
            }
            // A space ends each word, so consecutive spaces give empty words, and wrapping can
            // leave trailing spaces.
            i = sp + 1; if (i > len) break;
        }
        // Empty input still yields one empty line, so callers always get at least one row.
        if (line.length() > 0 || out.size() == 0) out.addElement(line.toString());
        return out;
    }

    /* mau ARGB -> mau dac: tron voi nen toi theo alpha */
    private static int solid(int c) {
        int a = c >>> 24, r = (c >> 16) & 0xFF, gr = (c >> 8) & 0xFF, b = c & 0xFF;
        if (a >= 250) return c & 0xFFFFFF;               // dac -> giu nguyen
        return ((r * a + 15 * (255 - a)) / 255) << 16
             | ((gr * a + 11 * (255 - a)) / 255) << 8
             | ((b * a + 28 * (255 - a)) / 255);
    }
    /* to nen ban trong bang drawRGB; may khong ho tro thi lui ve mau dac */
    private static int[] argb; private static int argbColor, argbFilled;
    private static boolean alphaFail;                    // drawRGB da loi 1 lan
    private static void fillA(Graphics g, int x, int y, int w, int h, int c) {
        if (w <= 0 || h <= 0) return;
        if ((c >>> 24) >= 250 || alphaFail) { g.setColor(solid(c)); g.fillRect(x, y, w, h); return; }
        try {
            int need = w * h;
            if (argb == null || argb.length < need) { argb = new int[need]; argbFilled = 0; }
            if (argbColor != c) { argbColor = c; argbFilled = 0; }
            if (argbFilled < need) { for (int i = argbFilled; i < need; i++) argb[i] = c; argbFilled = need; }
            g.drawRGB(argb, 0, w, x, y, w, h, true);
        } catch (Throwable aig) { alphaFail = true; g.setColor(solid(c)); g.fillRect(x, y, w, h); }
    }
    private static void rr(Graphics g, int x, int y, int w, int h, int fill, int bord) {
        if (w <= 2 || h <= 2) return;
        int r = Math.min(8, h / 2);
        g.setColor(fill); g.fillRoundRect(x, y, w, h, r, r);
        g.setColor(bord); g.drawRoundRect(x, y, w - 1, h - 1, r, r);
    }

    private static int mix(int c1, int c2, int t) {      // tron mau c1 -> c2 theo t/255
        int r = ((c1 >> 16) & 255) + (((c2 >> 16) & 255) - ((c1 >> 16) & 255)) * t / 255;
        int gr = ((c1 >> 8) & 255) + (((c2 >> 8) & 255) - ((c1 >> 8) & 255)) * t / 255;
        int b = (c1 & 255) + ((c2 & 255) - (c1 & 255)) * t / 255;
        return (r << 16) | (gr << 8) | b;
    }

    /* o bo goc to chuyen mau doc c1 -> c2, ve tung dai cao "run" px */
    private static void gradRR(Graphics g, int x, int y, int w, int h, int r, int c1, int c2, int run) {
        if (w <= 2 || h <= 2) return;
        if (r > h / 2) r = h / 2; if (r > w / 2) r = w / 2;
        for (int j = 0; j < h; j += run) {
            int bh = Math.min(run, h - j), my = j + bh / 2, ins = 0;
            int d = my < r ? r - my : (my > h - r ? my - (h - r) : 0);
            if (d > 0) ins = r - (int) Math.sqrt((double) (r * r - d * d));
            g.setColor(mix(c1, c2, h <= 1 ? 0 : my * 255 / (h - 1)));
            g.fillRect(x + ins, y + j, w - 2 * ins, bh);
        }
    }

    private static final int C_PANEL = -1005647076, C_HDR = -802809286, C_PILL = -1340336848, C_BUB = -936368048,
            C_MINE = -933216240, C_IN = -535556576, C_BTN = -802545600, GOLD = 15249456, GOLD_D = 9069592,
            TXT = 16051932, NAME = 16762954, MINE_NAME = 9427199, SYS = 14202976, DARK = 2757888;

    private static void gloss(Graphics g, int x, int y, int w, int h, int top, int bot, int bord) {
        if (w <= 6 || h <= 4) return;
        int r = Math.min(8, h / 2);
        gradRR(g, x, y, w, h, r, top, bot, 1);
        g.setColor(mix(top, 0xFFFFFF, 70));
        g.drawLine(x + r, y + 1, x + w - r - 1, y + 1); // vet sang mong o mep tren
        g.setColor(bord);
        g.drawRoundRect(x, y, w - 1, h - 1, r, r);
    }

    /* so chua doc: cham tron do vien trang */
    private static void badge(Graphics g, int cxx, int cyy, int n) {
        // White ring, then a red disc of radius 7, centred on the given point.
        int r = 7;
        g.setColor(0xFFFFFF); g.fillArc(cxx - r - 1, cyy - r - 1, 2 * r + 2, 2 * r + 2, 0, 360);
        g.setColor(0xD62A2A); g.fillArc(cxx - r, cyy - r, 2 * r, 2 * r, 0, 360);
        g.setColor(0xFFFFFF); g.setFont(bold);
        // Counts above 9 are shown as "9+".
        g.drawString(n > 9 ? "9+" : String.valueOf(n), cxx, cyy - fh / 2, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Message rectangles and text recorded by each paintMessages, at most 128. copyAt uses them
     * for taps and long presses.
     */
    private static long pressTime; private static final int[] cpY=new int[128], cpH=new int[128]; private static final String[] cpTxt=new String[128]; private static int cpN;
    /* ghi lai vung + noi dung tung tin de cham/giu thi chep */
    private static void recCopy(int y,int h,Vector lines){ if (cpN>=128) return; StringBuffer s=new StringBuffer("");
        // Joins the wrapped lines with spaces, so copied text has spaces where the lines wrapped.
        for (int i=0;i<lines.size();i++) { if (i>0) s.append(' '); s.append((String) lines.elementAt(i)); }
        cpY[cpN]=y; cpH[cpN]=h; cpTxt[cpN]=s.toString(); cpN++; }

    /* giu phim xoa -> xoa lien tiep; giu qua 1.4s thi xoa het */
    private static long delStart, delLast; private static boolean kdelDown, tdelDown;
    /**
     * Called from paintBar every frame, so the repeat rate depends on the frame rate. Holding past
     * 450 ms deletes a character every 45 ms; past 1400 ms the whole input is cleared once and
     * delDone stops further action.
     */
    private static void holdTick() { if (delStart==0 || (!kdelDown && !tdelDown) || delDone) return;
        long n=System.currentTimeMillis(), h=n-delStart;
        if (h>1400) { if (input.length()>0) { input.setLength(0); flash("Đã xóa hết"); }
            delDone=true; delRepeated=true; }
        else if (h>450 && n-delLast>45) { delLast=n; delRepeated=true; if (input.length()>0) input.setLength(input.length()-1); } }

    private static void paintMessages(Graphics g) {
        // Hit, copy and jump records are rebuilt from scratch each frame.
        hitsN=0; cpN=0; jbW=0;
        // Item shapes: "C" is a partner row {name, preview, unread, height}, "B" a private bubble
        // {lines, side, width, height}, "M" a channel message {name, lines, side, height, width}.
        // total starts at the 6 px top padding.
        Vector items = new Vector(); int total = 6; int ct = tab;
        // Private bubbles wrap at 78 % of the column width and channel messages at 80 %.
        int contentW2 = cW * 78 / 100, maxw = cW * 80 / 100;
        try {
            Vector tabs = (Vector) fTabs.get(mgr());
            if (privList()) {
                // Walks backwards, so the partner last added by the game is listed first.
                for (int i = tabs.size() - 1; i >= 0; i--) {
                    Object t = tabs.elementAt(i);
                    if (tType.getInt(t) != 2) continue;
                    String nm = (String) tName.get(t);
                    Vector pv = new Vector();
                    collect((Vector) tLines.get(t), pv, nm);
                    String prev = "", nnA = "";
                    if (pv.size() > 0) { String[] last = (String[]) pv.elementAt(pv.size() - 1);
                        // The preview is the last group's text, with a prefix when the last group
                        // was one's own.
                        prev = last[1]; if ("m".equals(last[2])) nnA = "Bạn: "; }
                    int un = unreadIn((Vector) tLines.get(t), "p" + nm, true);
                    // A row holds two text lines plus 10 px of padding; each row adds 4 px spacing
                    // to total.
                    int h = lh * 2 + 10;
                    items.addElement(new Object[]{"C", nm, nnA + prev, (Integer) new Integer(un), (Integer) new Integer(h)});
                    total += h + 4;
                }
            } else {
                // Filter type: tab 5 (in thread mode) uses 2, tabs 1 to 4 their TYPE value, and
                // tab 0 -1, so the loop never runs.
                int filt = (tab == 5) ? 2 : (tab <= 4 ? TYPE[tab] : -1);
                for (int i = 0; i < tabs.size() && filt >= 0; i++) {
                    Object t = tabs.elementAt(i);
                    if (tType.getInt(t) != filt) continue;
                    String nm = (String) tName.get(t);
                    /* chat rieng: chi hoi thoai dang chon */
                    if (filt == 2 && !nm.equals(selected)) continue;
                    Vector pv = new Vector();
                    collect((Vector) tLines.get(t), pv, filt == 2 ? nm : null);
                    // Only the last 60 grouped messages of each tab are laid out.
                    int from = Math.max(0, pv.size() - 60);
                    for (int i2 = from; i2 < pv.size(); i2++) {
                        String[] ln = (String[]) pv.elementAt(i2);
                        boolean sys = "s".equals(ln[2]);
                        // Text width less 14 px of bubble padding. System lines use almost the
                        // full column.
                        int tw = filt == 2 ? contentW2 - 14 : (sys ? cW - 36 : maxw - 14);
                        Vector wl = wrap(ln[1], font, tw);
                        int ww = 0;
                        for (int k = 0; k < wl.size(); k++) ww = Math.max(ww, font.stringWidth((String) wl.elementAt(k)));
                        int h;
                        if (filt == 2) { h = wl.size() * lh + 10; items.addElement(new Object[]{"B", wl, (String) ln[2], (Integer) new Integer(ww + 14), (Integer) new Integer(h)}); }
                        else { int nn = ln[0] != null && !sys ? lh : 0;
                               h = nn + wl.size() * lh + 10;
                               items.addElement(new Object[]{"M", ln[0], wl, (String) ln[2], (Integer) new Integer(h), (Integer) new Integer(ww + 14)}); }
                        total += h + 6;
                    }
                }
            }
        } catch (Throwable e) { err = e; }

        // With no items a centred empty-state text is shown and totalH is 0, which hides the
        // scrollbar and jump button logic.
        if (items.size() == 0) {
            String none = ct == 5 ? (thread ? "Chưa có tin nhắn" : "Không có tin nhắn riêng")
                    : ct == 0 ? "Không có thông báo hệ thống" : "Chưa có tin nhắn";
            g.setFont(font); g.setColor(0x8AA8A0);
            g.drawString(none, cX + cW / 2, msgY0 + msgH / 2 - lh / 2, Graphics.HCENTER | Graphics.TOP);
            totalH = 0; return;
        }
        /* gioi han cuon + tu bam day khi gan cuoi */
        totalH = total;
        // Example: total 500, msgH 200 gives topM 300. Scroll 1 << 20 becomes 300, and 299 counts
        // as bottom again.
        int topM = Math.max(0, total - msgH);
        if (stick) scroll = topM;
        if (scroll > topM) scroll = topM;
        if (scroll >= topM - 2) stick = true;

        // Items start 6 px down, matching the padding added to total.
        int y = msgY0 + 6 - scroll;
        for (int k = 0; k < items.size(); k++) {
            Object[] it = (Object[]) items.elementAt(k);
            String type = (String) it[0];
            if (type.equals("C")) {
                int h = ((Integer) it[4]).intValue();
                // Only rows overlapping the visible area are drawn, but hit rows are recorded for
                // all of them.
                if (y + h >= msgY0 && y <= msgY0 + msgH) paintConv(g, y, h, (String) it[1], (String) it[2], ((Integer) it[3]).intValue());
                if (hitsN<256) { hitY[hitsN]=y; hitH[hitsN]=h; hitName[hitsN]=(String)it[1]; hitsN++; }
                y += h + 4;
            } else if (type.equals("B")) {
                Vector wl = (Vector) it[1]; boolean mine = "m".equals(it[2]);
                int ww = ((Integer) it[3]).intValue(), h = ((Integer) it[4]).intValue();
                recCopy(y,h,wl);
                // Own bubbles are right-aligned 10 px from the column edge; other bubbles sit 8 px
                // from the left.
                if (y + h >= msgY0 && y <= msgY0 + msgH)
                    bubble(g, mine ? cX + cW - ww - 10 : cX + 8, y, ww, h, mine ? 1 : 0, wl);
                y += h + 6;
            } else {
                String nm = (String) it[1]; Vector wl = (Vector) it[2];
                String side = (String) it[3]; int h = ((Integer) it[4]).intValue();
                int ww = ((Integer) it[5]).intValue();
                recCopy(y,h,wl);
                if (y + h >= msgY0 && y <= msgY0 + msgH) {
                    boolean mine = "m".equals(side), sys = "s".equals(side);
                    // Bubble width is capped at the column width less 20 px. System bubbles are
                    // centred.
                    int yy = y; if (ww > cW - 20) ww = cW - 20;
                    int bx = sys ? cX + (cW - ww) / 2 : (mine ? cX + cW - ww - 10 : cX + 8);
                    if (nm != null && !sys) {
                        String nshow = clipB(nm, cW - 28);
                        g.setFont(bold); g.setColor(mine ? 0x9FE8FF : 0xF3EB68);
                        g.drawString(nshow, mine ? cX + cW - 12 - bold.stringWidth(nshow) : bx + 2, yy, 20);
                        yy += lh;
                    }
                    bubble(g, bx, yy, ww, wl.size() * lh + 10, sys ? 2 : (mine ? 1 : 0), wl);
                }
                y += h + 6;
            }
        }

        /* thanh cuon */
        if (total > msgH) {
            // Thumb length is proportional to the visible share, at least 18 px. Example: msgH
            // 200, total 500 gives 80; scroll 150 puts it 120 * 150 / 300 = 60 px down.
            int bh = Math.max(18, msgH * msgH / total);
            int by2 = msgY0 + (msgH - bh) * scroll / (total - msgH);
            g.setColor(0xCF9F38); g.fillRect(cX + cW - 5, by2, 3, bh);
        }
        /* nut "tin moi" khi dang xem tin cu */
        if (!stick && (topM - scroll) > lh) {
            // Shown only when more than one line height above the bottom; its rectangle is what
            // click tests through jbW.
            String s = "v Tin mới"; jbW = bold.stringWidth(s) + 18; jbH = fh + 8;
            jbX = cX + (cW - jbW) / 2; jbY = msgY0 + msgH - jbH - 6;
            box(g, jbX, jbY, jbW, jbH, 0xD9A52E, 0xF3EB68);
            g.setColor(0x3C1400); g.setFont(bold);
            g.drawString(s, jbX + jbW / 2, jbY + 4, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /* o bo goc (nen + vien) */
    private static void box(Graphics g, int x, int y, int w, int h, int fill, int bord) {
        // Rounded box with 5 px corners; boxes 3 px or smaller are skipped.
        if (w <= 3 || h <= 3) return;
        g.setColor(fill); g.fillRoundRect(x, y, w, h, 5, 5);
        g.setColor(bord); g.drawRoundRect(x, y, w - 1, h - 1, 5, 5);
    }

    private static void cell(Graphics g, int x, int y, int w, int h, int fill, int bord) {
        g.setColor(fill); g.fillRect(x, y, w, h);
        g.setColor(bord); g.drawRect(x, y, w - 1, h - 1);
    }

    private static void title(Graphics g, String s, int x, int y) {
        g.setColor(0x1A0A00); g.drawString(s, x + 1, y + 1, 20);
        g.setColor(0xF3EB68); g.drawString(s, x, y, 20);
    }

    private static void paint(Graphics g) {
        // Fonts are created on the first paint.
        if (font == null) { font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            bold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL); }
        // Layout first, then unread counts, since the badges and message area depend on both.
        layout();
        computeUnread();
        // Nested fills of shrinking size form a stepped bevel border.
        g.setColor(0x000000); g.fillRect(px0, py0, pw, ph);             /* vien den */
        g.setColor(0xD4D4D4); g.fillRect(px0 + 1, py0 + 1, pw - 2, ph - 2);
        g.setColor(0x958E8E); g.fillRect(px0 + 2, py0 + 2, pw - 4, ph - 4);
        g.setColor(0x574949); g.fillRect(px0 + 3, py0 + 3, pw - 6, ph - 6);
        g.setColor(0x642200); g.fillRect(px0 + 4, py0 + 4, pw - 8, ph - 8); /* nen trong */
        g.setColor(0x321D0C); g.drawRect(px0 + 4, py0 + 4, pw - 9, ph - 9);
        // L-shaped highlights, 7 px long and 2 px thick, at the four corners.
        int L = 7, T = 2;                                     /* 4 goc sang */
        g.setColor(0xD4D4D4); g.fillRect(px0 + 1, py0 + 1, L, T); g.fillRect(px0 + 1, py0 + 1, T, L);
        g.fillRect(px0 + pw - 1 - L, py0 + 1, L, T);         g.fillRect(px0 + pw - 1 - T, py0 + 1, T, L);
        g.fillRect(px0 + 1, py0 + ph - 1 - T, L, T);         g.fillRect(px0 + 1, py0 + ph - 1 - L, T, L);
        g.fillRect(px0 + pw - 1 - L, py0 + ph - 1 - T, L, T); g.fillRect(px0 + pw - 1 - T, py0 + ph - 1 - L, T, L);

        for (int i = 0; i < 6; i++) {                    /* 6 tab: tab dang chon vien trang */
            boolean on = i == tab;
            int bx = tbX[i], by = tbY[i], bw = tbW[i], bh = tbH2[i];
            if (on) box(g, bx, by, bw, bh, 0x3C1400, 0xFFFFFF);
            else box(g, bx, by, bw, bh, 0x4A1A00, 0xBB6611);
            // The selected tab uses bold only if it fits. Names too wide are cut to end in ".",
            // keeping at least two characters.
            Font f = on && bold.stringWidth(NAMES[i]) <= bw - 4 ? bold : font;
            String nm = NAMES[i];
            if (f.stringWidth(nm) > bw - 4) { while (nm.length() > 2 && f.stringWidth(nm + ".") > bw - 4) nm = nm.substring(0, nm.length() - 1); nm += "."; }
            g.setFont(f);
            if (on) { g.setColor(0x1A0A00); g.drawString(nm, bx + bw / 2 + 1, by + (bh - fh) / 2 + 1, Graphics.HCENTER | Graphics.TOP); g.setColor(0xF3EB68); }
            else g.setColor(0xF0DEB8);
            // Badges go on unselected tabs and also on tab 5, whose count already leaves out the
            // conversation being viewed.
            g.drawString(nm, bx + bw / 2, by + (bh - fh) / 2, Graphics.HCENTER | Graphics.TOP);
            /* so chua doc: tab chua chon + tab Rieng */
            if (tabUnread[i] > 0 && (!on || i == 5))
                badge(g, bx + bw - 4, by + 2, tabUnread[i]);
        }
        paintHeader(g);
        // Message area background; paintMessages draws inside it.
        cell(g, cX, msgY0 - 1, cW, msgH + 2, 0x1919, 0xBB6611);

        // Clipped to the message area so partly scrolled items are cut off; the full clip is
        // restored for the bar.
        g.setClip(cX + 1, msgY0, cW - 2, msgH);
        paintMessages(g);
        g.setClip(0, 0, W, H);

        paintBar(g);
        if (quick) paintQuick(g);
    }

    /**
     * Header button rectangles written by paintHeader; a width of 0 means the button is not shown
     * this frame.
     */
    private static int clX, clY, clW, clH, bkX, bkY, bkW, bkH, xbX, xbY, xbW, xbH;   // [Xoa] [< Ve] [X] tren header
    /**
     * Row rectangles and partner names of the partner list, capped at 256 entries.
     */
    private static final int[] hitY=new int[256], hitH=new int[256]; private static final String[] hitName=new String[256];   // vung cham hoi thoai
    /**
     * y of the private delete row, and the Telex toggle rectangle.
     */
    private static int btnRowY, tgX, tgY, tgW, tgH;      // hang nut xoa cot Rieng + nut Telex
    private static int pstX, pstY, pstW, pstH, cpyX, cpyY, cpyW, cpyH;   // nut Dan / Chep
    private static int dlX, dlY, dlW, dlH;  // nut Xoa trong o nhap
    private static long flashUntil;              // thong bao ngan
    private static boolean quick;
    /**
     * Draws the header box, its buttons and the title, and records the button rectangles that
     * click tests.
     */
    private static void paintHeader(Graphics g) {
        box(g, cX, cY, cW, hdrH, 0x3C1400, 0xFFFFFF);
        xbW = hdrH + 2; xbH = hdrH - 6; xbX = cX + cW - xbW - 3; xbY = cY + 3;  // [X] = nut dong chat
        clW = 0; bkW = 0;
        int titleX = cX + 8, titleR = xbX - 4;
        // The clear button appears on tabs 1 to 4 and in a private conversation; the title is
        // narrowed to leave room for it.
        if ((tab >= 1 && tab <= 4) || (tab == 5 && thread)) {                    // nut Xoa noi dung tab
            clW = font.stringWidth("Xóa") + 14; clH = hdrH - 6; clX = xbX - clW - 4; clY = cY + 3; titleR = clX - 4; }
        String title;
        if (tab == 5) {
            // In a conversation a back button sits at the left and the title is the partner's
            // name.
            if (thread) { bkW = font.stringWidth("< Về") + 12; bkH = hdrH - 6; bkX = cX + 3; bkY = cY + 3; titleX = bkX + bkW + 8; title = String.valueOf(selected); }
            else title = "Tin nhắn riêng"; }
        else title = tab == 0 ? "Hệ thống" : tab == 2 ? "Kênh thế giới" : tab == 4 ? "Chung nhóm" : NAMES[tab];
        if (bkW>0) button(g, bkX, bkY, bkW, bkH, "< Về", 0);
        g.setFont(bold); title(g, clipB(title, titleR - titleX), titleX, cY + (hdrH - fh) / 2);
        if (clW>0) button(g, clX, clY, clW, clH, "Xóa", 2);   // lam sach noi dung bang chat
        button(g, xbX, xbY, xbW, xbH, "X", 2);
    }

    /**
     * Draws the Telex toggle, paste and copy buttons, hint text, the private delete row, the input
     * field, and the quick and send buttons, recording the rectangles click reads.
     */
    private static void paintBar(Graphics g) {
        /* nut bat/tat go Telex */
        String ts = telex ? "Telex" : "Telex tắt";
        tgW = font.stringWidth(ts) + 10; tgH = fh + 4; tgX = cX + cW - tgW - 2; tgY = barY + 2;
        box(g, tgX, tgY, tgW, tgH, telex ? 0x2E8B3A : 0x3C1400, telex ? 0xB8F0B8 : 0x9C6531);
        g.setColor(0xFFFFFF); g.setFont(font); g.drawString(ts, tgX + tgW / 2, tgY + 2, Graphics.HCENTER | Graphics.TOP);
        // The local ready is always false here, so the hint line is drawn in the plain font.
        String h; boolean ready = false;
        if (tab == 5) {
            if (thread) h = "Đang nhắn: " + selected;
            else if (selected != null) h = "Người nhận: " + selected;
            else h = HINT; }
        else if (tab == 0) h = "Thông báo hệ thống (chỉ xem)";
        else h = "Enter để gửi";
        if (ready) { g.setColor(0xF3EB68); g.setFont(bold); }
        else { g.setColor(0xF0DEB8); g.setFont(font); }
        pstW = font.stringWidth("Dán") + 12; cpyW = font.stringWidth("Chép") + 12; pstH = tgH; cpyH = tgH;
        pstX = cX + 2; pstY = barY + 2;
        cpyX = pstX + pstW + 3; cpyY = pstY;
        button(g, pstX, pstY, pstW, pstH, "Dán", 0);
        button(g, cpyX, cpyY, cpyW, cpyH, "Chép", 0);
        {   /* dong goi y giua nut Chep va nut Telex */
            // The hint is drawn only when more than 50 px remain between the copy button and the
            // Telex toggle.
            int hx = cpyX + cpyW + 6, hr = tgX - hx - 4;
            g.setColor(0xF0DEB8); g.setFont(font);
            if (hr > 50) g.drawString(clip(h, hr), hx, barY + 4, 0x14);
        }
        if (privList()) {   /* 2 nut xoa cot Tin nhan rieng */
            int hw=(cW-8)/2;
            button(g, cX+2, btnRowY, hw, inH, "Xóa tất cả", 0);
            button(g, cX+6+hw, btnRowY, hw, inH, "Xóa đã chọn", 0);
        }

        /* o nhap + nut Nhanh + nut Gui */
        int inX = cX + 4; int btX=inX+fw+4, seX=btX+btnW+4;
        // Advancing the delete hold here ties it to the frame loop.
        holdTick();
        String sh = input.toString();
        cell(g, inX, inY, fw, inH, 0x1919, sh.length() > 0 ? 0xF3EB68 : 0xBB6611);
        // When the input has text, a delete button takes the right end of the field, and reYr
        // narrows the visible text by its width.
        int reYr = 0; dlW = 0;                       // cho danh cho nut Xoa
        if (sh.length() > 0) { dlW = font.stringWidth("Xóa") + 10; dlH = inH - 6; dlX = inX + fw - dlW - 3; dlY = inY + 3;
            reYr = dlW + 4;
            box(g, dlX, dlY, dlW, dlH, tdelDown ? 0xC83C28 : 0x9A2A18, 0xF0B0A0);
            g.setColor(0xFFFFFF); g.setFont(font); g.drawString("Xóa", dlX + dlW / 2, dlY + (dlH - fh) / 2, Graphics.HCENTER | Graphics.TOP); }
        /* chu dang go (chi hien phan cuoi vua o) + con tro nhap nhay */
        g.setFont(bold); int ty = inY + (inH - fh) / 2;
        if (sh.length() == 0) { g.setColor(0x8AA8A0); g.drawString("Nhập tin nhắn", inX + 7, ty, 0x14); }
        else { int va = fw - 16 - reYr; while (sh.length() > 1 && bold.stringWidth(sh) > va) sh = sh.substring(1);
            g.setColor(0xFFFFFF); g.drawString(sh, inX + 7, ty, 0x14); }
        // Cursor blinks with a 1 s period, placed after the visible text.
        if (System.currentTimeMillis() / 500 % 2 == 0) { g.setColor(0xF3EB68);
            g.fillRect(inX + 7 + (sh.length() == 0 ? 0 : bold.stringWidth(sh)) + 1, ty, 1, fh); }
        button(g, btX, inY, btnW, inH, "Nhanh", 0);
        button(g, seX, inY, btnW, inH, "Gửi", 1);
        if (System.currentTimeMillis() < flashUntil) {               // thong bao ngan tren thanh goi y
            // The flash message sits just above the hint bar, cut to the box width.
            int bw = Math.min(cW - 8, bold.stringWidth(flashMsg) + 18), bh = fh + 8;
            int bx = cX + (cW - bw) / 2, by = barY - bh - 6;
            box(g, bx, by, bw, bh, 0x2A0808, 0xE8A030);
            g.setFont(bold); g.setColor(0xFFEE88);
            g.drawString(clipB(flashMsg, bw - 12), bx + bw / 2, by + (bh - fh) / 2, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /* panel tra loi nhanh (hien khi bam nut Nhanh, ben tren o nhap) */
    private static void paintQuick(Graphics g) {
        // Stacks phrase buttons above the input field with the same geometry click uses.
        int qh=PHR.length, qy=inY-qh*(inH+2)-6;
        box(g,cX,qy-3,cW,qh*(inH+2)+4,0x4A1A00,0xF3EB68);
        for (int i=0;i<qh;i++) button(g,cX+2,qy+i*(inH+2),cW-4,inH,PHR[i],0);
    }

    /**
     * Tone 0 is a normal button, 1 the send button in bold with a highlight line, and 2 a delete
     * or close button.
     */
    private static void button(Graphics g, int x, int y, int w, int h, String s, int tone) {
        int fill = 0x3C1400, bord = 0xBB6611;                     // 0 = thuong
        int fg = 0xFFF0C8;
        if (tone == 1)      { fill = 0xD9A52E; bord = 0xF3EB68; fg = 0x3C1400; }  // nut Gui
        else if (tone == 2) { fill = 0x9A2A18; bord = 0xF0B0A0; fg = 0xFFFFFF; }  // nut xoa / dong
        box(g, x, y, w, h, fill, bord);
        if (tone == 1) { g.setColor(0xF6DC7A); g.drawLine(x + 3, y + 1, x + w - 4, y + 1); }
        g.setColor(fg);
        g.setFont(tone == 1 ? bold : font);
        g.drawString(s, x + w / 2, y + (h - fh) / 2, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Side 1 is one's own message, 2 a system line, anything else another player; lines are padded
     * 7 px left and 5 px top.
     */
    private static void bubble(Graphics g, int x, int y, int w, int h, int side, Vector wl) {
        int fill, bord, fg;
        if (side == 1)      { fill = 0x8A5410; bord = 0xF3EB68; fg = 0xFFFFFF; }  // minh
        else if (side == 2) { fill = 0x002A2A; bord = 0x674F1C; fg = 0xF3EB68; }  // he thong
        else                { fill = 0x4A1A00; bord = 0xBB6611; fg = 0xFFFFFF; }  // nguoi khac
        box(g, x, y, w, h, fill, bord);
        g.setFont(font); g.setColor(fg);
        for (int i = 0; i < wl.size(); i++) g.drawString((String) wl.elementAt(i), x + 7, y + 5 + i * lh, 20);
    }

    /**
     * The row of the chosen partner is highlighted. The avatar circle is h - 12 across and shows
     * the uppercased first letter, or "?" for an empty name.
     */
    private static void paintConv(Graphics g, int y, int h, String nm, String prev, int unread) {
        boolean sel = nm.equals(selected);
        box(g, cX + 4, y, cW - 8, h, sel ? 0x5A2400 : 0x3C1400, sel ? 0xF3EB68 : 0xBB6611);
        /* vong tron co chu cai dau tien in hoa */
        int d = h - 12; g.setColor(0xD9A52E); g.fillArc(cX + 9, y + 6, d, d, 0, 360);
        g.setColor(0xF3EB68); g.drawArc(cX + 9, y + 6, d - 1, d - 1, 0, 360);
        g.setColor(0x3C1400); g.setFont(bold);
        g.drawString(nm.length() > 0 ? nm.substring(0, 1).toUpperCase() : "?", cX + 9 + d / 2, y + 6 + (d - fh) / 2, Graphics.HCENTER | Graphics.TOP);
        int tx2 = cX + 9 + d + 7;
        g.setColor(0xF3EB68); g.drawString(clipB(nm, cW - (tx2 - cX) - 34), tx2, y + 5, 20);
        g.setFont(font); g.setColor(0xE8D8B8);
        g.drawString(clip(prev, cW - (tx2 - cX) - 34), tx2, y + 5 + lh, 20);
        if (unread > 0) badge(g, cX + cW - 20, y + h / 2, unread);
    }

    /* ================= clipboard ================= */
    private static Object appCtx() throws Exception {
        return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }

    private static boolean clipSet(String s) { return PmClip.set(s); }

    private static String clipGet() { return PmClip.get(); }

    /* ky tu dieu khien -> khoang trang */
    private static String cleanClip(String s) {
        // Control characters become spaces and the result is trimmed, so multi-line clipboard text
        // pastes as one line.
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) { char c = s.charAt(i); b.append(c < ' ' ? ' ' : c); }
        return b.toString().trim();
    }

    private static void copyAt(int y) {
        // The first recorded message whose vertical span holds y is copied; x is not checked.
        for (int i = 0; i < cpN; i++) if (y >= cpY[i] && y < cpY[i] + cpH[i]) {
            flash(PmClip.set(cpTxt[i]) ? "Đã chép tin nhắn" : "Đã chép (trong game)");
            return; }
    }

    private static void copyInput() {
        if (input.length() == 0) { flash("Ô nhập đang trống"); return; }
        flash(PmClip.set(input.toString()) ? "Đã chép ô nhập" : "Đã chép (trong game)");
    }

    /**
     * The input is cleared whether or not the clipboard write succeeded; only the message differs.
     */
    private static void cutInput() {
        if (input.length() == 0) { flash("Ô nhập đang trống"); return; }
        boolean ok = PmClip.set(input.toString());
        input.setLength(0);
        flash(ok ? "Đã cắt" : "Đã cắt (trong game)");
    }

    /**
     * A null from PmClip.get means the clipboard could not be read, and PmClip.why is added when
     * it is not empty.
     */
    private static void pasteClip() {
        String s = PmClip.get();
        if (s == null) { flash("Không đọc được clipboard" + (PmClip.why.length() > 0 ? " (" + PmClip.why + ")" : "")); return; }
        String t = cleanClip(s);
        if (t.length() == 0) { flash("Clipboard đang trống"); return; }
        // Pastes only what fits. Example: with 90 characters typed, a 20-character clip is cut to
        // its first 10.
        int room = MAXLEN - input.length();
        if (room <= 0) { flash("Ô nhập đã đầy (100 ký tự)"); return; }
        boolean cut = t.length() > room;
        if (cut) t = t.substring(0, room);
        input.append(t);
        flash(cut ? "Đã dán (cắt còn 100 ký tự)" : "Đã dán");
    }

    /* ================= luu vi tri nut Chat ================= */
    private static void loadChatPos() {
        // chLoaded is set first, so a missing store is not retried every frame. An absent store
        // makes the open throw, and the position stays -1.
        chLoaded = true;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("pmchatbtn", false);
            if (rs.getNumRecords() > 0) {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                // Record 1 holds x and y as two shorts, in the order saveChatPos writes them.
                chatX = dis.readShort(); chatY = dis.readShort();
            }
        } catch (Throwable e) {}
        try { if (rs != null) rs.closeRecordStore(); } catch (Throwable e) {}
    }

    private static void saveChatPos() {
        RecordStore rs = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeShort(chatX); dos.writeShort(chatY);
            byte[] data = bos.toByteArray();
            rs = RecordStore.openRecordStore("pmchatbtn", true);
            // The first save adds the record; later saves overwrite record 1.
            if (rs.getNumRecords() == 0) rs.addRecord(data, 0, data.length);
            else rs.setRecord(1, data, 0, data.length);
        } catch (Throwable e) {}
        try { if (rs != null) rs.closeRecordStore(); } catch (Throwable e) {}
    }

    /* ================= cam ung ================= */
    public static boolean press(int x, int y) {
        // While the panel is closed, only a touch on a recently drawn Chat button is claimed;
        // everything else goes to the game.
        if (!open) {
            if (hudShown() && in(x, y, hbX, hbY, hbW, hbH)) {
                btnDown = true; chDrag = false;
                chOffX = x - hbX; chOffY = y - hbY;
                chDownX = x; chDownY = y;
                return true;
            }
            return false;
        }
        down = true; downX = x; downY = y; lastY = y; moved = 0;
        pressTime = System.currentTimeMillis();
        // Pressing the in-field delete button starts a touch hold that holdTick repeats.
        if (input.length() > 0 && in(x, y, dlX, dlY, dlW, dlH)) {   // giu nut Xoa trong o nhap
            tdelDown = true; delStart = pressTime; delLast = pressTime; delRepeated = false; delDone = false;
        }
        return true;
    }

    public static boolean drag(int x, int y) {
        if (!open) {
            if (btnDown) {
                int dx = x - chDownX, dy = y - chDownY;
                // Movement beyond 8 px (64 is 8 squared) turns the touch into a move of the
                // button.
                if (!chDrag && dx * dx + dy * dy > 64) chDrag = true;   // keo qua 8px -> di chuyen nut
                if (chDrag) { chatX = Math.max(0, x - chOffX); chatY = Math.max(0, y - chOffY); }
            }
            return btnDown;
        }
        if (down) {
            int dy = y - lastY; lastY = y;
            moved += Math.abs(dy);
            // Scrolling follows the finger only once movement passes 6 px and only if the press
            // began in the message area.
            if (moved > 6 && inMsgArea(downX, downY)) { scroll -= dy; if (scroll < 0) scroll = 0; stick = false; }
        }
        return true;
    }

    public static boolean release(int x, int y) {
        if (!open) {
            if (!btnDown) return false;
            btnDown = false;
            // A finished drag saves the position. A touch released on the button opens the panel.
            if (chDrag) { chDrag = false; saveChatPos(); return true; }
            if (hudShown() && in(x, y, hbX, hbY, hbW, hbH)) open();
            return true;
        }
        boolean wasDown = down;
        down = false;
        if (tdelDown) {
            tdelDown = false; delStart = 0;
            // A short touch on the delete button removes one character on release, unless holdTick
            // already deleted during the hold.
            if (!delRepeated && !delDone && input.length() > 0) input.setLength(input.length() - 1);
            delRepeated = false; delDone = false;
            return true;
        }
        long held = System.currentTimeMillis() - pressTime;
        // A press of 500 ms or more that moved 8 px or less copies the message under it, or pastes
        // when it began in the input field.
        if (wasDown && moved <= 8 && held >= 500) {          // giu lau: chep tin / dan vao o nhap
            if (inMsgArea(downX, downY) && !privList()) { copyAt(downY); return true; }
            if (in(downX, downY, cX + 4, inY, fw, inH)) { pasteClip(); return true; }
        }
        // Tap handling uses the release point. It runs when the touch barely moved, or when it
        // moved but began outside the message area.
        if (wasDown && (moved <= 8 || !inMsgArea(downX, downY))) click(x, y);
        return true;
    }
}
