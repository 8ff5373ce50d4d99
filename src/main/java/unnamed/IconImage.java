package unnamed;

/**
 * An item template as ItemRegistry keeps it: its key, code, name, kind (2 fits every kind) and the
 * sprite id drawn as its icon.
 */
public final class IconImage {
    public short key;
    public short code;
    public String name = "";
    public byte kind;
    public int image;
}
