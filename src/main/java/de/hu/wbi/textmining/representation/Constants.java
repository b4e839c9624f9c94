/*
 * Integer codes for relation directions and corpus kinds, kept in plain int fields such as
 * Pattern's directions array; convertDirections turns a direction symbol into its code.
 */
package de.hu.wbi.textmining.representation;

public class Constants {

	public static final int DIR_UNKNOWN = 0;
	public static final int DIR_BIDIRECTIONAL = 1;
	public static final int DIR_AGENTTARGET = 2;
	public static final int DIR_TARGETAGENT = 3;
	
    public static final int CORPUS_PLAINASCII = 0;
    public static final int CORPUS_SENTENCES = 1;
    public static final int CORPUS_MEDLINE = 2;
    public static final int CORPUS_TEXTMINE = 3;

    public static final int CORPUS_BIOCREATIVE = 11;
    public static final int CORPUS_YAPEX = 12;
    public static final int CORPUS_GENIA = 13;

    public static final int CORPUS_SPIES = 21;
    public static final int CORPUS_IEPA = 22;
    public static final int CORPUS_BIOCREATIVEPPI = 23;
    public static final int CORPUS_BIOTEXT = 24;
    
	
	/**
	 * Maps "+" to agent-target, "-" to target-agent and "*" to bidirectional; any other string
	 * gives DIR_UNKNOWN, and null throws.
	 */
	public static int convertDirections(String from) {
		if (from.equals("+")) return DIR_AGENTTARGET;
		if (from.equals("-")) return DIR_TARGETAGENT;
		if (from.equals("*")) return DIR_BIDIRECTIONAL;
		return DIR_UNKNOWN;
	}
}
