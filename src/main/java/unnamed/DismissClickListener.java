/*
 * Cancel button of the smart-match prompt; it only dismisses that dialog and leaves the reference
 * set.
 */
package unnamed;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final RouterResultListener callback;
	DismissClickListener(RouterResultListener callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.manager.smartMatchDialog.dismiss();
	}
	
}
