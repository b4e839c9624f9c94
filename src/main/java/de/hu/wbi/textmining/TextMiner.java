/*
 * Runs a command-line entry point that hands its first two arguments to a BioCreativePPIReader's
 * readCorpus and then ends the process with exit status 0.
 */
package de.hu.wbi.textmining;

import de.hu.wbi.textmining.corpus.input.BioCreativePPIReader;
import de.hu.wbi.textmining.ie.relations.CoOccurrenceExtractor;
import de.hu.wbi.textmining.ner.DictBasedPhraseTagger;
import de.hu.wbi.textmining.nlp.SimpleXMLPOSTagger;
import de.hu.wbi.textmining.nlp.XMLPOSTagger;
import de.hu.wbi.textmining.nlp.XMLTokenizer;
import de.hu.wbi.textmining.representation.Phrase;
import de.hu.wbi.textmining.representation.Sentence;
import de.hu.wbi.textmining.trash.ProteinInteractorXMLTagger;
import de.hu.wbi.textmining.trash.ProteinXMLTagger;
import de.hu.wbi.textmining.trash.SpeciesXMLTagger;
import de.hu.wbi.textmining.trash.XMLTagger;

public class TextMiner {

	public static void main(String[] args) {
		
		BioCreativePPIReader cr = new BioCreativePPIReader();		
		// args[0] and args[1] must both be present; with fewer than two arguments this line throws
		// ArrayIndexOutOfBoundsException before any reading starts.
		cr.readCorpus(args[0],args[1]);

		System.exit(0);
		
		DictBasedPhraseTagger inouns = new DictBasedPhraseTagger("data/inouns.txt",true);
		inouns.setLeading("I");
		inouns.setDefaultTag("NN");
		inouns.setExcluded(new String[] {"JJ","JJR","JJS"});

		String text = "mHFE7A/NN leads/VBZ to/IN modification/NN of/IN human/JJ Fas/NN";

		Phrase phrase = new Phrase();
		String[] words = text.split(" ");
		for (int i=0; i<words.length; i++) {
			phrase.append(words[i].replaceAll("^(.+)/(.*?)$","$1"),words[i].replaceAll("^(.+)/(.*?)$","$2"));
		}
		
		System.out.println(phrase.toString());
		phrase = inouns.tagPhrase(phrase);
		System.out.println(phrase.toString());

		
		System.exit(0);

		String plainXMLSent = "<sentence source=\"PMID:16391862,SID:4\">mHFE7A binds to human Fas and nothing else.</sentence>";

		Sentence sent = new Sentence();
		sent.readFromXML(plainXMLSent);
		
		XMLTokenizer xmlTokenizer = new XMLTokenizer();
		sent.rewriteFromXML(xmlTokenizer.tokenize(sent.toXML()));

		XMLPOSTagger simpleXMLPOSTagger = new SimpleXMLPOSTagger();
		sent.rewriteFromXML(simpleXMLPOSTagger.tag(sent.toXML()));
		
		XMLTagger proteinTagger = new ProteinXMLTagger();
		sent.rewriteFromXML(proteinTagger.tag(sent.toXML()));		
		
		XMLTagger proteinInteractorTagger = new ProteinInteractorXMLTagger();
		sent.rewriteFromXML(proteinInteractorTagger.tag(sent.toXML()));		

		XMLTagger speciesTagger = new SpeciesXMLTagger();
		sent.rewriteFromXML(speciesTagger.tag(sent.toXML()));		

		CoOccurrenceExtractor coOccExtractor = new CoOccurrenceExtractor("z:protein","z:protein");
		sent.rewriteFromXML(coOccExtractor.extractFromXMLSource(sent.toXML()));		
		
		System.out.println(sent.toXML());
		
	}

}
