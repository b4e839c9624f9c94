/*
 * Runs WordSenseGoogler through Programs.run against a local HttpServer where alpha is on 1500
 * pages, beta and the pair on 1000 and gamma on one. With -v 0 only the NGD line and *** are
 * printed. Without it the output starts with hit counts, and a pair with no joint hits gives
 * Infinity. A single term makes the program exit with 1 after its usage text.
 */
package de.hu.wbi.textmining.wordsense.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import de.hu.wbi.textmining.Programs;
import standin.WebStandIn;

public class WordSenseGooglerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void ngdFromHitCounts() throws Exception {
		// 1000 pages with alpha and beta, 500 with alpha only, one with gamma: the counts 1.500 and
		// 1.000 come with dots between thousands
		File pages = tmp.newFolder("pages");
		// Pages 0 to 999 hold both words, and pages 1000 to 1499 hold alpha only.
		for (int i = 0; i < 1500; i++) {
			Files.writeString(new File(pages, i + ".txt").toPath(), i < 1000 ? "Alpha and beta." : "alpha only");
		}
		Files.writeString(new File(pages, "g.txt").toPath(), "gamma");
		int port = Programs.freePort();
		HttpServer server = WebStandIn.serve(port, pages, tmp.newFile("medline.xml"));
		try {
			Programs.Result r = Programs.run(Programs.ROOT, "", "-Dhttp.proxyHost=localhost", "-Dhttp.proxyPort=" + port,
					"de.hu.wbi.textmining.wordsense.google.WordSenseGoogler", "-v", "0", "alpha", "beta");
			assertEquals(r.err, 0, r.exit);
			String[] lines = r.out.split("\n");
			assertEquals(2, lines.length);
			assertTrue(lines[0], lines[0].startsWith("NGD(alpha,beta) = "));
			// fx=1500, fy=1000, fxy=1000, M=9.14e9: (ln 1500 - ln 1000) / (ln M - ln 1500) = ln 1.5 / ln 6093333.3
			assertEquals(0.0259535776, Double.parseDouble(lines[0].substring(18)), 1e-9);
			assertEquals("***", lines[1]);

			// alpha and gamma never share a page: 0 joint hits give infinity
			r = Programs.run(Programs.ROOT, "", "-Dhttp.proxyHost=localhost", "-Dhttp.proxyPort=" + port,
					"de.hu.wbi.textmining.wordsense.google.WordSenseGoogler", "alpha", "gamma");
			// Without -v 0, the hit count is printed as a double.
			assertTrue(r.out, r.out.startsWith("Hits(alpha)=1500.0 => p(alpha)="));
			assertTrue(r.out, r.out.endsWith("NGD(alpha,gamma) = Infinity\n***\n"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void singleTermPrintsHelp() throws Exception {
		// Only one term is given, and no server is started for this case.
		Programs.Result r = Programs.run(Programs.ROOT, "", "de.hu.wbi.textmining.wordsense.google.WordSenseGoogler", "alpha");
		assertEquals(1, r.exit);
		assertTrue(r.out, r.out.startsWith("WordSenseGoogler - Calculates the normalized Google distance of two terms.\nUsage:"));
	}
}
