/*
 * Runs CollectDistances through Programs.run, passing -D settings that point the HTTP proxy at the
 * HttpServer WebStandIn.serve returns for five page texts. It also passes a four-term dictionary
 * and a distance file that already holds the pair gamma, alpha. The expected output shows x
 * removed from the dictionary. Afterwards the file must keep its old line and gain only the
 * alpha-beta and beta-gamma lines, so a stored pair counts in either order.
 */
package de.hu.wbi.textmining.wordsense.google;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import de.hu.wbi.textmining.Programs;
import standin.WebStandIn;

public class CollectDistancesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void appendsMissingPairs() throws Exception {
		File pages = tmp.newFolder("pages");
		String[] texts = { "alpha beta", "alpha", "alpha", "beta gamma", "gamma" };
		for (int i = 0; i < texts.length; i++) {
			Files.writeString(new File(pages, i + ".txt").toPath(), texts[i]);
		}
		File dict = tmp.newFile("dict.txt");
		Files.writeString(dict.toPath(), "alpha\nbeta\nx\ngamma\n");
		File dist = tmp.newFile("dist.txt");
		// the pair alpha, gamma is there already, in the other order
		Files.writeString(dist.toPath(), "gamma\talpha\t0.7\n");
		int port = Programs.freePort();
		HttpServer server = WebStandIn.serve(port, pages, tmp.newFile("medline.xml"));
		try {
			Programs.Result r = Programs.run(Programs.ROOT, "", "-Dhttp.proxyHost=localhost", "-Dhttp.proxyPort=" + port,
					"de.hu.wbi.textmining.wordsense.google.CollectDistances", dict.getPath(), dist.getPath());
			assertEquals(r.err, 0, r.exit);
			assertEquals("Dictionary has 4 terms\nRemoving x\nDictionary has 3 valid terms\n", r.out);
		} finally {
			server.stop(0);
		}
		List<String> lines = Files.readAllLines(dist.toPath());
		assertEquals(3, lines.size());
		assertEquals("gamma\talpha\t0.7", lines.get(0));
		// f(alpha)=3, f(beta)=2, f(alpha beta)=1: ln 3 / (ln 9.14e9 - ln 3)
		assertEquals("alpha\tbeta", lines.get(1).substring(0, 10));
		// Index 10 is the tab after "alpha\tbeta", so the number starts at 11. It works out as
		// 1.0986 / (22.9360 - 1.0986) = 1.0986 / 21.8374 ≈ 0.050309.
		assertEquals(0.0503089479, Double.parseDouble(lines.get(1).substring(11)), 1e-9);
		assertEquals("beta\tgamma", lines.get(2).substring(0, 10));
	}
}
