/* Replacement of monq for this project: only what its filters call. */
package monq.jfa;

/**
 * A regular expression that can't be parsed.
 */
public class ReSyntaxException extends Exception {
	public ReSyntaxException(String message) {
		super(message);
	}
}
