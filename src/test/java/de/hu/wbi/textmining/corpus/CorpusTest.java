/*
 * Checks that Corpus tells from the element type of the given Vector whether it holds documents or
 * sentences, and how getXML renders an empty corpus.
 */
package de.hu.wbi.textmining.corpus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import de.hu.wbi.textmining.representation.Document;
import de.hu.wbi.textmining.representation.Sentence;

import org.junit.Test;

public class CorpusTest {

	@Test
	public void documentsOrSentencesAndTheXML() {
		Vector<Object> documents = new Vector<Object>();
		documents.add(new Document());
		Corpus c = new Corpus(documents);
		assertTrue(c.containsDocuments);
		assertEquals("<corpus></corpus>", c.getXML());

		Vector<Object> sentences = new Vector<Object>();
		sentences.add(new Sentence());
		c = new Corpus(sentences);
		assertFalse(c.containsDocuments);
		// A sentence corpus keeps the very Vector it was given and leaves documents null.
		assertSame(sentences, c.sentences);
		assertNull(c.documents);
		// A set note becomes an attribute of the corpus element.
		c.note = "PPI sentences";
		assertEquals("<corpus note=\"PPI sentences\"></corpus>", c.getXML());
	}
}
