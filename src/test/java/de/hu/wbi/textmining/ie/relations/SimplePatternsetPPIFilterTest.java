/*
 * Feeds tagged SENT blocks to the PPI filter as a program and as a TCP server. A matched token
 * span is wrapped in a P9 element carrying the alignment score, the aligned pattern, the evidence,
 * the pattern fit and the relations. A relation element follows the tagged element. Tokens are
 * built with Programs.tok from a word, a part of speech and an extra field.
 */
package de.hu.wbi.textmining.ie.relations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static de.hu.wbi.textmining.Programs.tok;

import de.hu.wbi.textmining.Programs;

import org.junit.Test;

/**
 * The filter with its default data files: data/simplePatternSet.xml, data/substitutionsmatrix and
 * the dictionaries, which tag "binds" as IVBZ.
 */
public class SimplePatternsetPPIFilterTest {

	private static final String MAIN = "de.hu.wbi.textmining.ie.relations.SimplePatternsetPPIFilter";

	/**
	 * Every sentence built below starts with BOS and ends with EOS around its body.
	 */
	private static final String BOS = tok("^", "bos", "");
	private static final String EOS = tok(".", "eos", "");

	private static String protein(String name) {
		// Wraps one noun token in a z:protein element with fb="0". Only the opening tag is
		// followed by a line break.
		return "<z:protein fb=\"0\">\n" + tok(name, "n", "") + "</z:protein>";
	}

	/**
	 * Builds a SENT block with the given sid and a tagged element holding BOS, the body and EOS.
	 */
	private static String sentence(String sid, String body) {
		return "<SENT sid=\"" + sid + "\">\n<tagged>\n" + BOS + body + "\n" + EOS + "</tagged>\n</SENT>\n";
	}

	@Test
	public void marksThePhraseAndAddsTheRelationThroughAGap() throws Exception {
		// "directly" sits between RAF1 and binds, so the three-tag pattern can only match with a
		// gap.
		String binds = protein("RAF1") + "\n" + tok("directly", "adv", "") + tok("binds", "v", "3s") + protein("MEK1");
		String one = sentence("2", protein("TP53") + "\n" + tok("binds", "v", "3s") + tok("DNA", "n", ""));
		// Both sentences go into one input, and the output must keep their order.
		Programs.Result r = Programs.run(Programs.ROOT, sentence("1", binds) + one, MAIN);

		// PTN/PTN 4, RB against the gap -3, IVBZ/IVBZ 4, PTN/PTN 4: 9; the gap in the aligned pattern
		// moves target 2 to 3 and type 1 to 2. The sentence with one protein is left as it is.
		assertEquals("<SENT sid=\"1\">\n<tagged>\n" + BOS
				+ "<P9 alignmentscore=\"9.0\" pattern=\"ANY/PTN ANY/IVBZ ANY/PTN\""
				+ " evidence=\"RAF1/PTN directly/RB binds/IVBZ MEK1/PTN\""
				+ " patternfit=\"ANY/PTN -/- ANY/IVBZ ANY/PTN\" relations=\"0,3,2,0\">" + binds + "</P9>\n"
				+ EOS + "</tagged><relation agent=\"RAF1\" target=\"MEK1\" subtype=\"binds\" direction=\"0\"/>\n\n"
				+ "</SENT>\n" + one, r.out);
		assertEquals(0, r.exit);
	}

	@Test
	public void marksEachMatchInItsPlaceAndEscapesQuotes() throws Exception {
		// The noun match reads interaction/INN of/IN TP53/PTN and/CC MDM2/PTN. Its relations
		// "2,4,0,0" give agent 2 (TP53), target 4 (MDM2), type 0 (interaction) and direction 0.
		String noun = tok("interaction", "n", "") + tok("of", "prep", "") + protein("TP53") + "\n" + tok("and", "cnj", "")
				+ protein("MDM2");
		// Relations "0,2,1,0" give agent RAF1 at 0, target MEK1 at 2 and the type "binds" at 1.
		String verb = protein("RAF1") + "\n" + tok("binds", "v", "3s") + protein("MEK1");
		// The quote is a token of its own, tagged pun; it shows up as "/." in the evidence.
		String quoted = protein("RAF1") + "\n" + tok("\"", "pun", "") + tok("binds", "v", "3s") + protein("MEK1");
		Programs.Result r = Programs.run(Programs.ROOT,
				sentence("1", noun + "\n" + tok(",", "pun", "") + verb) + sentence("2", quoted), MAIN);

		// the better noun match is marked first, the verb match after it in its own place
		assertTrue(r.out, r.out.startsWith("<SENT sid=\"1\">\n<tagged>\n" + BOS
				+ "<P9 alignmentscore=\"16.0\" pattern=\"ANY/INN ANY/IN ANY/PTN ANY/CC ANY/PTN\""
				+ " evidence=\"interaction/INN of/IN TP53/PTN and/CC MDM2/PTN\""
				+ " patternfit=\"ANY/INN ANY/IN ANY/PTN ANY/CC ANY/PTN\" relations=\"2,4,0,0\">" + noun + "</P9>\n"
				+ tok(",", "pun", "") + "<P9 alignmentscore=\"12.0\" pattern=\"ANY/PTN ANY/IVBZ ANY/PTN\""
				+ " evidence=\"RAF1/PTN binds/IVBZ MEK1/PTN\" patternfit=\"ANY/PTN ANY/IVBZ ANY/PTN\" relations=\"0,2,1,0\">"
				+ verb + "</P9>\n" + EOS + "</tagged>"
				+ "<relation agent=\"TP53\" target=\"MDM2\" subtype=\"interaction\" direction=\"0\"/>\n"
				+ "<relation agent=\"RAF1\" target=\"MEK1\" subtype=\"binds\" direction=\"0\"/>\n\n</SENT>\n"));
		// The quote inside the evidence attribute is written as &quot;, so the attribute value
		// stays closed.
		assertTrue(r.out, r.out.contains(" evidence=\"RAF1/PTN &quot;/. binds/IVBZ MEK1/PTN\""));
	}

	@Test
	public void servesTheFilterOverTcp() throws Exception {
		int port = Programs.freePort();
		Process server = Programs.startServer(Programs.ROOT, MAIN, "-p", String.valueOf(port));
		try {
			String answer = Programs.exchange(port,
					sentence("1", protein("RAF1") + "\n" + tok("binds", "v", "3s") + protein("MEK1")));
			// an exact match: 4 + 4 + 4
			assertTrue(answer, answer.contains("<P9 alignmentscore=\"12.0\" pattern=\"ANY/PTN ANY/IVBZ ANY/PTN\""));
			// The relation follows the closing tagged tag, as in the program run.
			assertTrue(answer, answer.endsWith(
					"</tagged><relation agent=\"RAF1\" target=\"MEK1\" subtype=\"binds\" direction=\"0\"/>\n\n</SENT>\n"));
		} finally {
			server.destroy();
		}
	}
}
