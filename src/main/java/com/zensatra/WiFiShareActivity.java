/*
 * Hub screen for Wi-Fi file sharing. It holds a high-performance Wi-Fi lock from onCreate until
 * the back press or onDestroy, routes its buttons to the send, receive, about and record screens,
 * and on the first back press offers a desktop shortcut. The device name is kept in the
 * "WIFI_SHARE_NAME" preferences and in NetAPP. Tapping the name shows an edit panel, and the next
 * touch that no view consumes reaches onTouchEvent, which saves the name and closes the panel.
 * Every touch is also passed to a gesture detector so that a swipe acts as back, which requires
 * initGesture to run in onCreate before any touch arrives.
 */
package com.zensatra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;

import unnamed.ContinueDialog;
import unnamed.AppUtil;
import unnamed.OnBackSwipeListener;
import unnamed.ScanManager;
import unnamed.ShortcutHelper;
import unnamed.StatisticManager;
import unnamed.SwipeGestureListener;

public class WiFiShareActivity extends BaseActivity
{	
	RelativeLayout hintLayout; 
	RelativeLayout editLayout;
	TextView deviceNameView;
	private TextView defaultNameTag;
	private String savedName;
	
	private WifiManager.WifiLock wifiLock;
	
	ContinueDialog shortcutDialog;
    
    private SwipeGestureListener gestureListener    = null;
    GestureDetector             gestureDetector  = null;
    private View.OnTouchListener touchListener      = null;
    private String  preferencesName = "WIFI_SHARE_NAME";
    EditText			nameEdit;
    
