package de.hu.wbi.textmining.evaluation;

import de.hu.wbi.textmining.corpus.input.SpiesReader;
import de.hu.wbi.textmining.utils.FileHelper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import monq.clifj.Commandline;
import monq.clifj.CommandlineException;
import monq.clifj.LongOption;
import monq.clifj.Option;

/**
 * This class compares predicted protein-protein interactions with the gold
 * standard used in the Spies Corpus.
 */
public class SpiesComparator implements Comparator {

	/** all gold sentences */
	public Vector<String> goldSentences=new Vector<String>();

	/** all predicted sentences */
	public Vector<String> predictedSentences =new Vector<String>();

	/** proteinname by IDs */
	public Hashtable<String, String> namesByID=new Hashtable<String, String>();

	/** IDs by protein names */
	public Hashtable<String, String> idsByName=new Hashtable<String, String>();

	/** relations between two proteins */
	public Hashtable<String, String> goldRelations = new Hashtable<String, String>();

	/** relations between two proteins */
	public Hashtable<String, String> predictedRelations = new Hashtable<String, String>();

	/** count the number of predicted relations */
	public int numberOfPredictedRelations;

	/** Comparator reads in the corpus input */
	public SpiesReader sr;
	
	/** the comparator needs an evaluator to keep track of measurements */
	public Evaluator eval;

	/** set to true when the input files have been read */
	private boolean inputFilesRead=false;

	/** verbosity level */
	public long verbosity=0;

	/**
	 * When true, compareRelations also accepts a pair whose agent and target are swapped.
	 */
	public boolean loose=true;
	
	/**
	 * Lines collected by calculatePrecision and calculateRecall. Nothing in this class clears it,
	 * so repeated runs append to it.
	 */
	public Vector errorLog=new Vector(); 
	
    public String goldFilename="";
    public String predictionsFilename="";
    public String proteinListFilename="";
    public String errorlogFilename="";
    public String writeRelationsFilename="";
    public String readRelationsFilename="";

	public SpiesComparator() {
		sr = new SpiesReader();
		eval = new Evaluator();
		numberOfPredictedRelations=0;
	}
	
	/**
	 * Argument order differs from field order: pFilename is the protein list and xFilename the
	 * predictions. An empty wrFilename or rrFilename disables writing or reading stored relations.
	 */
	public SpiesComparator (String gFilename, String pFilename, String xFilename, String eFilename, String wrFilename, String rrFilename, long v) {
		this();
		goldFilename=gFilename;
		proteinListFilename=pFilename;
		predictionsFilename=xFilename;
		errorlogFilename=eFilename;
		writeRelationsFilename=wrFilename;
		readRelationsFilename=rrFilename;
		verbosity=v;
	}

	/** Adds a line to the error log */
	private void addToErrorLog(String line) {
		errorLog.add(line);
	}


	/**
	 * calculate the precision 
	 * precision= TP/(TP+FP)
	 */
	public float calculatePrecision() {
		//check how many predicted relations can be retrieved in gold
		addToErrorLog("%%% FALSE POSITIVES %%%");
		Enumeration e = predictedRelations.keys();
		while(e.hasMoreElements()) {
			String sid=(String)e.nextElement();
			
			String predictedRel = predictedRelations.get(sid);
			// Relations of one sentence are joined by two tabs, and the fields of one relation by
			// one tab: agent, target, subtype, direction.
			String[] pRelations = predictedRel.split("\t\t");
			
			if(goldRelations.containsKey(sid)) {
				
				String goldRel = goldRelations.get(sid);
				String[] gRelations = goldRel.split("\t\t");
				
				for(int p=0; p<pRelations.length; p++) {
					String[] pRelation = pRelations[p].split("\t");
					boolean found=false;
					for(int r=0; r<gRelations.length; r++) {
						String[] gRelation = gRelations[r].split("\t");
						if(compareRelations(pRelation, gRelation)) {
							found=true;
						}						
						if(found) break;
					}
					if(found) {
						// TP is counted only here. calculateRecall adds no true positives.
						eval.TP++;
					} else {
						eval.FP++;
						addToErrorLog("%False positive(s) in sentence "+sid+":\n  predicted: "+predictedRel+"\n  gold: "+goldRel);
					}
				}		
			} else {
				// A sentence absent from gold makes all its predictions false positives, with no
				// error log entry.
				eval.FP+=pRelations.length;
			}
		}
		return eval.getPrecision();
	}

