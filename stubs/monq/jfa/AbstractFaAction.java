/* Replacement of monq for this project: only what its filters call. */
package monq.jfa;

public abstract class AbstractFaAction implements FaAction {
	public abstract void invoke(StringBuffer yytext, int start, DfaRun r);
}
