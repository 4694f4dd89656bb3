/*
 * Receives scan callbacks. Each found device from another ssid goes to handleScanResult, and the
 * progress bar follows the reported percent. When a batch ends, the bar fades out over two
 * seconds. A failed or overloaded batch finishes the round. Otherwise, if the blacklist property
 * flag is false, the listener may auto-enable the prohibit feature. If tags already exist, it
 * first asks through a dialog. After any successful, non-overloaded batch, refreshRunnable is
 * posted after pollIntervalMs.
 */
package com.zensatra.ui.main;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ClientInfo;
import unnamed.CommandDispatcher;
import unnamed.ContinueDialog;
import unnamed.DeviceManager;
import unnamed.AppUtil;
import unnamed.HostEntry;
import unnamed.RouterConfig;
import unnamed.RouterInfoStore;
import unnamed.ScanListener;

class NetworkActivity_new$8 implements ScanListener{
	//维持对外部类NetworkActivity的引用
	final NetworkActivity_new activity;

	NetworkActivity_new$8(NetworkActivity_new activity){
		this.activity = activity;
	}

	@Override
	public void onDeviceFound(ClientInfo device, int progress) {
		// A null device skips result handling but still updates the progress bar below.
		if (device != null) {
			// This return also skips the progress update for that callback.
			if (device.ssid == null || device.ssid.equals(activity.currentSsid)) {
				// 没有子网信息，或subclient等于本网络，忽略
				return;
			}

			String log=device.toString()+"\n"+progress+"%\n";
			activity.handleScanResult(device);
		}
	//用以更新进度条
		Integer progress2=Integer.valueOf(Integer.valueOf(progress));
		activity.progressBar.setProgress(progress2.intValue());

	}

