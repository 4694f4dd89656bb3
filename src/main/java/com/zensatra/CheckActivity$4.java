package com.zensatra;

import android.text.Editable;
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
		// Runs before every edit, so the mark falls back to the bad image unless onTextChanged
		// below finds a match.
		activity.passLabelView8.setImageResource(R.drawable.badimage);
		activity.passLabelView8.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		activity.routerVersion = s.toString();

		if (activity.routerVersion.equals("")) {
			activity.passLabelView8.setVisibility(View.GONE);
		}

		// The good image needs a non-empty exact match with routerName; an empty field stays
		// hidden.
		if (activity.routerVersion.equals(activity.routerName)
				&& !activity.routerVersion.equals("")) {
			activity.passLabelView8.setImageResource(R.drawable.goodimage);
			activity.passLabelView8.setVisibility(View.VISIBLE);
		}
	}

}
