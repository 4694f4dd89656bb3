package com.zensatra.systemdialog.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

import com.zensatra.R;
import com.zensatra.systemdialog.UpdateApkProvider;

import unnamed.UpdateChecker2;

/**
 * Shown when the new version has been downloaded (101): offers to install the APK, built on the
 * shared system_dialog layout like the other update prompts.
 */
public class InstallUpdateDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.system_dialog);
		findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.footer_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.footerbtn_layout).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title)).setText("新版本已下载，现在安装吗？");

		Button okButton = (Button) findViewById(R.id.ok);
		okButton.setText("确定");
		okButton.setVisibility(View.VISIBLE);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				File apk = downloadedApk();
				if (apk != null) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					// The installer cannot read the private files folder, so it gets a content link to the file.
					install.setDataAndType(Uri.parse("content://" + UpdateApkProvider.AUTHORITY + "/" + Uri.encode(apk.getName())),
							"application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(install);
				}
				UpdateChecker2.isChecking = false;
				finish();
			}
		});
		Button cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setText("取消");
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UpdateChecker2.isChecking = false;
				finish();
			}
		});
	}

	/** The APK that the download (101) saved in the app's files folder. */
	private File downloadedApk() {
		File[] files = getFilesDir().listFiles();
		File newest = null;
		if (files != null) {
			for (File f : files) {
				if (f.getName().endsWith(".apk") && (newest == null || f.lastModified() > newest.lastModified())) {
					newest = f;
				}
			}
		}
		return newest;
	}
}