	/**
	 * calculate recall 
	 * recall= TP/(TP+FN)
	 */
	public float calculateRecall() {
		//check how many gold relations can be retrieved in predicted
		addToErrorLog("%%% FALSE NEGATIVES %%%");
		Enumeration e = goldRelations.keys();
		while(e.hasMoreElements()) {
			String sid=(String)e.nextElement();
			
			String goldRel = goldRelations.get(sid);
			String[] gRelations = goldRel.split("\t\t");
			
			if(predictedRelations.containsKey(sid)) {
				
				String predictedRel = predictedRelations.get(sid);
				String[] pRelations = predictedRel.split("\t\t");
				
				for(int g=0; g<gRelations.length; g++) {
					String[] gRelation = gRelations[g].split("\t");
					boolean found = false;
					for(int r=0; r<pRelations.length; r++) {
						String[] pRelation = pRelations[r].split("\t");
						if(compareRelations(gRelation, pRelation)) {
							found=true;
						}						
						if(found) break;
					}
					// A match adds nothing here, since true positives were counted per prediction
					// in calculatePrecision.
					if(!found) {
						eval.FN++;
						addToErrorLog("%False negative(s) in sentence "+sid+":\n%  gold: "+goldRel+"\n%  predicted: "+predictedRel);
					} 
				}		
			} else {
				// A gold sentence without predictions makes all its relations false negatives,
				// with no error log entry.
				eval.FN+=gRelations.length;
			}
		}

		return eval.getRecall();
	}


	/** compare if two relations match
	 * 
	 * @param first : a string array describing the first relation
	 * @param second : a string array describing the second relation
	 */
	public boolean compareRelations(String[] first, String[] second) {
		// Only agent and target are compared; subtype and direction are ignored. Both arrays need
		// at least two fields.
		String agent1 = first[0];
		String target1 = first[1];
		String agent2 = second[0];
		String target2 = second[1];
		
		boolean ret=false;
		
		if(loose) {
			//loose: check lower case, swap agent and target
			ret=(
					agent1.toLowerCase().equals(agent2.toLowerCase())
					&&
					target1.toLowerCase().equals(target2.toLowerCase()))
					||
					(agent1.toLowerCase().equals(target2.toLowerCase())
					&&
					target1.toLowerCase().equals(agent2.toLowerCase()));
		} else {
			ret=(agent1.toLowerCase().equals(agent2.toLowerCase())
					&&
					target1.toLowerCase().equals(target2.toLowerCase()));
		}
		return ret;
	}

	/**
	 * Return all gold sentences.
	 */
	public Vector getGoldSentences() {
		return goldSentences;
	}
	
	
	/** check if a relation is already in the previous predictions
	 * 
	 * @param prev: all relations that were previously found
	 * @param agent: the agent in the relation, i.e. a prediction (hypothesis)
	 * @param target: the target (hypothesis)
	 * @param subtype: subtype of the relation
	 * @param direction: direction of the relation
	 * @return true: the current hypothesis already exists
	 */
	public boolean isDuplicate(String prev, String agent, String target, String subtype, String direction) {
		// Unlike compareRelations, this test is exact and case-sensitive on all four fields.
		if(prev.length()==0) return false;
		// Only a string holding two or more relations contains the double-tab separator.
		if(prev.matches(".+\t\t.+")) {
			String[] prevList = prev.split("\t\t");
			for(int i=0; i < prevList.length; i++) {
				String currentPrev=prevList[i];
				if(currentPrev.equals(agent+"\t"+target+"\t"+subtype+"\t"+direction)) return true;
			}
			return false;
		} else {
			return prev.equals(agent+"\t"+target+"\t"+subtype+"\t"+direction);
		}
		
	}

