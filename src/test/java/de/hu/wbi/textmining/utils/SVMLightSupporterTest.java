package de.hu.wbi.textmining.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import de.hu.wbi.textmining.representation.vsm.Category;
import de.hu.wbi.textmining.representation.vsm.NaiveGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SVMLightSupporterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void trainAndTestFilesFromNaiveVectors() throws Exception {
		NaiveGenerator g = new NaiveGenerator();
		// features in order of first sight: p53 1, binds 2, kinase 3, no 4, binding 5
		Category pos = new Category("+1", g.generateFeatureVectors(new String[][] {
				{ "p53", "binds", "p53" }, { "p53", "kinase" } }));
		Category neg = new Category("-1", g.generateFeatureVectors(new String[][] { { "no", "binding" }, {} }));
		File train = tmp.newFile("train.dat");
		SVMLightSupporter.toSVMLightTrainDat(pos, neg, train.getPath());
		// the empty vector is left out
		assertEquals("+1 1:2.0 2:1.0\n+1 1:1.0 3:1.0\n-1 4:1.0 5:1.0\n", Files.readString(train.toPath()));

		// train mode off: mdm2 is unknown and skipped, the vocabulary stays at 5
		g.setTrainMode(false);
		Category test = new Category("0", g.generateFeatureVectors(new String[][] {
				{ "kinase", "binds", "mdm2", "kinase" }, { "mdm2" } }));
		assertEquals(5, g.features().length);
		File dat = tmp.newFile("test.dat");
		SVMLightSupporter.toSVMLightTestDat(test, dat.getPath());
		// an empty test vector still gives its line
		assertEquals("0 2:1.0 3:2.0\n0\n", Files.readString(dat.toPath()));
	}
}
