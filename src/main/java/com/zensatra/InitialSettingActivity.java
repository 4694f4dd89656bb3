/*
 * Detects how the router's WAN uplink connects and takes the user through the first setup step.
 * onCreate builds the views and at once sends command 5524 to start auto-detection. netCallback
 * then polls command 5525 from short-lived threads, each waiting retryDelay ms, until the router
 * reports completion or five queries have been sent. The reported WanType sets detectState, the
 * status text and which form is visible. The shared click listener reads detectState to decide
 * whether the next button detects again, sends 5506 for dynamic IP, or sends 5503 with the
 * broadband account; a successful 5503 or 5506 opens InitialSettingNextActivity and closes this
 * screen.
 */
package com.zensatra;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;
import com.zensatra.ui.main.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CommandDispatcher;
import unnamed.CommandResult;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.MapCallback;

/**
 * InitialSettingActivity : 检测路由器上网方式并进行初始设置
 * 
 */
public class InitialSettingActivity extends BaseActivity
{
	RelativeLayout pppoeLayout;
	RelativeLayout dhcpLayout;
	Button actionButton;
	private RelativeLayout toggleLayout;
	TextView detailText;
	ImageView arrowImage;
	TextView statusText;
	EditText userNameEdit;
	EditText passwordEdit;
	String userName;
	String password;
	/**
	 * Written only by the 5525 result handler and read by the next button: -1 means detect again,
	 * 0 means dynamic IP was found, 1 means broadband dialing needs an account and password.
	 */
	int detectState = -1;
	/**
	 * Milliseconds each polling thread sleeps before sending a 5525 query, so five attempts take
	 * at least about 5 × 2000 = 10 seconds before detection gives up.
	 */
	int retryDelay = 2000;
	
