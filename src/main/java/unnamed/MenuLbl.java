/*
 * Draws a label either on one line or, when it is wider than 53 pixels, word-wrapped into at most
 * four lines stacked around y. Words are packed greedily, and a word too wide for any line is cut
 * by characters.
 */
package unnamed;

final class MenuLbl {

    static void draw(Renderers renderers, ScaledGraphics g, String text, int x, int y, int anchor) {
        int maxWidth = 53;
        if (text == null || renderers.stringWidth(text) <= maxWidth) {
            renderers.drawText(g, text, x, y, anchor);
            return;
        }
        String[] lines = new String[4];
        int lineCount = 0;
        int length = text.length();
        int end;
        // Each pass builds one line. end stops before the trailing spaces, which the next pass
        // skips, and any text after the fourth line is dropped.
        for (int start = 0; start < length && lineCount < 4; start = end) {
            while (start < length && text.charAt(start) == ' ') {start++;}
            if (start >= length) {break;}
            String line = null;
            end = start;
            int wordEnd = start;
            while (wordEnd < length) {
                int stop = wordEnd;
                while (stop < length && text.charAt(stop) != ' ') {stop++;}
                String candidate = text.substring(start, stop);
                if (renderers.stringWidth(candidate) > maxWidth) {break;}
                line = candidate;
                end = stop;
                wordEnd = stop;
                while (wordEnd < length && text.charAt(wordEnd) == ' ') {wordEnd++;}
            }
            // No whole word fit, so the line is cut by characters. stop starts at start+1, so at
            // least one character is taken and the loop always advances.
            if (line == null) {
                int stop = start + 1;
                while (stop < length
                        && renderers.stringWidth(text.substring(start, stop + 1)) <= maxWidth) {stop++;}
                line = text.substring(start, stop);
                end = stop;
            }
            lines[lineCount++] = line;
        }
        int lineHeight = renderers.lineHeight() + 1;
        // Centers the block on y. With three lines and a lineHeight of 10, firstY is y-10, so the
        // lines sit at y-10, y and y+10. Wrapped lines are drawn with anchor 2, not the caller's
        // anchor.
        int firstY = y - (lineCount - 1) * lineHeight / 2;
        for (int i = 0; i < lineCount; i++) {
            renderers.drawText(g, lines[i], x, firstY + i * lineHeight, 2);
        }
    }
}
