/* Replacement of monq for this project: only what its filters call. */
package monq.jfa.actions;

import java.util.Map;

/**
 * Client data of a run that keeps the run's state in a map.
 */
public interface MapProvider {
	Map getMap();
}
