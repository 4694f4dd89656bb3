/*
 * Runs a connectivity check after a router's broadband dial-up setup. onCreate posts checkTask
 * after 5 or 15 seconds, and it starts one UrlCheckThread per ping host. Once every ping host has
 * produced a what-0 message, checkHandler starts one ConnectionCheckThread per HTTP URL.
 * checkHandler turns the what codes into showResult(true or false) and keeps retryCount, which
 * decides whether the retry button leaves, re-runs the HTTP round or returns to dial-up setup. On
 * success with suggestPasswordChange set, a link opens a dialog whose TextWatchers fill password
 * and confirmPassword. Submitting sends command 2005, and resultListener then stores the new
 * credentials and logs in again with command 1001.
 */
package com.zensatra.initialsetting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;
import com.zensatra.ui.main.HomeActivity;
import com.zensatra.ui.main.RouterManagerActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommandDispatcher;
import unnamed.ConnectionCheckThread;
import unnamed.DeviceInfo2;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.PeerProfile;
import unnamed.ResultListener;
import unnamed.RouterConfig;
import unnamed.ScanManager;
import unnamed.UrlCheckThread;

/**
 * pppoe拨号成功页面
 * 
 */
public class InitialSettingInternetActivity extends BaseActivity
{
    /**
     * Status message; its text and top margin are rewritten both when a re-check starts and when a
     * result is shown.
     */
    TextView messageText;
    
	/**
	 * Only one of the two is visible at a time: progressLayout while checks run, resultLayout once
	 * showResult has run.
	 */
	RelativeLayout resultLayout,progressLayout;
	
	private ImageView statusIcon;
	
	private TextView statusText;
	
	/**
	 * primaryButton and manageButton have identical click handling; retryButton's action depends
	 * on retryCount.
	 */
	private Button primaryButton,manageButton, retryButton;

	/**
	 * After a result, exactly one panel is shown: failurePanel on failure, successPanel on
	 * success.
	 */
	private LinearLayout failurePanel, successPanel;
	
	/**
	 * Number of failed HTTP rounds since the last success. It is raised in the what-3 case and by
	 * the re-check click, and reset to 0 on success or when leaving for dial-up setup. The value
	 * 1, or 2 and above, selects the retry button's label and action.
	 */
	int retryCount = 0;
	
	/**
	 * Count of what-3 messages in the current HTTP round; the round fails only when this reaches
	 * httpUrls.length, so one failed URL alone does not end the check.
	 */
	int urlFailCount = 0;
	
	/**
	 * Set once the failure screen has offered a re-check; read through isRetryShown.
	 */
	private boolean retryShown = false;
	
	Dialog passwordDialog = null;//修改密码
	
	RatingBar strengthBar = null;//密码强度
	
	ImageView matchIcon = null;//匹配图表
	
	/**
	 * Text of the first dialog field, written by strengthWatcher. A local EditText with the same
	 * name inside the span's onClick shadows it, which is why that code uses the qualified
	 * this.password.
	 */
	String password = null;
	
	/**
	 * Text of the second dialog field, written by matchWatcher; this is the value sent as the new
	 * password and later stored and used to log in.
	 */
	String confirmPassword = null;
	
	/**
	 * Reused for both the change-password request and the follow-up login; resultListener
	 * dismisses whichever instance is current.
	 */
	ProgressDialog progressDialog = null;
	
	/**
	 * Start delay in milliseconds when cookieReady is false or the manufacturer is TENDA.
	 */
	private final int defaultDelay = 15000;
	
	/**
	 * Start delay used with cookieReady for any manufacturer other than TENDA.
	 */
	private final int shortDelay = 5000;
	