    int maxNameLength = 20;
    /**
     * This initializer runs when the activity object is constructed, before onCreate, and uses the
     * app name as the Wi-Fi lock tag.
     */
    private String wifiLockTag = NetAPP.getInstance().getResources().getString(R.string.app_name);
    private SharedPreferences countPreferences;
	/**
	 * Mirrors the stored "count" value. While it is 0, the shortcut dialog has not yet been
	 * answered.
	 */
	private int shownCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_share_new);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏
		initNameViews();
		initGesture();
		initButtons();
		initWifiLock();
	}
	
	final void createShortcut(){
	    ShortcutHelper helper = new ShortcutHelper(this);
	    // The shortcut is added only when the helper reports none; otherwise the method only logs.
	    if (!helper.hasShortcut()) {
            helper.addShortcut();
            AppUtil.showShortToast("正在为您创建快捷方式");
        }else{
            System.out.println("----LOG----已存在文件分享快捷方式");
        }
	}

	private void initWifiLock() {
		WifiManager manager =(WifiManager)getSystemService(Context.WIFI_SERVICE);
		wifiLock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, wifiLockTag);
		// With reference counting off, one release undoes any number of acquires. Together with
		// the isHeld checks, this keeps acquire and release simple to pair across onBackPressed
		// and onDestroy.
		wifiLock.setReferenceCounted(false);
		acquireWifiLock();
	}

	@Override
	protected void onDestroy()
	{
		// The lock is released before super.onDestroy so it does not outlive the activity.
		releaseWifiLock();
		super.onDestroy();
	}

	private void initNameViews()
	{
		defaultNameTag = (TextView)findViewById(R.id.default_name_tag);
		
		deviceNameView = (TextView)findViewById(R.id.device_name_view);
		nameEdit = (EditText)findViewById(R.id.name_edit_view);
		nameEdit.addTextChangedListener(textWatcher);
		// loadName falls back to Build.MODEL when the key is absent, so the empty branch below is
		// reached only when an empty name was stored.
		loadName();
		
		if (savedName == null || savedName.equals(""))
		{
			deviceNameView.setText(Build.MODEL);
			NetAPP.getInstance().setDeviceName(Build.MODEL);
			defaultNameTag.setVisibility(View.VISIBLE);
		}
		else
		{
			deviceNameView.setText(savedName);
			// The default tag marks any name equal to the device model, including a stored one.
			if(savedName.equals(Build.MODEL))
				defaultNameTag.setVisibility(View.VISIBLE);
			else
				defaultNameTag.setVisibility(View.INVISIBLE);
			NetAPP.getInstance().setDeviceName(savedName);

		}
	}
	
    protected void acquireWifiLock() {
		// The isHeld guards make repeated acquire or release calls harmless.
		if (!wifiLock.isHeld()) {
			wifiLock.acquire();
		}
	}

	protected void releaseWifiLock() {
		if (wifiLock.isHeld()) {
			wifiLock.release();
		}
	}
	
	private void loadName()
	{
		SharedPreferences sp = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		savedName = sp.getString("NAME", Build.MODEL);
	}
	
	private void saveName()
	{
		SharedPreferences sp = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// An empty edit stores Build.MODEL instead of an empty name.
		if(nameEdit.getText().toString().equals("")){
			editor.putString("NAME", Build.MODEL);
			NetAPP.getInstance().setDeviceName(Build.MODEL);
		}else
		{
			editor.putString("NAME", nameEdit.getText().toString());
			NetAPP.getInstance().setDeviceName(nameEdit.getText().toString());
		}
		editor.commit();
		// Reloads so savedName matches what was just committed.
		loadName();
	}
	
	private TextWatcher textWatcher = new TextWatcher()
	{
		
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}
		
		// Enforces maxNameLength by removing the text from just before the cursor to the selection
		// end. For example, typing a 21st character at the end gives selectionStart 21, and
		// delete(20, 21) brings the text back to 20 characters. The delete re-runs the watcher
		// with the shorter text, which then passes. When the cursor is at 0 there is no character
		// before it, so nothing is removed.
		public void afterTextChanged(Editable s)
		{
			int selectionStart = nameEdit.getSelectionStart();
			int selectionEnd = nameEdit.getSelectionEnd();
			if (selectionStart != 0)
			{
				if (s.length() > maxNameLength)
				{
					AppUtil.showShortToast("最多可以输入" + maxNameLength + "个字符");
					s.delete(selectionStart - 1, selectionEnd);
					nameEdit.setTextKeepState(s);
				}
			}
		}
	};
	private void initButtons(){
		((RelativeLayout)findViewById(R.id.wifi_share_file_select_button)).setOnClickListener(clickListener);
		((RelativeLayout)findViewById(R.id.wifi_share_file_receive_button)).setOnClickListener(clickListener);
		editLayout = (RelativeLayout)findViewById(R.id.relativeLayout1);
		editLayout.setOnClickListener(clickListener);
		((RelativeLayout)findViewById(R.id.wifi_share_about_button)).setOnClickListener(clickListener);
		
		hintLayout = (RelativeLayout) findViewById(R.id.changeNameLayout);
		hintLayout.setVisibility(View.INVISIBLE);
		((RelativeLayout)findViewById(R.id.wifi_share_file_record_button)).setOnClickListener(clickListener);
	}
	
	private void initGesture(){	
        OnBackSwipeListener back = new OnBackSwipeListener(){
            @Override
            public void onBackSwipe(){
                onBackPressed();
            }
        };
        gestureListener = new SwipeGestureListener(back);
        gestureDetector = new GestureDetector(this, gestureListener);
        touchListener = new View.OnTouchListener(){
        
            @Override
            public boolean onTouch(View view, MotionEvent event){
                // The detector's result decides whether the layout consumes the touch.
                return gestureDetector.onTouchEvent(event);
            }
        };
        
        LinearLayout wifi_share_mainLayout = (LinearLayout) findViewById(R.id.interface_layout);
        wifi_share_mainLayout.setOnTouchListener(touchListener);
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
	    // Every touch goes to the detector before normal dispatch, so a back swipe is seen even
	    // over child views that consume touches. The detector's result is ignored here.
	    gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Receives only touches that no view consumed. It always hides the keyboard. While the edit
	 * panel is hidden it returns false; otherwise the touch ends editing.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		nameEdit.setCursorVisible(true);
		imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
		
		if (hintLayout.getVisibility() == View.INVISIBLE)
		{
			return false;
		}
		else
		{
			editLayout.setVisibility(View.VISIBLE);
			// Non-empty text is saved. Empty text only restores the display to savedName without
			// saving.
			if(!nameEdit.getText().toString().equals("") && nameEdit.getText().toString() != null)
			{
				deviceNameView.setText(nameEdit.getText().toString());
				saveName();
			}else
			{
				deviceNameView.setText(savedName);
			}
			
			// The default tag shows when the displayed name is empty or equals the device model.
			if(deviceNameView.getText().toString().equals("") || deviceNameView.getText().toString().equals(Build.MODEL))
			{
				defaultNameTag.setVisibility(View.VISIBLE);
			}else{
				defaultNameTag.setVisibility(View.INVISIBLE);
			}
			
			hintLayout.setVisibility(View.INVISIBLE);
			return gestureDetector.onTouchEvent(event);
		}
	}
	
	@Override
	public void btn_goback(View view)
	{
	    onBackPressed();
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{	
				case R.id.wifi_share_file_select_button:					
					StatisticManager.getInstance().countRemoteHit(2004);
					Intent sendFilesIntent = new Intent(WiFiShareActivity.this,WiFiShareFileSelectActivity.class);
					// SINGLE_TOP reuses the select screen if it is already at the top instead of
					// stacking a second copy.
					sendFilesIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(sendFilesIntent);	
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
					break;
		
				case R.id.wifi_share_file_receive_button:
					StatisticManager.getInstance().countRemoteHit(2005);
					// Receiving needs mounted storage; without it the case stops after a toast.
					if(!AppUtil.isSdCardMounted()) {
						AppUtil.showShortToast("存储卡未加载！");
						break;
					}
					// If Wi-Fi is ready, the receive screen opens directly; otherwise the hotspot
					// scan screen opens first.
					if (ScanManager.isWifiReady())
					{
						Intent receiveFilesIntent = new Intent(WiFiShareActivity.this, WiFiShareFileReceiveActivity.class);
						startActivity(receiveFilesIntent);
						overridePendingTransition(R.anim.right_in, R.anim.left_out);
					}
					else
					{
						Intent intent = new Intent(WiFiShareActivity.this, WiFiShareScanHotSpotActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.right_in, R.anim.left_out);					
					}					
					break;
								
				case R.id.wifi_share_about_button://关于分享
				    StatisticManager.getInstance().countRemoteHit(2008);
					Intent aboutShareIntent = new Intent(WiFiShareActivity.this, ShareActivity.class);
					startActivity(aboutShareIntent);
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
					break;
		
				case R.id.relativeLayout1:
					hintLayout.setVisibility(View.VISIBLE);
					// Prefills the editor with the current name cut to maxNameLength, with the
					// cursor at its end. For example, a 25-character name becomes its first 20
					// characters with the cursor at 20, so editing starts within the limit the
					// text watcher enforces.
					String currentString = deviceNameView.getText().toString();
					int selectionOffset = currentString.length();
					if(selectionOffset > maxNameLength){
						selectionOffset = maxNameLength;
						currentString = currentString.substring(0, maxNameLength);
					}
					nameEdit.setText(currentString);
					nameEdit.setFocusable(true);
					nameEdit.setFocusableInTouchMode(true);
					nameEdit.setSelection(selectionOffset);
					nameEdit.requestFocus();
					InputMethodManager inputManager = (InputMethodManager)nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(nameEdit, 0);
					
					// The name row stays hidden while editing; onTouchEvent shows it again.
					editLayout.setVisibility(View.INVISIBLE);
					break;
					
				case R.id.wifi_share_file_record_button:		//点击显示分享记录		
				    Intent recodeIntent = new Intent(WiFiShareActivity.this, WiFiShrePopupDialog.class);
		            startActivity(recodeIntent);
					break;
						
			}
		}
	};
	
	/**
	 * The Wi-Fi lock is released first; a RuntimeException from release is swallowed so it cannot
	 * stop the user leaving. The lock is held again while the shortcut dialog is open, since the
	 * screen may stay. While the stored count is 0, the shortcut dialog is shown instead of
	 * finishing. Both buttons raise the count and finish. Touching outside closes the dialog
	 * without counting, so the next back press offers it again.
	 */
	@SuppressLint("WorldReadableFiles")
    @Override
    public void onBackPressed()
    {
        try
        {
            releaseWifiLock();
        }
        catch (RuntimeException e)
        {
        }
		// The shown count is kept under the key "count" in a preferences file also named "count".
		countPreferences = getSharedPreferences("count", Context.MODE_WORLD_READABLE);
		shownCount = countPreferences.getInt("count", 0);
		if (0 == shownCount) {
			shortcutDialog = new ContinueDialog(this, "桌面快捷方式", "您是否在桌面建立快捷方式，方便与好友进行文件分享？")
					.setPositiveListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					createShortcut();
					StatisticManager.getInstance()
							.countRemoteHit(2011);
					shortcutDialog.dismiss();
					incrementCount();
					finishActivity();
				}
			}).setCancelListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					StatisticManager.getInstance()
							.countRemoteHit(2012);
					shortcutDialog.dismiss();
					incrementCount();
					finishActivity();
				}
			});
			// Closing by an outside touch runs neither listener, so the count stays 0.
			shortcutDialog.setCanceledOnTouchOutside(true);
			// The lock was released above, but the activity stays open while the dialog shows, so
			// it is taken again.
			acquireWifiLock();
			shortcutDialog.show();

		} else {
			finishActivity();
		}
    }
    
    /**
     * The pre-increment stores shownCount + 1, for example 0 becomes 1, so the dialog is not
     * offered on later back presses.
     */
    public void incrementCount()
    {
        SharedPreferences.Editor editor = countPreferences.edit();
        editor.putInt("count", ++shownCount);
        editor.commit();
    }
    
    /**
     * Calls BaseActivity's onBackPressed directly, skipping this class's override and its dialog
     * check, so the dialog buttons can finish the screen.
     */
    public void finishActivity()
    {
        super.onBackPressed();
    }
}
