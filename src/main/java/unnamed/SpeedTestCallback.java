/*
 * Receives speed test events and drives the HomeActivity speedometer. Each current and average
 * speed is converted with *8/1024 and mapped onto a dial angle from 150 to 390 according to the
 * speedometer's mode. Finish and error close the pull-to-refresh with result 0 or 1.
 * onAverageSpeed also hands the converted value and its angle to HomeActivity.updateSpeed, while
 * size and progress values are only logged.
 */
package unnamed;

import android.util.Log;

import com.zensatra.ui.main.HomeActivity;
import com.zensatra.ui.main.view.velocity.VelocimeterView;

import java.lang.ref.WeakReference;

public class SpeedTestCallback implements DownloadListener {
    final HomeActivity activity;
    private WeakReference<HomeActivity> activityRef;
    
    
    public SpeedTestCallback(HomeActivity a, HomeActivity act){
        this.activity = a;
        
        activityRef = new WeakReference<>(act);
    }

    @Override
    public void onStart() {
        Log.i("speedtest","测速start");
        HomeActivity activity = activityRef.get();
        if( activity == null ){
            return;
        }
        
    }

    @Override
    public void onSpeed(long currentSpeed) {
        
        // For example, 1048576 gives 1048576*8/1024 = 8192, the top of the first default band.
        long tmpSpeed = currentSpeed * 8 / 1024;
        
        double changeValue = 0;
        
        // 将速率(kbps)换算为表盘指针角度
        if (HomeActivity.getSpeedometer(activity).getMode() == VelocimeterView.MODE_DEFAULT) {
            // In MODE_DEFAULT the dial has four bands of 60 degrees each: 0–8192, then to 20480,
            // 51200 and 102400. Each band is interpolated linearly from its lower bound, and the
            // float divisor keeps the fraction. Anything above the last band, or any negative
            // value, pins the angle at 390, which is 150 plus 240. Example: 4096 gives 150 +
            // 4096/8192*60 = 180, and 30000 gives 150 + (9520/30720*60 + 120) ≈ 288.6.
            if (tmpSpeed >= 0 && tmpSpeed <= 8192) {
                changeValue = 150.0 + tmpSpeed / 8192.0f * 60;
            } else if (tmpSpeed > 8192 && tmpSpeed <= 20480) {
                changeValue = 150.0 + ((tmpSpeed - 8192) / 12288.0f * 60 + 60);
            } else if (tmpSpeed > 20480 && tmpSpeed <= 51200) {
                changeValue = 150.0 + ((tmpSpeed - 20480) / 30720.0f * 60 + 120);
            } else if (tmpSpeed > 51200 && tmpSpeed <= 102400) {
                changeValue = 150.0 + ((tmpSpeed - 51200) / 51200.0f * 60 + 180);
            }else{
                changeValue =  390;
            }
        } else {
            // In the other mode the bands are 0–50, then to 100, 150 and 2048, again 60 degrees
            // each. Example: 75 gives 150 + (25/50*60 + 60) = 240, and 1000 gives 150 +
            // (850/1898*60 + 180) ≈ 356.9.
            if (tmpSpeed >= 0 && tmpSpeed <= 50) {
                changeValue = 150.0 + tmpSpeed / 50.0f * 60;
            } else if (tmpSpeed > 50 && tmpSpeed <= 100) {
                changeValue = 150.0 + ((tmpSpeed - 50) / 50.0f * 60 + 60);
            } else if (tmpSpeed > 100 && tmpSpeed <= 150) {
                changeValue = 150.0 + ((tmpSpeed - 100) / 50.0f * 60 + 120);
            } else if (tmpSpeed > 150 && tmpSpeed <= 2048) {
                changeValue = 150.0 + ((tmpSpeed - 150) / 1898.0f * 60 + 180);
            }else{
                changeValue = 390;
            }
        }

        // The raw currentSpeed, not the converted value, is passed along with the angle, and the
        // current mode is passed back unchanged.
        HomeActivity.getSpeedometer(activity)
                .setValue((float) (changeValue), true,
                        currentSpeed, HomeActivity.getSpeedometer(activity).getMode());
    }

    @Override
    public void onSize(long size) {
        long uploadssub = size * 8 / 1024;
        Log.i("speedtest", "当前上传速率:" + uploadssub);
        
    }

    @Override
    public void onProgress(long progress) {
        long uploadssub = progress * 8 / 1024;
        Log.i("speedtest", "平均上传速率:" + uploadssub);
        
    }

    @Override
    public void onFinish() {
        Log.i("speedtest","测速stop");
        
        // Result 0 here and 1 in onError tell the layout which outcome to show; the layout is the
        // one SpeedTestRefreshListener.onRefresh stores.
        HomeActivity
                .getRefreshLayout(activity)
                .showRefreshResult(0);
    }

    @Override
    public void onAverageSpeed(long averageSpeed) {
        
        // Same conversion and mapping as onSpeed; keep the two in step.
        long tmpSpeed = averageSpeed * 8 / 1024;
        
        double changeValue = 0;
        
        // 将速率(kbps)换算为表盘指针角度
        if (HomeActivity.getSpeedometer(activity).getMode() == VelocimeterView.MODE_DEFAULT) {
            if (tmpSpeed >= 0 && tmpSpeed <= 8192) {
                changeValue = 150.0 + tmpSpeed / 8192.0f * 60;
            } else if (tmpSpeed > 8192 && tmpSpeed <= 20480) {
                changeValue = 150.0 + ((tmpSpeed - 8192) / 12288.0f * 60 + 60);
            } else if (tmpSpeed > 20480 && tmpSpeed <= 51200) {
                changeValue = 150.0 + ((tmpSpeed - 20480) / 30720.0f * 60 + 120);
            } else if (tmpSpeed > 51200 && tmpSpeed <= 102400) {
                changeValue = 150.0 + ((tmpSpeed - 51200) / 51200.0f * 60 + 180);
            }else{
                changeValue =  390;
            }
        } else {
            if (tmpSpeed >= 0 && tmpSpeed <= 50) {
                changeValue = 150.0 + tmpSpeed / 50.0f * 60;
            } else if (tmpSpeed > 50 && tmpSpeed <= 100) {
                changeValue = 150.0 + ((tmpSpeed - 50) / 50.0f * 60 + 60);
            } else if (tmpSpeed > 100 && tmpSpeed <= 150) {
                changeValue = 150.0 + ((tmpSpeed - 100) / 50.0f * 60 + 120);
            } else if (tmpSpeed > 150 && tmpSpeed <= 2048) {
                changeValue = 150.0 + ((tmpSpeed - 150) / 1898.0f * 60 + 180);
            }else{
                changeValue = 390;
            }
        }

        HomeActivity.getSpeedometer(activity)
                .setValue((float) (changeValue), true,
                        averageSpeed, HomeActivity.getSpeedometer(activity).getMode());
        
        // Only the average result reaches updateSpeed, together with the converted speed and the
        // angle just computed.
        HomeActivity.updateSpeed(activity, tmpSpeed, changeValue);
    }

    @Override
    public void onError() {
        AppUtil.showShortToast("当前网络无法测速");
        
        HomeActivity
                .getRefreshLayout(activity)
                .showRefreshResult(1);
    }
}
