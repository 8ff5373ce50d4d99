/*
 * Applies one Telex keystroke to the text being typed by rewriting the last word into Vietnamese
 * letters. apply splits off the trailing run of letters and handles d, the doubling keys a e o, w,
 * or a tone key. Any other key, or a key that fits no rule, gives null so the caller types it as
 * is. Vowel and tone rewrites share one sequence: toneOf reads the current tone, strip clears all
 * tones, and place puts the tone back where the placement rules now point.
 */
package unnamed;

// Bo go tieng Viet kieu Telex.
// Cac quy tac:
//   aa->a^ ee->e^ oo->o^ aw->a( ow->o+ uw->u+ dd->d-  s f r x j: dau sac/huyen/hoi/nga/nang  z: xoa dau
//   Dat dau vao nguyen am co mu/moc; neu khong co: mot nguyen am -> no, hai -> chu thu hai (neu khong o cuoi tu),
//   ba tro len -> chu thu hai. Bo qua u sau q va i sau g (khi con nguyen am phia sau).
public final class PmTelex {
    /**
     * Each row is one base vowel, in the order of the BASE_ constants. Index 0 holds the untoned
     * form and indexes 1 to 5 hold the toned forms that the keys s, f, r, x and j select in apply.
     * The table is all lowercase, so callers handle case around it.
     */
    private static final String[] VARIANTS = { "a\u00e1\u00e0\u1ea3\u00e3\u1ea1", "\u0103\u1eaf\u1eb1\u1eb3\u1eb5\u1eb7", "\u00e2\u1ea5\u1ea7\u1ea9\u1eab\u1ead",
        "e\u00e9\u00e8\u1ebb\u1ebd\u1eb9", "\u00ea\u1ebf\u1ec1\u1ec3\u1ec5\u1ec7", "i\u00ed\u00ec\u1ec9\u0129\u1ecb", "o\u00f3\u00f2\u1ecf\u00f5\u1ecd", "\u00f4\u1ed1\u1ed3\u1ed5\u1ed7\u1ed9",
        "\u01a1\u1edb\u1edd\u1edf\u1ee1\u1ee3", "u\u00fa\u00f9\u1ee7\u0169\u1ee5", "\u01b0\u1ee9\u1eeb\u1eed\u1eef\u1ef1", "y\u00fd\u1ef3\u1ef7\u1ef9\u1ef5" };
    private static final int BASE_A = 0, BASE_AW = 1, BASE_AA = 2, BASE_E = 3, BASE_EE = 4, BASE_I = 5, BASE_O = 6, BASE_OO = 7,
                             BASE_OW = 8, BASE_U = 9, BASE_UW = 10, BASE_Y = 11;

    private PmTelex() {}

    /**
     * Packs a vowel as row * 8 + tone, so callers split it with c >> 3 and c & 7; tones stop at 5
     * and fit the low three bits. Example: a vowel at index 2 of row 3 gives 26. Consonants give
     * -1.
     */
    private static int look(char c) {
        char cl = Character.toLowerCase(c);
        for (int b = 0; b < 12; b++) {
            int t = VARIANTS[b].indexOf(cl);
            if (t >= 0) {
                return b * 8 + t;
            }
        }
        return -1;
    }

    private static char make(int b, int t, boolean up) {
        char c = VARIANTS[b].charAt(t);
        return up ? Character.toUpperCase(c) : c;
    }

    private static boolean isMarked(int b) {
        return b == BASE_AW || b == BASE_AA || b == BASE_EE || b == BASE_OO || b == BASE_OW || b == BASE_UW;
    }

    /**
     * Only the first toned vowel from the left is reported; 0 means the word has no tone.
     */
    private static int toneOf(char[] w) {
        for (int i = 0; i < w.length; i++) {
            int c = look(w[i]);
            if (c >= 0 && (c & 7) != 0) {
                return c & 7;
            }
        }
        return 0;
    }

    /**
     * Sets every toned vowel back to index 0 of its row in place, keeping its case.
     */
    private static void strip(char[] w) {
        for (int i = 0; i < w.length; i++) {
            int c = look(w[i]);
            if (c >= 0 && (c & 7) != 0) {
                w[i] = make(c >> 3, 0, Character.isUpperCase(w[i]));
            }
        }
    }

    /**
     * Tone 0 returns at once, which is how z leaves the word bare after strip.
     */
    private static void place(char[] w, int tone) {
        if (tone == 0) {
            return;
        }
        // tim cac nguyen am (bo qu..u va g i)
        int[] pos = new int[w.length];
        int n = 0;
        for (int i = 0; i < w.length; i++) {
            int c = look(w[i]);
            if (c < 0) {
                continue;
            }
            int b = c >> 3;
            if (i > 0 && Character.toLowerCase(w[i - 1]) == 'q' && b == BASE_U) {
                continue;
            }
            if (i > 0 && Character.toLowerCase(w[i - 1]) == 'g' && b == BASE_I) {
                boolean more = false;
                for (int j = i + 1; j < w.length; j++) {
                    if (look(w[j]) >= 0) {
                        more = true;
                    }
                }
                if (more) {
                    continue;
                }
            }
            pos[n++] = i;
        }
        if (n == 0) {
            return;
        }
        // There is no break, so the last marked candidate wins; with both horned u and horned o,
        // the tone lands on the o.
        int target = -1;
        for (int k = 0; k < n; k++) {
            if (isMarked(look(w[pos[k]]) >> 3)) {
                target = pos[k];
            }
        }
        // Fallback for unmarked vowels. With two candidates, the second takes the tone unless it
        // is the word's last character: hoa picks o at index 1, while hoan picks a at index 2.
        // Three or more pick the second.
        if (target < 0) {
            if (n == 1) {
                target = pos[0];
            } else if (n == 2) {
                target = (pos[1] < w.length - 1) ? pos[1] : pos[0];
            } else {
                target = pos[1];
            }
        }
        int c = look(w[target]);
        w[target] = make(c >> 3, tone, Character.isUpperCase(w[target]));
    }

