package unnamed;

// Boxed text line: a draggable overlay (UpDrag box 4) in compact mode,
// otherwise drawn at a fixed spot through HudTg.
public final class TgC {
    private static final int FIX_X = 185;
    private static final int FIX_Y = 4;

    public static int draw(Renderers g, ScaledGraphics sg, String text, int x, int y,
            int anchor, Renderers ld) {
        if (HudTg.compact()) {
            // Shift by the dragged offset and report the drawn bounds for hit-testing.
            final int dx = UpDrag.dx(4), dy = UpDrag.dy(4);
            UpDrag.tBegin();
            int w = 40;
            // If measuring the text throws, a 40px width is used so box 4 still gets a hit rect.
            try { w = g.textWidth(text); } catch (Throwable t) {}
            try { bx(g, sg, text, x + dx, y + dy, 0, ld); } catch (Throwable t) {}
            UpDrag.tRect(x + dx - 2, y + dy - 1, w + 4, 14);
            // The undragged (x,y) is passed because tEnd adds the box 4 offset itself.
            UpDrag.tEnd(x, y);
            return y;
        }
        HudTg.draw(g, sg, text, FIX_X, FIX_Y + 1, anchor, ld);
        return y - 12;
    }

    // Draw one boxed text line at (x,y): border rectangle (15251747), fill (657930),
    // then the text.
    public static void bx(Renderers g, ScaledGraphics sg, String text,
            int x, int y, int anchor, Renderers ld) {
        int w = g.textWidth(text);
        HudTg.box(sg, 15251747, x - 2, y - 1, w + 4, 14);
        // The fill is inset 1px inside the 14px-high border rect, leaving a 1px rim on each side.
        HudTg.box(sg, 0xA0A0A, x - 1, y, w + 2, 12);
        g.drawText(sg, text, x, y, anchor, ld);
    }
}
