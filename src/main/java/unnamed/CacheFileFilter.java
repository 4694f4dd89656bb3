/*
 * Accepts only file names that begin with the cache file prefix.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class CacheFileFilter implements FilenameFilter {
			public boolean accept(File dir, String name) {
				return name.startsWith("cache_");
			}
		}
