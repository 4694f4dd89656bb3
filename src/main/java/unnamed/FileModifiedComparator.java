/*
 * Orders files by last-modified time, oldest first, returning -1, 0 or 1; the DiskCache it holds
 * is not read by the comparison.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator {
	final DiskCache outerCache;

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareModified((File) lhs, (File) rhs);
	}

	FileModifiedComparator(DiskCache outer) {
		super();
		this.outerCache = outer;
	}
	
	public int compareModified(File f1, File f2) {
		if (f1.lastModified() > f2.lastModified()) {
			return 1;
		} else if (f1.lastModified() == f2.lastModified()) {
			return 0;
		}
		return -1;
	}
}
