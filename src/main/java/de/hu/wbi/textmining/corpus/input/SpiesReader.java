package de.hu.wbi.textmining.corpus.input;

import de.hu.wbi.textmining.utils.FileHelper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the gold standard of the Spies corpus: a line with &lt;SENT sid="X" starts sentence X, and
 * each &lt;relation agent="A" target="B" subtype="S" direction="D"/&gt; line after it is one
 * relation of X. Relations are held per sentence id as agent, target, subtype and direction joined
 * by a tab, the relations of one sentence joined by two tabs.
 */
public class SpiesReader {

	/** Replace protein IDs in relations by their names from the protein list. */
	public boolean convertToNames = false;

	public int numberOfRelations = 0;

	protected Vector<String> sentences = new Vector<String>();
	protected Hashtable<String, String> relations = new Hashtable<String, String>();
	protected Hashtable<String, String> namesByID = new Hashtable<String, String>();
	protected Hashtable<String, String> idsByName = new Hashtable<String, String>();

	private static final Pattern SENT = Pattern.compile("<SENT sid=\"([^\"]+?)\"");
	private static final Pattern RELATION = Pattern.compile(
			"<relation agent=\"([^\"]+?)\" target=\"([^\"]+?)\" subtype=\"([^\"]+?)\" direction=\"([^\"]+?)\"/>");

	/**
	 * Reads the protein list, one protein a line as ID&lt;TAB&gt;name; blank and "#" lines are
	 * skipped.
	 */
	public void readProteinnames(String file) {
		String[] lines = FileHelper.readFromFile(file);
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			String[] fields = line.split("\t");
			if (line.trim().length() == 0 || line.startsWith("#") || fields.length < 2) continue;
			namesByID.put(fields[0].trim(), fields[1].trim());
			idsByName.put(fields[1].trim(), fields[0].trim());
		}
	}

	public void readCorpus(String corpusFile, String proteinList) {
		readProteinnames(proteinList);
		String sid = "";
		String[] lines = FileHelper.readFromFile(corpusFile);
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			Matcher sent = SENT.matcher(line);
			if (sent.find()) sid = sent.group(1);
			Matcher rel = RELATION.matcher(line);
			if (rel.find()) addRelation(sid, rel.group(1), rel.group(2), rel.group(3), rel.group(4));
		}
	}

	/**
	 * Adds one relation of sentence sid, with agent and target as names when convertToNames is set
	 * and the list knows them.
	 */
	protected void addRelation(String sid, String agent, String target, String subtype, String direction) {
		if (convertToNames) {
			if (namesByID.get(agent) != null) agent = namesByID.get(agent);
			if (namesByID.get(target) != null) target = namesByID.get(target);
		}
		String relation = agent + "\t" + target + "\t" + subtype + "\t" + direction;
		if (relations.containsKey(sid)) {
			relations.put(sid, relations.get(sid) + "\t\t" + relation);
		} else {
			relations.put(sid, relation);
			sentences.add(sid);
		}
		numberOfRelations++;
	}

	/**
	 * One relation a line: sid, agent, target, subtype and direction, tab-separated.
	 */
	public void writeRelationsToFile(String file) {
		Vector<String> lines = new Vector<String>();
		for (Enumeration<String> sids = relations.keys(); sids.hasMoreElements();) {
			String sid = sids.nextElement();
			String[] sentenceRelations = relations.get(sid).split("\t\t");
			for (int i = 0; i < sentenceRelations.length; i++) {
				lines.add(sid + "\t" + sentenceRelations[i]);
			}
		}
		FileHelper.writeToFile(lines, file);
	}

	/**
	 * Reads a file of writeRelationsToFile in place of the relations held so far.
	 */
	public void readRelationsFromFile(String file) {
		relations.clear();
		sentences.clear();
		numberOfRelations = 0;
		String[] lines = FileHelper.readFromFile(file);
		for (int i = 0; i < lines.length; i++) {
			String[] fields = lines[i].split("\t");
			if (fields.length == 5) addRelation(fields[0], fields[1], fields[2], fields[3], fields[4]);
		}
	}

	public Vector<String> getSentences() {
		return sentences;
	}

	public Hashtable<String, String> getRelations() {
		return relations;
	}

	public Hashtable<String, String> getProteinnamesByID() {
		return namesByID;
	}

	public Hashtable<String, String> getProteinIDsByName() {
		return idsByName;
	}
}
