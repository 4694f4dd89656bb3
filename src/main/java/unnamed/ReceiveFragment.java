/*
 * Fragment listing the files recorded as received in the history database, under a header that
 * shows the shared folder path and a tappable area that opens the SD card file browser. onAttach
 * requires the host activity to implement ReceiveCallback, and onCreateView binds the views.
 * onActivityCreated then loads the records, reports their count and total size to the host, logs
 * them, and either fills the list or shows the empty image. The fragment also implements
 * ReceiveCallback, so the host can tell it when the history has been cleared.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.SdFileBrowserActivity;
import com.zensatra.os.NetAPP;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReceiveFragment extends Fragment implements
		ReceiveCallback {

	/**
	 * Host activity, cast in onAttach; it receives the totals once loading finishes.
	 */
	private ReceiveCallback callback;
	private List<ItemHolder> receivedFiles = new ArrayList<ItemHolder>();
	private ListView fileListView;
	private ImageView emptyView;
	private ProgressBar progressBar;
	private TextView titleText;
	private RelativeLayout browseLayout;
	/**
	 * Folder under the external storage root, computed once when the class loads and shown as the
	 * header text.
	 */
	public static String SHARED_FOLDER_PATH = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "轻松上网分享文件夹";

	/**
	 * Opens the file browser activity with a custom enter and exit transition; getActivity() must
	 * be non-null, so the fragment must be attached.
	 */
	View.OnClickListener browseClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			Intent intent = new Intent(getActivity(),
					SdFileBrowserActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.next_in,
					R.anim.next_out);
		}
	};

	private TransferHistoryAdapter adapter = null;

	public static Fragment newInstance() {
		ReceiveFragment fragment = new ReceiveFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.received_files, container, false);
		fileListView = (ListView) view.findViewById(R.id.received_file_list);
		emptyView = (ImageView) view.findViewById(R.id.list_empty);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		titleText = (TextView) view.findViewById(R.id.tip_text);
		browseLayout = (RelativeLayout) view.findViewById(R.id.browse_layout);
		browseLayout.setOnClickListener(this.browseClickListener);
		return view;
	}

	/**
	 * Runs after onCreateView, so the views that loading and updateView touch already exist;
	 * loading must come first because updateView reads the loaded list.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadReceivedFiles();
		logReceivedFiles();
		updateView();
	}

	/**
	 * With records, it sets a new adapter; the false flag is where SendFragment passes true. With
	 * none, it hides the list and shows the empty image.
	 */
	private void updateView() {
		titleText.setText(SHARED_FOLDER_PATH);
		if (receivedFiles.size() > 0) {
			adapter = new TransferHistoryAdapter(getActivity(), receivedFiles,
					false, getActivity());
			fileListView.setAdapter(adapter);
		} else {
			fileListView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Any exception from the cast is rethrown as ClassCastException, so attaching fails at once if
	 * the host does not implement ReceiveCallback.
	 */
	@Override
	public void onAttach(Activity activity) {
		try {
			callback = (ReceiveCallback) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ "must implement mbtnListener");
		}
		super.onAttach(activity);
	}

	/**
	 * Does nothing here; totals flow only from this fragment up to the host through callback.
	 */
	@Override
	public void onTotalsChanged(int totals, long size) {

	}

	/**
	 * msgId is ignored: the list and adapter are emptied and the empty image is shown, while the
	 * list view keeps its visibility.
	 */
	@Override
	public void onTransferCleared(int msgId) {
		clearReceivedFiles();
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * Queries records of type "type_receive", hides the progress bar, sums the item sizes into a
	 * long, and reports the count and the sum; two items of size 1024 and 2048 report (2, 3072).
	 */
	private void loadReceivedFiles() {
		HistoryDatabase db = HistoryDatabase
				.getInstance(NetAPP.getContext());
		receivedFiles = db.queryByType("type_receive");
		progressBar.setVisibility(View.GONE);
		long size = 0;
		for (int i = 0; i < receivedFiles.size(); i++) {
			size += receivedFiles.get(i).item.size;
		}
		callback.onTotalsChanged(receivedFiles.size(), size);
	}

	/**
	 * Writes each record's name, path, size and type to standard output between two marker lines.
	 */
	private void logReceivedFiles() {
		System.out
				.println("-----GPF----------------------------------------------------------------------------------");
		for (int i = 0; i < this.receivedFiles.size(); i++) {
			System.out.println("name=" + receivedFiles.get(i).item.name
					+ ";path=" + receivedFiles.get(i).item.path + ";size="
					+ receivedFiles.get(i).item.size + ";type="
					+ receivedFiles.get(i).item.type);
		}
		System.out
				.println("-----GPF----------------------------------------------------------------------------------");
	}

	/**
	 * The adapter is null when no records were loaded, and then only the list is cleared.
	 */
	public void clearReceivedFiles() {
		receivedFiles.clear();
		if (adapter != null) adapter.clearAll();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
