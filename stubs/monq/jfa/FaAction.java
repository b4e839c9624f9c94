/* Replacement of monq for this project: only what its filters call. */
package monq.jfa;

/**
 * Called by a {@link DfaRun} on each match; the matched text stands in yytext from start on.
 */
public interface FaAction {
	void invoke(StringBuffer yytext, int start, DfaRun r);
}
