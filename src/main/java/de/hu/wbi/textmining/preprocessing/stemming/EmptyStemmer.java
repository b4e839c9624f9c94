package de.hu.wbi.textmining.preprocessing.stemming;

/**
 * An empty stemmer; the input is the output (as a dummy)
 */
public class EmptyStemmer implements Stemmer {

	/**
	 * Returns the same array instance, so changes by the caller affect the input.
	 */
	public String[] stemWords(String[] words) {
		return words;
	}

}
