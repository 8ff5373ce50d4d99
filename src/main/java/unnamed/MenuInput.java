package unnamed;

/**
 * An NPC template's menu table: one row per menu entry, its first cell the entry's label. Indexed
 * by NPC template id in templates.
 */
public final class MenuInput {
    public static MenuInput[] templates;
    public String[][] table;
}
