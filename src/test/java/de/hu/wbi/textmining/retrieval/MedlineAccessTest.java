/*
 * Builds a small Lucene index in a temporary folder, then runs MedlineAccess as a program and as a
 * TCP server. Each query element in the text is replaced by a MedlineCitationSet of the matching
 * citations, rebuilt from their stored fields. Query terms are separated by semicolons.
 */
package de.hu.wbi.textmining.retrieval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import de.hu.wbi.textmining.Programs;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MedlineAccessTest {

	private static final String MAIN = "de.hu.wbi.textmining.retrieval.MedlineAccess";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Three citations; ID, TITLE and ABS are searched, the other fields are only stored. */
	private String index() throws Exception {
		// Passing true to IndexWriter creates a new index. The writer is closed before the path is
		// returned, so the program run afterwards sees all three documents.
		File dir = tmp.newFolder("index");
		IndexWriter w = new IndexWriter(dir.getPath(), new StandardAnalyzer(), true);
		w.addDocument(citation("16391862", "mHFE7A, an antibody to Fas, induces apoptosis",
				"The Fas receptor & apoptosis", "<Author><LastName>Smith</LastName></Author>"));
		w.addDocument(citation("100", "Fas ligand in T cells", "", "[]"));
		w.addDocument(citation("200", "Caspase cascade", "Apoptosis needs caspases.", "[]"));
		w.close();
		return dir.getPath();
	}

	/**
	 * Keyword stores ID as one untokenized term, Text fields are tokenized and stored, and
	 * UnIndexed fields are only stored. Every citation shares the same VOL, ISS, DATE, JOURNAL,
	 * PAG and RAW values.
	 */
	private static Document citation(String id, String title, String abs, String authors) {
		Document d = new Document();
		d.add(Field.Keyword("ID", id));
		d.add(Field.Text("TITLE", title));
		d.add(Field.Text("ABS", abs));
		d.add(Field.UnIndexed("VOL", "15"));
		d.add(Field.UnIndexed("ISS", "2"));
		// The stored DATE string is split into the Year, Month and Day elements of PubDate in the
		// output.
		d.add(Field.UnIndexed("DATE", "{Year=2006 Month=Feb Day=04}"));
		d.add(Field.UnIndexed("JOURNAL", "Oncology reports."));
		d.add(Field.UnIndexed("PAG", "409-15"));
		d.add(Field.UnIndexed("AUTHORS", authors));
		d.add(Field.UnIndexed("RAW", "<MedlineCitation/>"));
		return d;
	}

	@Test
	public void replacesEachQueryByTheMatchingCitations() throws Exception {
		String index = index();
		// fas AND apoptosis: only 16391862 has both (100 lacks apoptosis, 200 lacks fas);
		// caspase and needs lie in different fields of 200, and all terms must meet in one field
		Programs.Result r = Programs.run(Programs.ROOT,
				"before <query>fas;apoptosis</query> middle <query>caspase;needs</query> after\n",
				MAIN, "-i", index);
		// VOL, ISS, JOURNAL and PAG become Volume, Issue, Title and MedlinePgn. The "&" of ABS is
		// written as &amp;, and AUTHORS is copied into AuthorList as it is. The second query
		// matches nothing and still yields an empty MedlineCitationSet.
		assertEquals("before <MedlineCitationSet>\n<MedlineCitation>\n<PMID>16391862</PMID>\n<Article>\n"
				+ "<Journal>\n<JournalIssue>\n<Volume>15</Volume>\n<Issue>2</Issue>\n<PubDate>\n"
				+ "<Year>2006</Year>\n<Month>Feb</Month>\n<Day>04</Day>\n</PubDate>\n</JournalIssue>\n"
				+ "<Title>Oncology reports.</Title>\n</Journal>\n"
				+ "<ArticleTitle>mHFE7A, an antibody to Fas, induces apoptosis</ArticleTitle>\n"
				+ "<Pagination>\n<MedlinePgn>409-15</MedlinePgn>\n</Pagination>\n"
				+ "<Abstract>\n<AbstractText>The Fas receptor &amp; apoptosis</AbstractText>\n</Abstract>\n"
				+ "<AuthorList>\n<Author><LastName>Smith</LastName></Author>\n</AuthorList>\n"
				+ "</Article>\n</MedlineCitation>\n</MedlineCitationSet>"
				+ " middle <MedlineCitationSet>\n</MedlineCitationSet> after\n", r.out);
		assertEquals(0, r.exit);

		// a missing index: the query element is dropped and the failure goes to stderr
		r = Programs.run(Programs.ROOT, "a <query>fas</query> b", MAIN, "-i", tmp.getRoot() + "/none");
		// Both spaces around the dropped query element remain.
		assertEquals("a  b", r.out);
		assertTrue(r.err, r.err.contains("not a directory"));
	}

	@Test
	public void servesQueriesOverTcp() throws Exception {
		String index = index();
		int port = Programs.freePort();
		// The server gets the same -i index option, plus -p for the port.
		Process server = Programs.startServer(Programs.ROOT, MAIN, "-i", index, "-p", "" + port);
		try {
			// 100 has an empty ABS and AUTHORS "[]": neither Abstract nor AuthorList is written
			String answer = Programs.exchange(port, "x <query>ligand</query> y");
			assertTrue(answer, answer.startsWith("x <MedlineCitationSet>\n<MedlineCitation>\n<PMID>100</PMID>\n"));
			assertTrue(answer, answer.endsWith("<ArticleTitle>Fas ligand in T cells</ArticleTitle>\n"
					+ "<Pagination>\n<MedlinePgn>409-15</MedlinePgn>\n</Pagination>\n</Article>\n"
					+ "</MedlineCitation>\n</MedlineCitationSet> y"));
			// a space after the semicolon
			answer = Programs.exchange(port, "<query>fas; ligand</query>");
			assertTrue(answer, answer.startsWith("<MedlineCitationSet>\n<MedlineCitation>\n<PMID>100</PMID>\n"));
		} finally {
			server.destroy();
		}
	}
}
