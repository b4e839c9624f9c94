/*
 * Represents one word as parallel layers: content holds the values, with the token at index 0, and
 * layernames holds the name for each index. Values are read by index or by name through a linear
 * search, and both readers return "" instead of failing when nothing matches. toString prints
 * "(token/tag)", and toXML writes the token as element text with the named layers from index 1 as
 * attributes.
 */
package de.hu.wbi.textmining.representation;

import java.util.Vector;

public class MultiLayerWord extends Word {

    Vector content = new Vector();
    Vector<String> layernames = new Vector<String>();

    
    public MultiLayerWord(String xmlSource) {
        super();
    }
    
    
    public MultiLayerWord(String token, String tag) {
        super();
        content.add(token);
        content.add(tag);
        setLayerNames(new String[]{"token", "tag"});
    }

    

    /**
     * Sets no layer names, so lookups by name give "" until setLayerNames is called.
     */
    public MultiLayerWord(String layers[]) {
        super();
        for (int i=0; i<layers.length; i++) {
            content.add(layers[i]);
        }
    }

    /**
     * Keeps the caller's Vector, so later changes to it show here too.
     */
    public MultiLayerWord(Vector layers) {
        super();
        content = layers;
    }


    public void clearLayerNames() {
        layernames.clear();
    }
    
    
    /**
     * Compares only the "(a/b)" strings, so layer names play no part; an object of another class
     * gives false.
     */
    public boolean equals(Object o) {
        try {
            MultiLayerWord mwl = (MultiLayerWord)o;
            if (toString().equals(mwl.toString())) {
                return true;
            } else {
                return false;
            }
        } catch (java.lang.ClassCastException  e) {
            return false;
        }
    }

    
    public String getContent(int index) {
        if (index >= 0 && index < content.size()) {
            return (String)content.get(index);
        } else {
            return "";
        }
    }


    public String getContent(String layername) {
        int i = getLayerIndex(layername);
        if (i == -1) {
            return "";
        }
        return getContent(i);
    }


    /**
     * With duplicate names the lowest index wins.
     */
    public int getLayerIndex(String layername) {
        // TODO
        // use hash table for efficient access
        for (int i=0; i < layernames.size(); i++) {
            if (layername.equals(layernames.get(i))) {
                return i;
            }
        }
        return -1;
    }


    public String getLayername(int index) {
        if (index >= 0 && index < layernames.size()) {
            return layernames.get(index);
        } else {
            return "";
        }
    }


    /**
     * Overwrites existing entries with set, so layernames must already hold at least names.size()
     * entries or an exception is thrown; entries beyond those are kept.
     */
    public void setLayerNames(Vector<String> names) {
        for (int i=0; i<names.size(); i++) {
            layernames.set(i, names.get(i).replaceAll("[\\s\\t\\r\\n=\"<>/]","").trim());
            // @TODO@ check for empty names
        }
    }

    
    public void setLayerNames(String names[]) {
        layernames.clear();
        for (int i=0; i<names.length; i++) {
            // Strips whitespace, '=', quotes, '<', '>' and '/' so the name can stand as an XML
            // attribute name; for example, "my tag" becomes "mytag".
            layernames.add(names[i].replaceAll("[\\s\\t\\r\\n=\"<>/]","").trim());
            // @TODO@ check for empty names
        }
    }
    

    /**
     * content must not be empty, since index 0 is read unguarded.
     */
    public String toString() {
        String ret = (String)content.get(0);
        for (int i=1; i<content.size(); i++) {
            ret += "/" + (String)content.get(i);
        }
        return "(" + ret + ")";
    }


    public String toXML() {
        // <token target="1">, <ind pos="0">, <gene type="XXX">
        String xml = "<token";
        
        // Starts at 1 because layer 0 is the element text, and runs over the names, so content
        // needs at least as many values and any value without a name is left out. Content {Fas,
        // NN} with names {tok, tag} gives <token tag="NN">Fas</token>.
        for (int i=1; i<layernames.size(); i++) {
            xml += " " + getLayername(i) + "=\"" + (String)content.get(i) + "\"";
        }

        xml += ">" + (String)content.get(0) + "</token>";
        return xml;
    }









    
    public static void main(String args[]) {
        
        String test = "mHFE7A/NN leads/VBZ to/IN modification/NN of/IN human/JJ Fas/NN";
        String tokens[] = test.split(" ");
        MultiLayerWord mlws[] = new MultiLayerWord[tokens.length];

        for(int i=0; i<tokens.length; i++) {
            String word[] = tokens[i].split("/");
            MultiLayerWord mlw = new MultiLayerWord(word);
            mlw.setLayerNames(new String[]{"tok", "tag"});
            mlws[i] = mlw;
        }

        for (int i=0; i<mlws.length; i++) {
            System.out.println(mlws[i].toString());
        }

        for (int i=0; i<mlws.length; i++) {
            System.out.println(mlws[i].toXML());
        }


    }
    
    


    

}
