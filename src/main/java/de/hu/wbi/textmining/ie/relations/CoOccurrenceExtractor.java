package de.hu.wbi.textmining.ie.relations;

import java.util.Vector;

/**
 * Implementation of a simple Co-Occurence Algorithm. It takes the position
 * in the XML input of the first and the following occurences of given entity classes
 * and collects relations from the 30 characters (fewer at the end of the input) starting at
 * each of these entities. One relation element is appended before the closing tag of the
 * input for every relation found.
 * 
 * Precondition: The entity classes involved have to be detected by a separate NE
 * Identification module and tagged accordingly in the first place.
 * 
 * @see de.hu.wbi.textmining.ie.relations.CoOccurrenceFilter
 */
public class CoOccurrenceExtractor implements RelationExtractor
{
    /**
     * The named entity class one ought to search the xml input for.
     */
    String neClass1;
    
    /**
     * The named entity class one ought to search the xml input for.
     */
    String neClass2;
    
    /**
     * Creates a new instance of the class CoOccurrenceExctractor.
     * 
     * @param neClass1 The XML tag name of the first entity class.
     * @param neClass2 The XML tag name of the second entity class.
     */
    public CoOccurrenceExtractor(String neClass1, String neClass2)
    {
        this.neClass1 = neClass1;
        this.neClass2 = neClass2;
    }
    
    /**
     * Same as above, only for Co-Occurrences within the same entity class.
     * 
     * @param neClass The XML tag name of the entity class.
     */
    public CoOccurrenceExtractor(String neClass)
    {
        this(neClass, neClass);
    }
    
    /**
     * Extract the relations for the given XMLContent of an annotated textual
     * source.
     * 
     * @param xmlSource An XML annotated textual source
     * @return The XML annotated input source containing additional XML
     * 		markup with the relations extracted from this source.
     */
    public String extractFromXMLSource(String xmlSource)
    {
        // Step 1: Get all indexes via indexOf:
        int ne1Index, ne2Index;
        ne1Index = xmlSource.indexOf("<"+neClass1);
        
        // For a single class, the second search starts after the first hit so an entity is not
        // paired with itself.
        if ( neClass1.equals(neClass2) )
            ne2Index = xmlSource.indexOf("<"+neClass2, ne1Index+1);
        else
            ne2Index = xmlSource.indexOf("<"+neClass2);
        
        // If either class is absent, the input comes back unchanged.
        if ( ne1Index == -1 || ne2Index == -1 )
        {
            System.out.println("All indexes < 0!");
            return xmlSource;
        }
        
        // Step 2: Get the necessary relations given those indexes:
        Vector<String> relations = new Vector<String>();
        // TODO: ad c) Flip subject and object
        relations.add( xmlSource.substring(ne1Index, Math.min(ne1Index + 30, xmlSource.length())) + ";" +
                xmlSource.substring(ne2Index, Math.min(ne2Index + 30, xmlSource.length())) );
        System.out.println("Found a relation: " + relations.lastElement());
        int oldNe2Index = ne2Index;
        // The first entity of class 1 stays fixed and is paired with every later tag of class 2.
        // For two different classes, the first class-2 tag was already paired above.
        ne2Index = xmlSource.indexOf("<"+neClass2, oldNe2Index+1);
        while ( ne2Index >= 0 )
        {
            oldNe2Index = ne2Index;
            relations.add( xmlSource.substring(ne1Index, Math.min(ne1Index + 30, xmlSource.length())) + ";" +
                    xmlSource.substring(ne2Index, Math.min(ne2Index + 30, xmlSource.length())) );
            System.out.println("Found a relation: " + relations.lastElement());
            ne2Index = xmlSource.indexOf("<"+neClass2, oldNe2Index+1);
        }
        
        // Step 3: And finally add the new relations to the source file
        //		by appending them before the ending of the context tag:
        String marked = xmlSource;
        // The greedy first group leaves the last closing tag for group 2. For example,
        // "<s>a<p>x</p></s>" gives "</s>". The input must start with "<" and end with a closing
        // tag; (?s) lets "." cross line breaks.
        String closing = marked.replaceFirst("(?s)^(<.+)(</.+?>)$", "$2");
        marked = marked.replaceFirst("(?s)^(<.+)(</.+?>)$", "$1");
        String relationsAsString = "";
        for ( int i = 0; i < relations.size(); i++ )
            relationsAsString += "<relation type=\"coc\" agent=\"" + "\"/>"; // TODO: Add the type and agent here!
        marked += relationsAsString + closing;
        
        // And return:
        return marked;
    }
    
}
