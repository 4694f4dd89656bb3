package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.zensatra.os.NetAPP;

/**
 * Reports a failed operation to the statistics server: the error number and the details the caller
 * gives (router type, version, login mode, ...), sent in the background.
 */
public class ExceptionReporter {

	public void report(int code, HashMap<String, String> details) {
		final ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("ErrorCode", String.valueOf(code)));
		StringBuilder content = new StringBuilder();
		if (details != null) {
			for (Map.Entry<String, String> e : details.entrySet()) {
				content.append(e.getKey()).append(e.getValue()).append(';');
			}
		}
		pairs.add(new BasicNameValuePair("ErrorContent", content.toString()));
		pairs.add(new BasicNameValuePair("SerialNum", NetAPP.serialNum));
		NetAPP.getInstance().runInBackground(new Runnable() {
			@Override
			public void run() {
				StatisticManager.post(pairs);
			}
		});
	}
}
