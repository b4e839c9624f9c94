/*
 * Writes a small gold corpus in the Spies format, a protein list and predictions that name
 * proteins directly, then runs SpiesComparator both as a program and as an object. Gold IDs are
 * matched through their names from the protein list, and the tests pin how swapped, repeated,
 * differently cased, wrong, missing and extra relations are counted.
 */
package de.hu.wbi.textmining.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.hu.wbi.textmining.Programs;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SpiesComparatorTest {

	private static final String MAIN = "de.hu.wbi.textmining.evaluation.SpiesComparator";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File gold, proteins, predictions;

	@Before
	public void writeCorpus() throws Exception {
		// Five ID-to-name entries; the gold relations use the IDs P1 to P5 and X9.
		proteins = write("proteins.txt", "P1\tFas\nP2\tFasL\nP3\tp53\nP4\tMdm2\nP5\tTNF\n");
		// X9 is not in the protein list and stays an ID
		gold = write("gold.xml", "<SENT sid=\"1\">Fas binds FasL.</SENT>\n"
				+ "<relation agent=\"P1\" target=\"P2\" subtype=\"binds\" direction=\"0\"/>\n"
				+ "<SENT sid=\"2\">p53 binds Mdm2 and TNF.</SENT>\n"
				+ "<relation agent=\"P3\" target=\"P4\" subtype=\"binds\" direction=\"0\"/>\n"
				+ "<relation agent=\"P3\" target=\"P5\" subtype=\"binds\" direction=\"0\"/>\n"
				+ "<SENT sid=\"3\">Mdm2 binds X9.</SENT>\n"
				+ "<relation agent=\"P4\" target=\"X9\" subtype=\"binds\" direction=\"0\"/>\n"
				+ "<SENT sid=\"4\">Fas activates TNF.</SENT>\n"
				+ "<relation agent=\"P1\" target=\"P5\" subtype=\"activates\" direction=\"0\"/>\n");
		// sentence 1 swapped, 2 one right, one repeated, one wrong, 3 right in other case,
		// 4 missing, 9 not in gold
		predictions = write("predictions.xml", "<SENT sid=\"1\">\n"
				+ "<relation agent=\"FasL\" target=\"Fas\" subtype=\"binds\" direction=\"0\"/>\n"
				+ "<SENT sid=\"2\">\n"
				+ "<relation agent=\"p53\" target=\"Mdm2\" subtype=\"binds\" direction=\"0\"/>\n"
				+ "<relation agent=\"p53\" target=\"Mdm2\" subtype=\"binds\" direction=\"0\"/>\n"
				+ "<relation agent=\"p53\" target=\"Fas\" subtype=\"binds\" direction=\"0\"/>\n"
				+ "<SENT sid=\"3\">\n"
				+ "<relation agent=\"mdm2\" target=\"X9\" subtype=\"binds\" direction=\"0\"/>\n"
				+ "<SENT sid=\"9\">\n"
				+ "<relation agent=\"TNF\" target=\"Fas\" subtype=\"binds\" direction=\"0\"/>\n");
	}

	@Test
	public void comparesPredictionsWithGoldAndWritesTheErrorLog() throws Exception {
		File errors = new File(tmp.getRoot(), "errors.log");
		File relations = new File(tmp.getRoot(), "gold.relations");
		// The options give the gold corpus, the protein list, the predictions, the error log and a
		// file to write the gold relations to; the child runs in the temporary folder.
		Programs.Result r = Programs.run(tmp.getRoot(), "", MAIN, "-g", gold.getPath(), "-p", proteins.getPath(),
				"-x", predictions.getPath(), "-e", errors.getPath(), "-wr", relations.getPath());

		// TP: 1, 2 (p53/Mdm2), 3; FP: 2 (p53/Fas), 9; FN: 2 (p53/TNF), 4
		String counts = "Found 3TP, 2FP, 2FN\nPrecision: 0.6\tRecall: 0.6\tF1: 0.6\n";
		// 3 TP and 2 FP give precision 3/5 = 0.6, 3 TP and 2 FN give recall 3/5 = 0.6, so F1 is
		// 0.6 too; the repeated p53/Mdm2 adds no false positive.
		assertEquals(0, r.exit);
		assertEquals(counts, r.out);
		String log = Files.readString(errors.toPath());
		assertTrue(log, log.contains("%False positive(s) in sentence 2:\n  predicted: p53\tMdm2\tbinds\t0\t\tp53\tFas\tbinds\t0"));
		assertTrue(log, log.contains("%False negative(s) in sentence 2:"));
		// Each written line is sid, agent, target, subtype and direction, with P4 turned into Mdm2
		// and the unlisted X9 kept as it is.
		assertTrue(Files.readAllLines(relations.toPath()).contains("3\tMdm2\tX9\tbinds\t0"));

		// the written gold relations read back instead of -g give the same counts
		r = Programs.run(tmp.getRoot(), "", MAIN, "-rr", relations.getPath(), "-x", predictions.getPath(),
				"-e", errors.getPath());
		assertEquals(counts, r.out);
	}

	@Test
	public void strictComparisonDoesNotSwapAgentAndTarget() throws Exception {
		SpiesComparator sc = new SpiesComparator(gold.getPath(), proteins.getPath(), predictions.getPath(),
				new File(tmp.getRoot(), "e.log").getPath(), "", "", 0);
		// Without loose matching the swapped pair of sentence 1 becomes one false positive and one
		// false negative, so TP drops from 3 to 2 and FP and FN rise from 2 to 3; the mdm2 of
		// sentence 3 still matches.
		sc.loose = false;
		sc.run();
		assertEquals(2, sc.eval.TP);
		assertEquals(3, sc.eval.FP);
		assertEquals(3, sc.eval.FN);
	}

	@Test
	public void aBadOptionPrintsTheUsage() throws Exception {
		Programs.Result r = Programs.run(tmp.getRoot(), "", MAIN, "-q");
		assertEquals(1, r.exit);
		assertTrue(r.err, r.err.contains("unknown option '-q'") && r.err.contains("-rr"));
	}

	private File write(String name, String content) throws Exception {
		File f = tmp.newFile(name);
		Files.writeString(f.toPath(), content);
		return f;
	}
}
