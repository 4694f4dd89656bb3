/*
 * Cancel button of the delete prompt: dismisses the prompt if it is shown and clears the adapter's
 * deleteDialog, so nothing is sent to the router.
 */
package unnamed;

import android.view.View;

class DeleteCancelClickListener implements View.OnClickListener {
	
	final DeleteRuleClickListener outer;
	
	DeleteCancelClickListener(final DeleteRuleClickListener pOuter){
		super();
		this.outer = pOuter;
	}
	
	@Override
	public void onClick(View v) {
		
		if (outer.outer.deleteDialog != null)
			outer.outer.deleteDialog.dismiss();
		outer.outer.deleteDialog = null;
	}
}
