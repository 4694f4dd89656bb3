/*
 * Deletes a file or a whole directory tree and checks free space on a filesystem through StatFs.
 */
package unnamed;

import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class FileUtils {

	public static boolean deleteFile(String filePath) {
		boolean isOk = false;
		if (AppUtils.isEmpty(filePath)) {
			Log.e("FileUtils", "删除文件：" + filePath + "出错");
			return isOk;
		}
		// 定义文件对象
		File file = new File(filePath);
		// 若指定目录或文件存在就删除
		if (!file.exists()) {
			// A path that does not exist counts as already deleted.
			isOk = true;
		} else {
			if (file.isFile()) {
				isOk = file.delete();
			} else if (file.isDirectory()) {
				// 定义目录下文件数组
				File[] files = file.listFiles();
				// listFiles returns null when the directory can't be read, so failure is reported
				// without deleting anything.
				if (files == null) {
					return false;
				}
				for (File f : files) {
					if (f.isFile()) {
						f.delete();
					} else if (f.isDirectory()) {
						deleteFile(f.getAbsolutePath());
					}
				}
				// The directory is removed only after its children; child results are ignored, so
				// a child left behind makes this delete, and the method, fail.
				isOk = file.delete();
			}
		}

		return isOk;
	}

	public static boolean hasEnoughSpace(String path, long size) {
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Free bytes are block size times available blocks, e.g. 4096 × 1000 = 4,096,000; a
		// request of exactly that size gives false because the comparison is strict.
		return size < blockSize * availableBlocks;
	}
}
