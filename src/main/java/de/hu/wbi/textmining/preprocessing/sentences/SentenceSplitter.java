/*
 * Replaces likely sentence-ending periods with a boundary marker, undoes the marker where the
 * rules see numbers, lowercase continuations, initials, titles or "Vol", then splits on the
 * markers that remain. Later rules match markers left by earlier ones, so the order of the rules
 * matters.
 */
package de.hu.wbi.textmining.preprocessing.sentences;

/**
 * A class for separating a plain string into sentences.
 */
public class SentenceSplitter {

	/**
	 * Splits the text into sentences, using a sequence of regular
	 * expressions to mark and unmark sentence boundaries
	 * 
	 * @param text
	 *            to be parsed
	 */
	public String[] split(String text) {
		// A period, a space and a capital followed by at least five characters without a period
		// open a sentence, and the period is consumed.
		text = text.replaceAll("\\.\\s([A-Z][^\\.]{5,})",
				"#####SENTENCE_BOUNDARY##### $1");
		text = text.replaceAll("\\.\\s(\\d+[^\\.]{6,})",
		"#####SENTENCE_BOUNDARY##### $1");
		// Rejoins a decimal split by spaces: " 3 . 5", once marked by the rule above, becomes "
		// 3.5".
		text = text.replaceAll("(\\s\\d)\\s#####SENTENCE_BOUNDARY#####\\s(\\d)",
		"$1.$2");
		text = text.replaceAll("\\.\\s([a-z][^\\.]+[\\d])",
				"#####SENTENCE_BOUNDARY##### $1");
		text = text.replaceAll("#####SENTENCE_BOUNDARY#####\\s(\\d+\\s\\,\\s\\d+)",
				" $1");
		text = text.replaceAll("#####SENTENCE_BOUNDARY#####\\s([a-z\\d]+\\s[\\,])",
				". $1");
		text = text.replaceAll("#####SENTENCE_BOUNDARY#####\\s([a-z\\d]+\\s#####SENTENCE_BOUNDARY#####)",
				". $1 #####SENTENCE_BOUNDARY#####");
		text = text.replaceAll("#####SENTENCE_BOUNDARY#####\\s([a-z]{2,5}\\s)",
				" . $1");
		text = text.replaceAll(
				"\\s([A-Z].*?)\\s([A-Z].*?)#####SENTENCE_BOUNDARY#####\\s(\\d+)",
				" $1 $2. $3");
		text = text.replaceAll(
				"\\,\\s([A-Z].*?)\\s([A-Z].*?)#####SENTENCE_BOUNDARY#####\\s([A-Z].*?)\\,\\s",
				", $1 $2. $3, ");
		text = text.replaceAll(
				"([A-Z])\\s#####SENTENCE_BOUNDARY#####\\s([a-z])", "$1 . $2");
		text = text.replaceAll("Vol#####SENTENCE_BOUNDARY#####\\s(\\d+)\\, ([A-Z])",
				"Vol. $1, $2");
		text = text.replaceAll("((?:Dr|Drs|Ms|Mrs|Mr|Prof)\\.\\s[A-Z])#####SENTENCE_BOUNDARY#####\\s([A-Z].+?)\\s",
				"$1. $2 ");
		text = text.replaceAll("\\s\\.",".");
		text = text.replaceAll("(Dr|Drs|Ms|Mrs|Mr|Prof)#####SENTENCE_BOUNDARY#####","$1.");
		// The split also drops one whitespace character after each marker.
		String[] sentences = text.split("#####SENTENCE_BOUNDARY#####(\\s|$)");
		return sentences;
	}

}
