/*
 * Backs the app store list: getView inflates or reuses a row, binds an AppItem's text and icon,
 * and wires buttons to download, install or launch it, while updateButtons shows one button based
 * on install state. Downloads run in DownloadTask, which posts result codes to the handler;
 * progress messages carry the row's viewId, which the handler uses to find the holder in
 * viewHolders and update its progress bar. One shared notification with id 0 mirrors progress.
 * appDir is set only when external storage is mounted at construction, and installApk opens only
 * files that exist and whose canonical path lies under it.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.zensatra.appstore.AppStoreActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class AppListAdapter extends ListItemAdapter<AppItem> {

    /**
     * Grows by one per inflated row and is never reused, so each row view gets a distinct id to
     * use as its key in viewHolders.
     */
    private int viewCounter = 0;
    Context context;
    /**
     * Ends with a slash, so appDir + fileName is a full path; while null, isInAppDir rejects every
     * file and installApk does nothing.
     */
    private String appDir = null;

    // need this for calling nested, view-specific handlers
    HashMap<String, ViewHolder2> viewHolders = new HashMap<String, ViewHolder2>();

    NotificationManager notificationManager;
    /**
     * A single Notification posted under id 0, so concurrent downloads update and cancel the same
     * status bar entry.
     */
    Notification notification;

    /**
     * Receives the codes DownloadTask sends from its worker thread and turns them into UI updates,
     * toasts and notification changes.
     */
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		    super.handleMessage(msg);
            
		    // Only progress messages set arg1 to a viewId; the other codes come from
		    // sendEmptyMessage, so holder is read only in case 1.
		    ViewHolder2 holder = viewHolders.get(msg.arg1+"");

		    switch (msg.what) {
	            case 1: // progress
	                int positionProgress = msg.arg2;
	            	// 100 marks the end: for example arg2 = 57 sets both bars to 57 of 100, while
	            	// arg2 = 100 resets and hides the row bar and shows a toast.
	            	if (positionProgress < 100) {
	            		holder.progressBar.setProgress(positionProgress);
	            		holder.progressBar.setVisibility(View.VISIBLE);
	            		notification.contentView.setProgressBar(R.id.progress_bar, 100, positionProgress, false);
	            	} else {
	            		holder.progressBar.setProgress(0);
	            		holder.progressBar.setVisibility(View.GONE);
	            		Toast.makeText(context, "下载完毕", Toast.LENGTH_SHORT).show();
	            	}
	            		
	    			// Reposting applies the changed RemoteViews; the notification stays until a
	    			// completion or error code cancels it.
	    			notificationManager.notify(0, notification);
	            	
	                break;
	            case 2: // complete
	            	Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
	            	notificationManager.cancel(0);
	            	String fileName = (String) msg.obj;
	            	// msg.obj holds the bare file name, which installApk resolves under appDir.
	            	installApk(fileName);
	                break;
	            case 3: // failed
	            	Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
	            	notificationManager.cancel(0);
	                break;
	            case 0: // malformed URL
	            	Toast.makeText(context, "未找到网络文件", Toast.LENGTH_SHORT).show();
	            	notificationManager.cancel(0);
	                break;
	            case 4: // connection timeout
	            	Toast.makeText(context, "与服务器建立连接超时 ", Toast.LENGTH_SHORT).show();
	            	notificationManager.cancel(0);
	                break;
	            case 5: // read timeout
	            	Toast.makeText(context, "从服务器获取响应数据超时", Toast.LENGTH_SHORT).show();
	            	notificationManager.cancel(0);
	                break;
	            case 9: // not enough space
	            	Toast.makeText(context, "SD卡空间不足!", Toast.LENGTH_SHORT).show();
	            	notificationManager.cancel(0);
	                break;
	            case 6: // already downloading
	            	Toast.makeText(context, "正在下载,请稍候!", Toast.LENGTH_SHORT).show();
	            	notificationManager.cancel(0);
	                break;
	            default:
	                break;
		    }
		}
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

	View v = convertView;
	if (v == null) {
	    v = inflater.inflate(R.layout.appstore_applist_item, null);

	    ViewHolder2 holder = new ViewHolder2(this);
	    holder.viewId = viewCounter++;

	    holder.name = (TextView) v.findViewById(R.id.appstore_item_name);
	    holder.icon = (ImageView) v.findViewById(R.id.appstore_item_icon);
	    holder.subtitle = (TextView) v.findViewById(R.id.appstore_item_subtitle);
	    holder.description = (TextView) v.findViewById(R.id.appstore_item_description);

	    holder.downloadButton = (Button) v.findViewById(R.id.appstore_item_button_download);
	    holder.installButton = (Button) v.findViewById(R.id.appstore_item_button_install);
	    holder.openButton = (Button) v.findViewById(R.id.appstore_item_button_open);
	    holder.updateButton = (Button) v.findViewById(R.id.appstore_item_button_update);
	    holder.progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
	    viewHolders.put(""+holder.viewId, holder);

	    v.setTag(holder);
	}

	ViewHolder2 holder = (ViewHolder2) v.getTag();

	final AppItem item = getItem(position);

	// New holders start at position -1, so the first bind always redraws; a view rebound to the
	// same position skips the text and listener setup.
	if (holder.position != position) { // redraw view
		// Captured so the click listeners send this row's id to DownloadTask, routing later
		// progress messages to this holder.
		final int viewId = holder.viewId;
		holder.position = position;
	
		holder.name.setText(item.getTitle());
		holder.subtitle.setText(item.getSubtitle());
		
		// For the item with this exact title, the description is replaced by a message including
		// AppStoreActivity.password, but only when that field is non-null.
		if ("视约".equals(item.getTitle()) && AppStoreActivity.password != null) {
			holder.description.setText("试用密码:" + AppStoreActivity.password + "，赶快体验吧！");
		} else {
			holder.description.setText(item.getDescription());
		}
		
	    // load icon (lazy)
		ImageLoader il = new ImageLoader();
		// Shows a cached icon at once, or the placeholder while the image loads in the background.
		il.display(item.getIconUrl(), holder.icon);
	
		holder.downloadButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    startDownload(item, viewId);
			}
		});
	
		holder.installButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    installApk(item.getFileName());
			}
		});
		holder.updateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    startDownload(item, viewId);
			}
		});
		holder.openButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    PackageManager manager = context.getPackageManager();
			    // Returns null for a package with no launch activity, in which case the click does
			    // nothing.
			    Intent intent = manager.getLaunchIntentForPackage(item.getPackageName());
			    if (intent != null) {
			    	context.startActivity(intent);
			    }
			}
		});
    }
    
	// Runs on every call, even without a redraw, because install and download state can change
	// while the row stays at the same position.
	updateButtons(holder, item);
	return v;
    }

    
    public AppListAdapter(Context context) {
		super(context);
		
		this.context = context;
		
		// only when external storage is mounted
		if (Environment.getExternalStorageState().equals("mounted")) {
		    appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/homenet/app/";
		}
		
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Tapping the notification opens AppStoreActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, AppStoreActivity.class), 0);
		notification = new Notification();
		notification.icon = R.drawable.stat_sys_download;
		notification.tickerText = "开始下载";
		// Its progress_bar and statusbar_title views are changed later by the handler and by
		// startDownload.
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_download);
		notification.contentIntent = contentIntent;
    }
    
	/**
	 * Exactly one of the four buttons ends up visible: install if not installed but downloaded,
	 * download if neither, update if an older versionCode is installed, and open otherwise,
	 * including when a newer version is installed.
	 */
	private void updateButtons(ViewHolder2 holder, AppItem item) {
		// check if package is installed
	    PackageInfo pi = null;
	    try {
		// NameNotFoundException leaves pi null, which is read as not installed.
		pi = context.getPackageManager().getPackageInfo(item.getPackageName(), 0);
	    } catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	    }
	    
	    // update button visibility
	    if (pi == null) { // package is not installed
		// has it been downloaded?
		if (isApkDownloaded(item.getFileName())) {
		    holder.downloadButton.setVisibility(View.GONE);
		    holder.installButton.setVisibility(View.VISIBLE);
		    holder.openButton.setVisibility(View.GONE);
		    holder.updateButton.setVisibility(View.GONE);
		} else {
		    holder.downloadButton.setVisibility(View.VISIBLE);
		    holder.installButton.setVisibility(View.GONE);
		    holder.openButton.setVisibility(View.GONE);
		    holder.updateButton.setVisibility(View.GONE);
		}
	    } else if (pi.versionCode < item.getVersionCode()) { // older version installed
		holder.downloadButton.setVisibility(View.GONE);
		holder.installButton.setVisibility(View.GONE);
		holder.openButton.setVisibility(View.GONE);
		holder.updateButton.setVisibility(View.VISIBLE);
	    } else { // current version installed
		holder.downloadButton.setVisibility(View.GONE);
		holder.installButton.setVisibility(View.GONE);
		holder.openButton.setVisibility(View.VISIBLE);
		holder.updateButton.setVisibility(View.GONE);
	    }
	}

    private boolean isApkDownloaded(String fileName) {
	boolean result = false;
	// only when external storage is mounted
	if (Environment.getExternalStorageState().equals("mounted")) {
	    File dir = new File(appDir + fileName);
	    // Checks the final name, which DownloadTask creates only by renaming the .tmp file after a
	    // full download, so an unfinished download still shows the download button.
	    if (dir.exists()) result = true;
	}
	return result;
    }

    private void startDownload(AppItem item, int viewId) {
	// Needs mounted storage, then Wi-Fi, before it shows the notification or creates a task.
	if (!Environment.getExternalStorageState().equals("mounted")) {
	    Toast.makeText(context, "未找到SD卡,下载失败！", Toast.LENGTH_SHORT).show();
	} else {
	    if (ScanManager.isWifiReady()) {
		new ClickReporter(AppListAdapter.this, item.getDetailUrl()).start();
		
		notification.contentView.setTextViewText(R.id.statusbar_title, item.getTitle() + " 正在下载...");
		notificationManager.notify(0, notification);
		
		// A second download of the same file name is rejected inside the task and reported with
		// code 6.
		DownloadTask task = new DownloadTask(handler, item, viewId, appDir);
		task.startDownload();
	    } else {
		Toast.makeText(context, "WiFi未连接", Toast.LENGTH_SHORT).show();
	    }
	}
    }
    
    final void installApk(String fileName) {
	File file = new File(this.appDir + fileName);
	if (file.exists() && isInAppDir(file)) {
	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
	    context.startActivity(intent);
	}
    }

    private boolean isInAppDir(File file) {
	if (appDir == null) return false;
	try {
	    String base = new File(appDir).getCanonicalPath();
	    // The trailing separator stops a sibling such as /x/app2 matching base /x/app; canonical
	    // paths resolve "..", so a name like ../a.apk falls outside and is refused.
	    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
	    return file.getCanonicalPath().startsWith(prefix);
	} catch (IOException e) {
	    return false;
	}
    }
    
}
