/*
 * Posts status-bar notifications that open the supplied pending intent when tapped. Both methods
 * return without posting when the intent is null. Above SDK level 11 they use
 * Notification.Builder; otherwise they set fields on a raw Notification. They print and swallow
 * any exception. showNotification always reuses one id, so each call replaces the previous
 * notification. showCustomNotification takes its id from the caller's counter and draws a custom
 * layout through RemoteViews.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * 这个类作为一个Helper类，用来发出一个例常的Notification
 */
public class NotificationHelper {
    /**
     * Every standard notification uses id 0, so posting again updates the existing entry instead
     * of adding a second one.
     */
    private final int notificationId = 0;

    /**
     * 在你要触发一个Notification事件的地方用这个方法
     *
     * @param content Notification bar里面显示的内容
     * @param intent  当点击了Notification bar之后需要触发的Activity的Intent对象
     */
    public void showNotification(Context context, String content, PendingIntent intent) {

        if (intent == null)
            return;
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            if (SdkVersion.getSdkInt() > 11) {
                Notification.Builder builder = new Notification.Builder(context);
                builder.setSmallIcon(R.drawable.icon);
                builder.setAutoCancel(true);
                // All bits are set, which covers every DEFAULT_ flag, so sound, vibration and
                // lights all follow the system defaults.
                builder.setDefaults(0xffffffff);
                builder.setTicker("消息通知");
                builder.setContentTitle("轻松上网");
                builder.setContentText(content);
                builder.setContentIntent(intent);

                notificationManager.notify(notificationId, builder.build());

            } else {
                @SuppressWarnings("deprecation")
                Notification notification = new Notification(R.drawable.icon,
                        "消息通知", System.currentTimeMillis()); // 设置notification的图标和内容

                notification.defaults = 0xffffffff;// 使用默认的声音和灯光
                notification.setLatestEventInfo(context, "轻松上网",
                        content, intent);

                // This is a plain assignment rather than an OR, so auto-cancel is the only flag
                // this path leaves set.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(notificationId, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showCustomNotification(Context context, String content, PendingIntent intent,
                                       int counter) {

        if (intent == null)
            return;
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            if (SdkVersion.getSdkInt() > 11) {
                RemoteViews rv = new RemoteViews(context.getPackageName(),
                        R.layout.custom_notification);
                rv.setImageViewResource(R.id.image, R.drawable.icon);
                rv.setTextViewText(R.id.title, "轻松上网");
                rv.setTextViewText(R.id.text, content);
                Notification.Builder builder = new Notification.Builder(
                        context);
                builder.setSmallIcon(R.drawable.icon);
                builder.setContent(rv);
                builder.setAutoCancel(true);
                builder.setDefaults(0xffffffff);
                builder.setContentIntent(intent);
                // The counter is the notification id. A caller that changes it for each message
                // keeps earlier notifications visible, while a repeated value replaces that entry.
                notificationManager.notify(counter, builder.build());
            } else {
                @SuppressWarnings("deprecation")
                Notification notification = new Notification(R.drawable.icon,
                        "消息通知", System.currentTimeMillis()); // 设置notification的图标和内容

                RemoteViews rv = new RemoteViews(context.getPackageName(),
                        R.layout.custom_notification);
                rv.setImageViewResource(R.id.image, R.drawable.icon);
                rv.setTextViewText(R.id.title, "轻松上网");
                rv.setTextViewText(R.id.text, content);
                // The older path attaches the custom layout and the tap intent directly to the
                // notification's public fields.
                notification.contentView = rv;
                notification.defaults = 0xffffffff;
                notification.contentIntent = intent;
                notificationManager.notify(counter, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
