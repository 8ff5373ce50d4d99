/*
 * Holds targeting settings as static fields: the static initializer sets defaults and then loads
 * them from a record store, and save writes them back. ok filters a PlayerState by an optional
 * range check and, when targetKind is 2, by a hostility check; a null player always passes each
 * check.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class PkCfg {

	public static int mode;
	public static boolean enabled;

	public static int targetKind;
	public static int rangeCheck;
	public static int flagTwo;
	public static int threshold;

	public static volatile boolean nameOn;
	public static volatile String nameTarget;

	static {
		// boot() runs before the defaults are set and load() is called.
		LinhNhom.boot();
		mode = 0;
		enabled = true;
		targetKind = 1;
		rangeCheck = 0;
		flagTwo = 0;
		threshold = 5;
		nameOn = false;
		nameTarget = null;
		load();
	}

	public static boolean nameIs(String nm) {
		String t = nameTarget;
		return t != null && nm != null && nm.equalsIgnoreCase(t);
	}

	static void load() {
		try {
			// Only record 1 is read: int mode, int threshold, boolean enabled, then three ints
			// that take 12 bytes.
			RecordStore rs = TabId.open("PkNguoiCfg", true);
			if (rs.getNumRecords() > 0) {
				DataInputStream din = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
				mode = din.readInt();
				threshold = din.readInt();
				enabled = din.readBoolean();
				// older records lack the last three values
				if (din.available() >= 12) {
					targetKind = din.readInt();
					rangeCheck = din.readInt();
					flagTwo = din.readInt();
				}
				din.close();
			}
			rs.closeRecordStore();
		} catch (Throwable e) {
		}
		// These bounds checks run even when reading failed, so any bad value falls back to its
		// default.
		if (mode != 0 && mode != 1) {
			mode = 0;
		}
		if (targetKind < 0 || targetKind > 3) {
			targetKind = 1;
		}
		if (rangeCheck != 0 && rangeCheck != 1) {
			rangeCheck = 0;
		}
		if (flagTwo != 0 && flagTwo != 1) {
			flagTwo = 0;
		}
		if (threshold < 0) {
			threshold = 5;
		}
	}

	/**
	 * Writes the fields in the same order load reads them; any failure is ignored.
	 */
	static void save() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(bo);
			dout.writeInt(mode);
			dout.writeInt(threshold);
			dout.writeBoolean(enabled);
			dout.writeInt(targetKind);
			dout.writeInt(rangeCheck);
			dout.writeInt(flagTwo);
			dout.flush();
			ResourceReader.saveBytes("PkNguoiCfg", bo.toByteArray());
		} catch (Throwable e) {
		}
	}

	/**
	 * Checks that the player lies in a box around the local player: width + 10 on each side, and
	 * height + hFocus above and below. For example, x 100 and width 20 accept px from 70 to 130.
	 */
	public static boolean inRange(PlayerState player) {
		if (player == null) {
			return true;
		}
		PlayerState me = PlayerState.getInstance();
		int myX = me.posX;
		int myY = me.posY;
		int myPet = me.pet.type;
		// some types get extra vertical tolerance
		int hFocus = 0;
		if (myPet == 0 || myPet == 1 || myPet == 3 || myPet == 5 || myPet == 7) {
			hFocus = 40;
		}
		int px = player.posX;
		int py = player.posY;
		return px >= myX - me.getWidth() - 10
				&& px <= myX + me.getWidth() + 10
				&& py >= myY - me.getHeight() - hFocus
				&& py <= myY + me.getHeight() + hFocus;
	}

	/**
	 * Hostile means pkType 1 or 3, or a groupId equal to the local player's hostileGroupId.
	 */
	public static boolean hostile(PlayerState player) {
		if (player == null) {
			return true;
		}
		if (player.pkType == 3 || player.pkType == 1) {
			return true;
		}
		if (player.groupId == PlayerState.getInstance().hostileGroupId) {
			return true;
		}
		return false;
	}

	/**
	 * Only targetKind 2 applies the hostility check; kinds 0, 1 and 3 skip it.
	 */
	public static boolean ok(PlayerState player) {
		if (player == null) {
			return true;
		}
		if (rangeCheck == 1 && !inRange(player)) {
			return false;
		}
		if (targetKind == 2 && !hostile(player)) {
			return false;
		}
		return true;
	}
}
