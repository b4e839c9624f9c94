/*
 * Converts the file at one path into a text file at another, failing with TransformException.
 */
package de.hu.wbi.textmining.preprocessing.transformation;

public interface Transformer {

	public void transform(String pdffile, String textfile) throws TransformException;
	
}
