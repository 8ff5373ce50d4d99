/*
 * Decodes one state message from a packet buffer. A leading type byte selects the record, and the
 * remaining fields are read in a fixed order that must match the sender. Both record types begin
 * with a player id, which resolves to the local player or else to a player found by
 * BoardPainter.findItemById; an id that matches neither is skipped. Type 0 rebuilds that player's
 * five slots, and type 1 sets or clears the candidate shown above the player. Other type bytes
 * read nothing more. Type 1 prints its errors, while other read errors are swallowed.
 */
package unnamed;

public final class StateCodec {
    public static void readState(PacketBuffer buffer) {
        try {
            switch (buffer.dataIn.readByte()) {
                // 0: slot contents of a player
                case 0 -> {
                    try {
                        int id = buffer.dataIn.readInt();
                        PlayerState owner = PlayerState.current().playerId == id
                                ? PlayerState.current()
                                : BoardPainter.findItemById(id);
                        if (owner != null) {
                            // The old array is replaced before reading, so a read that fails
                            // partway leaves the later slots null.
                            owner.slots = new Slot[5];

                            for (int i = 0; i < owner.slots.length; i++) {
                                short def = buffer.dataIn.readShort();
                                // A negative id marks an empty slot with no further bytes.
                                // Otherwise the fields follow as a mode byte, a long timestamp, a
                                // level byte, an entry count, then that many pairs.
                                if (def >= 0) {
                                    owner.slots[i] = new Slot();
                                    owner.slots[i].index = i;
                                    owner.slots[i].kind = 51;
                                    owner.slots[i].item = ItemRegistry.find(def);
                                    owner.slots[i].mode = buffer.dataIn.readByte();
                                    owner.slots[i].timestamp = buffer.dataIn.readLong();
                                    owner.slots[i].level = buffer.dataIn.readByte();
                                    // The count is a signed byte, so a value above 127 reads as
                                    // negative and adds no entries.
                                    byte length = buffer.dataIn.readByte();
                                    owner.slots[i].entries = new SyncVector();

                                    for (int e = 0; e < length; e++) {
                                        // Each entry is an unsigned byte in 0–255 followed by an
                                        // int.
                                        int a = buffer.dataIn.readUnsignedByte();
                                        int b = buffer.dataIn.readInt();
                                        owner.slots[i].entries.addElement(new CellLink(a, b));
                                    }
                                }
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
                // 1: candidate shown above a player, cleared when the delay is not positive
                case 1 -> {
                    try {
                        int id = buffer.dataIn.readInt();
                        PlayerState owner = PlayerState.current().playerId == id
                                ? PlayerState.current()
                                : BoardPainter.findItemById(id);
                        if (owner != null) {
                            short delay = buffer.dataIn.readShort();
                            byte color = buffer.dataIn.readByte();
                            // Both fields are read before this test, so the stream stays in step
                            // either way. A positive delay shows a candidate; zero or a negative
                            // value clears it.
                            if (delay > 0) {
                                // Anchored 40 units above the player's position. Any non-zero
                                // color byte becomes true.
                                owner.candidate = new Candidate(
                                        (short) -1,
                                        false,
                                        false,
                                        false,
                                        false,
                                        false,
                                        delay,
                                        1,
                                        0,
                                        0,
                                        0,
                                        (short) owner.posX,
                                        (short) (owner.posY - 40),
                                        (byte) 4,
                                        (byte) 0,
                                        color != 0,
                                        false
                                );
                                // Overwritten after construction, so the received delay only
                                // decides between showing and clearing.
                                owner.candidate.delay = 5;
                            } else {
                                owner.candidate = null;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }
}
