/*
 * Live strength rating for typed text: each change copies the text into the activity's errorText
 * and sets passwordRating from passwordStrength, while the before and after callbacks are left
 * empty.
 */
package com.zensatra.ui.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CheckActivity$24 implements TextWatcher {
	private CheckActivity activity;
	
	CheckActivity$24( CheckActivity activity){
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
		// Rates the text live as it is typed. Strength 0, 1, 2 map to 5, 3, 1 stars. Empty text or
		// any other strength shows 0 stars.
		activity.errorText = s.toString();
		// Visibility is set on every change, so clearing the text leaves the bar shown at 0 stars;
		// errorText is also the value CheckActivity$25 compares its own text against.
		activity.passwordRating.setVisibility(View.VISIBLE);
		if(activity.errorText==null||activity.errorText.equals("")){
			activity.passwordRating.setRating(0);
		}else{
			switch (activity.passwordStrength(activity.errorText)) {
			case 0:
				activity.passwordRating.setRating(5);
				break;
			case 1:
				activity.passwordRating.setRating(3);
				break;
			case 2:
				activity.passwordRating.setRating(1);
				break;
			default:
				activity.passwordRating.setRating(0);
				break;
			}
		}
	}
}
