/*
 * Finds short forms written in brackets after their long forms, stores each pairing, and rewrites
 * the sentences so each occurrence of a short form becomes an empty markup element naming its long
 * form. The constructor does all of it: it reads the bracket pairs of each sentence, gets a long
 * form for each pair from findBestLongForm_SH, records hits through addAbbreviation, then marks
 * the sentences from that table.
 */
package de.hu.wbi.textmining.preprocessing.abbreviations;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class AbbreviationDetector {

	public AbbreviationDetector(String[] text) {
		source = text;
		// temp, source and text are one array, so the marking below rewrites the caller's
		// sentences in place.
		String[] temp = text;

		for(int s=0; s<source.length; s++)
		{
			String sentence = source[s];
			// Expects tokenized text such as "isomerase ( API ) ,", with one space inside each
			// bracket and one before "(". A "(" at position 0 is not read, and tighter brackets
			// such as "(A)" make substring throw.
			int leftBracketPos = sentence.indexOf("(");
			int rightBracketPos = sentence.indexOf(")");
			while(leftBracketPos>0 && rightBracketPos>leftBracketPos)
			{
				String abbrev = sentence.substring(leftBracketPos+2, rightBracketPos-1);
				// For a later bracket pair the phrase starts after the previous ")", since
				// sentence has already been cut there.
				String phrase = sentence.substring(0,leftBracketPos-1);
				String bestLongForm = this.findBestLongForm_SH(abbrev,phrase);
				if (bestLongForm != null)
				{
					this.addAbbreviation(abbrev, bestLongForm);
				}
				// Continue after the space that follows ")", so later bracket pairs in the
				// sentence are read the same way; a ")" at the end leaves nothing.
				sentence = sentence.substring(Math.min(rightBracketPos+2, sentence.length()), sentence.length());
				leftBracketPos = sentence.indexOf("(");
				rightBracketPos = sentence.indexOf(")");
			}
		}
		
		// Longer short forms are marked first, so one that holds another is marked as a whole.
		String[] shortForms = getAllAbbreviations();
		Arrays.sort(shortForms, new Comparator<String>() {
			public int compare(String a, String b) {
				return b.length() - a.length();
			}
		});
		for(int s=0; s<temp.length; s++)
		{
			// Every short form found in any sentence is marked in every sentence, as a plain
			// substring rather than a whole word, but not inside markup already inserted.
			for(int a=0; a<shortForms.length; a++)
			{
				String abbrev = shortForms[a];
				temp[s] = temp[s].replaceAll(Pattern.quote(abbrev)+"(?![^<>]*>)",Matcher.quoteReplacement("<"+abbreviationMarkup+" name=\""+abbrev+"\" long=\""+this.getLongForm(abbrev)+"\"/>"));
			}
		}
		processed = temp;
	}
	
	/**
	 * A known short form with a different long form keeps both, joined by " ||OR|| "; a long form
	 * equal to the stored value is ignored.
	 */
	public void addAbbreviation(String shortForm, String longForm)
	{
		if (abbreviations.containsKey(shortForm))
		{
			String oldLongForm = abbreviations.get(shortForm);
			if (!(oldLongForm.equals(longForm)))
			{
				oldLongForm += " ||OR|| " + longForm;
				abbreviations.put(shortForm,oldLongForm);
			}
		}
		else {
			abbreviations.put(shortForm,longForm);
		}
	}
	
	public String findBestLongForm_SH(String shortForm, String phrase) {
		int sIndex = shortForm.length()-1;
		int pIndex = phrase.length()-1;
		for (; sIndex >= 0; sIndex--)
		{
			char currChar = Character.toLowerCase(shortForm.charAt(sIndex));
			if (!Character.isLetterOrDigit(currChar))
			{
				continue;
			}
			while (
					(pIndex >= 0 && (Character.toLowerCase(phrase.charAt(pIndex)) != currChar)
							|| (sIndex == 0 && pIndex > 0 && Character.isLetterOrDigit(phrase.charAt(pIndex - 1)))
					)
				) 
			{
				pIndex--;
			}
			if (pIndex < 0)
			{
				return null;
			}
			pIndex--;
		}
		// Moving back to the last space keeps a hyphenated word whole. A short form with no letter
		// or digit leaves pIndex at the end, so only the last word is returned.
		pIndex = phrase.lastIndexOf(" ",pIndex)+1;
		return phrase.substring(pIndex);
	}
	
	/**
	 * The order follows the Hashtable's key enumeration, which is unspecified.
	 */
	public String[] getAllAbbreviations()
	{
		String[] result = new String[abbreviations.size()];
		Enumeration e = abbreviations.keys();
		int counter=0;
		while (e.hasMoreElements())
		{
			result[counter] = (String)e.nextElement();
			counter++;
		}
		return result;
	}
	
	/**
	 * Returns null for a short form that was never added.
	 */
	public String getLongForm(String abbrev)
	{
		return abbreviations.get(abbrev);
	}

	public String[] getProcessedText()
	{
		return processed;
	}

	protected Hashtable<String, String> abbreviations = new Hashtable<String, String>();
	
	protected String[] source;

	protected String[] processed;
	
	/**
	 * Read only inside the constructor, after field initialisers run, so changing it later does
	 * not alter the processed text.
	 */
	public String abbreviationMarkup = "abbreviation";
	
	
	
	
	public static void main(String[] args)
	{
		String[] mytext = new String[3];
		mytext[0] = "A gene encoding for arabinose-5-phosphate isomerase ( API ) , which catalyzes the interconversion of d-ribulose 5-phosphate ( Ru5P ) and d-arabinose 5-phosphate ( A5P ) , has been identified from the genome of Escherichia coli K-12 .";
		mytext[1] = "API is the first enzyme in the biosynthesis of 3-deoxy-d-manno-octulosonate ( KDO ) , a sugar moiety located in the lipopolysaccharide layer of most Gram-negative bacteria .";
		mytext[2] = "The API gene yrbH is located next to the recently identified specific KDO 8-P phosphatase gene , yrbI .";
		
		System.out.println("Looking for abbreviations...");
		AbbreviationDetector ad = new AbbreviationDetector(mytext);
		System.out.println("All abbreviations:");
		String[] abbrevs = ad.getAllAbbreviations();
		for(int i=0; i<abbrevs.length; i++)
		{
			System.out.println("  "+abbrevs[i]+" ==> "+ad.getLongForm(abbrevs[i]));
		}
		
		System.out.println("New text:");
		String[] newtext = ad.getProcessedText();
		if (newtext != null)
		{
			for(int i=0; i<newtext.length; i++)
			{
				System.out.println(newtext[i]);
			}
		}
		
		System.out.println("Done.");
	}
}
