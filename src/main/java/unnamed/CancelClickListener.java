/*
 * Cancel handler for the login dialog built after a failed 5000 reply. It dismisses the manager's
 * dialog and nulls the reference, so later checks see none.
 */
package unnamed;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final CpeLoginCallback callback;
	CancelClickListener(CpeLoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if(callback.manager.loginDialog != null){
		callback.manager.loginDialog.dismiss();
		callback.manager.loginDialog = null;
		
		}
	}
	
}
