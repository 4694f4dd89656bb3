/*
 * Shows one app store entry received as an AppBean extra and lets the user download, install,
 * update or launch it. initViews starts the icon load and a background detail request. The reply
 * (message 10) fills the long introduction and triggers loadScreenshots, whose worker then sends
 * message 8 to display the images. DownloadTask reports progress and results to messageHandler by
 * message code, and that handler drives the progress bar, the download notification and the
 * install step. onResume recomputes which single action button is visible.
 */
package com.zensatra.appstore;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.zensatra.R;
import com.zensatra.ui.main.BaseActivity;
import com.zensatra.ui.main.HomeActivity;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppBean;
import unnamed.AppItem;
import unnamed.DownloadCountThread;
import unnamed.DownloadTask;
import unnamed.HttpPoster;
import unnamed.ImageLoader;
import unnamed.ScanManager;

public class AppDetailsActivity extends BaseActivity {
    private final int status = 0;

    private TextView introText;

    /**
     * This is set in onCreate only when external storage is mounted; otherwise it stays null.
     */
    private String downloadDir = null;
    /**
     * Taken from the "AppStart" extra. It hides the version line, shows a saved trial password,
     * and makes the back key also open HomeActivity.
     */
    private boolean startedFromApp = false;

    AppBean app;
    /**
     * Filled by the loadScreenshots worker thread under a lock on the list itself, read on the
     * main thread for message 8, and handed to ViewPagerActivity on click.
     */
    ArrayList<Bitmap> screenshots;
    /**
     * Holds the four screenshot slots in display order, so index i shows screenshots.get(i).
     */
    ArrayList<ImageView> screenshotViews;

    private Bitmap iconBitmap;

    private ImageView iconView;

    /**
     * 大按钮下面的进度条（用于显示下载应用程序时的进度）
     */
    ProgressBar progressBar;

    /** 每个应用有一个“下载“按钮用于开始下载 */
    private Button downloadButton;

    /** 安装已下载的apk */
    private Button installButton;

    /** 更新按钮，当评估到已安装应用但是安装版本较低时 */
    private Button updateButton;

    /** 启动按钮（已安装且无更新时显示） */
    private Button launchButton;

    private RelativeLayout adLayout;

