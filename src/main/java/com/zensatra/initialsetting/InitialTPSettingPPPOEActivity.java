/*
 * Lets the user choose how the router's WAN side connects (automatic, account dial-up or static
 * IP) and sends that choice to the router. When RouterConfig.cookieReady is false it first asks a
 * RouterClient for the current WAN type, and resultListener fills the picker and the matching form
 * from the reply. When it is true it starts straight on the dial-up form with blank fields.
 * Choices from the dropdown come back through uiHandler into handleMessage, which swaps which of
 * the three layouts is visible. The confirm dialog submits the form through the same client, and
 * each result case records Y or E in FuzzyMatchCollector and, on success, moves on through
 * goToNextPage.
 */
package com.zensatra.initialsetting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zensatra.R;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;
import com.zensatra.ui.main.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DeviceInfo2;
import unnamed.ExceptionReporter;
import unnamed.FuzzyMatchCollector;
import unnamed.AppUtil;
import unnamed.ResultListener;
import unnamed.RouterClient;
import unnamed.RouterConfig;
import unnamed.SelectionListAdapter;
import unnamed.TemplateLock;
import unnamed.TxtRecord;

public class InitialTPSettingPPPOEActivity extends BaseActivity implements Callback {
	
	/**
	 * Passed to every RouterClient built here; the not-ready path in initViews replaces the
	 * default from RouterConfig before the first client is created.
	 */
	String loginMode = "1";
	ProgressDialog progressDialog;
	/**
	 * Created lazily wherever a request is sent, so after first use every path reuses the same
	 * client.
	 */
	RouterClient connectionManager = null;
	
	// 上网方式
	private RelativeLayout wanTypeLayout;
	/**
	 * Width of the picker row, read in initViews after layout so the popup matches the row; read
	 * in onCreate it would still be 0 because views are not measured yet.
	 */
	private int dropdownWidth;
	private PopupWindow typePopup = null;
	/**
	 * The list index is the wanType code: 0 automatic, 1 dial-up, 2 static IP. The router's
	 * wantype value is parsed and used directly as an index into this list.
	 */
	ArrayList<String> typeNames = new ArrayList<String>();
	private ListView typeListView = null;
	private SelectionListAdapter typeAdapter = null;
	/**
	 * Selected index into typeNames; it decides which layout is visible and which RouterClient
	 * setter the confirm button calls.
	 */
	int wanType = 0;
	EditText wanTypeEdit = null;
	
	// 配置(3种)
	RelativeLayout autoLayout = null;
	RelativeLayout staticIpLayout = null;
	RelativeLayout pppoeLayout = null;
	
	// 关于PPPOE
	EditText accountEdit = null;
	EditText passwordEdit = null;
	
	// 关于固定IP
	EditText ipEdit = null;
	EditText maskEdit = null;
	EditText gatewayEdit = null;
	EditText dnsEdit = null;
	EditText dns2Edit = null;
	
	private Button dialogButton = null;
	private Button backButton = null;
	Dialog actionDialog = null;
	
	private Handler uiHandler;
	
	/**
	 * Makes initViews run only once, and the picker ignores taps until it is set.
	 */
	boolean initialized = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Both layouts must contain every view id looked up in initViews, since the same lookups
		// run for either one.
		if (RouterConfig.cookieReady)
			setContentView(R.layout.activity_home_tp_wdsreduplication_pppoe);
		else
			setContentView(R.layout.activity_home_tp_setting_pppoe);
		
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focus changes can happen many times; the flag limits setup to the first, by which point
		// the views have real sizes for getWidth.
		super.onWindowFocusChanged(hasFocus);
		
