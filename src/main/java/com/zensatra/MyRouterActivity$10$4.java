/*
 * Closes the activity's password dialog when clicked and nulls the field. A repeated click then
 * sees null and is ignored.
 */
package com.zensatra;

import android.view.View;

final class MyRouterActivity$10$4 implements View.OnClickListener
{
	private MyRouterActivity$10 out;

	MyRouterActivity$10$4(MyRouterActivity$10 outer)
	{

		this.out = outer;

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
