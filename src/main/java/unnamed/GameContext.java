package unnamed;

/**
 * The conversations listed in the menu (chat buffers, found by their title) and the one that is
 * open.
 */
public final class GameContext {
    private static GameContext current;
    /** TextBuffer entries in the order they were added. */
    public SyncVector list = new SyncVector();
    private TextBuffer open;

    /** The game's channels (public, party, world, clan) exist from the start, under their titles. */
    private GameContext() {
        String[][] info = {LocaleStrings.publicChatInfo, LocaleStrings.partyChatInfo, LocaleStrings.worldChatInfo, LocaleStrings.clanChatInfo};
        int[] kinds = {0, 1, 3, 4};
        for (int i = 0; i < info.length; i++) tab(info[i][0], kinds[i]);
    }

    public static GameContext instance() {
        if (current == null) {
            current = new GameContext();
        }
        return current;
    }

    public static GameContext instance2() {
        return instance();
    }

    /** The entry with this title, or null. */
    public TextBuffer getEntry(String title) {
        for (int i = 0; i < list.size(); ++i) {
            TextBuffer entry = (TextBuffer) list.elementAt(i);
            if (entry.title.equals(title)) {
                return entry;
            }
        }
        return null;
    }

    /** Opens the entry with this title: it becomes the one the menu shows. */
    public void addAll(String title) {
        open = getEntry(title);
    }

    /** The entry the menu shows, or null. */
    public TextBuffer menuScreen() {
        return open;
    }

    /** Names whose private messages wait to be read; the chat button shows a dot while any do. */
    public SyncVector pending = new SyncVector();
    /** Index in list of the conversation the chat shows. */
    public int selected;

    /** Makes list entry i the conversation the chat shows; its name no longer waits. */
    public void select(int i) {
        selected = i;
        open = i >= 0 && i < list.size() ? (TextBuffer) list.elementAt(i) : null;
        if (open != null && open.kind == 2) {
            pending.removeElement(open.title);
        }
    }

    /**
     * A chat message from the server (Game.MSG_CHAT): kind, the conversation's title (the channel,
     * or the other player for a private one), the sender and the text. A private message from
     * another player leaves its conversation waiting until it is shown.
     */
    public void readChat(java.io.DataInputStream in) throws java.io.IOException {
        int kind = in.readByte();
        String title = in.readUTF();
        String sender = in.readUTF();
        String text = in.readUTF();
        TextBuffer entry = tab(title, kind);
        if (kind == 2 && entry != open && !sender.equals(PlayerState.current().name) && !pending.contains(title)) {
            pending.addElement(title);
        }
        // An empty sender marks a system line.
        if (sender.length() == 0) {
            entry.append("c8" + text);
        } else {
            entry.append("c3@" + sender);
            entry.append("c0" + text);
        }
        // A line said on this map (kind 0) by a character in view shows in a bubble over it.
        PlayerState p = kind == 0 ? BoardPainter.findByName(sender) : null;
        if (p != null && BackgroundLoader.isInBounds(p.posX, p.posY)) SpeechBubble.showMessage(text, p);
    }

    /**
     * The conversation with this title and kind (0 public, 1 party, 2 private, 3 world, 4 clan),
     * added at the end when missing; incoming chat lines go to its append: "c3@" + sender opens a
     * message, then its text as "c0" + text; "c8" + text is a system line.
     */
    public TextBuffer tab(String title, int kind) {
        for (int i = 0; i < list.size(); ++i) {
            TextBuffer entry = (TextBuffer) list.elementAt(i);
            if (entry.kind == kind && entry.title.equals(title)) {
                return entry;
            }
        }
        TextBuffer entry = new TextBuffer(title, kind);
        list.addElement(entry);
        return entry;
    }
}
