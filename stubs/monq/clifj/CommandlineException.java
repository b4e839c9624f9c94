/* Replacement of monq for this project: only what its filters call. */
package monq.clifj;

/**
 * A command line that can't be parsed; the message shows the usage too.
 */
public class CommandlineException extends Exception {
	public CommandlineException(String message) {
		super(message);
	}
}
