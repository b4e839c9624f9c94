package de.hu.wbi.textmining.preprocessing.stemming;

/**
 * A common interface for different stemmers
 */
public interface Stemmer {

	///////////////////////////////////////////////////////////
	// Interface methods
	///////////////////////////////////////////////////////////
	public String[] stemWords(String[] words);

}
