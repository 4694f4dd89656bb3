/*
 * Saves a security question, its answer and a pattern of points passed in by the launching intent
 * into the shared app preferences. The confirm button does the work: an empty answer only shows a
 * failure toast and keeps the screen open. A non-empty answer writes the selected question, the
 * answer, the point count and each point, then commits and finishes.
 */
package com.zensatra.applock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.zensatra.R;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;

import java.util.ArrayList;

import unnamed.AppUtil;
import unnamed.Point2;

public class SecurityQuestionActivity extends BaseActivity {
	
	private static final String[] questions = { "我的生日是？", "我母亲的姓名是？","我父亲的姓名是？" };

	Spinner questionSpinner;
	EditText answerInput;
	private Button confirmButton;
	
	SharedPreferences prefs;
	
	ArrayList<Point2> points = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_securityquestion);
		prefs = NetAPP.getInstance().getAppPreferences();
		Intent intent = getIntent();
		// This stays null when the intent carries no "points" extra, and then only the question
		// and answer are written.
		points = intent.getParcelableArrayListExtra("points");
		questionSpinner = (Spinner) findViewById(R.id.questionspinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, questions);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		questionSpinner.setAdapter(adapter);
		answerInput = (EditText) findViewById(R.id.answer_input);
		confirmButton = (Button) findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(answerInput.getText().length()>0){
					AppUtil.showShortToast ("设置成功");
					Editor editor = prefs.edit();
					editor.putString("question", questionSpinner.getSelectedItem().toString());
					editor.putString("answer", answerInput.getText().toString());
					if (points != null) {
						editor.putInt("pointsize", points.size());
						// 每个点按序号保存为 "x&y"
						for (int i=0;i<points.size();i++){
							// Keys are the plain indexes, so a first point (2,3) becomes key "0"
							// with value "2&3"; UnLockPatternView reads these back using
							// "pointsize" as the count.
							editor.putString(i+"",points.get(i).x+"&"+points.get(i).y);
						}
					}
					
					// commit() writes synchronously, so the values are stored before finish()
					// closes the screen.
					editor.commit();
					finish();
				}
				else
					AppUtil.showShortToast ("设置失败");
			}
		});
	}
}
