/*
 * Drives the router settings screen: it shows the Wi-Fi name, the Wi-Fi password and the login
 * state. It also decides which rows are visible from the login state and the device model,
 * firmware and services that DeviceInfo2 reports. Row clicks either open other screens, gated on
 * being logged in with Wi-Fi connected, or open confirmation dialogs that send numbered commands
 * through CommandDispatcher. Replies return to requestCallback, which dismisses the shared
 * progressDialog and repeats the same view refresh that onCreate, onResume and the handler also
 * perform. Text watchers copy password-dialog input into fields that the save listener later
 * validates.
 */
package com.zensatra;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.os.AbstractTemplateActivity;
import com.zensatra.os.NetAPP;

import java.util.Locale;

import unnamed.BandwidthMonitor;
import unnamed.LoginManager;
import unnamed.DeviceInfo2;
import unnamed.DeviceNetInfo;
import unnamed.ResultListener;
import unnamed.CommandDispatcher;
import unnamed.MapCallback;
import unnamed.ToastUtil;
import unnamed.WifiCipher;
import unnamed.ConnectTask;

public class MyRouterActivity extends AbstractTemplateActivity
{
	/**
	 * Cast from getApplication() in onCreate. checkWifiState reads the login BSSID through it,
	 * while the rest of the code goes through NetAPP.getInstance().
	 */
	NetAPP					netApp								= null;
	private RelativeLayout	wifiNameLayout						= null;								// WiFi名称
	private RelativeLayout	wifiPinLayout						= null;								// WiFi密码
	private RelativeLayout	routerPinLayout						= null;								// 路由器密码
	RelativeLayout			setBackupLayout						= null;
	RelativeLayout			initRouterLayout					= null;								// 恢复出厂设置
	private RelativeLayout	checkLayout							= null;								// 路由器连通检测
	String					routerKey							= null;
	Dialog					activeDialog						= null;
	TextView				wifiPinText							= null;								// wifi密码
	TextView				loginStateText						= null;
	Button					loginButton							= null;
	private RelativeLayout	rebootLayout						= null;								// 重启路由器
	String					wifiName							= null;
	String					routerField1						= null;
	String					routerField2						= null;
	String					routerField3						= null;
	/**
	 * These four strings are filled by the password dialog's text watchers as the user types and
	 * read by the save listener's checks. Each stays null until its field is edited.
	 */
	String					newLoginId							= null;
	String					newPassword							= null;
	String					oldPassword							= null;
	String					confirmPassword						= null;
	/**
	 * Upper-cased BSSID of the current network, written by checkWifiState and compared with the
	 * one NetAPP holds from login.
	 */
	String					bssid								= null;
	/**
	 * Reboot confirmation dialog. Its exit button dismisses and nulls it, and onDestroy dismisses
	 * it if still showing.
	 */
	Dialog					secondaryDialog						= null;
	Dialog					tertiaryDialog						= null;
	SharedPreferences		prefs;
	// 修改管理员密码的界面
	Dialog					passwordDialog						= null;
	/**
	 * ratingBar2 and imageView3 show new-password strength from newPasswordWatcher, which uses
	 * them without null checks. Both must therefore be assigned before that watcher receives text.
	 */
	RatingBar				ratingBar							= null;
	ImageView				imageView1							= null;
	ImageView				imageView2							= null;
	RatingBar				ratingBar2							= null;
	ImageView				imageView3							= null;
	LoginManager				connectionHelper					= null;
	/**
	 * One field shared by the reboot, restore and root-prompt wait dialogs. requestCallback
	 * dismisses it and sets it to null when any reply arrives, so only the most recently opened
	 * one is tracked.
	 */
	ProgressDialog			progressDialog						= null;
	TextView				wifiNameText						= null;								// 显示WiFi名称
	Dialog					needRootDialog						= null;
	ConnectTask			routerHelper						= null;
	WifiCipher				wifiCipher							= WifiCipher.WIFICIPHER_INVALID;

	RelativeLayout			systemTimeLayout					= null;
	TextView				systemTimeText						= null;
	/**
	 * Built lazily from service 5 the first time the time row is shown and reused after that. Each
	 * query reports to requestCallback.
	 */
	BandwidthMonitor		timeSyncer							= null;
	/**
	 * Static, so shared by every instance. It is true from onStart until onStop, and the
	 * this-qualified writes still reach the class field.
	 */
	static boolean			isVisible							= false;

	@Override
	public void onStart()
	{
		this.isVisible = true;
		super.onStart();
	}

	@Override
	public void onStop()
	{
		this.isVisible = false;
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myrouter);

		// Locks portrait and keeps the soft keyboard hidden when the screen opens, since no field
		// here takes input directly.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		netApp = (NetAPP) getApplication();

