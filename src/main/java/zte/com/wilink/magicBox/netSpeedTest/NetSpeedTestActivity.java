/*
 * Runs a network speed test screen: onCreate finds views by resource name, builds a SpeedTester3
 * around a SpeedHandler2 and starts it, and onDestroy hands cleanup to the tester's destroy. Other
 * classes drive the screen through the public static wrappers, which reach private state:
 * refreshing speed, ping and hint views, switching between the testing and info layouts, showing
 * the WLAN dialog, and recording start and end times. updateSpeedViews turns the tester's current
 * speed into a gauge angle shared by the CircleBackgroundView sector and the rotated pointer
 * image, and updateHint picks a usage icon and summary text from the average speed.
 */
package zte.com.wilink.magicBox.netSpeedTest;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ResourceUtil;
import unnamed.SpeedTester3;
import unnamed.SpeedHandler2;
import unnamed.TitleClickListener;
import unnamed.RetestClickListener;
import unnamed.OkClickListener;
import unnamed.WlanCancelClickListener;

public class NetSpeedTestActivity extends Activity {
    private ImageView pointerView;
    private CircleBackgroundView circleView;
    TextView allSizeText = null;
    public TextView speedText = null;
    TextView speedUnitText = null;
    TextView aveSpeedText = null;
    TextView maxSpeedText = null;
    TextView hasDownText = null;
    TextView pingText = null;
    TextView unitText;
    private TextView hintText;
    private TextView warnText;
    ImageView iconView = null;
    private ImageView speedImage;
    byte[] buffer = null;
    public SpeedTester3 speedTester;
    /**
     * Built at field initialisation so it already exists when onCreate passes it to SpeedTester3;
     * getHandler exposes this same instance.
     */
    private Handler handler = new SpeedHandler2(this);
    private Button retestButton;
    private Button loiterButton;
    /**
     * Only the static setters and getters below touch startTime and endTime; this class never
     * reads them itself.
     */
    private long startTime;
    private long endTime;
    private View testingLayout;
    private View infoLayout;
    
    /**
     * Maps speed piecewise-linearly onto 0 to 280 degrees, truncated to whole degrees: 0 to 150
     * fills 0 to 217.5, 150 to 250 adds up to 36 more, 250 to 999 fills the last 26.5, and 999 or
     * above pins at 280. Example: 200 gives 217.5 + 36*50/100 = 235.5, truncated to 235; 500 gives
     * 253.5 + 26.5*250/749 ≈ 262.3, truncated to 262.
     */
    private float toAngle(float speed){
        float angle = 0;
        if(speed <= 150){
            angle = (int)(217.5 * speed / 150f);
            return angle;
        }
        if(speed < 250){
            angle = (float) (217.5 + 36*(speed-150)/100f);
            angle = (int)angle;
            return angle;
        }
        if(speed < 999){
            angle = (int) (217.5 + 36 + (280 - 217.5 - 36)*(speed-250)/749f);
            return angle;
        }
        return 280;
    }
    
    private void updatePing(){
        pingText.setText(speedTester.getPing());
    }
    
    /**
     * Inflates a custom dialog layout looked up by name, puts the given string resource in the
     * title and fixed strings in the summary and buttons, then attaches listeners that receive
     * this activity and the dialog.
     */
    private void showWlanDialog(int msg){
        LayoutInflater inflater = LayoutInflater.from(this);
        int layout = ResourceUtil.getLayoutId(this, "lkz_simple_dialog");
        View v = inflater.inflate(layout, null);
        TextView title = (TextView)v.findViewById(ResourceUtil.getViewId(this, "title"));
        title.setText(msg);
        TextView tv = (TextView)v.findViewById(ResourceUtil.getViewId(this, "summry"));
        int id_summry = ResourceUtil.getStringId(this, "lkz_location_wifi_not_open");
        tv.setText(id_summry);
        int id_ok = ResourceUtil.getStringId(this, "lkz_location_open_wlan_button");
        Button ok_btn = (Button)v.findViewById(ResourceUtil.getViewId(this, "btn_ok"));
        ok_btn.setText(id_ok);
        int id_cancel = ResourceUtil.getStringId(this, "lkz_location_dialog_cancel_button");
        Button cancel_btn = (Button)v.findViewById(ResourceUtil.getViewId(this, "btn_cancel"));
        cancel_btn.setText(id_cancel);
        AlertDialog alertDialog = new AlertDialog.Builder(this).
                setInverseBackgroundForced(true).create();
        // Zero spacing on every side lets the inflated layout fill the dialog frame.
        alertDialog.setView(v, 0, 0, 0, 0);
        alertDialog.show();
        ok_btn.setOnClickListener(new OkClickListener(this, alertDialog));
        cancel_btn.setOnClickListener(new WlanCancelClickListener(this, alertDialog));
    }
    
