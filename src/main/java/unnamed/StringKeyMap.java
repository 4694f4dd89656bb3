package unnamed;

import java.util.HashMap;

/**
 * A map keyed by name.
 */
public class StringKeyMap<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = 1L;
}
