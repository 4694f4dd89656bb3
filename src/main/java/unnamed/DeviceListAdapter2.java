/*
 * List adapter over the selected-devices array held by the DeviceManager singleton, re-reading the
 * array on every call so the count and rows follow its current contents. Each row shows the device
 * IP and MAC in grey, with an icon looked up by the device version. A row click first checks Wi-Fi
 * readiness and that the current BSSID still matches the gateway MAC held by NetAPP. It then
 * either starts auto-login through LoginManager or, when already logged in and the login BSSID
 * also matches, asks TerminalProhibitor to apply a prohibit with "YES".
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

public class DeviceListAdapter2 extends BaseAdapter {
private LayoutInflater inflater;
/**
 * Holds the most recent LoginManager started from a row click; null until the first click that
 * needs a login.
 */
LoginManager refreshTask = null;
Context context;
Handler handler =null;
    public DeviceListAdapter2(Context context,Handler handler){
    	this.context=context;
    	inflater = LayoutInflater.from(context);
        this.handler = handler;//消息处理句柄
    }
	@Override
	public int getCount() {
    	return DeviceManager.getInstance().getSelectedDevices().length;
	}

	@Override
	public Object getItem(int position) {
		 return DeviceManager.getInstance().getSelectedDevices()[position];
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they change whenever the selected array changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when given; inflates only when none is available.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.device_list_item, null);
		}
		final TextView nameText = (TextView)convertView.findViewById(R.id.item_textview3);
		final ImageView icon = (ImageView)convertView.findViewById(R.id.item_icon);
		final TextView ipText = (TextView)convertView.findViewById(R.id.item_textview2);
		ipText.setTextColor(Color.GRAY);
		nameText.setTextColor(Color.GRAY);
		final RelativeLayout container = (RelativeLayout)convertView.findViewById(R.id.device_container);
		// Guards against the array shrinking between getCount and getView; past its end the row is
		// returned with only its colours reset.
		if(position <DeviceManager.getInstance().getSelectedDevices().length){
		final DeviceInfo deviceInfo = DeviceManager.getInstance().getSelectedDevices()[position];
		if(deviceInfo!=null){
			if(deviceInfo.getIp()!=null)
				ipText.setText(deviceInfo.getIp());
			else
				ipText.setText("");
			if(deviceInfo.getMac()!=null)
				nameText.setText(deviceInfo.getMac());
			else
				nameText.setText("");
			// The version string is used as a drawable resource name; getIdentifier returns 0 when
			// none exists, which selects the default device icon.
			int resId = this.context.getResources().getIdentifier(deviceInfo.getVersion(), "drawable", this.context.getPackageName());
			Drawable icondDrawable = resId != 0 ? this.context.getResources().getDrawable(resId) : null;
			if(icondDrawable!=null)
				icon.setImageDrawable(icondDrawable);
			else
				icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.device));
			container.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(ScanManager.isWifiReady() == false){//WiFi 未就绪时只提示
						AppUtil.showShortToast(AppUtil.noWifiHint);
					}else{
						boolean wifiSSIDHasChange =  false;
						String curr = ScanManager.getBssid();
						// A null current BSSID or a null stored gateway MAC skips the comparison
						// and counts as no change.
						boolean currNotNull = curr!=null?true:false;
						boolean oldNotNull = NetAPP.getInstance().getGatewayMac()!=null?true:false;
						if(currNotNull&oldNotNull){
							if(!NetAPP.getInstance().getGatewayMac().equals(curr)){
								wifiSSIDHasChange = true;
								// Shows a toast and does nothing else when the value from
								// NetAPP.getInstance().getGatewayMac() differs from the current BSSID.
								AppUtil.showShortToast("\u60a8\u8fdb\u5165\u4e86\u53e6\u4e00\u4e2aWiFi\u73af\u5883\uff0c\u8bf7\u8fdb\u5165\u4e3b\u9875\u70b9\u51fb\u5237\u65b0\u6309\u94ae");
							}
						}
						if(wifiSSIDHasChange == false){
							DeviceManager.getInstance().setCurrentDevice(deviceInfo);
							// When NetAPP.getInstance().isRouterLoggedIn() is false, only auto-login runs; refreshTask is
							// replaced on each click.
							if(NetAPP.getInstance().isRouterLoggedIn() == false){
								refreshTask = new LoginManager(context,handler);
								refreshTask.checkAutoLogin();
							}else{
								boolean currNotNulls = curr!=null?true:false;
								// A second BSSID check, this time against NetAPP.getInstance().getLoginBssid(), with the
								// same null rule.
								boolean oldNotNulls = NetAPP.getInstance().getLoginBssid()!=null?true:false;
								if(currNotNulls&oldNotNulls){
									if(!NetAPP.getInstance().getLoginBssid().equals(curr)){
										wifiSSIDHasChange = true;
										AppUtil.showShortToast("\u60a8\u8fdb\u5165\u4e86\u53e6\u4e00\u4e2aWiFi\u73af\u5883\uff0c\u8bf7\u8fdb\u5165\u4e3b\u9875\u70b9\u51fb\u5237\u65b0\u6309\u94ae");
									}
								}
								// Reached only when logged in and neither BSSID check found a
								// different network.
								if(wifiSSIDHasChange == false){
									DeviceManager.getInstance().setCurrentDevice(deviceInfo);
									new TerminalProhibitor(context, NetAPP.getInstance(), handler)
									.applyProhibit(deviceInfo.getType(),deviceInfo.getLabel(), deviceInfo.getMac(), 
											 "YES", deviceInfo.getIp(), deviceInfo.getName());
								}
							}
						}
					}
				}
			});
		}
	}
		return convertView;
	}
}
