/*
 * Handles replies to the commands the adapter sends and chains the delete steps together. A 1405
 * reply to submitRule that reports success or sequence 10003 sends command 1428 naming the
 * terminal, drops the matching local rule and resets the task. The 1428 reply then reports the
 * result, removes the terminal's pair, may offer a restart, and redraws the list. A 1008 reply
 * clears the app's login, connection, router and session state. State is shared through the
 * adapter: progressDialog, pendingPosition, terminalIp and restartDialog.
 */
package unnamed;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;

class ResultHandler implements ResultListener {
	
	final BandwidthRuleAdapter outer;
	
	ResultHandler(final BandwidthRuleAdapter pOuter){
		super();
		this.outer = pOuter;
	}
	@Override
	public void onResult(int type, final DeviceInfo2 entry) {
		
		switch (type) {
		// After a restart the old session no longer applies, so login, connection and router state
		// are reset and the session id is emptied.
		case 1008:
			if (outer.progressDialog != null) {
				outer.progressDialog.dismiss();
				outer.progressDialog = null;
			}
			NetAPP.getInstance().setLoginState(false);
			NetAPP.getInstance().setConnectState(false);
			NetAPP.getInstance().setRouterState(false);
			NetAPP.getInstance().setSessionId("");
			break;
		case 1405: 
			// A null reply closes the progress dialog and clears the login state and update flag;
			// the list is not redrawn.
			if (entry == null) {
				if (outer.progressDialog != null) {
					outer.progressDialog.dismiss();
					outer.progressDialog = null;
				}
				AppUtil.showShortToast("请先检查网络连接,并登录设备！");
				NetAPP.getInstance().setLoginState(false);
				RouterConfig.setUpdateFlag(false);
				return;
			}
			// On success the terminal identity is the pair key for the device's MAC, or its host
			// name when that key is empty, the same rule DeleteConfirmClickListener uses.
			if (entry.enabled) {
				outer.terminalIp = RouterManager.getInstance().getPairKey(
						RouterManager.getInstance().getTasks().get(
								outer.pendingPosition).getMac());
				if ("".equals(outer.terminalIp)) {
					outer.terminalIp = RouterManager.getInstance().getTasks()
							.get(outer.pendingPosition).getName();// 获取终端主机名
				}
				ArrayList<PeerProfile> pairs = new ArrayList<PeerProfile>();
				if ("3".equals(RouterConfig.getDefaultInfo()) || "14".equals(RouterConfig.getDefaultInfo())) {
					PeerProfile procName = new PeerProfile();
					procName.address = "TerminalMAC";
					procName.groupName = RouterManager.getInstance()
							.getTasks().get(outer.pendingPosition)
							.getMac();
					pairs.add(procName);
				} else {
					if ("TENDA".equals(RouterConfig.getNetType())) {
						
						String begin = ";"+ outer.terminalIp + ";"+ RouterManager.getInstance().getTasks()
								.get(outer.pendingPosition).getMac()
								+ ";1;"+"86400";	
						PeerProfile hostWan = new PeerProfile();
						hostWan.address = "TerminalMAC";
						hostWan.groupName = begin;
						pairs.add(hostWan);
					} else {
						PeerProfile procName = new PeerProfile();
						procName.address = "TerminalMAC";
						procName.groupName = RouterManager.getInstance()
								.getTasks().get(outer.pendingPosition)
								.getMac().replaceAll(":", "-");
						pairs.add(procName);
						
						PeerProfile procNe = new PeerProfile();
						procNe.address = "TerminalIP";
						procNe.groupName = outer.terminalIp;
						pairs.add(procNe);
					}
				}
				// The progress dialog stays open here; the 1428 reply closes it.
				CommandDispatcher.getInstance().sendItemCommand(null, 1428, pairs, outer.responseListener);
				int pos = RouterManager.getInstance().indexOfRule(outer.terminalIp.substring(outer.terminalIp.lastIndexOf(".")+1));
				if (pos != -1) {
					RouterManager.getInstance().removeRuleAt(pos);
				}
				RouterManager.getInstance().resetTask(outer.pendingPosition);
			} else {
				// Sequence 10003 is handled exactly like success, and the return skips the failure
				// path below.
				if (10003 == entry.sequence) {
					outer.terminalIp = RouterManager.getInstance().getPairKey(RouterManager.getInstance().getTasks()
									.get(outer.pendingPosition).getMac());
					if ("".equals(outer.terminalIp)) {
						outer.terminalIp = RouterManager.getInstance()
								.getTasks().get(outer.pendingPosition)
								.getName();// 获取终端主机名
					}
					ArrayList<PeerProfile> pairs = new ArrayList<PeerProfile>();
					if ("3".equals(RouterConfig.getDefaultInfo()) || "14".equals(RouterConfig.getDefaultInfo())) {
						PeerProfile procName = new PeerProfile();
						procName.address = "TerminalMAC";
						procName.groupName = RouterManager.getInstance()
								.getTasks().get(outer.pendingPosition)
								.getMac();
						pairs.add(procName);
					} else {
						if ("TENDA".equals(RouterConfig.getNetType())) {
							
							String begin = ";"+ outer.terminalIp + ";"+ RouterManager.getInstance().getTasks()
									.get(outer.pendingPosition).getMac()
									+ ";1;"+"86400";
							PeerProfile hostWan = new PeerProfile();
							hostWan.address = "TerminalMAC";
							hostWan.groupName = begin;
							pairs.add(hostWan);
						} else {
							PeerProfile procName = new PeerProfile();
							procName.address = "TerminalMAC";
							procName.groupName = RouterManager.getInstance()
									.getTasks().get(outer.pendingPosition)
									.getMac().replaceAll(":", "-");
							pairs.add(procName);
							
							PeerProfile procNe = new PeerProfile();
							procNe.address = "TerminalIP";
							procNe.groupName = outer.terminalIp;
							pairs.add(procNe);
						}
					}
					CommandDispatcher.getInstance().sendItemCommand(null, 1428, pairs, outer.responseListener);
					int pos = RouterManager.getInstance().indexOfRule(outer.terminalIp.substring(outer.terminalIp.lastIndexOf(".")+1));
					if (pos != -1) {
						RouterManager.getInstance().removeRuleAt(pos);
					}
					RouterManager.getInstance().resetTask(outer.pendingPosition);
					return;
				}
				// Any other failure closes the progress dialog, reports error 39 with the router
				// type, version and login mode, and shows a failure toast; the list is not
				// redrawn.
				if (outer.progressDialog != null) {
					outer.progressDialog.dismiss();
				}
				outer.progressDialog = null;
				ExceptionReporter reportor = new ExceptionReporter();
				HashMap<String, String> extra = new HashMap<String, String>();
				extra.put("device_type:", RouterConfig.getNetType());
				extra.put("device_version:", RouterConfig.getNerVersion());
				extra.put("router_loginmode:",
						RouterConfig.getDefaultInfo());
				reportor.report(
						39,
						extra);
				AppUtil.showShortToast("删除规则失败，请稍候尝试！");
			}
			break;
		case 1428:
			// Success is shown only for a non-null, enabled reply; the progress dialog closes in
			// both cases.
			AppUtil.showShortToast(entry != null && entry.enabled ? "规则删除成功！" : "删除规则失败，请稍候尝试！");
			if (outer.progressDialog != null) {
				outer.progressDialog.dismiss();
				outer.progressDialog = null;
			}
			// A null reply skips pair removal and the restart prompt, but still clears terminalIp
			// and redraws.
			if (null == entry) {
				outer.terminalIp = null;
				outer.refresh();
				return;
			}
			if (entry.enabled) {
				// On success, the pair keyed by terminalIp is removed from RouterManager.
				int pos = RouterManager.getInstance().indexOfPair(outer.terminalIp);
				if (pos != -1) {
					RouterManager.getInstance().removePairAt(pos);
				}
				// When isIndexOff(1428) is true, a restart prompt appears. Confirming it sends
				// 1008 through RebootConfirmClickListener, and the continue button only closes it.
				if (RouterConfig.isIndexOff(
						1428)) {
					outer.restartDialog = new ContinueDialog(outer.activity, "温馨提示",
						"您的设置需要重启才能生效，点击\"确定\"重启路由器，如果需要继续设置，请点击\"继续\"")
						.setPositiveListener(
								new RebootConfirmClickListener(this))
						.setContinueListener(
								new RebootCancelClickListener(this));	
					outer.restartDialog.setCanceledOnTouchOutside(false);

					if(outer.activity != null && !outer.activity.isFinishing())
		    			outer.restartDialog.show();

				}
			}
			// After a non-null reply, whether it succeeded or not, terminalIp is cleared and the
			// list is redrawn from RouterManager's data.
			outer.terminalIp = null;
			outer.refresh();
			break;
		default:
			break;
		}
	}
}
