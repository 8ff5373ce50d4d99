/*
 * Holds one styled entry. A type code picks a style id, and the entry also keeps an offset, a
 * label, an extra value and an enabled flag.
 */
package unnamed;

public final class StyleEntry {

	public int styleId;
	public int offsetX;
	public int offsetY;
	public int flags;

	public String label;
	public int extra;
	public boolean enabled;

	/**
	 * Leaves every field at its default value, so styleId is 0, just as it is for an unknown type.
	 */
	public StyleEntry() {
	}

	public StyleEntry(
			int type, int offsetX, int offsetY, String label, int extra, boolean enabled) {
		// Types outside 0 to 7 leave styleId at 0.
		switch (type) {
		case 0:
			styleId = 647;
			break;

		case 1:
			styleId = 1182;
			break;

		case 2:
			styleId = 1181;
			break;

		case 3:
			styleId = 643;
			break;

		case 4:
			styleId = 645;
			break;

		case 5:
			styleId = 676;
			break;

		case 6:
			styleId = 1119;
			break;

		case 7:
			styleId = 3632;
			break;

		}

		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.label = label;
		this.extra = extra;
		this.enabled = enabled;

	}

}
