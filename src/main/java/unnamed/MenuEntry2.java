package unnamed;

public final class MenuEntry2 {
	
	public int id;
	public int group;
	public int slot;
	public String label;
	public String value;
	public int kind;
	public int delay;

	/**
	 * id arrives as a byte, so it always lies between -128 and 127.
	 */
	public MenuEntry2(byte id, int group, int slot, String label, String value, int kind, int delay) {
			
		this.group = group;
		this.slot = slot;
		this.id = id;
		this.label = label;
		this.value = value;
		this.kind = kind;
		this.delay = delay;
	}
}