    /**
     * These static wrappers run on the caller's thread; the ones that touch views must be called
     * on the UI thread, as Android requires.
     */
    public static void refreshSpeedViews(NetSpeedTestActivity activity){
        activity.updateSpeedViews();
    }
    public static void showWlanDialog(NetSpeedTestActivity activity, int msg){
        activity.showWlanDialog(msg);
    }
    public static void setStartTime(NetSpeedTestActivity activity, long time){
        activity.startTime = time;
    }
    public static void setTesting(NetSpeedTestActivity activity, boolean testing){
        activity.setTesting(testing);
    }
    /**
     * Shows exactly one of the two layouts: the testing layout while a test runs, the info layout
     * otherwise.
     */
    private void setTesting(boolean testing){
        Log.d("NetSpeedTestActivity", "testing --> "+testing);
        testingLayout.setVisibility(testing ? View.VISIBLE : View.GONE);
        infoLayout.setVisibility(testing ? View.GONE : View.VISIBLE);
    }
	private void updateSpeedViews(){
    	maxSpeedText.setText(speedTester.getMaxSpeedText());
    	updateHint();
    	
    	// 刷新平均速度
    	String aveSpeed = speedTester.getAverageSpeedText();
    	// The tester's text ends with " MB/s" or " KB/s" including the space; the number and unit
    	// go to separate views. If neither suffix matches, both views keep their previous text.
    	if(aveSpeed.contains(" MB/s")){
    	    aveSpeedText.setText(aveSpeed.replace(" MB/s", ""));
    	    unitText.setText("MB/s");
    	}else if(aveSpeed.contains(" KB/s")){
    	    aveSpeedText.setText(aveSpeed.replace(" KB/s",""));
    	    unitText.setText("KB/s");
    	}
    	
    	// 刷新实时速度
    	String speed = speedTester.getSpeedText();
    	if(speed.contains(" MB/s")){
    	    speedText.setText(speed.replace(" MB/s", ""));
            speedUnitText.setText("MB/s");
    	}else if(speed.contains(" KB/s")){
    	    speedText.setText(speed.replace(" KB/s", ""));
            speedUnitText.setText("KB/s");
    	}

    	// 动画
    	float angle = toAngle(speedTester.getSpeed());
    	circleView.setAngle(angle);
    	pointerView.setRotation(angle+125);
    	
    	// 显示已下载字节数
    	hasDownText.setText(speedTester.getBytesText());
    	
    	// 显示总字节数
        allSizeText.setText(speedTester.getSizeText());
    }
	public static void refreshPing(NetSpeedTestActivity activity){
	    activity.updatePing();
	}
	public static void setEndTime(NetSpeedTestActivity activity, long time){
	    activity.endTime = time;
	}
	public static TextView getHintView(NetSpeedTestActivity activity){
	    return activity.hintText;
	}
	/**
	 * Average-speed thresholds choose the category: 250 or more for video, 125 or more for game,
	 * 75 or more for web, anything lower for chat. Each icon and its label share one resource
	 * name.
	 */
	private void updateHint(){
        String for_who = "";
        if(speedTester.getAverageSpeed() >= 250){
            speedImage.setBackgroundResource(ResourceUtil.getDrawableId(this, "lkz_speed_video"));
            for_who = getResources().getString(ResourceUtil.getStringId(this, "lkz_speed_video"));
        }else if(speedTester.getAverageSpeed() >= 125){
            speedImage.setBackgroundResource(ResourceUtil.getDrawableId(this, "lkz_speed_game"));
            for_who = getResources().getString(ResourceUtil.getStringId(this, "lkz_speed_game"));
        }else if(speedTester.getAverageSpeed() >= 75){
            speedImage.setBackgroundResource(ResourceUtil.getDrawableId(this, "lkz_speed_web"));
            for_who = getResources().getString(ResourceUtil.getStringId(this, "lkz_speed_web"));
        }else{
            speedImage.setBackgroundResource(ResourceUtil.getDrawableId(this, "lkz_speed_chat"));
            for_who = getResources().getString(ResourceUtil.getStringId(this, "lkz_speed_chat"));
        }


        // 显示测速结果
        warnText.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        // A zero product means the test recorded no speed, and the failure text is shown.
        float fsize = speedTester.getAverageSpeed() * 8;
        if(fsize == 0){
            // 测速失败
            hintText.setText(ResourceUtil.getStringId(this, "lkz_speed_test_failed"));
            hintText.setVisibility(View.VISIBLE);
        }else{
            // Below 200, only the low-speed warning appears. Exactly 1024 falls through to the K
            // branch.
            if(fsize < 200){
                // 提示低网速
                hintText.setVisibility(View.GONE);
                warnText.setVisibility(View.VISIBLE);
            }else if(fsize > 1024){
                // The cast applies to fsize before the integer division, and one is added before
                // "M". Example: fsize 1500 gives 1, shown as "2M"; 2048 gives 2, shown as "3M".
                int size_show = (int)fsize / 1024;
                String l = getResources().getString(ResourceUtil.getStringId(this, "lkz_speed_hint"), String.valueOf(size_show+1)+"M", for_who);
                hintText.setText(l);
                hintText.setVisibility(View.VISIBLE);
            }else{
                // Values from 200 to 1024 are formatted by the tester with pattern "0" and shown
                // with a "K" suffix.
                String l = getResources().getString(ResourceUtil.getStringId(this, "lkz_speed_hint"),
                        String.valueOf(speedTester.formatWithPattern(fsize, "0"))+"K", for_who);
                hintText.setText(l);
                hintText.setVisibility(View.VISIBLE);
            }
        }

	}
	public static long getStartTime(NetSpeedTestActivity activity){
	    return activity.startTime;
	}
	public static long getEndTime(NetSpeedTestActivity activity){
	    return activity.endTime;
	}
	public static Handler getHandler(NetSpeedTestActivity activity){
	    return activity.handler;
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // precede setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(this, "lkz_net_speed_test"));
        
        testingLayout = findViewById(ResourceUtil.getViewId(this, "speed_testing_layout"));
        infoLayout = findViewById(ResourceUtil.getViewId(this, "speed_info_layout"));
        warnText = (TextView)findViewById(ResourceUtil.getViewId(this, "textView_warn"));
        hintText = (TextView)findViewById(ResourceUtil.getViewId(this, "textView_hint"));
        LinearLayout title = (LinearLayout)findViewById(ResourceUtil.getViewId(this, "speed_title"));
        title.setOnClickListener(new TitleClickListener(this));
        
        hasDownText = (TextView)findViewById(ResourceUtil.getViewId(this, "has_down"));
        allSizeText = (TextView)findViewById(ResourceUtil.getViewId(this, "all_size"));
        speedText = (TextView)findViewById(ResourceUtil.getViewId(this, "net_speed"));
        speedUnitText = (TextView)findViewById(ResourceUtil.getViewId(this, "net_speed_unit"));
        aveSpeedText = (TextView)findViewById(ResourceUtil.getViewId(this, "ave_speed"));
        maxSpeedText = (TextView)findViewById(ResourceUtil.getViewId(this, "max_speed"));
        unitText = (TextView)findViewById(ResourceUtil.getViewId(this, "textView_unit"));
        pingText = (TextView)findViewById(ResourceUtil.getViewId(this, "ping_time"));
        
        retestButton = (Button)findViewById(ResourceUtil.getViewId(this, "button_retest"));
        loiterButton = (Button)findViewById(ResourceUtil.getViewId(this, "button_loiter"));
        // The tester is built and started only after the text views it refreshes through the
        // handler are found; starting it earlier could send updates that reach fields still null.
        speedTester = new SpeedTester3(this, handler);
        retestButton.setOnClickListener(new RetestClickListener(this));
        //绘制扇形动画
        RelativeLayout pointerLayout = (RelativeLayout)findViewById(ResourceUtil.getViewId(this, "animation_layout_1"));
        // FILL_PARENT makes the gauge view take the container's full size, which its onSizeChanged
        // then records as its drawing bounds.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        circleView = new CircleBackgroundView(this);
        pointerLayout.addView(circleView, params);
        
        pointerView = (ImageView)findViewById(ResourceUtil.getViewId(this, "imageView_pointer"));
        
        speedImage = (ImageView)findViewById(ResourceUtil.getViewId(this, "imageView_speed"));
        
        // start comes after pointerView and speedImage are found, because updateSpeedViews and
        // updateHint use both.
        speedTester.start();
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("NetSpeedTestActivity", "onDestroy");
        speedTester.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item closes the screen; any other item goes to the default handling.
        switch (item.getItemId())
        {
        case android.R.id.home:
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
