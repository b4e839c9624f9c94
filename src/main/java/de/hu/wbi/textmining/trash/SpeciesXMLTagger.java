package de.hu.wbi.textmining.trash;

public class SpeciesXMLTagger implements XMLTagger
{

    /**
     * A species word (human, mouse, murine, rat, yeast) is wrapped in &lt;z:species&gt;.
     */
    public String tag(String xmlSource)
    {
        return xmlSource.replaceAll("(<token[^>]*>(?i:human|mouse|murine|rat|yeast)</token>)", "<z:species>$1</z:species>");
    }
}
