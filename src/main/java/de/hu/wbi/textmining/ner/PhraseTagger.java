package de.hu.wbi.textmining.ner;

import de.hu.wbi.textmining.representation.Phrase;

/**
 * This interface represents a class that can assign a POS tag to a term. This requires a dictionary or rule set to be
 * loaded at "runtime".
 */
public interface PhraseTagger {
	/**
	 * Tags a phrase with the dictionary.
	 * 
	 * @param phrase
	 *            the phrase to tag
	 * @return the tagged phrase
	 */
	public Phrase tagPhrase(Phrase phrase);

}
