/* Replacement of monq for this project: only what its filters call. */
package monq.jfa.actions;

import monq.jfa.AbstractFaAction;
import monq.jfa.DfaRun;
import monq.jfa.FaAction;

/**
 * Calls its actions in order on the same match.
 */
public class Run extends AbstractFaAction {
	private final FaAction[] actions;

	public Run(FaAction... actions) {
		this.actions = actions;
	}

	public void invoke(StringBuffer yytext, int start, DfaRun r) {
		for (FaAction a : actions) {
			a.invoke(yytext, start, r);
		}
	}
}
