package de.hu.wbi.textmining.preprocessing.sentences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import de.hu.wbi.textmining.preprocessing.stemming.EmptyStemmer;

import org.junit.Test;

public class SentenceSplitterTest {

	@Test
	public void keepsDecimalsAndTitlesTogether() {
		// the tokenized decimal "2 . 5" is rejoined, "Dr. J. Smith" and "Dr. Brown" are not split,
		// and a boundary takes the period of the sentence before it
		assertArrayEquals(new String[] { "The dose was 2.5 mg per day",
				"Patients were treated by Dr. J. Smith and Dr. Brown in Berlin", "Results were good." },
				new SentenceSplitter().split("The dose was 2 . 5 mg per day. Patients were treated by"
						+ " Dr. J. Smith and Dr. Brown in Berlin. Results were good."));

		// the empty stemmer hands the words back as they are
		String[] words = { "Results", "were", "good" };
		assertSame(words, new EmptyStemmer().stemWords(words));
	}
}
