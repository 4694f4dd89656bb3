/*
 * Cancel handler for the delete confirmation; it only dismisses the activity's pollTask dialog and
 * leaves the device untouched.
 */
package com.zensatra.ui.main;

import android.view.View;

class NetworkActivity_new$10$2 implements View.OnClickListener {
    final NetworkActivity_new$10 parent;

    NetworkActivity_new$10$2(NetworkActivity_new$10 networkActivity_new$10) {
        this.parent = networkActivity_new$10;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.pollTask.dismiss();
    }
}
