/*
 * bad reports whether an object holds an unexpired mark, and mark adds or refreshes one in a fixed
 * ring of slots.
 */
package unnamed;

// Remembers up to 32 objects, each marked for eight seconds after its last mark.
public final class TimedMarks {
    static final int SLOT_COUNT = 32;
    static final Object[] marked = new Object[SLOT_COUNT];
    static final long[] expiry = new long[SLOT_COUNT];
    static int next;
    public static Object last;

    public static boolean bad(Object obj) {
        if (obj == null) {
            return false;
        }

        long now = System.currentTimeMillis();
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (marked[i] == obj && expiry[i] > now) {
                return true;
            }
        }
        return false;
    }

    public static void mark(Object obj) {
        long now = System.currentTimeMillis();
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (marked[i] == obj) {
                expiry[i] = now + 8000L;
                return;
            }
        }

        // A new object takes the slot at next and overwrites whatever was there, so the 33rd
        // distinct object replaces slot 0 even if that mark is still live.
        marked[next] = obj;
        expiry[next] = now + 8000L;
        next = (next + 1) % SLOT_COUNT;
    }
}
