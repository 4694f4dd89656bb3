/*
 * A background service that starts a NotifyThread when created and clears its running flag when
 * destroyed. onBind returns null, so the service is started rather than bound. Static helpers let
 * code holding an instance run a once-per-day check, or fetch a push message from a server and
 * post a notification. The notification's tap target depends on the returned IntentModel, and
 * feedback ids are saved locally. Another helper starts a network scan that notifies about newly
 * found devices. fetchPushMessage fills pushType and feedbackIds, and showNotification then reads
 * them. The scan callbacks fill messages.
 */
package com.zensatra;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.zensatra.feedback.FeedBackActivity;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.NetworkActivity_new;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NotifyThread;
import unnamed.NotificationHelper;
import unnamed.PreferenceUtils;
import unnamed.FeedbackDao;
import unnamed.FeedbackMessage;
import unnamed.HostEntry;
import unnamed.JsonHttpClient;
import unnamed.ScanManager;
import unnamed.ScanListener;
import unnamed.ClientInfo;

public class NotifyService extends Service {

	private SharedPreferences preferences;
	private NotifyThread pushThread = null;
	private PendingIntent pendingIntent = null;
	// push类型定义
	private int pushType = 0;
	private final int typeNone = 0;
	private final int typeUrl = 1;
	private final int typeFeedback = 2;

	private ScanListener messageListener = null;
	// 记录本地新的设备
	ArrayList<ClientInfo> messages = new ArrayList<ClientInfo>();

	// 记录本地新的反馈信息
	private List<String> feedbackIds = new ArrayList<String>();

	// 定时检测的间隔
	private final long checkInterval = 1000 * 60 * 10;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("NotifyService", "NotifyService oncreate");

