package unnamed;

/**
 * Owner of a LayoutNode settings menu: keeps what the menu edited.
 */
public interface ParentWindow {
    void save();
}
