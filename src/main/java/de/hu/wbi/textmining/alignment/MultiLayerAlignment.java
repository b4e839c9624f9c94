/*
 * Pairs a package-visible MultiLayerSubstitutionMatrix field with a score method that takes two
 * phrases.
 */
package de.hu.wbi.textmining.alignment;

import de.hu.wbi.textmining.representation.Phrase;

public class MultiLayerAlignment {

	MultiLayerSubstitutionMatrix sm;
	
	public float getScore(Phrase p1, Phrase p2) {
		float w = 0;
		
		p1.getWords();
		p2.getWords();
		
		
		return w;
	}
	
}
