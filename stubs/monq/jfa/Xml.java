/* Replacement of monq for this project: only what its filters call. */
package monq.jfa;

public class Xml {
	/**
	 * An expression for one element of the tag, attributes allowed, up to its first closing tag.
	 */
	public static String GoofedElement(String tag) {
		return "<" + tag + "([ \t\r\n][^>]*)?>(.*</" + tag + ">)!";
	}
}