		systemTimeLayout = (RelativeLayout) findViewById(R.id.systemtime_relative);
		systemTimeText = (TextView) findViewById(R.id.systemtime_text);
		// 支持路由器时间设置并且连接路由器
		if (NetAPP.getInstance().isLoggedIn() && DeviceInfo2.hasService(5))
		{
			// The time row appears only with a login and service 5 present. Otherwise it is
			// hidden, and no query is made.
			systemTimeLayout.setVisibility(View.VISIBLE);
			if (timeSyncer == null)
			{
				timeSyncer = new BandwidthMonitor(DeviceInfo2.getService(5));
			}
			timeSyncer.query(requestCallback);
		}
		else
		{
			systemTimeLayout.setVisibility(View.GONE);
		}

		wifiNameLayout = (RelativeLayout) findViewById(R.id.wifiname_relative);
		wifiPinLayout = (RelativeLayout) findViewById(R.id.wifipin_relative);
		routerPinLayout = (RelativeLayout) findViewById(R.id.routerpin_relative);
		setBackupLayout = (RelativeLayout) findViewById(R.id.setbackup_relative);
		initRouterLayout = (RelativeLayout) findViewById(R.id.initrouter_relative);
		checkLayout = (RelativeLayout) findViewById(R.id.check_relative);
		loginButton = (Button) findViewById(R.id.btn_loginout);
		loginStateText = (TextView) findViewById(R.id.login_state);
		wifiPinText = (TextView) findViewById(R.id.wifiPin);

		// Login-dependent text and the network-setup/restore rows are set here only when Wi-Fi is
		// connected. Without Wi-Fi the layout defaults stay, and only a toast is shown.
		if (DeviceNetInfo.isWifiConnected())
		{
			if (NetAPP.getInstance().isLoggedIn())
			{
				// A null or empty password from NetAPP shows the unencrypted label instead of a
				// blank.
				if (NetAPP.getInstance().getWifiPassword() != null && !NetAPP.getInstance().getWifiPassword().equals(""))
				{
					wifiPinText.setText(NetAPP.getInstance().getWifiPassword());
				}
				else
				{
					wifiPinText.setText("WiFi未加密");
				}
			}
			else
			{
				wifiPinText.setText("请先登录路由器");
				loginButton.setText("登录路由器");
				loginStateText.setText("未登录");
			}

			// Unlike the copies in onResume, the handler and requestCallback, the model check
			// below is not in an else. When a model is known it runs after this branch and sets
			// both rows again.
			if (NetAPP.getInstance().isRestoreOnly())
			{
				setBackupLayout.setVisibility(View.GONE);
				initRouterLayout.setVisibility(View.VISIBLE);
			}
			if (DeviceInfo2.getModel() != null)
			{
				// Row rules by model. The four listed names hide both the network-setup and
				// restore rows. Other models always show network setup, and show restore only when
				// a firmware version exists and either needShowWanTypeSetting() is true or command
				// 1219 is supported. An unknown model shows setup only. Example: an unlisted model
				// with firmware, no command 1219 and a non-matching vendor gets setup visible and
				// restore gone.
				if (DeviceInfo2.getModel().equalsIgnoreCase("NW604") || DeviceInfo2.getModel().equalsIgnoreCase("NW614") 
					|| DeviceInfo2.getModel().equalsIgnoreCase("HIWIFI") || DeviceInfo2.getModel().equalsIgnoreCase("NW705P"))
				{
					setBackupLayout.setVisibility(View.GONE);
					initRouterLayout.setVisibility(View.GONE);
				}
				else
				{
					if (DeviceInfo2.getFirmwareVersion() != null && (needShowWanTypeSetting() || DeviceInfo2.hasCommand(1219)))
					{
						setBackupLayout.setVisibility(View.VISIBLE);
						initRouterLayout.setVisibility(View.VISIBLE);
					}
					else
					{
						setBackupLayout.setVisibility(View.VISIBLE);
						initRouterLayout.setVisibility(View.GONE);
					}
				}
			}
			else
			{
				setBackupLayout.setVisibility(View.VISIBLE);
				initRouterLayout.setVisibility(View.GONE);
			}
		}
		else
		{
			ToastUtil.showToast(ToastUtil.WIFI_NOT_CONNECTED);
		}

		// Plain text class, so the Wi-Fi password is shown unmasked.
		wifiPinText.setInputType(InputType.TYPE_CLASS_TEXT);
		wifiNameText = (TextView) findViewById(R.id.wifiName);
		wifiName = DeviceNetInfo.getSsid();
		if (wifiName != null)
		{
			// Strips every double quote, so an SSID reported as "Home" in quotes shows as Home.
			wifiNameText.setText(wifiName.replaceAll("\"", ""));
		}

