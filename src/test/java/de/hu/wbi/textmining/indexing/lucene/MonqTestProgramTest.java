/*
 * Runs MonqTest on text holding PMID elements, including one after a line break and one with a
 * non-numeric id. It checks that each numeric PMID element is printed once with its count, lower
 * counts first; the element with id x is not in the output.
 */
package de.hu.wbi.textmining.indexing.lucene;

import static org.junit.Assert.assertEquals;

import de.hu.wbi.textmining.Programs;

import org.junit.Test;

public class MonqTestProgramTest {

	@Test
	public void countsEachPmidLowerCountsFirst() throws Exception {
		String text = "<PMID>12</PMID> x <PMID>7</PMID><PMID>12</PMID>\n<PMID>5</PMID> <PMID>12</PMID><PMID>x</PMID>";
		Programs.Result r = Programs.run(Programs.ROOT, text, "de.hu.wbi.textmining.indexing.lucene.MonqTest");

		// equal counts are ordered by their text
		assertEquals("Result=\n<PMID>5</PMID>: 1\n<PMID>7</PMID>: 1\n<PMID>12</PMID>: 3\n", r.out);
	}
}
