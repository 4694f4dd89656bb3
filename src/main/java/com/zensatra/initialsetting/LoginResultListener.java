/*
 * Runs the router login sequence for StartInitialSettingActivity by reacting to each command
 * reply. A code 1000 reply either picks the next login command from the device records and the
 * candidate type list, or ends the attempt with toasts and dialogs. Codes 2001 to 2008 send a
 * follow-up command or a new 1000 check, so the flow loops until a 1001 reply succeeds or fails.
 * All state lives on the activity fields and in static RouterConfig and NetAPP values. Every case
 * returns at once after the user has cancelled the progress dialog.
 */
package com.zensatra.initialsetting;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zensatra.R;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CommandDispatcher;
import unnamed.ConnectionMode;
import unnamed.ContinueDialog;
import unnamed.DeviceInfo2;
import unnamed.DeviceManager;
import unnamed.DeviceRegistry;
import unnamed.FuzzyMatchCollector;
import unnamed.AppUtil;
import unnamed.PeerProfile;
import unnamed.RouterConfig;
import unnamed.RouterConfig2;
import unnamed.ResultListener;
import unnamed.ScanManager;
import unnamed.TxtRecord;

class LoginResultListener implements ResultListener {

	final StartInitialSettingActivity activity;

	LoginResultListener(final StartInitialSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int operationType, DeviceInfo2 result) {
		// operationType is the command code this reply belongs to; codes with no case here are
		// ignored.
		switch (operationType) {
		// 检查路由器登录状态
		case 1000:
			if (activity.cancelled) {
				return;
			}
			// A null result is treated as no connection: the logged-in and update flags are
			// cleared and the progress dialog is closed.
			if (result == null) {
				AppUtil.showShortToast("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				return;
			}

			// result.enabled chooses between the status path and the failure path, where
			// result.sequence carries the error code.
			if (result.enabled) {

                // Only when needInit is set and the router status is neither 0 nor 4 does the
                // reply lead to another login command; otherwise the attempt ends below.
                if (RouterConfig.needInit && NetAPP.getInstance().getRouterStatus() != 0
                		&& NetAPP.getInstance().getRouterStatus() != 4) {

					ConnectionMode.setLoginActive(true);

					String ispType = null;
					// login_type, from record group 1, decides later whether a password-only
					// command (2008 or 2001) is sent.
					HashMap<String, TxtRecord> records = result.getRecords(1);
		               if (records != null && records.get("login_type") != null) {
		                   ispType = records.get("login_type").getLabel();
		               }

		               List<String> hostList = new ArrayList<String>();
		               RouterConfig2 info = null;
		               String type = null;
		               String[] types = null;

		               // The candidate list comes from the device entry for the net type. If there
		               // is none and specialPageFound is set, the entry for the manufacturer is
		               // used instead. A comma-separated type string is split into several
		               // candidates.
		               info = DeviceRegistry.findDevice(RouterConfig.getNetType());
		               if (info == null) {
		            	   if(RouterConfig.specialPageFound){
		            		   info = DeviceRegistry.findDevice(RouterConfig.getManufacturer());
		            		   if (info != null) {
		            			   type = info.getType();
		            			   if (type != null && type.contains(",")) {
		            				   types = type.split(",");
		            			   }
		            		   }
							}
		               } else {
		            	   type = info.getType();
		            	   if (type != null && type.contains(",")) {
		            		   types = type.split(",");
		            	   }
		               }

		               // Example: type "A,B" gives [A, B], type "A" gives [A], and a missing entry
		               // or missing type gives ["0"].
		               if (types != null) {
		            	   for (String host : types) {
		            		   hostList.add(host);
		            	   }
		               } else {
		            	   if (type != null) {
		            		   hostList.add(type);
		            	   } else {
		            		   hostList.add("0");
		            	   }
		               }

		               // 所有候选类型都已尝试过
		               if (hostList != null &&
		            		   activity.hostIndex > (hostList.size() + 1)) {
		            	   // Reached only when hostIndex exceeds size + 1. With two candidates,
		            	   // indexes 0 and 1 set the default info, 2 and 3 leave it unchanged, and
		            	   // index 4 lands here, restarting the cycle from 0.
		            	   activity.hostIndex = 0;
		            	   if (activity.progressDialog != null) {
		            		   activity.progressDialog.dismiss();
		            		   activity.progressDialog = null;
		            	   }
		            	   RouterConfig.loadCount = 0;
		            	   // OpenRouterPageListener calls the router-page opener and dismisses;
		            	   // WelcomeCancelListener only dismisses. The show is skipped while the
		            	   // activity is finishing.
		            	   activity.dialog = new ContinueDialog(activity,
		            			   "\u6e29\u99a8\u63d0\u793a",
		            			   "\u60a8\u7684\u8def\u7531\u5668\u53ef\u80fd\u9700\u8981\u8bbe\u7f6e\u521d\u59cb\u5316\u5bc6\u7801\uff0c\u70b9\u51fb\"\u786e\u5b9a\"\u53ef\u4ee5\u901a\u8fc7\u6d4f\u89c8\u5668\u8fdb\u884c\u8bbe\u7f6e\uff01")
		            	   .setPositiveListener(new OpenRouterPageListener(this))
		            	   .setCancelListener(new WelcomeCancelListener(this));
		            	   activity.dialog.setCanceledOnTouchOutside(true);
								if (!activity.isFinishing()) {
									activity.dialog.show();
								}
		            	   return;
		               } else if (hostList != null &&
		            		   activity.hostIndex < hostList.size()) {
		            	   // The candidate at hostIndex becomes the default info for the next
		            	   // command; indexes past the end of the list keep the previous value.
		            	   RouterConfig.setDefaultInfo(hostList.get(activity.hostIndex));
		               }

		               // hostIndex advances on every status reply on this path, including those
		               // past the end of the list, so each 1000 reply moves on one candidate.
		               activity.hostIndex++;

		               // After a 2001/2008 recheck (retryCount not 0), an empty default info falls
		               // back to the first candidate, or to "0" when the list is empty.
		               if (activity.retryCount != 0 && TextUtils.isEmpty(RouterConfig.getDefaultInfo())) {
		            	   if (hostList != null && hostList.size() > 0) {
		            		   RouterConfig.setDefaultInfo(hostList.get(0));
		            	   } else {
		            		   RouterConfig.setDefaultInfo("0");
		            	   }
		               }

						// The branches are tested in order and exactly one command is sent: first
						// a one-shot updateNeeded case for one fixed net type, then hidden, then
						// login_type, then three welcome_netype values, with a name-and-password
						// 1001 login as the default.
						if (RouterConfig.getNetType() != null
								&& "WR742N".equals(RouterConfig.getNetType())
								&& RouterConfig.updateNeeded) {
							// updateNeeded is cleared before sending, so this branch fires once.
							// The 2004 reply then either rechecks with 1000 or, when retryCount is
							// 1, sends 2006.
							RouterConfig.updateNeeded = false;
							ArrayList<PeerProfile> mGroupMembers = new ArrayList<PeerProfile>();
							PeerProfile member = new PeerProfile();
							member.address = "CPELoginPW";
							member.groupName = activity.password;
							mGroupMembers.add(member);
							System.out
									.println("--YF--CPE--LoginManager--welcome--isneedrelogin!");
							CommandDispatcher.getInstance().sendItemCommand(
									null, 2004,
									mGroupMembers, activity.loginCallback);
						} else if (result.hidden) {
							// A hidden status gets a 2003 command carrying only the password under
							// the New key; its reply leads to 2004 or back to 1000.
							ArrayList<PeerProfile> mGroupMembers = new ArrayList<PeerProfile>();
							PeerProfile member = new PeerProfile();
							member.address = "CPELoginPWNew";
							member.groupName = activity.password;
							mGroupMembers.add(member);
							System.out
									.println("--YF--CPE--LoginManager--welcome--isNeedModifyAdminLogin!");
							CommandDispatcher.getInstance().sendItemCommand(
									null, 2003,
									mGroupMembers, activity.loginCallback);

						} else if (ispType != null && ispType.equals("devLink")) {
							// isChecked2 selects code 2008 over 2001; both carry only the password
							// and share the same recheck case.
							if (RouterConfig.isChecked2()) {
								ArrayList<PeerProfile> mGroupMembers = new ArrayList<PeerProfile>();
								PeerProfile member = new PeerProfile();
								member.address = "CPELoginPW";
								member.groupName = activity.password;
								mGroupMembers.add(member);
								CommandDispatcher.getInstance().sendItemCommand(
										null,
										2008,
										mGroupMembers, activity.loginCallback);
							} else {
								ArrayList<PeerProfile> mGroupMembers = new ArrayList<PeerProfile>();
								PeerProfile member = new PeerProfile();
								member.address = "CPELoginPW";
								member.groupName = activity.password;
								mGroupMembers.add(member);
								CommandDispatcher.getInstance().sendItemCommand(
										null,
										2001,
										mGroupMembers, activity.loginCallback);
							}
						} else if (records != null
								&& records.get("welcome_netype") != null
								&& "need_relogin".equals(records.get(
										"welcome_netype").getLabel())) {
							// need_relogin sends 2002 with the password; a successful 2002 reply
							// simply repeats the 1000 check.
							System.out
									.println("--YF--CPE--LoginManager--welcome--need_relogin!");
							ArrayList<PeerProfile> mGroupMembers = new ArrayList<PeerProfile>();
							PeerProfile member = new PeerProfile();
							member.address = "CPELoginPW";
							member.groupName = activity.password;
							mGroupMembers.add(member);
							CommandDispatcher.getInstance().sendItemCommand(
									null, 2002,
									mGroupMembers, activity.loginCallback);
						} else if (records != null
								&& records.get("welcome_netype") != null
								&& "http://www.dlink.com.cn"
										.equals(records
												.get("welcome_netype")
												.getLabel())) {
							// This welcome_netype value sends 2004 with a null member list.
							CommandDispatcher.getInstance().sendItemCommand(
									null, 2004, null,
									activity.loginCallback);
						} else if (records != null
								&& records.get("welcome_netype") != null
								&& "welcome.htm".equals(records.get(
										"welcome_netype").getLabel())) {
							// This welcome_netype value also overwrites the stored net type, which
							// cases 1000, 2003 and 2004 compare against. It sends both the name
							// and the password under the New keys with code 2001.
							RouterConfig.setNetType("NW737");
							ArrayList<PeerProfile> mGroupMembers = new ArrayList<PeerProfile>();
							PeerProfile member = new PeerProfile();
							member.address = "CPELoginIDNew";
							member.groupName = activity.userName;
							mGroupMembers.add(member);
							PeerProfile member2 = new PeerProfile();
							member2.address = "CPELoginPWNew";
							member2.groupName = activity.password;
							mGroupMembers.add(member2);
							CommandDispatcher.getInstance().sendItemCommand(
									null, 2001,
									mGroupMembers, activity.loginCallback);
						} else {
							// Default: a full admin login (1001) with name and password. Case 1001
							// sends no further command, so this ends the chain.
							ArrayList<PeerProfile> mGroupMembers = new ArrayList<PeerProfile>();
							PeerProfile member = new PeerProfile();
							member.address = "CPELoginID";
							member.groupName = activity.userName;
							mGroupMembers.add(member);
							PeerProfile member2 = new PeerProfile();
							member2.address = "CPELoginPW";
							member2.groupName = activity.password;
							mGroupMembers.add(member2);
							CommandDispatcher.getInstance().sendItemCommand(
									null, 1001,
									mGroupMembers, activity.loginCallback);
						}

					// Returning skips the closing steps below, leaving the progress dialog up
					// while the sent command is outstanding.
					return;
				}
                // Status reply with no login needed: the attempt ends here, closing the progress
                // dialog and resetting loadCount.
                if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
                RouterConfig.loadCount = 0;
				// If the login mutex for the current BSSID is locked, status drops to -1 with a
				// toast. The method returns before the unsupported dialog and before
				// setLoginActive(false).
				if (ConnectionMode.isLoginMutexLocked(ScanManager.getBssid())) {
					NetAPP.getInstance().setRouterStatus(-1);
					AppUtil
							.showShortToast("\u8def\u7531\u5668\u5fd9\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u60a8\u91cd\u65b0\u767b\u5f55\uff01");
					return;
				}

				// The unsupported dialog appears only while the /loginnonsupportlist property flag
				// is unset. Setting the flag afterwards suppresses repeats until a successful 1001
				// login removes it. Status 4 also suppresses the dialog.
				if (NetAPP.getInstance().getRouterStatus() != 4
						&&
						!AppUtil.getPropertyFlag(null, "/loginnonsupportlist",
								null)) {
					activity.dialog = new ContinueDialog(
							activity,
							"\u6e29\u99a8\u63d0\u793a",
							"\u60a8\u7684\u8def\u7531\u5668\u6211\u4eec\u6682\u4e0d\u652f\u6301\uff0c\u6211\u4eec\u4f1a\u5c3d\u5feb\u4e3a\u60a8\u914d\u7f6e\uff01")
							.setPositiveListener(
									new UnsupportedConfirmListener(this))
							.setCancelListener(
									new UnsupportedCancelListener(this));
					activity.dialog.setCanceledOnTouchOutside(true);
					if (!activity.isFinishing()) {
						activity.dialog.show();
					}
					AppUtil.setPropertyFlag(null, "/loginnonsupportlist",
							null);
				}
				ConnectionMode.setLoginActive(false);
				NetAPP.getInstance().setRouterStatus(-1);
			} else {
				// Failure path: error 10022 only shows a toast, other codes may end the attempt,
				// and the progress dialog is closed after either branch.
				if (result.sequence == 10022) {
					AppUtil
							.showShortToast("\u5176\u4ed6\u7528\u6237\u5df2\u767b\u5f55\uff0c\u8bf7\u67e5\u770b\uff01");
				} else {
					int errorCode = result.sequence;
					// Trace for 10104: status becomes 4, so the needInit check below fails, the
					// unsupported dialog is skipped because status is 4, and the branch then
					// resets status to -1.
					if (result.sequence == 10104) {
						NetAPP.getInstance().setRouterStatus(4);
					}
					if (RouterConfig.needInit && NetAPP.getInstance().getRouterStatus() != 0
							&& NetAPP.getInstance().getRouterStatus() != 4) {
						AppUtil.showShortToast("\u672a\u77e5\u9519\u8bef\u5bfc\u81f4\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u60a8\u68c0\u6d4b\u8def\u7531\u8fde\u63a5\u72b6\u6001\uff01");
				} else {
					// With no login expected, the failure ends the attempt like the status path
					// above, with the same once-only unsupported dialog.
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
						activity.progressDialog = null;
					}
					ConnectionMode.setLoginActive(false);
					RouterConfig.loadCount = 0;
					if (NetAPP.getInstance().getRouterStatus() != 4
							&&
							!AppUtil.getPropertyFlag(null,
									"/loginnonsupportlist", null)) {
						activity.dialog = new ContinueDialog(
								activity,
								"\u6e29\u99a8\u63d0\u793a",
								"\u60a8\u7684\u8def\u7531\u5668\u6211\u4eec\u6682\u4e0d\u652f\u6301\uff0c\u6211\u4eec\u4f1a\u5c3d\u5feb\u4e3a\u60a8\u914d\u7f6e\uff01")
								.setPositiveListener(
										new FailedUnsupportedConfirmListener(this))
								.setCancelListener(
										new FailedUnsupportedCancelListener(this));
						activity.dialog.setCanceledOnTouchOutside(true);
						if (!activity.isFinishing()) {
							activity.dialog.show();
						}
						AppUtil
								.setPropertyFlag(null,
										"/loginnonsupportlist", null);
					}
					NetAPP.getInstance().setRouterStatus(-1);
				}
			}
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
			}
			break;

		// 使用管理员帐号密码登录
		case 1001:
			if (activity.cancelled) {
				return;
			}
			// retryCount is cleared first, so both the recheck counter and the 2003/2004 one-step
			// flag restart for the next attempt.
			activity.retryCount = 0;
			if (result == null) {
				AppUtil.showShortToast("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
				NetAPP.getInstance().setLoggedIn(false);
				RouterConfig.setUpdateFlag(false);
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				break;
			}
			if (result.enabled) {
				// On success, the unsupported-dialog flag is removed so that dialog can show
				// again, and the router is recorded for the current BSSID before leaving.
				DeviceManager.getInstance().serviceResolved = true;
                AppUtil.removeProperty(null,
                        "/loginnonsupportlist", null);
                ScanManager.getInstance().markRouterLogin(ScanManager.getBssid());
                FuzzyMatchCollector.getInstance().saveSession(ScanManager.getBssid());
                // Next screen: one fixed manufacturer string goes to InitialSettingStartActivity,
                // any router with a jar name goes to InitialTPSettingPPPOEActivity, and all others
                // get a toast and the home screen. Each route closes this screen.
                if ("TENDA".equals(RouterConfig.getManufacturer())) {
                    Intent intent4 = new Intent(activity, InitialSettingStartActivity.class);
                    activity.startActivity(intent4);
                    activity.closeScreen();
                } else if (RouterConfig.getRouterJarName() != null) {
                    Intent intent2 = new Intent(activity, InitialTPSettingPPPOEActivity.class);
                    activity.startActivity(intent2);
                    activity.closeScreen();
                } else {
                    AppUtil.showShortToast("\u60a8\u7684\u8bbe\u5907\u4e0d\u652f\u6301WAN\u53e3\u8bbe\u7f6e\uff0c\u9ebb\u70e6\u60a8\u767b\u9646web\u8fdb\u884c\u8bbe\u7f6e\uff01");
                    Intent intent2 = new Intent(activity, HomeActivity.class);
                    activity.startActivity(intent2);
                    activity.closeScreen();
                }
			} else {
				// Any failure closes the progress dialog before the per-code handling.
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				switch (result.sequence) {
				case 10101:
					// This case reads loadCount without changing it. A value of 1 or 2 gives one
					// toast, 3 or more gives another, and 0 or less gives a third; for example,
					// loadCount 0 shows the third.
					if (RouterConfig.loadCount > 0
							&& RouterConfig.loadCount < 3) {
						AppUtil.showShortToast("\u7528\u6237\u540d\u6216\u5bc6\u7801\u53ef\u80fd\u9519\u8bef\uff0c\u9ebb\u70e6\u60a8\u91cd\u65b0\u5c1d\u8bd5,\u60a8\u6709\u4e09\u6b21\u5c1d\u8bd5\u673a\u4f1a\uff01");
					} else if (RouterConfig.loadCount >= 3) {
						AppUtil
								.showShortToast("\u5982\u679c\u60a8\u786e\u8ba4\u524d\u4e09\u6b21\u5bc6\u7801\u6b63\u786e\uff0c\u90a3\u4e48\u60a8\u7684\u8def\u7531\u5668\u6682\u672a\u517c\u5bb9\uff01");
					} else {
						AppUtil
								.showShortToast("\u5bc6\u7801\u9519\u8bef\uff0c\u5efa\u8bae\u8f93\u51656-15\u4f4d\u5b57\u7b26\u4f5c\u4e3a\u521d\u59cb\u5bc6\u7801\uff01");
					}
					break;
				case 10103:
					RouterConfig.loadCount = 0;
					AppUtil.showShortToast("\u6a21\u7248\u52a0\u8f7d\u5931\u8d25\uff0c\u6211\u4eec\u6b63\u5728\u52aa\u529b\u4e3a\u60a8\u914d\u7f6e\uff01");
					break;
				case 10022:
					RouterConfig.loadCount = 0;
					AppUtil
							.showShortToast("\u5176\u4ed6\u7528\u6237\u5df2\u767b\u5f55\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5\uff01");
					break;
				case 10025:
					AppUtil.showShortToast("\u60a8\u7684\u8bbe\u5907\u4e0d\u652f\u6301WAN\u53e3\u8bbe\u7f6e\uff0c\u9ebb\u70e6\u60a8\u767b\u9646web\u8fdb\u884c\u8bbe\u7f6e\uff01");
					// 10025 leaves for the home screen with cookieReady cleared, as the skip
					// button does.
					RouterConfig.cookieReady = false;
					Intent intent5 = new Intent(activity, HomeActivity.class);
					activity.startActivity(intent5);
					activity.closeScreen();
					break;
				case 10102:
					RouterConfig.loadCount = 0;
					// Same once-only rule as the 1000 failure path, using the error-code dialog
					// listeners.
					if (!AppUtil.getPropertyFlag(null, "/loginnonsupportlist",
							null)) {
						activity.dialog = new ContinueDialog(
								activity,
								"\u6e29\u99a8\u63d0\u793a",
								"\u60a8\u7684\u8def\u7531\u5668\u6211\u4eec\u6682\u4e0d\u652f\u6301\uff0c\u6211\u4eec\u4f1a\u5c3d\u5feb\u4e3a\u60a8\u914d\u7f6e\uff01")
								.setPositiveListener(
										new ErrorCodeUnsupportedConfirmListener(
												this))
								.setCancelListener(
										new ErrorCodeUnsupportedCancelListener(
												this));
						activity.dialog.setCanceledOnTouchOutside(true);
						if (!activity.isFinishing()) {
							activity.dialog.show();
						}
						AppUtil
								.setPropertyFlag(null,
										"/loginnonsupportlist", null);
					}
						// Login active and router status are reset whether or not the dialog was
						// shown.
						ConnectionMode.setLoginActive(false);
					NetAPP.getInstance().setRouterStatus(-1);
					break;
				case 10107:
					// 10107 and 10106 only reset loadCount, with no message.
					RouterConfig.loadCount = 0;
					break;
				case 10106:
					RouterConfig.loadCount = 0;
					break;
				case 10105:
					RouterConfig.loadCount = 0;
					// 10105 builds a plain Dialog from dialog_layout instead of a ContinueDialog;
					// unlike the other cases, it is not limited by the property flag.
					activity.dialog = new Dialog(activity);
					View view = LayoutInflater.from(activity).inflate(
							R.layout.dialog_layout, null);
					// requestFeature must run before setContentView, because Android rejects
					// window features once content has been set.
					activity.dialog.getWindow()
							.requestFeature(Window.FEATURE_NO_TITLE);
					activity.dialog.getWindow().setGravity(Gravity.CENTER);
					activity.dialog.setContentView(view);
					activity.dialog.setCanceledOnTouchOutside(true);
					if (!activity.isFinishing()) {
						activity.dialog.show();
					}
					// Title, message and buttons are filled after show; they belong to the already
					// inflated view, so findViewById finds them either way.
					TextView title = (TextView) view
							.findViewById(R.id.dialog_title);
					title.setText("\u6e29\u99a8\u63d0\u793a");
					TextView message = (TextView) view
							.findViewById(R.id.dialog_message);
					message.setText("\u60a8\u7684\u8def\u7531\u5668\u6211\u4eec\u6682\u4e0d\u652f\u6301\uff0c\u6211\u4eec\u4f1a\u5c3d\u5feb\u4e3a\u60a8\u914d\u7f6e\uff01");
					Button positiveButton = (Button) view
							.findViewById(R.id.dialog_positive_button);
					positiveButton
							.setOnClickListener(new ErrorDialogConfirmListener(
									this));
					Button negativeButton = (Button) view
							.findViewById(R.id.dialog_negative_button);
					negativeButton
							.setOnClickListener(new ErrorDialogCancelListener(
									this));
					// When RouterConfig.isBlockedUrl accepts the net type, the current BSSID is
					// saved as a non-supported router.
					if (RouterConfig.getNetType() != null
							&& RouterConfig.isBlockedUrl(RouterConfig
									.getNetType())) {
						RouterConfig
								.saveNonSupportRouter(ScanManager.getBssid());
					}
					break;
				default:
					AppUtil.showShortToast("\u672a\u77e5\u9519\u8bef\u5bfc\u81f4\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u60a8\u68c0\u6d4b\u8def\u7531\u8fde\u63a5\u72b6\u6001\uff01");
					break;
				}
			}
			break;

		// 修改管理员密码的结果
		case 2003:
			if (activity.cancelled) {
				return;
			}
			if (result == null) {
				AppUtil.showShortToast("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
			} else {
				if (result.enabled) {
					// Example for the net type counted below: the first success sends 1000 and
					// sets retryCount to 1, and the next 2003 success takes this branch, sending
					// 2004 with the New password and clearing the counter.
					if (activity.retryCount == 1) {
						ArrayList<PeerProfile> mGroupMembers = new ArrayList<PeerProfile>();
						PeerProfile member = new PeerProfile();
						member.address = "CPELoginPWNew";
						member.groupName = activity.password;
						mGroupMembers.add(member);
						CommandDispatcher.getInstance().sendItemCommand(null,
								2004,
								mGroupMembers, activity.loginCallback);
						activity.retryCount = 0;
						return;
					}

			        // Otherwise the status is rechecked with 1000; the attempt is counted only for
			        // one fixed net type string, so that type's next success takes the branch
			        // above.
			        CommandDispatcher.getInstance().sendItemCommand(null, 1000, null, activity.loginCallback);
			        if (RouterConfig.getNetType() != null && "TENDA".equals(RouterConfig.getNetType())) {
			        	activity.retryCount++;
			        }

				} else {
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
						activity.progressDialog = null;
					}
					AppUtil
							.showShortToast("\u91cd\u7f6e\u5bc6\u7801\u9519\u8bef\uff0c\u5bfc\u81f4\u767b\u5f55\u5931\u8d25\uff01");
				}
			}
			break;
		// 提交密码后重新检查，最多重试三次
		case 2001:
		case 2008:
			if (activity.cancelled) {
					return;
				}
				if (result == null) {
					AppUtil.showShortToast("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
					NetAPP.getInstance().setLoggedIn(false);
					RouterConfig.setUpdateFlag(false);
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
						activity.progressDialog = null;
					}
				} else {
					// Every non-null reply counts as one recheck, whatever its enabled value.
					// Starting from 0, the first two replies send 1000, and the third (retryCount
					// 3) gives up, resetting retryCount, loadCount and hostIndex.
					activity.retryCount++;
					if (activity.retryCount < 3) {
						CommandDispatcher
								.getInstance()
								.sendItemCommand(null,
										1000,
										null, activity.loginCallback);
					} else {
						activity.retryCount = 0;
						if (activity.progressDialog != null) {
							activity.progressDialog.dismiss();
							activity.progressDialog = null;
						}
						RouterConfig.loadCount = 0;
						activity.hostIndex = 0;
						AppUtil
								.showShortToast("\u5bc6\u7801\u9519\u8bef\uff0c\u5efa\u8bae\u8f93\u51656-15\u4f4d\u5b57\u7b26\u4f5c\u4e3a\u521d\u59cb\u5bc6\u7801\uff01");
					}

				}
			break;
		case 2002:
			if (activity.cancelled) {
				return;
			}
			if (result == null) {
				AppUtil.showShortToast("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
			} else {
				if (result.enabled) {
			        // A successful 2002 only repeats the status check; a failure just closes the
			        // progress dialog without a toast.
			        CommandDispatcher.getInstance().sendItemCommand(null, 1000, null, activity.loginCallback);

				} else {
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
						activity.progressDialog = null;
					}
				}
			}
			break;
		case 2004:
			if (activity.cancelled) {
				return;
			}
			if (result == null) {
				AppUtil.showShortToast("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
			} else {
				if (result.enabled) {
					// retryCount 1, set by the else branch on an earlier 2004 reply for one fixed
					// net type, switches to a 2006 password command and clears the counter.
					if (activity.retryCount == 1) {
						ArrayList<PeerProfile> mGroupMembers = new ArrayList<PeerProfile>();
						PeerProfile member = new PeerProfile();
						member.address = "CPELoginPW";
						member.groupName = activity.password;
						mGroupMembers.add(member);
						CommandDispatcher.getInstance().sendItemCommand(null,
								2006,
								mGroupMembers, activity.loginCallback);
						activity.retryCount = 0;
					} else {
							CommandDispatcher.getInstance().sendItemCommand(null, 1000, null, activity.loginCallback);
							if (RouterConfig.getNetType() != null && "WR742N".equals(RouterConfig.getNetType())) {
								activity.retryCount++;
							}
					}

				} else {
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
						activity.progressDialog = null;
					}
					AppUtil.showShortToast("\u83b7\u53d6\u4fe1\u606f\u5931\u8d25\uff0c\u9ebb\u70e6\u60a8\u624b\u52a8\u521d\u59cb\u5316\uff01");
				}
			}
			break;
		case 2006:
			if (activity.cancelled) {
				return;
			}
			if (result == null) {
				AppUtil.showShortToast("\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5,\u5e76\u767b\u5f55\u8bbe\u5907\uff01");
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
			} else {
				if (result.enabled) {
						// A successful 2006 rechecks with 1000; a failure also clears the
						// logged-in flag before the toast.
						CommandDispatcher.getInstance().sendItemCommand(null, 1000, null, activity.loginCallback);

				} else {
					NetAPP.getInstance().setLoggedIn(false);
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
						activity.progressDialog = null;
					}
					AppUtil
							.showShortToast("\u83b7\u53d6\u4fe1\u606f\u5931\u8d25\uff0c\u9ebb\u70e6\u60a8\u624b\u52a8\u521d\u59cb\u5316\uff01");
				}
			}
		}
	}
}
