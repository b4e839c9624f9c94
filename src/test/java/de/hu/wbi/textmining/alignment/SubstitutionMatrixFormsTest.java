package de.hu.wbi.textmining.alignment;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import de.hu.wbi.textmining.representation.MultiLayerWord;
import de.hu.wbi.textmining.representation.Word;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SubstitutionMatrixFormsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String file(String name, String content) throws Exception {
		File f = tmp.newFile(name);
		Files.writeString(f.toPath(), content);
		return f.getPath();
	}

	private static float score(SubstitutionMatrix sm, String tag1, String tag2) {
		// tokens do not count
		return sm.getScore(new Word("Fas", tag1), new Word("p53", tag2));
	}

	@Test
	public void threeFileForms() throws Exception {
		// square with header; row labels are skipped, comment and empty lines too
		SubstitutionMatrix square = new SubstitutionMatrix(file("square", "x NN VB\n# comment\nNN 2 -1\n\nVB -4 3\n"));
		assertEquals(-4f, score(square, "VB", "NN"), 0);
		// an unknown tag
		assertEquals(-99f, score(square, "NN", "JJ"), 0);

		// upper triangle, mirrored: row VB starts at column VB
		SubstitutionMatrix triangle = new SubstitutionMatrix(file("triangle", "x NN VB IN\nNN 2 -1 0\nVB 3 -2\nIN 1\n"), true);
		assertEquals(-2f, score(triangle, "IN", "VB"), 0);

		// bare numbers in the order of the alphabet
		Word[] tags = { new Word("", "NN"), new Word("", "VB") };
		SubstitutionMatrix bare = new SubstitutionMatrix(new Alphabet(tags), file("bare", "2 -1\n-4 3\n"));
		assertEquals(-4f, score(bare, "VB", "NN"), 0);
		// with a default index an unknown tag scores as that entry
		bare = new SubstitutionMatrix(new Alphabet(tags, 0), file("bare2", "2 -1\n-4 3\n"));
		assertEquals(-1f, score(bare, "JJ", "VB"), 0);
	}

	@Test
	public void layersAreWeighted() throws Exception {
		MultiLayerSubstitutionMatrix m = new MultiLayerSubstitutionMatrix(new String[] {
				file("layer1", "x NN VB\nNN 2 -1\nVB -1 3\n"), file("layer2", "x NN VB\nNN 1 3\nVB 3 1\n") });
		// the layers of a MultiLayerWord are not its tag: getScore reads getTag()
		MultiLayerWord fas = new MultiLayerWord("Fas", "NN");
		fas.setTag("NN");
		MultiLayerWord binds = new MultiLayerWord("binds", "VB");
		binds.setTag("VB");
		m.setWeights(new float[] { 2, 0.5f });
		// 2 * -1 + 0.5 * 3
		assertEquals(-0.5f, m.getScore(fas, binds), 0);
	}
}
