package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The page with the vote results: the vote server's news, read as VoteTrendActivity reads it
 * (records split at "###", their lines at "&&&", a "\t" row after each record), fetched again
 * each time the page comes back.
 */
public class ResultFragment extends VotePage {
	private final ArrayList<String> items = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vote_trend, container, false);
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item, items);
		((ListView) view.findViewById(R.id.vote_trend_list)).setAdapter(adapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		final Activity activity = getActivity();
		new Thread() {
			@Override
			public void run() {
				final String news = new VoteHttpClient().getNews("http://vote.example/homenet/homenetVote_getNews.action");
				if (news == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						items.clear();
						for (String record : news.split("###")) {
							for (String line : record.split("&&&")) {
								items.add(line);
							}
							items.add("\t");
						}
						adapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}
}
