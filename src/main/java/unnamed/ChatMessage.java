/*
 * Plain data holder with a Slot category, three integer settings and a label.
 */
package unnamed;

public final class ChatMessage
{

	public Slot category;
	public int limit;
	public int delay;
	public int priority;
	public String label = "";

}
