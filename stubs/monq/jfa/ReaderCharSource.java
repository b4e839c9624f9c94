/* Replacement of monq for this project: only what its filters call. */
package monq.jfa;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a stream as UTF-8.
 */
public class ReaderCharSource implements CharSource {
	private final BufferedReader reader;

	public ReaderCharSource(InputStream in) {
		reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	public int read() throws IOException {
		return reader.read();
	}
}
