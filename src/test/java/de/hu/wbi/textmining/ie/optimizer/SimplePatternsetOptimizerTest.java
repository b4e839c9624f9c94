/*
 * Runs the pattern set optimizer as a separate program in a temporary folder holding copies of the
 * data and corpora folders. It checks the printed rounds, the chosen minscore and the optimized
 * pattern set that is written out. A second run with an unknown option checks the usage message
 * and exit code 1.
 */
package de.hu.wbi.textmining.ie.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.hu.wbi.textmining.Programs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimplePatternsetOptimizerTest {

	private static final String MAIN = "de.hu.wbi.textmining.ie.optimizer.SimplePatternsetOptimizer";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Files.walk yields the start folder first, so copying it creates the empty target folder
	 * before its children land in it. Each path keeps its place relative to the source folder
	 * under Programs.ROOT.
	 */
	private void copy(String folder) throws Exception {
		Path from = new File(Programs.ROOT, folder).toPath();
		try (Stream<Path> files = Files.walk(from)) {
			// The cast turns the stream into an Iterable for the loop, and the copying stays
			// inside the try, so the stream is closed afterwards.
			for (Path p : (Iterable<Path>) files::iterator) {
				Files.copy(p, tmp.getRoot().toPath().resolve(folder).resolve(from.relativize(p).toString()));
			}
		}
	}

	@Test
	public void tunesEachPatternForPrecision() throws Exception {
		copy("data");
		copy("corpora");
		// Standard input is empty, and "-m 1" is passed on to the optimizer. Only output lines of
		// round 1 are checked below.
		Programs.Result r = Programs.run(tmp.getRoot(), "", MAIN, "-m", "1");

		// maxscore 14 tries 14 down to 10, the two patterns of maxscore 16 try 16 down to 11
		assertEquals(17, r.out.split("% Round 1: minscore = ", -1).length - 1);
		// s1 scores 12, s2 and s3 (not in the gold relations) 10; 4 gold relations in all
		assertTrue(r.out, r.out.contains("% Round 1: minscore = 12.0\n% Found 1TP, 0FP, 3FN\n"));
		// 2 true positives and 1 false positive give the precision of 2/3 that is compared below.
		assertTrue(r.out, r.out.contains("% Round 1: minscore = 10.0\n% Found 2TP, 1FP, 2FN\n"));
		// precision 1.0 at 12 beats 2/3 at 10 (F1 would choose 10)
		assertTrue(r.out, r.out.contains("% Best minscore was 12.0, with score=1.0\n"));
		assertTrue(r.out, r.out.contains("<patternset optimized=\"1\">\n"));
		assertTrue(r.out, r.out.contains(
				"<pattern type=\"PPI\" subtype=\"verb\" relations=\"0,2,1,0\" minscore=\"12.0\" maxscore=\"14.0\">PTN IVBZ PTN</pattern>\n"));
		assertTrue(r.out.endsWith("</patternset>\n"));
		// The optimized set is also written to opti.xml in the working folder.
		assertTrue(new File(tmp.getRoot(), "opti.xml").isFile());

		// "-x" is no option the optimizer knows.
		r = Programs.run(tmp.getRoot(), "", MAIN, "-x");
		assertEquals(1, r.exit);
		assertTrue(r.err, r.err.contains("usage: SimplePatternsetOptimizer [-m number]"));
	}
}
