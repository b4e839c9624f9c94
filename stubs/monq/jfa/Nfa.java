/* Replacement of monq for this project: only what its filters call. */
package monq.jfa;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Expressions with their actions. The syntax: literal text, '.' (any character, line ends too),
 * classes like [^>], * + ?, |, (...) groups, (!...) reporting groups that Printf refers to by
 * number, a '!' after a group that makes it match the shortest text, and '\' escaping.
 */
public class Nfa {
	private final List<Pattern> patterns = new ArrayList<Pattern>();
	private final List<FaAction> actions = new ArrayList<FaAction>();

	public Nfa(String regex, FaAction action) throws ReSyntaxException {
		or(regex, action);
	}

	public Nfa or(String regex, FaAction action) throws ReSyntaxException {
		try {
			patterns.add(Pattern.compile(translate(regex), Pattern.DOTALL));
		} catch (PatternSyntaxException e) {
			throw new ReSyntaxException(e.getMessage());
		}
		actions.add(action);
		return this;
	}

	/**
	 * mode is DfaRun.UNMATCHED_COPY or DfaRun.UNMATCHED_DROP.
	 */
	public Dfa compile(int mode) throws CompileDfaException {
		for (Pattern p : patterns) {
			if (p.matcher("").matches()) {
				throw new CompileDfaException("expression matches the empty text: " + p.pattern());
			}
		}
		return new Dfa(new ArrayList<Pattern>(patterns), new ArrayList<FaAction>(actions), mode);
	}

	/**
	 * Writes the expression in java.util.regex syntax: plain groups become non-capturing, so the
	 * capturing groups are the reporting ones, and the quantifiers inside a shortest group become
	 * reluctant.
	 */
	static String translate(String re) throws ReSyntaxException {
		StringBuilder out = new StringBuilder();
		List<Integer> quantifiers = new ArrayList<Integer>();
		List<Integer> reluctant = new ArrayList<Integer>();
		Deque<Integer> groups = new ArrayDeque<Integer>();
		for (int i = 0; i < re.length(); i++) {
			char c = re.charAt(i);
			if (c == '\\') {
				if (++i == re.length()) throw new ReSyntaxException("trailing '\\' in " + re);
				appendLiteral(out, re.charAt(i));
			} else if (c == '[') {
				int end = re.indexOf(']', re.startsWith("^", i + 1) ? i + 3 : i + 2);
				if (end < 0) throw new ReSyntaxException("unclosed class in " + re);
				out.append(re, i, end + 1);
				i = end;
			} else if (c == '(') {
				groups.push(out.length());
				if (re.startsWith("!", i + 1)) {
					out.append('(');
					i++;
				} else {
					out.append("(?:");
				}
			} else if (c == ')') {
				if (groups.isEmpty()) throw new ReSyntaxException("unmatched ')' in " + re);
				int from = groups.pop();
				out.append(')');
				if (re.startsWith("!", i + 1)) {
					i++;
					for (int q : quantifiers) {
						if (q > from && !reluctant.contains(q)) reluctant.add(q);
					}
				}
			} else if (c == '*' || c == '+' || c == '?') {
				out.append(c);
				quantifiers.add(out.length());
			} else if (c == '.' || c == '|') {
				out.append(c);
			} else {
				appendLiteral(out, c);
			}
		}
		if (!groups.isEmpty()) throw new ReSyntaxException("unclosed '(' in " + re);
		reluctant.sort(null);
		for (int k = reluctant.size() - 1; k >= 0; k--) {
			out.insert((int) reluctant.get(k), '?');
		}
		return out.toString();
	}

	private static void appendLiteral(StringBuilder out, char c) {
		if (!Character.isLetterOrDigit(c)) out.append('\\');
		out.append(c);
	}
}
