/* Replacement of monq for this project: only what its filters call. */
package monq.jfa;

import java.util.List;
import java.util.regex.Pattern;

/**
 * The compiled expressions of an {@link Nfa} with their actions, in the order they were added.
 */
public class Dfa {
	final List<Pattern> patterns;
	final List<FaAction> actions;
	final int unmatched;

	Dfa(List<Pattern> patterns, List<FaAction> actions, int unmatched) {
		this.patterns = patterns;
		this.actions = actions;
		this.unmatched = unmatched;
	}
}
