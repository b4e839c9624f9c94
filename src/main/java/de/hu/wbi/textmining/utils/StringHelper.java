package de.hu.wbi.textmining.utils;

public class StringHelper {

  /**
   * The parts joined by the delimiter, e.g. {"a","b"} and " " give "a b".
   */
  public static String join(String[] parts, String delimiter) {
    StringBuffer joined = new StringBuffer();
    for (int i = 0; i < parts.length; i++) {
      if (i > 0) {
        joined.append(delimiter);
      }
      joined.append(parts[i]);
    }
    return joined.toString();
  }
}
