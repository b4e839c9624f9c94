/*
 * Replacement for this project: pdfbox 0.7.3 has no class Main, so PDFBox.transform hands
 * "PDF TEXTFILE" on to pdfbox's own ExtractText, which does that work.
 */
package org.pdfbox;

public class Main {
	public static void main(String[] args) throws Exception {
		ExtractText.main(args);
	}
}
