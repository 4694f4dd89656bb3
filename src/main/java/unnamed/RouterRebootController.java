/*
 * Runs a router reboot from an Activity. It first checks Wi-Fi, login state and that the connected
 * BSSID matches the one logged in to. It then shows a confirm dialog, and a progress dialog while
 * the command is pending. When the reply arrives, the app's logged-in, router-connected and
 * router-ready flags are cleared. If the user is not logged in to this router, an auto-login is
 * started instead and no reboot is sent.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zensatra.os.NetAPP;

import java.util.Locale;

/**
 * Confirms with a dialog, then sends command 5520 or 1008 depending on isNewProtocol(). Both dialogs are
 * dismissed when the reply arrives.
 */
public class RouterRebootController {
	/**
	 * These hold the confirm and progress dialogs. Both callbacks and the cancel button dismiss
	 * them and set them to null, so a later reboot() builds fresh ones.
	 */
	MessageDialog rebootDialog = null;
	ProgressDialog2 waitingDialog = null;
	private LoginManager connectTask = null;
	Activity activity;
	/**
	 * Reacts only to result id 5520. Only a successful result clears the three connection flags.
	 */
	MapCallback rebootCallback = new MapCallback() {
		@Override
		public void onResult(int resultId, CommandResult result) {
			switch (resultId) {
			case 5520:
				if (waitingDialog!=null) {
					waitingDialog.dismiss();
					waitingDialog = null;
				}
				if (rebootDialog != null) {
					rebootDialog.dismiss();
					rebootDialog = null;
				}
				if (result.success) {
					NetAPP.getInstance().setLoggedIn(false);
					NetAPP.getInstance().setRouterConnected(false);
					NetAPP.getInstance().setRouterReady(false);
				} else {
					// On failure, the code and message are printed to standard output before a
					// toast is chosen.
					System.out.println("--TQ--errorcode:"+result.resultCode);
					System.out.println("--TQ--errorstring:"+result.message);
					// Codes 9701 and 9702 also call setLoggedIn(false); other failures only show a toast.
					switch (result.resultCode) {
					case 9701:
						AppUtil.showShortToast("登录超时，请重新登录！");
						NetAPP.getInstance().setLoggedIn(false);
						break;
					case 9702:
						AppUtil.showShortToast("请先登录路由器！");
						NetAPP.getInstance().setLoggedIn(false);
						break;

					default:
						AppUtil.showShortToast("路由器重启失败！");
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
	 * The DeviceInfo2 response is not inspected. Any 1008 reply therefore dismisses both dialogs
	 * and clears the three flags.
	 */
	ResultListener wifiCallback = new ResultListener() {
		@Override
		public void onResult(int opCode, DeviceInfo2 response) {
			switch (opCode) {
			case 1008:

				if (waitingDialog!=null) {
					waitingDialog.dismiss();
					waitingDialog = null;
				}
				if (rebootDialog != null) {
					rebootDialog.dismiss();
					rebootDialog = null;
				}
				NetAPP.getInstance().setLoggedIn(false);
				NetAPP.getInstance().setRouterConnected(false);
				NetAPP.getInstance().setRouterReady(false);
				break;

			default:
				break;
			}
		}
	};

	public RouterRebootController(Activity activity_) {
		activity = activity_;
	}

	public void reboot() {
		if (activity != null) {
			// Hit 2018 is counted on every call that has an activity, before any check, even when
			// no dialog is shown.
			StatisticManager.getInstance().countRemoteHit(2018);
			if(!DeviceMacProvider.isConnected()){
				AppUtil.showShortToast(AppUtil.noWifiHint);
			}else{
				if (NetAPP.getInstance().isLoggedIn() && isSameRouter()){
					if (NetAPP.getInstance().isLoggedIn()) {
						// Reboot is offered when isNewProtocol() holds or a 1008 config file exists. The
						// confirm button then picks the command by isNewProtocol() alone.
						if (NetAPP.getInstance().isNewProtocol() || RouterConfig.hasConfigFile(1008)) {
							rebootDialog = new MessageDialog(activity);
							rebootDialog.setTitle("重启提示");
							rebootDialog.setMessage("确定重启路由器吗？");
							rebootDialog.setFirstButton(R.string.confirm_btn_txt,
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											// The progress dialog is shown before the command is
											// dispatched. It stays up until the matching callback
											// dismisses it.
											waitingDialog = new ProgressDialog2(
													activity);
											waitingDialog.setMessage("正在重启路由器,请耐心等待...");
											waitingDialog.show();
											if (NetAPP.getInstance().isNewProtocol()) {
												CommandDispatcher.getInstance().sendMapCommand(
														null, 5520, null,
														rebootCallback);
											} else {

												CommandDispatcher.getInstance().sendItemCommand(null, 1008,
														null, wifiCallback);
											}

										}
									});
							rebootDialog.setSecondButton(R.string.cancel_btn_txt,
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											if (rebootDialog != null) {
												rebootDialog.dismiss();
												rebootDialog = null;
											}
										}
									});
							// Touching outside closes the confirm dialog without sending anything.
							// The rebootDialog field then stays set until a reply arrives or
							// reboot() replaces it.
							rebootDialog.setCanceledOnTouchOutside(true);
							rebootDialog.show();
						} else {
							AppUtil.showShortToast("该路由器暂不支持重启操作！");
						}
					}
				} else {
					if(connectTask != null) {
						connectTask = null;
					}
					// Any earlier LoginManager reference is replaced. This method does not resume
					// the reboot after the auto-login check.
					connectTask = new LoginManager(activity, null);
					connectTask.checkAutoLogin();
				}
			}
		}
	}
	private boolean isSameRouter() {
		// "wifi" is the service name for WifiManager.
		WifiManager wm = (WifiManager) activity.getSystemService("wifi");
		WifiInfo wiInfo = wm.getConnectionInfo();
		// The BSSID is upper-cased with Locale.US before it is compared with getLoginBssid(). A null
		// connection info or BSSID counts as a different router.
		String currentBssid = wiInfo != null && wiInfo.getBSSID() != null ? wiInfo.getBSSID().toUpperCase(Locale.US):null;
		return currentBssid != null && NetAPP.getInstance().getLoginBssid() != null && NetAPP.getInstance().getLoginBssid().equals(currentBssid);
	}
}
