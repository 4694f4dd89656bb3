/*
 * Same live rating pattern as the errorText watcher, but it copies each change into pendingTitle
 * and drives securityRating; only onTextChanged does any work.
 */
package com.zensatra.ui.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CheckActivity$3 implements TextWatcher {
	private CheckActivity activity;
	
	CheckActivity$3(CheckActivity activity){
		this.activity=activity;
	}
	@Override
	public final void afterTextChanged(Editable editable) {
	}
	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}
	@Override
	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
		// Rates pendingTitle on the same strength scale as passwords. 0, 1, 2 give 5, 3, 1 stars.
		// Empty text or other values give 0.
		activity.pendingTitle = s.toString();
		// This watcher never hides the bar; emptying the text only drops it to 0 stars.
		activity.securityRating.setVisibility(View.VISIBLE);
		if(activity.pendingTitle==null||activity.pendingTitle.equals("")){
			activity.securityRating.setRating(0);
		}else{
			// passwordStrength is only called on non-empty text; for example, a result of 2 gives
			// one star.
			switch (activity.passwordStrength(activity.pendingTitle)) {
			case 0:
				activity.securityRating.setRating(5);
				break;
			case 1:
				activity.securityRating.setRating(3);
				break;
			case 2:
				activity.securityRating.setRating(1);
				break;
			default:
				activity.securityRating.setRating(0);
				break;
			}
		}
	}
}
