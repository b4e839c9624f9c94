package de.hu.wbi.textmining.corpus.input;

import de.hu.wbi.textmining.representation.Constants;
import de.hu.wbi.textmining.utils.FileHelper;

/**
 * Reads the BioCreative PPI pair lists (Constants.CORPUS_BIOCREATIVEPPI): one interacting pair a
 * line as PMID&lt;TAB&gt;ID1&lt;TAB&gt;ID2, the PMID being the sentence id. The relations land in
 * getRelations() as those of the Spies corpus do, with subtype "interaction" and an unknown
 * direction.
 */
public class BioCreativePPIReader extends SpiesReader {

	public void readCorpus(String pairsFile, String proteinList) {
		readProteinnames(proteinList);
		int pairs = 0;
		String[] lines = FileHelper.readFromFile(pairsFile);
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			String[] fields = line.trim().split("\t");
			if (line.trim().length() == 0 || line.startsWith("#") || fields.length < 3) continue;
			addRelation(fields[0], fields[1], fields[2], "interaction", String.valueOf(Constants.DIR_UNKNOWN));
			pairs++;
		}
		System.err.println("% Read " + pairs + " pairs for " + sentences.size() + " documents from " + pairsFile);
	}
}
