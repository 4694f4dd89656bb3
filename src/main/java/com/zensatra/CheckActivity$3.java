package com.zensatra;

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
		// Rates routerName on the same strength scale as passwords. 0, 1, 2 give 5, 3, 1 stars.
		// Empty text or other values give 0.
		activity.routerName = s.toString();
		activity.ratingBar6.setVisibility(View.VISIBLE);
		if(activity.routerName==null||activity.routerName.equals("")){
			activity.ratingBar6.setRating(0);
		}else{
			switch (activity.passwordStrength(activity.routerName)) {
			case 0:
				activity.ratingBar6.setRating(5);
				break;
			case 1:
				activity.ratingBar6.setRating(3);
				break;
			case 2:
				activity.ratingBar6.setRating(1);
				break;
			default:
				activity.ratingBar6.setRating(0);
				break;
			}
		}
	}
}
