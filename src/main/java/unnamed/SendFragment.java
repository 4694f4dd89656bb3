/*
 * Fragment listing the files recorded as sent in the history database. onAttach casts the host to
 * SendCallback. After the views are bound, onActivityCreated loads the records, reports their
 * count and total size to the host, and then shows them through an adapter or shows an empty
 * image. It also implements SendCallback, so the host can tell it when the history has been
 * cleared.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.List;

public class SendFragment extends Fragment implements
		SendCallback {

	/**
	 * Host activity, cast in onAttach; loadSentFiles reports totals to it.
	 */
	private SendCallback callback;
	
	private List<ItemHolder> sentFiles = new ArrayList<ItemHolder>();
	private ListView fileListView;
	private ImageView emptyView;
	private ProgressBar progressBar;
	
	private TransferHistoryAdapter adapter = null;
	
	public static Fragment newInstance() {
		SendFragment fragment = new SendFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sent_files, container, false);
		fileListView = (ListView)view.findViewById(R.id.sent_file_list);
		emptyView = (ImageView)view.findViewById(R.id.list_empty);
		progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading must come first, because updateView decides between the list and the empty image
		// by the loaded list's size.
		loadSentFiles();
		updateView();
	}
	
	/**
	 * Queries records of type "type_send", hides the progress bar, and reports the count with the
	 * summed sizes; three items of size 10, 20 and 30 report (3, 60).
	 */
	private void loadSentFiles() {
		HistoryDatabase db = HistoryDatabase.getInstance(NetAPP.getContext());
		sentFiles = db.queryByType("type_send");
		progressBar.setVisibility(View.GONE);
		long size = 0;
		for (int i = 0; i < sentFiles.size(); i++) {
			size += sentFiles.get(i).item.size;
		}
		callback.onSentTotalsChanged(sentFiles.size(), size);
	}
	
	private void updateView() {
		if (sentFiles.size() > 0) {
			// true marks this adapter as the send list, where ReceiveFragment passes false.
			adapter = new TransferHistoryAdapter(getActivity(), sentFiles, true ,getActivity());
			fileListView.setAdapter(adapter);
		} else {
			fileListView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Any exception from the cast is rethrown as ClassCastException, so the host must implement
	 * SendCallback before loadSentFiles uses callback.
	 */
	@Override
	public void onAttach(Activity activity) {
		try {
			callback = (SendCallback) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString() + "must implement mbtnListener");
		}
		super.onAttach(activity);
	}

	/**
	 * msgId is ignored; the list and adapter are emptied and the empty image is shown.
	 */
	@Override
	public void onSendCleared(int msgId) {
		clearSentFiles();
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing here; totals are only sent upward, from loadSentFiles.
	 */
	@Override
	public void onSentTotalsChanged(int totals, long size) {
	}

	/**
	 * The adapter exists only when records were loaded, hence the null check before clearing it.
	 */
	public void clearSentFiles() {
		if (sentFiles != null)
			sentFiles.clear();
		if (adapter != null)
			adapter.clearAll();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
