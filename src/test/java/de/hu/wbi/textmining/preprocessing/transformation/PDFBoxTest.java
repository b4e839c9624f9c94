/*
 * Makes a PDF from a text file with PDFBox's TextToPDF, turns it back into text with
 * PDFBox.transform, and checks that the sentence comes through. An input that does not exist
 * raises TransformException.
 */
package de.hu.wbi.textmining.preprocessing.transformation;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PDFBoxTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void turnsAPdfIntoText() throws Exception {
		File text = tmp.newFile("in.txt");
		Files.writeString(text.toPath(), "Fas binds FasL in human cells.\n");
		File pdf = new File(tmp.getRoot(), "in.pdf");
		// TextToPDF.main takes the PDF to write first, then the text file to read.
		org.pdfbox.TextToPDF.main(new String[] { pdf.getPath(), text.getPath() });
		File out = new File(tmp.getRoot(), "out.txt");

		// transform takes the input path, then the output path.
		new PDFBox().transform(pdf.getPath(), out.getPath());

		assertTrue(Files.readString(out.toPath()).contains("Fas binds FasL in human cells."));
	}

	@Test(expected = TransformException.class)
	public void aMissingPdfFails() throws Exception {
		new PDFBox().transform(new File(tmp.getRoot(), "missing.pdf").getPath(), tmp.newFile().getPath());
	}
}
