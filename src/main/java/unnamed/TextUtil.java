/*
 * Sleeps that swallow interruption, replaces and splits text, groups digit strings with dots, and
 * sets the title text that TitleOverride holds; formatNumber, valueOf and normalize each return
 * format's result.
 */
package unnamed;

/** Thread and text helpers. */
public final class TextUtil {
    public static void sleep(long ms) {
        try {
            // An interrupt ends the sleep early and the method returns normally.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /** Every occurrence of find in text replaced by value. */
    public static String replace(String text, String find, String value) {
        StringBuffer sb = new StringBuffer();
        int start = 0, i;
        // Searching resumes after each match, so inserted text is never searched again: "a-b-c",
        // "-", "+" gives "a+b+c".
        while ((i = text.indexOf(find, start)) >= 0) {
            sb.append(text.substring(start, i)).append(value);
            start = i + find.length();
        }
        return sb.append(text.substring(start)).toString();
    }

    public static String[] split(String text, String sep) {
        return Geometry.split(text, sep, 0);
    }

    /** A number with dots between groups of three digits: "1234567" gives "1.234.567". */
    public static String format(String number) {
        boolean neg = number.startsWith("-");
        String digits = neg ? number.substring(1) : number;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digits.length(); i++) {
            // A dot goes before digit i when the digits left, counting it, are a multiple of
            // three: "1234567" gets dots before i 1 and 4.
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                sb.append('.');
            }
            sb.append(digits.charAt(i));
        }
        return neg ? "-" + sb : sb.toString();
    }

    public static String formatNumber(String number) {
        return format(number);
    }

    public static String valueOf(String number) {
        return format(number);
    }

    public static String normalize(String number) {
        return format(number);
    }

    /** Puts the text in the engine's title box. */
    public static void setLabel(String text) {
        TitleOverride.title = text;
    }

    public static void setLabelValue(String text, short value) {
        // ("Lv", 5) gives "Lv 5".
        TitleOverride.title = new StringBuffer(text).append(' ').append(value).toString();
    }
}