	@Override
	public void onBatchDone(ArrayList<HostEntry> hosts,boolean scanSuccess) {
		// 扫描完成
		//把进度条设置为100
		activity.progressBar.setProgress(100);//进度条跑到100
		ObjectAnimator animator =ObjectAnimator.ofFloat(activity.progressBar, "alpha", 1.0F, 0.0F);//渐变对象 从不透明到透明 0.0就是透明 1.0就是不透明
		animator.setDuration(2000);//渐变时间
		animator.start();//启动渐变动画

		// Failure finishes the round without posting refreshRunnable.
		if (!scanSuccess) {//扫描失败
			AppUtil.showShortToast("网络扫描存现问题，您可能是没有连接WiFi或者系统较忙！");
			activity.finishScanRound();
		}else{ // 获得结果


			NetAPP netApp = NetAPP.getInstance();
			// onlineCount is copied to the app before the overload check, so it is recorded even
			// when the round is cut short.
			netApp.deviceCount=activity.onlineCount;
			
			if (NetworkActivity_new.getNetApp(activity).isOverloaded()) {
				AppUtil.showShortToast("您的手机太累了，让她休息一下吧");
				activity.finishScanRound();
			} else {

				System.out.println("--RM--我的数据来了！"+activity.prohibitStatus);
				if (NetAPP.getInstance().isHomeMode()) { // 家庭模式，有权限控制
					// The auto-enable step runs only when the property flag is false and
					// prohibitStatus is non-null and not "10".
					if (!AppUtil.getPropertyFlag(null, "/blacklistinfo.properties", null) &&
							activity.prohibitStatus != null && !activity.prohibitStatus.equals("10")) {//首次  前提 路由器已登录
						// 自动开启禁止上网功能
						System.out.println("-----TKW----send to open prohibit");
						// Existing tags make the user choose through a dialog. With no tags,
						// command 5018 is sent with Enable set to 1.
						if (DeviceManager.getInstance().tags.size() > 0) {
							//标签列表不为空，出现了冲突
							activity.scanTask = new ContinueDialog(activity, "温馨提示",
									"您的路由器可能已开启白名单功能，其安全性高于黑名单，保持现有设置请选择\"确定\"，如果您希望使用黑名单功能，请选择\"取消\"并通过浏览器手动清除MAC地址过滤列表，设置完请重启路由器！")
							//确定按钮被按下
							.setPositiveListener(new View.OnClickListener(){
								// The positive button keeps the router settings. It clears the
								// tags and selection, then calls setPropertyFlag on the blacklist
								// file.
								public void onClick(View view){
									if (DeviceManager.getInstance().tags.size() > 0) {//当前标签容器含有内容
										DeviceManager.getInstance().tags.clear();//标签容器清空
										DeviceManager.getInstance().clearSelectedDevices();//清空选中的设备
										activity.resetAdapters();
										activity.updateTotalCount();//更新设备总数
									}
									// 路由器不去做更改  直接切换到白名单去
									AppUtil.setPropertyFlag(null, "/blacklistinfo.properties", null);//创建禁用表 先不放内容
									activity.scanTask.dismiss();
									activity.scanTask = null;
								};
							}).setButtonsListener(new View.OnClickListener() {
								// The other button does the same clearing and flag write, and also
								// opens the router page.
								public void onClick(View view){
									if (DeviceManager.getInstance().tags.size() > 0) {//当前标签容器含有内容
										DeviceManager.getInstance().tags.clear();//标签容器清空
										DeviceManager.getInstance().clearSelectedDevices();//清空选中的设备
										activity.resetAdapters();
										activity.updateTotalCount();//更新设备总数
									}
									// 创建禁用表 先不放内容
									AppUtil.setPropertyFlag(null, "/blacklistinfo.properties", null);
									RouterInfoStore.openRouterPage();
									activity.scanTask.dismiss();
									activity.scanTask = null;
								}
							});
							activity.scanTask.setOnKeyListener(new DialogInterface.OnKeyListener() {
								public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
									// Key code 4 is the back key. Checking for repeat count 0
									// handles only the first press.
									if ((keyCode == 4) && (event.getRepeatCount() == 0) && activity.scanTask!=null) {//对按下返回键的事件进行处理
										if (DeviceManager.getInstance().tags.size() > 0) {//当前标签容器含有内容
											DeviceManager.getInstance().tags.clear();//标签容器清空
											DeviceManager.getInstance().clearSelectedDevices();//清空选中的设备
											activity.resetAdapters();
											activity.updateTotalCount();//更新设备总数
										}
										// 创建禁用表 先不放内容
										AppUtil.setPropertyFlag(null, "/blacklistinfo.properties", null);
										activity.scanTask.dismiss();
										activity.scanTask = null;
									}
									// Returning false lets the dialog's default back handling run
									// as well.
									return false;
								}
							});
							// Touches outside do not close the dialog, so only the buttons or the
							// back key end it. Each of these clears the tags.
							activity.scanTask.setCanceledOnTouchOutside(false);
							// If the activity is finishing, the dialog is built but not shown, and
							// scanTask stays assigned.
							if (!activity.isFinishing()) {
								activity.scanTask.show();
							}
						} else {
							HashMap<String, String> params=new HashMap<String,String>();
							params.put("Enable","1");
							CommandDispatcher.getInstance().sendItemCommand(null, 5018, params, activity.prohibitCallback);
						}
					}
				}else {
					//当前不是家庭模式
					System.out.println("--RM--我的数据来了111！");
					if (!AppUtil.getPropertyFlag(null, "/blacklistinfo.properties", null)) {
						System.out.println("--RM--我的数据来了111！"+"prohibitStatus不為null");
						// In non-home mode, a further requirement is that isProhibitSupported
						// returns false and RouterConfig.hasConfigFile(1217) is true.
						if (activity.prohibitStatus != null && !activity.isProhibitSupported() && !activity.prohibitStatus.equals("10")) {//首次
							if (RouterConfig.hasConfigFile(1217)){

								if (DeviceManager.getInstance().tags.size() > 0) {
									activity.scanTask = new ContinueDialog(activity, "温馨提示",
											"您的路由器可能已开启白名单功能，其安全性高于黑名单，保持现有设置请选择\"确定\"，如果您希望使用黑名单功能，请选择\"取消\"并通过浏览器手动清除MAC地址过滤列表，设置完请重启路由器！")
									.setPositiveListener(new View.OnClickListener() {
										public void onClick(View view) {
											if (DeviceManager.getInstance().tags.size() > 0) {
												DeviceManager.getInstance().tags.clear();
												DeviceManager.getInstance().clearSelectedDevices();
												activity.resetAdapters();
												activity.updateTotalCount();
											}
											// 创建禁用表 先不放内容
											AppUtil.setPropertyFlag(null, "/blacklistinfo.properties", null);
											// These handlers check scanTask for null before
											// dismissing, so a second click after dismissal does
											// not touch a cleared field.
											if (activity.scanTask != null) {
												activity.scanTask.dismiss();
												activity.scanTask = null;
											}
										}
									;
									}).setButtonsListener(new View.OnClickListener() {
										public void onClick(View view) {
											if (DeviceManager.getInstance().tags.size() > 0) {
												DeviceManager.getInstance().tags.clear();
												DeviceManager.getInstance().clearSelectedDevices();
												activity.resetAdapters();
												activity.updateTotalCount();
											}
											// 创建禁用表 先不放内容
											AppUtil.setPropertyFlag(null, "/blacklistinfo.properties", null);
											RouterInfoStore.openRouterPage();
											if (activity.scanTask != null) {
												activity.scanTask.dismiss();
												activity.scanTask = null;
											}
										}
									});
									activity.scanTask.setOnKeyListener(new DialogInterface.OnKeyListener() {
										public boolean onKey(DialogInterface dialog,
														 int keyCode,
														 KeyEvent event) {
											if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
												if (activity.scanTask != null) {
													if (DeviceManager.getInstance().tags.size() > 0) {
														DeviceManager.getInstance().tags.clear();
														DeviceManager.getInstance().clearSelectedDevices();
														activity.resetAdapters();
														activity.updateTotalCount();
													}
													// 创建禁用表 先不放内容
													AppUtil.setPropertyFlag(null, "/blacklistinfo.properties", null);
													if (activity.scanTask != null) {
														activity.scanTask.dismiss();
														activity.scanTask = null;
													}
												}
											}
											return false;
										}
									});
									activity.scanTask.setCanceledOnTouchOutside(false);
									if (!activity.isFinishing()) {
										activity.scanTask.show();
									}
								} else {
									// With no tags, command 1217 is sent with responseCallback
									// instead of showing the dialog.
									CommandDispatcher.getInstance()
											.sendItemCommand(null, 1217, null, activity.responseCallback);
								}
							}
						}
					}
				}

				// This post runs after every successful, non-overloaded batch, whichever branch
				// ran above.
				if (activity.mainHandler != null) {
					activity.mainHandler.postDelayed(activity.refreshRunnable, activity.pollIntervalMs);
				}

			}
		}	
	}
}
