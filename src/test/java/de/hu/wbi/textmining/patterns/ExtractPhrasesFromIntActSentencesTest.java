package de.hu.wbi.textmining.patterns;

import static org.junit.Assert.assertEquals;

import static de.hu.wbi.textmining.Programs.tok;

import de.hu.wbi.textmining.Programs;

import org.junit.Test;

public class ExtractPhrasesFromIntActSentencesTest {

	private static String uniprot(String id, String name) {
		return "<z:uniprot id=\"" + id + "\">" + tok(name, "n", "").trim() + "</z:uniprot>\n";
	}

	@Test
	public void printsAPhraseForThePairAroundAnInteractionNoun() throws Exception {
		String sent = "<SENT sid=\"i1\">\n<tagged IntActPairs=\"0,1;1,2\">\n" + tok("^", "bos", "")
				+ uniprot("P04049", "RAF1") + tok("forms", "v", "3s") + tok("a", "det", "") + tok("complex", "n", "")
				+ tok("with", "prep", "") + uniprot("Q02750", "MEK1") + tok("but", "cnj", "") + tok("not", "adv", "")
				+ uniprot("P04637", "TP53") + tok(".", "eos", "") + "</tagged>\n</SENT>\n";
		Programs.Result r = Programs.run(Programs.ROOT, sent,
				"de.hu.wbi.textmining.patterns.ExtractPhrasesFromIntActSentences");

		// "complex" of data/inouns.txt lies between RAF1 and MEK1; the span of MEK1 and TP53, one
		// token wider on each side, holds none. The span of the first pair ends with the token after it.
		assertEquals("<patternset>\n<phrase relation=\"0,1\">ANY/PTN forms/v3s a/det complex/n with/prep ANY/PTN"
				+ " but/cnj<relation agent=\"0\" target=\"1\"/></phrase>\n\n</patternset>\n", r.out);
		assertEquals(1, r.exit);
	}
}
