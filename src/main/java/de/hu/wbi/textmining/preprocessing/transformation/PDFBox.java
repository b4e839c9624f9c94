package de.hu.wbi.textmining.preprocessing.transformation;

import org.pdfbox.ExtractText;

/**
 * Class for converting PDF files into plain text
 * using PDFBox
 */
public class PDFBox implements Transformer {

	/**
	 * Converts pdffile into a text file
	 * @param pdffile
	 * @param targettextfile
	 * @throws TransformException
	 */
	public void transform(String pdffile, String targettextfile) throws TransformException {
		// Runs the PDFBox command-line entry point with the source and target paths.
		try {
			ExtractText.main(new String[]{pdffile, targettextfile});
		} catch (Exception e) {
			// Only the message is kept; the original exception is not attached as cause.
			throw new TransformException(e.getMessage());
		}
	}

}
