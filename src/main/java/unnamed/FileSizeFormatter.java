/*
 * Formats a byte count with two decimals as KB, MB or GB.
 */
package unnamed;

import java.text.DecimalFormat;

public class FileSizeFormatter {
	static DecimalFormat formatter = new DecimalFormat("#0.00");

	public static String formatSize(long size) {
		// Anything below 1 MB is shown in KB; for example, 512 gives 0.50KB and 1572864 gives
		// 1.50MB.
		if (size * 1.0 / 1024 < 1024)
			return formatter.format(size * 1.0 / 1024) + "KB";
		else if (size * 1.0 / 1024 / 1024 < 1024)
			return formatter.format(size * 1.0 / 1024 / 1024) + "MB";
		else
			return formatter.format(size * 1.0 / 1024 / 1024 / 1024) + "GB";
	}
}
