/*
 * Holds one sentence as XML text: readFromXML trims its input and reduces it to a sentence
 * element, wrapping plain text in one marked source="unknown", while rewriteFromXML stores its
 * argument as given.
 */
package de.hu.wbi.textmining.representation;

public class Sentence {

    // single sentence

    String source = new String();
    boolean sourceIsXML;


	public void readFromXML(String xml) {
        xml = xml.trim();
        
        xml = xml.replaceAll(".*(<sentence[^>]*?>(.*?)</sentence>).*", "$1");

		if (!xml.startsWith("<sentence")) {
            xml = "<sentence source=\"unknown\">" + xml + "</sentence>";
        }

		sourceIsXML = true;
		source = xml;
		setAnnotationsFromXML();
	}

	public void rewriteFromXML(String newXML) {
		source = newXML;
		setAnnotationsFromXML();
	}

	public void setAnnotationsFromXML() {
	}
	
	public String toXML() {
		return this.source;
	}
	
}
