/*
 * Watches a password field and switches an icon between mismatch and match marks while the user
 * types. beforeTextChanged shows the mismatch mark on every edit. onTextChanged then stores the
 * text in resultText and swaps to the match mark when it equals errorText.
 */
package com.zensatra.ui.main;

import android.text.Editable;
import com.zensatra.R;
import android.text.TextWatcher;
import android.view.View;

final class CheckActivity$25 implements TextWatcher {
	private CheckActivity activity;
	
	CheckActivity$25(CheckActivity activity){
		this.activity=activity;
	}
	@Override
	public final void afterTextChanged(Editable editable) {
	}
	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
		// Shown before each change, so onTextChanged only has to hide it or upgrade it to the
		// match mark.
		activity.passwordIcon.setImageResource(R.drawable.check_password_mismatch_icon);
		activity.passwordIcon.setVisibility(View.VISIBLE);
	}
	@Override
	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
		activity.resultText = s.toString();
		if(activity.resultText.equals("")){
			activity.passwordIcon.setVisibility(View.GONE);
		}
		// The good mark appears only when the text equals errorText and is non-empty. Empty
		// text hides the mark.
		if (activity.resultText.equals(activity.errorText)&&!activity.resultText.equals("")) {
			activity.passwordIcon.setImageResource(R.drawable.check_password_match_icon);
			activity.passwordIcon.setVisibility(View.VISIBLE);
		}

	}
}
