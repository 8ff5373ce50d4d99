/*
 * Mutable record of pixel sizes, padding, spacing, grid dimensions, item limits, offsets, color
 * index and font size.
 */
package unnamed;

public final class MetricsBlock {
    public int widthPx;
    public int heightPx;
    public int padX;
    public int padY;
    public int spacing;
    public int rows;
    public int cols;
    public int maxItems;
    public int minItems;
    public int offsetX;
    public int offsetY;
    public int colorIndex;
    public int fontSize;
}
