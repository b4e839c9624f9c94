/* Replacement of monq for this project: only what its filters call. */
package monq.net;

import java.io.InputStream;
import java.io.OutputStream;

public interface ServiceFactory {
	Service createService(InputStream in, OutputStream out, Object param) throws ServiceCreateException;
}
