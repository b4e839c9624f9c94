/*
 * Wraps a vector of either documents or sentences, choosing which by the type of its first
 * element, and renders an XML corpus element carrying an optional note attribute.
 */
package de.hu.wbi.textmining.corpus;

import de.hu.wbi.textmining.representation.Document;

import java.util.Vector;

public class Corpus {

	public Corpus(Vector content) {
		// An empty vector makes get(0) throw ArrayIndexOutOfBoundsException, which is not caught
		// here; a null first element casts without error and counts as documents.
		try {
			Object o = content.get(0);
			Document d = (Document)o;
			containsDocuments = true;
		} catch(ClassCastException cce) {
			containsDocuments = false;
		}
		if (containsDocuments) {
			documents = content;
		} else {
			sentences = content;
		}
	}
	
	public String getXML() {
		String xml = "<corpus";
		// Only the note attribute is written; the element has no child content.
		if (note.length()>0) xml += " note=\""+note+"\"";
		xml += ">";
		xml += "</corpus>";
		return xml;
	}
	
	/**
	 * Field initializers run before the constructor body, so the value the constructor assigns to
	 * this flag is the one that stays.
	 */
	public boolean containsDocuments = false;
	public Vector<Document> documents;
	public Vector sentences;
	public String note = "";
	
}
