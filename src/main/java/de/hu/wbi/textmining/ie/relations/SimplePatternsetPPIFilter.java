/*
 * Adds protein-protein interaction markup to POS-tagged XML text. A monq automaton buffers each
 * sentence element and records the character start and end offsets of every token and protein
 * span. It stores these offsets in the run's client map under the keys startPositions,
 * endPositions, inUniProt and uniprotsInSentence. At the sentence's closing tag, if enough
 * proteins were seen, the sentence is rebuilt as a Phrase and aligned against every pattern. The
 * top-scoring non-overlapping matches are wrapped in markup elements and relation elements are
 * appended. main runs this either as a stdin-to-stdout filter or as a TCP service that builds a
 * fresh filter per connection.
 */
package de.hu.wbi.textmining.ie.relations;

import de.hu.wbi.textmining.alignment.ESFAlignment;
import de.hu.wbi.textmining.alignment.SubstitutionMatrix;
import de.hu.wbi.textmining.ner.DictBasedPhraseTagger;
import de.hu.wbi.textmining.ner.TagTransformer;
import de.hu.wbi.textmining.representation.Constants;
import de.hu.wbi.textmining.representation.Phrase;
import de.hu.wbi.textmining.representation.SimplePOSTagPattern;
import de.hu.wbi.textmining.representation.Word;
import de.hu.wbi.textmining.utils.FloatComparator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import monq.clifj.Commandline;
import monq.clifj.CommandlineException;
import monq.clifj.LongOption;
import monq.clifj.Option;
import monq.jfa.AbstractFaAction;
import monq.jfa.CompileDfaException;
import monq.jfa.DfaRun;
import monq.jfa.Nfa;
import monq.jfa.ReSyntaxException;
import monq.jfa.actions.Hold;
import monq.jfa.actions.MapProvider;
import monq.jfa.actions.Printf;
import monq.jfa.actions.Run;
import monq.net.DfaRunService;
import monq.net.FilterServiceFactory;
import monq.net.Service;
import monq.net.ServiceCreateException;
import monq.net.ServiceFactory;
import monq.net.TcpServer;

/**
 * Annotates protein-protein interactions in sentences by aligning
 * the POS-tagged sentences against a set of patterns.
 */