    /**
     * A single notification, posted with id 0, is reused for every download; its custom
     * RemoteViews carries the app name and progress.
     */
    NotificationManager notificationManager;
    Notification notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_details);

        // app must be read before initViews, which uses it straight away.
        Intent intent = getIntent();
        startedFromApp = intent.getBooleanExtra("AppStart", false);
        app = (AppBean) intent.getSerializableExtra("AppBean");

        initViews();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Tapping the download notification opens AppStoreActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, AppStoreActivity.class), 0);
        notification = new Notification();
        notification.icon = R.drawable.appstore_red;
        notification.tickerText = "开始下载";
        notification.contentView = new RemoteViews(getPackageName(),
                R.layout.custom_notification_layout);
        notification.contentIntent = contentIntent;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/homenet/app/";
        }
    }

    /**
     * Buttons are recomputed on every resume because an install or download may have finished
     * while the screen was hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (screenshots != null) {
            // This locks the same list object the screenshot worker locks before adding. Nulling
            // the field afterwards stops further adds, because the worker rereads the field and
            // skips a null list.
            synchronized (screenshots) {
                screenshots.clear();
            }
            screenshots = null;
        }
        if (iconBitmap != null) {
            if (!iconBitmap.isRecycled()) {
                iconBitmap.recycle();
                iconBitmap = null;
            }
        }
    }

    /**
     * Binds the views and their listeners, then starts the icon load and the detail request; both
     * need app already set.
     */
    private void initViews() {
        TextView name = (TextView) findViewById(R.id.appdetial_name);
        name.setText(app.getName());

        TextView version = (TextView) findViewById(R.id.appdetial_version);
        TextView size = (TextView) findViewById(R.id.appdetial_size);
        introText = (TextView) findViewById(R.id.appdetial_introduction);
        if (startedFromApp) {
            version.setVisibility(View.INVISIBLE);
            // Reads "password" from the private "seeyou_register" preferences, and shows the trial
            // text only when a value exists.
            String psw = getSharedPreferences("seeyou_register", MODE_PRIVATE).getString("password", null);
            if (psw != null) {
                size.setText("试用密码：" + psw + ",赶快体验吧!");
            }
        } else {
            version.setText("版本：" + app.getVersion());
            size.setText("大小：" + app.getSize());
        }

        // 应用截图
        screenshotViews = new ArrayList<ImageView>();
        ImageView screenshot1 = (ImageView) findViewById(R.id.appdetial_screenshot1);
        screenshot1.setOnClickListener(screenshotClickListener);
        ImageView screenshot2 = (ImageView) findViewById(R.id.appdetial_screenshot2);
        screenshot2.setOnClickListener(screenshotClickListener);
        ImageView screenshot3 = (ImageView) findViewById(R.id.appdetial_screenshot3);
        screenshot3.setOnClickListener(screenshotClickListener);
        ImageView screenshot4 = (ImageView) findViewById(R.id.appdetial_screenshot4);
        screenshot4.setOnClickListener(screenshotClickListener);

        screenshotViews.add(screenshot1);
        screenshotViews.add(screenshot2);
        screenshotViews.add(screenshot3);
        screenshotViews.add(screenshot4);
        // 应用图标
        iconView = (ImageView) findViewById(R.id.appdetial_icon);
        // 下载进度条
        progressBar = (ProgressBar) findViewById(R.id.appdetial_bar);

        // “下载” 按钮
        downloadButton = (Button) findViewById(R.id.appdetial_downloadButton);
        // The download and update buttons both call startDownload; refreshButtons decides which of
        // them is visible.
        downloadButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                startDownload();
            }
        });
        // “安装” 按钮
        installButton = (Button) findViewById(R.id.appdetial_installButton);
        installButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                installApk(app.getApkFileName());
            }
        });
        // “更新” 按钮
        updateButton = (Button) findViewById(R.id.appdetial_updateButton);
        updateButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                startDownload();
            }

        });
        // “启用” 按钮
        launchButton = (Button) findViewById(R.id.appdetial_launchButton);
        launchButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 启动安装好的Apk
                Intent intent = getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        adLayout = (RelativeLayout) findViewById(R.id.appdetial_ad_layout);
        loadIcon();
        fetchDetails();
    }

    /**
     * Posts the app id on a new thread and parses the JSON reply. A null reply or a JSON error
     * sends no message, so the introduction and screenshots stay empty.
     */
    private void fetchDetails(){
        new Thread() {
            public void run() {
                super.run();
                HttpPoster poster = new HttpPoster();
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("id", app.getId() + ""));
                String result = poster.post(nameValuePairs, "http://hnkeeper.example/appStore_detail.html");
                try {
                    if (result != null) {
                        JSONObject object = new JSONObject(result);
                        app.setLongIntroduction(object.getString("longIntroduction"));
                        JSONArray array = object.getJSONArray("advertisingMaplist");
                        ArrayList<String> arrayList = new ArrayList<String>();
                        // At most four URLs are kept, matching the four screenshot views that
                        // message 8 fills by index.
                        for (int i = 0; i < array.length() && i < 4; i++) {
                            arrayList.add(array.getString(i));
                        }
                        app.setAdvertisements(arrayList);
                        // The UI is not touched from this worker thread; message 10 moves the
                        // update onto the main thread.
                        messageHandler.sendEmptyMessage(10);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    

    /**
     * Checks WiFi first, then posts the notification, then checks storage, cancelling the
     * notification if storage is missing. Only after both checks does it start the count thread
     * and the DownloadTask, which reports to messageHandler.
     */
    final void startDownload() {
        if (!ScanManager.isWifiReady()) {
            Toast.makeText(this, "WiFi未连接", Toast.LENGTH_SHORT).show();
            return;
        }

        notification.contentView.setTextViewText(R.id.downloadProgressText, app.getName() + " 正在下载...");
        notificationManager.notify(0, notification);

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "未找到SD卡,下载失败！", Toast.LENGTH_LONG).show();
            notificationManager.cancel(0);
            return;
        }

        // 计数
        DownloadCountThread thread = new DownloadCountThread(
                AppDetailsActivity.this, app.getId());
        thread.start();
        
        new DownloadTask(messageHandler, new AppItem(app), 1, downloadDir).startDownload();
    }

    final void installApk(String saveFileName) {

        File File = new File(downloadDir + saveFileName);
        if (File.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 执行intent
            Uri url = Uri.parse("file://" + File.toString());
            intent.setDataAndType(url,
                    "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    private void loadIcon() {
    	ImageLoader loader = new ImageLoader();
    	loader.display(app.getIconUrl(), iconView);
    }
    
    

    /**
     * The list is created on the main thread before the worker starts, so message 8 and onDestroy
     * see it. Null bitmaps are skipped. Message 8 is sent even if no image loaded, but not when
     * the URL list itself is null.
     */
    final void loadScreenshots() {
    	screenshots = new ArrayList<Bitmap>();
        new Thread() {
            @Override
            public void run() {
                ArrayList<String> urls = app.getAdvertisements();
                ImageLoader loader = new ImageLoader();
                if (urls != null) {
                	for (int i = 0; i < urls.size(); i ++) {
                		Bitmap bitmap = loader.getBitmap(urls.get(i));
                		ArrayList<Bitmap> list = screenshots;
                		if (bitmap != null && list != null) {
                			synchronized (list) {
                				list.add(bitmap);
                			}
                		}
                	}
                	Message msg = Message.obtain();
                	msg.what = 8;
                	messageHandler.sendMessage(msg);
                }
            }
        }.start();
    }
    

    /**
     * Exactly one of the four buttons ends up visible. With no installed package, the choice is
     * install or download, depending on the apk file. With an installed versionCode of 3 against
     * an app versionCode of 5, it is update. Otherwise it is launch.
     */
    private void refreshButtons() {
        PackageInfo info = null;
        try {
            // NameNotFoundException leaves info null, which is the not-installed case below.
            info = getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (info == null) {
            //未安装
            if (isApkDownloaded(app.getApkFileName())) {
                // 是否存在对应名字的apk文件
                downloadButton.setVisibility(View.GONE);
                installButton.setVisibility(View.VISIBLE);
                launchButton.setVisibility(View.GONE);
                updateButton.setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                installButton.setVisibility(View.GONE);
                launchButton.setVisibility(View.GONE);
                updateButton.setVisibility(View.GONE);
            }
        } else if (info.versionCode < app.getVersionCode()) {
            // 有新版本
            downloadButton.setVisibility(View.GONE);
            installButton.setVisibility(View.GONE);
            launchButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
        } else {
            // 已安装，无更新
            downloadButton.setVisibility(View.GONE);
            installButton.setVisibility(View.GONE);
            launchButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false whenever external storage is not mounted, even if the path would exist.
     */
    private boolean isApkDownloaded(String saveFileName) {
        boolean isApkDownloaded = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = downloadDir + saveFileName;
            File File = new File(path);
            if (File.exists()) {
                isApkDownloaded = true;
            }
        }
        return isApkDownloaded;
    }

    /**
     * Runs on the main thread and maps result codes from DownloadTask and the local worker threads
     * to UI updates. Most failure codes show a toast and cancel notification 0.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:
                    // 弹出提示
                    Toast.makeText(AppDetailsActivity.this, "正在下载,请稍候!", Toast.LENGTH_SHORT).show();
                    notificationManager.cancel(0);
                    break;
                case 2:
                    Toast.makeText(AppDetailsActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
                    notificationManager.cancel(0);

                    // 开始安装
                    installApk((String) msg.obj);
                    break;
                case 9:
                    Toast.makeText(AppDetailsActivity.this, "SD卡空间不足!", Toast.LENGTH_SHORT).show();
                    notificationManager.cancel(0);
                    break;
                case 3:
                    Toast.makeText(AppDetailsActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                    notificationManager.cancel(0);
                    break;
                case 0:
                    Toast.makeText(AppDetailsActivity.this, "未找到网络文件", Toast.LENGTH_SHORT).show();
                    notificationManager.cancel(0);
                    break;
                case 4:
                    Toast.makeText(AppDetailsActivity.this, "与服务器建立连接超时 ", Toast.LENGTH_SHORT).show();
                    notificationManager.cancel(0);
                    break;
                case 5:
                    Toast.makeText(AppDetailsActivity.this, "从服务器获取响应数据超时", Toast.LENGTH_SHORT).show();
                    notificationManager.cancel(0);
                    break;
                // arg2 carries the percentage. Below 100 it updates both bars. At 100 it hides the
                // on-screen bar, while the notification is reposted with its previous progress.
                case 1:
                    // 更新进度
                    int progress = msg.arg2;
                    if (progress < 100) {
                        progressBar.setProgress(progress);
                        progressBar.setVisibility(View.VISIBLE);
                        notification.contentView.setProgressBar(R.id.appdetial_bar, 100, progress, false);
                    } else {
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(AppDetailsActivity.this, "下载完毕", Toast.LENGTH_SHORT).show();
                    }
                    notificationManager.notify(0, notification);
                    break;
                // This hides the ad layout and fills the first screenshots.size() slots, which is
                // at most four.
                case 8:
                    adLayout.setVisibility(View.GONE);
                    if (screenshots != null) {
	                    for (int i  = 0; i < screenshots.size(); i++) {
	    	                screenshotViews.get(i).setImageBitmap(screenshots.get(i));
	    	                screenshotViews.get(i).setVisibility(View.VISIBLE);
	                    }
                    }
                    break;
                // The introduction is shown first; screenshots load only after the details have
                // arrived, since they use the URLs stored by fetchDetails.
                case 10:
                	introText.setText(app.getLongIntroduction());
                	loadScreenshots();
                	break;
            }
        }
    };
    
    /**
     * Passes the current bitmap list through the static ViewPagerActivity.bitmaps field. It also
     * sets "item" to the tapped slot index (0 to 3), with 0 as the default.
     */
    private OnClickListener screenshotClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(AppDetailsActivity.this, ViewPagerActivity.class);
			ViewPagerActivity.bitmaps = null;
			ViewPagerActivity.bitmaps = screenshots;
			switch (v.getId()) {
			case R.id.appdetial_screenshot1: {
				intent.putExtra("item", 0);
				break;
			}
			case R.id.appdetial_screenshot2: {
				intent.putExtra("item", 1);
				break;
			}
			case R.id.appdetial_screenshot3: {
				intent.putExtra("item", 2);
				break;
			}
			case R.id.appdetial_screenshot4: {
				intent.putExtra("item", 3);
				break;
			}
			default: {
				intent.putExtra("item", 0);
				break;
			}
			}
			
			AppDetailsActivity.this.startActivity(intent);
		}
	};
	
	/**
	 * After the normal back handling finishes this screen, a launch with "AppStart" also opens
	 * HomeActivity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (startedFromApp) {
			startActivity(new Intent(this, HomeActivity.class));
		}
	}
}
