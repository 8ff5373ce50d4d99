package unnamed;

/**
 * Dialog drawn over the current scene.  Displays wrapped
 * text plus up to three menu items laid out by {@link #setMessage}.
 *
 * <p>Title screen: {@link #showTitle} shows the title with {@code null} items.
 *
 * <p>Box height grows if the wrapped text needs 5 or more lines.
 *
 * <p>Layout state:
 * <ul>
 *   <li>{@link #padding} — side margin in pixels.</li>
 *   <li>{@link #boxHeight} — computed inner height (auto-grows for
 *       long text).</li>
 *   <li>{@link #warned} — toggles an icon draw above the text.</li>
 *   <li>{@link #lines} — wrapped text; kept around so {@code draw}
 *       re-draws without recomputing the wrap.</li>
 * </ul>
 */
public final class MessageBox extends Scene {
    /** Wrapped text lines for body rendering (pre-wrapped in {@link #setMessage}). */
    private String[] lines;

    /** When true, draws the icon above the body. Cleared on each new message. */
    public boolean warned;

    /** Countdown ticks; when it reaches 1, all sounds are stopped and it is reset to 0. */
    public int timer;

    /** Computed render height for the body rect (grows for long text). */
    private int boxHeight;

    /** Left/right padding in screen pixels. */
    private int padding = 30;

    public MessageBox() {
        // Screens 176px wide or narrower use a 10px side margin instead of 30.
        if (BackgroundLoader.screenWidth <= 176) {
            // narrow screens get a smaller margin
            padding = 10;
        }
    }

    /** Title-screen mode: show the title with no items and register this box with the loader. */
    public final void showTitle() {
        // All three items are null, so the bottom row shows no items on the title screen.
        setMessage("{BLACKSCHOOL}", null, null, null);
        BackgroundLoader.keyTarget = this;
    }

    /**
     * Resets and re-layouts the box.
     *
     * @param msg       Body text; wrapped internally to fit the screen
     *                  width minus padding.
     * @param action    Left item of the bottom row.
     * @param secondary Middle item of the bottom row; when absent the
     *                  other two items move closer to the centre.
     * @param third     Right item of the bottom row.
     */
    public final void setMessage(String msg, MenuItem2 action, MenuItem2 secondary, MenuItem2 third) {
        // The wrap width leaves room for both margins plus 40px. At 240px wide with padding 30
        // that is 240 - 60 - 40 = 140.
        this.lines = Renderers.font.wrap(msg, BackgroundLoader.screenWidth - ((padding << 1) + 40));
        super.headSprite = action;
        super.bodySprite = secondary;
        super.legSprite = third;
        // With a middle item, the three items sit at centre -115, -35 and +45. Without one, the
        // two outer items sit at centre -80 and +10. The whole row is 26px above the screen
        // bottom.
        if (secondary != null) {
            super.bodySprite.x = BackgroundLoader.screenWidth / 2 - 35;
            super.bodySprite.y = BackgroundLoader.screenHeight - 26;
            if (action != null) {
                super.headSprite.x = BackgroundLoader.screenWidth / 2 - 115;
                super.headSprite.y = BackgroundLoader.screenHeight - 26;
            }
            if (third != null) {
                super.legSprite.x = BackgroundLoader.screenWidth / 2 + 45;
                super.legSprite.y = BackgroundLoader.screenHeight - 26;
            }
        } else {
            if (action != null) {
                super.headSprite.x = BackgroundLoader.screenWidth / 2 - 80;
                super.headSprite.y = BackgroundLoader.screenHeight - 26;
            }
            if (third != null) {
                super.legSprite.x = BackgroundLoader.screenWidth / 2 + 10;
                super.legSprite.y = BackgroundLoader.screenHeight - 26;
            }
        }
        // Each new message clears the icon flag, so callers must set warned after calling this.
        this.warned = false;
        this.boxHeight = 80;
        // Up to four lines keep the fixed 80px height. From five lines on, the height is lines ×
        // lineHeight + 20. With a 12px line height, 6 lines give 92.
        if (this.lines.length >= 5) {
            this.boxHeight = this.lines.length * Renderers.font.lineHeight() + 20;
        }
    }

    public final void draw(ScaledGraphics g2) {
        // The box bottom sits 38px above the screen bottom, above the item row at -26.
        int boxY = BackgroundLoader.screenHeight - boxHeight - 38;
        Renderer2.drawFrame(padding, boxY,
                BackgroundLoader.screenWidth - (padding << 1), boxHeight, g2);
        // This centres the text block vertically inside the box, then lifts it by 2px.
        int textY = (boxHeight - lines.length * Renderers.font.lineHeight()) / 2 + boxY - 2;
        // The icon pushes the text down 8px and is drawn 12px above the first line.
        if (warned) {
            textY += 8;
            BackgroundLoader.drawSprite(BackgroundLoader.centerX, textY - 12, g2);
        }
        for (int lineIdx = 0; lineIdx < lines.length; lineIdx++) {
            Renderers.font.drawCentered(g2, lines[lineIdx], BackgroundLoader.centerX, textY, 2);
            textY += Renderers.font.lineHeight();
        }
        // The superclass draws after the box, so the items appear on top of the frame.
        super.draw(g2);
    }

    public final void update() {
        if (timer > 0) {
            --timer;
            // Sounds stop only when the decremented value is 1, so a timer started at 1 reaches 0
            // without stopping them.
            if (timer == 1) {
                BackgroundLoader.stopAllSounds();
                timer = 0;
            }
        }
        super.update();
    }
}
