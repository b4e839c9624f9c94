/*
 * Replaces percentages and then numbers with the placeholders <PERCENTAGE> and <NUMBER>, either in
 * one string or in a token array that is joined by spaces for the purpose.
 */
package de.hu.wbi.textmining.preprocessing.filter;

import de.hu.wbi.textmining.utils.StringHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class NumberFilter implements Filter {

	public String[] filter(String[] input) {
		return filterStrings(input);
	}
	
	public String filter(String input) {
		return filterString(input);
	}

	public String filterString(String input) {
		// Percentages go first; otherwise "12%" would already read "<NUMBER>%" and never match
		// percentageRE.
		if (filterPercentages) {
			input = input.replaceAll(percentageRE, "<PERCENTAGE>");
		}
		if (filterNumbers) {
			input = input.replaceAll(numberRE, "<NUMBER>");
		}
		return input;
	}

	public String[] filterStrings(String[] input) {
		// Splitting again on whitespace can change the token count: "12 percent" becomes the
		// single token "<PERCENTAGE>".
		String temps = StringHelper.join(input, " ");
		temps = filter(temps);
		return temps.split("[\\s\\t\\r\\n]+"); // should reconstruct original tokenization
	}
	
	/**
	 * Matches forms such as "7", ".5" or "1,000.5"; a number with separators must start and end
	 * with a digit.
	 */
	private String numberRE = "\\b\\-?((\\d+[\\d\\,\\.]+\\d+)|(\\.?\\d+))\\b";
	
	/**
	 * Matches forms such as "12 percent", "3.5 per cent" or "12%"; no letter or digit may follow.
	 */
	private String percentageRE = "\\b" +
				numberRE + "\\s?" + "(%|percent|per\\scent)" + "(?!\\w)";
	
	private boolean
		filterNumbers = true,
		filterPercentages = true;
	
	public static void main(String args[]) throws IOException {
		NumberFilter nf = new NumberFilter();
		System.out.print("Your input: ");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String input = in.readLine();
		input = nf.filter(input);
		System.out.println("Filtered: " + input);
	}
}
