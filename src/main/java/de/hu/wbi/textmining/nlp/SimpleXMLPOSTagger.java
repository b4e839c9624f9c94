/*
 * Adds POS attributes with two regex rewrites: a token whose text ends in s gets pos="vb", and a
 * token reading exactly to gets pos="prep" and lemma="to".
 */
package de.hu.wbi.textmining.nlp;

public class SimpleXMLPOSTagger implements XMLPOSTagger
{

    public SimpleXMLPOSTagger()
    {

    }

    /**
     * @see de.hu.wbi.textmining.nlp.XMLPOSTagger#tag(java.lang.String)
     */
    public String tag(String xmlSource)
    {
        String tagged = xmlSource;
        tagged = tagged.replaceAll("(<token)([^>]*?>[^>]*s</token>)", "$1 pos=\"vb\"$2");
        tagged = tagged.replaceAll("(<token)([^>]*?>to</token>)", "$1 pos=\"prep\" lemma=\"to\"$2");
        return tagged;
    }

}
