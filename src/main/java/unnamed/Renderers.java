/*
 * Draws text at logical positions with small platform system fonts, each instance fixed to one
 * colour and style, and measures text back in logical units so layout code can mix the two. Every
 * draw overload and alias method funnels into draw(g, s, x, y, anchor), which gives TapeTitle.e
 * first refusal before the platform draw. stringWidth and lineHeight divide pixel sizes by
 * ScaledGraphics.scale, and wrap builds its lines from stringWidth, so wrapping follows the same
 * scale as drawing.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text drawers: each one is a colour and a style of the platform font. Positions are logical
 * (multiplied by ScaledGraphics.scale); the anchor is 0 left, 1 right, 2 centre.
 */
public final class Renderers {
    private static final int PLAIN = Font.STYLE_PLAIN, BOLD = Font.STYLE_BOLD;

    /**
     * Most names here are aliases of a few shared instances; font, text and drawer, for example,
     * all refer to textRenderer, so they always draw alike. Reassigning one name leaves its
     * aliases on the old instance.
     */
    public static Renderers textRenderer = new Renderers(0xFFFFFF, PLAIN),
            font = textRenderer, instance = textRenderer, TextDrawer = textRenderer,
            textDrawer = textRenderer, textWrapper = textRenderer, text = textRenderer,
            base = textRenderer, drawer = textRenderer, font2 = textRenderer,
            font3 = textRenderer, AutoPlayer = textRenderer, alternate = textRenderer,
            menuFont = new Renderers(0xFFFFFF, BOLD),
            bold = menuFont, fontDrawer = menuFont, selected = new Renderers(0xFFE040, BOLD),
            normal = new Renderers(0xFFE040, PLAIN), fontTabActive = selected,
            fontChecked = new Renderers(0x7CFC00, PLAIN), greenDrawer = fontChecked,
            checkDrawer = fontChecked, textFont = new Renderers(0xFFD24A, BOLD),
            subtitleFont = new Renderers(0xE0E0E0, PLAIN), label = subtitleFont,
            LabelDrawer = new Renderers(0xFFFFA0, PLAIN), labelDrawer = LabelDrawer,
            statusDrawer = LabelDrawer, countRenderer = LabelDrawer,
            font4 = new Renderers(0xB0B0B0, PLAIN), dashDrawer = font4,
            symbolDrawer = new Renderers(0x80D0FF, PLAIN), badgeDrawer = new Renderers(0xFF9020, BOLD),
            warningDrawer = new Renderers(0xFF5050, PLAIN),
            logoShadow = new Renderers(0x000000, BOLD), align = logoShadow, textTransform = logoShadow,
            logoFont0 = new Renderers(0xFFD700, BOLD), logoFont1 = new Renderers(0xFFC000, BOLD),
            logoFont2 = new Renderers(0xFFA800, BOLD), logoFont3 = new Renderers(0xFF9000, BOLD),
            logoFont4 = new Renderers(0xFFA800, BOLD), logoFont5 = new Renderers(0xFFC000, BOLD);

    private final int color;
    private final Font face;

