/*
 * Shows the feedback conversation as a chat list and lets the user send a new message. When the
 * view is created, it binds an empty list to the adapter and starts a background load. That load
 * pulls server replies, stores them, then refills the list from the local database. Sending posts
 * command 0x6c with the device serial and the text. On a 0x6d reply, the text is saved locally as
 * a user message (type 0) and appended to the list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.support.v4.app.Fragment;

import com.zensatra.os.NetAPP;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackChatFragment extends Fragment {
	
	private Button sendButton;
	private ListView listView;
	EditText inputText;
	RelativeLayout loadingLayout;
	private LoadFeedbackTask loadTask = null;
	List<String> feedbackIds = null;
	List<FeedbackMessage> messages = null;
	FeedbackListAdapter adapter;
	
	Context context;
	
	@Override
	public void onAttach(Activity activity) {
		context = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.feedback_history_fragment, container,
				false);
		listView = (ListView) view.findViewById(R.id.msg_list);
		// Always-scroll transcript mode keeps the newest message in view as rows are appended.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
		inputText = (EditText) view.findViewById(R.id.feedback_msg_input);
		sendButton = (Button) view.findViewById(R.id.submit_msg);
		sendButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is stored in a field rather than a local variable because listener runs
				// later and needs the same text.
				content = inputText.getText().toString();
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// Empty input is dropped without a toast, but the keyboard has already been
				// hidden.
				if (content.length()>0) {
					ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("SerialNum", NetAPP.serialNum));
					params.add(new BasicNameValuePair("content",content));
					// This page always sends an empty contact value.
					params.add(new BasicNameValuePair("contact",""));
					CommandDispatcher.getInstance().sendPairCommand((Activity)context, 0x6c ,params, listener);
				}
				
			}
		});
		
		// These lists are created fresh on each view creation. LoadFeedbackTask appends server
		// replies to feedbackIds, and reloadMessages refills messages in place, so the adapter
		// keeps the same list instance.
		feedbackIds = new ArrayList<String>();
		
		messages = new ArrayList<FeedbackMessage>();
		adapter = new FeedbackListAdapter(context, messages);
		
		listView.setAdapter(adapter);
		
		startLoadTask();
		
		return view;
	}
	
	/**
	 * At most one load task is held: any earlier one is cancelled before the new one starts.
	 */
	private void startLoadTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new LoadFeedbackTask(this, context);
		loadTask.execute();
	}
	
	/**
	 * Holds the last text sent; listener reads it when the result comes back.
	 */
	String content = null;
	
	// 0x6d: message sent, 0x6e: sending failed
	ListCallback listener = new ListCallback() {
		@Override
		public void onResult(int command, ListResponse response) {
			switch (command) {
			case 0x6d:
				Toast.makeText(context, R.string.feedback_success, Toast.LENGTH_SHORT).show();
				inputText.setText("");
				FeedbackMessage message = new FeedbackMessage();
				message.setContent(content);
				message.setType(0);
				Date date = new Date();
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				message.setDate(format.format(date).trim());
				List<FeedbackMessage> list = new ArrayList<FeedbackMessage>();
				list.add(message);
				// The message is written to the database and also added to the in-memory list, so
				// it shows at once without a reload.
				saveMessages(list);
				messages.add(message);
				adapter.notifyDataSetChanged();
				break;
			case 0x6e:
				Toast.makeText(context, R.string.feedback_fail, Toast.LENGTH_SHORT).show();
				inputText.setText("");
				break;
			}
		}
	};
	
	@Override
	public void onStop() {
		super.onStop();
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	public void reloadMessages() {
		// Does nothing until onCreateView has set up the list, adapter and loading view.
		if (messages == null || adapter == null || loadingLayout == null) {
			return;
		}
		// The same list the adapter holds is cleared and refilled rather than replaced, so
		// notifyDataSetChanged picks up the new rows. A null query result leaves the list empty.
		messages.clear();
		FeedbackDao dao = FeedbackDao.getInstance(context);
		List<FeedbackMessage> feedbackMsgs = dao.queryMessages();
		if (feedbackMsgs != null) {
			for (FeedbackMessage message : feedbackMsgs) {
				messages.add(message);
			}
		}
		adapter.notifyDataSetChanged();
		// Hides the loading view that LoadFeedbackTask showed in onPreExecute.
		loadingLayout.setVisibility(View.GONE);
	}
	
	void saveMessages(List<FeedbackMessage> list) {
		FeedbackDao dao = FeedbackDao.getInstance(context);
		dao.insertMessages(list);
	}
}
