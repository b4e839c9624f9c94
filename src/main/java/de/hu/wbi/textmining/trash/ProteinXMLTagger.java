package de.hu.wbi.textmining.trash;

public class ProteinXMLTagger implements XMLTagger
{

    /**
     * A protein-like token, one holding a digit or starting upper-case, is wrapped in
     * &lt;z:protein&gt;.
     */
    public String tag(String xmlSource)
    {
        return xmlSource.replaceAll("(<token[^>]*>(?:[^<]*\\d[^<]*|[A-Z][^<]*)</token>)", "<z:protein>$1</z:protein>");
    }
}
