/*
 * Mutable menu entry holding display text, state flags, two Renderer callbacks and an array of
 * child entries.
 */
package unnamed;

public final class MenuItem3 {
    public String title;
    public boolean enabled;
    public String iconPath;
    public boolean visible;
    public boolean selected;
    public int position;
    public String subtitle;
    public String hint;
    public Renderer action;
    public Renderer secondaryAction;
    /**
     * Defaults to an empty array rather than null, so an item built by the first constructor has
     * no children and can be iterated without a null check.
     */
    public MenuItem3[] subItems = new MenuItem3[0];

    /**
     * Builds a leaf item; position is reset to 0 whatever the caller intends.
     */
    public MenuItem3(String title,
                     boolean enabled, String iconPath,
                     boolean visible, boolean selected,
                     String subtitle, String hint,
                     Renderer action, Renderer secondaryAction) {
        this.title = title;
        this.enabled = enabled;
        this.iconPath = iconPath;
        this.visible = visible;
        this.selected = selected;
        position = 0;
        this.subtitle = subtitle;
        this.hint = hint;
        this.action = action;
        this.secondaryAction = secondaryAction;
    }

    /**
     * Same as the leaf constructor but stores the given child array as is, so passing null
     * replaces the empty default with null.
     */
    public MenuItem3(String title,
                     boolean enabled, String iconPath, boolean visibleFlag,
                     boolean selected, String subtitle, String hint,
                     Renderer action, Renderer secondaryAction,
                     MenuItem3[] subItems) {
        this.title = title;
        this.enabled = enabled;
        this.iconPath = iconPath;
        visible = visibleFlag;
        this.selected = selected;
        position = 0;
        this.subtitle = subtitle;
        this.hint = hint;
        this.action = action;
        this.secondaryAction = secondaryAction;
        this.subItems = subItems;
    }
}
