/* Replacement of monq for this project: only what its filters call. */
package monq.clifj;

/**
 * An option whose values are Long numbers from min to max.
 */
public class LongOption extends Option {
	private final long min;
	private final long max;

	public LongOption(String name, String type, String usage, int cmin, int cmax, long min, long max,
			Long[] defaults) {
		super(name, type, usage, cmin, cmax, (Object[]) defaults);
		this.min = min;
		this.max = max;
	}

	Object convert(String arg) throws CommandlineException {
		long value;
		try {
			value = Long.parseLong(arg);
		} catch (NumberFormatException e) {
			throw new CommandlineException("option " + name + ": '" + arg + "' is not a number");
		}
		if (value < min || value > max) {
			throw new CommandlineException("option " + name + ": " + value + " is not in " + min + ".." + max);
		}
		return Long.valueOf(value);
	}
}
