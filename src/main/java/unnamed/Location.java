/*
 * Plain holder for an id, a type and x, y coordinates.
 */
package unnamed;

public final class Location {
    public int id;
    public int type;
    public int x;
    public int y;

    public Location() {
    }
}
