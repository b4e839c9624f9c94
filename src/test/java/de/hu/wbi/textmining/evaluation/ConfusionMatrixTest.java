/*
 * Fills a three-class ConfusionMatrix, then checks its counts, the text printConfusionMatrix
 * writes to System.out, and a round trip through a file.
 */
package de.hu.wbi.textmining.evaluation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfusionMatrixTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void countsPerClassPrintsWritesAndReadsBack() throws Exception {
		ConfusionMatrix cm = new ConfusionMatrix(new String[] { "pos", "neg", "other" });
		cm.addTruePositive("pos");
		cm.addTruePositive("pos");
		cm.addTruePositive("neg");
		// row: the class it should be, column: the class it was given
		cm.addFalsePositive("pos", "neg");
		cm.addFalsePositive("other", "neg");
		// The three diagonal hits are true positives; the two off-diagonal entries count both as
		// false positives and as false negatives.
		assertArrayEquals(new int[][] { { 2, 1, 0 }, { 0, 1, 0 }, { 0, 1, 0 } }, cm.getConfusionMatrix());
		assertEquals(3, cm.getTruePositives());
		assertEquals(2, cm.getFalsePositives());
		assertEquals(2, cm.getFalseNegatives());
		// Column 1 (neg) has two entries off the diagonal, yet row 1 has none, so neg was never
		// missed.
		assertEquals(2, cm.getFalsePositives(1));
		assertEquals(0, cm.getFalseNegatives(1));

		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is put back in finally, so a failing print cannot leave it redirected.
		System.setOut(new PrintStream(printed, true));
		try {
			cm.printConfusionMatrix();
		} finally {
			System.setOut(stdout);
		}
		assertEquals("\n\nConfusion matrix:\na\tb\tc\t<-- classified as\n--\t--\t--\t\n"
				+ "2\t1\t0\t | a=pos\n0\t1\t0\t | b=neg\n0\t1\t0\t | c=other\n", printed.toString());

		String file = tmp.getRoot() + "/cm.ser";
		assertTrue(cm.writeToFile(file));
		// Reading into a one-class matrix shows that readFromFile also replaces size and class
		// names.
		ConfusionMatrix read = new ConfusionMatrix(1);
		assertTrue(read.readFromFile(file));
		assertArrayEquals(cm.getConfusionMatrix(), read.getConfusionMatrix());
		assertEquals("other", read.getClassName(2));
		// a missing file leaves the matrix as it was
		assertFalse(read.readFromFile(tmp.getRoot() + "/none"));
		assertEquals(3, read.getRowCount());
	}
}
