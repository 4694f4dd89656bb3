package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * "More ways to share": hands the share text to the apps that take ACTION_SEND.
 */
public class ShareMoreDialog extends Dialog {

	public ShareMoreDialog(final Context context, final String text) {
		super(context);
		Button share = new Button(context);
		share.setText("Share");
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				if (text != null) {
					send.putExtra(Intent.EXTRA_TEXT, text);
				}
				context.startActivity(Intent.createChooser(send, null));
				dismiss();
			}
		});
		setContentView(share);
	}
}
