package de.hu.wbi.textmining.trash;

public class ProteinInteractorXMLTagger implements XMLTagger
{

    /**
     * An interaction word (bind, interact, associate, activate, inhibit and their forms) is wrapped
     * in &lt;z:interactor&gt;.
     */
    public String tag(String xmlSource)
    {
        return xmlSource.replaceAll("(<token[^>]*>(?:bind|bound|interact|associat|activat|inhibit)[a-z]*</token>)",
                "<z:interactor>$1</z:interactor>");
    }
}
