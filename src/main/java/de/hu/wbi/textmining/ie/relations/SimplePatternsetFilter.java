/*
 * Reads a pattern file line by line, strips XML comments (including ones that span lines), and
 * turns each pattern element found inside a patternset element into a SimplePOSTagPattern. Each
 * pattern is stored in syntaxPatterns, keyed by its trimmed tag sequence. createRun binds an input
 * stream to a DfaRun over whatever Dfa is held in myDFA and gives that run its own map.
 * createService wraps such a run as a service that writes to the given output stream.
 */
package de.hu.wbi.textmining.ie.relations;

import de.hu.wbi.textmining.representation.SimplePOSTagPattern;
import de.hu.wbi.textmining.utils.FileHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import monq.jfa.CharSource;
import monq.jfa.Dfa;
import monq.jfa.DfaRun;
import monq.jfa.ReaderCharSource;
import monq.jfa.actions.MapProvider;
import monq.net.DfaRunService;
import monq.net.Service;

public class SimplePatternsetFilter {
	public int initializePatterns(String patternFilename) {
		String[] list = FileHelper.readFromFile(patternFilename);
		SimplePOSTagPattern ap;
		String line = "";
		int counter = 0;
		boolean inComment = false;
		boolean inPatternset = false;

		for (int i = 0; i < list.length; i++) {
			line = list[i];
			// Comments that open and close on the same line are removed first, so only an
			// unbalanced opener or closer is left for the state checks below.
			line = line.replaceAll("<!--.*?-->", "");
			// A line that ends a multi-line comment keeps only the text after its last "-->",
			// because the leading ".*" is greedy.
			if (inComment && line.matches("^(.*-->)(.*)$")) {
				inComment = false;
				line = line.replaceAll("^(.*-->)(.*)$", "$2");
			}
			if (!inComment) {
				// An opener with no closer on this line starts a multi-line comment, and only the
				// text before it is processed.
				if (line.matches("^(.*)(<!--.*)$")) {
					inComment = true;
					line = line.replaceAll("^(.*)(<!--.*)$", "$1");
				}
				if (line.matches(".*</patternset>.*"))
					inPatternset = false;
				// The flag is set before the pattern check below, so a pattern on the same line as
				// the opening patternset tag is still read.
				if (line.matches(".*<patternset.*"))
					inPatternset = true;
				if (inPatternset && line.matches(".*<pattern.+</pattern>.*")) {
					// Only one pattern element is kept per line. The greedy leading ".*" puts it
					// at the last "<pattern" that is followed by "</pattern>".
					line = line.replaceAll(".*(<pattern.+?</pattern>).*", "$1");
					ap = new SimplePOSTagPattern(line);
					// The counter also counts patterns that are skipped, so the number in the
					// messages is the pattern's position in the file.
					counter++;
					String pat = ap.pattern.toTagSequence().trim();
						if (!pat.equals("")) {
							// The first pattern with a given tag sequence wins, and later
							// duplicates are reported and dropped.
							if (syntaxPatterns.containsKey(pat))
								System.err.println("% Skipping pattern " + counter + " with duplicate key '" + pat + "'");
							else
								syntaxPatterns.put(pat, ap);
						} else
							System.err.println("% Skipping pattern " + counter + " with empty key '" + pat + "'");
				}
			}
		}
		// The table is never cleared, so the returned size also includes patterns from earlier
		// calls.
		return syntaxPatterns.size();
	}

	public DfaRun createRun(java.io.InputStream in) {
		CharSource cs = new ReaderCharSource(in);
		DfaRun r = new DfaRun(myDFA);
		r.setIn(cs);
		// Each run gets its own HashMap through MapProvider, so actions can keep per-run state
		// that is not shared with other runs.
		r.clientData = new MapProvider() {
			Map m = new HashMap();

			public Map getMap() {
				return m;
			}
		};
		return r;
	}

	public Service createService(java.io.InputStream in, java.io.OutputStream out, Object param) {
		DfaRun r = createRun(in);
		return new DfaRunService(r, new java.io.PrintStream(out));
	}

	public Dfa getDfa() {
		return myDFA;
	}
	public Hashtable<String, SimplePOSTagPattern> syntaxPatterns = new Hashtable<String, SimplePOSTagPattern>();
	public Dfa myDFA;
}
