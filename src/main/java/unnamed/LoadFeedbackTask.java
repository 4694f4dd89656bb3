/*
 * Background job for the chat page. It shows the loading view, fetches this device's server
 * replies off the main thread, stores them in the local database as server messages, then has the
 * fragment reload its list from that database. Results travel through the database, not the task
 * result, which is always null. The task reads and writes fields of the owning
 * FeedbackChatFragment directly, so that fragment must have built its view first.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.zensatra.os.NetAPP;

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

class LoadFeedbackTask extends AsyncTask<Integer, Integer, String> {

	final FeedbackChatFragment owner;
	private Context context;

	public LoadFeedbackTask(FeedbackChatFragment owner, Context ctx) {
		super();
		this.owner = owner;
		this.context = ctx;
	}

	@Override
	protected final void onPreExecute() {
		// This runs on the main thread before doInBackground, and reloadMessages hides the view
		// again afterwards.
		owner.loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void onCancelled() {
	}

	/**
	 * The result string is ignored; the list is refilled from the database.
	 */
	protected final void refreshList(String result) {
		owner.reloadMessages();
	}

	@Override
	protected final String doInBackground(Integer... page) {
		return fetchFeedback(page);
	}
	
	@Override
	protected final void onPostExecute(String result) {
		refreshList(result);
	}

	// Downloads the server replies and stores them as server messages (type 1)
	protected String fetchFeedback(Integer... page) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The device serial is sent under the IMEI key.
		params.add(new BasicNameValuePair("IMEI", NetAPP.serialNum));
		String httpUrl = "http://feedback.example/homenet/homenetFeedback_getFeedbackUser.action";
		JsonHttpClient db = new JsonHttpClient();
		JSONObject jb = db.fetchJson(params, httpUrl);
		try {
			// Unless the reply is non-null with ReturnCode 200, nothing is stored. A JSON error is
			// printed, and the reload in onPostExecute still runs.
			if (jb != null && jb.getInt("ReturnCode") == 200) {
				JSONArray feedbackArray = jb.getJSONArray("FeedBackMsg");
				if (feedbackArray != null) {
					for (int i=0;i<feedbackArray.length();i++) {
						// Each array entry is read as a string and appended to the fragment's
						// feedbackIds list.
						owner.feedbackIds.add(feedbackArray.getString(i));
					}
				}
				List<FeedbackMessage> messages = new ArrayList<FeedbackMessage>();
				// Every entry in feedbackIds becomes a type 1 message stamped with the current
				// time. For example, two entries give two rows inserted in one transaction.
				for (String string : owner.feedbackIds) {
					FeedbackMessage msg = new FeedbackMessage();
					msg.setContent(string);
					msg.setType(1);
					Date date = new Date();
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					msg.setDate(format.format(date).trim());
					messages.add(msg);
				}
				if (messages.size()>0) {
					owner.saveMessages(messages);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
