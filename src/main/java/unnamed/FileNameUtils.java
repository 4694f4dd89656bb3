package unnamed;

import android.webkit.MimeTypeMap;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * File names of the Wi-Fi share screens: MIME type and kind by extension, and sizes for display.
 */
public class FileNameUtils {

	private static final String[] AUDIO = { "mp3", "wav", "wma", "amr", "aac", "ogg", "m4a", "flac", "mid" };
	private static final String[] VIDEO = { "mp4", "3gp", "avi", "rmvb", "rm", "mkv", "flv", "wmv", "mov", "mpg", "mpeg" };
	private static final String[] IMAGE = { "jpg", "jpeg", "png", "gif", "bmp", "webp" };
	private static final String[] DOCUMENT = { "txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "htm", "html" };
	private static final String[] ARCHIVE = { "zip", "rar", "7z", "tar", "gz", "apk" };

	private static String extension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
	}

	private static boolean is(File file, String[] kinds) {
		String ext = extension(file.getName());
		for (String k : kinds) {
			if (k.equals(ext)) {
				return true;
			}
		}
		return false;
	}

	/** MIME type by extension; unknown ones give the wildcard type. */
	public static String getMimeType(String path) {
		String ext = extension(new File(path).getName());
		if (ext.equals("apk")) {
			return "application/vnd.android.package-archive";
		}
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		if (type == null) {
			File f = new File(path);
			if (is(f, IMAGE)) {
				type = "image/" + ext;
			} else if (is(f, VIDEO)) {
				type = "video/" + ext;
			} else if (is(f, AUDIO)) {
				type = "audio/" + ext;
			} else {
				type = "*/*";
			}
		}
		return type;
	}

	public static boolean isImageFile(File file) {
		return is(file, IMAGE);
	}

	public static boolean isVideoFile(File file) {
		return is(file, VIDEO);
	}

	public static boolean isAudioFile(File file) {
		return is(file, AUDIO);
	}

	public static boolean isMediaFile(File file) {
		return isImageFile(file) || isVideoFile(file) || isAudioFile(file);
	}

	public static boolean isDocumentFile(File file) {
		return is(file, DOCUMENT);
	}

	public static boolean isArchiveFile(File file) {
		return is(file, ARCHIVE);
	}

	/** e.g. 1536 gives "1.50KB". */
	public static String formatSize(long size) {
		return FileSizeFormatter.formatSize(size);
	}

	/** The files of the last listFiles, in the order of its rows. */
	public static List<File> fileList = new ArrayList<File>();

	/**
	 * Rows of a folder for the file browser, folders first: "fileIcon" (an icon, or the path of a
	 * picture), "fileName", "fileInfo", "checkBox" (files can be picked) and "isfile". sortField
	 * 0 sorts by name, 1 by size, 2 by date; sortOrder 0 is ascending. Null if the folder cannot
	 * be read.
	 */
	public static ArrayList<HashMap<String, Object>> listFiles(Context context, File dir, final int sortField,
			final int sortOrder, boolean showHidden) {
		File[] files = dir.listFiles();
		if (files == null) {
			return null;
		}
		List<File> list = new ArrayList<File>();
		for (File f : files) {
			if (showHidden || !f.isHidden()) {
				list.add(f);
			}
		}
		File[] sorted = list.toArray(new File[0]);
		Arrays.sort(sorted, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				int c;
				if (sortField == 1) {
					c = Long.compare(a.length(), b.length());
				} else if (sortField == 2) {
					c = Long.compare(a.lastModified(), b.lastModified());
				} else {
					c = a.getName().compareToIgnoreCase(b.getName());
				}
				return sortOrder == 0 ? c : -c;
			}
		});
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		List<File> ordered = new ArrayList<File>();
		for (File f : sorted) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			if (f.isDirectory()) {
				row.put("fileIcon", R.drawable.icon_file);
				String[] children = f.list();
				row.put("fileInfo", (children == null ? 0 : children.length) + "项");
			} else {
				if (isImageFile(f)) {
					row.put("fileIcon", f.getPath());
				} else if (isVideoFile(f)) {
					row.put("fileIcon", R.drawable.icon_video);
				} else if (isAudioFile(f)) {
					row.put("fileIcon", R.drawable.icon_music);
				} else {
					row.put("fileIcon", R.drawable.icon_doc);
				}
				row.put("fileInfo", formatSize(f.length()) + "  " + date.format(new Date(f.lastModified())));
			}
			row.put("fileName", f.getName());
			row.put("checkBox", f.isFile());
			row.put("isfile", f.isFile());
			rows.add(row);
			ordered.add(f);
		}
		fileList = ordered;
		return rows;
	}
}
