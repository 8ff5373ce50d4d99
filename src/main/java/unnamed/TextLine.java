package unnamed;

/**
 * One drawn line of a list: its text, the drawer that draws it and a style byte.
 */
public final class TextLine {
    public String label;
    public Renderers renderer;
    public byte style;

    public TextLine(String label, Renderers renderer, byte style) {
        this.label = label;
        this.renderer = renderer;
        this.style = style;
    }
}
