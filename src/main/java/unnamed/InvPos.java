package unnamed;

/**
 * Equipment-screen overrides for the inventory panel: when the
 * equipment tab is open and both the panel and the screen are at
 * least 300px wide, the panel is drawn at a fixed 175px width
 * anchored at {@link EqPos#cx}, and its geometry is recorded for
 * {@link #tx}, {@link #ty} and {@link #panel}.
 *
 * @see EqLay
 * @see EqPos
 */
public final class InvPos {
    /** The current tab of {@code BoardPainter.mode3}, or -1 while the wide equipment mode is active. */
    static int tab4() {
        // Returning -1 in wide equipment mode keeps callers from treating tab 4 as the active tab
        // there.
        return eqWide() ? -1 : BoardPainter.mode3;
    }

    /** Wall-time of the most recent panel layout; refreshed in {@link #eq}. */
    static long t;

    /** When true, the recorded panel geometry is used. */
    static boolean lg;

    /** When true, {@link #fw} returns the captured panel width. */
    static boolean ov;

    /** Captured panel width before the override clamps {@code BoardPainter.panelWidth} to 175. */
    static int realFw;

    /** Panel X/Y/W/H. Refreshed on each {@link #eq}; used by {@link #panel}. */
    static int gx;
    static int gy;
    static int gw;
    static int gh;

    /** Equipment-mode condition: tab is 4 AND panel/screen widths are at least 300. */
    static boolean eqWide() {
        // Any failure while reading the board state counts as not wide, so the normal layout is
        // used.
        try {
            return BoardPainter.mode3 == 4
              && BoardPainter.panelWidth >= 300
              && BackgroundLoader.screenWidth >= 300;
        } catch (Throwable t) {
            return false;
        }
    }

    /** Effective panel width for this frame: the real value, or the captured one during the override. */
    public static int fw() {
        return ov ? realFw : BoardPainter.panelWidth;
    }

    /** True when the recorded geometry is valid and was refreshed within the last 300ms. */
    static boolean on() {
        try {
            // Geometry older than 300ms is ignored, so once eq stops running, tx and ty fall back
            // to their defaults.
            return lg && System.currentTimeMillis() - t < 300L;
        } catch (Throwable t) {
            return false;
        }
    }

    /** Panel render wrapper: temporarily sets {@code panelWidth} to 175, then restores. */
    public static void eq(BoardPainter panel, ScaledGraphics g2) {
        if (!eqWide()) {
            panel.render(g2);
            return;
        }
        // The real width and anchor are saved before being clamped to 175, and fw reports the
        // saved width while ov is set.
        int realW = BoardPainter.panelWidth;
        int realX = BoardPainter.anchorX;
        realFw = realW;
        ov = true;
        BoardPainter.panelWidth = 175;
        BoardPainter.anchorX = EqPos.cx();
        try {
            panel.render(g2);
        } finally {
            ov = false;
            // Restore only if nothing else changed the width meanwhile.
            if (BoardPainter.panelWidth == 175) {
                BoardPainter.panelWidth = realW;
            }
            BoardPainter.anchorX = realX;
        }
        try {
            // Panel geometry used by panel(), tx() and ty().
            gx = BoardPainter.originX + 33;
            gw = 108;
            gy = BoardPainter.originY2 + 33;
            gh = 138;
            EqLay.setInfo(BoardPainter.originX, BoardPainter.originY2, BoardPainter.slotSize);
            // Because gw is 108, lg is true unless an earlier line in this block throws.
            lg = gw >= 70;
            if (lg) {
                t = System.currentTimeMillis();
            }
        } catch (Throwable t) {
            lg = false;
        }
    }

    /** Slot refresh with the same width swap as {@link #eq}. */
    public static void pt(BoardPainter panel) {
        if (!eqWide()) {
            panel.refreshSlots();
            return;
        }
        int realW = BoardPainter.panelWidth;
        BoardPainter.panelWidth = 175;
        try {
            panel.refreshSlots();
        } finally {
            // Only the width is swapped here; anchorX is left unchanged.
            if (BoardPainter.panelWidth == 175) {
                BoardPainter.panelWidth = realW;
            }
        }
    }

    /** Draws the framed panel background, the wrapped hint text and the logo. */
    static void panel(ScaledGraphics g2) {
        g2.setColor(0);
        g2.fillRectScaled(gx, gy, gw, gh);
        g2.setColor(13606712);
        // Each fill is inset 1px from the last, leaving two 1px borders.
        g2.fillRectScaled(gx + 1, gy + 1, gw - 2, gh - 2);
        g2.setColor(6562304);
        g2.fillRectScaled(gx + 2, gy + 2, gw - 4, gh - 4);
        String hint = LocaleStrings.selectItemToView;
        if (hint != null) {
            Renderers f = Renderers.instance;
            String[] lines = f.wrap(hint, gw - 14);
            if (lines != null) {
                // This assumes 12px per line. With gh 138 and 3 lines, text starts at gy + 69 - 18
                // = gy + 51.
                int ty = gy + gh / 2 - lines.length * 6;
                for (int i = 0; i < lines.length; i++) {
                    f.drawCentered(g2, lines[i], gx + gw / 2, ty + i * 12, 2);
                }
            }
        }
        LogoX.big(g2, gx, gy, gw, gh);
    }

    /** Pixel X of the inventory panel, taking the override into account. */
    public static int tx() {
        // The default uses lastRowY before this method overwrites it.
        int defX = BoardPainter.boardWidth / 2 - BoardPainter.lastRowY / 2;
        try {
            if (on()) {
                // While the override is active, this writes the panel width into lastRowY and
                // raises popupHeight to at least gh. Later default positions then use the panel's
                // size.
                BoardPainter.lastRowY = gw;
                int cx = gw;
                if (BoardPainter.popupHeight < gh) {
                    BoardPainter.popupHeight = gh;
                }
                return gx;
            }
        } catch (Throwable t) {
            // Swallow — fall through to the default value.
        }
        return defX;
    }

    /** Pixel Y of the inventory panel, taking the override into account. */
    public static int ty() {
        int defY = BoardPainter.boardHeight / 2 - BoardPainter.popupHeight / 2;
        try {
            if (on()) {
                return gy;
            }
        } catch (Throwable t) {
            // Swallow — fall through to the default value.
        }
        return defY;
    }

    public static void pp(BoardPainter panel) {
        // When bsW is true, the pointer is drawn without the width swap and without the Pet path.
        if (BoardPainter.bsW()) {
            panel.mrPtr0();
            return;
        }
        if (!eqWide()) {
            Pet.ptr(panel);
            return;
        }
        int realW = BoardPainter.panelWidth;
        int realX = BoardPainter.anchorX;
        BoardPainter.panelWidth = 175;
        BoardPainter.anchorX = EqPos.cx();
        try {
            panel.mrPtr0();
        } finally {
            // Unlike eq, width and anchor are restored unconditionally.
            BoardPainter.panelWidth = realW;
            BoardPainter.anchorX = realX;
        }
    }

    public static void pd(BoardPainter panel) {
        // When bsW is true or the mode is not wide, slots are refreshed with the real width.
        if (BoardPainter.bsW()) {
            panel.refreshSlots();
            return;
        }
        if (!eqWide()) {
            panel.refreshSlots();
            return;
        }
        int realW = BoardPainter.panelWidth;
        int realX = BoardPainter.anchorX;
        BoardPainter.panelWidth = 175;
        BoardPainter.anchorX = EqPos.cx();
        try {
            panel.refreshSlots();
        } finally {
            BoardPainter.panelWidth = realW;
            BoardPainter.anchorX = realX;
        }
    }
}