	/**
	 * Shared by every command path; each result handler dismisses whichever dialog was assigned
	 * here last, with a null check because the field starts null.
	 */
	ProgressDialog progressDialog = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.initialsettingnetworkactivity);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	

	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //屏蔽键盘弹出

		initViews();
		
	}
	/**
	 * Number of 5525 queries sent in the current detection round; each polling thread increments
	 * it just before sending, and the 5525 handler compares it with 5.
	 */
	int retryCount = 0;
	private void initViews()
	{
		statusText = (TextView) this.findViewById(R.id.messageTextView);
		
		initLayouts();
		
		initControls();
		// Runs last because the detection callbacks write to statusText, actionButton and both
		// form layouts, which must already be looked up.
		detectConnectType();
	}
	/**
	 * Starts one detection round; the dialog stays up until 5524 fails, 5525 returns an error, a
	 * WAN type arrives, or the five-query limit is reached.
	 */
	final void detectConnectType()
	{
		progressDialog = ProgressDialog.show(InitialSettingActivity.this, "正在处理",
                "正在为您检测上联拨号方式，请耐心等待...");
		progressDialog.show();
		// 发送自动检测上网方式命令
		retryCount = 0;
		CommandDispatcher.getInstance().sendMapCommand(null, 5524, null, netCallback);
	}
	private void initControls()
	{
		actionButton = (Button) this.findViewById(R.id.nextButton);
		actionButton.setOnClickListener(clickListener);
		
		// The skip button leaves setup and goes straight to the home screen.
		Button skipButton = (Button) this.findViewById(R.id.initialButton);
		skipButton.setOnClickListener(clickListener);
		
		toggleLayout = (RelativeLayout) this.findViewById(R.id.toggle_layout);
		toggleLayout.setOnClickListener(clickListener);

		detailText = (TextView) this.findViewById(R.id.form_detail_desp); 
		detailText.setVisibility(View.GONE);
		arrowImage = (ImageView) this.findViewById(R.id.form_arrow_image); 
		
		userNameEdit = (EditText) this.findViewById(R.id.usernameEdit);
		passwordEdit = (EditText) this.findViewById(R.id.passwordEdit);
	}
	
	/**
	 * Both forms start hidden; only a completed 5525 result decides which one is shown.
	 */
	private void initLayouts()
	{
		pppoeLayout = (RelativeLayout) this.findViewById(R.id.pppoe_accout_config);
		pppoeLayout.setVisibility(View.GONE);
		
		dhcpLayout = (RelativeLayout) this.findViewById(R.id.dhcp_accout_config);
		dhcpLayout.setVisibility(View.GONE);			
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.initialButton:
				{
					Intent intent = new Intent(InitialSettingActivity.this, HomeActivity.class);
					startActivity(intent);
					InitialSettingActivity.this.overridePendingTransition(
                            R.anim.zoom_enter, R.anim.zoom_exit);
					// Closing this screen after starting HomeActivity keeps the back key from
					// returning to setup.
					goBack();
					break;
				}
			//初始设置
				case R.id.nextButton:
				{
					// The action depends on the last detection result, so the same button means
					// retry, confirm dynamic IP, or submit the account.
					switch(detectState)
					{
						case -1:
							detectConnectType();
							break;
						case 0:
							progressDialog = ProgressDialog.show(InitialSettingActivity.this, "正在处理",
		                                    "请耐心等待...");
							// 设置动态获取IP方式
							CommandDispatcher.getInstance().sendMapCommand(null, 5506, null, netCallback);
							break;
						case 1:
						{
							userName = userNameEdit.getText().toString();
							password = passwordEdit.getText().toString();
							
							// An empty account or password stops here with a toast, before any
							// dialog is opened or command sent.
							if (userName.equals("") || password.equals(""))
							{
								AppUtil.showShortToast("宽带账号或 密码不能为空");
							}
							else
							{
								progressDialog = ProgressDialog.show(InitialSettingActivity.this, "正在处理",
			                                    "请耐心等待...");
								// The router reads the account from the UserName and Password keys
								// of the 5503 command.
								HashMap<String, String> params = new HashMap<String, String>();
								params.put("UserName", userName);
								params.put("Password", password);
								// 设置宽带拨号账号密码
								CommandDispatcher.getInstance().sendMapCommand(null, 5503, params, netCallback);
							}
							break;
						}
						default:
							break;
					}
					
					// 继续执行下面的展开/收起
				}
				// The next button falls through into this case, so every press of next also
				// toggles the detail text, even after it has sent a command.
				case R.id.toggle_layout:
				{

					if (detailText.getVisibility() == View.GONE)
					{
						detailText.setVisibility(View.VISIBLE);
						arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.topbar_more_back_up_nor));
					}
					else
					{
						detailText.setVisibility(View.GONE);
						arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.topbar_more_back_down_nor));
					}
					
					break;
				}
			}
		}
	};
	
	/**
	 * One callback serves all four commands; onResult tells them apart by the command id it
	 * receives.
	 */
	MapCallback netCallback = new MapCallback()
	{
		@Override
		public void onResult(int id, CommandResult rs)
		{
			ArrayList<HashMap<String, String>> rows;
			HashMap<String, String> map;
			switch (id)
			{
				case 5524: // 自动检测上网方式
				{
					if (rs.success)
					{
						//这里的逻辑是，发送了自动检测命令之后，暂时定个时间
						//开启新线程sleep一段时间后再发请求，如果没获取到，就再sleep在请求
						//请求5次还获取不到的话，就停止检测
						System.out.println("-----GPF-----atuo detect sucess");
						// Waits one retryDelay before the first query, giving the router time to
						// start detecting; the thread's increment makes retryCount 1 for that
						// first query.
						new Thread()
						{

							public void run()
							{
								try {
									Thread.sleep(retryDelay);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								retryCount++;
								CommandDispatcher.getInstance().sendMapCommand(null, 5525, null, netCallback);
							}
						}.start();
					}
					else
					{
						if (progressDialog != null)
						{
							progressDialog.dismiss();
						}
						System.out.println("-----GPF-----atuo detect fail");
					}
					break;
				}
				case 5525: // 查询自动检测结果
				{
					if (rs.success)
					{
						System.out.println("-----GPF-----get net type success");
						rows = rs.rows;
						// Only the first returned row is read.
						map = rows.get(0);

						// 查询扩展网络设置结果
						int wanstatus = Integer.parseInt(map.get("WanStatus"));// 完成状态（1：完成；0：未完成）
						// WanStatus 0 means detection is still running and 1 means it has
						// finished, as the comment above notes.
						switch (wanstatus)
						{
							case 0:
							{
								//检测五次如果仍然检测不到，就停止检测
								if (retryCount >= 5)
								{
									if (progressDialog != null)
									{
										progressDialog.dismiss();
									}
									System.out.println("-----GPF----detect count = 5");
								}
								else
								{
									//再次检测
									new Thread()
									{

										public void run()
										{
											try {
												Thread.sleep(retryDelay);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											retryCount++;
											System.out.println("-----GPF----get net type fail, detect again, count=" + retryCount);
											CommandDispatcher.getInstance().sendMapCommand(null, 5525, null, netCallback);
										}
									}.start();
								}
								break;
							}
							case 1:
							{
								if (progressDialog != null)
								{
									progressDialog.dismiss();
								}
								String type = map.get("WanType");
								System.out.println("-------GPF----type="+type);
								// A WanType outside 0 to 4 matches no case, so only the dialog is
								// dismissed and detectState keeps its previous value.
								switch (Integer.parseInt(type))
								{
								// 网线没插
									case 2:	
									{
										statusText.setText("您的路由器WAN口网线未插，请插入WAN口网线！");
										actionButton.setText("重试");
										// Setting -1 makes the next button, now labelled retry,
										// start a new detection round.
										detectState = -1;
										break;
									}
									//网络异常
									case 0:
									case 1:
									{
										statusText.setText("网络异常，请检查WAN口网线是否连接正确!");
										actionButton.setText("重试");
										detectState = -1;
										break;
									}
									//动态获取IP
									case 3:
									{
										statusText.setText("检测到您家路由器的上网方式为：动态获取IP，请点击下一步进行设置");
										actionButton.setText("下一步");
										dhcpLayout.setVisibility(View.VISIBLE);
										pppoeLayout.setVisibility(View.GONE);
										// With state 0 the next press sends 5506 without reading
										// the account fields.
										detectState = 0;
										
										break;
									}
									case 4:// 宽带拨号，显示pppoe设置
									{
										statusText.setText("检测到您家路由器的上网方式为：宽带拨号方式，请输入账号密码并点击下一步");
										actionButton.setText("下一步");
										pppoeLayout.setVisibility(View.VISIBLE);
										dhcpLayout.setVisibility(View.GONE);
										// With state 1 the next press validates and sends the
										// account from the now visible form.
										detectState = 1;
										
										break;
									}
								}
								break;
							}
						}
					}
					else
					{
						System.out.println("----GPF-----auto detect cmd fail");
						if (progressDialog != null)
						{
							progressDialog.dismiss();
						}
						
						// Result codes 9701 and 9702 are handled identically: the session is
						// marked logged out and auto-login is attempted.
						switch (rs.resultCode)
						{
							case 9701: // 需要登录路由器
							{
								AppUtil.showShortToast("请先登录路由器！");
								NetAPP.getInstance().setLoggedIn(false);
								// A new login manager is created for this activity on each failure
								// and asked to check auto-login.
								LoginManager loginMgr = new LoginManager(InitialSettingActivity.this, null);
								loginMgr.checkAutoLogin();
								break;
							}
							case 9702: // 需要登录路由器
							{
								AppUtil.showShortToast("请先登录路由器！");
								NetAPP.getInstance().setLoggedIn(false);
								LoginManager loginMgr = new LoginManager(InitialSettingActivity.this, null);
								loginMgr.checkAutoLogin();
								break;
							}
							default:
							{
								AppUtil.showShortToast("检测上联拨号方式失败");
								break;
							}
						}
					}
					break;
				}
				case 5503: // 宽带拨号设置结果
				{
					if (progressDialog != null)
						progressDialog.dismiss();
	                if (rs.success)
	                {
	                	// Dial-up settings were accepted, so setup continues on the next screen
	                	// and this one is removed from the back stack.
	                	Intent intent = new Intent(InitialSettingActivity.this, InitialSettingNextActivity.class);
		    			startActivity(intent);
		    			
	    				goBack();
	                }
					else
					{
						switch (rs.resultCode)
						{
							case 9701: // 需要登录路由器
							{
								AppUtil.showShortToast("请先登录路由器！");
								NetAPP.getInstance().setLoggedIn(false);
								LoginManager loginMgr = new LoginManager(InitialSettingActivity.this, null);
								loginMgr.checkAutoLogin();
								break;
							}
							case 9702: // 需要登录路由器
							{
								AppUtil.showShortToast("请先登录路由器！");
								NetAPP.getInstance().setLoggedIn(false);
								LoginManager loginMgr = new LoginManager(InitialSettingActivity.this, null);
								loginMgr.checkAutoLogin();
								break;
							}
							default:
		                    {
		                		AppUtil.showShortToast("宽带拨号设置错误，请重新设置");
		                    	break;
		                    }
						}	                    
					}
					break;
				}
				// Handled like 5503, differing only in the failure toast.
				case 5506: // 动态获取IP方式设置结果
				{
					if (progressDialog != null)
						progressDialog.dismiss();
	                if (rs.success)
	                {
						Intent intent = new Intent(InitialSettingActivity.this, InitialSettingNextActivity.class);
		    			startActivity(intent);
		    			
	    				goBack();
	                }
					else
					{
						switch (rs.resultCode)
						{
							case 9701: // 需要登录路由器
							{
								AppUtil.showShortToast("请先登录路由器！");
								NetAPP.getInstance().setLoggedIn(false);
								LoginManager loginMgr = new LoginManager(InitialSettingActivity.this, null);
								loginMgr.checkAutoLogin();
								break;
							}
							case 9702: // 需要登录路由器
							{
								AppUtil.showShortToast("请先登录路由器！");
								NetAPP.getInstance().setLoggedIn(false);
								LoginManager loginMgr = new LoginManager(InitialSettingActivity.this, null);
								loginMgr.checkAutoLogin();
								break;
							}
							default:
		                    {
		                		AppUtil.showShortToast("动态获取IP方式设置失败，请重新设置");
		                    	break;
		                    }
						}	                    
					}
					break;
				}
				default:
					break;
			}
		}
	};

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	/**
	 * Runs the base class back handling, the same as pressing back, and is used to close this
	 * screen after moving on to another.
	 */
	public void goBack()
	{			
		super.onBackPressed();
	}

}
