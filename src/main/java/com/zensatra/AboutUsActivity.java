/*
 * Shows this app's version name on a portrait-only screen and counts taps on an image button. Each
 * tap first cancels any pending reset message. The tap then either shows the "360" toast on the
 * tenth consecutive tap or schedules a new reset in two seconds. When that reset fires, the
 * handler sets the counter back to zero, so a pause of more than two seconds between taps starts
 * the count over.
 */
package com.zensatra;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zensatra.ui.main.BaseActivity;

import unnamed.AppUtil;

public class AboutUsActivity extends BaseActivity {
	
	private TextView versionText = null;

	int clickCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		this.setContentView(R.layout.aboutus);

		initViews();
	}

	
	private void initViews() {
		versionText = (TextView) this.findViewById(R.id.text_version_name);
		
		PackageManager manager = this.getPackageManager();
		PackageInfo info;
		try {
			// Looks up this app's own package. If the lookup fails, the stack trace is printed and
			// the text view keeps whatever its layout gives it.
			info = manager.getPackageInfo(this.getPackageName(), 0);
			versionText.setText("Version:" + info.versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		final ImageButton webEntry = (ImageButton) this.findViewById(R.id.img_web);
		webEntry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling first means only the latest tap's timer can fire, so the two-second
				// window restarts on every tap.
				handler.removeMessages(10);
				
				// the tenth click within two seconds of the previous one shows the hidden toast
				if (clickCount == 9) {
					AppUtil.showShortToast("360");
					clickCount =0;
				} else {
					clickCount++;
					handler.sendEmptyMessageDelayed(10, 2000);
				}

			}

		});
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				// Message 10 is the only one acted on; any other message is ignored.
				clickCount = 0;				
				break;

			default:
				break;
			}
		}

	};
	

}
