package de.hu.wbi.textmining.nlp;

/**
 * Input and output are both single tokenized sentence strings.
 */
public interface XMLPOSTagger
{
    /**
     * Adds POS tags to tokens of a xml-tokenized sentence.
     * @param xmlSource a xml-tokenized sentence
     * @return the same sentence with added POS tags
     */
    public abstract String tag(String xmlSource);
}
