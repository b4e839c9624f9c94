/*
 * Declares four public static final String constants and has no other members.
 */
package de.hu.wbi.textmining.filter;

public class CallFilter
{
	public static final String medline2text = "";
	public static final String sentencise = "";
	public static final String uniprot = "";
	public static final String cistagger = "";
}
