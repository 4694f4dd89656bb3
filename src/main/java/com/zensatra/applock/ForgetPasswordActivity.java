/*
 * Recovery screen shown from the lock's forgot link. It displays the stored security question and,
 * when the typed answer equals the stored one exactly, opens AppLockSetActivity with forget_pwd
 * set so that a new pattern can be drawn. A wrong answer only shows a toast.
 */
package com.zensatra.applock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;

import unnamed.AppUtil;

public class ForgetPasswordActivity extends BaseActivity {

	private Button confirmButton;
	EditText answerInput;
	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd);

		prefs = NetAPP.getInstance().getPreferences();
		answerInput = (EditText) findViewById(R.id.edit_answer);
		confirmButton = (Button) findViewById(R.id.btn_ok);

		TextView questionText = (TextView) findViewById(R.id.text_question);
		String question = prefs.getString("question", null);
		questionText.setText(question);
		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String input = answerInput.getText().toString();
				// The comparison is exact and case-sensitive; if no answer was ever stored, the
				// default null never matches, so every attempt fails.
				if (input.equals(prefs.getString("answer", null))) {
					AppUtil.showShortToast("密码正确");
					Intent intent = new Intent(ForgetPasswordActivity.this, AppLockSetActivity.class);
					intent.putExtra("forget_pwd", true);
					startActivity(intent);
					finish();
				} else {
					AppUtil.showShortToast("密码错误");
				}
			}
		});
	}
}