		if (!initialized) {
			initViews();
			initialized = true;
		}			
	}
		
	@SuppressWarnings("static-access")
	private void initViews(){
		// Created on the main thread, so handleMessage also runs there and may touch views
		// directly.
		uiHandler = new Handler(this);
		wanTypeLayout = (RelativeLayout) this.findViewById(R.id.Selection_View);
		wanTypeLayout.setOnClickListener(this.clickListener);
		dropdownWidth = wanTypeLayout.getWidth();
		
		wanTypeEdit = (EditText) this.findViewById(R.id.select_editText);
		wanTypeEdit.setFocusable(false);
		
		autoLayout = (RelativeLayout) this.findViewById(R.id.auto_layout);
		staticIpLayout = (RelativeLayout) this.findViewById(R.id.static_ip_layout);
		pppoeLayout = (RelativeLayout) this.findViewById(R.id.pppoe_layout);
		
		accountEdit = (EditText) this.findViewById(R.id.edt_dialog_user_name);
		passwordEdit = (EditText) this.findViewById(R.id.edt_dialog_user_password);
		
		ipEdit = (EditText) this.findViewById(R.id.static_ip);
		maskEdit = (EditText) this.findViewById(R.id.static_local_mask);
		gatewayEdit = (EditText) this.findViewById(R.id.static_gateway);
		dnsEdit = (EditText) this.findViewById(R.id.static_dns);
		dns2Edit = (EditText) this.findViewById(R.id.static_dns2);
		
		dialogButton = (Button) this.findViewById(R.id.btn_dialog_setting);
		dialogButton.setOnClickListener(this.clickListener);
		
		backButton = (Button) this.findViewById(R.id.btn_back);
		backButton.setOnClickListener(this.clickListener);
		
		// The not-ready path shows a non-cancelable progress dialog and asks for the WAN type. The
		// popup is not built here; the listener's 1136 case builds it when the reply arrives.
		if (!RouterConfig.cookieReady) {
			progressDialog = progressDialog.show(this, "正在获取网络信息...", "请稍候...", true,false);  
			if (RouterConfig.cookieReady)
				loginMode = TemplateLock.getInstance().templateName.substring(2, 3);
			else 
				loginMode = RouterConfig.getVersionChar(6);			
			if (connectionManager == null)
				connectionManager = new RouterClient(loginMode);	
			// The result comes back through resultListener, which also closes the progress dialog.
			connectionManager.getWanType(resultListener);
		}
		else {
			// The ready path builds the popup at once; setupTypePopup also sets wanType to 1,
			// which matches the dial-up layout shown below.
			setupTypePopup();
			autoLayout.setVisibility(View.GONE);				
			staticIpLayout.setVisibility(View.GONE);
			pppoeLayout.setVisibility(View.VISIBLE);		
			
			passwordEdit.setText("");
			accountEdit.setText("");

		}              
	}
	
	/**
	 * Clearing first matters because setupTypePopup runs again on each 1136 reply; without it the
	 * list would grow by three entries per reply.
	 */
	private void fillTypeNames() {
		typeNames.clear();
		typeNames.add("自动获取");
		typeNames.add("ADSL拨号");
		typeNames.add("静态IP");
	}
	
	/**
	 * Builds a fresh focusable PopupWindow on each call. The background drawable lets the
	 * outside-touch setting dismiss it.
	 */
	final void setupTypePopup() {
		fillTypeNames();
		View layout = getLayoutInflater().inflate(R.layout.v_selectionlist,null);

		typeListView = (ListView) layout.findViewById(R.id.selectList);
		typeAdapter = new SelectionListAdapter(this, uiHandler, typeNames);
		typeListView.setAdapter(typeAdapter);

		typePopup = new PopupWindow(layout, dropdownWidth,
				LayoutParams.WRAP_CONTENT, true);
		typePopup.setOutsideTouchable(true);
		typePopup.setBackgroundDrawable(new BitmapDrawable());
		
		// Only the ready case sets wanType here. Otherwise the label shows entry 0 and wanType is
		// set later from the router's reply.
		if (RouterConfig.cookieReady) {
			wanTypeEdit.setText(typeNames.get(1));
			wanType = 1;
		}
		else
			wanTypeEdit.setText(typeNames.get(0));
	}
	
	final void showTypePopup() {
		// If a tap arrives before the popup is built, typePopup is null; the call then throws, and
		// the catch only prints, so the tap does nothing.
		try {
			// The -3 y offset lifts the dropdown 3 pixels so it overlaps the row's bottom edge.
			typePopup.showAsDropDown(wanTypeLayout, 0, -3);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void dismissTypePopup() {
		typePopup.dismiss();
	}
	
	// 处理选择列表得到选择变更通知
	@Override
	public boolean handleMessage(Message msg) {
		// Any message closes the progress dialog first, even one that is not a selection.
		Bundle data = msg.getData();
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}

		switch (msg.what) {
		case 1:
			// selIndex must lie within typeNames, or get throws. The same index becomes wanType,
			// so the layout switch below and the submit branch stay in step with the label.
			int selIndex = data.getInt("selIndex");
			wanTypeEdit.setText(typeNames.get(selIndex));
			wanType = selIndex;
			dismissTypePopup();	
			switch (wanType) {
			case 0:
				autoLayout.setVisibility(View.VISIBLE);				
				staticIpLayout.setVisibility(View.GONE);
				pppoeLayout.setVisibility(View.GONE);	
				break;
			case 1:
				autoLayout.setVisibility(View.GONE);				
				staticIpLayout.setVisibility(View.GONE);
				pppoeLayout.setVisibility(View.VISIBLE);				
				break;
			case 2:
				autoLayout.setVisibility(View.GONE);				
				staticIpLayout.setVisibility(View.VISIBLE);
				pppoeLayout.setVisibility(View.GONE);	
				break;				
			}
			break;
		}
		// Returning false lets the Handler run its own handleMessage as well; that method is not
		// overridden here.
		return false;

	}

	/**
	 * One listener serves every request and branches on the command number. Every case except 1136
	 * closes the progress dialog before doing anything else. A null deviceInfo shows a toast and
	 * marks the app logged out; cases 1236, 1138 and 1137 also clear RouterConfig's update flag.
	 */
	ResultListener resultListener = new ResultListener() {

		@Override
		public void onResult(int command, DeviceInfo2 deviceInfo) {
			
			switch (command) {
			case 1236:
				// 设置结果
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				if (deviceInfo == null) {
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					return;
				}
				// Success stores Y under key 14 when cookieReady is set and under key 13
				// otherwise, then leaves for the next screen.
				if (deviceInfo.enabled) {
					if (RouterConfig.cookieReady)
						FuzzyMatchCollector.getInstance().saveData(14, "Y");
					else
						FuzzyMatchCollector.getInstance().saveData(13, "Y");
					goToNextPage();
				}
				else {
					AppUtil.showShortToast("设置网络连接信息失败！");
					if (RouterConfig.cookieReady)
						FuzzyMatchCollector.getInstance().saveData(14, "E");
					else
						FuzzyMatchCollector.getInstance().saveData(13, "E");
					// Failure reports device type, version and login info with code 54. The read
					// cases use 53, case 1238 uses 56 and case 1237 uses 55.
					ExceptionReporter reporter = new ExceptionReporter();
					HashMap<String, String> detais = new HashMap<String,String>();
					detais.put("device_type:", RouterConfig.getNetType());
					detais.put("device_version:", RouterConfig.getNerVersion());
					detais.put("router_loginmode:", RouterConfig.getDefaultInfo());
					reporter.report(54, detais);
				}
				break;
			case 1138:
				// 读取PPPOE账号和密码
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				if (deviceInfo == null) {
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					return;
				}
				if (deviceInfo.enabled) {
					// Records are keyed by field name, and a missing key leaves the matching field
					// blank rather than keeping old text.
					HashMap<String, TxtRecord> rst = deviceInfo.getRecords(1);
					
					if (rst.get("acc") != null)
						accountEdit.setText(rst.get("acc").getLabel());
					else
						accountEdit.setText("");
					
					// The comparison with the fixed string ignores case, so any casing of it
					// blanks the field.
					if (rst.get("psw") != null) {
						// 路由器返回的占位密码不显示
						if ("Hello123World".equalsIgnoreCase(rst.get("psw").getLabel()))
							passwordEdit.setText("");
						else
							passwordEdit.setText(rst.get("psw").getLabel());
					}
					else
						passwordEdit.setText("");	
				}
				else {
					ExceptionReporter reporter = new ExceptionReporter();
					HashMap<String, String> detais = new HashMap<String,String>();
					detais.put("device_type:", RouterConfig.getNetType());
					detais.put("device_version:", RouterConfig.getNerVersion());
					detais.put("router_loginmode:", RouterConfig.getDefaultInfo());
					reporter.report(53, detais);
				}
				break;
			case 1137:
				// 读取静态IP参数
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				if (deviceInfo == null) {
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					return;
				}
				if (deviceInfo.enabled) {
					// Same pattern as the account read: each of the five static fields is filled
					// from its record or cleared.
					HashMap<String, TxtRecord> rst = deviceInfo.getRecords(1);					
					if (rst.get("ip") != null)
						ipEdit.setText(rst.get("ip").getLabel());
					else
						ipEdit.setText("");			
					if (rst.get("mask") != null)
						maskEdit.setText(rst.get("mask").getLabel());
					else
						maskEdit.setText("");						
					if (rst.get("gateway") != null)
						gatewayEdit.setText(rst.get("gateway").getLabel());
					else
						gatewayEdit.setText("");	
					if (rst.get("dnsserver") != null)
						dnsEdit.setText(rst.get("dnsserver").getLabel());
					else
						dnsEdit.setText("");	
					if (rst.get("dnsserver2") != null)
						dns2Edit.setText(rst.get("dnsserver2").getLabel());
					else
						dns2Edit.setText("");
				}
				else {
					ExceptionReporter reporter = new ExceptionReporter();
					HashMap<String, String> detais = new HashMap<String,String>();
					detais.put("device_type:", RouterConfig.getNetType());
					detais.put("device_version:", RouterConfig.getNerVersion());
					detais.put("router_loginmode:", RouterConfig.getDefaultInfo());
					reporter.report(53, detais);
				}				
				break;
			case 1136:
				// 读取上网方式
				setupTypePopup();
				if (deviceInfo == null) {
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					return;
				}
				if (deviceInfo.enabled) {	
					HashMap<String, TxtRecord> rst = deviceInfo.getRecords(1);
					String temp = null;
					if (rst.get("wantype") != null)
						temp = rst.get("wantype").getLabel();
					// With no wantype record the dialog is closed here and the form is left as the
					// layout declared it.
					if (temp == null && progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					if (temp != null) {
						try {
							// A non-numeric value such as "abc" throws NumberFormatException and
							// falls back to 0, the automatic layout.
							wanType = Integer.parseInt(temp);
						}
						catch (Exception e) {
							e.printStackTrace();
							wanType = 0;
						}
						
						// An out-of-range value such as 5 keeps the label at entry 0 while wanType
						// stays 5; the default branch below then only closes the dialog.
						if (wanType >= 0 && wanType < typeNames.size())
							wanTypeEdit.setText(typeNames.get(wanType));
						switch (wanType) {
						case 0:
							autoLayout.setVisibility(View.VISIBLE);				
							staticIpLayout.setVisibility(View.GONE);
							pppoeLayout.setVisibility(View.GONE);	
							if (progressDialog != null) {
								progressDialog.dismiss();
								progressDialog = null;
							}
							break;
						case 1:
							autoLayout.setVisibility(View.GONE);				
							staticIpLayout.setVisibility(View.GONE);
							pppoeLayout.setVisibility(View.VISIBLE);	
							if (connectionManager == null)
								connectionManager = new RouterClient(loginMode);	
							// The parser gets the same reply plus the listener. A non-null map
							// fills the account and password and closes the dialog; null leaves
							// the fields and the dialog as they are.
							HashMap<String, String> pppoeRst = connectionManager.parsePppoeInfo(deviceInfo, resultListener);
							if (pppoeRst != null) {				
								if (pppoeRst.get("psw") != null)
									passwordEdit.setText(pppoeRst.get("psw"));
								else
									passwordEdit.setText("");	
								if (pppoeRst.get("acc") != null)
									accountEdit.setText(pppoeRst.get("acc"));
								else
									accountEdit.setText("");
								if (progressDialog != null) {
									progressDialog.dismiss();
									progressDialog = null;
								}
							}								
							break;
						case 2:
							autoLayout.setVisibility(View.GONE);				
							staticIpLayout.setVisibility(View.VISIBLE);
							pppoeLayout.setVisibility(View.GONE);
							
							if (connectionManager == null)
								connectionManager = new RouterClient(loginMode);	
							// Same handling as the dial-up branch, for the five static-IP fields.
							HashMap<String, String> wanTypeRst = connectionManager.parseStaticIpInfo(deviceInfo, resultListener);
							if (wanTypeRst != null) {
								if (wanTypeRst.get("ip") != null)
									ipEdit.setText(wanTypeRst.get("ip"));
								else
									ipEdit.setText("");
									
								if (wanTypeRst.get("mask") != null)
									maskEdit.setText(wanTypeRst.get("mask"));
								else
									maskEdit.setText("");
									
								if (wanTypeRst.get("gateway") != null)
									gatewayEdit.setText(wanTypeRst.get("gateway"));
								else
									gatewayEdit.setText("");
									
								if (wanTypeRst.get("dnsserver") != null)
									dnsEdit.setText(wanTypeRst.get("dnsserver"));
								else
									dnsEdit.setText("");
									
								if (wanTypeRst.get("dnsserver2") != null)
									dns2Edit.setText(wanTypeRst.get("dnsserver2"));
								else
									dns2Edit.setText("");
									
								if (progressDialog != null) {
									progressDialog.dismiss();
									progressDialog = null;
								}
							}
							break;
						default:
							if (progressDialog != null) {
								progressDialog.dismiss();
								progressDialog = null;
							}
						}						
					}					
				}
				else {
					// A reply that is not enabled is reported with code 53; the dialog must still
					// be closed here because this case did not close it up front.
					ExceptionReporter reporter = new ExceptionReporter();
					HashMap<String, String> detais = new HashMap<String,String>();
					detais.put("device_type:", RouterConfig.getNetType());
					detais.put("device_version:", RouterConfig.getNerVersion());
					detais.put("router_loginmode:", RouterConfig.getDefaultInfo());
					reporter.report(53, detais);
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
				break;
			// Matches case 1236 except that a null reply does not clear the update flag and
			// failures are reported with code 56.
			case 1238:
				// 设置结果
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				if (deviceInfo == null) {
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					return;
				}
				if (deviceInfo.enabled) {
					if (RouterConfig.cookieReady)
						FuzzyMatchCollector.getInstance().saveData(14, "Y");
					else
						FuzzyMatchCollector.getInstance().saveData(13, "Y");
					goToNextPage();
				}
				else {
					if (RouterConfig.cookieReady)
						FuzzyMatchCollector.getInstance().saveData(14, "E");
					else
						FuzzyMatchCollector.getInstance().saveData(13, "E");
					ExceptionReporter reporter = new ExceptionReporter();
					HashMap<String, String> detais = new HashMap<String,String>();
					detais.put("device_type:", RouterConfig.getNetType());
					detais.put("device_version:", RouterConfig.getNerVersion());
					detais.put("router_loginmode:", RouterConfig.getDefaultInfo());
					reporter.report(56, detais);
					AppUtil.showShortToast("设置网络连接信息失败！");
				}
				break;
			// Matches case 1238 but reports with code 55 and picks its failure toast from the
			// router's error code.
			case 1237:
				// 设置结果，失败时按错误码提示
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				if (deviceInfo == null) {
					AppUtil.showShortToast("请先检查网络连接,并登录设备！");
					NetAPP.getInstance().setLoggedIn(false);
					return;
				}
				if (deviceInfo.enabled) {
					if (RouterConfig.cookieReady)
						FuzzyMatchCollector.getInstance().saveData(14, "Y");
					else
						FuzzyMatchCollector.getInstance().saveData(13, "Y");
					goToNextPage();
				}
				else {
					if (RouterConfig.cookieReady)
						FuzzyMatchCollector.getInstance().saveData(14, "E");
					else
						FuzzyMatchCollector.getInstance().saveData(13, "E");
					ExceptionReporter reporter = new ExceptionReporter();
					HashMap<String, String> detais = new HashMap<String,String>();
					detais.put("device_type:", RouterConfig.getNetType());
					detais.put("device_version:", RouterConfig.getNerVersion());
					detais.put("router_loginmode:", RouterConfig.getDefaultInfo());
					reporter.report(55, detais);
					// Codes 5003 to 5008 each name the field the router rejected; any other code
					// falls back to the generic failure message.
					switch (deviceInfo.sequence) {
						case 5003:
							// Ip地址错误
							AppUtil.showShortToast("WAN口IP有错误,请重新设置！");
							break;
						case 5004:
							// 掩码错误
							AppUtil.showShortToast("WAN口子网掩码有错误,请重新设置！");
							break;
						case 5005:
							// DNS1错误
							AppUtil.showShortToast("WAN口DNS有错误 ,请重新设置！");
							break;
						case 5006:
							// DNS2错误
							AppUtil.showShortToast("WAN口备用DNS有错误,请重新设置！");
							break;
						case 5007:
							// 网关错误
							AppUtil.showShortToast("WAN口网关有错误,请重新设置！");
							break;
						case 5008:
							// WAN口与LAN口在同一网段
							AppUtil.showShortToast("WAN口和LAN口的IP地址不能处于同一子网 ,请重新设置！");
							break;
						default:
							// 设置网络失败
							AppUtil.showShortToast("设置网络连接信息失败！");
							break;
					}
				}
				break;
			default:
				break;
			}
		}		
	};
	
	/**
	 * Serves the picker row and this screen's back and confirm buttons. The dialog's buttons reuse
	 * the same ids but get their own listeners below, so their taps never reach this switch.
	 */
	private OnClickListener clickListener =new OnClickListener(){               
        public void onClick(View v) {         
        switch(v.getId()){                        
        case R.id.Selection_View:
        	if (initialized)
        		showTypePopup();
        	break;
        case R.id.btn_back:
        	onBackPressed();
        	break;
        case R.id.btn_dialog_setting:
        	actionDialog = new Dialog(InitialTPSettingPPPOEActivity.this);
			LayoutInflater adbInflater = LayoutInflater.from(InitialTPSettingPPPOEActivity.this);
			View phoneView = adbInflater.inflate(R.layout.v_action_dialog, null);
			// The window feature must be requested before setContentView, or Android throws.
			actionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			actionDialog.getWindow().setGravity(Gravity.CENTER);
			actionDialog.setContentView(phoneView);
			
			Button cancel = (Button) phoneView.findViewById(R.id.btn_back);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (actionDialog != null) {
						actionDialog.dismiss();
						actionDialog = null;
					}
					
				}
				
			});
			Button ok = (Button) phoneView.findViewById(R.id.btn_dialog_setting);
			ok.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("static-access")
				@Override
				public void onClick(View v) {
					// Each type checks its required fields in order and stops at the first empty
					// one with a toast, sending nothing. Automatic needs no fields. Whenever a
					// request is sent, a progress dialog is shown that the listener closes.
					switch (wanType) {
					case 0:
						if (connectionManager == null)
							connectionManager = new RouterClient(loginMode);		
						connectionManager.setDynamicIp(resultListener);									
						progressDialog = progressDialog.show(InitialTPSettingPPPOEActivity.this, "正在设置宽带连接信息...", "请稍候...", true,false);
						break;
					case 1:
						if (accountEdit.getText() == null || TextUtils.isEmpty(accountEdit.getText().toString())) {
							AppUtil.showShortToast("用户名不能为空");
							break;
						}							
						if (passwordEdit.getText() == null || TextUtils.isEmpty(passwordEdit.getText().toString())) {
							AppUtil.showShortToast("密码不能为空");
							break;
						}							
						if (connectionManager == null)
							connectionManager = new RouterClient(loginMode);		
						connectionManager.setPppoe(accountEdit.getText().toString(), passwordEdit.getText().toString(), resultListener);									
						progressDialog = progressDialog.show(InitialTPSettingPPPOEActivity.this, "正在设置宽带连接信息...", "请稍候...", true,false);					
						break;
					case 2:
						if (ipEdit.getText() == null || TextUtils.isEmpty(ipEdit.getText().toString())) {
							AppUtil.showShortToast("ip地址");
							break;
						}
						if (maskEdit.getText() == null || TextUtils.isEmpty(maskEdit.getText().toString())) {
							AppUtil.showShortToast("子网掩码不能为空");
							break;
						}
						if (gatewayEdit.getText() == null || TextUtils.isEmpty(gatewayEdit.getText().toString())) {
							AppUtil.showShortToast("网关不能为空");
							break;
						}
						if (dnsEdit.getText() == null || TextUtils.isEmpty(dnsEdit.getText().toString())) {
							AppUtil.showShortToast("DNS服务器不能为空");
							break;
						}	
						if (dns2Edit.getText() == null || TextUtils.isEmpty(dns2Edit.getText().toString())) {
							AppUtil.showShortToast("备用DNS服务器不能为空");
							break;
						}	
						// All five static fields must be non-empty before the request is built.
						if (connectionManager == null)
							connectionManager = new RouterClient(loginMode);		
						connectionManager.setStaticIp(ipEdit.getText().toString(), maskEdit.getText().toString(), gatewayEdit.getText().toString(), 
								dnsEdit.getText().toString(), dns2Edit.getText().toString(), resultListener);									
						progressDialog = progressDialog.show(InitialTPSettingPPPOEActivity.this, "正在设置宽带连接信息...", "请稍候...", true,false);	
						break;
					}
					// The confirm dialog closes in every path, including failed checks, so a retry
					// means tapping the setting button again.
					if (actionDialog != null) {
						actionDialog.dismiss();
						actionDialog = null;
					}
				}				
			});		

			Button wizard = (Button) phoneView.findViewById(R.id.btn_dialog_wizard);
			wizard.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This button only closes the dialog, the same as cancel.
					if (actionDialog != null) {
						actionDialog.dismiss();
						actionDialog = null;
					}					
				}
				
			});
			
			// Tapping outside also dismisses it; actionDialog is then left set until the next tap
			// replaces it.
			actionDialog.setCanceledOnTouchOutside(true);
			actionDialog.show();     
        	break;
        }
        }};
        
    @Override
    public void onBackPressed() {
    	System.gc();
    	// When cookieReady is set, leaving clears the shared flag and opens HomeActivity before
    	// this screen finishes. Other screens reading the static flag see it as false afterwards.
    	if (RouterConfig.cookieReady) {
    		RouterConfig.cookieReady = false;
    		Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
    		super.onBackPressed();
    	}
    	else if (!NetAPP.getInstance().connectedFlag) {
    		super.onBackPressed();
    	}
    	else
    		super.onBackPressed();
    }
    
	@Override
	public void btn_goback(View view) {
		this.onBackPressed();
	}
	
	public void goToNextPage() {
		Intent intent;
		// The next screen depends on cookieReady: the WiFi setup screen when it is set, the
		// internet setting screen otherwise.
		if (RouterConfig.cookieReady)
			intent = new Intent(this, InitialSettingWiFiActivity.class);
		else
			intent = new Intent(this, InitialSettingInternetActivity.class);
		startActivity(intent);
		// Calls the parent's back handling directly, which finishes this screen without the
		// override above, so cookieReady stays set and HomeActivity is not opened.
		super.onBackPressed();
	}

}
