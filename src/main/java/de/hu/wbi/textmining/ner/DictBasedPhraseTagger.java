package de.hu.wbi.textmining.ner;

import de.hu.wbi.textmining.representation.Phrase;
import de.hu.wbi.textmining.representation.Word;
import de.hu.wbi.textmining.utils.FileHelper;

import java.util.Hashtable;

/**
 * Maps tokens to tag strings. leading and trailing are applied when the file is read, and again in
 * getTag.
 */
public class DictBasedPhraseTagger implements PhraseTagger {

	/**
	 * Tag-Strings that are part of a resource's dictionary.
	 */
	public Hashtable<String, String> dictionary;

	/**
	 * Tag-Strings that are not processed.
	 */
	public Hashtable<String, String> excludeFromTagging;

	/**
	 * String to prepend to each tag in the dictionary.
	 */
	public String leading;

	/**
	 * String to append to each tag in the dictionary.
	 */
	public String trailing;

	/**
	 * Tag to use if a term is found in a dictionary, but doesn't have a tag.
	 */
	public String defaultTag;

	/**
	 * Whether descriptions are stored in the dictionary.
	 */
	public boolean dictIncludesDescriptions;

	/**
	 * Whether the processed dictionary has tags.
	 */
	public boolean dictIncludesTags;

	/**
	 * Constructor of the class
	 */
	public DictBasedPhraseTagger() {
		dictionary = new Hashtable<String, String>();
		excludeFromTagging = new Hashtable<String, String>();
		leading = "";
		trailing = "";
		defaultTag = "DICT";
		dictIncludesTags = dictIncludesDescriptions = false;
	}

	public DictBasedPhraseTagger(String filename) {
		this();
		// Entries are built with the defaults at this point: no leading or trailing text, and the
		// tag "DICT".
		dictionary = readDictionaryFromFile(filename);
	}

	public DictBasedPhraseTagger(String filename, boolean withTags) {
		this();
		if (withTags)
			dictionary = readDictionaryFromFileWithTags(filename, true);
		else
			dictionary = readDictionaryFromFile(filename);
	}

	/**
	 * Returns "" for unknown tokens. With descriptions, a stored "GENE_kinase" yields leading +
	 * "GENE" + trailing.
	 */
	public String getTag(String token) {
		if (dictionary.containsKey(token)) {
			String tag = dictionary.get(token);
			// entries without a description have no "_" separator
			if (dictIncludesDescriptions && tag.indexOf("_") >= 0)
				return leading + tag.substring(0, tag.indexOf("_")) + trailing;
			else
				return leading + tag + trailing;
		} else
			return "";
	}

	public boolean isInDict(String token) {
		return dictionary.containsKey(token);
	}

	public Hashtable<String, String> readDictionaryFromFile(String filename) {
		dictIncludesTags = false;
		Hashtable<String, String> ret = new Hashtable<String, String>();
		FileHelper fh = new FileHelper();
		String[] da = fh.readFromFile(filename);
		for (int i = 0; i < da.length; i++) {
			da[i] = da[i].trim().replaceAll("^[\\s\\t\\r\\n]+", "").replaceAll("[\\s\\t\\r\\n]+$", "");

			if (!da[i].startsWith("#") && da[i].length() > 0) {

				// Only the first whitespace-separated column is used as the key. Every entry gets
				// the default tag.
				if (da[i].indexOf(" ") > 0 || da[i].indexOf("\t") > 0) {
					String[] line = da[i].split("[\\t\\s]+");
					ret.put(line[0], leading + defaultTag + trailing);
				} else {
					ret.put(da[i], leading + defaultTag + trailing);
				}
			}
		}
		return ret;
	}

	public Hashtable<String, String> readDictionaryFromFileWithTags(String filename, boolean withTags) {
		dictIncludesTags = true;
		Hashtable<String, String> ret = new Hashtable<String, String>();
		FileHelper fh = new FileHelper();
		String[] da = fh.readFromFile(filename);
		for (int i = 0; i < da.length; i++) {
			da[i] = da[i].trim();
			// Columns are tab-separated. Three columns give "tag_description", two give only the
			// tag, and other counts are ignored.
			if (!da[i].startsWith("#") && da[i].length() > 0) {
				if (withTags) { // if tags should be recorded and stored in current
					// dictionary/FileReader
					try {
						String line[] = da[i].split("\t");
						if (line.length == 3) {
							// For example, "p53\tGENE\ttumor protein" stores "GENE_tumor protein"
							// when leading and trailing are empty. dictIncludesDescriptions then
							// applies to the whole dictionary.
							ret.put(line[0], leading + line[1] + "_" + line[2] + trailing);
							dictIncludesDescriptions = true;
						} else if (line.length == 2)
							ret.put(line[0], leading + line[1] + trailing);
					} catch (ArrayIndexOutOfBoundsException aie) {
						System.err.println("DictTagger: Incorrect number of elements or format error in line '" + da[i]
								+ "'");
						aie.printStackTrace();
					}
				} else
					// don't store tags; use `leading'+default+`trailing' instead
					ret.put(da[i], leading + defaultTag + trailing);
			}
		}
		return ret;
	}

	/**
	 * Sets the defaultTag.
	 */
	public void setDefaultTag(String tag) {
		defaultTag = tag;
	}

	/**
	 * Sets tags which should be excluded from tagging. This means, any tag in any given phrase which is present in the
	 * parameter string array, won't be tagged using the values in the dictionary.
	 * 
	 * @param tags
	 *            Tags (strings) that are not processed. If any of these is assigned to a token in a phrase, no
	 *            dictionary look-up for that token will be undertaken.
	 */
	public void setExcluded(String[] tags) {
		for (int i = 0; i < tags.length; i++) {
			// Only the keys are used. Values are placeholders, and calls add to the existing set.
			excludeFromTagging.put(tags[i], "0");
		}
	}

	/**
	 * Sets the string to append to each tag (on the left).
	 */
	public void setLeading(String lead) {
		leading = lead;
	}

	/**
	 * Sets the string to append to each tag (on the right).
	 */
	public void setTrailing(String trail) {
		trailing = trail;
	}

	/**
	 * Tags a phrase with the dictionary.
	 * 
	 * @param phrase
	 *            the phrase to tag
	 * @return the tagged phrase
	 */
	public Phrase tagPhrase(Phrase phrase) {
		Word[] words = phrase.getWords();
		for (int i = 0; i < words.length; i++) {
			Word w = words[i];
			String tok = w.getToken();
			String tag = w.getTag();

			// Words whose current tag is excluded keep that tag.
			if (!excludeFromTagging.containsKey(tag)) {
				if (dictionary.containsKey(tok)) {
					w.setTag(getTag(tok));
					phrase.replace(i, w);
				} else if (i == 0) {
					tok = tok.substring(0, 1).toLowerCase() + tok.substring(1);
					if (dictionary.containsKey(tok)) {
						w.setTag(getTag(tok));
						phrase.replace(i, w);
					}
				}
			}
		}
		return phrase;
	}

	/**
	 * Unlike tagPhrase, this does no lowercase retry.
	 */
	public Word tagWord(Word word) {
		if (excludeFromTagging.containsKey(word.getTag()))
			return word;
		if (dictionary.containsKey(word.getToken()))
			word.setTag(getTag(word.getToken()));
		return word;
	}
}
