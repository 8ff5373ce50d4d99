package unnamed;

/**
 * The option templates that CellLink entries point at, by index.
 */
public final class EntryCatalog {
    public static TextEntry[] entries = new TextEntry[0];
}
