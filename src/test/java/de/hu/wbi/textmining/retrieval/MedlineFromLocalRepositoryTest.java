/*
 * Shows that MedlineFromLocalRepository gives one and the same stored citation for the IDs
 * 16391862 and 12345, and that citation's PMID element reads 16391862.
 */
package de.hu.wbi.textmining.retrieval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MedlineFromLocalRepositoryTest {

	@Test
	public void everyIdGivesTheStoredCitation() {
		MedlineFromLocalRepository repository = new MedlineFromLocalRepository();
		String xml = repository.getPubMedID("16391862");
		assertTrue(xml, xml.startsWith("<MedlineCitation Owner=\"NLM\" Status=\"In-Data-Review\">\n    <PMID>16391862</PMID>"));
		assertTrue(xml, xml.endsWith("</MedlineCitation>"));
		assertEquals(xml, repository.getPubMedID("12345"));
	}
}
