package de.hu.wbi.textmining.trash;

/**
 * Marks up entities in a xml-tokenized sentence.
 */
public interface XMLTagger
{
    /**
     * @param xmlSource a sentence with &lt;token&gt; elements, as XMLTokenizer writes it
     * @return the same sentence with the entities marked up
     */
    public String tag(String xmlSource);
}
