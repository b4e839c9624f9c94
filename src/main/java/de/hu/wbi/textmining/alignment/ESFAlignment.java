package de.hu.wbi.textmining.alignment;

import de.hu.wbi.textmining.representation.Phrase;
import de.hu.wbi.textmining.representation.Word;

import java.util.List;
import java.util.Vector;

/**
 * Local alignment (Smith-Waterman) of a sentence and a pattern, scoring two words with the
 * substitution matrix, which looks at tags only. A gap is the word ("-","-"), so a word against a
 * gap scores the matrix's "-" entry.
 */
public class ESFAlignment {

	private static final Word GAP = new Word("-", "-");

	private SubstitutionMatrix sm;
	private List<Phrase[]> alignments = new Vector<Phrase[]>();
	private int position1 = 0;

	public ESFAlignment(SubstitutionMatrix sm) {
		this.sm = sm;
	}

	/**
	 * Aligns the two phrases and returns the best local score. The best alignment is then held by
	 * getAlignments() and getPosition1().
	 */
	public float align(Phrase sentence, Phrase pattern) {
		Word[] s = sentence.getWords();
		Word[] p = pattern.getWords();
		float[][] h = new float[s.length + 1][p.length + 1];
		float best = 0;
		int bestI = 0, bestJ = 0;
		for (int i = 1; i <= s.length; i++) {
			for (int j = 1; j <= p.length; j++) {
				float score = Math.max(0, h[i - 1][j - 1] + sm.getScore(s[i - 1], p[j - 1]));
				score = Math.max(score, h[i - 1][j] + sm.getScore(s[i - 1], GAP));
				score = Math.max(score, h[i][j - 1] + sm.getScore(GAP, p[j - 1]));
				h[i][j] = score;
				if (score > best) {
					best = score;
					bestI = i;
					bestJ = j;
				}
			}
		}
		// trace back from the best cell until the score drops to 0
		Vector<Word> alignedSentence = new Vector<Word>();
		Vector<Word> alignedPattern = new Vector<Word>();
		int i = bestI, j = bestJ;
		while (i > 0 && j > 0 && h[i][j] > 0) {
			if (h[i][j] == h[i - 1][j - 1] + sm.getScore(s[i - 1], p[j - 1])) {
				alignedSentence.add(0, s[--i]);
				alignedPattern.add(0, p[--j]);
			} else if (h[i][j] == h[i - 1][j] + sm.getScore(s[i - 1], GAP)) {
				alignedSentence.add(0, s[--i]);
				alignedPattern.add(0, new Word("-", "-"));
			} else {
				alignedSentence.add(0, new Word("-", "-"));
				alignedPattern.add(0, p[--j]);
			}
		}
		position1 = i;
		alignments.clear();
		alignments.add(new Phrase[] { toPhrase(alignedSentence), toPhrase(alignedPattern) });
		return best;
	}

	/**
	 * The best alignment of the last call as Phrase[]{alignedSentence, alignedPattern}, both of the
	 * same length.
	 */
	public List getAlignments() {
		return alignments;
	}

	/**
	 * The index in the sentence of the first aligned word.
	 */
	public int getPosition1() {
		return position1;
	}

	private static Phrase toPhrase(List<Word> words) {
		Phrase ph = new Phrase();
		for (int i = 0; i < words.size(); i++) {
			ph.append(words.get(i));
		}
		return ph;
	}
}
