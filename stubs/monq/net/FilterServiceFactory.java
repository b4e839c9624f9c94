/* Replacement of monq for this project: only what its filters call. */
package monq.net;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves a filter made by the given factory on each connection.
 */
public class FilterServiceFactory implements ServiceFactory {
	private final ServiceFactory filters;

	public FilterServiceFactory(ServiceFactory filters) {
		this.filters = filters;
	}

	public Service createService(InputStream in, OutputStream out, Object param) throws ServiceCreateException {
		return filters.createService(in, out, param);
	}
}
