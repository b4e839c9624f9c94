/* Replacement of monq for this project: only what its filters call. */
package monq.net;

import java.io.IOException;
import java.io.PrintStream;

import monq.jfa.DfaRun;

/**
 * Runs the filter to the stream, then closes the stream.
 */
public class DfaRunService implements Service {
	private final DfaRun run;
	private final PrintStream out;

	public DfaRunService(DfaRun run, PrintStream out) {
		this.run = run;
		this.out = out;
	}

	public void run() {
		try {
			run.filter(out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			out.close();
		}
	}
}