	/**
	 * Reads the gold standard. Stores the gold sentences and their individual
	 * relations.
	 */
	public void readGoldStandard(String filename, String proteinlist) {
		//read the corpus and store relations between proteins in a hashtable
		sr.convertToNames=true;
		sr.readCorpus(filename, proteinlist);
		
		goldSentences= sr.getSentences();
		goldRelations=sr.getRelations();
	}


	/** Reads the gold standard (or its stored relations) and the predictions. */
	public void readInputFiles() {
		// A stored-relations file takes precedence over the corpus, and in that case
		// writeRelationsFilename is not used.
		if(readRelationsFilename!=null && !readRelationsFilename.equals("")) {
			if(verbosity>1) System.out.println("Reading gold standard relations from "+readRelationsFilename+"; skipping original corpus");
			readRelations(readRelationsFilename, proteinListFilename);
		} else {
			if(verbosity>1) System.out.println("Reading gold standard from "+goldFilename);
			readGoldStandard(goldFilename, proteinListFilename);
			if(writeRelationsFilename!=null && writeRelationsFilename.length()>0) {
				if(verbosity>1) System.out.println("Writing the gold standard relations to a separate file: "+writeRelationsFilename);
				sr.writeRelationsToFile(writeRelationsFilename);
			}
		}
		// goldRelations is keyed by sentence id, so size() counts sentences, not relations.
		if(verbosity>1) System.out.println("-- found "+goldRelations.size()+" sentences with "+sr.numberOfRelations+" relations.");
		if(verbosity>1) System.out.println("Reading predictions from "+predictionsFilename);
		readPredictions(predictionsFilename);
		if(verbosity>1) System.out.println("-- found "+numberOfPredictedRelations+" relations");
		inputFilesRead=true;
	}

	/**
	 * Read in the predictions line by line, skipping duplicate relations.
	 */
	public void readPredictions(String filename) {
		//read in content from the xml file
		FileHelper fh = new FileHelper();
		String[] content = fh.readFromFile(filename);
		//parse line by line
		String sid="";
		for(int l=0; l<content.length; l++) {
			//get the sentence id
			if(content[l].matches("^.*<SENT sid=\"([^\"]+?)\".*?$")) {
				// sid carries over to the following lines until the next SENT tag. Relations
				// before any SENT tag are stored under "".
				sid = content[l].replaceFirst("^.*<SENT sid=\"([^\"]+?)\".*?$", "$1");
			}
			// Attributes must appear in this order on one line, with non-empty values free of
			// quotes. The greedy prefix means only the last relation tag on a line is taken.
			if(content[l].matches("^.*<relation agent=\"([^\"]+?)\" target=\"([^\"]+?)\" subtype=\"([^\"]+?)\" direction=\"([^\"]+?)\"/>.*$")) {
				String agent=content[l].replaceAll("^.*<relation agent=\"([^\"]+?)\" target=\"([^\"]+?)\" subtype=\"([^\"]+?)\" direction=\"([^\"]+?)\"/>.*$","$1");
				String target=content[l].replaceAll("^.*<relation agent=\"([^\"]+?)\" target=\"([^\"]+?)\" subtype=\"([^\"]+?)\" direction=\"([^\"]+?)\"/>.*$","$2");
				String subtype=content[l].replaceAll("^.*<relation agent=\"([^\"]+?)\" target=\"([^\"]+?)\" subtype=\"([^\"]+?)\" direction=\"([^\"]+?)\"/>.*$","$3");
				String direction=content[l].replaceAll("^.*<relation agent=\"([^\"]+?)\" target=\"([^\"]+?)\" subtype=\"([^\"]+?)\" direction=\"([^\"]+?)\"/>.*$","$4");
							
				if(predictedRelations.containsKey(sid)) {
					String prev=predictedRelations.get(sid);
					if(!isDuplicate(prev, agent, target, subtype, direction)) {
						// Appending keeps the double-tab layout that calculatePrecision and
						// calculateRecall split on.
						predictedRelations.put(sid, prev+"\t\t"+agent+"\t"+target+"\t"+subtype+"\t"+direction);
						numberOfPredictedRelations++;
					}
				} else {
					predictedRelations.put(sid, agent+"\t"+target+"\t"+subtype+"\t"+direction);
					numberOfPredictedRelations++;
				}
			}
		}
	}

