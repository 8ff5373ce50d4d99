/*
 * Pairs a text key with a one-byte code; the constructor sets both.
 */
package unnamed;

public final class NamedTag {

	public String key;
	public byte code;

	public NamedTag(String keyText, byte tagCode) {
		key = keyText;
		code = tagCode;
	}

}
