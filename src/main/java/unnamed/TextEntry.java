/*
 * Public-field record that holds a priority, a title and a count.
 */
package unnamed;

public final class TextEntry {
    public int priority;
    public String title;
    public int count;
}