public class SimplePatternsetPPIFilter extends SimplePatternsetFilter 
			implements ServiceFactory{

	/**
	 * Minimum score of the ESF-alignment.
	 */
	private float globalAlignmentMinScore = 5.0f;
	/**
	 * Maximum length of a sentence.
	 */
	private float maxSentenceLength = 1000;
	/**
	 * Minimum number of proteins per sentence.
	 */
	public int minUniprotsPerSentence = 2;
	/**
	 * Maximum number of patterns per sentence (top scoring patterns).
	 */
	public int maxPatternsPerSentence  = 100;
	/**
	 * Name of the XML element for sentences.
	 */
	public String elementTagName;
	/**
	 * Aligner for sentences and patterns.
	 */
	private ESFAlignment align;
	/**
	 * Element name written around each matched span; setXMLPhraseMarkup may replace it, but only
	 * with a valid XML name.
	 */
	private String xmlPhraseMarkup =  "P9";
	/**
	 * Threshold compared with the fb attribute of a protein start tag in
	 * buildPhraseFromXMLSentence. At or below it, the tokens inside the protein become one word
	 * tagged protein; above it, each inner token is kept as its own word.
	 */
	private float maxFrequencyInBritishNationalCorpus = 150;
	/**
	 * The three dictionary taggers run after tag conversion, in the order nouns, verbs,
	 * adjectives, in buildPhraseFromXMLSentence.
	 */
	private DictBasedPhraseTagger inouns;
	private DictBasedPhraseTagger iverbs;
	private DictBasedPhraseTagger iadjectives;
	/**
	 * Loaded from the -s file and used only to build the aligner.
	 */
	private SubstitutionMatrix sm;
	private TagTransformer cis2brown;
	/**
	 * Element name prefix recognised as a protein. The automaton patterns are built from it once
	 * in the constructor, while buildPhraseFromXMLSentence reads it on every call.
	 */
	private String proteinMarker = "z:protein";
	
	/**
	 * Compared with each word of an aligned pattern; each equal position shifts relation indexes
	 * that lie at or after it.
	 */
	private static Word WORDGAP = new Word("-","-");
	

	/**
	 * Creates a class for prediction of PPIs in a text using a pattern set.
	 * @param elementTagName (name of XML element)
	 * @param iverbsFileName (-v file with protein-protein interaction verbs)
	 * @param inounsFileName (-n file with protein-protein interaction nouns)
	 * @param iadjectivesFileName (-j file with protein-protein interaction adjectives)
	 * @param patternFileName (-t file with the pattern set)
	 * @param substMatrixFileName (-s file with the substitution matrix)
	 * @param transformationFile (-c cis2brown tag conversion file)
	 * @throws IOException 
	 * @throws CompileDfaException 
	 * @throws ReSyntaxException 
	 */
	public SimplePatternsetPPIFilter(String elementTagName, String iverbsFileName, String inounsFileName,
			String iadjectivesFileName, String patternFileName, String substMatrixFileName, String transformationFile) 
	throws IOException, ReSyntaxException, CompileDfaException{
	
		//
		// Setup pattern set 
		//
		
		int numberOfPatterns = this.initializePatterns(patternFileName);
		// Goes to stderr, so the filtered output on stdout is not affected.
		System.err.println("% Using "+numberOfPatterns+" patterns from the pattern set.");
		
		this.elementTagName = elementTagName;
		
		// Converts the tags read from the input into the tag set the patterns use. The three
		// protein labels all map to PTN, which is also among the tags handed to setDoNots.
		cis2brown = new TagTransformer(transformationFile);
		// This list holds PTN plus the I-prefixed noun, verb, adjective and adverb tags, the same
		// prefix the dictionary taggers below are given.
		cis2brown.setDoNots(new String[] { "PTN", "INOUN", "INN", "INNS", 
				"INNP", "INNPS", "IVERB", "IVB", "IVBZ", "IVBG", "IVBD", "IVBN", 
				"IVBP", "IJJ", "IJJS", "IJJR", "IRB" });
		cis2brown.addSubstitution("protein", "PTN");
		cis2brown.addSubstitution("z:protein", "PTN");
		cis2brown.addSubstitution("z:uniprot", "PTN");
		cis2brown.addSpecial("pun", new Word("-", "pun"), new Word("-", "--"));
		
		inouns = new DictBasedPhraseTagger(inounsFileName, true);
		inouns.setLeading("I");
		inouns.setDefaultTag("NN");
		inouns.setExcluded(new String[] { "JJ", "JJR", "JJS" });
		iverbs = new DictBasedPhraseTagger(iverbsFileName, true);
		iverbs.setLeading("I");
		iverbs.setDefaultTag("VB");
		iadjectives = new DictBasedPhraseTagger(iadjectivesFileName, true);
		iadjectives.setLeading("I");
		iadjectives.setDefaultTag("JJ");

		// The aligner keeps the last alignment's results, which StartSearchingAction reads right
		// after each align call.
		this.sm = new SubstitutionMatrix(substMatrixFileName,true);
		this.align = new ESFAlignment(sm);
		
		//
		// Define the tags, actions and automaton
		//
		
		Hold holdSurroundingElement = new Hold();
        // Each Hold marks where its match began in the buffer; the matching closing action reads
        // that offset through getStart.
        Hold holdCurrentToken = new Hold();
        Hold holdUniprot = new Hold();
        
        // The opening sentence tag starts a fresh context and the closing tag runs the search.
        // Between them, token and protein start tags set holds, and their end tags record offsets.
        // The patterns use only the tag prefix, so attributes that follow are copied as unmatched
        // text.
        Nfa nfa = new Nfa("<" + elementTagName, new Run(holdSurroundingElement, new StartContextAction(), 
                		new Printf("<" + elementTagName)))
                .or("<tok", new Run(holdCurrentToken))
                .or("</tok>",new StoreTokenPositionAction(holdCurrentToken))
                .or("<" + proteinMarker, new Run(holdUniprot, new InUniprotAction()))
                .or("</" + proteinMarker + ">", new StoreUniprotPositionAction(holdUniprot))
                .or("</" + elementTagName + ">", 
                		new StartSearchingAction(holdSurroundingElement));
        
        // UNMATCHED_COPY copies any text no pattern matches to the output unchanged; myDFA is what
        // createRun uses.
        this.myDFA = nfa.compile(DfaRun.UNMATCHED_COPY);
	}
	
	/**
	 * Initialize action
	 */
	public class StartContextAction extends AbstractFaAction {
        /**
         * Starts collecting and clears state left over from a previous sentence.
         */
        public void invoke(StringBuffer yytext, int start, DfaRun dr) {
        	// Keeps the sentence in the run's buffer so that StartSearchingAction can insert
        	// markup into it; that action sets collect back to false.
        	dr.collect = true;
        	try {
                // Expects clientData to be a MapProvider; otherwise the ClassCastException is
                // logged below and the sentence is still processed.
                Map m = ((MapProvider) dr.clientData).getMap();
        		// delete possible left overs
        		m.remove("endPositions");
        		// Clearing all four keys means an unclosed protein or an aborted search in an
        		// earlier sentence cannot leak offsets or counts into this one.
        		m.remove("startPositions");
                m.remove("inUniProt");
                m.remove("uniprotsInSentence");
        	}
        	catch (ClassCastException cce) {
        		// The exception is printed and swallowed, so filtering continues.
        		System.err.println("CCE in StartPPIingAction");
        		cce.printStackTrace();
        	}
        }
    }
	
	/**
	 * Keeps track if a UniProt entry is current, so that tokens inside
	 * a UniProt entry are not stored separately.
	 */
	public class InUniprotAction extends AbstractFaAction {
	    /**
	     * Only the presence of the key matters; StoreTokenPositionAction tests it with
	     * containsKey.
	     */
	    public void invoke(StringBuffer yytext, int start, DfaRun dr) { 
	    	try {
	            Map m = ((MapProvider) dr.clientData).getMap();
	            m.put("inUniProt", "true");
	    	}
	    	catch (ClassCastException cce) {
	    		System.err.println("CCE in InUniProtAction");
	    		cce.printStackTrace();
	    	}
	    }
	 }
	
	/**
	 * Calculate the position in characters of a token in the current sentence.
	 */
	public class StoreTokenPositionAction extends AbstractFaAction {
        /**
         * EntryPoint.
         */
        Hold entrypoint;
        
        /**
         * Initialize with the hold marking the entry point.
         */
        public StoreTokenPositionAction(Hold holder) {
          // The hold is the one set on each token start tag, so getStart returns where that token
          // began.
          entrypoint = holder;
        }

        /**
         * Records the token's offsets in the buffer: the start is where the held token start tag
         * began, and the end is the buffer length right after the closing token tag. Example: a
         * token whose start tag sits at offset 25 and whose closing tag ends at 40 adds 25 and 40
         * to the two lists.
         */
        public void invoke(StringBuffer yytext, int start, DfaRun dr) {
        	try {
	        	Map m = ((MapProvider) dr.clientData).getMap();
	        	
	        	// Tokens inside a protein are skipped, so a protein occupies a single entry in the
	        	// lists, added by StoreUniprotPositionAction.
	        	if (!m.containsKey("inUniProt")) {
	        		
	        		Vector eps;
		        	if (m.containsKey("endPositions"))
		        		eps = (Vector) m.get("endPositions");
		        	else
		        		eps = new Vector();
		        	// Appending to both lists on every call keeps them parallel: entry i of each
		        	// describes the same token or protein.
		        	eps.add(new Integer(yytext.length()));
		        	m.put("endPositions", eps);
		        	
		        	Vector sps;
		        	if (m.containsKey("startPositions"))
		        		sps = (Vector) m.get("startPositions");
		        	else
		        		sps = new Vector();
		        	// Both lists are created lazily and put back into the map, so the first token
		        	// of a sentence creates them.
		        	sps.add(new Integer(entrypoint.getStart(dr)));
		        	
		        	m.put("startPositions", sps);
	        	}
        	}
        	catch (ClassCastException cce) {
        		System.err.println("CCE in StoreTokenPositionAction");
        		cce.printStackTrace();
        	}
        }
    }
	
	/**
	 * If a UniProt entry is finished, store the current position in the sentence.
	 */
	public class StoreUniprotPositionAction extends AbstractFaAction {
        /**
         * EntryPoint.
         */
        Hold entrypoint;
        
        /**
         * Initialize with the hold marking the entry point.
         */
        public StoreUniprotPositionAction(Hold holder) {
          // The hold is the one set on the protein start tag, so the recorded span covers the
          // whole protein element.
          entrypoint = holder;
        }

        /**
         * Stores the positions of the UniProt entry and counts it.
         */
        public void invoke(StringBuffer yytext, int start, DfaRun dr) {
        	// Adds one entry to each position list for the whole protein span, as
        	// StoreTokenPositionAction does for tokens, and increments the protein count.
        	try {
	        	Map m = ((MapProvider) dr.clientData).getMap();
	        	
	        	Vector eps;
	        	if (m.containsKey("endPositions"))
	        		eps = (Vector) m.get("endPositions");
	        	else
	        		eps = new Vector();
	        	eps.add(new Integer(yytext.length()));
	        	m.put("endPositions", eps);
	
	        	Vector sps;
	        	if (m.containsKey("startPositions"))
	        		sps = (Vector) m.get("startPositions");
	        	else
	        		sps = new Vector();
	        	sps.add(new Integer(entrypoint.getStart(dr)));
	        	
	        	m.put("startPositions", sps);
	        	
	        	// A missing count means this is the sentence's first protein, so the count starts
	        	// at 1.
	        	Integer ups = (Integer) m.get("uniprotsInSentence");
	        	if (ups == null) {
	        		m.put("uniprotsInSentence", new Integer(1));
	        	}
	        	else {
	        		m.put("uniprotsInSentence", new Integer(1+ups.intValue()));
	        	}
	        	
	        	// Clearing the flag lets tokens after the protein be recorded individually again.
	        	m.remove("inUniProt");
        	}
        	catch (ClassCastException cce) {
        		System.err.println("CCE in StoreUniprotPositionAction");
        		cce.printStackTrace();
        	}
        }
	}
	
	/**
	 * If enough UniProt entries occur in a sentence, try to find protein-protein
	 * interactions.
	 */
	public class StartSearchingAction extends AbstractFaAction {
        /**
         * EntryPoint.
         */
        Hold entrypoint;
        /**
         * Initialize with the hold marking the entry point.
         */
        public StartSearchingAction(Hold holder) {
          // The hold is set on the sentence start tag, so getStart gives the sentence's first
          // offset in the buffer.
          entrypoint = holder;
        }

        /**
         * Aligns the sentence against the pattern set and inserts the annotations.
         */
        public void invoke(StringBuffer yytext, int start, DfaRun dr) {
        	// Takes the text from the sentence start tag to the end of the buffer, including the
        	// closing tag just matched.
        	String sentence = yytext.substring(entrypoint.getStart(dr)).toString();
        	try {
                Map m = ((MapProvider) dr.clientData).getMap();
                Integer ups;
                if (m.containsKey("uniprotsInSentence"))
                	ups = (Integer) m.get("uniprotsInSentence");
                else
                	ups = new Integer(0);
                
                // With fewer proteins than minUniprotsPerSentence, no alignment runs. The state is
                // still cleared and the sentence is emitted unchanged.
                if (ups.intValue() >= minUniprotsPerSentence) {
                    //
                	// XML Representation to Phrase
                	//
	                Phrase sentenceAsPhrase = buildPhraseFromXMLSentence(sentence);

	                float ascore = 0.0f; // returned by align.align()
	                
	                // Sentences longer than maxSentenceLength are passed through without
	                // annotation.
	                if (sentenceAsPhrase.length() <= maxSentenceLength) {
	                	
	        			Phrase bestLocalPattern = new Phrase();
	                	Vector validPatterns = new Vector();
	                	
	                	//
	                	// Align against the current pattern set
	                	//
	                	Enumeration enm = syntaxPatterns.keys();
	            		while (enm.hasMoreElements()) {
	            			Object item = enm.nextElement();
	            			SimplePOSTagPattern ap = (SimplePOSTagPattern) syntaxPatterns.get(item);
	            			Phrase pattern = ap.pattern;
	            			//
				            // Matching
				            //
			                ascore = align.align(sentenceAsPhrase,pattern);
			                // A candidate must beat both its own pattern's minimum and the global
			                // minimum; empty patterns are skipped.
			                if (pattern.length() != 0 &&
		                		ascore >= ap.minscore &&
		                		ascore >= globalAlignmentMinScore) {

			                	List alignments = align.getAlignments();

			                	// Entry 0 of the first alignment is the aligned sentence and entry
			                	// 1 the aligned pattern.
			                	Phrase[] phs = (Phrase[])alignments.get(0);
			                	bestLocalPattern = phs[1]; // Phrase representation of current pattern
			                	// Gaps only lengthen the aligned pattern, so this accepts
			                	// alignments in which the aligned pattern is at least as long as
			                	// the pattern itself.
			                	if (bestLocalPattern.length() >= pattern.length()) {

				                	// overall alignment (for phrase marking up)
			                	    
				                    phs = (Phrase[])alignments.get(0);
				                    Phrase alignedSentence = phs[0];
				                    Phrase alignedPattern = phs[1];

				                    // Start word index in the sentence phrase of the aligned
				                    // region.
				                    int insentposStart = align.getPosition1();
				                    
				                    // End index is start plus the longer aligned length minus one.
				                    // Example: start 3 with aligned lengths 5 and 6 gives 3 + 5 =
				                    // 8.
				                    int insentposEnd = insentposStart;
				                    if (alignedSentence.length() > alignedPattern.length())
				                       insentposEnd += (alignedSentence.length()-1);
				                    else
				                       insentposEnd += (alignedPattern.length()-1);
				                    
				                    // Phrase indexes are shifted by one before looking up the
				                    // position lists. Example: start 3 and end 8 read
				                    // startPositions[4] and endPositions[9].
				                    int openingPos = getStartPosition(insentposStart+1,dr);
		                	       	int closingPos = getEndPosition(insentposEnd+1,dr);
		                	      
		                	       	// Either lookup returns -1 when the index lies past the
		                	       	// recorded tokens, and then the candidate is dropped.
		                	       	if ( openingPos != -1 && closingPos != -1) {
		                	       		// Because of the last sentence spanning a whole document array errors
		                	       		// can occur
				                    
				                		Vector v = new Vector(); 
				                		// Layout of a candidate: 0 score, 1 opening offset, 2
				                		// closing offset, 3 pattern, 4 pattern object, 5
				                		// alignments, 6 aligned sentence, 7 aligned pattern. The
				                		// code below reads it by these indexes.
				                		v.add(new Float(ascore));
				                		v.add(new Integer(openingPos));
				                		v.add(new Integer(closingPos));
				                		v.add(pattern);
				                		v.add(ap);
				                		v.add(alignments);
				                		v.add(alignedSentence);
				                		v.add(alignedPattern);
				                		
				                		validPatterns.add(v);
		                	       	}
		                	    }
			                }
	            		}
	            		
	                	// Possible marked up areas by mark predictions
	                	if (validPatterns.size() >= 1) {
	                	    // get the pattern with the maximum score
	                	    // construct a new reference hash to save indexes
	                		Hashtable vpatterns = new Hashtable();
	                	    for (int i = 0; i < validPatterns.size(); i++) {
	                	    	Vector v = (Vector) validPatterns.get(i);
	                	        Float score = (Float) v.get(0);
	                	        String indexInVPatterns = String.valueOf(i);
	                	        
	                	        if (vpatterns.containsKey(score)) {
	                	            String previous = (String) vpatterns.get(score);
	                	            previous = previous + ";" + indexInVPatterns;
	                	        }
	                	        else {
	                	        	vpatterns.put(score,indexInVPatterns);
	                	        }
	                	    }
	                	    // sort scores
	                	    
	                	    Vector sortedByValue = new Vector(vpatterns.keySet());
	                	    // Sorted with FloatComparator and reversed; the loop below treats the
	                	    // first key as the best score.
	                	    FloatComparator fc = new FloatComparator();
	                		Collections.sort(sortedByValue,fc);
	                	    Collections.reverse(sortedByValue);
	                	   
	                	    Iterator it = sortedByValue.iterator();
	                	    Vector added = new Vector();
	                	    // Stays false until something has been inserted; after that it is
	                	    // recomputed for every candidate.
	                	    boolean overlap = false; // true if openingPos and closingPos overlap with any in added
	                	    // The limit counts inserted annotations, not examined candidates, so
	                	    // skipped overlaps do not use it up.
	                	    while (it.hasNext() && added.size() < maxPatternsPerSentence)  { // max no of patterns per sentence
	                	        // get the first pattern (= best score)
	                	        float score = ((Float) it.next()).floatValue();
	                	        
	                	        // In case there are several best patterns ...
	                	        String index = (String) vpatterns.get(score);
	                	        // Only the first index for a score is used.
	                	        String[] indexes = index.split(";");
	                	        
	                	        Vector currentPattern = (Vector) validPatterns.get(Integer.parseInt(indexes[0]));
	                	        
	                	        int openingPos = ((Integer) currentPattern.get(1)).intValue();
	                	        int closingPos = ((Integer) currentPattern.get(2)).intValue();
	                	        
	                	        // check for pattern overlap
	                	        if (added.size() >= 1) {
	                	            // Each entry in added holds offsets already shifted by earlier
	                	            // insertions, in the form
	                	            // opening;closing;openingLength;closingLength.
	                	            overlap = overlapsWithPreviousRelations(added,openingPos,closingPos);
	                	        }
	                	        
	                	        Phrase pattern = (Phrase) currentPattern.get(3);
	                	        String relations = ((SimplePOSTagPattern) currentPattern.get(4)).getRelationsAsString();
	                	        Phrase alignedSentence = (Phrase) currentPattern.get(6);
	                	        Phrase alignedPattern = (Phrase) currentPattern.get(7);
	                	        
	                	        // Double quotes are escaped because the text goes into an
	                	        // attribute value.
	                	        String evidence = alignedSentence.toString().trim();
	                	        if (evidence.indexOf("\"") >= 0)
	                	        	evidence = evidence.replaceAll("\"","&quot;");	                	        
	                	        
	                	        //
					            //transform relations for Insertion of the Annotation
					            //
		                	    
		                	    // Check relations for SM gaps
		                	    String[] relationList = relations.split(";");
		                	    for (int r = 0; r < relationList.length; r++) {
		                	        // Check position indexes for SM gaps
		                	    	String[] relation = relationList[r].split(",");
		                	    	// A non-numeric field throws NumberFormatException, which the
		                	    	// outer catch prints; the sentence is then emitted without
		                	    	// this annotation.
		                	    	int indexAgent = Integer.parseInt(relation[0]);
		                	    	int indexTarget = Integer.parseInt(relation[1]);
		                	        int indexType = Integer.parseInt(relation[2]);
		                	        int direction = Constants.DIR_UNKNOWN;
		                	        if (relation.length > 3)
		                	        	direction = Integer.parseInt(relation[3]);
		                	        
		                	        Word[] pfWords = alignedPattern.getWords();
		                	        Word[] sWords = alignedSentence.getWords();

		                	        // Only a warning is printed; the loop below still walks the
		                	        // aligned pattern's words.
		                	        if (pfWords.length != sWords.length)
		                	        	System.err.println("% PF != S");
		                	        
		                	        // Every gap position w moves each index at or after w up by
		                	        // one, and later gaps see the already-moved values. Example:
		                	        // relation 1,3,2 with a gap at w=2 becomes 1,4,3.
		                	        for (int w = 0; w < pfWords.length; w++) {
		                	        	if (pfWords[w].equals(SimplePatternsetPPIFilter.WORDGAP)) {
			                	            // Word gap occured: check all indexes and add 1 if index is at least w (position)
			                	            if (indexAgent >= w)
			                	                indexAgent++;
			                	            if (indexTarget >= w)
			                	                indexTarget++;
			                	            if (indexType >= w)
			                	                indexType++;
		                	        	}
		                	        }
		                	        // Always written back with four fields, so direction becomes
		                	        // DIR_UNKNOWN when the pattern gave none.
		                	        relationList[r] = indexAgent + "," + indexTarget + "," + indexType + "," + direction;
		                	    }
	                	    
		                	    // Rejoins the shifted relations with semicolons for the relations
		                	    // attribute and for the loop that resolves them.
		                	    relations = relationList[0];
		                	    for (int r = 1; r < relationList.length; r++) {
		                	    	relations+= ";" + relationList[r];
		                	    }
		                	    
	            	           	// The attributes carry the score, the pattern, the matched
	            	           	// sentence words, the gapped pattern and the shifted relations.
	            	           	String openingInsert = "<" + xmlPhraseMarkup +
	            	           		" alignmentscore=\"" + ((Float) currentPattern.get(0)).floatValue() + "\"" +
	            	           		" pattern=\"" + pattern.toString().trim() + "\"" +
	            	           		" evidence=\"" + evidence + "\"" +
	            	           		" patternfit=\"" + alignedPattern.toString().trim() + "\"" +
	            	           		" relations=\"" + relations + "\"" + ">";
	            	           	String closingInsert = "</" + xmlPhraseMarkup + ">";  
	                	       		
	                	       	// An overlapping candidate gets no markup and is not recorded in
	                	       	// added.
	                	       	if (! overlap) {
	            	               //
	                	           // Change surface string by appending relations
	                	           //
	                	           
	            	               if (added.size() >= 1) {
	            	            	   // Moves both offsets past markup already inserted before
	            	            	   // this span. Example: an earlier insert with 120 + 5
	            	            	   // characters that closed at 30 moves an opening at 50 to
	            	            	   // 175.
	            	            	   int offset = calculateNewPositionOffset(added,openingPos);
	            	            	   openingPos = openingPos + offset;
	            	            	   closingPos = closingPos + offset;
	            	               }

	            	               // The closing tag is inserted first because inserting the
	            	               // opening tag first would push the closing offset along by its
	            	               // length.
	            	               yytext.insert(closingPos,closingInsert);
	            	               yytext.insert(openingPos, openingInsert);
	            	               
	            	   	               //
	            	   	               // Produce MetaData Annotation ...
	            	   	               //
	            	   	               
	            	   	               // Get positions from relation list and extract interacting entites
	            	               String[] relList = relations.split(";");
	            	   	               for (int r = 0; r < relList.length; r++) {
	            	   	            	   String[] relation = relList[r].split(",");
	            	   	            	   
	        	           				  int indexAgent = Integer.parseInt(relation[0]);
				                	      int indexTarget = Integer.parseInt(relation[1]);
				                	      int indexType = Integer.parseInt(relation[2]);
				                	      int direction = Constants.DIR_UNKNOWN;
				                	      if (relations.length() > 3)
				                	    	  direction = Integer.parseInt(relation[3]);

				                	      try { 
					                	      // Indexes address the aligned sentence, whose gaps
					                	      // keep it in step with the shifted pattern indexes.
					                	      String agent = alignedSentence.getWord(indexAgent).getToken().trim();
						                	  String target = alignedSentence.getWord(indexTarget).getToken().trim();
						                	  String type = alignedSentence.getWord(indexType).getToken().trim();
						                	  
						                	  yytext.append("<relation agent=\"" + agent + "\" target=\"" + target + "\" subtype=\""
						                			  + type + "\" direction=\"" + direction + "\"/>\n");
				                	      }
				                	      catch (IndexOutOfBoundsException ioobe) {
				                	    	  // When an index lies outside the aligned sentence,
				                	    	  // the details are logged and the relation is written
				                	    	  // with numeric indexes instead of tokens, without a
				                	    	  // trailing newline.
				                	    	  System.err.println("%Error resolving agent/target/type indices: IndexOutOfBoundsException");
				                	    	  System.err.println("%  pattern=" + pattern.toString().trim());
				                	    	  System.err.println("%  patternfit=" + alignedPattern.toString().trim());
				                	    	  System.err.println("%  indexAgent=" + indexAgent);
						                	  System.err.println("%  indexTarget=" + indexTarget);
							                  System.err.println("%  indexType=" + indexType);
							                  System.err.println("% direction=" + direction);
				                	    	  yytext.append("<relation agent=\"" + indexAgent + "\" target=\"" + indexTarget + "\" subtype=\""
				                			   + indexType + "\" direction=\"" + direction + "\"/>");
				                	      }
	                	       		}
	            	   	               
	            	   	               // Stores the shifted offsets and the insert lengths that
	            	   	               // overlapsWithPreviousRelations and
	            	   	               // calculateNewPositionOffset parse.
	            	   	               added.add(openingPos + ";" + closingPos + ";" + openingInsert.length() + ";" + closingInsert.length()); 
	                	          	}
	                		}
		                	validPatterns.clear();  
	                	}
	                }
                }
	                
                // The state is cleared whether or not anything was annotated, ready for the next
                // sentence.
                m.remove("endPositions");
                m.remove("startPositions");
                m.remove("inUniProt");
                m.remove("uniprotsInSentence");
        	}
        	catch (ClassCastException cce) {
        		System.err.println("CCE in StartSearchingAction");
        		cce.printStackTrace();
        	}
        	catch (Exception e) {
        		e.printStackTrace();
        	}
        	// Ends collection so the edited sentence is written out.
        	dr.collect = false;
        	
        }
	}
	
	/**
	 * Searches in a list of already known positions if one is overlapped by the new relation.
	 * @param added: all list of already added positions
	 * @param opening: start position of the opening tag
	 * @param closing: start position of the closing tag
	 * @return true if the new relation overlaps with a previous one
	 */
	public boolean overlapsWithPreviousRelations(Vector added, int opening, int closing){
           // A span counts as overlapping when its opening lies inside an earlier span, or when an
           // earlier span's closing lies inside it. Example: with an earlier span 10;30, a new
           // span 20..40 or 5..35 returns true.
           boolean overlap = false;
           for (int i = 0; i < added.size(); i++) {
        	   String previous = (String) added.get(i);
        	   String[] positions = previous.split(";");
        	   
        	   if (Integer.parseInt(positions[0]) <= opening && opening <= Integer.parseInt(positions[1])) {
        		   return true;
        	   }
        	   else if (opening <= Integer.parseInt(positions[1]) && Integer.parseInt(positions[1]) <= closing) {
        		   return true;
        	   }
           }
           // Reached only when no earlier span matched, so the result is false; an empty list also
           // gives false.
           return overlap;
	}
	
	/**
	 * Calculate the new position offset of some old position
	 * @param added
	 * @param oldposition
	 * @return offset
	 */
	public int calculateNewPositionOffset(Vector added, int oldposition){
		// Sums the opening and closing insert lengths of every earlier annotation that closes
		// strictly before oldposition.
		int offset = 0;
		
        for (int i = 0; i < added.size(); i++) {
     	   String previous = (String) added.get(i);
     	   String[] positions = previous.split(";");

     	   // 0 = opening position
     	   // 1 = closing position
     	   // 2 = opening length
     	   // 3 = closing length
     	   int previousClosing = Integer.parseInt(positions[1]);
     	   // An annotation closing exactly at oldposition adds no offset.
     	   if (previousClosing < oldposition) {
     		   int contentlen = (Integer.parseInt(positions[2])+Integer.parseInt(positions[3]));
     		   offset += contentlen;
     	   }
        }
        return offset;
	}
	
	/**
	 * Get the start position of a xml tokenized document.
	 * @param index
	 * @param dr
	 * @return start position, or -1 if the index is out of range
	 */
	public int getStartPosition(int index, DfaRun dr){
		// Stays 0 when startPositions is missing, so a missing list yields 0 rather than -1.
		int ret = 0;
		
		try{
            Map m = ((MapProvider) dr.clientData).getMap();
            Vector sps = new Vector();
   		
	        if (m.containsKey("startPositions")) {
	        	sps = (Vector) m.get("startPositions");
	        	// Vector.get throws ArrayIndexOutOfBoundsException for an index past the end,
	        	// which the catch below turns into -1.
	        	ret = ((Integer) sps.get(index)).intValue();
	        }
		}
		catch(ArrayIndexOutOfBoundsException aie){
			aie.printStackTrace();
			return -1;
		}
		catch(ClassCastException cce){
    		System.err.println("CCE in getStartPosition");
    		cce.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Get the end position of a xml tokenized document.
	 * @param index
	 * @param dr
	 * @return end position, or -1 if the index is out of range
	 */
	public int getEndPosition(int index, DfaRun dr){
		// Same contract as getStartPosition, reading endPositions: 0 when the list is missing and
		// -1 for an out-of-range index.
		int ret = 0;
		try{
	        Map m = ((MapProvider) dr.clientData).getMap();
	        Vector eps = new Vector();
	        if (m.containsKey("endPositions")) {
	        	eps = (Vector) m.get("endPositions");
	        	ret = ((Integer) eps.get(index)).intValue();
	        }
		}
		catch(ArrayIndexOutOfBoundsException aie){
			aie.printStackTrace();
			return -1;
		}
		catch(ClassCastException cce){
    		System.err.println("CCE in getEndPosition");
    		cce.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Transforms a xml tokenized sentence into a phrase object.
	 * @param sentence
	 * @return ph
	 */
	public Phrase buildPhraseFromXMLSentence(String sentence) {
		Phrase ph = new Phrase();
		// Each start tag and each token must sit on its own line, because lines are classified
		// only by what they start with.
		String[] lines = sentence.split("[\r\n]+");
		String token = "";
		String tag = "";
		String fbs = "";
		int fb = 0;
		boolean inp = false;
		
		for (int i = 0; i < lines.length; i++) {
			// Reads the fb attribute from the protein start tag. Without an fb attribute the
			// replace leaves the whole line, and parseInt throws NumberFormatException.
			if (lines[i].startsWith("<" + proteinMarker)) {
				token = "";
				tag = "";
				fbs = 
					lines[i].replaceAll("^<"+proteinMarker+".*?fb=\"([\\d]+)\".*?>$","$1");
				fb = Integer.parseInt(fbs);
				inp = true;
			}
			else if (lines[i].startsWith("</" + proteinMarker)) {
				inp = false;
				// store possible stored token
				token = token.replaceAll("<tok><sur>(.+?)</sur>.*?</tok>","$1");
				// Above the fb threshold the inner tokens were already appended individually, so
				// the word added here carries whatever remains in token, usually empty.
				ph.append(token,"protein");
				token = "";
			}
			else if (lines[i].startsWith("<tok>")) {
				
				if (inp) {
					// At or below the threshold, raw token lines are joined with spaces until the
					// closing protein tag.
					if (fb <=  maxFrequencyInBritishNationalCorpus) {
						if (token.equals(""))
							token = lines[i];
						else
							token = token + " " + lines[i];
					}
					else {
						token = lines[i];
						// The surface text becomes the token, and the tag is cat followed by mor.
						// Example: cat="NN" mor="" gives NN.
						token = token.replaceAll("<tok><sur>(.+?)</sur><lem cat=\"(.*?)\" mor=\"(.*?)\">.*?</lem></tok>","$1");
						tag = lines[i];
						tag = tag.replaceAll("<tok><sur>(.+?)</sur><lem cat=\"(.*?)\" mor=\"(.*?)\">.*?</lem></tok>"," $2$3 ");
						tag = tag.trim();
						// Sentence boundary tokens tagged bos or eos are left out of the phrase,
						// although their offsets were recorded by StoreTokenPositionAction.
						if (! (tag.equals("bos") || tag.equals("eos"))) {
							ph.append(token,tag);
							token = "";
							tag = "";
						}
					}
				}
				else {
					// Tokens outside a protein are always converted and appended one by one.
					token = lines[i];
					token = token.replaceAll("<tok><sur>(.+?)</sur><lem cat=\"(.*?)\" mor=\"(.*?)\">.*?</lem></tok>","$1");
					tag = lines[i];
					tag = tag.replaceAll("<tok><sur>(.+?)</sur><lem cat=\"(.*?)\" mor=\"(.*?)\">.*?</lem></tok>"," $2$3 ");
					tag = tag.trim();
					if (! (tag.equals("bos") || tag.equals("eos"))) {
						ph.append(token,tag);
						token = "";
						tag = "";
					}
				}	
			}
		}
		
		// Tag conversion runs before the dictionary taggers, so the taggers see converted tags.
		ph = this.cis2brown.transformPhraseUsingSpecials(ph);
		ph = this.inouns.tagPhrase(ph);
		ph = this.iverbs.tagPhrase(ph);
		ph = this.iadjectives.tagPhrase(ph);
		
		return ph;
	}
	
	
    /**
     * @param argv command line arguments
     */
    public static void main(String[] argv) throws CommandlineException, ReSyntaxException, IOException, CompileDfaException, Exception {
    	// Without -p the program filters stdin to stdout; every file option has a default path.
    	Commandline cmd = 
            new Commandline(System.getProperty("argv0","SimplePatternsetPPIFilter"),
                "Annotates text with protein-protein interactions.\nPre-conditions:\n" +               
                "Text has to be Sentencised and annotated with UniProt and POS tags");
        // The port is limited to 0..65535 by the option's bounds.
        cmd.addOption(new LongOption("-p","port","go into server mode on this port",1,1,0L,65535L,null));
        cmd.addOption(new Option("-v","filename","file with interaction verbs",1,1,new String[] {"data/iverbs.txt"}));
        cmd.addOption(new Option("-n","filename","file with interaction nouns",1,1,new String[] {"data/inouns.txt"}));
        cmd.addOption(new Option("-j","filename","file with interaction adjectives",1,1,new String[] {"data/iadjectives.txt"}));
        cmd.addOption(new Option("-t","filename","file with pattern set",1,1,new String[] {"data/simplePatternSet.xml"}));
        cmd.addOption(new Option("-s","filename","file with substitution matrix",1,1,new String[] {"data/substitutionsmatrix"}));
        cmd.addOption(new Option("-c","filename","cis2brown tag conversion file",1,1,new String[] {"data/cis2brown.tags"}));
        // A parse error prints the message and exits with status 1.
        try { cmd.parse(argv); } catch (CommandlineException ce) {System.err.println(ce.getMessage());System.exit(1);}
        
        // The sentence element name is fixed to tagged here and in the service factory.
        SimplePatternsetPPIFilter filter = 
        		new SimplePatternsetPPIFilter("tagged",(String) cmd.getValue("-v"), (String) cmd.getValue("-n")
        				, (String) cmd.getValue("-j")
        				, (String) cmd.getValue("-t")
        				, (String) cmd.getValue("-s")
        				, (String) cmd.getValue("-c"));
        
        // In server mode this filter is not used; each connection builds its own through
        // SimplePatternsetPPIFilterServiceFactory.
        if (cmd.available("-p")) {
          int port = (int) cmd.getLongValue("-p",0L);
          // FilterServiceFactory wraps the per-connection factory for TcpServer.
          FilterServiceFactory fsf =
        	  new FilterServiceFactory(new SimplePatternsetPPIFilterServiceFactory(cmd));

          // serves the Dfa as a service listening on the given port
          TcpServer s = new TcpServer(port, fsf);
    
          // log messages to stderr
          s.setLogging(System.err);
          // starts the server listening
          s.serve();
    
        } else {
          // filter stdin => stdout
          DfaRun r = filter.createRun(System.in);
          // createRun comes from the superclass and is expected to supply a MapProvider as
          // clientData, which every action casts to.
          r.filter(System.out);
        }    
	}
    
    /**
     * Sets the maximum sentence length.
     * @param length
     */
    public void setMaxSentenceLength(int length) {
      // The value is compared with the phrase length in StartSearchingAction.
      maxSentenceLength = length;
	}

	/**
	 * Already compiled automaton patterns keep the marker given at construction; only
	 * buildPhraseFromXMLSentence sees the new value.
	 */
	public void setProteinMarker(String marker) {
		this.proteinMarker = marker;
	}

	/**
	 * Sets the name of the XML element that marks up a matched phrase,
	 * if the given name is a valid XML name.
	 * @param mark
	 */
	public void setXMLPhraseMarkup(String mark) {
		// Strips leading < and / characters and trailing > characters. Example: </P9> becomes P9.
		mark = mark.replaceAll("^[</]*(.+?)>*$", "$1");
		// Only names made of the listed letter, digit, combining and extender character ranges are
		// accepted; any other input silently keeps the previous name.
		if (mark.matches("((([A-Za-z\u00c0-\u00d6\u00d8-\u00f6\u00f8-\u00ff\u0100-\u0131\u0134-\u013e\u0141-\u0148\u014a-\u017e\u0180-\u01c3\u01cd-\u01f0\u01f4-\u01f5\u01fa-\u0217\u0250-\u02a8\u02bb-\u02c1\u0386\u0388-\u038a\u038c\u038e-\u03a1\u03a3-\u03ce\u03d0-\u03d6\u03da\u03dc\u03de\u03e0\u03e2-\u03f3\u0401-\u040c\u040e-\u044f\u0451-\u045c\u045e-\u0481\u0490-\u04c4\u04c7-\u04c8\u04cb-\u04cc\u04d0-\u04eb\u04ee-\u04f5\u04f8-\u04f9\u0531-\u0556\u0559\u0561-\u0586\u05d0-\u05ea\u05f0-\u05f2\u0621-\u063a\u0641-\u064a\u0671-\u06b7\u06ba-\u06be\u06c0-\u06ce\u06d0-\u06d3\u06d5\u06e5-\u06e6\u0905-\u0939\u093d\u0958-\u0961\u0985-\u098c\u098f-\u0990\u0993-\u09a8\u09aa-\u09b0\u09b2\u09b6-\u09b9\u09dc-\u09dd\u09df-\u09e1\u09f0-\u09f1\u0a05-\u0a0a\u0a0f-\u0a10\u0a13-\u0a28\u0a2a-\u0a30\u0a32-\u0a33\u0a35-\u0a36\u0a38-\u0a39\u0a59-\u0a5c\u0a5e\u0a72-\u0a74\u0a85-\u0a8b\u0a8d\u0a8f-\u0a91\u0a93-\u0aa8\u0aaa-\u0ab0\u0ab2-\u0ab3\u0ab5-\u0ab9\u0abd\u0ae0\u0b05-\u0b0c\u0b0f-\u0b10\u0b13-\u0b28\u0b2a-\u0b30\u0b32-\u0b33\u0b36-\u0b39\u0b3d\u0b5c-\u0b5d\u0b5f-\u0b61\u0b85-\u0b8a\u0b8e-\u0b90\u0b92-\u0b95\u0b99-\u0b9a\u0b9c\u0b9e-\u0b9f\u0ba3-\u0ba4\u0ba8-\u0baa\u0bae-\u0bb5\u0bb7-\u0bb9\u0c05-\u0c0c\u0c0e-\u0c10\u0c12-\u0c28\u0c2a-\u0c33\u0c35-\u0c39\u0c60-\u0c61\u0c85-\u0c8c\u0c8e-\u0c90\u0c92-\u0ca8\u0caa-\u0cb3\u0cb5-\u0cb9\u0cde\u0ce0-\u0ce1\u0d05-\u0d0c\u0d0e-\u0d10\u0d12-\u0d28\u0d2a-\u0d39\u0d60-\u0d61\u0e01-\u0e2e\u0e30\u0e32-\u0e33\u0e40-\u0e45\u0e81-\u0e82\u0e84\u0e87-\u0e88\u0e8a\u0e8d\u0e94-\u0e97\u0e99-\u0e9f\u0ea1-\u0ea3\u0ea5\u0ea7\u0eaa-\u0eab\u0ead-\u0eae\u0eb0\u0eb2-\u0eb3\u0ebd\u0ec0-\u0ec4\u0f40-\u0f47\u0f49-\u0f69\u10a0-\u10c5\u10d0-\u10f6\u1100\u1102-\u1103\u1105-\u1107\u1109\u110b-\u110c\u110e-\u1112\u113c\u113e\u1140\u114c\u114e\u1150\u1154-\u1155\u1159\u115f-\u1161\u1163\u1165\u1167\u1169\u116d-\u116e\u1172-\u1173\u1175\u119e\u11a8\u11ab\u11ae-\u11af\u11b7-\u11b8\u11ba\u11bc-\u11c2\u11eb\u11f0\u11f9\u1e00-\u1e9b\u1ea0-\u1ef9\u1f00-\u1f15\u1f18-\u1f1d\u1f20-\u1f45\u1f48-\u1f4d\u1f50-\u1f57\u1f59\u1f5b\u1f5d\u1f5f-\u1f7d\u1f80-\u1fb4\u1fb6-\u1fbc\u1fbe\u1fc2-\u1fc4\u1fc6-\u1fcc\u1fd0-\u1fd3\u1fd6-\u1fdb\u1fe0-\u1fec\u1ff2-\u1ff4\u1ff6-\u1ffc\u2126\u212a-\u212b\u212e\u2180-\u2182\u3041-\u3094\u30a1-\u30fa\u3105-\u312c\uac00-\ud7a3]|[\u4e00-\u9fa5\u3007\u3021-\u3029])|[_:])(([A-Za-z\u00c0-\u00d6\u00d8-\u00f6\u00f8-\u00ff\u0100-\u0131\u0134-\u013e\u0141-\u0148\u014a-\u017e\u0180-\u01c3\u01cd-\u01f0\u01f4-\u01f5\u01fa-\u0217\u0250-\u02a8\u02bb-\u02c1\u0386\u0388-\u038a\u038c\u038e-\u03a1\u03a3-\u03ce\u03d0-\u03d6\u03da\u03dc\u03de\u03e0\u03e2-\u03f3\u0401-\u040c\u040e-\u044f\u0451-\u045c\u045e-\u0481\u0490-\u04c4\u04c7-\u04c8\u04cb-\u04cc\u04d0-\u04eb\u04ee-\u04f5\u04f8-\u04f9\u0531-\u0556\u0559\u0561-\u0586\u05d0-\u05ea\u05f0-\u05f2\u0621-\u063a\u0641-\u064a\u0671-\u06b7\u06ba-\u06be\u06c0-\u06ce\u06d0-\u06d3\u06d5\u06e5-\u06e6\u0905-\u0939\u093d\u0958-\u0961\u0985-\u098c\u098f-\u0990\u0993-\u09a8\u09aa-\u09b0\u09b2\u09b6-\u09b9\u09dc-\u09dd\u09df-\u09e1\u09f0-\u09f1\u0a05-\u0a0a\u0a0f-\u0a10\u0a13-\u0a28\u0a2a-\u0a30\u0a32-\u0a33\u0a35-\u0a36\u0a38-\u0a39\u0a59-\u0a5c\u0a5e\u0a72-\u0a74\u0a85-\u0a8b\u0a8d\u0a8f-\u0a91\u0a93-\u0aa8\u0aaa-\u0ab0\u0ab2-\u0ab3\u0ab5-\u0ab9\u0abd\u0ae0\u0b05-\u0b0c\u0b0f-\u0b10\u0b13-\u0b28\u0b2a-\u0b30\u0b32-\u0b33\u0b36-\u0b39\u0b3d\u0b5c-\u0b5d\u0b5f-\u0b61\u0b85-\u0b8a\u0b8e-\u0b90\u0b92-\u0b95\u0b99-\u0b9a\u0b9c\u0b9e-\u0b9f\u0ba3-\u0ba4\u0ba8-\u0baa\u0bae-\u0bb5\u0bb7-\u0bb9\u0c05-\u0c0c\u0c0e-\u0c10\u0c12-\u0c28\u0c2a-\u0c33\u0c35-\u0c39\u0c60-\u0c61\u0c85-\u0c8c\u0c8e-\u0c90\u0c92-\u0ca8\u0caa-\u0cb3\u0cb5-\u0cb9\u0cde\u0ce0-\u0ce1\u0d05-\u0d0c\u0d0e-\u0d10\u0d12-\u0d28\u0d2a-\u0d39\u0d60-\u0d61\u0e01-\u0e2e\u0e30\u0e32-\u0e33\u0e40-\u0e45\u0e81-\u0e82\u0e84\u0e87-\u0e88\u0e8a\u0e8d\u0e94-\u0e97\u0e99-\u0e9f\u0ea1-\u0ea3\u0ea5\u0ea7\u0eaa-\u0eab\u0ead-\u0eae\u0eb0\u0eb2-\u0eb3\u0ebd\u0ec0-\u0ec4\u0f40-\u0f47\u0f49-\u0f69\u10a0-\u10c5\u10d0-\u10f6\u1100\u1102-\u1103\u1105-\u1107\u1109\u110b-\u110c\u110e-\u1112\u113c\u113e\u1140\u114c\u114e\u1150\u1154-\u1155\u1159\u115f-\u1161\u1163\u1165\u1167\u1169\u116d-\u116e\u1172-\u1173\u1175\u119e\u11a8\u11ab\u11ae-\u11af\u11b7-\u11b8\u11ba\u11bc-\u11c2\u11eb\u11f0\u11f9\u1e00-\u1e9b\u1ea0-\u1ef9\u1f00-\u1f15\u1f18-\u1f1d\u1f20-\u1f45\u1f48-\u1f4d\u1f50-\u1f57\u1f59\u1f5b\u1f5d\u1f5f-\u1f7d\u1f80-\u1fb4\u1fb6-\u1fbc\u1fbe\u1fc2-\u1fc4\u1fc6-\u1fcc\u1fd0-\u1fd3\u1fd6-\u1fdb\u1fe0-\u1fec\u1ff2-\u1ff4\u1ff6-\u1ffc\u2126\u212a-\u212b\u212e\u2180-\u2182\u3041-\u3094\u30a1-\u30fa\u3105-\u312c\uac00-\ud7a3]|[\u4e00-\u9fa5\u3007\u3021-\u3029])|[0-9\u0660-\u0669\u06f0-\u06f9\u0966-\u096f\u09e6-\u09ef\u0a66-\u0a6f\u0ae6-\u0aef\u0b66-\u0b6f\u0be7-\u0bef\u0c66-\u0c6f\u0ce6-\u0cef\u0d66-\u0d6f\u0e50-\u0e59\u0ed0-\u0ed9\u0f20-\u0f29]|[-._:]|[\u0300-\u0345\u0360-\u0361\u0483-\u0486\u0591-\u05a1\u05a3-\u05b9\u05bb-\u05bd\u05bf\u05c1-\u05c2\u05c4\u064b-\u0652\u0670\u06d6-\u06dc\u06dd-\u06df\u06e0-\u06e4\u06e7-\u06e8\u06ea-\u06ed\u0901-\u0903\u093c\u093e-\u094c\u094d\u0951-\u0954\u0962-\u0963\u0981-\u0983\u09bc\u09be\u09bf\u09c0-\u09c4\u09c7-\u09c8\u09cb-\u09cd\u09d7\u09e2-\u09e3\u0a02\u0a3c\u0a3e\u0a3f\u0a40-\u0a42\u0a47-\u0a48\u0a4b-\u0a4d\u0a70-\u0a71\u0a81-\u0a83\u0abc\u0abe-\u0ac5\u0ac7-\u0ac9\u0acb-\u0acd\u0b01-\u0b03\u0b3c\u0b3e-\u0b43\u0b47-\u0b48\u0b4b-\u0b4d\u0b56-\u0b57\u0b82-\u0b83\u0bbe-\u0bc2\u0bc6-\u0bc8\u0bca-\u0bcd\u0bd7\u0c01-\u0c03\u0c3e-\u0c44\u0c46-\u0c48\u0c4a-\u0c4d\u0c55-\u0c56\u0c82-\u0c83\u0cbe-\u0cc4\u0cc6-\u0cc8\u0cca-\u0ccd\u0cd5-\u0cd6\u0d02-\u0d03\u0d3e-\u0d43\u0d46-\u0d48\u0d4a-\u0d4d\u0d57\u0e31\u0e34-\u0e3a\u0e47-\u0e4e\u0eb1\u0eb4-\u0eb9\u0ebb-\u0ebc\u0ec8-\u0ecd\u0f18-\u0f19\u0f35\u0f37\u0f39\u0f3e\u0f3f\u0f71-\u0f84\u0f86-\u0f8b\u0f90-\u0f95\u0f97\u0f99-\u0fad\u0fb1-\u0fb7\u0fb9\u20d0-\u20dc\u20e1\u302a-\u302f\u3099\u309a]|[\u00b7\u02d0\u02d1\u0387\u0640\u0e46\u0ec6\u3005\u3031-\u3035\u309d-\u309e\u30fc-\u30fe])*)")) {
			xmlPhraseMarkup = mark;
		}
	}

    /**
     * ServiceFactory.
     */
    private static class SimplePatternsetPPIFilterServiceFactory implements ServiceFactory {
	/**
	 * Kept so each new connection can read the same option values.
	 */
	Commandline cmd;

	/**
	 * Intialize.
	 */
	public SimplePatternsetPPIFilterServiceFactory(Commandline cmd) {
	    this.cmd = cmd;
	}

	/**
	 * Create service.
	 */
	public Service createService(InputStream in, OutputStream out, Object param) 
				throws ServiceCreateException {
	    try {
	    	// Each connection gets a new filter, so the pattern set, dictionaries and matrix are
	    	// loaded again and no sentence state is shared between connections.
	    	SimplePatternsetPPIFilter myFilter = 
	    		new SimplePatternsetPPIFilter("tagged",(String) cmd.getValue("-v"), (String) cmd.getValue("-n")
	    				, (String) cmd.getValue("-j")
	    				, (String) cmd.getValue("-t")
	    				, (String) cmd.getValue("-s")
	    				, (String) cmd.getValue("-c"));    	

	    	DfaRun dr = myFilter.createRun(in);

	    	// The service runs the automaton over the connection's input and writes to its output.
	    	return new DfaRunService(dr,new PrintStream(out));
	    } catch (IOException ioe) {
		// Each checked construction failure is wrapped in ServiceCreateException.
		throw new ServiceCreateException(ioe);      
	    } catch (ReSyntaxException ioe) {
	    	throw new ServiceCreateException(ioe);      
		    } catch (CompileDfaException ioe) {
		    	throw new ServiceCreateException(ioe);      
			    }
	}
    }

}
