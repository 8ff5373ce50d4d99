/*
 * Public-field record that pairs an int type and a label with an array of ByteBuffers.
 */
package unnamed;

public final class MenuItemData {
    public int type;
    public String label;
    public ByteBuffer[] items;
}
