/*
 * Click handler that shows the activity's personalInfoDialog, first calling access$5800 on the
 * activity while that field is still null.
 */
package com.zensatra;

import android.view.View;

final class NetworkActivity_new$11$1  implements View.OnClickListener
{
	private NetworkActivity_new$11 parent;
	NetworkActivity_new$11$1(NetworkActivity_new$11 parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v)
	{
		if (parent.activity.personalInfoDialog == null)
		{
			NetworkActivity_new.access$5800(parent.activity);
		}
		parent.activity.personalInfoDialog.show();
	}
}
