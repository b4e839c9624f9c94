/*
 * Maps Word entries to their positions in a fixed array so that tables such as SubstitutionMatrix
 * can be indexed by word. Lookup tries an exact match first, then an entry with an empty token and
 * the same tag, then a configurable default index.
 */
package de.hu.wbi.textmining.alignment;

import de.hu.wbi.textmining.representation.Word;

import java.util.Iterator;
import java.util.List;

public class Alphabet {

	private Word[] words;
  /**
   * Returned by indexOf when nothing matches; it stays -1 unless a constructor sets it.
   */
  private int defaultIndex = -1;

	public Alphabet(Word[] words) {
		// Keeps the caller's array itself, so setWordAt also changes that array.
		this.words = words;
	}

	public Alphabet(Word[] words, int defaultIndex) {
		this.words = words;
    this.defaultIndex = defaultIndex;
  }

  public Alphabet(List words, int defaultIndex) {
    // Copies the list's elements in iteration order; each element must be a Word or the cast
    // throws ClassCastException.
    this.words = new Word[words.size()];
    Iterator it = words.iterator();
    int i=0;
    while (it.hasNext()) {
      this.words[i] = (Word)it.next();
      i++;
    }
    this.defaultIndex = defaultIndex;
  }

	public int size() {
		return words.length;
	}

	public Word wordAt(int idx) {
		return words[idx];
	}

	public void setWordAt(Word w, int idx) {
		words[idx] = w;
	}

	public int indexOf(Word w) {
		int idx = -1;
		for(int i=0; i<words.length; i++) {
			// Goes through Word.equals; when a word occurs twice, the first position wins.
			if (w.equals(words[i])) {
				idx = i;
				break;
			}
		}
		// no exact match: fall back to an entry with empty token and the same tag
		if (idx == -1) {
			for(int i=0; i<words.length; i++) {
				if (words[i].token.length()==0
              && w.tag.equals(words[i].tag))
        {
            idx = i;
            break;
        }
			}
		}
    if (idx == -1) idx = defaultIndex;
		return idx;
	}

  public int getDefaultIndex() {
    return defaultIndex;
  }
}
