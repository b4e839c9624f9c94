/*
 * Checks that FloatComparator sorts ascending, with -0f before 0f and NaN after every number, the
 * order that Float.compare defines.
 */
package de.hu.wbi.textmining.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FloatComparatorTest {

	@Test
	public void sortsAscendingWithSignedZeroAndNaN() {
		List<Float> values = Arrays.asList(2.5f, Float.NaN, 0f, -0f, -1f);
		values.sort(new FloatComparator());
		assertEquals(Arrays.asList(-1f, -0f, 0f, 2.5f, Float.NaN), values);
	}
}
