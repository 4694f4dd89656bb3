/*
 * Orders VersionInfo entries by signal level, strongest first.
 */
package unnamed;

import java.util.Comparator;

class SignalComparator implements Comparator {
	final WifiListAdapter owner;

	public int compare(Object lhs, Object rhs) {
		return compareLevel((VersionInfo) lhs, (VersionInfo) rhs);
	}

	SignalComparator(WifiListAdapter owner) {
		this.owner = owner;
	}

	public int compareLevel(VersionInfo lhs, VersionInfo rhs) {
		// Descending order: lhs level 1 against rhs level 3 gives 2, so lhs sorts after rhs.
		return rhs.getLevel() - lhs.getLevel();
	}
}
