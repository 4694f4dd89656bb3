/*
 * Shows through statusIcon whether the typed text equals pendingTitle, and keeps the current text
 * in tipText.
 */
package com.zensatra.ui.main;

import android.text.Editable;
import com.zensatra.R;
import android.text.TextWatcher;
import android.view.View;

final class CheckActivity$4 implements TextWatcher {
	private CheckActivity activity;

	CheckActivity$4(CheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Every edit first shows the mismatch icon; onTextChanged then hides it for empty text or
		// swaps in the match icon.
		activity.statusIcon.setImageResource(R.drawable.check_password_mismatch_icon);
		activity.statusIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Example: with pendingTitle "abc", typing "ab" keeps the mismatch icon, "abc" shows the
		// match icon, and clearing the field hides the icon.
		activity.tipText = s.toString();

		if (activity.tipText.equals("")) {
			activity.statusIcon.setVisibility(View.GONE);
		}

		// The good image needs a non-empty exact match with pendingTitle; an empty field stays
		// hidden.
		if (activity.tipText.equals(activity.pendingTitle)
				&& !activity.tipText.equals("")) {
			activity.statusIcon.setImageResource(R.drawable.check_password_match_icon);
			activity.statusIcon.setVisibility(View.VISIBLE);
		}
	}

}
