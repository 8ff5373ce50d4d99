package unnamed;

/**
 * What ListScroller.poll found under the pointer: the row (or column) index, -1 for none; held
 * while a press that has not dragged stays on it, tapped once when such a press is released.
 */
public final class ScrollHit {
    public int index = -1;
    public boolean held;
    public boolean tapped;
}
