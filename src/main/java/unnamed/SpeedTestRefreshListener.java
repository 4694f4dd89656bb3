/*
 * Decides what a pull-to-refresh on HomeActivity does. On network types 3 and 2 it asks for
 * confirmation before a test that uses mobile data. On type 1 it starts the speed test only when
 * the speed-running flag is set. In every other case it closes the refresh with result 1.
 */
package unnamed;

import com.zensatra.R;
import com.zensatra.ui.main.HomeActivity;
import com.zensatra.ui.main.view.pulltorefresh.PullToRefreshLayout;

public class SpeedTestRefreshListener implements RefreshListener {
    final HomeActivity activity;
    
    
    private SpeedTestRefreshListener(HomeActivity a) {
        this.activity = a;
    }
    
    
    public SpeedTestRefreshListener(HomeActivity a, SpeedTestRefreshListener o1) {
        this(a);
    }
    

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        
        // Stored first so that SpeedTestCallback can close this same layout when the test finishes
        // or fails.
        HomeActivity.setRefreshLayout(activity, pullToRefreshLayout);
        
        
        if (NetworkUtil.getNetworkType() == 3
                || NetworkUtil.getNetworkType() == 2) {

            MessageDialog dialog = new MessageDialog(activity);
            
            dialog.setIcon(android.R.drawable.ic_dialog_alert);

            dialog.setTitle("注意:");

            dialog.setMessage(("您当前网络环境非WiFi,测速会消耗运营商数据流量,大概10MB,点击确定开始测速。"));

            dialog.setFirstButton(R.string.dialog_btn_ok,
                    new ConfirmClickListener(this));

            dialog.setSecondButton(R.string.dialog_btn_cancel,
                    new RetryClickListener(this, pullToRefreshLayout
                    ));

            // Not cancelable, so the dialog closes only through its buttons, which either start
            // the test or end the refresh.
            dialog.setCancelable(false);
            
            dialog.show();
            
        } else if (NetworkUtil.getNetworkType() == 1) {
            if (HomeActivity.isSpeedRunning(activity)) {
                
                HomeActivity.getSpeedTestTask(activity).start();
            } else {
                pullToRefreshLayout.showRefreshResult(1);
            }
        } else {
            pullToRefreshLayout.showRefreshResult(1);
        }

    }

}
