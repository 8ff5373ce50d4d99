/*
 * Request record with label, priority, kind, flags, slot, tag, target vector, index and code,
 * stamped with its creation time.
 */
package unnamed;

public final class TimedRequest {
    public String label = "";
    public byte priority;
    public short kind;
    public short flags;
    public int slot = -1;
    public String tag = "";
    public SyncVector target = new SyncVector();
    public int index = -1;
    public int code = -1;
    public long timestamp;

    public TimedRequest(String label, byte priority,
                        short kind, short flags,
                        int slot, String tag,
                        SyncVector target, int index,
                        int code) {
        // Every field is overwritten here, so the initializer defaults such as -1, empty strings
        // and the fresh SyncVector never survive construction.
        this.label = label;
        this.kind = kind;
        this.flags = flags;
        this.slot = slot;
        this.tag = tag;
        this.target = target;
        this.index = index;
        this.code = code;
        // Wall-clock milliseconds at construction, marking when the request was built.
        timestamp = System.currentTimeMillis();
        this.priority = priority;
    }
}
