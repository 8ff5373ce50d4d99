/*
 * Decodes server packets about levels, experience, rewards and tasks into one shared instance,
 * which screens then query. processPacket reads a type byte and then that type's fields in a fixed
 * order. Each type replaces or patches the reward list (ActionEntry) and the task list (PassTask)
 * and the level fields. Most types end in finishUpdate, which clears ready, resets ClientFlags and
 * refreshes the menu screen. The query methods scan the reward list in order and return the first
 * match.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class SyncReader {

   /**
    * Every recognized packet type sets this to false, and nothing in this class sets it to true.
    */
   public boolean ready;
   /**
    * Only the full sync (type 0) sets this to true, and only the reset (type 7) clears it.
    */
   public boolean synced;
   /**
    * The full sync sets this to null, and types 7 and 8 set it to the string they carry.
    */
   public String location;
   public final SyncVector rewards = new SyncVector();
   public final SyncVector tasks = new SyncVector();
   public int maxLevel;
   public long totalExp;
   public int currentLevel;
   public int expPerLevel;
   public int vipPrice;
   public boolean fullAccess;
   private static SyncReader instance;

   private SyncReader() {
   }

   /**
    * Creates the instance on the first call and returns that same object on every later call.
    */
   public static SyncReader getInstance() {
      if (instance == null) {
         instance = new SyncReader();
      }

      return instance;
   }

   // The first byte of the packet selects its type.
   public final void processPacket(PacketBuffer packet) throws IOException {
      DataInputStream in = packet.dataIn;
      // An unknown type matches no case, so no further bytes are read and nothing is refreshed.
      byte type = in.readByte();
      int count;
      int index;
      ActionEntry action;
      switch(type) {
      case 0:
         // Values read and discarded here still advance the stream, so every later field lines up;
         // dropping one would shift all the fields that follow it.
         in.readInt();
         in.readUTF();
         in.readByte();
         in.readInt();
         in.readLong();
         in.readLong();
         this.maxLevel = in.readUnsignedShort();
         this.totalExp = in.readLong();
         this.currentLevel = in.readUnsignedShort();
         this.expPerLevel = in.readInt();
         this.vipPrice = in.readInt();
         this.fullAccess = in.readBoolean();
         in.readLong();
         // The reward block comes before the task block in this packet, and both lists are
         // replaced completely.
         this.readActions(in);
         this.readItems(in);
         this.synced = true;
         this.location = null;
         this.finishUpdate();
         break;
      case 1:
         in.readInt();
         this.readActions(in);
         this.finishUpdate();
         break;
      case 2:
         in.readInt();
         this.readItems(in);
         this.finishUpdate();
         break;
      case 3:
         in.readInt();
         this.totalExp = in.readLong();
         this.currentLevel = in.readUnsignedShort();
         count = in.readUnsignedShort();

         // Each task record is read in full even when no task matches, so the stream stays
         // aligned. For example, with records for ids 10 and 99 and only task 10 in the list, only
         // task 10 changes.
         for(index = 0; index < count; ++index) {
            int itemId = in.readInt();
            int itemCount = in.readInt();
            in.readInt();
            boolean itemEnabled = in.readBoolean();
            PassTask found = null;

            for(int i = 0; i < this.tasks.size(); ++i) {
               PassTask candidate = (PassTask)this.tasks.elementAt(i);
               if(candidate.id == itemId) {
                  found = candidate;
                  break;
               }
            }

            if(found != null) {
               found.progress = itemCount;
               found.completed = itemEnabled;
            }
         }

         this.finishUpdate();
         break;
      case 4:
         // All five fields are read before any test, so the stream is consumed whatever branch
         // runs.
         boolean hasAction = in.readBoolean();
         int actionId = in.readInt();
         byte actionKind = in.readByte();
         short resultCode = in.readShort();
         String message = in.readUTF();
         if(hasAction && (action = this.findAction(actionId, actionKind)) != null) {
            action.done = true;
         }

         // A message with no action and result code 5 shows the already-claimed message instead of
         // being reported. Every other combination reports the message, even when an action was marked
         // done.
         if(!hasAction && resultCode == 5) {
            PassMenuScreen.showAlreadyClaimed();
         } else {
            EventReporter.report(message);
         }

         this.finishUpdate();
         break;
      case 5:
         in.readBoolean();
         this.fullAccess = in.readBoolean();
         in.readLong();
         in.readShort();
         String notice = in.readUTF();
         EventReporter.report(notice);
         this.finishUpdate();
         break;
      // First clears done on every reward, then marks only the listed id/kind pairs, so any reward
      // missing from the packet ends up not done.
      case 6:
         in.readInt();

         for(index = 0; index < this.rewards.size(); ++index) {
            ((ActionEntry)this.rewards.elementAt(index)).done = false;
         }

         count = in.readUnsignedShort();

         for(index = 0; index < count; ++index) {
            int entryId = in.readInt();
            byte entryKind = in.readByte();
            in.readLong();
            action = this.findAction(entryId, entryKind);
            if(action != null) {
               action.done = true;
            }
         }

         this.finishUpdate();
         break;
      case 7:
         // Unlike the other types, this clears both lists and synced, and does the finishUpdate
         // steps inline.
         String resetLocation = in.readUTF();
         this.ready = false;
         this.synced = false;
         this.location = resetLocation;
         this.rewards.removeAllElements();
         this.tasks.removeAllElements();
         ClientFlags.reset();
         PassMenuScreen.getInstance().refresh();
         break;
      case 8:
         // Keeps both lists and the synced flag, and only records and reports the location string.
         in.readShort();
         String errorLocation = in.readUTF();
         this.ready = false;
         this.location = errorLocation;
         ClientFlags.reset();
         EventReporter.report(errorLocation);
         PassMenuScreen.getInstance().refresh();
      }

   }

   /**
    * Unlike getClaimableReward, this ignores done and the level and access limits.
    */
   public final ActionEntry getRewardAt(int level, byte track) {
      for(int i = 0; i < this.rewards.size(); ++i) {
         ActionEntry entry = (ActionEntry)this.rewards.elementAt(i);
         if(entry.enabled && entry.level == level && entry.track == track) {
            return entry;
         }
      }

      return null;
   }

   /**
    * A level above currentLevel, or track 1 (VIP) without full access, always yields null before the list is
    * searched.
    */
   public final ActionEntry getClaimableReward(int level, byte track) {
      if(level <= this.currentLevel && (track != 1 || this.fullAccess)) {
         for(int i = 0; i < this.rewards.size(); ++i) {
            ActionEntry entry = (ActionEntry)this.rewards.elementAt(i);
            if(entry.enabled && !entry.done && entry.level == level && entry.track == track) {
               return entry;
            }
         }

         return null;
      } else {
         return null;
      }
   }

   /**
    * Returns true only if at least one enabled entry matches and all matching entries are done.
    * For example, two level-3 entries on track 0, one done and one not, give false; no matching
    * entry also gives false.
    */
   public final boolean isClaimed(int level, byte track) {
      boolean anyFound = false;

      for(int i = 0; i < this.rewards.size(); ++i) {
         ActionEntry entry = (ActionEntry)this.rewards.elementAt(i);
         if(entry.enabled && entry.level == level && entry.track == track) {
            anyFound = true;
            if(!entry.done) {
               return false;
            }
         }
      }

      return anyFound;
   }

   /**
    * Clears the list before reading, so the packet's count (an unsigned short, 0 to 65535) becomes
    * the new size.
    */
   private void readActions(DataInputStream in) throws IOException {
      this.rewards.removeAllElements();
      int count = in.readUnsignedShort();

      for(int i = 0; i < count; ++i) {
         ActionEntry entry = new ActionEntry();
         entry.id = in.readInt();
         entry.level = in.readUnsignedShort();
         entry.track = in.readByte();
         entry.name = in.readUTF();
         entry.text = in.readUTF();
         entry.count = in.readInt();
         entry.enabled = in.readBoolean();
         entry.done = in.readBoolean();
         this.rewards.addElement(entry);
      }

   }

   /**
    * The skipped reads here are fields with no PassTask member; they must stay to keep each
    * record's length right.
    */
   private void readItems(DataInputStream in) throws IOException {
      this.tasks.removeAllElements();
      int count = in.readUnsignedShort();

      for(int i = 0; i < count; ++i) {
         PassTask item = new PassTask();
         item.id = in.readInt();
         item.title = in.readUTF();
         item.description = in.readUTF();
         in.readUTF();
         item.resetType = in.readByte();
         in.readInt();
         in.readUTF();
         item.required = in.readInt();
         item.progress = in.readInt();
         item.exp = in.readInt();
         item.maxPerReset = in.readInt();
         in.readInt();
         item.completed = in.readBoolean();
         this.tasks.addElement(item);
      }

   }

   /**
    * Matches by id and track whatever the enabled flag, and returns the first match.
    */
   private ActionEntry findAction(int id, byte track) {
      for(int i = 0; i < this.rewards.size(); ++i) {
         ActionEntry entry = (ActionEntry)this.rewards.elementAt(i);
         if(entry.id == id && entry.track == track) {
            return entry;
         }
      }

      return null;
   }

   /**
    * Shared ending for packet types 0 to 6.
    */
   private void finishUpdate() {
      this.ready = false;
      ClientFlags.reset();
      PassMenuScreen.getInstance().refresh();
   }
}