		preferences = getSharedPreferences("notice_switch", MODE_PRIVATE);
		pushThread = new NotifyThread(this);
		// running is set before start(), and onDestroy sets it back to false.
		pushThread.running = true;
		pushThread.start();
	}

	public static void setPendingIntent(NotifyService service,
			PendingIntent pendingIntent) {
		service.pendingIntent = pendingIntent;
	}

	public static PendingIntent getPendingIntent(NotifyService service) {
		return service.pendingIntent;
	}

	public static SharedPreferences getPreferences(NotifyService service) {
		return service.preferences;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 关闭对服务器推送的监听
		pushThread.running = false;
	}

	public static boolean checkNewDay(NotifyService service) {
		return service.isNewDay();
	}

	/**
	 * 是否是新的一天,以判断是否需要从服务器获取最新消息
	 * 
	 * @return boolean 是否需要从服务器获取最新消息
	 */
	private boolean isNewDay() {
		// The stored string is compared with today's date in yyyy-MM-dd form. On the first ever
		// call the stored default is "", so the result is true. Today's date is saved at once, so
		// any later call on the same day returns false.
		boolean flag = false;
		String oldDate = (String) PreferenceUtils.get(this,
				"check_server_notify_message", "");
		long now = System.currentTimeMillis();
		// The date uses the default locale and time zone, so a new day begins at the device's
		// local midnight.
		String curDate = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault()).format(now);
		if (!oldDate.equals(curDate)) {
			PreferenceUtils.put(this, "check_server_notify_message",
					curDate);
			flag = true;
		}
		return flag;
	}

	public static void showPushNotification(NotifyService service) {
		service.showNotification();
	}

	private void showNotification() {
		String message = fetchPushMessage();
		// A null or empty message posts nothing and leaves the pendingIntent field as it was.
		if (message != null && !"".equals(message)) {
			switch (pushType) {
			case typeNone:
				// 打开APP
				Intent intent = new Intent(this, AppStartActivity.class);
				pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
				break;
			case typeUrl:
				// 打开一个网页
				String[] parts = message.split("URL:");
				if (parts.length > 1) {
					String url = parts[1];
					Intent urlIntent = new Intent(Intent.ACTION_VIEW);
					urlIntent.setData(Uri.parse(url));

					pendingIntent = PendingIntent
							.getActivity(this, 0, urlIntent, 0);
				} else {
					pendingIntent = PendingIntent.getActivity(this, 0,
							new Intent(this, AppStartActivity.class), 0);
				}
				break;
			case typeFeedback:
				// 进入反馈列表页面,写一个记录反馈显示tab的信息到share
				SharedPreferences pref = getSharedPreferences("feedback_newmsg",
						Context.MODE_APPEND);
				// Sets newmsg to true in feedback_newmsg before the feedback screen opens.
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("newmsg", true);
				editor.commit();
				// 写入到本地
				for (String id : feedbackIds) {
					FeedbackMessage feedback = new FeedbackMessage();
					feedback.setContent(id);
					feedback.setType(Integer.valueOf(1));
					Date time = new Date();
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					feedback.setDate(dateFormat.format(time).trim());
					saveFeedbackMessage(feedback);
				}
				Intent feedbackIntent = new Intent(this, FeedBackActivity.class);
				pendingIntent = PendingIntent.getActivity(this, 0,
						feedbackIntent, 0);
				break;
			default:
				// An unknown type still posts the notification, but with a null tap intent.
				pendingIntent = null;
			}
			NotificationHelper helper = new NotificationHelper();
			helper.showNotification(this, message, pendingIntent);
		}
	}

	/**
	 * 从服务器中获取推送的消息
	 */
	private String fetchPushMessage() {
		String message = null;
		// 先清空feedback的id数组
		feedbackIds.clear();
		ArrayList<NameValuePair> array = new ArrayList<NameValuePair>();
		array.add(new BasicNameValuePair("IMEI", NetAPP.imei));
		JsonHttpClient jsonHttpClient = new JsonHttpClient();
		JSONObject jsonObject = jsonHttpClient.postForJson(array,
				"http://push-server.example/homenet/homenetPushMessage_pushMessage.action");
		try {
			// ReturnCode 200 sets the message and type. ReturnCode 300 does the same and also
			// collects feedback ids when the type is 2. A null response or any other code returns
			// null. If a key is missing, values read before it, such as the message, are kept and
			// only the exception is logged.
			if (jsonObject != null && jsonObject.getInt("ReturnCode") == 200) {
				// 服务器正常返回
				message = jsonObject.getString("PushMessage");
				pushType = jsonObject.getInt("IntentModel");
			} else if (jsonObject != null
					&& jsonObject.getInt("ReturnCode") == 300) {
				// 获取反馈信息
				message = jsonObject.getString("PushMessage");
				pushType = jsonObject.getInt("IntentModel");
				if (pushType == typeFeedback) {
					JSONArray jsonArray = jsonObject.getJSONArray("FeedBackMsg");
					for (int i = 0; i < jsonArray.length(); i++) {
						// 取出所有的feedbackid即可
						feedbackIds.add(jsonArray.getString(i));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	public static void scanNewDevices(NotifyService service) {
		service.registerListener();
	}

	private void registerListener() {
		// Each call starts a new scan with an empty list and replaces the stored listener.
		messages.clear();

		messageListener = new ScanListener() {
			@Override
			public void onBatchDone(ArrayList<HostEntry> leases, boolean isError) {
				String message = null;
				Log.i("NotifyService", "total have:" + messages.size());

				// The list is replaced with whatever filterNewDevices returns, and only that
				// result is counted and named in the notification.
				if (messages != null && messages.size() > 0) {
					messages = ScanManager.getInstance().filterNewDevices(messages);
				}

				Log.i("NotifyService", "have new:" + messages.size());

				if (messages != null && messages.size() > 0) {
					// With several devices, the first non-null vendor is used. For example, 3
					// devices where the first has vendor V give "有V等3台…". If no vendor is found,
					// the loop ends with index equal to the size and only the count is shown. A
					// single device puts its vendor before 设备 when one is present.
					if (messages.size() != 1) {
						int index = 0;
						for (index = 0; index < messages.size(); index++) {
							if (messages.get(index).vendor != null) {
								message = "有" + messages.get(index).vendor + "等"
										+ messages.size()
										+ "台设备连上您的路由器,请注意安全!";
								break;
							}
						}
						if (index >= messages.size())
							message = "有" + messages.size()
									+ "台设备连上您的路由器,请注意安全!";
					} else {
						if (messages.get(0).vendor != null)
							message = "有" + messages.size() + "台"
									+ messages.get(0).vendor + "设备连上您的路由器,请注意安全!";
						else
							message = "有" + messages.size() + "台设备连上您的路由器,请注意安全!";
					}
					// Tapping the notification opens NetworkActivity_new.
					Intent mIntent = new Intent(NotifyService.this,
							NetworkActivity_new.class);
					PendingIntent mPendingIntent = PendingIntent.getActivity(
							NotifyService.this, 0, mIntent, 0);

					NotificationHelper helper = new NotificationHelper();

					helper.showNotification(NotifyService.this, message,
							mPendingIntent);
				}
			}

			@Override
			public void onDeviceFound(ClientInfo device, int postion) {
				// Null devices are skipped, and the position argument is not used.
				if (device != null)
					messages.add(device);
			}
		};

		ScanManager.getInstance().startScan(messageListener);
	}

	/**
	 * 从服务器获取消息后保存在本地
	 * 
	 * @param feedback
	 */
	private void saveFeedbackMessage(FeedbackMessage feedback) {
		// Each call inserts a list holding exactly one message.
		FeedbackDao feedDao = FeedbackDao.getInstance(this);
		List<FeedbackMessage> insertList = new ArrayList<FeedbackMessage>();
		insertList.add(feedback);
		feedDao.insertMessages(insertList);
	}
}
