/*
 * Handles the prompt's continue button: dismisses and forgets the restart prompt without sending
 * anything to the router.
 */
package unnamed;

import android.view.View;

class RebootCancelClickListener implements View.OnClickListener {
	
	final ResultHandler outer;
	
	RebootCancelClickListener(final ResultHandler pOuter){
		super();
		this.outer = pOuter;
	}
	
	@Override
	public void onClick(View v) {
		
		if (outer.outer.restartDialog != null)
			outer.outer.restartDialog.dismiss();
		outer.outer.restartDialog = null;
	}
}
