/* Replacement of monq for this project: only what its filters call. */
package monq.jfa.actions;

import monq.jfa.AbstractFaAction;
import monq.jfa.DfaRun;

/**
 * Replaces the match by the format, where %N stands for reporting group N (0 the whole match) and
 * %N(a,b) for its text from a to b, a negative b counting from the end.
 */
public class Printf extends AbstractFaAction {
	private final String format;

	public Printf(String format) {
		this.format = format;
	}

	/** The flag and the number are taken for the callers' form; the format does the work. */
	public Printf(boolean withGroups, String format, int priority) {
		this(format);
	}

	public void invoke(StringBuffer yytext, int start, DfaRun r) {
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < format.length()) {
			char c = format.charAt(i++);
			if (c != '%' || i == format.length() || !Character.isDigit(format.charAt(i))) {
				out.append(c);
				continue;
			}
			int end = i;
			while (end < format.length() && Character.isDigit(format.charAt(end))) end++;
			String group = r.submatch(Integer.parseInt(format.substring(i, end)));
			i = end;
			if (format.startsWith("(", i) && format.indexOf(')', i) > 0) {
				String[] range = format.substring(i + 1, format.indexOf(')', i)).split(",");
				int from = Integer.parseInt(range[0].trim());
				int to = Integer.parseInt(range[1].trim());
				group = group.substring(from, to < 0 ? group.length() + to : to);
				i = format.indexOf(')', i) + 1;
			}
			out.append(group);
		}
		yytext.setLength(start);
		yytext.append(out);
	}
}
