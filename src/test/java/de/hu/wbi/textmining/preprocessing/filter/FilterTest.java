/*
 * Runs NumberFilter and UnitFilter as programs on one line, and calls their string and token-array
 * forms directly. It checks which parts are replaced by placeholder tags.
 */
package de.hu.wbi.textmining.preprocessing.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import de.hu.wbi.textmining.Programs;

import org.junit.Test;

public class FilterTest {

	/**
	 * Holds a percentage written out in words, a number with a thousands separator and a decimal,
	 * and a pH value.
	 */
	private static final String LINE = "About 12 percent of 1,000.5 cells at 7.4 pH\n";

	@Test
	public void numberFilterMarksPercentagesAndNumbers() throws Exception {
		Programs.Result r = Programs.run(Programs.ROOT, LINE, "de.hu.wbi.textmining.preprocessing.filter.NumberFilter");
		// The program prints "Your input: Filtered: " before the result. "12 percent" and
		// "1,000.5" each become one placeholder, and 7.4 stays a plain number here.
		assertEquals("Your input: Filtered: About <PERCENTAGE> of <NUMBER> cells at <NUMBER> pH\n", r.out);
		// a percent sign before a space
		assertEquals("<PERCENTAGE> of cells", new NumberFilter().filter("12% of cells"));
	}

	@Test
	public void unitFilterMarksPhValues() throws Exception {
		Programs.Result r = Programs.run(Programs.ROOT, LINE, "de.hu.wbi.textmining.preprocessing.filter.UnitFilter");
		// UnitFilter replaces "7.4 pH" as a whole and leaves the other numbers.
		assertEquals("Your input: Filtered: About 12 percent of 1,000.5 cells at <PH-VALUE>\n", r.out);
	}

	@Test
	public void tokenFormsJoinMatchesAcrossTokens() {
		// "12" and "percent" join into one element, so six tokens come back as five.
		assertArrayEquals(new String[] { "about", "<PERCENTAGE>", "of", "<NUMBER>", "cells" },
				new NumberFilter().filter(new String[] { "about", "12", "percent", "of", "3", "cells" }));
		// "7.4" and "pH" join into one element, so three tokens come back as two.
		assertArrayEquals(new String[] { "at", "<PH-VALUE>" }, new UnitFilter().filter(new String[] { "at", "7.4", "pH" }));
	}
}
