/* Replacement of monq for this project: only what its filters call. */
package monq.net;

public class ServiceCreateException extends Exception {
	public ServiceCreateException(Throwable cause) {
		super(cause);
	}
}
