package de.hu.wbi.textmining.representation.vsm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SectionWeightedGeneratorTest {

	private static String values(FeatureVector v) {
		String s = "";
		for (Feature f : v.getFeatures()) {
			s += " " + f + "=" + v.getValueOf(f);
		}
		return s.trim();
	}

	@Test
	public void headingsSwitchTheWeight() {
		// OPENING 1, ABSTRACT 2, INTRODUCTION 3, MATERIALS 4, RESULTS 5, DISCUSSION 6, ...
		SectionWeightedGenerator g = new SectionWeightedGenerator(new float[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 });
		FeatureVector[] v = g.generateFeatureVectors(new String[][] {
				{ "p53", "***RESULTS", "p53", "binds", "***DISCUSSION", "p53" }, { "p53" } });
		// p53: 1 + 5 + 6; a heading token counts with the weight of the section it opens
		assertEquals("1:p53=12.0 2:***RESULTS=5.0 3:binds=5.0 4:***DISCUSSION=6.0", values(v[0]));
		// each text starts in OPENING again
		assertEquals("1:p53=1.0", values(v[1]));
	}
}
