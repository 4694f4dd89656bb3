package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * "More ways to share": hands the share text to the apps that take ACTION_SEND; with none given,
 * the app's download link, the one the share screen's QR code holds.
 */
public class ShareMoreDialog extends Dialog {
	private static final String DOWNLOAD_URL = "http://share.example/homenet/downAPP.jsp";

	public ShareMoreDialog(final Context context, final String text) {
		super(context);
		Button share = new Button(context);
		share.setText("分享");
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_TEXT, text != null ? text : DOWNLOAD_URL);
				context.startActivity(Intent.createChooser(send, null));
				dismiss();
			}
		});
		setContentView(share);
	}
}
