/*
 * Text watcher for the current-password field. Each edit first shows the bad icon, then switches
 * to the good icon when the typed text equals activity.extraInfo, the password stored by the Wi-Fi
 * password handler.
 */
package com.zensatra;

import android.text.Editable;
import android.text.TextWatcher;

final class CheckActivity$2 implements TextWatcher {
	
	/**
	 * The activity whose icon view and stored password this watcher reads and writes.
	 */
	private CheckActivity activity;
	
	CheckActivity$2(CheckActivity paramCheckActivity) {
		this.activity = paramCheckActivity;
	}

	/**
	 * Left empty; all the work happens in the two other callbacks.
	 */
	public final void afterTextChanged(Editable paramEditable) {
	}

	public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
			int paramInt3) {
		// Android calls this before onTextChanged on every edit, so the icon resets to bad first
		// and the match test can then switch it.
		this.activity.passLabelView6.setImageResource(R.drawable.badimage);
		// Visibility 0 is View.VISIBLE.
		this.activity.passLabelView6.setVisibility(0);
	}

	public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
			int paramInt3) {
		// routerModel keeps the latest typed text on the activity.
		this.activity.routerModel = paramCharSequence.toString();
		// equals is called on the typed text, so a null extraInfo never matches and the icon stays
		// bad.
		if (this.activity.routerModel.equals(this.activity.extraInfo)) {
			this.activity.passLabelView6.setImageResource(R.drawable.goodimage);
			this.activity.passLabelView6.setVisibility(0);
		}
	}
}
