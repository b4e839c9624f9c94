/*
 * Chains one sentence through the tokenizer, the POS tagger and the co-occurrence extractor, then
 * checks how the extractor pairs entity elements. Each stage reads the sentence's XML from toXML
 * and hands its result back through rewriteFromXML.
 */
package de.hu.wbi.textmining.ie.relations;

import static org.junit.Assert.assertEquals;

import de.hu.wbi.textmining.nlp.SimpleXMLPOSTagger;
import de.hu.wbi.textmining.nlp.XMLTokenizer;
import de.hu.wbi.textmining.representation.Sentence;

import org.junit.Test;

public class CoOccurrenceExtractorTest {

	@Test
	public void sentencePipelineAsTextMinerChainsIt() {
		Sentence sent = new Sentence();
		// only the sentence element is kept; its proteins are tagged already
		sent.readFromXML("<doc><sentence source=\"PMID:1\"><z:protein>mHFE7A</z:protein> binds to human"
				+ " <z:protein>Fas</z:protein>.</sentence></doc>");
		// The tagger works on the token elements made here, so tokenizing has to come first.
		// Protein tokens get no pos attribute from the tagger.
		sent.rewriteFromXML(new XMLTokenizer().tokenize(sent.toXML()));
		sent.rewriteFromXML(new SimpleXMLPOSTagger().tag(sent.toXML()));
		// The two protein mentions give one relation element, put before the closing sentence tag,
		// with an empty agent.
		sent.rewriteFromXML(new CoOccurrenceExtractor("z:protein", "z:protein").extractFromXMLSource(sent.toXML()));
		assertEquals("<sentence source=\"PMID:1\"><token><z:protein>mHFE7A</z:protein></token>"
				+ " <token pos=\"vb\">binds</token> <token pos=\"prep\" lemma=\"to\">to</token> <token>human</token>"
				+ " <token><z:protein>Fas</z:protein></token> <punct>.</punct>"
				+ "<relation type=\"coc\" agent=\"\"/></sentence>", sent.toXML());

		// Text with no sentence element is kept as it is, and the source becomes "unknown".
		sent.readFromXML("Fas binds");
		assertEquals("<sentence source=\"unknown\">Fas binds</sentence>", sent.toXML());

		// a line break separates tokens like a space
		assertEquals("<sentence><token>Fas</token> <token>binds</token> <token>FasL</token> <punct>.</punct></sentence>",
				new XMLTokenizer().tokenize("<sentence>Fas binds\nFasL.</sentence>"));
	}

	@Test
	public void theFirstEntityPairsWithEachLaterOne() {
		// The extractor is built with the single element name p.
		CoOccurrenceExtractor e = new CoOccurrenceExtractor("p");
		String xml = "<s><p>alpha protein</p> and <p>beta protein</p> or <p>gamma protein</p> in this cell</s>";
		// Three entities give two relations: the first entity with the second, and the first with
		// the third.
		assertEquals(xml.replace("</s>", "<relation type=\"coc\" agent=\"\"/><relation type=\"coc\" agent=\"\"/></s>"),
				e.extractFromXMLSource(xml));
		// one entity: nothing to pair, the input comes back
		String one = "<s><p>alpha protein</p> alone in this sentence</s>";
		// With a single entity, the output string equals the input.
		assertEquals(one, e.extractFromXMLSource(one));
		// fewer than 30 characters after the last entity, and a line break
		assertEquals("<s><p>a</p> and\n<p>b</p><relation type=\"coc\" agent=\"\"/></s>",
				e.extractFromXMLSource("<s><p>a</p> and\n<p>b</p></s>"));
	}
}
