/*
 * Runs the TextMiner program in a child JVM on a small pair list and protein list and checks the
 * count line it writes to stderr.
 */
package de.hu.wbi.textmining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextMinerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void reportsThePairsAndDocumentsItRead() throws Exception {
		File pairs = tmp.newFile("pairs.txt");
		// The "#" line and the empty line are skipped, leaving 4 pairs; PMID 10001 comes twice but
		// is one document, giving 3.
		Files.writeString(pairs.toPath(), "# PMID ID1 ID2\n10001\tP1\tP2\n10001\tP3\tP4\n\n10002\tP1\tP5\n10003\tP2\tP3\n");
		File proteins = tmp.newFile("proteins.txt");
		Files.writeString(proteins.toPath(), "P1\tFas\nP2\tFasL\nP3\tp53\n");

		Programs.Result r = Programs.run(Programs.ROOT, "", "de.hu.wbi.textmining.TextMiner", pairs.getPath(), proteins.getPath());

		assertEquals(0, r.exit);
		assertTrue(r.err, r.err.contains("% Read 4 pairs for 3 documents"));
	}
}
