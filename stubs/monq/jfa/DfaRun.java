/* Replacement of monq for this project: only what its filters call. */
package monq.jfa;

import java.io.IOException;
import java.io.PrintStream;
import java.util.regex.Matcher;

/**
 * Filters its input through a {@link Dfa}. At each point the longest match of all expressions
 * wins, a tie going to the expression added first. The match is appended to yytext and its action
 * may rewrite yytext from start on. While collect is false, yytext goes to the output after each
 * step; while it is true, matched and copied text stays in it.
 */
public class DfaRun {
	/** Text that no expression matches goes to the output unchanged. */
	public static final int UNMATCHED_COPY = 1;
	/** Text that no expression matches is dropped. */
	public static final int UNMATCHED_DROP = 2;

	public Object clientData;
	public boolean collect = false;

	private final Dfa dfa;
	private CharSource in;
	private Matcher current;

	public DfaRun(Dfa dfa) {
		this.dfa = dfa;
	}

	public void setIn(CharSource in) {
		this.in = in;
	}

	/**
	 * The text of reporting group n of the current match, 0 being the whole match; "" when the
	 * group took no part in it.
	 */
	public String submatch(int n) {
		String s = current.group(n);
		return s == null ? "" : s;
	}

	/** Filters the whole input and keeps no output. */
	public void filter() throws IOException {
		filter(null);
	}

	public void filter(PrintStream out) throws IOException {
		StringBuilder input = new StringBuilder();
		for (int c = in.read(); c != -1; c = in.read()) {
			input.append((char) c);
		}
		String text = input.toString();
		int n = dfa.patterns.size();
		Matcher[] matchers = new Matcher[n];
		int[] next = new int[n];
		for (int i = 0; i < n; i++) {
			matchers[i] = dfa.patterns.get(i).matcher(text);
			next[i] = -1;
		}
		StringBuffer yytext = new StringBuffer();
		int pos = 0;
		while (pos < text.length()) {
			int best = -1;
			for (int i = 0; i < n; i++) {
				// a match found earlier stays valid while it does not start before pos
				if (next[i] != Integer.MAX_VALUE && next[i] < pos) {
					next[i] = matchers[i].find(pos) ? matchers[i].start() : Integer.MAX_VALUE;
				}
				if (next[i] != Integer.MAX_VALUE && (best == -1 || next[i] < next[best]
						|| (next[i] == next[best] && matchers[i].end() > matchers[best].end()))) {
					best = i;
				}
			}
			int matchStart = best == -1 ? text.length() : next[best];
			if (dfa.unmatched == UNMATCHED_COPY) {
				yytext.append(text, pos, matchStart);
			}
			if (!collect) {
				write(yytext, out);
			}
			if (best == -1) {
				break;
			}
			current = matchers[best];
			int start = yytext.length();
			yytext.append(text, matchStart, current.end());
			pos = current.end();
			dfa.actions.get(best).invoke(yytext, start, this);
			next[best] = -1;
			if (!collect) {
				write(yytext, out);
			}
		}
		write(yytext, out);
		if (out != null) out.flush();
	}

	private static void write(StringBuffer yytext, PrintStream out) {
		if (out != null) out.print(yytext);
		yytext.setLength(0);
	}
}
