package unnamed;

/** Offset of a scrolled area; pointer positions are shifted by it before a hit test. */
public final class Area {
    public int x, y;
}
