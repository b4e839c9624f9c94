/* Replacement of monq for this project: only what its filters call. */
package monq.jfa.actions;

import java.util.Map;
import java.util.WeakHashMap;

import monq.jfa.AbstractFaAction;
import monq.jfa.DfaRun;

/**
 * Marks, per run, where its match begins in the run's yytext.
 */
public class Hold extends AbstractFaAction {
	private final Map<DfaRun, Integer> starts = new WeakHashMap<DfaRun, Integer>();

	public synchronized void invoke(StringBuffer yytext, int start, DfaRun r) {
		starts.put(r, start);
	}

	/** The mark of the last match in run r, 0 before any. */
	public synchronized int getStart(DfaRun r) {
		Integer start = starts.get(r);
		return start == null ? 0 : start;
	}
}
