package unnamed;

// Maps a top-list menu id to its command name; null for unknown ids.
public class TopCmd {
	public static String cmd(int idx) {
		switch (idx) {
			// Ids 901 and 905-909 have no command and give null.
			case 900: return "topcaothu";
			case 902: return "topgao";
			case 903: return "topvxmm";
			case 904: return "topgaotuan";
			case 910: return "toplvkiem";
			case 911: return "toplvtieu";
			case 912: return "toplvkunai";
			case 913: return "toplvcung";
			case 914: return "toplvdao";
			case 915: return "toplvquat";
			default:  return null;
		}
	}
}
