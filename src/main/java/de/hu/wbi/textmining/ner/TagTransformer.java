package de.hu.wbi.textmining.ner;

import de.hu.wbi.textmining.representation.Phrase;
import de.hu.wbi.textmining.representation.Word;
import de.hu.wbi.textmining.utils.FileHelper;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Maps tags to replacement tags. doNots take precedence over substList, and special rules refine
 * substList.
 */
public class TagTransformer {

	/**
	 * Prints a message and returns false if no substitutions were loaded.
	 */
	public boolean canTransform(String tag) {
		if (init)
			return substList.containsKey(tag);
		else
			System.err.println("TagTransformer not initialized!");
		return false;
	}

	/**
	 * Tags without a substitution stay unchanged, with one message per word.
	 */
	public Phrase transformPhrase(Phrase phrase) {
		Word[] words = phrase.getWords();
		for (int i = 0; i < words.length; i++) {
			Word w = words[i];
			w.setTag(transformTag(w.getTag()));
			phrase.replace(i, w);
		}
		return phrase;
	}

	/**
	 * Transforms the tags using a simple one-to-one mapping dictionary that maps tagname to "new" tagname, applying
	 * special transformation rules where present. Except for the tags in the exclusion list (doNots), transformation of
	 * all the phrase's tags is performed.
	 * 
	 * @param phrase
	 *            the phrase whose tags are transformed
	 * @return the transformed phrase
	 */
	public Phrase transformPhraseUsingSpecials(Phrase phrase) {
		Word[] words = phrase.getWords();
		for (int i = 0; i < words.length; i++) {
			Word w = words[i];
			w.setTag(transformTag(w));
			phrase.replace(i, w);
		}
		return phrase;
	}

	public Vector transformPhrases(Vector<Phrase> phrases) {
		for (int i = 0; i < phrases.size(); i++) {
			Phrase ph = phrases.get(i);
			ph = transformPhrase(ph);
			phrases.set(i, ph);
		}
		return phrases;
	}

	public Vector transformPhrasesUsingSpecials(Vector<Phrase> phrases) {
		for (int i = 0; i < phrases.size(); i++) {
			Phrase ph = phrases.get(i);
			ph = transformPhraseUsingSpecials(ph);
			phrases.set(i, ph);
		}
		return phrases;
	}

	public Word transformWord(Word word) {
		word.setTag(transformTag(word.getTag()));
		return word;
	}

	/**
	 * Attempts to transform the tag using the loaded substitutions. In case of failure, a message is printed and the tag
	 * is returned as input (no change)
	 * 
	 * @param tag
	 *            Tag-String to be transformed
	 * @return The transformed Tag String; If the tag could not be transformed, the input is returned.
	 */
	public String transformTag(String tag) {
		if (init) {
			// doNots is checked first, so a tag listed in both tables is kept.
			if (doNots.containsKey(tag))
				return tag;
			else if (substList.containsKey(tag))
				return substList.get(tag);
			else {
				System.err.println("Couldn't transform tag '" + tag + "'!");
				return tag;
			}
		} else
			System.err.println("TagTransformer not initialized!");
		return tag;
	}

	/**
	 * Attempts to transform the word's tag using the loaded substitutions. In case of failure, a message is printed and
	 * the tag is returned as input (no change). If there is a special transformation rule for this word, this rule will
	 * be applied.
	 * 
	 * @param word
	 *            Word whose tag is to be transformed
	 * @return The transformed Tag String; If the tag could not be transformed, the input is returned.
	 */
	public String transformTag(Word word) {
		String tag = word.getTag();
		if (init) {
			if (doNots.containsKey(tag)) // check whether not to transform!
				return tag;
			else if (substList.containsKey(tag)) {
				// A special rule applies only to tags that are also in substList. A word equal to
				// the source gets the replacement's tag; any other word gets the plain
				// substitution.
				if (special.containsKey(tag)) {
					Word[] replacement = special.get(tag);
					if (word.equals(replacement[0]))
						return replacement[1].getTag();
					else
						return substList.get(tag);
				} else
					return substList.get(tag);
			} else {
				System.err.println("Couldn't transform tag '" + tag + "'!");
				return tag;
			}
		} else
			System.err.println("TagTransformer not initialized!");
		return tag;
	}

