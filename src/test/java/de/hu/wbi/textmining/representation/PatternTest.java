/*
 * Parses pattern XML into SimplePOSTagPattern and Pattern, writes it back with toXML and checks
 * the normalized form. It also checks the mapping of direction signs to constants.
 */
package de.hu.wbi.textmining.representation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PatternTest {

	@Test
	public void posTagPatternIsReadAndWrittenBack() {
		// Leading spaces, a trailing line break and a double space between tags are accepted.
		// maxscore "12" comes back as 12.0, and a three-number relation gains direction 0.
		SimplePOSTagPattern p = new SimplePOSTagPattern(
				"  <pattern type=\"ppi\" subtype=\"binds\" relations=\"0,2,1\" minscore=\"6.0\" maxscore=\"12\">PTN  IVBZ PTN</pattern>\n");
		// relations are written with their direction, the tags with single spaces
		assertEquals("<pattern type=\"ppi\" subtype=\"binds\" relations=\"0,2,1,0\" minscore=\"6.0\" maxscore=\"12.0\">"
				+ "PTN IVBZ PTN</pattern>", p.toXML());
	}

	@Test
	public void patternOfLayeredWordsIsReadAndWrittenBack() {
		// Relation groups are split at ";". The second group already has a direction, 3, which is
		// kept; a layered word reads (word/middle/tag).
		Pattern p = new Pattern("<pattern type=\"ppi\" subtype=\"binds\" relations=\"0,2,1;2,0,1,3\" minscore=\"1.5\" "
				+ "maxscore=\"5.0\">(Fas//PTN) (binds/ANY/IVBZ) (FasL//PTN) junk</pattern>");
		// an empty layer becomes ANY; the part without parentheses is skipped
		String xml = "<pattern type=\"ppi\" subtype=\"binds\" relations=\"0,2,1,0;2,0,1,3\" minscore=\"1.5\" "
				+ "maxscore=\"5.0\">(Fas/ANY/PTN) (binds/ANY/IVBZ) (FasL/ANY/PTN)</pattern>";
		assertEquals(xml, p.toXML());
		// A pattern parsed from its own output equals the original.
		assertTrue(new Pattern(xml).equals(p));
	}

	@Test
	public void theSupportIsReadBack() {
		SimplePOSTagPattern p = new SimplePOSTagPattern(
				"<pattern type=\"ppi\" subtype=\"binds\" relations=\"0,2,1\" minscore=\"6.0\" maxscore=\"12\">PTN IVBZ PTN</pattern>");
		// increaseSupport adds a support attribute, and the round trip below keeps it unchanged.
		p.increaseSupport();
		assertEquals(p.toXML(), new SimplePOSTagPattern(p.toXML()).toXML());
		String xml = "<pattern type=\"ppi\" subtype=\"binds\" relations=\"0,2,1,0\" minscore=\"1.5\" "
				+ "maxscore=\"5.0\" support=\"2\">(Fas/ANY/PTN) (binds/ANY/IVBZ)</pattern>";
		assertEquals(xml, new Pattern(xml).toXML());
	}

	@Test
	public void directionsAreConverted() {
		// "+" maps to agent-to-target, "-" to target-to-agent, "*" to bidirectional and "?" to
		// unknown.
		assertEquals(Constants.DIR_AGENTTARGET, Constants.convertDirections("+"));
		assertEquals(Constants.DIR_TARGETAGENT, Constants.convertDirections("-"));
		assertEquals(Constants.DIR_BIDIRECTIONAL, Constants.convertDirections("*"));
		assertEquals(Constants.DIR_UNKNOWN, Constants.convertDirections("?"));
	}
}
