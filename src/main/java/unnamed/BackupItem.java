/*
 * Holds one router backup entry, made of a file name and a save time, tied to the backup activity
 * that created it. The static accessors let other classes read and write the private fields
 * through an item reference. The instance getters serve the list rows.
 */
package unnamed;

import com.zensatra.RouterBackupActivity;

public class BackupItem {
    final RouterBackupActivity activity;
    private String fileName;// 文件名
    private String saveTime;// 保存时间

    public BackupItem(final RouterBackupActivity owner) {
        super();
        activity = owner;
    }

    public static String fileNameOf(final BackupItem item) {
        return item.fileName;
    }

    public static void setFileNameOf(final BackupItem item, final String value) {
        item.fileName = value;
    }

    public static String saveTimeOf(final BackupItem item) {
        return item.saveTime;
    }

    public static void setSaveTimeOf(final BackupItem item, final String value) {
        item.saveTime = value;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSaveTime() {
        return saveTime;
    }
}
