/*
 * Negative-button handler of the mobile-data warning dialog: it ends the pull-to-refresh with
 * result 1, the same result SpeedTestCallback.onError gives, while onFinish uses 0.
 */
package unnamed;

import android.content.DialogInterface;

import com.zensatra.ui.main.view.pulltorefresh.PullToRefreshLayout;

class RetryClickListener implements DialogInterface.OnClickListener {
        final SpeedTestRefreshListener outer;
        
        private final PullToRefreshLayout layout;
        
        
        RetryClickListener(SpeedTestRefreshListener p, PullToRefreshLayout l){
            this.outer = p;
            this.layout = l;
        }
        
        
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    layout.showRefreshResult(1);
		
	}

}
