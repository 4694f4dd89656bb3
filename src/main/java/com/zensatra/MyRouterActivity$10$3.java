/*
 * Dismisses the activity's password dialog on click and nulls the field, so a later click finds no
 * dialog and does nothing.
 */
package com.zensatra;

import android.view.View;

final class MyRouterActivity$10$3 implements View.OnClickListener{

	private MyRouterActivity$10 out;

	MyRouterActivity$10$3(MyRouterActivity$10 vethis)
	{
		this.out = vethis;
	}

	@Override
	public final void onClick(View v)
	{
		if (out.activity.passwordDialog != null)
		{
			out.activity.passwordDialog.dismiss();
			out.activity.passwordDialog = null;
		}
	}
}