	/**
	 * Receives replies to command 2005 (password change) and command 1001 (login). Both cases
	 * dismiss the progress dialog first. A null result is treated as a lost connection: a toast is
	 * shown and the login and update flags are cleared.
	 */
	ResultListener resultListener = new ResultListener()
    {
        @Override
        public void onResult(int command, DeviceInfo2 result) 
        {
            switch (command)
            {
                case 1001:
                    progressDialog.dismiss();
                    if(null == result)
                    {
                        AppUtil.showShortToast("请先检查网络连接,并登录设备！");
                        NetAPP.getInstance().setLoginFlag(false);
                        RouterConfig.setUpdateFlag(false);
                        return;
                    }
                    if(result.enabled)
                    {
                        AppUtil.showShortToast("重新登录成功！");
                    }
                    break;
                case 2005:
                    progressDialog.dismiss();
                    if(null == result)
                    {
                        AppUtil.showShortToast("请先检查网络连接,并登录设备！");
                        NetAPP.getInstance().setLoginFlag(false);
                        RouterConfig.setUpdateFlag(false);
                        return;
                    }
                    // On success, a second request is chained: a new progress dialog opens, the
                    // new credentials are saved locally, and 1001 is sent with CPELoginID and
                    // CPELoginPW; its reply returns to the 1001 case above.
                    if(result.enabled)
                    {
                        /**修改后台保存的路由器密码---修改密码后使用新密码重新登录**/
                        progressDialog = ProgressDialog.show(InitialSettingInternetActivity.this, "修改密码重新登录", "请耐心等待...");
                        progressDialog.show();
                        // Stores confirmPassword rather than password, because the second field's
                        // text is the value that was sent as CPELoginPWNew.
                        NetAPP.getInstance().setPassword(confirmPassword);
                        NetAPP.getInstance().setLoginFlag(true);
                        NetAPP.getInstance().setUserName("admin");
                        NetAPP.getInstance().setBssid(ScanManager.getBssid());
                        LoginManager.saveUserLoginInfo();
                        ArrayList<PeerProfile> pwd = new ArrayList<PeerProfile>();
                        PeerProfile pwdArg = new PeerProfile();
                        pwdArg.address = "CPELoginID";
                        pwdArg.groupName = NetAPP.getInstance().getLoginId();
                        pwd.add(pwdArg);
                        PeerProfile pwd2Arg = new PeerProfile();
                        pwd2Arg.address = "CPELoginPW";
                        pwd2Arg.groupName = confirmPassword;
                        pwd.add(pwd2Arg);
                        // The reply comes back to this same listener under case 1001, which
                        // dismisses the dialog opened above.
                        CommandDispatcher.getInstance().sendItemCommand(null,1001, pwd, resultListener);
                        break;
                    }
                    // result.sequence picks the failure toast; any code other than the three
                    // listed gets the generic failure message.
                    if(result.sequence == 10004)
                    {
                        AppUtil.showShortToast("此"+RouterConfig.getNetType()+"型号路由器暂不支持此操作!");
                    }
                    else if(result.sequence == 10023){
                        AppUtil.showShortToast("此"+RouterConfig.getNetType()+"型号路由器修改密码需密码至少应该包含0-9之间的数字，大小写字母并且至少6位才能生效!");
                    }
                    else if(result.sequence == 10008){
                        AppUtil.showShortToast("旧密码有误，请重新输入！");
                    }
                    else
                    {
                        AppUtil.showShortToast("修改管理员密码失败！");
                    }
                    break;
            }
        }
    };
	
