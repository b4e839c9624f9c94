package de.hu.wbi.textmining.representation;

import java.util.regex.Matcher;

/** 

    A pattern is a sequence to words (Phrase) that
    together can used to extract relations. A pattern
    can be generalized over several examples.

    A pattern additionally contains information about
    the type of relations it can extract. The information
    between the entities in this phrase that is captured
    is given in the 'relations' array, which contains informations
    for each entity what 'entities' can express some relation
    from this entity. 

	One pattern can deal with different types of relations; this
	type/subtype is stored in type/subtype information; an 
	additional threshold (float) for pattern scoring is
	stored in minscore/maxscore
	
	@TODO@ add information about decoding confidence scores
 */

public class Pattern {


    /////////////////////////////////////////////////////////////
    //
    //    MEMBERS
    //
    /////////////////////////////////////////////////////////////

	public Phrase pattern;

    /**
     * Parallel arrays with one entry per relation, always created with the same length.
     */
    public int agents[];
    public int targets[];
    public int relationtypes[];
    public int directions[];

	public String type = "";
	public String subtype = "";
	
	/**
	 * These defaults are restored by clear().
	 */
	public float minscore = 1.0f;
	public float maxscore = 1000.0f;

    /**
     * Written to XML only when above zero.
     */
    public int support = 0;


    /////////////////////////////////////////////////////////////
    //
    //    CONSTRUCTORS
    //
    /////////////////////////////////////////////////////////////


    
    public Pattern() {
        
    }
    
    
    
    /**
     * The attributes must appear exactly in this order with no others but the support attribute
     * that toXML writes.
     */
    public Pattern(String xmlSource) {
        java.util.regex.Pattern extract =
                java.util.regex.Pattern.compile(
                        "[\\s\\t]*<pattern type=\"([^\"]+)\"\\s+subtype=\"([^\"]+)\"\\s+relations=\"([^\"]+)\"\\s+minscore=\"([^\"]+)\"\\s+maxscore=\"([^\"]+)\"(?:\\s+support=\"([^\"]+)\")?>(.+?)</pattern>[\\r\\n\\s\\t]*"
                );
        // matches() requires the whole string; surrounding whitespace is allowed by the
        // expression.
        Matcher match = extract.matcher(xmlSource);
        // possible alternative: <word-base> <layer> ... </layer> </word-base>
        if (match.matches()) {
            type = match.group(1);
            subtype = match.group(2);
            String relationsTmp = match.group(3);
            // A malformed score throws NumberFormatException.
            minscore = Float.parseFloat(match.group(4));
            maxscore = Float.parseFloat(match.group(5));
            if (match.group(6) != null) {
                support = Integer.parseInt(match.group(6));
            }
            String patternTmp = match.group(7);
            pattern = new Phrase();
            // Collapsing runs of spaces keeps split from producing empty terms.
            patternTmp = patternTmp.replaceAll("\\s{2,}", " ");
            String[] termlist = patternTmp.split(" ");
            for (int t=0; t<termlist.length; t++) {
                // Only parenthesised terms such as "(Fas/NN)" become words; any other term is
                // reported and skipped.
                if (termlist[t].matches("^\\((.*)\\)$")) {
                    termlist[t] = termlist[t].replaceAll("^\\((.*)\\)$","$1");
                    // An empty layer keeps its position: "x//NN" becomes "x/ANY/NN", giving the
                    // three layers x, ANY and NN.
                    termlist[t] = termlist[t].replaceAll("//", "/ANY/");
                    String layers[] = termlist[t].split("/");
                    // Layer names are not set here.
                    MultiLayerWord mwl = new MultiLayerWord(layers);
                    pattern.append(mwl);
                } else {
                    System.err.println("% Skipping unknown part '" + termlist[t] + "'");
                }
            }
            // The format is agent,target,type[,direction] joined by ";", as in "0,2,1;2,0,1,3".
            // Fewer than three fields, or a non-number, throws.
            String relationsList[] = relationsTmp.split(";");
            agents = new int[relationsList.length];
            targets = new int[relationsList.length];
            relationtypes = new int[relationsList.length];
            directions = new int[relationsList.length];

            for (int i=0; i<relationsList.length; i++) {
                String tupel[] = relationsList[i].split(",");
                agents[i] = Integer.parseInt(tupel[0]);
                targets[i] = Integer.parseInt(tupel[1]);
                relationtypes[i] = Integer.parseInt(tupel[2]);
                // Without a fourth field the direction is unknown.
                if (tupel.length > 3) {
                    directions[i] = Integer.parseInt(tupel[3]);
                } else {
                	// still maintain backward compatibility
                    directions[i] = Constants.DIR_UNKNOWN;
                }
            }
        } else {
        	// On a mismatch the fields keep their defaults, and pattern and the relation arrays
        	// stay null.
        	System.err.println("% Error generating AnnotatedRelation from source '" + xmlSource + "'");
        }
    }

    
    /**
     * r uses the same format as the relations attribute; p is stored as given.
     */
    public Pattern(Phrase p, String t, String s, String r, float min, float max) {
        pattern = p;
        minscore = min;
        maxscore = max;
    	type = t;
    	subtype = s;
        String relationsList[] = r.split(";");
        agents = new int[relationsList.length];
        targets = new int[relationsList.length];
        relationtypes = new int[relationsList.length];
        directions = new int[relationsList.length];

        for (int i=0; i<relationsList.length; i++) {
            String tupel[] = relationsList[i].split(",");
            agents[i] = Integer.parseInt(tupel[0]);
            targets[i] = Integer.parseInt(tupel[1]);
            relationtypes[i] = Integer.parseInt(tupel[2]);
            if (tupel.length > 3) {
                directions[i] = Integer.parseInt(tupel[3]);
            } else {
            	// still maintain backward compatibility
                directions[i] = Constants.DIR_UNKNOWN;
            }
        }
        
    }



