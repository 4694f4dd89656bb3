package com.zensatra;

import android.text.Editable;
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
		// Runs before onTextChanged on every edit, so the bad mark is the default state until
		// onTextChanged decides otherwise.
		activity.passLabelView5.setImageResource(R.drawable.badimage);
		activity.passLabelView5.setVisibility(View.VISIBLE);
	}
	@Override
	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
		activity.routerGateway = s.toString();
		if(activity.routerGateway.equals("")){
			activity.passLabelView5.setVisibility(View.GONE);
		}
		// The good mark appears only when the text equals routerPassword and is non-empty. Empty
		// text hides the mark.
		if (activity.routerGateway.equals(activity.routerPassword)&&!activity.routerGateway.equals("")) {
			activity.passLabelView5.setImageResource(R.drawable.goodimage);
			activity.passLabelView5.setVisibility(View.VISIBLE);
		}

	}
}
