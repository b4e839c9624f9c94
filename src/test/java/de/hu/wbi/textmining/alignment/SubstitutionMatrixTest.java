/*
 * Runs SubstitutionMatrix's main in a child JVM and checks its stdout and exit code for a full
 * call and for too few arguments.
 */
package de.hu.wbi.textmining.alignment;

import static org.junit.Assert.assertEquals;

import de.hu.wbi.textmining.Programs;

import org.junit.Test;

public class SubstitutionMatrixTest {

	private static final String MAIN = "de.hu.wbi.textmining.alignment.SubstitutionMatrix";

	@Test
	public void printsTheScoreOfTwoTagsAndThePtnValue() throws Exception {
		// row PTN of data/substitutionsmatrix: PTN/PTN 4, PTN/IVBZ -2
		Programs.Result r = Programs.run(Programs.ROOT, "", MAIN, "data/substitutionsmatrix", "PTN", "IVBZ");
		assertEquals("Score for 'PTN' and 'IVBZ' is -2.0\n4.0\n", r.out);
		assertEquals(0, r.exit);

		// With no arguments the program exits with 1, with only the matrix file with 2, each after
		// a message on stdout.
		r = Programs.run(Programs.ROOT, "", MAIN);
		assertEquals("Call with filename containing substitution matrix!\n", r.out);
		assertEquals(1, r.exit);

		r = Programs.run(Programs.ROOT, "", MAIN, "data/substitutionsmatrix");
		assertEquals("Call with two letters to get alignment score!\n", r.out);
		assertEquals(2, r.exit);
	}
}
