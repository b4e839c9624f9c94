package de.hu.wbi.textmining.indexing.lucene;

import static org.junit.Assert.assertEquals;

import de.hu.wbi.textmining.Programs;

import org.junit.Test;

public class MedlineIndexerTest {

	@Test
	public void keepsTheCitationOpeningsWithTheirPmidsMarked() throws Exception {
		String medline = "<MedlineCitation Owner=\"NLM\">\n<PMID Version=\"1\">16391862</PMID>\n"
				+ "<Article><ArticleTitle>Fas</ArticleTitle></Article>\n</MedlineCitation>\n";
		Programs.Result r = Programs.run(Programs.ROOT, medline, "de.hu.wbi.textmining.indexing.lucene.MedlineIndexer");

		assertEquals("Starting with new citation\n<MedlineCitation<xxx/>Done.\n", r.out);
	}
}
