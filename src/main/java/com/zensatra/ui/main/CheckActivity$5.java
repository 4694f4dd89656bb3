/*
 * Keeps statusText equal to the field's whole current text on every change; the other two
 * callbacks do nothing.
 */
package com.zensatra.ui.main;

import android.text.Editable;
import android.text.TextWatcher;

final class CheckActivity$5 implements TextWatcher {
	private CheckActivity activity;

	CheckActivity$5(CheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// The whole text is copied, not only the changed range.
		activity.statusText = s.toString();

	}
}
