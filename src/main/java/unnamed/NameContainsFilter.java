package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/* 名称过滤器 */
public class NameContainsFilter implements FilenameFilter {

	private String substring;

	public NameContainsFilter(String key) {
		substring = key;
	}

	@Override
	public boolean accept(File file, String filename) {
		return filename.contains(substring);
	}
}
