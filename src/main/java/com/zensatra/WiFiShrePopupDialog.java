/*
 * Popup menu with three options: browse files on external storage, view the share history, or add
 * a file-share shortcut. Browse and history each open another screen for a result and close the
 * popup when it returns. Both need external storage to be mounted, as read once in onCreate into
 * sdState; otherwise they show a toast and close. A touch that no option handles also closes the
 * popup.
 */
package com.zensatra;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.zensatra.ui.main.BaseActivity;

import java.io.File;

import unnamed.AppUtil;
import unnamed.ShortcutHelper;
import unnamed.StatisticManager;

public class WiFiShrePopupDialog extends BaseActivity {
	/** 分享存储路径 */
	private final static File shareDir = new File(Environment.getExternalStorageDirectory()
			+ File.separator + "轻松上网分享文件夹" + File.separator + "拍照分享");
	private LinearLayout browseLayout;
	private LinearLayout historyLayout;
	private LinearLayout photoLayout;

	private File shareFile;
	String sdState;

	/**
	 * Request code for both the browser screen and the history screen; onActivityResult closes the
	 * popup whatever the result.
	 */
	final private int sdRequestCode = 2003;

	private final String sdNotMountedMessage = "sd卡未加载";

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.browse_LinearLayout:
				if (sdState.equals(Environment.MEDIA_MOUNTED)) {
					Intent intent1 = new Intent(WiFiShrePopupDialog.this, SdFileBrowserActivity.class);
					startActivityForResult(intent1, sdRequestCode);

				} else {
					AppUtil.showShortToast(sdNotMountedMessage);
					closeDialog();
				}
				break;
			case R.id.history_LinearLayout:
				if (sdState.equals(Environment.MEDIA_MOUNTED)) {
					Intent intent2 = new Intent(WiFiShrePopupDialog.this,
							com.zensatra.WiFiShareHistoryActivity.class);
					startActivityForResult(intent2, sdRequestCode);
				} else {
					AppUtil.showShortToast(sdNotMountedMessage);
					closeDialog();
				}
				break;
			case R.id.photo_LinearLayout:
				createShortcut();
				StatisticManager.getInstance().countRemoteHit(2011);
				closeDialog();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_share_menu_popup);

		browseLayout = (LinearLayout) findViewById(R.id.browse_LinearLayout);
		browseLayout.setOnClickListener(clickListener);

		historyLayout = (LinearLayout) findViewById(R.id.history_LinearLayout);
		historyLayout.setOnClickListener(clickListener);
		// Read once, so a card mounted or removed while the popup is open is not seen by the click
		// handlers.
		sdState = Environment.getExternalStorageState();

		photoLayout = (LinearLayout) findViewById(R.id.photo_LinearLayout);
		photoLayout.setOnClickListener(clickListener);

	}

	final void createShortcut() {
		ShortcutHelper shortcutHelper = new ShortcutHelper(this);
		// Adds the shortcut only when none exists, so repeated taps make no duplicates; in either
		// case a toast tells the user which case applied.
		if (!shortcutHelper.hasShortcut()) {
			AppUtil.showShortToast("正在为您创建快捷方式");
			shortcutHelper.addShortcut();
		} else {
			AppUtil.showShortToast("已存在文件分享快捷方式");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case sdRequestCode:
			closeDialog();
			break;
		// For request 2000 the popup closes unless shareFile exists, in which case it moves on to
		// the file browser.
		case 2000:
			if (shareFile == null || !shareFile.exists()) {
				closeDialog();
			} else {
				Intent intent2 = new Intent(WiFiShrePopupDialog.this, SdFileBrowserActivity.class);
				startActivityForResult(intent2, sdRequestCode);
				overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
			}
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		closeDialog();
		return true;
	}

	/**
	 * Calls BaseActivity's onBackPressed directly, so the popup leaves as if back were pressed.
	 */
	public void closeDialog() {
		super.onBackPressed();
	}

}
