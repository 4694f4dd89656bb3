/*
 * Downloads the application's APK into the app's private files directory and mirrors the download
 * in a status-bar notification. The FileDownloader base drives the callbacks. onStart creates the
 * notification manager and builder, and onProgress updates a progress bar on newer SDKs.
 * onFinished posts either a finished notice whose tap opens the package installer or a failure
 * notice, sends command 200 or 201 through CommandDispatcher, and then hands back to the base
 * class. The notification id and manager are static and shared, so download() works only after
 * some task's onStart has set the manager.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zensatra.os.NetAPP;

import java.io.File;
import java.util.ArrayList;

public class ApkDownloadTask extends FileDownloader {
    /**
     * One id for every notification this class posts, so each update replaces the previous one
     * instead of stacking.
     */
    public static int notificationId = 0;
    /**
     * The name is the app_name string plus ".apk"; the title shown in notifications is this name
     * cut at its last dot.
     */
    public static String apkFileName = NetAPP.getInstance().getResources().getString(R.string.app_name) + ".apk";
    public static final String downloadDir = NetAPP.getInstance().getFilesDir().getAbsolutePath();
    public static String apkFilePath = downloadDir + "/" + apkFileName;
    /**
     * Static and null until onStart assigns it; onProgress, onFinished and download() all
     * dereference it.
     */
    private static NotificationManager notificationManager;
    private Notification.Builder builder;
    private Notification notification;

    public ApkDownloadTask(String url) {
        super(url, downloadDir, apkFileName);
    }

    @Override
    public void onStart() {
        notificationManager = (NotificationManager) NetAPP.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new Notification.Builder(NetAPP.getInstance());
        // Title example: "MyApp.apk" becomes "MyApp". The content text is the initial waiting
        // status.
        builder.setContentTitle(getFileName().substring(0, getFileName().lastIndexOf("."))).setSmallIcon(android.R.drawable.stat_sys_download).setContentText("\u51c6\u5907\u4e0b\u8f7d");
    }

    @Override
    public void onFinished(boolean result) {

        if (result) {
            // Built from the static fields, which match the directory and name given to the base
            // constructor as long as apkFileName is not reassigned after construction.
            Uri uri = Uri.fromFile(new File(apkFilePath));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            PendingIntent contentIntent = PendingIntent.getActivity(
                    NetAPP.getInstance(), 0, intent, 0);

            // Above SDK 11 the builder from onStart is reused; setProgress(0, 0, false) removes
            // the bar and auto-cancel drops the notice once tapped. Older SDKs build a
            // Notification directly instead.
            if (SdkVersion.getSdkInt() > 11) {
                builder.setContentIntent(contentIntent).setContentTitle(getFileName().substring(0, getFileName().lastIndexOf("."))).setContentText("\u4e0b\u8f7d\u5b8c\u6210\uff0c\u70b9\u51fb\u5b89\u88c5").setProgress(0, 0, false).setAutoCancel(true);
                // -1 turns on every default (sound, vibration, lights), matching DEFAULT_ALL on
                // the older path.
                builder.setDefaults(-1);
                notificationManager.notify(notificationId, builder.build());
            } else {
                notification = new Notification(R.drawable.notification_templates_big_icon, "", System.currentTimeMillis());
                notification.setLatestEventInfo(NetAPP.getInstance(),
                        getFileName().substring(0, getFileName().lastIndexOf(".")), "\u4e0b\u8f7d\u5b8c\u6210\uff0c\u70b9\u51fb\u5b89\u88c5",
                        contentIntent);
                notification.defaults = Notification.DEFAULT_ALL;
                notification.flags = Notification.FLAG_AUTO_CANCEL;

                notificationManager.notify(notificationId, notification); // 通知一下才会生效哦！
            }

            // Success is reported to the rest of the app as command 200; the failure branch sends
            // 201.
            CommandDispatcher.getInstance().sendPairCommand((Activity) null, 200, (ArrayList) null, (ListCallback) null);
        } else {
            if (SdkVersion.getSdkInt() > 11) {
                // builder is null if onStart never ran, and then no failure notice is shown on
                // newer SDKs.
                if (builder != null) {
                    builder.setContentText("\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002").setAutoCancel(true);
                    builder.setDefaults(-1);
                    notificationManager.notify(notificationId, builder.build());
                }
            } else {
                notification = new Notification(R.drawable.notification_templates_big_icon, "", System.currentTimeMillis());
                notification.setLatestEventInfo(NetAPP.getInstance(),
                        getFileName().substring(0, getFileName().lastIndexOf(".")), "\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002",
                        null);
                notification.defaults = Notification.DEFAULT_ALL;
                notification.flags = Notification.FLAG_AUTO_CANCEL;

                notificationManager.notify(notificationId, notification); // 通知一下才会生效哦！
            }

            CommandDispatcher.getInstance().sendPairCommand((Activity) null, 201, (ArrayList) null, (ListCallback) null);
        }
        // The base class's own completion handling runs only after the notice and the command are
        // sent.
        super.onFinished(result);
    }

    @Override
    public void onProgress(int progress) {
        // Progress is shown only above SDK 11 and is taken as a percent out of 100; older devices
        // see nothing until onFinished.
        if (SdkVersion.getSdkInt() > 11) {
            builder.setContentText("\u5df2\u4e0b\u8f7d" + progress + "%").setProgress(100, progress, false);
            notificationManager.notify(notificationId, builder.build());
        }
    }

    public static void download() {
        // Only cancels the shared notification; it needs notificationManager from an earlier
        // onStart, otherwise it throws a NullPointerException.
        notificationManager.cancel(notificationId);
    }
}
