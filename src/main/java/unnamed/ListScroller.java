package unnamed;

/**
 * A scrolled list of count rows (or columns, when not vertical) at a fixed pitch inside a
 * viewport. draw clips to the viewport and shifts by the offset, so rows are then drawn at their
 * unscrolled places; the caller resets the translation and clip afterwards. poll drags the list
 * with the pointer and reports the row under a press or tap.
 */
public final class ListScroller {
    public int count;
    public int pitch;
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean vertical;
    // Pixels the list moves per pixel the pointer drags.
    public int speed = 1;
    // Cells per row of a grid: poll then reports the cell, row * cols + column.
    public int cols = 1;
    public int offset;
    // The offset as an Area (x or y by the direction), for BackgroundLoader.isPointerInArea.
    public final Area area = new Area();
    private boolean dragging;
    private int dragOffset;
    private final ScrollHit hit = new ScrollHit();

    public final void setup(int count, int pitch, int x, int y, int width, int height, boolean vertical, int speed) {
        this.count = count;
        this.pitch = pitch;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.vertical = vertical;
        this.speed = speed;
        setOffset(offset);
    }

    /**
     * The offset is held to 0..(content length - viewport length).
     */
    public final void setOffset(int value) {
        int max = count * pitch - (vertical ? height : width);
        if (value > max) {
            value = max;
        }
        offset = value < 0 ? 0 : value;
        area.x = vertical ? 0 : offset;
        area.y = vertical ? offset : 0;
    }

    public final void reset() {
        setOffset(0);
        dragging = false;
    }

    public final void release() {
        dragging = false;
    }

    public final void draw(ScaledGraphics g) {
        g.setClip(x, y, width, height);
        if (vertical) {
            g.translate(0, -offset);
        } else {
            g.translate(-offset, 0);
        }
    }

    public final ScrollHit poll() {
        hit.index = -1;
        hit.held = false;
        hit.tapped = false;
        boolean inside = BackgroundLoader.mouseX >= x && BackgroundLoader.mouseX < x + width
                && BackgroundLoader.mouseY >= y && BackgroundLoader.mouseY < y + height;
        if (BackgroundLoader.connected) {
            // A drag belongs to the list only when the press began inside the viewport.
            if (!dragging) {
                if (BackgroundLoader.dragStartX < x || BackgroundLoader.dragStartX >= x + width
                        || BackgroundLoader.dragStartY < y || BackgroundLoader.dragStartY >= y + height) {
                    return hit;
                }
                dragging = true;
                dragOffset = offset;
            }
            int moved = vertical ? BackgroundLoader.mouseY - BackgroundLoader.dragStartY
                    : BackgroundLoader.mouseX - BackgroundLoader.dragStartX;
            setOffset(dragOffset - moved * speed);
            // BackgroundLoader.moved stays true until the press drags 10 px away.
            if (BackgroundLoader.moved && inside) {
                hit.index = indexAt();
                hit.held = true;
            }
        } else if (dragging) {
            dragging = false;
            if (BackgroundLoader.moved && inside) {
                hit.index = indexAt();
                hit.tapped = true;
            }
        }
        return hit;
    }

    private int indexAt() {
        int at = (vertical ? BackgroundLoader.mouseY - y : BackgroundLoader.mouseX - x) + offset;
        int across = vertical ? BackgroundLoader.mouseX - x : BackgroundLoader.mouseY - y;
        return pitch <= 0 ? -1 : at / pitch * cols + (cols > 1 ? across / pitch : 0);
    }
}