	/**
	 * 是否已经展示重新检测的功能
	 */
	public static boolean isRetryShown(InitialSettingInternetActivity activity) {
		return activity.retryShown;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// cookieReady chooses the layout here and the start delay below.
		if(RouterConfig.cookieReady){
			setContentView(R.layout.initial_setting_connected2);
		}else{
			setContentView(R.layout.initial_setting_connected);
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initViews();
		// Example: cookieReady true with a manufacturer other than TENDA waits 5000 ms;
		// cookieReady false, or TENDA, waits 15000 ms. Only this one delayed checkTask is posted,
		// so ping checks run once per activity instance.
		if(RouterConfig.cookieReady && !"TENDA".equals(RouterConfig.getManufacturer())){
			uiHandler.postDelayed(checkTask, shortDelay);
		} else {
			uiHandler.postDelayed(checkTask, defaultDelay);
		}
		
	}
	
	/**
	 * Looks up the views, starts in the progress state with both result panels hidden, and wires
	 * the three buttons.
	 */
	private void initViews() {
		
		messageText = (TextView) findViewById(R.id.preparing_message);
		
		resultLayout = (RelativeLayout)findViewById(R.id.connect_result);
        resultLayout.setVisibility(View.GONE);
        
        progressLayout = (RelativeLayout)findViewById(R.id.connect_progress);
        progressLayout.setVisibility(View.VISIBLE);
        
		statusIcon = (ImageView) findViewById(R.id.status_icon);
		
		statusText = (TextView) findViewById(R.id.status_text);
		
		failurePanel = (LinearLayout) findViewById(R.id.failure_panel);
		failurePanel.setVisibility(View.GONE);
		
		successPanel = (LinearLayout) findViewById(R.id.success_panel);
		successPanel.setVisibility(View.GONE);
		
		/**点击进入主页**/
		primaryButton = (Button) findViewById(R.id.primary_button);
		// With cookieReady, leaving goes through onBackPressed, which opens HomeActivity.
		// Otherwise suggestPasswordChange picks the target: false goes to RouterManagerActivity;
		// true clears the flag and goes to HomeActivity. Both paths then finish through
		// onBackPressed.
		primaryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(RouterConfig.cookieReady){
				    onBackPressed();

				} else {
				    if (false == NetAPP.getInstance().suggestPasswordChange) {
			            Intent intent = new Intent(InitialSettingInternetActivity.this, RouterManagerActivity.class);
						overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
						startActivity(intent);
						onBackPressed();
			        }else
			        {
			            NetAPP.getInstance().suggestPasswordChange = false;
			            Intent intent = new Intent(InitialSettingInternetActivity.this, HomeActivity.class);
						overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
						startActivity(intent);
						onBackPressed();
			        }
				}
			}
		});
		
		/**进入路由器设置**/
		manageButton = (Button)findViewById(R.id.manage_router);
		// Same navigation as primaryButton.
		manageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if(RouterConfig.cookieReady){
                    onBackPressed();

                } else {
                    if (false == NetAPP.getInstance().suggestPasswordChange) {
                        Intent intent = new Intent(InitialSettingInternetActivity.this, RouterManagerActivity.class);
                        overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
                        startActivity(intent);
                        onBackPressed();
                    }else
                    {
                        NetAPP.getInstance().suggestPasswordChange = false;
                        Intent intent = new Intent(InitialSettingInternetActivity.this, HomeActivity.class);
                        overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
                        startActivity(intent);
                        onBackPressed();
                    }
                }
            }
        });
		/**重新检测，当宽带账号密码错误时，进入重置路由器**/
		retryButton = (Button) findViewById(R.id.retry_button);
		// Trace: the first failed round leaves retryCount at 1 (label 重新检测), and a click raises it
		// to 2 and re-runs only the HTTP round. If that round also fails, the what-3 case raises
		// it to 3 (label 重新设置), and the next click goes to dial-up setup. A success at any point
		// resets it to 0.
		retryButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(retryCount>=2){
					retryCount = 0;
					/**当宽带账号密码错误时，重新进入重置路由器**/
					Intent intent;
					// TPLINK routers get their own dial-up setup screen; every other manufacturer
					// uses the generic one.
					if("TPLINK".equals(RouterConfig.getManufacturer())) {
						intent = new Intent(InitialSettingInternetActivity.this, InitialTPSettingPPPOEActivity.class);
					} else {
						intent = new Intent(InitialSettingInternetActivity.this, InitialSettingPPPOEActivity.class);
					}
					overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
					startActivity(intent);
					// exitActivity finishes without this class's onBackPressed, so cookieReady is
					// left unchanged and HomeActivity is not started on top of the setup screen.
					exitActivity();
				}
				else if(retryCount == 1){
					/**重新检测网络连接是否正常**/
					messageText.setText("正在为您检测网络是否连接正常。");
					resultLayout.setVisibility(View.GONE);
			        progressLayout.setVisibility(View.VISIBLE);
			        // Moves the message lower (200 px top margin) while the progress view shows;
			        // showResult sets it back to 70.
			        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					layoutParams.topMargin = 200;
					layoutParams.leftMargin = 20;
					layoutParams.rightMargin = 20;
					messageText.setLayoutParams(layoutParams);
					// Raised before the round starts, so a failing round pushes it to 3 and
					// switches the button to the re-setup action.
					retryCount++;
					// Pings are not repeated; the re-check uses only the HTTP URLs.
					startHttpChecks();
				}
				else if(retryCount == 0){
				    // Same navigation as primaryButton.
				    if(RouterConfig.cookieReady){
		                onBackPressed();

		            } else {
                        if (false == NetAPP.getInstance().suggestPasswordChange) {
                            Intent intent = new Intent(InitialSettingInternetActivity.this, RouterManagerActivity.class);
                            overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
                            startActivity(intent);
                            onBackPressed();
                        }else
                        {
                            NetAPP.getInstance().suggestPasswordChange = false;
                            Intent intent = new Intent(InitialSettingInternetActivity.this, HomeActivity.class);
                            overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
                            startActivity(intent);
                            onBackPressed();
                        }
		            }
				}
			}
			
		});
	}
	
	/**
	 * ping进行网络测试的网址
	 */
	String pingHosts[] = {"www.baidu.com", "www.sina.com.cn", "www.sohu.com.cn", "www.vendor.example"};
	
	/*
	 * 以下网络连接可用性测试使用的域名.
	 */
	String httpUrls[] = {"HTTP://www.baidu.com/index.html", "HTTP://www.vendor.example/"};
	
	
	
	/**
	 * Message codes read in checkHandler; they must stay final with constant initializers, because
	 * switch case labels need compile-time constants.
	 */
	private final int stateOne = 1;
	private final int stateZero = 0;
	private final int stateTwo = 2;
	private final int stateThree = 3;
	
	/**
	 * Sized from pingHosts at construction. Instance initializers run in source order, so this
	 * must stay below pingHosts (and httpThreads below httpUrls), or the length lookup would hit a
	 * null array.
	 */
	private Thread pingThreads[] = new Thread[pingHosts.length];
	
	private Thread httpThreads[] = new Thread[httpUrls.length];
	
	/**
	 * 开始进行网络连接可用性检测.
	 */
	Handler uiHandler = new Handler();
	
	/**
	 * Posted once from onCreate with a delay and removed in onDestroy, so no ping round starts if
	 * the activity is destroyed within the delay.
	 */
	Runnable checkTask = new Runnable()
	{
		@Override
		public void run()
		{
			startPingChecks();
		}
	};
	/**
	 * 获取ping线程
	 */
	public static Thread[] getPingThreads(InitialSettingInternetActivity activity) {
        // Returns the live array, not a copy; its entries are null after stopPingChecks.
        return activity.pingThreads;
    }
	
	/**
	 * 获取http线程
	 */
	 public static Thread[] getHttpThreads(InitialSettingInternetActivity activity) {
        return activity.httpThreads;
    }
	
	/**
	 * 获取消息handler
	 */
	 public static Handler getCheckHandler(InitialSettingInternetActivity activity) {
        // Exposes checkHandler, whose what codes 0 to 3 decide the check outcome.
        return activity.checkHandler;
    }
	
	 /**
	  * Created on the main thread during field initialization, so handleMessage runs there and
	  * retryCount, urlFailCount and the views are changed only from that thread.
	  */
	 @SuppressLint("HandlerLeak")
	 Handler checkHandler = new Handler() {
		 // Counts what-0 messages; it is never reset, and only one ping round is started per
		 // instance.
		 int responseCount = 0;
         @Override
         public void handleMessage(Message msg) {
        	 switch(msg.what) {
        	 /**
        	  * ping线程连接失败--继续访问http--进行二次检测
        	  */
        	 case stateZero:
        		 responseCount++;
        		 // Example: with four ping hosts, the fourth what-0 message starts the HTTP round,
        		 // while a single what-1 before then ends the check with success.
        		 if(responseCount == pingHosts.length) {
        			 urlFailCount = 0;
        			 startHttpChecks();
        			 stopPingChecks();
        		 }
        		 break;
        	/**
        	 * ping有一个连接成功---表示网络连接正常
        	 */
        	 case stateOne:
        		 // One what-1 message is enough for success, whatever the other ping replies are.
        		 retryCount = 0;
        		 urlFailCount = 0;
        		 showResult(true);
        		 stopPingChecks();
        		 break;
        	 // Success from the HTTP round; it applies the same resets as above, then clears the
        	 // HTTP thread slots.
        	 case stateTwo:
        		 retryCount = 0;
        		 urlFailCount = 0;
        		 showResult(true);
        		 stopHttpChecks();
        		 break;
        	 /**
        	  * http 两次访问失败---表示网络连接故障
        	  */
        	 case stateThree:
        		 urlFailCount++;
        		 // Example: with two URLs, the round fails only on the second what-3 message. The
        		 // counter is reset and retryCount is raised before showResult reads it for the
        		 // button label.
        		 if(urlFailCount == httpUrls.length) {
        			 urlFailCount = 0;
        			 retryCount++;
        			 showResult(false);
        			 stopHttpChecks();
        		 }
        		 break;
		     default:
		         break;
        	 
        	 }
	    
         }
     };
	
	/**
	 * Starts one ConnectionCheckThread per URL, each given this activity, its index and its URL;
	 * urlFailCount is zeroed first so a new round counts failures from scratch.
	 */
	final void startHttpChecks() {
		int count = httpUrls.length;
		urlFailCount = 0;
		for(int i=0; i<count; i++) {
			httpThreads[i] = new ConnectionCheckThread(this, i, httpUrls[i]);
			httpThreads[i].start();
		}
	}
	
	/**
	 * Only drops the array references; it does not interrupt or join the threads.
	 */
	final void stopHttpChecks() {
	    for(int i=0; i<httpThreads.length; i++) {
	        httpThreads[i] = null;
	    }
	}
	
	/**
	 * Starts one UrlCheckThread per host, all at once, so the hosts are tried in parallel.
	 */
	final void startPingChecks(){
		System.out.println("-NK-: check connectivity by ping.");
		int count = pingHosts.length;
		for(int i=0; i<count; i++)
		{
			pingThreads[i] = new UrlCheckThread(this, i, pingHosts[i]);
			pingThreads[i].start();
		}
	}
	
	/**
	 * Like stopHttpChecks, this only nulls the slots.
	 */
	final void stopPingChecks()
	{
		int count = pingThreads.length;
		for(int i=0; i<count; i++)
		{
			pingThreads[i] = null;
		}
	}
	
	/**
	 * 展示宽带连接结果--宽带连接是否成功
	 */
	private void showResult(boolean success) {
		// Switches from the progress view to the result view and resets the message's top margin
		// to 70 px; the rest depends on success.
		System.out.println("-NK-: Connectivity Checking is over.");
		resultLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.topMargin = 70;
		layoutParams.leftMargin = 20;
		layoutParams.rightMargin = 20;
		messageText.setLayoutParams(layoutParams);
		if(!success) {
			statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fail));
			statusText.setText("网络连接异常");
			messageText.setText("可能原因如下：\n1、WAN口网线未连接\n2、宽带账号或密码不正确\n3、WiFi连接异常");
			/**重新设置--判断两次要做的事情**/
			if(retryCount >= 2) {
				retryButton.setText("重新设置");
			} else if(retryCount == 1) {
				retryButton.setText("重新检测");
				retryShown = true;
			}
			successPanel.setVisibility(View.GONE);
			failurePanel.setVisibility(View.VISIBLE);
		} else {
			statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_succ));
			statusText.setText("网络连接正常");
			
            // Without suggestPasswordChange, a plain message is shown; with it, the tail of the
            // message becomes a link that opens the change-password dialog.
            if (false == NetAPP.getInstance().suggestPasswordChange) {
                messageText.setText("您可以上网冲浪了！为了确保路由器安全，赶紧拾掇拾掇您的路由器吧！");
            } else {
                String string = "您可以上网冲浪了！为了确保路由器安全，建议修改路由器管理员密码";
                SpannableString spString = new SpannableString(string);
                ClickableSpan click = new ClickableSpan()
                {
                    @Override
                    public void onClick(View widget)
                    {
                        // Each click builds a fresh dialog and clears both stored passwords, so
                        // values typed in an earlier dialog are not reused.
                        passwordDialog = new Dialog(InitialSettingInternetActivity.this);
                        InitialSettingInternetActivity.this.password = null;
                        confirmPassword = null;
                        View view = LayoutInflater.from(InitialSettingInternetActivity.this).inflate(R.layout.modify_password_dialog, null);
                        // requestFeature has to come before setContentView; once content has been
                        // added, the window rejects it.
                        passwordDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        passwordDialog.getWindow().setGravity(Gravity.CENTER);
                        passwordDialog.setContentView(view);

                        passwordDialog.setCanceledOnTouchOutside(true);
                        passwordDialog.show();
                        TextView tv_user_root = (TextView) view.findViewById(R.id.user_root);
                        tv_user_root.setText("当前管理员登录名：admin");
                        strengthBar = (RatingBar) view.findViewById(R.id.password_ratingbar);
                        matchIcon = (ImageView) view.findViewById(R.id.pass_complete_icon);
                        EditText password = (EditText) view.findViewById(R.id.et_modify_pass_pass);
                        EditText password_new = (EditText) view.findViewById(R.id.et_modify_new_pass_pass);
                        // The first field feeds strengthWatcher, which sets password and the
                        // rating bar; the second feeds matchWatcher, which sets confirmPassword
                        // and the match icon.
                        password.addTextChangedListener(strengthWatcher);
                        password_new.addTextChangedListener(matchWatcher);
                        // Bound to bt_modify_ok, this button sends the change request; btnOk below
                        // is bound to bt_modify_cancel and only closes the dialog.
                        Button btnCancle = (Button) view.findViewById(R.id.bt_modify_ok);
                        btnCancle.setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                            	
                            	// The validation result is compared with AppUtil.okResult; any
                            	// other string is shown as a toast and nothing is sent.
                            	String validateWifi = AppUtil.validateWifiPasswordMin5(InitialSettingInternetActivity.this.password, confirmPassword);
                                if(!validateWifi.equals(AppUtil.okResult))
                                {
                                    AppUtil.showShortToast(validateWifi);
                                }else {	
                                	/**修改密码前保存数据**/
	                                ArrayList<PeerProfile> pwd = new ArrayList<PeerProfile>();
	                                PeerProfile peerProfile = new PeerProfile();
	                                // Only the new password is sent, under the key CPELoginPWNew;
	                                // the reply reaches resultListener as command 2005.
	                                peerProfile.address = "CPELoginPWNew";
	                                peerProfile.groupName = confirmPassword;
	                                pwd.add(peerProfile);
	                                progressDialog = ProgressDialog.show(InitialSettingInternetActivity.this, "正在修改管理员密码", "请耐心等待...");
	                                progressDialog.show();
	                                CommandDispatcher.getInstance().sendItemCommand(InitialSettingInternetActivity.this, 2005, pwd, resultListener);
	                                
	                                
	                                // The input dialog closes right after sending; progressDialog
	                                // shows progress until the reply arrives.
	                                if (null != passwordDialog) 
	                                {
	                                    passwordDialog.dismiss();
	                                    passwordDialog = null;
	                                }
                                }
                            }
                        });
                        // 取消
                        Button btnOk = (Button) view.findViewById(R.id.bt_modify_cancel);
                        btnOk.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if(null != passwordDialog)
                                {
                                    passwordDialog.dismiss();
                                    passwordDialog = null;
                                }
                                
                            }
                        });
                        Button btnExit = (Button) view.findViewById(R.id.btn_exit);
                        btnExit.setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                if(null != passwordDialog)
                                {
                                    passwordDialog.dismiss();
                                    passwordDialog = null;
                                }
                                
                            }
                        });
                    }
                    
                };
                // The span covers the last five characters of the message, the trailing 管理员密码, so
                // changing the text means changing this offset.
                spString.setSpan(click ,string.length()-5,string.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                messageText.setText(spString);
                // LinkMovementMethod is what makes the ClickableSpan respond to taps.
                messageText.setMovementMethod(LinkMovementMethod.getInstance());
               
            }
			
			successPanel.setVisibility(View.VISIBLE);
			failurePanel.setVisibility(View.GONE);
			primaryButton.setText("完 成");
			retryCount = 0;
		}
	}
	
    /**
     * 校验密码强度
     * @param password 待校验的密码
     * @return 密码强度，数值越小越强
     */
    public int passwordStrength(String password)
    {
        // Returns 0 to 3, where lower means stronger. Null or fewer than six characters gives 2;
        // otherwise the result is 3 minus the number of classes present among special characters,
        // digits and letters. Examples: abc gives 2, abc123 gives 1, abc12! gives 0, and ------
        // gives 3.
        if (password ==null || password.length()<6) {
            return 2;
        } 
        int count = 0;
        if (hasSpecialChars(password))
        {
            System.out.println("ischar");
            count++;
        }
        // Each loop stops at the first hit, so each class counts at most once.
        for ( int i = 0; i < password.length(); i++) {
            if(Character.isDigit(password.charAt(i))) {
                count++;
                break;
            }
        }
        for ( int i = 0; i < password.length(); i++) {
            // Character.isLetter also accepts non-Latin letters, so such text counts toward the
            // letter class.
            if(Character.isLetter(password.charAt(i))) {
                count++;
                break;
            }
        }
        return 3-count;
    }
    
    /**
     * 判断是否包含特殊字符
     */
     private boolean hasSpecialChars(String s) {
          // replaceAll deletes every run of ideographs in the range shown, ASCII letters, digits,
          // hyphens, underscores and whitespace, and anything left counts as special. Example: a!b
          // leaves !, so the result is true; abc-123 leaves nothing, so it is false.
          String regEx = "[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*";
          String reString = s.replaceAll(regEx, "");
          return reString.length() != 0;
     }

     /**
       * 修改密码文本框输入内容监听
       */
      TextWatcher strengthWatcher = new TextWatcher() 
      {
          @Override
          public void onTextChanged(CharSequence s, int start, int before,
                  int count) 
          {
              // Stores the raw text in the password field, not in the local EditText of the same
              // name.
              password = s.toString();
              strengthBar.setVisibility(View.VISIBLE);
              // Maps strengths 0, 1 and 2 to 5, 3 and 1 stars; a strength of 3 (no class found)
              // and empty text both show 0.
              if (password != null && !password.equals("")) {
                  int strength = passwordStrength(password);
                  switch (strength) {
                  case 0:
                      strengthBar.setRating(5);
                      break;
                  case 1:
                      strengthBar.setRating(3);
                      break;
                  case 2:
                      strengthBar.setRating(1);
                      break;
                  default:
                      strengthBar.setRating(0);
                      break;
                  }

              } else {
                  strengthBar.setRating(0);
              }
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count,
                  int after) 
          {
              
          }

          @Override
          public void afterTextChanged(Editable s) 
          {
              
          }
      };
      

      TextWatcher matchWatcher = new TextWatcher()
      {
          @Override
          public void onTextChanged(CharSequence s, int start, int before,int count) 
          {
              // The icon is refreshed only when this second field changes; later edits to the
              // first field leave it as it is.
              confirmPassword = s.toString();
              if(confirmPassword.equals(""))
              {
                  matchIcon.setVisibility(View.GONE);
              }
              if(confirmPassword.equals(password) && !confirmPassword.equals(""))
              {
                  matchIcon.setImageResource(R.drawable.ic_succ);
                  matchIcon.setVisibility(View.VISIBLE);
              }
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count,int after) 
          {
              // Runs before onTextChanged, so fail is the default icon; onTextChanged then hides
              // it for empty text or switches it to success on a non-empty match.
              matchIcon.setImageResource(R.drawable.ic_fail);
              matchIcon.setVisibility(View.VISIBLE);
          }

          @Override
          public void afterTextChanged(Editable s) 
          {
              
          }
      };
	
	
	@Override
	public void onBackPressed() {
		// With cookieReady, back clears the flag and opens HomeActivity before the normal finish;
		// this is how the button handlers reach HomeActivity when they call onBackPressed.
		if(RouterConfig.cookieReady){
            RouterConfig.cookieReady = false;
            Intent intent = new Intent(InitialSettingInternetActivity.this, HomeActivity.class);
            startActivity(intent);
        }
		super.onBackPressed();
	}
	
    
    @Override
    protected void onDestroy() {
        // Removes the delayed checkTask if it has not run yet; threads already started and
        // messages queued on checkHandler are not affected.
        uiHandler.removeCallbacks(checkTask);
        super.onDestroy();
    }
    
    /**
     * 返回
     */
    public void exitActivity()
    {
        
        // Calls the superclass directly, which skips the cookieReady handling in onBackPressed
        // above.
        super.onBackPressed();
    }
    
}
