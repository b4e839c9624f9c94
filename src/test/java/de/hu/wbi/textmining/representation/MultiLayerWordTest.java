/*
 * Runs MultiLayerWord's main method with empty input. It checks that its words, from mHFE7A to
 * Fas, are printed first as (word/tag) lines and then as token elements with a tag attribute.
 */
package de.hu.wbi.textmining.representation;

import static org.junit.Assert.assertTrue;

import de.hu.wbi.textmining.Programs;

import org.junit.Test;

public class MultiLayerWordTest {

	@Test
	public void printsItsWordsAsLayersAndAsXml() throws Exception {
		Programs.Result r = Programs.run(Programs.ROOT, "", "de.hu.wbi.textmining.representation.MultiLayerWord");
		assertTrue(r.out, r.out.startsWith("(mHFE7A/NN)\n(leads/VBZ)\n"));
		assertTrue(r.out, r.out.contains("(Fas/NN)\n<token tag=\"NN\">mHFE7A</token>\n<token tag=\"VBZ\">leads</token>\n"));
		assertTrue(r.out, r.out.endsWith("<token tag=\"NN\">Fas</token>\n"));
	}
}
