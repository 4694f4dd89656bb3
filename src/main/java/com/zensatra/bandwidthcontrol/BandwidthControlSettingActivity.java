/*
 * Drives the router's bandwidth control through numbered commands sent via CommandDispatcher, with
 * every reply handled by the single responseListener, which switches on the command number.
 * onCreate compares the last total kept in RouterManager with 100000 to decide whether a reset is
 * due, and the 1130 reply may enable the feature or push the reset total. totalBandwidth holds the
 * value being sent and savedBandwidth the last value the router accepted; a successful 1330 reply
 * copies one into the other. The progress dialog spans a save and is closed by whichever reply
 * ends the exchange.
 */
package com.zensatra.bandwidthcontrol;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zensatra.R;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppUtil;
import unnamed.TxtRecord;
import unnamed.PeerProfile;
import unnamed.CommandDispatcher;
import unnamed.ResultListener;
import unnamed.RouterConfig;
import unnamed.RouterManager;
import unnamed.DeviceInfo2;

/**
 * 带宽控制设置：查询带宽控制状态(1130)，未启用时启用(1230)，并设置总网速(1330)；
 * 			当前总网速小于100000时重置为100000。
 */

public class BandwidthControlSettingActivity extends BaseActivity {
	
	EditText bandwidthInput = null;
	private RelativeLayout setAllLayout = null;
	private RelativeLayout deviceSettingLayout = null;
	String totalBandwidth = "";
	String savedBandwidth = "";
	ProgressDialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_bandwidthcontrol_setting);
		
		initViews();
		
		// A stored total of 80000 sets needsReset, 150000 sets keepTotal, and exactly 100000, a
		// null or empty value, or a non-numeric one sets neither.
		boolean keepTotal = false;
		if(RouterManager.getInstance().getRouterSsid()!=null && !"".equals(RouterManager.getInstance().getRouterSsid())){
			try{
				// The total is read back from getRouterSsid, which the 1330 reply below fills with
				// the accepted total.
				int currentValue = Integer.parseInt(RouterManager.getInstance().getRouterSsid());
				if(currentValue < 100000){
					needsReset = true;
				}else if(currentValue > 100000){
					keepTotal = true;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}									
		// The status query (1130) and, unless the total is above 100000, a push of 100000 go out
		// back to back without waiting for a reply. Both replies arrive in responseListener.
		if(RouterConfig.hasConfigFile(1330)){
			CommandDispatcher.getInstance().sendItemCommand(null, 1130, null, responseListener);
			// With needsReset also set, a total below 100000 is pushed here and may be pushed
			// again from the 1130 reply.
			if(!keepTotal){
				totalBandwidth =  "100000";
				pushSettings();
			}
		}
	}
	
	private void initViews(){
		setAllLayout = (RelativeLayout) findViewById(R.id.bandwidthcontrol_setall);
		setAllLayout.setOnClickListener(clickListener);
		deviceSettingLayout = (RelativeLayout) findViewById(R.id.bandwidthcontrol_device_setting);
		deviceSettingLayout.setOnClickListener(clickListener);
	}
	
	OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch(v.getId()){
				case R.id.btn_bandwidthcontrol_set_ok:
					// Sends only when the total differs from the last accepted value, so tapping
					// with no change shows a toast instead.
					if(!savedBandwidth.equals(totalBandwidth))
						saveSettings();
					else
						AppUtil.showShortToast("数据未改变!");
					break;
				case R.id.bandwidthcontrol_setall:
					Intent intent = new Intent(BandwidthControlSettingActivity.this, BandwidthControlSetAllActivity.class);
					startActivity(intent);
					// Leaves this screen through the same path as the Back key once the next one
					// has started.
					BandwidthControlSettingActivity.this.onBackPressed();
					break;
				case R.id.bandwidthcontrol_device_setting:
					Intent intent_device_setting = new Intent(BandwidthControlSettingActivity.this, BandwidthControlDeviceSettingActivity.class);
					startActivity(intent_device_setting);
					BandwidthControlSettingActivity.this.onBackPressed();
					break;
			}
		}
	};
	
	ResultListener responseListener = new ResultListener() {
		
		@Override
		public void onResult(int cmd, DeviceInfo2 ent) {
			switch(cmd){
				case 1130:
					// A null reply is treated as lost contact: the app's connected and logged-in
					// flags are cleared and the user is told to reconnect.
					if(ent == null){
						if(progressDialog != null){
							progressDialog.dismiss();
							progressDialog = null;
						}
						AppUtil.showShortToast("请先检查网络连接,并登录设备！");
						NetAPP.getInstance().setConnected(false);
						NetAPP.getInstance().setLoggedIn(false);
						return;	
					}
					if(ent.enabled){
						HashMap<String,TxtRecord> maps = ent.getRecords(1);
						// With no records there is nothing to check, so the exchange ends and the
						// dialog closes.
						if(maps == null){
							if(progressDialog != null){
								progressDialog.dismiss();
								progressDialog = null;
							}
							return;
						}
						TxtRecord  pr = maps.get("QoSCtrl");
						if("0".equals(pr.getLabel())){
							//带宽控制未启用时先启用
							CommandDispatcher.getInstance().sendItemCommand(null, 1230, null, responseListener);
						}else{
							// A reset is sent at most once per screen, since needsReset is cleared
							// before pushing.
							if(needsReset){
								totalBandwidth =  "100000";
								// savedBandwidth is set ahead of the reply, so a later save of
								// 100000 is treated as unchanged.
								savedBandwidth = "100000";
								needsReset = false;
								pushSettings();
							}else{
								if(progressDialog != null){
									progressDialog.dismiss();
									progressDialog = null;
								}
							}
						}
					}else{
						if(needsReset){
							totalBandwidth =  "100000";
							savedBandwidth = "100000";
							needsReset = false;
							pushSettings();
						}else{
							if(progressDialog != null){
								progressDialog.dismiss();
								progressDialog = null;
							}
						}
					}
					break;
				case 1230:
					
					// After enabling, a pending reset is pushed and the break skips the null check
					// below.
					if(needsReset){
						totalBandwidth =  "100000";
						savedBandwidth = "100000";
						needsReset = false;
						pushSettings();
						break;
					}else{
						if(progressDialog != null){
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
					// A null 1230 reply clears the connection flags without the toast the other
					// commands show.
					if(ent == null){
												
						NetAPP.getInstance().setConnected(false);
						NetAPP.getInstance().setLoggedIn(false);
						return;
					}
					break;
				case 1330:
					if(progressDialog != null){
						// The dialog closes first, so it disappears whether the reply succeeds or
						// fails.
						progressDialog.dismiss();
						progressDialog = null;
					}
					if(ent == null){
						AppUtil.showShortToast("请先检查网络连接,并登录设备！");
						NetAPP.getInstance().setConnected(false);
						NetAPP.getInstance().setLoggedIn(false);
						return;	
					}
					if(ent.enabled){
						// Only an enabled reply commits the value; otherwise totalBandwidth keeps
						// the unsent number and the next save compares it with the old
						// savedBandwidth.
						savedBandwidth = totalBandwidth;
						RouterManager.getInstance().setRouterSsid(totalBandwidth);
						if(bandwidthInput != null)
							bandwidthInput.setText(totalBandwidth);
					}
					break;	
					
			}
		}
	};
	
	public void saveSettings(){
		// The dialog stays up until a 1330 reply arrives; pushSettings below sends the same list
		// without one.
		progressDialog = ProgressDialog.show(this, "正在设置控制总网速", "请耐心等待...");
		progressDialog.show();
		
		ArrayList<PeerProfile> list = new ArrayList<PeerProfile>();
		
		PeerProfile profile_total = new PeerProfile();
		// Seven name/value entries go out in a fixed order, and only TotalbandWidth carries a
		// value: a total of 100000 gives TotalbandWidth=100000, then StartIP, EndIP and the rest
		// empty.
		profile_total.address = "TotalbandWidth";
		profile_total.groupName = "" + totalBandwidth  ;
		list.add(profile_total);
		
		PeerProfile profile_start_ip = new PeerProfile();
		profile_start_ip.address = "StartIP";
		profile_start_ip.groupName = "" ;
		list.add(profile_start_ip);
		
		PeerProfile profile_end_ip = new PeerProfile();
		profile_end_ip.address = "EndIP";
		profile_end_ip.groupName = "" ;
		list.add(profile_end_ip);
		
		PeerProfile profile_mode = new PeerProfile();
		profile_mode.address = "Mode";
		profile_mode.groupName = "" ;
		list.add(profile_mode);
		
		PeerProfile profile_bandwidth = new PeerProfile();
		profile_bandwidth.address = "BandWidth";
		profile_bandwidth.groupName = "" ;
		list.add(profile_bandwidth);
		
		PeerProfile profile_detail = new PeerProfile();
		profile_detail.address = "Detail";
		profile_detail.groupName = "" ;
		list.add(profile_detail);
		
		PeerProfile profile_state = new PeerProfile();
		profile_state.address = "State";
		profile_state.groupName = "" ;
		list.add(profile_state);
		
		CommandDispatcher.getInstance().sendItemCommand(null, 1330, list, responseListener);
		
	}
	
	public void pushSettings(){
		// Used for automatic resets, so no dialog is shown and its 1330 reply usually finds
		// progressDialog null.
		ArrayList<PeerProfile> list = new ArrayList<PeerProfile>();
		
		PeerProfile profile_total = new PeerProfile();
		profile_total.address = "TotalbandWidth";
		profile_total.groupName = "" + totalBandwidth  ;
		list.add(profile_total);
		
		PeerProfile profile_start_ip = new PeerProfile();
		profile_start_ip.address = "StartIP";
		profile_start_ip.groupName = "" ;
		list.add(profile_start_ip);
		
		PeerProfile profile_end_ip = new PeerProfile();
		profile_end_ip.address = "EndIP";
		profile_end_ip.groupName = "" ;
		list.add(profile_end_ip);
		
		PeerProfile profile_mode = new PeerProfile();
		profile_mode.address = "Mode";
		profile_mode.groupName = "" ;
		list.add(profile_mode);
		
		PeerProfile profile_bandwidth = new PeerProfile();
		profile_bandwidth.address = "BandWidth";
		profile_bandwidth.groupName = "" ;
		list.add(profile_bandwidth);
		
		PeerProfile profile_detail = new PeerProfile();
		profile_detail.address = "Detail";
		profile_detail.groupName = "" ;
		list.add(profile_detail);
		
		PeerProfile profile_state = new PeerProfile();
		profile_state.address = "State";
		profile_state.groupName = "" ;
		list.add(profile_state);
		
		CommandDispatcher.getInstance().sendItemCommand(null, 1330, list, responseListener);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	@Override
	public void btn_goback(View v) {
		this.onBackPressed();
	}
	
	
	/**
	 * Set only in onCreate and cleared by the 1130 or 1230 reply that sends the reset; declaring
	 * it after its use is allowed for Java fields.
	 */
	boolean needsReset = false;
}
