package unnamed;

/**
 * Callbacks NextBtn uses for layout, images, drawing, pointer state, waypoints and map width; pad
 * must return at least four values.
 */
public interface NextBtnHost {
    int[] pad();
    Object btn();
    Object arrow();
    void img(Object g, Object img, int x, int y, int a);
    void reg(Object g, Object img, int w, int h, int rot, int x, int y, int a);
    int px();
    int py();
    boolean down();
    boolean rel();
    void eat();
    int wpCount();
    int wpX(int i);
    int wpY(int i);
    int mapW();
    boolean tp(int x, int y);
}