	/**
	 * Reads the protein id-name list. Stores the protein annotations from this
	 * file in hashtables.
	 */
	public void readProteinnames(String filename) {
		sr.readProteinnames(filename);
		namesByID=sr.getProteinnamesByID();
		idsByName=sr.getProteinIDsByName();
	}

	/**
	 * Reads in the relations of the spies corpus from a separate file and stores
	 * them as the gold relations.
	 */
	public void readRelations(String filename, String proteinlist) {
		sr.convertToNames=true;
		sr.readRelationsFromFile(filename);
		
		goldRelations=sr.getRelations();
	}

	/** Reloads a new set of predictions only. This is used to avoid reloading of the complete corpus.
	 * 
	 * @param filename: location of the predictions file
	 */
	public void reloadPredictions(String filename) {
		// eval and numberOfPredictedRelations are not reset here. Call resetEvaluation before
		// running again.
		predictedRelations.clear();
		predictedSentences.clear();
		predictionsFilename=filename;
		readPredictions(predictionsFilename);
	}

	/**
	 * Reset the counters for evaluation.
	 */
	public void resetEvaluation() {
		eval.clear();
	}


	public void run() {
		// The flag lets run be called again after reloadPredictions without rereading the gold
		// standard.
		if(!inputFilesRead) {
			readInputFiles();
		}
		//comparison results
		calculatePrecision();
		// Must follow calculatePrecision, because recall uses eval.TP, which only
		// calculatePrecision increments.
		calculateRecall();
		
		//write error log
		writeErrorlog();
	}


	/** Writes the error log to the specified file. */
	public void writeErrorlog () {
		FileHelper fh = new FileHelper();
		fh.writeToFile(errorLog, errorlogFilename);
	
	}
	
	public static void main (String[] args) {
		Commandline cmd = new Commandline (System.getProperty("argv0", "SpiesComparator"), "Compares predictions with the gold standard from SPIES.");
		cmd.addOption(new Option("-g", "filename", "file with the gold standard", 1, 1, new String[] { "2004-11-11.ptag.new"}));
		cmd.addOption(new Option("-p", "filename", "file with the protein name list", 1, 1, new String[] { "pni_all.pni.pmp"}));
		cmd.addOption(new Option("-x", "filename", "file with the predictions", 1, 1, new String[] { "spiesTextminePPI.xml"}));
		cmd.addOption(new Option("-e", "filename", "file for the error log", 1, 1, new String[] { "errors.log"}));
		// Verbosity 0 suppresses the summary, and values above 1 add progress messages. The
		// allowed range is 0 to 65535, default 1.
		cmd.addOption(new LongOption("-v", "number", "verbosity level", 1, 1, 0, 65535, new Long[]{1L}));
		cmd.addOption(new Option("-wr", "filename", "write relations from the gold standard to this file", 1, 1, null));
		cmd.addOption(new Option("-rr", "filename", "read relations from the gold standard from this file; skips the -g option", 1, 1, null));
    
	
		try {
			cmd.parse(args);
		} catch (CommandlineException ce) {
			System.err.println(ce.getMessage());
			System.exit(1);
		}

		
		// Missing -wr and -rr become "", which readInputFiles treats as unset.
		SpiesComparator sc = new SpiesComparator((String)cmd.getValue("-g"), (String)cmd.getValue("-p"), (String)cmd.getValue("-x"), 
			(String)cmd.getValue("-e"), cmd.getStringValue("-wr", ""), cmd.getStringValue("-rr", ""), cmd.getLongValue("-v", 1));
		
		sc.run();
		
		if(sc.verbosity>0) {	
			System.out.println("Found "+sc.eval.TP+"TP, "+sc.eval.FP+"FP, "+sc.eval.FN+"FN");
			System.out.println("Precision: "+sc.eval.getPrecision()+"\tRecall: "+sc.eval.getRecall()+"\tF1: "+sc.eval.getF1());
		}
	}

}
