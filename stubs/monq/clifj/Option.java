/* Replacement of monq for this project: only what its filters call. */
package monq.clifj;

/**
 * An option taking cmin to cmax string values, with defaults used when it is not given.
 */
public class Option {
	final String name;
	final String type;
	final String usage;
	final int cmin;
	final int cmax;
	final Object[] defaults;

	public Option(String name, String type, String usage, int cmin, int cmax, String[] defaults) {
		this(name, type, usage, cmin, cmax, (Object[]) defaults);
	}

	Option(String name, String type, String usage, int cmin, int cmax, Object[] defaults) {
		this.name = name;
		this.type = type;
		this.usage = usage;
		this.cmin = cmin;
		this.cmax = cmax;
		this.defaults = defaults;
	}

	/** The value of one argument. */
	Object convert(String arg) throws CommandlineException {
		return arg;
	}
}