    // Xu ly mot phim cho go. Tra ve tu moi neu xu ly duoc, null neu khong (ky tu them vao binh thuong).
    public static String apply(String word, char k) {
        char kl = Character.toLowerCase(k);
        boolean up = Character.isUpperCase(k);
        int end = word.length();
        // The word is the trailing run of Character.isLetter letters, so toned vowels count; head
        // is kept untouched. An empty string or text ending in a non-letter has no word.
        int ws = end;
        while (ws > 0 && Character.isLetter(word.charAt(ws - 1))) {
            ws--;
        }
        if (ws == end) {
            return null;
        }
        String head = word.substring(0, ws);
        char[] w = word.substring(ws).toCharArray();
        int lastIdx = w.length - 1;
        // Only a plain d or D at the very end is converted, keeping its case. Otherwise the key is
        // typed normally.
        if (kl == 'd') {
            if (w[lastIdx] == 'd' || w[lastIdx] == 'D') {
                w[lastIdx] = (w[lastIdx] == 'd') ? (char) 0x111 : (char) 0x110;
                return head + new String(w);
            }
            return null;
        }
        // The last character must be the plain vowel of the same letter, with any tone, and its
        // tone index t carries over to the circumflex row. A vowel already in that row gives null,
        // so the letter is appended.
        if (kl == 'a' || kl == 'e' || kl == 'o') {
            int c = look(w[lastIdx]);
            if (c < 0) {
                return null;
            }
            int b = c >> 3;
            int t = c & 7;
            boolean dbl = (b == BASE_A && kl == 'a') || (b == BASE_E && kl == 'e') || (b == BASE_O && kl == 'o');
            if (!dbl) {
                return null;
            }
            int nb = -1;
            if (kl == 'a') {
                nb = BASE_AA;
            } else if (kl == 'e') {
                nb = BASE_EE;
            } else {
                nb = BASE_OO;
            }
            w[lastIdx] = make(nb, t, Character.isUpperCase(w[lastIdx]));
            // Re-placing lets the tone move to the new marked vowel, because place prefers marked
            // vowels; hóe plus e puts the tone on the new e-circumflex.
            int tone = toneOf(w);
            strip(w);
            place(w, tone);
            return head + new String(w);
        }
        if (kl == 'w') {
            // w acts on the last vowel and skips trailing consonants. Plain a, o and u move to the
            // AW, OW and UW rows with their tone kept; any other vowel gives null.
            int i = lastIdx;
            while (i >= 0 && look(w[i]) < 0) {
                i--;
            }
            if (i < 0) {
                return null;
            }
            int c = look(w[i]);
            int b = c >> 3;
            int t = c & 7;
            boolean done = false;
            if (b == BASE_A) {
                w[i] = make(BASE_AW, t, Character.isUpperCase(w[i]));
                done = true;
            } else if (b == BASE_O) {
                // A u or horned u just before the o also becomes horned, so truong plus w yields
                // both horns at once.
                int next = (i > 0) ? look(w[i - 1]) : -1;
                if (next >= 0 && (next >> 3 == BASE_U || next >> 3 == BASE_UW)) {
                    w[i - 1] = make(BASE_UW, next & 7, Character.isUpperCase(w[i - 1]));
                }
                w[i] = make(BASE_OW, t, Character.isUpperCase(w[i]));
                done = true;
            } else if (b == BASE_U) {
                int next = (i + 1 < w.length) ? look(w[i + 1]) : -1;
                if (next >= 0 && next >> 3 == BASE_O) {
                    w[i + 1] = make(BASE_OW, next & 7, Character.isUpperCase(w[i + 1]));
                }
                w[i] = make(BASE_UW, t, Character.isUpperCase(w[i]));
                done = true;
            }
            if (!done) {
                return null;
            }
            int tone = toneOf(w);
            strip(w);
            place(w, tone);
            return head + new String(w);
        }
        // Tone keys map to VARIANTS indexes 1 to 5 and z maps to 0; -1 means the key is not a tone
        // key.
        int tone = -1;
        if (kl == 's') {
            tone = 1;
        } else if (kl == 'f') {
            tone = 2;
        } else if (kl == 'r') {
            tone = 3;
        } else if (kl == 'x') {
            tone = 4;
        } else if (kl == 'j') {
            tone = 5;
        } else if (kl == 'z') {
            tone = 0;
        }
        if (tone < 0) {
            return null;
        }
        boolean hasVowel = false;
        for (int i = 0; i < w.length; i++) {
            if (look(w[i]) >= 0) {
                hasVowel = true;
            }
        }
        if (!hasVowel) {
            return null;
        }
        int curTone = toneOf(w);
        // Repeating the current tone key undoes it: the word is stripped and the key is appended
        // in its own case, so a word toned by s plus s gives the bare word followed by s.
        if (tone != 0 && curTone == tone) {
            strip(w);
            return head + new String(w) + k;
        }
        // z on an untoned word has nothing to clear and is typed normally.
        if (tone == 0 && curTone == 0) {
            return null;
        }
        strip(w);
        place(w, tone);
        return head + new String(w);
    }
}