    public Renderers(int color, int style) {
        this.color = color;
        // Only colour and style vary between instances; face and size are the same small system
        // font for all.
        this.face = Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_SMALL);
    }

    /** A bitmap font (glyphs chars in imagePath) stands here as the bold platform font. */
    public Renderers(String chars, String imagePath, String name, int spacing) {
        // None of the four arguments reach the delegated constructor, so every instance built this
        // way draws and measures like a white bold one.
        this(0xFFFFFF, BOLD);
    }

    public void draw(ScaledGraphics g, String s, int x, int y, int anchor) {
        // Null text draws nothing, and when TapeTitle.e returns true the platform drawing below is
        // skipped.
        if (s == null || TapeTitle.e(g, this, s, x, y, anchor)) {
            return;
        }
        Graphics gr = g.graphics;
        // Any anchor other than 1 or 2 falls through to LEFT, so 0 and unknown codes left-align;
        // the text is always top-anchored.
        int a = anchor == 1 ? Graphics.RIGHT : anchor == 2 ? Graphics.HCENTER : Graphics.LEFT;
        gr.setFont(face);
        gr.setColor(color);
        // Logical coordinates become pixels here; at scale 2, x = 10 lands on pixel 20.
        gr.drawString(s, x * ScaledGraphics.scale, y * ScaledGraphics.scale, a | Graphics.TOP);
    }

    /** Draws the text over a copy in the shadow drawer, one pixel down and right. */
    public void draw(ScaledGraphics g, String s, int x, int y, int anchor, Renderers shadow) {
        if (shadow != null) {
            // The shadow goes first so the main text paints over it; a null shadow leaves plain
            // text.
            shadow.draw(g, s, x + 1, y + 1, anchor);
        }
        draw(g, s, x, y, anchor);
    }

    public void drawString(ScaledGraphics g, String s, int x, int y, int anchor) {
        draw(g, s, x, y, anchor);
    }

    public void drawText(ScaledGraphics g, String s, int x, int y, int anchor) {
        draw(g, s, x, y, anchor);
    }

    public void drawText(ScaledGraphics g, String s, int x, int y, int anchor, Renderers shadow) {
        draw(g, s, x, y, anchor, shadow);
    }

    public void drawCentered(ScaledGraphics g, String s, int x, int y, int anchor) {
        draw(g, s, x, y, anchor);
    }

    public void drawLabel(ScaledGraphics g, String s, int x, int y, int anchor) {
        draw(g, s, x, y, anchor);
    }

    public void drawLabel(ScaledGraphics g, String s, int x, int y, int anchor, Renderers shadow) {
        draw(g, s, x, y, anchor, shadow);
    }

    public void drawBase(ScaledGraphics g, String s, int x, int y, int anchor) {
        draw(g, s, x, y, anchor);
    }

    public int stringWidth(String s) {
        // Integer division rounds down, so a 25-pixel string at scale 2 measures 12 logical units.
        return s == null ? 0 : face.stringWidth(s) / ScaledGraphics.scale;
    }

    public int textWidth(String s) {
        return stringWidth(s);
    }

    public int width(String s) {
        return stringWidth(s);
    }

    public int lineHeight() {
        return face.getHeight() / ScaledGraphics.scale;
    }

    public int textHeight() {
        return lineHeight();
    }

    public int getLineHeight() {
        return lineHeight();
    }

    /** Splits the text at line breaks and between words so no line is wider than width. */
    public String[] wrap(String s, int width) {
        Vector out = new Vector();
        if (s == null) {
            s = "";
        }
        int start = 0;
        // Using <= lets a trailing newline yield a final empty line: "a\n" wraps to "a" and "". An
        // empty or null string gives one empty line.
        while (start <= s.length()) {
            int nl = s.indexOf('\n', start);
            String para = nl < 0 ? s.substring(start) : s.substring(start, nl);
            String line = "";
            int i = 0;
            while (i < para.length()) {
                // Runs of spaces produce empty words, which are still joined with a space, so "a
                // b" stays "a  b" when it fits.
                int sp = para.indexOf(' ', i);
                String word = sp < 0 ? para.substring(i) : para.substring(i, sp);
                String next = line.length() == 0 ? word : line + " " + word;
                // A break happens only when the line already holds something, so a single word
                // wider than width is never split and sits alone on an overlong line.
                if (line.length() > 0 && stringWidth(next) > width) {
                    out.addElement(line);
                    line = word;
                } else {
                    line = next;
                }
                i = sp < 0 ? para.length() : sp + 1;
            }
            // Each paragraph adds at least one line, so blank lines between newlines are kept.
            out.addElement(line);
            if (nl < 0) {
                break;
            }
            start = nl + 1;
        }
        String[] lines = new String[out.size()];
        out.copyInto(lines);
        return lines;
    }

    public String[] wrapWidth(String s, int width) {
        return wrap(s, width);
    }
}
