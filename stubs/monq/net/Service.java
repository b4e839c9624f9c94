/* Replacement of monq for this project: only what its filters call. */
package monq.net;

/**
 * The work done for one connection.
 */
public interface Service extends Runnable {
}
