/*
 * Runs MedlineIndexer as a program and builds its DfaRun directly. For a citation, only the text
 * of the opening tag, followed by an xxx element, is written, and collecting is off after the run.
 */
package de.hu.wbi.textmining.indexing.lucene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import de.hu.wbi.textmining.Programs;

import monq.jfa.DfaRun;

import org.junit.Test;

public class MedlineIndexerTest {

	@Test
	public void keepsTheCitationOpeningsWithTheirPmidsMarked() throws Exception {
		String medline = "<MedlineCitation Owner=\"NLM\">\n<PMID Version=\"1\">16391862</PMID>\n"
				+ "<Article><ArticleTitle>Fas</ArticleTitle></Article>\n</MedlineCitation>\n";
		// The program frames the kept output with "Starting with new citation" and "Done.".
		Programs.Result r = Programs.run(Programs.ROOT, medline, "de.hu.wbi.textmining.indexing.lucene.MedlineIndexer");

		assertEquals("Starting with new citation\n<MedlineCitation<xxx/>Done.\n", r.out);
	}

	@Test
	public void theCitationEndTurnsCollectingOff() throws Exception {
		// createRun takes the input stream, and filter writes the result to the given print
		// stream.
		DfaRun r = new MedlineIndexer().createRun(new ByteArrayInputStream(
				"<MedlineCitationSet><MedlineCitation><PMID>1</PMID></MedlineCitation></MedlineCitationSet>".getBytes()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		r.filter(new PrintStream(out));
		// the set's opening is no citation
		assertEquals("<MedlineCitation<xxx/>", out.toString());
		// collect is read from the run after filtering has passed the citation's closing tag.
		assertFalse(r.collect);
	}
}
