/*
 * Checks that DateHelper.toDate parses the leading yyyy-MM-dd part of a string, that
 * getMonthAndYear gives a month name or, with true, a two-digit month number, and that unparsable
 * or null input gives about the current time.
 */
package de.hu.wbi.textmining.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class DateHelperTest {

	@Test
	public void parsesAndSplitsDates() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// text after the date is ignored
		Date date = DateHelper.toDate("2006-02-04 (print)", sdf);
		assertArrayEquals(new String[] { "Feb", "2006" }, DateHelper.getMonthAndYear(date, false));
		assertArrayEquals(new String[] { "02", "2006" }, DateHelper.getMonthAndYear(date, true));
		// unparsable or missing: now
		long now = System.currentTimeMillis();
		// A one-minute tolerance covers the time between reading now and making the call.
		assertTrue(Math.abs(DateHelper.toDate("Feb 2006", sdf).getTime() - now) < 60000);
		assertTrue(Math.abs(DateHelper.toDate(null, sdf).getTime() - now) < 60000);
	}
}
