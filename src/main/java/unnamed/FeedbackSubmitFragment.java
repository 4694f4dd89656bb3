/*
 * Form page for sending feedback text plus optional contact details. A click checks that the text
 * is not empty, hides the keyboard and sends command 0x6c with the device serial, the text and the
 * contact. On a 0x6d reply, the text is saved locally as a user message (type 0) with the current
 * time, and the activity switches to the history page. On 0x6e, the fields are only cleared.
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
import android.widget.Toast;
import android.support.v4.app.Fragment;

import com.zensatra.feedback.FeedBackActivity;
import com.zensatra.os.NetAPP;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackSubmitFragment extends Fragment {
	
	private  Button submitButton= null;
	EditText contentInput= null;
	EditText contactInput= null;
	/**
	 * Holds the text of the last submission, kept for listener, which runs after the click handler
	 * has returned.
	 */
	String content = null;
	
	Context context;

	@Override
	public void onAttach(Activity activity) {
		context = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.feedback_fragment, container,
				false);
		contentInput = (EditText) view.findViewById(R.id.feedback_content);
		contactInput = (EditText) view.findViewById(R.id.feedback_contact);
		submitButton = (Button) view.findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				content = contentInput.getText().toString();
				String contact = contactInput.getText().toString();
				// Empty text stops here with a toast, before the keyboard is hidden or anything is
				// sent. The contact field may be empty.
				if (content.length()<1) {
					Toast.makeText(context, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
					return;
				}
				
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("SerialNum", NetAPP.serialNum));
				params.add(new BasicNameValuePair("content",content));
				params.add(new BasicNameValuePair("contact",contact));
				// The cast to Activity holds because onAttach stored the attaching activity as the
				// context.
				CommandDispatcher.getInstance().sendPairCommand((Activity)context, 0x6c ,params, listener);
			}
		});
		
		return view;
	}
	
	// 0x6d: feedback sent, 0x6e: sending failed
	ListCallback listener = new ListCallback() {
		@Override
		public void onResult(int command, ListResponse response) {
			switch (command) {
			case 0x6d:
				Toast.makeText(context, R.string.feedback_success, Toast.LENGTH_SHORT).show();
				contentInput.setText("");
				contactInput.setText("");
				
				FeedbackMessage message = new FeedbackMessage();
				message.setContent(content);
				message.setType(0);
				Date date = new Date();
				// The timestamp is the local time when the success reply arrives, formatted with
				// the device's default locale.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				message.setDate(format.format(date).trim());
				
				// The message is saved before switching to history, so that page's reload from the
				// database already includes it.
				saveFeedback(message);
				
				((FeedBackActivity)context).showHistory();
				break;
			case 0x6e:
				Toast.makeText(context, R.string.feedback_fail, Toast.LENGTH_SHORT).show();
				// On failure the typed text is cleared as well.
				contentInput.setText("");
				contactInput.setText("");
				break;
			}
		}
	};
	
	/**
	 * The single message is wrapped in a list because FeedbackDao only inserts batches.
	 */
	private void saveFeedback(FeedbackMessage message) {
		FeedbackDao dao = FeedbackDao.getInstance(context);
		List<FeedbackMessage> list = new ArrayList<FeedbackMessage>();
		list.add(message);
		dao.insertMessages(list);
	}
}
