package de.hu.wbi.textmining.ner;

import static org.junit.Assert.assertEquals;

import de.hu.wbi.textmining.representation.Phrase;
import de.hu.wbi.textmining.representation.Word;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TaggersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void dictionaryTaggerTagsInteractionWords() throws Exception {
		File dict = tmp.newFile();
		Files.writeString(dict.toPath(), "# interaction words\nbinds\tVBZ\ninteraction\tNN\tbinding event\n");
		DictBasedPhraseTagger tagger = new DictBasedPhraseTagger(dict.getPath(), true);
		tagger.setLeading("I");
		tagger.setExcluded(new String[] { "JJ" });

		// the first word is looked up with a lower-case first letter; a JJ word keeps its tag;
		// the description after "_" is not part of the tag
		Phrase phrase = phrase("Interaction/NN of/IN Fas/PTN binds/VBZ interaction/JJ");
		assertEquals("Interaction/INN of/IN Fas/PTN binds/IVBZ interaction/JJ", tagger.tagPhrase(phrase).toString().trim());
	}

	@Test
	public void tagTransformerSubstitutesTagsWithDoNotsAndSpecials() throws Exception {
		File tags = tmp.newFile();
		Files.writeString(tags.toPath(), "n\tNN\nv3s\tVBZ\npun\t.\nPTN\tNN\n# comment\nbroken line\n");
		TagTransformer transformer = new TagTransformer(tags.getPath());
		transformer.setDoNots(new String[] { "PTN" });
		transformer.addSpecial("pun", new Word("-", "pun"), new Word("-", "--"));

		// PTN is a do-not, "-" is the special, an unknown tag stays
		Phrase phrase = phrase("Fas/PTN binds/v3s -/pun ./pun cells/n odd/zz");
		assertEquals("PTN VBZ -- . NN zz", transformer.transformPhraseUsingSpecials(phrase).toTagSequence().trim());
	}

	private static Phrase phrase(String text) {
		Phrase phrase = new Phrase();
		for (String item : text.split(" ")) {
			phrase.append(item.substring(0, item.lastIndexOf('/')), item.substring(item.lastIndexOf('/') + 1));
		}
		return phrase;
	}
}
