/*
 * Compiles a monq automaton that filters a MEDLINE XML stream and drops all text that none of its
 * patterns matches. A MedlineCitation opening tag marks a hold, turns on the run's collect flag
 * and is echoed as "<MedlineCitation". Each PMID element is echoed as "<xxx/>". The closing tag is
 * removed from the buffer and collecting is switched off again. createRun binds the compiled Dfa
 * to an input stream, and main pipes standard input through it to standard output.
 */
package de.hu.wbi.textmining.indexing.lucene;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import monq.jfa.AbstractFaAction;
import monq.jfa.CompileDfaException;
import monq.jfa.Dfa;
import monq.jfa.DfaRun;
import monq.jfa.Nfa;
import monq.jfa.ReSyntaxException;
import monq.jfa.ReaderCharSource;
import monq.jfa.Xml;
import monq.jfa.actions.Hold;
import monq.jfa.actions.Printf;
import monq.jfa.actions.Run;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.IndexWriter;

public class MedlineIndexer {

	Analyzer analyzer;

	boolean freshIndex;

	IndexWriter iwMedlineWriter;

	File indexDir;

	private Dfa myDfa;

	private static class MedlineRecord {
		MedlineRecord() {
		}

		/**
		 * -1 marks a PMID or year that has not been read. clear() restores these values and
		 * empties the text fields, so one instance can be reused.
		 */
		int pmid = -1;

		int year = -1;

		String title = "";

		String abs = "";

		String author = "";

		String mesh = "";

		String chem = "";

		String journal = "";

		void clear() {
			year = pmid = -1;
			title = abs = author = mesh = chem = journal = "";
		}
	}

	public static final class Bracket extends AbstractFaAction {
		private final String elem;

		public Bracket(String elem) {
			this.elem = elem;
		}

		public void invoke(StringBuffer yytext, int start, DfaRun dr) {
		}
	}

	public class StartCitationAction extends AbstractFaAction {
		public void invoke(StringBuffer yytext, int start, DfaRun dr) {
			System.out.println("Starting with new citation");
			// With collect set, the run keeps text in its buffer until the closing-tag action
			// switches collect off.
			dr.collect = true;
		}
	}

	public class EndCitationAction extends AbstractFaAction {
		Hold entrypoint;

		public EndCitationAction(Hold h) {
			entrypoint = h;
		}

		/**
		 * Drops the closing tag and turns collecting off again.
		 */
		public void invoke(StringBuffer yytext, int start, DfaRun dr) {
			yytext.setLength(start);
			dr.collect = false;
		}
	}

	public MedlineIndexer() throws java.io.IOException, monq.jfa.ReSyntaxException, monq.jfa.CompileDfaException {
		// This single Hold is shared by the start Run and EndCitationAction, so both refer to the
		// same marked position.
		Hold holdCitationStart = new Hold();
		// Run applies its actions in order: the hold marks the citation start, the start action
		// turns on collecting, and Printf writes the tag text back. PMID elements are replaced by
		// "<xxx/>", and the closing tag turns collecting off.
		Nfa nfa = new Nfa("<MedlineCitation[ >]", new Run(holdCitationStart, new StartCitationAction(), new Printf(
				"<MedlineCitation"))).or(Xml.GoofedElement("PMID"), new Printf("<xxx/>"))
				.or("</MedlineCitation>", new EndCitationAction(holdCitationStart));
		// Because unmatched text is dropped, an opening tag such as "<MedlineCitation Owner=...>"
		// comes out only as "<MedlineCitation", since its matched trailing space is replaced by
		// the Printf text.
		myDfa = nfa.compile(DfaRun.UNMATCHED_DROP);

	}

	public DfaRun createRun(InputStream in) {
		// Each call creates a fresh run over the one compiled Dfa, so runs do not share position
		// or collect state.
		DfaRun r = new DfaRun(myDfa);
		r.setIn(new ReaderCharSource(in));
		return r;
	}

	public Dfa getDfa() {
		return myDfa;
	}

	public static void main(String[] args) throws monq.jfa.ReSyntaxException, java.io.IOException, monq.jfa.CompileDfaException {
		MedlineIndexer mi = new MedlineIndexer();
		DfaRun r = mi.createRun(System.in);
		// filter runs to the end of input, so "Done." is printed only after the whole stream has
		// been processed.
		r.filter(System.out);
		System.out.println("Done.");
	}
}
