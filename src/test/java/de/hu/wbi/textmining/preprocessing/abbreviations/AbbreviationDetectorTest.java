/*
 * Checks the abbreviation detector. Its main method lists short form ==> long form lines and marks
 * up sentences. Its constructor takes sentences with spaces around the brackets, finds short forms
 * in brackets and looks for long forms before them. The processed text replaces each occurrence of
 * a short form with an abbreviation element.
 */
package de.hu.wbi.textmining.preprocessing.abbreviations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.hu.wbi.textmining.Programs;

import org.junit.Test;

public class AbbreviationDetectorTest {

	@Test
	public void mainListsTheAbbreviationsAndMarksThemUp() throws Exception {
		// Standard input is empty, so the listed abbreviations come from sentences the main method
		// supplies itself.
		Programs.Result r = Programs.run(Programs.ROOT, "",
				"de.hu.wbi.textmining.preprocessing.abbreviations.AbbreviationDetector");
		assertTrue(r.out, r.out.contains("  API ==> arabinose-5-phosphate isomerase\n"));
		assertTrue(r.out, r.out.contains("  Ru5P ==> d-ribulose 5-phosphate\n"));
		assertTrue(r.out, r.out.contains("  A5P ==> d-arabinose 5-phosphate\n"));
		// no "k" before "( KDO )": it has no long form and stays unmarked
		assertFalse(r.out, r.out.contains("KDO ==>"));
		// The processed line replaces API and leaves KDO and the following text as they were.
		assertTrue(r.out, r.out.contains("\nThe <abbreviation name=\"API\" long=\"arabinose-5-phosphate isomerase\"/>"
				+ " gene yrbH is located next to the recently identified specific KDO 8-P phosphatase gene , yrbI .\n"));
		assertTrue(r.out, r.out.endsWith("Done.\n"));
		assertEquals(0, r.exit);
	}

	@Test
	public void longFormsAreMatchedRightToLeftFromAWordStart() {
		// The first sentence gives "heat shock protein" and the second "human serum protein" for
		// the same short form.
		AbbreviationDetector ad = new AbbreviationDetector(new String[] {
				"a heat shock protein ( HSP ) binds", "human serum protein ( HSP ) and HSP" });
		// two different long forms of one short form are joined
		assertArrayEquals(new String[] { "HSP" }, ad.getAllAbbreviations());
		// Long forms are joined with " ||OR|| " in the order of the sentences.
		assertEquals("heat shock protein ||OR|| human serum protein", ad.getLongForm("HSP"));
		// The short form after "and" is replaced as well, not only the one in brackets.
		assertEquals("human serum protein ( <abbreviation name=\"HSP\" long=\"heat shock protein ||OR|| human serum protein\"/> )"
				+ " and <abbreviation name=\"HSP\" long=\"heat shock protein ||OR|| human serum protein\"/>",
				ad.getProcessedText()[1]);
		// the "p" of "protein" starts a word, the "a" of "kinase" does not
		assertEquals("protein kinase C", ad.findBestLongForm_SH("PKC", "activates protein kinase C"));
		// No long form is found, so the result is null.
		assertNull(ad.findBestLongForm_SH("AK", "kinase k"));
	}

	@Test
	public void aShortFormInsideAnotherIsMarkedOnce() {
		// the sentence ends with its bracket pair
		AbbreviationDetector ad = new AbbreviationDetector(new String[] { "interleukin 2 ( IL2 ) and interleukin ( IL )" });
		// IL inside IL2 is not marked a second time; only the bracketed IL gets its own element.
		assertEquals("interleukin 2 ( <abbreviation name=\"IL2\" long=\"interleukin 2\"/> ) and interleukin"
				+ " ( <abbreviation name=\"IL\" long=\"interleukin\"/> )", ad.getProcessedText()[0]);
	}
}