	/**
	 * Hashtable<String, String> containing tags as keys and their "replacement" as value. If a tag is not part of this
	 * list, it will not be replaced by transformTag.
	 */
	public Hashtable<String, String> substList = new Hashtable<String, String>();

	/**
	 * Special tag transformations: Hashtable<String, Word[] > map from tag to a Word[2] of the word to replace (Word[0])
	 * and the Word[1] to replace it with.
	 */
	public Hashtable<String, Word[]> special = new Hashtable<String, Word[]>();

	/**
	 * Boolean set by initialization routines that indicates that the substitutions have been read in.
	 */
	public boolean init = false;

	/**
	 * Hashtable<String, String> of tags not to transform. If the hashtable substList contains such a tag, it will not be
	 * transformed.
	 */
	public Hashtable<String, String> doNots = new Hashtable<String, String>();

	/**
	 * Read-in tag substitutions from a file.
	 * 
	 * @param filename
	 *            The file containing the pairs of tags the first of each line of which is replaced with the second.
	 */
	public void readSubstitutionFromFile(String filename) {
		// Only substList is reset; doNots and special are kept.
		substList.clear();
		FileHelper fh = new FileHelper();
		String[] da = fh.readFromFile(filename);
		for (int i = 0; i < da.length; i++)
			if (!da[i].startsWith("#") && da[i].length() > 0 && !da[i].matches("^[\\r\\n\\s\\t]*$")) {
				// A line needs two to four tab-separated fields, but only the first two are used.
				// A later line with the same left tag overwrites an earlier one.
				if (da[i].matches("^([^\\t]+?)\\t([^\\t]+?)(\\t([^\\t]+?)){0,2}$")) {
					String left = da[i].replaceAll("^([^\\t]+)\\t.*$", "$1");
					// The lazy group stops at the next tab, so for "NN\tNOUN\tx" right is "NOUN".
					String right = da[i].replaceAll("^[^\\t]+\\t([^\\t]+?)(\\t.*|$)", "$1");
					substList.put(left, right);
				} else
					System.err.println("Error in tag-substitution file, line " + (i + 1) + ": '" + da[i] + "'");
			}
	}

	/**
	 * Constructor that automatically performs init(0).
	 */
	public TagTransformer() {
		init(0);
	}

	/**
	 * Constructor that takes an integer parameter indicating the direction of the transformation.
	 */
	public TagTransformer(int imode) {
		init(imode);
	}

	/**
	 * Constructor that takes a filename as parameter.
	 * 
	 * @param filename
	 *            The file containing the pairs of tags the first of each line of which is replaced with the second.
	 */
	public TagTransformer(String filename) {
		readSubstitutionFromFile(filename);
		// init is set even when the file yields no substitutions.
		init = true;
	}

	/**
	 * Initialisation method used by constructors.
	 * 
	 * @param direction
	 *            Direction of substitution
	 */
	public void init(int direction) {
		// Any mode other than 1 reads cis2brown.tags.
		switch (direction) {
			case 0:
				readSubstitutionFromFile("cis2brown.tags");
				break;
			case 1:
				readSubstitutionFromFile("brown2cis.tags");
				break;
			default:
				readSubstitutionFromFile("cis2brown.tags");
		}
		init = true;
	}

	/**
	 * Overwrites any existing mapping. A later readSubstitutionFromFile clears it.
	 */
	public void addSubstitution(String oldtag, String newtag) {
		substList.put(oldtag, newtag);
	}

	public void addSpecial(String tag, Word source, Word replacement) {
		special.put(tag, new Word[] { source, replacement });
	}

	public void setDoNots(String[] donots) {
		for (int i = 0; i < donots.length; i++) {
			// Only the keys matter, and calls add to the existing set.
			doNots.put(donots[i], donots[i]);
		}
	}
}
