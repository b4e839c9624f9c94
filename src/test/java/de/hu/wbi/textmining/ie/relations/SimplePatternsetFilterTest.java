/*
 * Writes a pattern file mixing a pattern outside the patternset element, a duplicate key, an empty
 * pattern, and a one-line and a multi-line comment. It then checks the count that
 * initializePatterns returns and the syntaxPatterns map, which is keyed by the tag sequence.
 */
package de.hu.wbi.textmining.ie.relations;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimplePatternsetFilterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadsEachKeyOnceAndSkipsEmptyKeysAndComments() throws Exception {
		File file = tmp.newFile();
		// One pattern per line. "first" and "second" share the key PTN IVBZ PTN, and the pattern
		// after the patternset closes is "third".
		Files.writeString(file.toPath(), String.join("\n",
				"<pattern type=\"ppi\" subtype=\"x\" relations=\"0,1,1\" minscore=\"1\" maxscore=\"9\">PTN PTN</pattern>",
				"<patternset>",
				"<pattern type=\"ppi\" subtype=\"first\" relations=\"0,2,1\" minscore=\"1\" maxscore=\"9\">PTN IVBZ PTN</pattern>",
				"<pattern type=\"ppi\" subtype=\"second\" relations=\"0,2,1\" minscore=\"2\" maxscore=\"9\">PTN IVBZ PTN</pattern>",
				"<pattern type=\"ppi\" subtype=\"empty\" relations=\"0,2,1\" minscore=\"1\" maxscore=\"9\"> </pattern>",
				"<!-- <pattern type=\"ppi\" subtype=\"c1\" relations=\"0,2,1\" minscore=\"1\" maxscore=\"9\">PTN IVBD PTN</pattern> -->",
				"<!--",
				"<pattern type=\"ppi\" subtype=\"c2\" relations=\"0,2,1\" minscore=\"1\" maxscore=\"9\">PTN IVBN PTN</pattern>",
				"-->",
				"<pattern type=\"ppi\" subtype=\"third\" relations=\"0,1,2\" minscore=\"1\" maxscore=\"9\">PTN PTN INN</pattern>",
				"</patternset>"));

		SimplePatternsetFilter filter = new SimplePatternsetFilter();

		// outside the patternset, duplicate, empty and commented-out patterns are not loaded
		assertEquals(2, filter.initializePatterns(file.getPath()));
		// On a duplicate key the earlier pattern stays, so "second" is dropped.
		assertEquals("first", filter.syntaxPatterns.get("PTN IVBZ PTN").subtype);
		assertEquals("third", filter.syntaxPatterns.get("PTN PTN INN").subtype);
	}
}
