/*
 * Extracts every entry of a zip archive under a destination directory, creating directories as
 * needed and copying file contents in 1 KB chunks. Each entry path is first resolved canonically
 * and rejected with an IOException if it would land outside the destination. A rejection stops
 * extraction at that entry.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {

	public static void extractZip(String zipFileName, String extPlace)
			throws IOException {
		ZipFile zipFile = new ZipFile(zipFileName);
		try {

		Enumeration<? extends ZipEntry> emu = zipFile.entries();
		while (emu.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) emu.nextElement();
			String zipEntryName = entry.getName();
			String dest = extPlace + "/" + zipEntryName;
			// The containment check runs before anything is created for this entry, so a rejected
			// entry writes nothing, while entries already extracted remain.
			checkInsideBase(extPlace, dest, zipEntryName);
			if (entry.isDirectory()) {
				System.out.println("正在创建解压目录 - " + zipEntryName);
				File decompressDirFile = new File(dest);
				if (!decompressDirFile.exists()) {
					decompressDirFile.mkdirs();
				}
				continue;
			} else {
				System.out.println("正在创建解压文件 - " + zipEntryName);
				// The parent directory is taken from the last "/" in the joined path, e.g.
				// base/a/b.txt gives base/a. Files whose directory entries are absent from the
				// archive still extract.
				String fileDir = dest.substring(0, dest.lastIndexOf("/"));
				File fileDirFile = new File(fileDir);
				if (!fileDirFile.exists()) {
					fileDirFile.mkdirs();
				}
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(extPlace + "/" + zipEntryName));
				try {
				BufferedInputStream bis = null;
				bis = new BufferedInputStream(zipFile.getInputStream(entry));

				int readByte = 0;
				byte[] buffer = new byte[1024];
				readByte = bis.read(buffer);
				while (readByte != -1) {
					bos.write(buffer, 0, readByte);
					readByte = bis.read(buffer);
				}
				} finally {
					bos.close();
				}
			}
		}
		} finally {
			zipFile.close();
		}
	}

	private static void checkInsideBase(String extPlace, String dest,
			String zipEntryName) throws IOException {
		// Canonical paths resolve ".." segments and symbolic links, e.g. entry ../x under
		// /data/out resolves to /data/x and fails the test. Appending the separator stops
		// /data/outside from passing as a child of base /data/out.
		String base = new File(extPlace + "/").getCanonicalPath();
		String target = new File(dest).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!target.equals(base) && !target.startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the target directory: "
					+ zipEntryName);
		}
	}

}
