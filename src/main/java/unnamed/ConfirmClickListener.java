/*
 * Positive-button handler of the mobile-data warning dialog: once the user confirms, it starts the
 * speed test task of the activity held by the refresh listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.zensatra.ui.main.HomeActivity;

class ConfirmClickListener implements DialogInterface.OnClickListener {
        final SpeedTestRefreshListener outer;
        
        
        ConfirmClickListener(SpeedTestRefreshListener p){
            this.outer = p;
        }
        
        
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	    HomeActivity.getSpeedTestTask(outer.activity).start();
	}

}