		rebootLayout = (RelativeLayout) findViewById(R.id.reboot_relative);// 重启路由器
		rebootLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A new dialog is built on each click and kept in secondaryDialog so its exit
				// button and onDestroy can close it.
				secondaryDialog = new Dialog(MyRouterActivity.this);
				LayoutInflater inflater = LayoutInflater.from(MyRouterActivity.this);
				View view = inflater.inflate(R.layout.initmydialog2, null);
				secondaryDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				secondaryDialog.getWindow().setGravity(Gravity.CENTER);
				secondaryDialog.setContentView(view);

				((TextView) view.findViewById(R.id.content)).setText(CommandDictionary.REBOOT);
				Button yes = (Button) view.findViewById(R.id.yes);
				yes.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Stored in progressDialog so requestCallback dismisses it and clears the
						// field once the reply to command 1008 arrives.
						progressDialog = ProgressDialog.show(MyRouterActivity.this, "正在重启路由器",
								"请耐心等待...");
						progressDialog.show();
						// Sent with a null context and no parameters, and its result goes to
						// requestCallback.
						CommandDispatcher.getInstance().sendRequest(null, 1008, null, requestCallback);
					}
				});
				Button exit = (Button) view.findViewById(R.id.exit);
				exit.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						secondaryDialog.dismiss();
						secondaryDialog = null;
					}
				});
				secondaryDialog.setCanceledOnTouchOutside(true);
				secondaryDialog.show();
			}
		});

		// 点击登陆/退出按钮
		loginButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A login alone is not enough; Wi-Fi must also be connected. If either is missing,
				// the user goes to the connect screen instead of the quit screen.
				if (NetAPP.getInstance().isLoggedIn() && DeviceNetInfo.isWifiConnected())
				{
					// 跳转到退出界面
					Intent intent = new Intent(MyRouterActivity.this, QuitLoginActivity.class);
					startActivity(intent);
				}
				else
				{
					// 跳转到登陆界面
					Intent intent = new Intent(MyRouterActivity.this, ConnectRouterActivity.class);
					startActivity(intent);
				}
			}
		});
		// Runs regardless of the Wi-Fi check above, so a logged-in session shows its labels even
		// when Wi-Fi is off.
		if (NetAPP.getInstance().isLoggedIn())
		{
			loginButton.setText("退出登录");
			loginStateText.setText("已登录");
		}

		wifiNameLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each navigation row below uses the same gate as the login button: logged in and
				// on Wi-Fi, or else a router-not-connected toast.
				if (NetAPP.getInstance().isLoggedIn() && DeviceNetInfo.isWifiConnected())
				{
					Intent intent = new Intent(MyRouterActivity.this, SetWifiNameActivity.class);
					startActivity(intent);
				}
				else
				{
					// 未连接路由器
					ToastUtil.showToast(ToastUtil.ROUTER_NOT_CONNECTED);
				}
			}
		});

		wifiPinLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (NetAPP.getInstance().isLoggedIn() && DeviceNetInfo.isWifiConnected())
				{
					Intent pwIntent = new Intent(MyRouterActivity.this, SetWifiPwActivity.class);
					startActivity(pwIntent);
				}
				else
				{
					// 未连接路由器
					ToastUtil.showToast(ToastUtil.ROUTER_NOT_CONNECTED);
				}
			}
		});

		checkLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (NetAPP.getInstance().isLoggedIn() && DeviceNetInfo.isWifiConnected())
				{
					Intent intent = new Intent(MyRouterActivity.this, RouterCheckActivity.class);
					startActivity(intent);
				}
				else
				{
					ToastUtil.showToast(ToastUtil.ROUTER_NOT_CONNECTED);
				}
			}
		});

		initRouterLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (NetAPP.getInstance().isLoggedIn() && DeviceNetInfo.isWifiConnected())
				{
					// Held in a local final so the inner yes and exit listeners can dismiss it.
					// Unlike the reboot dialog, it is not stored in a field.
					final Dialog dialog = new Dialog(MyRouterActivity.this);
					LayoutInflater inflater = LayoutInflater.from(MyRouterActivity.this);
					View view = inflater.inflate(R.layout.initmydialog2, null);// 加载自定义的Layout布局
					dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setGravity(Gravity.CENTER);
					dialog.setContentView(view);

					((TextView) view.findViewById(R.id.content)).setText(CommandDictionary.RESTORE);

					// 恢复出厂设置确认
					Button yes = (Button) view.findViewById(R.id.yes);
					yes.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The wait dialog opens before the confirmation closes.
							// requestCallback dismisses it when the 1009 reply comes back.
							progressDialog = ProgressDialog.show(MyRouterActivity.this, CommandDictionary.RESTORINGROUTER,
									"请耐心等待...");

							CommandDispatcher.getInstance().sendRequest(null, 1009, null, requestCallback);
							dialog.dismiss();
						}
					});
					Button exit = (Button) view.findViewById(R.id.exit);
					exit.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
						}
					});
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();

				}
				else
				{
					ToastUtil.showToast(ToastUtil.ROUTER_NOT_CONNECTED);
				}
			}
		});
		// The admin-password row's listener is a separate class that receives this activity. Its
		// nested listeners reach passwordDialog, prefs and the password fields through it.
		routerPinLayout.setOnClickListener(new MyRouterActivity$10(this));

		((RelativeLayout) findViewById(R.id.more_relative)).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (NetAPP.getInstance().isLoggedIn() && DeviceNetInfo.isWifiConnected())
				{
					Intent intent = new Intent(MyRouterActivity.this, MoreActivity.class);
					startActivity(intent);
				}
				else
				{
					ToastUtil.showToast(ToastUtil.ROUTER_NOT_CONNECTED);

				}
			}
		});

		/**
		 * 显示网络设置界面
		 */
		setBackupLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (NetAPP.getInstance().isLoggedIn() && DeviceNetInfo.isWifiConnected())
				{
					// For the first two model names the branch is empty, so a click does nothing.
					// Every other model, including an unknown one, opens network configuration.
					if (DeviceInfo2.getModel() != null
							&& (DeviceInfo2.getModel().equalsIgnoreCase("NW604") || DeviceInfo2.getModel().equalsIgnoreCase("NW614")))
					{
					}
					else
					{
						Intent intent = new Intent(MyRouterActivity.this, NetWorkConfigActivity.class);
						startActivity(intent);
					}

				}
				else
				{
					ToastUtil.showToast(ToastUtil.ROUTER_NOT_CONNECTED);

				}
			}
		});
	}

	@Override
	public void btn_goback(View view)
	{
		// Behaves like a back press by delegating to the parent's onBackPressed.
		super.onBackPressed();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		System.out.println("----GPF-----myRouterActivity.java-onDestroy");

		// Dismisses the dialogs the activity still holds so none stays attached to the closing
		// window. Only activeDialog is nulled afterwards.
		if (this.activeDialog != null)
		{

			this.activeDialog.cancel();

			this.activeDialog = null;
		}
		if (secondaryDialog != null && secondaryDialog.isShowing())
			secondaryDialog.dismiss();
		if (needRootDialog != null && needRootDialog.isShowing())
			needRootDialog.dismiss();
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

	}

	/**
	 * Returns 0 to 3, with lower meaning stronger. Null or fewer than six characters gives 2.
	 * Otherwise it starts from 3 and subtracts one each for a character outside the pattern's
	 * classes, any digit and any letter. Examples: "abcdef" gives 2, "abc123" gives 1, "abc12!"
	 * gives 0 and "------" gives 3.
	 */
	public final int passwordStrength(String password)
	{
		if (password == null)
		{
			return 2;
		}
		else if (password.length() < 6)
		{
			return 2;
		}
		else
		{
			// Every character in the CJK range, ASCII letters, ASCII digits, '-', '_' or
			// whitespace is removed, because each class can match on its own. Anything left over
			// counts as another kind. Example: "ab-1!x" leaves "!".
			String pattern = "[\u4E00-\u9FA5]*[a-z]*[A-Z]*\\d*-*_*\\s*";
			String regex = password.replaceAll(pattern, "");
			boolean ischar = regex.length() == 0 ? false : true;
			int strength = 0;
			if (ischar)
			{
				System.out.println("ischar");
				strength++;
			}
			// Character.isDigit and isLetter accept any Unicode digit or letter, so CJK text
			// counts as a letter here. Each loop breaks on its first hit and adds at most one.
			for (int i = 0; i < password.length(); ++i)
			{
				if (Character.isDigit(password.charAt(i)))
				{
					strength++;
					break;
				}
			}
			for (int i = 0; i < password.length(); ++i)
			{
				if (Character.isLetter(password.charAt(i)))
				{
					strength++;
					break;
				}
			}
			// The result is 3 minus the kinds found. newPasswordWatcher turns it back into the
			// kinds count for ratingBar2.
			return 3 - strength;
		}
	}

	/**
	 * 检查WiFi连接，并确认当前WiFi与登录时的路由器一致；WiFi已切换时退出登录
	 */
	private boolean checkWifiState()
	{
		boolean result = false;
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiManager wifiManager2 = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo connectionInfo = wifiManager2.getConnectionInfo();
		// A null connection info counts as IP address 0.
		int ipAddress = connectionInfo == null ? 0 : connectionInfo.getIpAddress();
		boolean wifiOk;
		// The network counts as usable when Wi-Fi is enabled and either an IP is assigned or the
		// fixed host is reachable. Otherwise this toast and the one below both appear, and false
		// is returned.
		if (!(wifiManager2.isWifiEnabled() && ipAddress != 0
				|| wifiManager2.isWifiEnabled() && ToastUtil.isReachable("www.baidu.com")))
		{
			ToastUtil.showToast("请检查网络连接");
			wifiOk = false;
		}
		else if (wifiManager != null)
		{
			// Only a non-null BSSID replaces the field, so a null read leaves bssid as it was.
			String currentBssid = wifiManager.getConnectionInfo().getBSSID();
			if (currentBssid != null)
			{
				bssid = currentBssid.toUpperCase(Locale.US);
			}
			wifiOk = true;
		}
		else
		{
			wifiOk = false;
		}

		if (!wifiOk)
		{
			ToastUtil.showToast("请检查网络连接！");
		}
		else
		{
			// If the BSSID differs from the one saved at login, the user is logged out in NetAPP,
			// the labels reset and false is returned. If either value is null, it only warns about
			// the Wi-Fi permission and still returns true.
			if (netApp.getBssid() != null && bssid != null)
			{
				if (!netApp.getBssid().equals(bssid))
				{
					ToastUtil.showToast("您切换了WiFi，请登录！");
					netApp.setLoggedIn(false);
					loginButton.setText("登录路由器");
					loginStateText.setText("未登录");
					return result;
				}
			}
			else
			{
				ToastUtil.showToast("获取您WiFi信息失败，请您检查是否禁止APP获取WiFi信息权限");
			}
			result = true;
		}
		return result;
	}

	/**
	 * Acts only on a 1004 success, by confirming and opening the quit screen. Other successes are
	 * ignored, and failures go to ToastUtil.CommandError.
	 */
	MapCallback statusCallback = new MapCallback()
	{
		@Override
		public void onResult(int command, int requestCommand, int errorcode)
		{
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}

			if (command == MapCallback.REQUEST_OK)
			{
				if (requestCommand == 1004)
				{
					// 更改路由器密码
					// 更改后跳转到退出页面
					ToastUtil.showToast(CommandDictionary.CHANGEPSDOK);

					// 跳转到退出页面
					Intent intent = new Intent(MyRouterActivity.this, QuitLoginActivity.class);
					startActivity(intent);
				}
			}
			else
			{
				ToastUtil.CommandError(command, requestCommand, errorcode);
			}
		}
	};
	/**
	 * Created on the main thread with the activity, so its messages run there and may touch views.
	 * Message 0 refreshes the Wi-Fi password text, 2 opens the root prompt and 5501 repeats the
	 * post-login refresh; other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@Override
		public final void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// 显示wifi密码
			case 0:
				if (NetAPP.getInstance().getWifiPassword() != null && !NetAPP.getInstance().getWifiPassword().equals(""))
				{
					wifiPinText.setText(NetAPP.getInstance().getWifiPassword());
				}
				else
				{
					wifiPinText.setText("WiFi未加密");
				}
				break;
			case 2:
				// Cancel and exit both close the prompt and set NetAPP's root-prompt-closed flag.
				// Yes sends the same 1008 command as the reboot row and leaves the prompt open.
				needRootDialog = new Dialog(MyRouterActivity.this);
				LayoutInflater inflater = LayoutInflater.from(MyRouterActivity.this);
				View view = inflater.inflate(R.layout.needrootdialog, null);// 加载自定义的Layout布局
				needRootDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				needRootDialog.getWindow().setGravity(Gravity.CENTER);
				needRootDialog.setContentView(view);

				// 取消增强管理员登录权限
				Button cancel = (Button) view.findViewById(R.id.cancel);
				cancel.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						needRootDialog.dismiss();
						needRootDialog = null;
						NetAPP.getInstance().setRootPromptClosed(true);
					}
				});

				// 重启设备
				Button yes = (Button) view.findViewById(R.id.yes);
				yes.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						progressDialog = ProgressDialog.show(MyRouterActivity.this, "正在重启路由器",
								"请耐心等待...");
						progressDialog.show();
						// 发送重启设备命令
						CommandDispatcher.getInstance().sendRequest(null, 1008, null, requestCallback);
					}
				});

				// 退出
				Button exit = (Button) view.findViewById(R.id.exit);
				exit.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						needRootDialog.dismiss();
						needRootDialog = null;
						NetAPP.getInstance().setRootPromptClosed(true);
					}
				});
				needRootDialog.setCanceledOnTouchOutside(true);
				needRootDialog.show();

				break;
			case 5501:
			// 登录成功后刷新界面
				if (NetAPP.getInstance().getWifiPassword() != null && !NetAPP.getInstance().getWifiPassword().equals(""))
				{
					wifiPinText.setText(NetAPP.getInstance().getWifiPassword());
				}
				else
				{
					wifiPinText.setText("WiFi未加密");
				}

				loginButton.setText("退出登录");
				loginStateText.setText("已登录");
				if (DeviceNetInfo.isWifiConnected())
				{
					if (DeviceNetInfo.getSsid() != null)
					{
						wifiNameText.setText(DeviceNetInfo.getSsid().replaceAll("\"", ""));
					}
				}

				// The time-row and row-visibility rules match onResume, with restore-only checked
				// first and the model rules in its else.
				if (NetAPP.getInstance().isLoggedIn() && DeviceInfo2.hasService(5))
				{
					systemTimeLayout.setVisibility(View.VISIBLE);
					if (timeSyncer == null)
					{
						timeSyncer = new BandwidthMonitor(DeviceInfo2.getService(5));
					}
					timeSyncer.query(requestCallback);
				}
				else
				{
					systemTimeLayout.setVisibility(View.GONE);
				}

				if (NetAPP.getInstance().isRestoreOnly())
				{
					setBackupLayout.setVisibility(View.GONE);
					initRouterLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					if (DeviceInfo2.getModel() != null)
					{
						if (DeviceInfo2.getModel().equalsIgnoreCase("NW604") || DeviceInfo2.getModel().equalsIgnoreCase("NW614") 
							|| DeviceInfo2.getModel().equalsIgnoreCase("HIWIFI") || DeviceInfo2.getModel().equalsIgnoreCase("NW705P"))
						{
							setBackupLayout.setVisibility(View.GONE);
							initRouterLayout.setVisibility(View.GONE);

						}
						else
						{
							if (DeviceInfo2.getFirmwareVersion() != null && (needShowWanTypeSetting() || DeviceInfo2.hasCommand(1219)))
							{
								setBackupLayout.setVisibility(View.VISIBLE);
								initRouterLayout.setVisibility(View.VISIBLE);
							}
							else
							{
								setBackupLayout.setVisibility(View.VISIBLE);
								initRouterLayout.setVisibility(View.GONE);
							}
						}

					}
					else
					{
						setBackupLayout.setVisibility(View.VISIBLE);
						initRouterLayout.setVisibility(View.GONE);
					}
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Central reply listener for the commands sent from this screen and for timeSyncer queries.
	 * Whatever the result, it first dismisses and nulls progressDialog. A success is then split by
	 * request code, and any failure goes to ToastUtil.CommandError.
	 */
	ResultListener requestCallback = new ResultListener()
	{
		@Override
		public void onResult(int command, int requestCommand, int errorcode)
		{
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (command == ResultListener.REQUEST_OK)
			{
				if (requestCommand == 1007)
				{
					// The reply to 1007 redraws the logged-in state the same way message 5501
					// does.
					if (NetAPP.getInstance().getWifiPassword() != null && !NetAPP.getInstance().getWifiPassword().equals(""))
					{
						wifiPinText.setText(NetAPP.getInstance().getWifiPassword());
					}
					else
					{
						wifiPinText.setText("WiFi未加密");
					}
					loginButton.setText("退出登录");
					loginStateText.setText("已登录");
					if (DeviceNetInfo.isWifiConnected())
					{
						if (DeviceNetInfo.getSsid() != null)
						{
							wifiNameText.setText(DeviceNetInfo.getSsid().replaceAll("\"", ""));
						}
					}

					if (NetAPP.getInstance().isLoggedIn() && DeviceInfo2.hasService(5))
					{
						systemTimeLayout.setVisibility(View.VISIBLE);
						if (timeSyncer == null)
						{
							timeSyncer = new BandwidthMonitor(DeviceInfo2.getService(5));
						}
						timeSyncer.query(requestCallback);
					}
					else
					{
						systemTimeLayout.setVisibility(View.GONE);
					}

					if (NetAPP.getInstance().isRestoreOnly())
					{
						setBackupLayout.setVisibility(View.GONE);
						initRouterLayout.setVisibility(View.VISIBLE);
					}
					else
					{
						if (DeviceInfo2.getModel() != null)
						{
							if (DeviceInfo2.getModel().equalsIgnoreCase("NW604") || DeviceInfo2.getModel().equalsIgnoreCase("NW614") 
									|| DeviceInfo2.getModel().equalsIgnoreCase("HIWIFI") || DeviceInfo2.getModel().equalsIgnoreCase("NW705P"))
							{
								setBackupLayout.setVisibility(View.GONE);
								initRouterLayout.setVisibility(View.GONE);
							}
							else
							{
								if (DeviceInfo2.getFirmwareVersion() != null && (needShowWanTypeSetting() || DeviceInfo2.hasCommand(1219)))
								{
									setBackupLayout.setVisibility(View.VISIBLE);
									initRouterLayout.setVisibility(View.VISIBLE);
								}
								else
								{
									setBackupLayout.setVisibility(View.VISIBLE);
									initRouterLayout.setVisibility(View.GONE);
								}
							}

						}
						else
						{
							setBackupLayout.setVisibility(View.VISIBLE);
							initRouterLayout.setVisibility(View.GONE);
						}
					}
				}
				else if (requestCommand == 1014)
				{
					// 获取设备信息
					if (DeviceNetInfo.isNetworkAvailable().booleanValue())
					{
						// The reply to 1014 starts a chain: cached device info is cleared and 1007
						// is sent. The 1007 reply then refreshes this screen through the branch
						// above.
						DeviceInfo2.getInstance().clear();
						CommandDispatcher.getInstance().sendRequest(MyRouterActivity.this, 1007, null, requestCallback);
					}
					else
					{
						ToastUtil.showToast(CommandDictionary.PLEASECONNECTWIFI);
					}
				}
				else if (requestCommand == 1004)
				{
					// 更改路由器密码
					// 更改后跳转到退出页面
					ToastUtil.showToast(CommandDictionary.CHANGEPSDOK);

					// 跳转到退出页面
					Intent intent = new Intent(MyRouterActivity.this, QuitLoginActivity.class);
					// Same as statusCallback's 1004 branch: confirm and move to the quit screen.
					startActivity(intent);
				}
			}
			else
			{
				ToastUtil.CommandError(command, requestCommand, errorcode);
			}
		}
	};

	/**
	 * The Wi-Fi name, Wi-Fi pin and router pin watchers have empty bodies and change nothing when
	 * attached.
	 */
	TextWatcher	wifiNameWatcher	= new TextWatcher()
								{
									@Override
									public void onTextChanged(CharSequence s, int start, int before, int count)
									{

									}

									@Override
									public void beforeTextChanged(CharSequence s, int start, int count, int after)
									{

									}

									@Override
									public void afterTextChanged(Editable s)
									{
									}
								};

	TextWatcher	wifiPinWatcher	= new TextWatcher()
								{
									@Override
									public void onTextChanged(CharSequence s, int start, int before, int count)
									{

									}

									@Override
									public void beforeTextChanged(CharSequence s, int start, int count, int after)
									{

									}

									@Override
									public void afterTextChanged(Editable s)
									{
									}
								};

	TextWatcher	routerPinWatcher	= new TextWatcher()
									{
										@Override
										public void onTextChanged(CharSequence s, int start, int before, int count)
										{

										}

										@Override
										public void beforeTextChanged(CharSequence s, int start, int count, int after)
										{

										}

										@Override
										public void afterTextChanged(Editable s)
										{

										}
									};

	TextWatcher	newPasswordWatcher	= new TextWatcher()
									{
										// 判断新密码强度
										@Override
										public void onTextChanged(CharSequence s, int start, int before, int count)
										{
											// Stores the text for the save check, then rates it.
											// ratingBar2 gets the kinds count from 0 to 3, and the
											// icon is green at 0, yellow at 1 and red at 2 or 3.
											// Example: "abc123" rates 1, so the bar shows 2 and
											// the icon is yellow.
											newPassword = s.toString();
											int strength = passwordStrength(newPassword);
											ratingBar2.setProgress(3 - strength);
											if (strength == 0)
											{
												imageView3.setImageResource(R.drawable.ic_green);
											}
											else if (strength == 1)
											{
												imageView3.setImageResource(R.drawable.ic_yellow);
											}
											else
											{
												imageView3.setImageResource(R.drawable.ic_red);
											}
										}

										@Override
										public void beforeTextChanged(CharSequence s, int start, int count, int after)
										{

										}

										@Override
										public void afterTextChanged(Editable s)
										{

										}
									};

	TextWatcher	confirmPasswordWatcher	= new TextWatcher()
										{
											@Override
											public void onTextChanged(CharSequence s, int start, int before, int count)
											{
												// Updated on every change, so the field always holds
												// the full current text for the save check.
												confirmPassword = s.toString();
											}

											@Override
											public void beforeTextChanged(CharSequence s, int start, int count, int after)
											{

											}

											@Override
											public void afterTextChanged(Editable s)
											{

											}
										};
	TextWatcher	loginIdWatcher	= new TextWatcher()
								{
									@Override
									public void onTextChanged(CharSequence s, int start, int before, int count)
									{
										newLoginId = s.toString();
									}

									@Override
									public void beforeTextChanged(CharSequence s, int start, int count, int after)
									{

									}

									@Override
									public void afterTextChanged(Editable s)
									{

									}
								};

	public static boolean isValidIpAddress(String ip)
	{
		if (ip.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}"))
		{
			String[] str = ip.split("\\.");
			if (Integer.parseInt(str[0]) <= 255)
			{
				if (Integer.parseInt(str[1]) <= 255)
				{
					if (Integer.parseInt(str[2]) <= 255)
					{
						if (Integer.parseInt(str[3]) <= 255)
							return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * TPLINK路由器的固件版本不符合该格式时才显示WAN口设置
	 */
	 public static boolean needShowWanTypeSetting(){
		 
		 boolean isNeedShow = false;
		 String deviceNameString = DeviceInfo2.getVendor();
		 String wanTypeSettingString = DeviceInfo2.getFirmwareVersion();
		 // True only when the vendor equals the hard-coded name exactly, case included, and the
		 // firmware string is non-empty but fails the pattern. An empty or different vendor gives
		 // false.
		 if(!TextUtils.isEmpty(deviceNameString) && "TPLINK".equals(deviceNameString)
				 && !TextUtils.isEmpty(wanTypeSettingString)){
			 String flag = "[0-9]\\.[0-9]\\.[0-9][0-9]\\.[0-9]+v[0-9]+.+";
			 boolean mactch = wanTypeSettingString.matches(flag);
			 
			  if(mactch){
				  System.out.println("--YF--启动WAN口设置isNeedShowWanTypeSetting mactch:false");
				  isNeedShow = false;
			  }else{
				  System.out.println("--YF--启动WAN口设置isNeedShowWanTypeSetting mactch:true");
				  isNeedShow = true;
			  }
		 }
		 else{
			 System.out.println("--YF--启动WAN口设置isNeedShowWanTypeSetting mactch else:false");
			 isNeedShow = false;
		}
		 return isNeedShow;
	 }

	@Override
	public void onResume()
	{
		super.onResume();
		// Without Wi-Fi, the name and password are cleared, the labels go to logged out, and
		// NetAPP's login flag is set to false before the checks below.
		if (DeviceNetInfo.isWifiConnected())
		{
			String temp = DeviceNetInfo.getSsid();
			if (temp != null)
			{
				wifiNameText.setText(temp.replaceAll("\"", ""));
				// Unlike onCreate, which stores the raw SSID, wifiName is kept here without
				// quotes.
				wifiName = temp.replaceAll("\"", "");
			}
		}
		else
		{
			wifiNameText.setText("");
			wifiPinText.setText("");
			loginButton.setText("登录路由器");
			loginStateText.setText("未登录");
			NetAPP.getInstance().setLoggedIn(false);
		}

		if (NetAPP.getInstance().isLoggedIn())
		{
			if (NetAPP.getInstance().getWifiPassword() != null && !NetAPP.getInstance().getWifiPassword().equals(""))
			{
				wifiPinText.setText(NetAPP.getInstance().getWifiPassword());
			}
			else
			{
				wifiPinText.setText("WiFi未加密");
			}
		}
		else
		{
			wifiPinText.setText("请先登录路由器");
			loginButton.setText("登录路由器");
			loginStateText.setText("未登录");
		}

		// Restore-only takes priority here: it hides setup and shows restore without consulting
		// the model rules.
		if (NetAPP.getInstance().isRestoreOnly())
		{
			setBackupLayout.setVisibility(View.GONE);
			initRouterLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			if (DeviceInfo2.getModel() != null)
			{
				if (DeviceInfo2.getModel().equalsIgnoreCase("NW604") || DeviceInfo2.getModel().equalsIgnoreCase("NW614") 
						|| DeviceInfo2.getModel().equalsIgnoreCase("HIWIFI") || DeviceInfo2.getModel().equalsIgnoreCase("NW705P"))
				{
					setBackupLayout.setVisibility(View.GONE);
					initRouterLayout.setVisibility(View.GONE);
					// Every branch falls through, so the time row below is updated for any
					// model.
				}
				else
				{
					if (DeviceInfo2.getFirmwareVersion() != null && (needShowWanTypeSetting() || DeviceInfo2.hasCommand(1219)))
					{
						setBackupLayout.setVisibility(View.VISIBLE);
						initRouterLayout.setVisibility(View.VISIBLE);
					}
					else
					{
						setBackupLayout.setVisibility(View.VISIBLE);
						initRouterLayout.setVisibility(View.GONE);
					}
				}

			}
			else
			{
				setBackupLayout.setVisibility(View.VISIBLE);
				initRouterLayout.setVisibility(View.GONE);
			}
		}

		// Re-queried on every resume while shown, reusing the cached timeSyncer.
		if (NetAPP.getInstance().isLoggedIn() && DeviceInfo2.hasService(5))
		{
			systemTimeLayout.setVisibility(View.VISIBLE);
			if (timeSyncer == null)
			{
				timeSyncer = new BandwidthMonitor(DeviceInfo2.getService(5));
			}
			timeSyncer.query(requestCallback);
		}
		else
		{
			systemTimeLayout.setVisibility(View.GONE);
		}

	}
}
