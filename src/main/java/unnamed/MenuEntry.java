/*
 * Plain holder for a kind code with label and value text.
 */
package unnamed;

public final class MenuEntry {
    public int kind;
    public String label;
    public String value;

    public MenuEntry() {
    }
}
