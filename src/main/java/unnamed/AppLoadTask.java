package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.zensatra.appstore.AppStoreActivity;

/**
 * Loads the next page of the app store's list and adds its apps to the list.
 */
public class AppLoadTask extends AsyncTask<String, Void, String> {
	private final AppStoreActivity activity;

	public AppLoadTask(AppStoreActivity activity, Object unused) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("pageIndex", String.valueOf(AppStoreActivity.getPageIndex(activity))));
		return new HttpPoster().post(pairs, "http://hnkeeper.example/appStore_list.html");
	}

	@Override
	protected void onPostExecute(String json) {
		ArrayList<AppBean> apps = json == null ? null : AppStoreActivity.parseAppsFrom(activity, json);
		boolean empty = apps == null || apps.isEmpty();
		if (!empty) {
			for (AppBean app : apps) {
				AppStoreActivity.getAdapter(activity).addItem(new AppItem(app));
			}
			AppStoreActivity.setPageIndex(activity, AppStoreActivity.getPageIndex(activity) + 1);
		}
		AppStoreActivity.getLoader(activity).onPageLoaded(empty);
	}
}
