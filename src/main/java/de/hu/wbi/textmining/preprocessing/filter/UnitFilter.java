/*
 * Replaces pH readings such as "7.4 pH" or "-2ph" with <PH-VALUE>, either in one string or in a
 * token array joined by spaces.
 */
package de.hu.wbi.textmining.preprocessing.filter;

import de.hu.wbi.textmining.utils.StringHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class UnitFilter implements Filter {

	public String[] filter(String[] input) {
		// Splitting again on whitespace can change the token count: "7 pH" turns into one token.
		String temps = StringHelper.join(input, " ");
		temps = filter(temps);
		return temps.split("[\\s\\t\\n\\r]+"); // should reconstruct original tokenization
	}
	
	public String filter(String input) {
		input = input.replaceAll(F_pH, "<PH-VALUE>");
		return input;
	}

	private String F_pH = "\\-?(\\d+(\\.\\d+)?)\\s?(pH|ph)";

	public static void main(String args[]) throws IOException {
		UnitFilter uf = new UnitFilter();
		System.out.print("Your input: ");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String input = in.readLine();
		input = uf.filter(input);
		System.out.println("Filtered: " + input);
	}

}