    /////////////////////////////////////////////////////////////
    //
    //    METHODS
    //
    /////////////////////////////////////////////////////////////


	public void clear() {
		// Empties the existing Phrase, so pattern must not be null. The arrays become empty rather
		// than null, so getRelationsAsString then returns "".
		pattern.clear();
	    agents = new int[]{};
	    targets = new int[]{};
	    relationtypes = new int[]{};
	    directions = new int[]{};
		type = "";
		subtype = "";
		minscore = 1.0f;
		maxscore = 1000.0f;
		support = 0;
	}



    /**
     * This overloads rather than overrides equals(Object). It compares only the words in order and
     * ignores type, scores and relations.
     */
    public boolean equals(Pattern checkpattern) {
        Word[] fWords = checkpattern.pattern.getWords();
        Word[] oWords = this.pattern.getWords();
        if (fWords.length != oWords.length) {
            return false;
        } else {
            for (int o = 0; o < fWords.length; o++) {
                if (!oWords[o].equals(fWords[o])) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Inverse of the relations parsing, always with four fields, e.g. "0,2,1,0;2,0,1,3".
     */
    public String getRelationsAsString() {
        String ret = "";
    	// first in string
        if (relationtypes.length > 0) {
            ret = agents[0] + "," + targets[0] + "," + relationtypes[0] + "," + directions[0];
    		// all other
            for (int r=1; r<relationtypes.length; r++) {
            	ret += ";" + agents[r] + "," + targets[r] + "," + relationtypes[r] + "," + directions[r];
            }
            return ret;
        }
        return ret;
    }

    
    public int getSupport() {
        return support;
    }


    public void increaseSupport() {
        support += 1;
    }


    public void setMinScore(float min) {
        minscore = min;
    }

    


    public String toXML() {
        String ret = "<pattern";
        ret += " type=\"" + type + "\"";
        ret += " subtype=\"" + subtype + "\"";
        ret += " relations=\"" + getRelationsAsString() + "\"";
        ret += " minscore=\"" + minscore + "\"";
        ret += " maxscore=\"" + maxscore + "\"";
        if (support > 0) {
            ret += " support=\"" + support + "\"";
        }
        ret += ">" + pattern.toWordSequence().trim();
        ret += "</pattern>";
        return ret;
    }


    
}
