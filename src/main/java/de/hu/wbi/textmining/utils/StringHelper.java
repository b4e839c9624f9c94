package de.hu.wbi.textmining.utils;

public class StringHelper {

	/**
	 * The parts joined by the delimiter, e.g. {"a","b"} and " " give "a b".
	 */
	public static String join(String[] parts, String delimiter) {
		return String.join(delimiter, parts);
	}
}
