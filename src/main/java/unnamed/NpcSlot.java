/*
 * Holds one party entry: an npc id, a template id chosen from a type code, a label, and the
 * PlayerState it refers to. One constructor takes a map index and level; the other takes an id and
 * resolves the owner immediately. refreshAll and clearByNpcId walk BoardPainter.partyList, which
 * must contain only NpcSlot objects, to re-resolve or clear owners.
 */
package unnamed;

public final class NpcSlot {
    public int npcId;
    public int mapIndex;
    public short templateId;
    public String label;
    public boolean active;
    public PlayerState owner;
    public int level;

    public NpcSlot(byte type, int mapIndex, String label, int level) {
        // Types 0 to 7 pick a template id; any other type leaves templateId at 0. This constructor
        // leaves npcId, active and owner at their defaults.
        switch (type) {
            case 0:
                this.templateId = (short) 647;
                break;
            case 1:
                this.templateId = (short) 1182;
                break;
            case 2:
                this.templateId = (short) 1181;
                break;
            case 3:
                this.templateId = (short) 643;
                break;
            case 4:
                this.templateId = (short) 645;
                break;
            case 5:
                this.templateId = (short) 676;
                break;
            case 6:
                this.templateId = (short) 1119;
                break;
            case 7:
                this.templateId = (short) 3632;
                break;
        }
        this.label = label;
        this.mapIndex = mapIndex;
        this.level = level;
    }

    /**
     * PlayerState.current() must not be null here. The owner is the current player when npcId
     * matches its playerId, otherwise a lookup by id.
     */
    public NpcSlot(int npcId, byte type, String label, boolean active) {
        this.npcId = npcId;
        this.active = active;
        // Same type-to-template mapping as the other constructor; an unknown type leaves
        // templateId at 0.
        switch (type) {
            case 0:
                this.templateId = (short) 647;
                break;
            case 1:
                this.templateId = (short) 1182;
                break;
            case 2:
                this.templateId = (short) 1181;
                break;
            case 3:
                this.templateId = (short) 643;
                break;
            case 4:
                this.templateId = (short) 645;
                break;
            case 5:
                this.templateId = (short) 676;
                break;
            case 6:
                this.templateId = (short) 1119;
                break;
            case 7:
                this.templateId = (short) 3632;
                break;
        }
        this.label = label;
        if (npcId == PlayerState.current().playerId) {
            this.owner = PlayerState.current();
        } else {
            this.owner = BoardPainter.findItemById(npcId);
        }
    }

    /**
     * Requires PlayerState.current() to be non-null. The current player's own slot keeps its
     * owner, and every other slot is looked up again by id.
     */
    public static void refreshAll() {
        for (int i = 0; i < BoardPainter.partyList.size(); i++) {
            NpcSlot slot = (NpcSlot) BoardPainter.partyList.elementAt(i);
            if (slot.npcId != PlayerState.current().playerId) {
                slot.owner = BoardPainter.findItemById(slot.npcId);
            }
        }
    }

    /**
     * Clears only the first slot with a matching id; any later duplicates keep their owner.
     */
    public static void clearByNpcId(int npcId) {
        for (int i = 0; i < BoardPainter.partyList.size(); i++) {
            NpcSlot slot = (NpcSlot) BoardPainter.partyList.elementAt(i);
            if (slot.npcId == npcId) {
                slot.owner = null;
                return;
            }
        }
    }
}
