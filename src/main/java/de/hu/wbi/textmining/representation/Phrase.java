package de.hu.wbi.textmining.representation;

import java.util.Vector;

/**
 * A sequence of words.
 */
public class Phrase {

	private Vector<Word> words = new Vector<Word>();

	public void append(Word word) {
		words.add(word);
	}

	public void append(String token, String tag) {
		words.add(new Word(token, tag));
	}

	/**
	 * The words themselves, not copies, in a new array.
	 */
	public Word[] getWords() {
		return words.toArray(new Word[words.size()]);
	}

	public Word getWord(int index) {
		return words.get(index);
	}

	public void replace(int index, Word word) {
		words.set(index, word);
	}

	public int length() {
		return words.size();
	}

	public void clear() {
		words.clear();
	}

	/**
	 * Every token becomes the given text; the tags stay.
	 */
	public void clearTokens(String token) {
		for (int i = 0; i < words.size(); i++) {
			words.get(i).token = token;
		}
	}

	/**
	 * The words as token/tag, separated by spaces, e.g. "Fas/PTN binds/IVBZ".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < words.size(); i++) {
			Word w = words.get(i);
			sb.append(w.getToken()).append('/').append(w.getTag()).append(' ');
		}
		return sb.toString();
	}

	/**
	 * Each word's own toString, separated by spaces, e.g. "(x/ANY/NN) (y/ANY/VBZ)".
	 */
	public String toWordSequence() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < words.size(); i++) {
			Word w = words.get(i);
			sb.append(w.toString()).append(' ');
		}
		return sb.toString();
	}

	/**
	 * The tags separated by spaces, e.g. "PTN IVBZ PTN".
	 */
	public String toTagSequence() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < words.size(); i++) {
			Word w = words.get(i);
			sb.append(w.getTag()).append(' ');
		}
		return sb.toString();
	}
}
