/*
 * Checks whether the router's upstream network is reachable by starting one ReachabilityThread for
 * each entry in hosts, while resultHandler reacts to messages whose what is 1 or 0. A 1 shows the
 * success result at once; each 0 counts as one failure, and failure is shown only when the
 * failures equal the number of hosts. showResult swaps the checking layout for the result layout
 * and fills in clickable text: on success a span that opens PinDialog, on failure a link that
 * opens the router page. Static accessors expose pingThreads and resultHandler to code that holds
 * an instance of the activity.
 */
package com.zensatra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.ui.main.BaseActivity;
import com.zensatra.ui.main.HomeActivity;

import unnamed.PinChangeListener;
import unnamed.PinDialog;
import unnamed.ReachabilityThread;
import unnamed.RouterInfoStore;

/*
 * 检测路由器连接的外部网络是否可用。
 * 通过Ping指定的地址的方式。
 */

public class InitialSettingFinalActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

			setContentView(R.layout.activity_initial_setting_final);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

			initViews();
			// Checks start after initViews, so the views that showResult touches are bound before
			// any result can arrive.
			startPingChecks();
	}
	
	private RelativeLayout resultLayout, checkingLayout;
	private ImageView statusIcon;
	private TextView statusText;
	private TextView descriptionText, linkText;
	private Button nextButton;
	
	private void initViews(){
		descriptionText			= (TextView) findViewById(R.id.setting_final_description_textview);
		linkText				= (TextView) findViewById(R.id.setting_final_network_check_link);
		linkText.setVisibility(View.INVISIBLE);
		
		resultLayout			= (RelativeLayout) findViewById(R.id.setting_final_result_layout);
		resultLayout.setVisibility(View.GONE);
		
		checkingLayout			= (RelativeLayout) findViewById(R.id.setting_final_network_checking_layout);
		checkingLayout.setVisibility(View.VISIBLE);

		statusIcon				= (ImageView) findViewById(R.id.setting_final_statusImg);
		statusText				= (TextView) findViewById(R.id.setting_final_statusTxt);
		
		nextButton				= (Button) findViewById(R.id.setting_check_show_detail_arrow);
		// Opens HomeActivity and then calls onBackPressed so this screen is left behind.
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
//				go to Home screen
				Intent intent = new Intent(InitialSettingFinalActivity.this,
						HomeActivity.class);
				overridePendingTransition(
						R.anim.base_slide_from_top_to_center,
						R.anim.base_slide_from_center_to_bottom);
				startActivity(intent);
				onBackPressed();
			}
		});
		
	}
	
	/**
	 * One thread is started per entry, and the failure threshold equals hosts.length, so adding a
	 * host raises the number of failures needed to report an outage.
	 */
	String[]	hosts	= { "www.baidu.com", "www.sina.com.cn", "www.sohu.com.cn", "www.zte.com.cn" };
	
	/**
	 * Expected Message.what values: 1 ends the check as reachable, 0 counts one failed host.
	 */
	private final int successCode	= 0x01;
	private final	int failureCode	= 0x00;

	/**
	 * Sized from hosts when the field is initialised; slot i holds the thread for hosts[i] until
	 * clearThreads empties it.
	 */
	private	Thread[]	pingThreads	= new Thread[hosts.length];
	
	public static Thread[] getPingThreads(InitialSettingFinalActivity activity) {
		return activity.pingThreads;
	}
	
	public static Handler getResultHandler(InitialSettingFinalActivity activity) {
		return activity.resultHandler;
	}
	
	private void startPingChecks() {
		System.out.println("-YW-: check connectivity by ping.");
		for (int i = 0; i < hosts.length; i++) {
			pingThreads[i] = new ReachabilityThread(this,i, hosts[i]);
			pingThreads[i].start();
		}
	}
	
	
	@SuppressLint("HandlerLeak")
	private Handler resultHandler = new Handler(){
		
		// Kept inside the handler and never reset, so with four hosts the fourth failure message
		// is the one that reports failure.
		int	failureCount=0;
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case	failureCode: {	
				failureCount	++;
				// 所有地址都失败才认为网络异常
				if(failureCount == hosts.length){
					showResult(false);
					clearThreads();
				}
			} break;
			// A single success shows the positive result without waiting for the other hosts.
			case	successCode:{
				showResult(true);
				clearThreads();
			} break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Only drops the array references; the threads are not interrupted or stopped here.
	 */
	final void clearThreads() {
		for (int i = 0; i < pingThreads.length; i++){
			pingThreads[i] = null;
		}
	}
	
	/**
	 * descriptionText is re-laid below linkText, centred, with a 40-pixel top margin and 20 pixels
	 * on each side, before its text is set.
	 */
	final void showResult(boolean sucess){
		
		System.out.println("-YW-: Connectivity Checking is over.");
		resultLayout.setVisibility(View.VISIBLE);
		
		linkText.setVisibility(View.VISIBLE);
		
		checkingLayout.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.addRule(RelativeLayout.BELOW,linkText.getId());
		layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParam.topMargin	= 40;
		layoutParam.leftMargin	= 20;	
		layoutParam.rightMargin=20;
		
		descriptionText.setLayoutParams(layoutParam);
		
		if(sucess){
			
			statusText.setText("网络连接正常");
			
			SpannableString span = new SpannableString("您可以上网冲浪了！为了确保网络安全，建议修改路由器管理员密码");
			
			// The message is 30 characters long, so the span [25, 30) covers its last five
			// characters and ends at the string's end.
			int start = 25;
			int end = 30;
			
			ClickableSpan clickableSpan = new ClickableSpan() {
				
				@Override
				public void onClick(View widget) {
					// Tapping opens PinDialog with the literal values passed below; the listener
					// ignores the result.
					PinChangeListener listener  = new PinChangeListener() {
						@Override
						public void onPinResult(boolean newAdminEnabled) {}
					};
				PinDialog pinDialog = new PinDialog(InitialSettingFinalActivity.this);
				pinDialog.showPinDialog("admin", "admin");
				pinDialog.setListener(listener);
				}
			};
			span.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			descriptionText.setText(span);
			descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
			
		} else {
			
			statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.setting_status_alert));

			statusText.setText("网络连接异常");
			
			descriptionText.setText("可能原因如下：\n1、WAN口网线未连接\n2、宽带账号或密码不正确\n3、WiFi连接异常");
			
			SpannableString span = new SpannableString("网页配置");
			
			// Span [0, 4) covers the whole four-character label, so the entire link is tappable.
			int start = 0;
			int end = 4;
			
			ClickableSpan clickableSpan = new ClickableSpan() {
				
				@Override
				public void onClick(View widget) {
//					open the Router Page
					RouterInfoStore.openRouterPage();
				}
			};
			
			span.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			linkText.setText(span);
			// LinkMovementMethod is needed for the ClickableSpan to receive taps.
			linkText.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
