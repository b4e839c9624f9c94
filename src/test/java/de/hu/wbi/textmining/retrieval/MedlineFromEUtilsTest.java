/*
 * Tests MedlineFromEUtils against the HttpServer that WebStandIn.serve returns for a free port and
 * a MEDLINE file holding two citations, with the JVM's HTTP proxy properties pointed at that port.
 * Three lookups check the text form (title, blank line, abstract) and the XML form of single
 * citations. The finally block hands the earlier proxy values to Programs.restore and stops the
 * server, so other tests in the same JVM do not keep this proxy.
 */
package de.hu.wbi.textmining.retrieval;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import de.hu.wbi.textmining.Programs;
import standin.WebStandIn;

public class MedlineFromEUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fetchesAbstractAndXml() throws Exception {
		String first = "<MedlineCitation Owner=\"NLM\">\n<PMID>10001</PMID>\n<Article>\n"
				+ "<ArticleTitle>Kinase binding.</ArticleTitle>\n"
				+ "<Abstract><AbstractText>The kinase binds ATP.</AbstractText></Abstract>\n</Article>\n</MedlineCitation>";
		String second = "<MedlineCitation Owner=\"NLM\">\n<PMID>10002</PMID>\n<Article>\n"
				+ "<ArticleTitle>Membrane proteins.</ArticleTitle>\n"
				+ "<Abstract><AbstractText>Membranes hold proteins.</AbstractText></Abstract>\n</Article>\n</MedlineCitation>";
		File medline = tmp.newFile("medline.xml");
		Files.writeString(medline.toPath(), "<MedlineCitationSet>\n" + first + "\n" + second + "\n</MedlineCitationSet>\n");
		int port = Programs.freePort();
		HttpServer server = WebStandIn.serve(port, tmp.newFolder("pages"), medline);
		// setProperty returns the earlier value, or null when there was none, and that value is
		// kept for the finally block.
		String host = System.setProperty("http.proxyHost", "localhost");
		String proxyPort = System.setProperty("http.proxyPort", String.valueOf(port));
		try {
			MedlineFromEUtils eutils = new MedlineFromEUtils();
			assertEquals("Membrane proteins.\n\nMembranes hold proteins.\n", eutils.getPubMedID("10002"));
			// empty retmode and rettype fall back to text and abstract
			assertEquals("Kinase binding.\n\nThe kinase binds ATP.\n", eutils.getPubMedID("10001", "", ""));
			// With retmode xml, the result is the first citation exactly as it was written into
			// the file, plus one trailing newline.
			assertEquals(first + "\n", eutils.getPubMedID("10001", "xml", ""));
		} finally {
			Programs.restore("http.proxyHost", host);
			Programs.restore("http.proxyPort", proxyPort);
			server.stop(0);
		}
	}
}
