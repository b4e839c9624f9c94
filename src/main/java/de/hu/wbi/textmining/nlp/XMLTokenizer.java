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
        String sentenceTag = xmlSource.replaceAll("(<sentence[^>]*?>).*</sentence>","$1");
        // Without DOTALL, content spanning line breaks does not match, and the whole input is kept
        // as the content.
        String plain = xmlSource.replaceAll("(<sentence[^>]*?>)(.*)</sentence>","$2");
        // Splits final sentence punctuation off the last word, e.g. "A binds B." becomes "A binds
        // B .".
        plain = plain.replaceAll("^(.+)([\\.\\?\\!])$","$1 $2");
        // Double spaces produce empty tokens; empty content gives one empty token.
        String[] list = plain.split(" ");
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
