package de.hu.wbi.textmining.alignment;

import static org.junit.Assert.assertEquals;

import de.hu.wbi.textmining.representation.Phrase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ESFAlignmentTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Words as token/tag separated by spaces. */
	private static Phrase phrase(String words) {
		Phrase ph = new Phrase();
		for (String w : words.split(" ")) {
			ph.append(w.split("/")[0], w.split("/")[1]);
		}
		return ph;
	}

	private static String aligned(ESFAlignment align, int which) {
		return ((Phrase[]) align.getAlignments().get(0))[which].toString().trim();
	}

	@Test
	public void alignsLocallyWithGapsInsideTheSentence() throws Exception {
		// a match scores 3, a mismatch -1, a word against the gap -2
		File matrix = tmp.newFile("matrix");
		Files.writeString(matrix.toPath(), "x A B C -\nA 3 -1 -1 -2\nB 3 -1 -2\nC 3 -2\n- 0\n");
		ESFAlignment align = new ESFAlignment(new SubstitutionMatrix(matrix.getPath(), true));
		Phrase pattern = phrase("ANY/A ANY/B ANY/A");

		// exact match in the middle of the sentence: 3 * 3
		assertEquals(9f, align.align(phrase("c1/C a1/A b1/B a2/A c2/C"), pattern), 0f);
		assertEquals("a1/A b1/B a2/A", aligned(align, 0));
		assertEquals("ANY/A ANY/B ANY/A", aligned(align, 1));
		assertEquals(1, align.getPosition1());

		// C stands against a gap: 3 - 2 + 3 + 3 = 7, more than the 6 of "B A" alone
		assertEquals(7f, align.align(phrase("a1/A c1/C b1/B a2/A"), pattern), 0f);
		assertEquals("a1/A c1/C b1/B a2/A", aligned(align, 0));
		assertEquals("ANY/A -/- ANY/B ANY/A", aligned(align, 1));
		assertEquals(0, align.getPosition1());

		// only "A B" fits: 6; adding the last A against a gap would give 4
		assertEquals(6f, align.align(phrase("c1/C c2/C a1/A b1/B"), pattern), 0f);
		assertEquals("a1/A b1/B", aligned(align, 0));
		assertEquals("ANY/A ANY/B", aligned(align, 1));
		assertEquals(2, align.getPosition1());
	}
}
