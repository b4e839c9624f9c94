/* Replacement of monq for this project: only what its filters call. */
package monq.clifj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses "-name value ..." arguments against the options added.
 */
public class Commandline {
	private final String program;
	private final String description;
	private final Map<String, Option> options = new LinkedHashMap<String, Option>();
	private final Map<String, List<Object>> given = new HashMap<String, List<Object>>();

	public Commandline(String program, String description) {
		this.program = program;
		this.description = description;
	}

	public void addOption(Option option) {
		options.put(option.name, option);
	}

	public void parse(String[] args) throws CommandlineException {
		given.clear();
		for (int i = 0; i < args.length; i++) {
			Option option = options.get(args[i]);
			if (option == null) {
				throw error("unknown option '" + args[i] + "'");
			}
			List<Object> values = new ArrayList<Object>();
			while (values.size() < option.cmax && i + 1 < args.length && !options.containsKey(args[i + 1])) {
				try {
					values.add(option.convert(args[++i]));
				} catch (CommandlineException e) {
					throw error(e.getMessage());
				}
			}
			if (values.size() < option.cmin) {
				throw error("option " + option.name + " needs " + option.cmin + " value(s)");
			}
			given.put(option.name, values);
		}
	}

	/** The first value given, else the first default, else null. */
	public Object getValue(String name) {
		List<Object> values = given.get(name);
		if (values != null && !values.isEmpty()) return values.get(0);
		Option option = options.get(name);
		if (option != null && option.defaults != null && option.defaults.length > 0) return option.defaults[0];
		return null;
	}

	public String getStringValue(String name, String dflt) {
		Object value = getValue(name);
		return value == null ? dflt : value.toString();
	}

	public long getLongValue(String name, long dflt) {
		Object value = getValue(name);
		return value == null ? dflt : ((Long) value).longValue();
	}

	/** Whether the option was given on the command line. */
	public boolean available(String name) {
		return given.containsKey(name);
	}

	private CommandlineException error(String fault) {
		StringBuilder usage = new StringBuilder(program + ": " + fault + "\nusage: " + program);
		for (Option o : options.values()) {
			usage.append(" [").append(o.name).append(' ').append(o.type).append(']');
		}
		usage.append("\n  ").append(description.replace("\n", "\n  "));
		for (Option o : options.values()) {
			usage.append("\n  ").append(o.name).append(": ").append(o.usage);
			if (o.defaults != null) usage.append(", default: ").append(Arrays.toString(o.defaults));
		}
		return new CommandlineException(usage.toString());
	}
}
