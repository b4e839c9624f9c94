/* Replacement of monq for this project: only what its filters call. */
package monq.jfa;

import java.io.IOException;

/**
 * Where a {@link DfaRun} reads its characters from; read() gives -1 at the end.
 */
public interface CharSource {
	int read() throws IOException;
}
