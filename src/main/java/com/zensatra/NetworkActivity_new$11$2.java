/*
 * Click handler that opens ChangeRouterListActivity, passing the activity's prohibitStatus as the
 * "status" extra and its onlineCount as the "count" extra.
 */
package com.zensatra;

import android.content.Intent;
import android.view.View;

final class NetworkActivity_new$11$2  implements View.OnClickListener {
	private NetworkActivity_new$11 parent;
	NetworkActivity_new$11$2(NetworkActivity_new$11 parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(
				parent.activity, ChangeRouterListActivity.class);
		intent.putExtra("status", parent.activity.prohibitStatus);
		intent.putExtra(
				"count", parent.activity.onlineCount);
		parent.activity.startActivity(intent);
	}
}
