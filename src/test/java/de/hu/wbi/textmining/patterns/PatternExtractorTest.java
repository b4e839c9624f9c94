/*
 * Runs PatternExtractor on two sentence elements and checks that the output equals the input
 * exactly and that the exit code is zero.
 */
package de.hu.wbi.textmining.patterns;

import static org.junit.Assert.assertEquals;

import de.hu.wbi.textmining.Programs;

import org.junit.Test;

public class PatternExtractorTest {

	@Test
	public void passesTheSentencesThrough() throws Exception {
		String text = "<doc><sentence id=\"1\"><tokens>RAF1 binds MEK1</tokens></sentence>\n"
				+ "<sentence id=\"2\"><tokens>TP53</tokens></sentence></doc>\n";
		Programs.Result r = Programs.run(Programs.ROOT, text, "de.hu.wbi.textmining.patterns.PatternExtractor");
		assertEquals(text, r.out);
		assertEquals(0, r.exit);
	}
}
