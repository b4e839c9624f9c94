package de.hu.wbi.textmining.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Provides some static methods to help with dates.
 */
public class DateHelper {

  /**
   * Returns the month and the year a given date refers to.
   * 
   * @param date a valid date
   * @param isNumeric return the month numerically?
   * @return String[] consisting of the month and the year, both in format of String
   */
  public static String[] getMonthAndYear(Date date, boolean isNumeric) {
    // Calendar.getInstance uses the default time zone and locale, so the month and year are those
    // of the date in the local zone.
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);

    String month = "";
    String year = "";
    // Calendar.MONTH is zero-based, so case 0 is January; a value outside 0 to 11 leaves month as
    // the empty string.
    switch (cal.get(Calendar.MONTH)) {
        case 0:
            if (isNumeric) {
                month = "01";
            }
            else {
                month = "Jan";
            }
            break;
        case 1:
            if (isNumeric) {
                month = "02";
            }
            else {
                month = "Feb";
            }

            break;
        case 2:
            if (isNumeric) {
                month = "03";
            }
            else {
                month = "Mar";
            }
            break;
        case 3:
            if (isNumeric) {
                month = "04";
            }
            else {
                month = "Apr";
            }
            break;
        case 4:
            if (isNumeric) {
                month = "05";
            }
            else {
                month = "May";
            }
            break;
        case 5:
            if (isNumeric) {
                month = "06";
            }
            else {
                month = "Jun";
            }
            break;
        case 6:
            if (isNumeric) {
                month = "07";
            }
            else {
                month = "Jul";
            }
            break;
        case 7:
            if (isNumeric) {
                month = "08";
            }
            else {
                month = "Aug";
            }
            break;
        case 8:
            if (isNumeric) {
                month = "09";
            }
            else {
                month = "Sep";
            }
            break;
        case 9:
            if (isNumeric) {
                month = "10";
            }
            else {
                month = "Oct";
            }
            break;
        case 10:
            if (isNumeric) {
                month = "11";
            }
            else {
                month = "Nov";
            }
            break;
        case 11:
            if (isNumeric) {
                month = "12";
            }
            else {
                month = "Dec";
            }
            break;
    }
    // The year is not padded, e.g. year 998 gives "998".
    year = "" + (cal.get(Calendar.YEAR));

    return new String[] { month, year };
  }

  /**
   * Returns a Date Object from String, using given SimpleDateFormat.
   * 
   * @param dateStr a valid String date
   * @param sdf a valid SimpleDateFormat
   * @return a valid date
   */
  public static Date toDate(String dateStr, SimpleDateFormat sdf) {
    Date date = null;

    if (dateStr != null) {
      // Parsing starts at index 0 and may stop before the end, so trailing text after a valid date
      // prefix is ignored.
      ParsePosition pos = new ParsePosition(0);
      // This overload returns null instead of throwing on a parse error, and the fallback below
      // relies on that.
      date = sdf.parse(dateStr, pos);
    }
    if (date == null) { // missing or unparsable: fall back to now
      date = new Date();
    }

    return date;
  }
}
