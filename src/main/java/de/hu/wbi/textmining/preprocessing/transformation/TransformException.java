/*
 * Checked exception carrying only a message, thrown when a file transformation fails.
 */
package de.hu.wbi.textmining.preprocessing.transformation;

public class TransformException extends java.lang.Exception {

	public TransformException(String msg) {
		super(msg);
	}
}
