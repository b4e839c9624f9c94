package de.hu.wbi.textmining.nlp;

public class XMLTokenizer
{
    /**
     * When true, a token made of one punctuation character is wrapped in <punct> instead of
     * <token>.
     */
    boolean ownTagForPunctuation;

    public XMLTokenizer()
    {
        ownTagForPunctuation = true;
    }

    /**
     * Adds xml-tokentags to a plain-text sentence.
     * @param xmlSource a sentence element with plain-text content
     * @return a xml-tokentagged version of the sentence
     */
    public String tokenize(String xmlSource)
    {
        // (?s) lets the content span line breaks.
        String sentenceTag = xmlSource.replaceAll("(?s)(<sentence[^>]*?>).*</sentence>","$1");
        String plain = xmlSource.replaceAll("(?s)(<sentence[^>]*?>)(.*)</sentence>","$2");
        // Splits final sentence punctuation off the last word, e.g. "A binds B." becomes "A binds
        // B .".
        plain = plain.replaceAll("(?s)^(.+)([\\.\\?\\!])$","$1 $2");
        // Double spaces produce empty tokens; empty content gives one empty token. A line break
        // separates tokens like a space.
        String[] list = plain.split("\\s");
        String tokenized = sentenceTag;
        // All tokens but the last are followed by a space; the last one closes the sentence
        // element.
        for(int i=0;i<list.length-1;i++)
            if(list[i].matches("[\\.\\,\\:\\!\\?\\;\\/]") && ownTagForPunctuation)
                tokenized += "<punct>"+list[i]+"</punct>"+" ";
            else
                tokenized += "<token>"+list[i]+"</token>"+" ";
        if(list[list.length-1].matches("[\\.\\,\\:\\!\\?\\;\\/]") && ownTagForPunctuation)
            tokenized += "<punct>"+ list[list.length-1] +"</punct>"+"</sentence>";
        else
            tokenized += "<token>"+ list[list.length-1] +"</token>"+"</sentence>";
            
        return tokenized;
    }
}
