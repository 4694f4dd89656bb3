/*
 * Confirms the restart prompt. It shows a progress dialog and sends command 1008 with no
 * parameters; ResultHandler's reply for 1008 closes that dialog and clears session state. It then
 * dismisses and forgets the prompt.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.View;

class RebootConfirmClickListener implements View.OnClickListener {
	
	final ResultHandler outer;
	
	RebootConfirmClickListener(final ResultHandler pOuter){
		super();
		this.outer = pOuter;
	}
	
	@Override
	public void onClick(View v) {
		
		outer.outer.progressDialog = ProgressDialog.show(
				outer.outer.context, "正在重启路由器", "请耐心等待...");
		outer.outer.progressDialog.show();
		CommandDispatcher.getInstance().sendItemCommand(null, 1008, null,
				outer.outer.responseListener);
		
		if (outer.outer.restartDialog != null)
			outer.outer.restartDialog.dismiss();
		outer.outer.restartDialog = null;
	}
}
