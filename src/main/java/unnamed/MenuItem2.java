package unnamed;

/**
 * A command: a label and an id handed to its listener when the command fires. Soft-key commands
 * also carry the position of their button; menu entries carry their wrapped label lines.
 */
public class MenuItem2 {
    public String label;
    public ResponseListener listener;
    public int id;
    public Object ref;
    /** Button bounds; x stays -1 until the button is placed or drawn. */
    public int x = -1, y, width = 70, height = 24;
    /** Label split into lines when it is wider than the menu. */
    public String[] lines;

    public MenuItem2(String label, ResponseListener listener, int id, Object ref) {
        this.label = label;
        this.listener = listener;
        this.id = id;
        this.ref = ref;
    }

    public MenuItem2(String label, ResponseListener listener, int id, int x, int y) {
        this(label, listener, id, null);
        this.x = x;
        this.y = y;
    }

    /** A menu entry without its own listener: the board handles its id. */
    public MenuItem2(String label, int id) {
        this(label, null, id, null);
    }

    public MenuItem2(String label, int x, int y) {
        this(label, null, 0, null);
        this.x = x;
        this.y = y;
    }

    /** Hands the id and ref to the listener, or to the board when there is none. */
    public void activate() {
        if (listener != null) {
            listener.onResult(id, ref);
        } else if (BoardPainter.current() != null) {
            BoardPainter.current().handleAction(id, ref);
        }
    }

    /** True when the button was tapped. */
    public boolean isSelectable() {
        return BaseScreen.isActive(this);
    }
}
