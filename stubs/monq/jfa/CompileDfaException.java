/* Replacement of monq for this project: only what its filters call. */
package monq.jfa;

/**
 * An automaton that can't be built, e.g. one whose expression matches the empty text.
 */
public class CompileDfaException extends Exception {
	public CompileDfaException(String message) {
		super(message);
	}
}
