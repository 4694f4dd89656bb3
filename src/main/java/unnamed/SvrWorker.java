package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Runs the server commands (ids below 1000) on the "SVR Thread": a form POST to the app's web
 * server, whose JSON reply carries ReturnCode. The ListRequest's response gets success, errorCode
 * (the ReturnCode, -1 when the server could not be reached) and the reply's values as pairs, and goes
 * back through CommandDispatcher under the same id (108, feedback, answers 109 sent / 110 failed).
 */
public class SvrWorker extends Handler {
	static final String VERSION_URL = "http://update.example/homenet/homenetVersion_checkVersion.action";
	static final String TEMPLATE_URL = "http://templates.example/homenet/smart_checkTemplate.action";
	static final String FEEDBACK_URL = "http://feedback.example/homenet/homenetFeedback_saveFeedback.action";
	static final String EVENT_URL = "http://stats.example/homenet/homenetStat_saveEvent.action";

	/** the template link the last check (102/104) answered, downloaded by 103/105 */
	private static String templateLink;

	public SvrWorker(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		ListRequest request = (ListRequest) msg.obj;
		request.response = execute(msg.what, request.pairs);
		int what = msg.what;
		if (what == 108) {
			what = request.response.success ? 109 : 110;
		}
		CommandDispatcher.getInstance().sendMessage2(what, request);
	}

	/** Runs server command what (also called by RouterManager2 for a template it needs at once). */
	static synchronized ListResponse execute(int what, ArrayList<NameValuePair> pairs) {
		ListResponse response = new ListResponse();
		ArrayList<NameValuePair> params = pairs != null ? pairs : new ArrayList<NameValuePair>();
		switch (what) {
		case 100: {
			params.add(new BasicNameValuePair("TerminalVer", NetAPP.appVersion));
			params.add(new BasicNameValuePair("SerialNum", NetAPP.serialNum));
			JsonPostRequest post = post(VERSION_URL, params, response);
			// 3003: an update is offered, 3004: an update is required; 3002 up to date, 3001 busy
			response.success = response.errorCode == 3003 || response.errorCode == 3004;
			if (response.success) {
				response.pairs.add(new BasicNameValuePair("TermianlVerLink", post.getJsonString("TermianlVerLink")));
				response.pairs.add(new BasicNameValuePair("TermianlVerInfo", post.getJsonString("TermianlVerInfo")));
			}
			break;
		}
		case 101: {
			String link = null;
			for (NameValuePair p : params) {
				if ("TermianlVerLink".equals(p.getName())) {
					link = p.getValue();
				}
			}
			response.success = link != null && download(new FileDownloader(link, NetAPP.getInstance().getFilesDir().getAbsolutePath(),
					link.substring(link.lastIndexOf('/') + 1)));
			break;
		}
		case 102:
		case 104: {
			params.add(new BasicNameValuePair("NeType", RouterConfig.getNetType()));
			params.add(new BasicNameValuePair("NeVersion", RouterConfig.getNerVersion()));
			JsonPostRequest post = post(TEMPLATE_URL, params, response);
			// 200: a template is there to download; 3006: router not supported, 3007: nothing newer
			response.success = response.errorCode == 200;
			if (response.success) {
				templateLink = post.getJsonString("TempURL");
			}
			break;
		}
		case 103:
		case 105:
			response.success = templateLink != null && download(new VersionedFileTask(templateLink, false));
			break;
		case 108: {
			post(FEEDBACK_URL, params, response);
			response.success = response.errorCode == 200;
			break;
		}
		default: {
			// the usage events (106, 107, 200-205): counted by the statistics server
			params.add(new BasicNameValuePair("Event", String.valueOf(what)));
			params.add(new BasicNameValuePair("SerialNum", NetAPP.serialNum));
			post(EVENT_URL, params, response);
			response.success = response.errorCode == 200;
			break;
		}
		}
		return response;
	}

	private static JsonPostRequest post(String url, ArrayList<NameValuePair> params, ListResponse response) {
		JsonPostRequest post = new JsonPostRequest(url, params);
		response.errorCode = post.execute();
		response.errorMessage = post.getResponseBody();
		return post;
	}

	/** Runs the download and waits until it has finished; true when the file was saved. */
	private static boolean download(FileDownloader downloader) {
		downloader.start3();
		while (downloader.status != 2 && downloader.status != 3) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return downloader.status == 2;
	}
}
