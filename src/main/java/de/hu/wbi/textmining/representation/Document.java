/*
 * Holds a document's sentences; the setter keeps the given Vector itself, and the field is also
 * public.
 */
package de.hu.wbi.textmining.representation;

import java.util.Vector;

public class Document {

    public Vector getSentences() {
        return sentences;
    }

    public void setSentences(Vector sentences) {
        this.sentences = sentences;
    }

    public Vector sentences;

}
