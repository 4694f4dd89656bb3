/*
 * Keeps a list of router configuration backups for the current network and lets the user create a
 * new backup or restore a saved one by sending commands through CommandDispatcher. onCreate sets
 * up swipe-back gestures, initViews binds the list and its tap-to-restore dialog, and
 * loadSavedBackups fills backupList from a SharedPreferences file named by the BSSID. btn_setting
 * opens the save dialog. responseListener handles replies for action 1005 (backup) and 1006
 * (restore), updates and saves the list, and dismisses the shared progressDialog. Static accessors
 * let other classes reach the adapter, the live list and an action dialog.
 */
package com.zensatra;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zensatra.ui.main.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.BackupItem;
import unnamed.CommandDispatcher;
import unnamed.DeviceInfo2;
import unnamed.ExceptionReporter;
import unnamed.FuzzyMatchCollector;
import unnamed.AppUtil;
import unnamed.PeerProfile;
import unnamed.ResultListener;
import unnamed.RouterBackupAdapter;
import unnamed.RouterConfig;
import unnamed.ScanManager;
import unnamed.StatisticManager;
import unnamed.SwipeBackListener;

public class RouterBackupActivity extends BaseActivity
{
	private RouterBackupAdapter adapter = null;
	private ListView listView = null;
	/**
	 * Set by updateBackupTime when the save dialog opens. The 1005 success branch reuses it, so
	 * the stored time is when the dialog was opened, not when the router replied.
	 */
	String backupTime = null;
	/**
	 * Items are appended at the end, so index 0 is the oldest backup. The list order is also the
	 * FILENAMEi/FILETIMEi order in preferences.
	 */
	private List<BackupItem> backupList = new ArrayList<BackupItem>();//本地SharedPreferences缓存
	/**
	 * Reset to true on every confirm click, then cleared by the duplicate-name or empty-name
	 * check.
	 */
	boolean canSave = true;
	
	/**
	 * Fed from dispatchTouchEvent, onTouchEvent and the layout's touch listener, so a swipe is
	 * seen wherever it starts.
	 */
	GestureDetector gestureDetector= null;
    View.OnTouchListener touchListener;
	
	Dialog settingDialog = null;
	/**
	 * Still read by the 1005 reply handler after the save dialog is dismissed, so the saved name
	 * is whatever the most recently opened dialog held.
	 */
	EditText fileNameEdit = null;
	/**
	 * Shared by backup and restore. Every reply branch that ends a wait dismisses it and sets it
	 * to null, so a later null check skips it.
	 */
	ProgressDialog progressDialog = null;
	Dialog restoreDialog = null;
	private Dialog actionDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.networkk_router_backup_restore);//先加载布局文件
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        LinearLayout layoutView = (LinearLayout) findViewById(R.id.layoutView8);
        // Gesture callbacks go to SwipeBackListener, which is given this activity.
        gestureDetector = new GestureDetector(RouterBackupActivity.this, new SwipeBackListener(RouterBackupActivity.this));
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        layoutView.setOnTouchListener(touchListener);

		// initViews must run first: loadSavedBackups calls adapter.notifyDataSetChanged, and
		// adapter is null until initViews creates it.
		initViews();//先初始化，并添加一些点击事件
		loadSavedBackups();//从之前的SharedPreferences中读取配置项
	}
	
	private void initViews(){

		adapter = new RouterBackupAdapter(this, RouterBackupActivity.this);//new个自定义适配器
		listView = (ListView) findViewById(R.id.settings_listview7);
		listView.setAdapter(adapter);
		//为每个item设置单击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
			{
				// The row position indexes backupList directly, so the adapter's rows must stay in
				// the same order as this list.
				final BackupItem item = backupList.get(position);
				restoreDialog = new Dialog(RouterBackupActivity.this);
				View contentView = LayoutInflater.from(RouterBackupActivity.this).inflate(R.layout.networkk_restore_backup_dialog, null);
				// requestFeature has to come before setContentView on the same window, or Android
				// throws.
				restoreDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				restoreDialog.getWindow().setGravity(Gravity.CENTER);
				restoreDialog.setContentView(contentView);
				restoreDialog.setCanceledOnTouchOutside(true);
				restoreDialog.show();
				Button confirmBtn = (Button) contentView.findViewById(R.id.restore_backup_button);
				confirmBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The restore request is one PeerProfile: address holds the key "fileName"
						// and groupName holds the chosen backup's name.
						ArrayList<PeerProfile> list = new ArrayList<PeerProfile>();
						PeerProfile p = new PeerProfile();
						p.address = "fileName";
						p.groupName = BackupItem.fileNameOf(item);
						list.add(p);
						// Action 1006 is answered through responseListener, in its 1006 case.
						CommandDispatcher.getInstance().sendItemCommand(RouterBackupActivity.this,
								1006,
								list,
								responseListener);
						progressDialog = ProgressDialog.show(RouterBackupActivity.this, "恢复路由器配置文件", "请耐心等待...");
						progressDialog.show();
						if(restoreDialog != null){
							restoreDialog.dismiss();
							restoreDialog = null;
						}
					}
				});
				Button cancelBtn = (Button)contentView.findViewById(R.id.cancel);
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(restoreDialog != null){
							restoreDialog.dismiss();
							restoreDialog = null;
						}	
					}
				});
				Button closeBtn = (Button)contentView.findViewById(R.id.exit);
				closeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(restoreDialog != null){
							restoreDialog.dismiss();
							restoreDialog = null;
						}
					}
				});
			}
		});
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passing the event to the detector before super lets a swipe over the ListView still be
        // seen. The result is ignored, so child views keep getting the event.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return gestureDetector.onTouchEvent(e);
    }
	
	@Override
	public void btn_goback(View view) 
	{
		  onBackPressed();
	}
	
	public void btn_setting(View view) 
	{
		// Called before the dialog is built so timeText shows the same value the success handler
		// will store.
		updateBackupTime();//得到保存时间

		settingDialog = new Dialog(RouterBackupActivity.this);
		View contentView = LayoutInflater.from(RouterBackupActivity.this).inflate(R.layout.networkk_save_backup_dialog, null);
		settingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		settingDialog.getWindow().setGravity(Gravity.CENTER);
		settingDialog.setContentView(contentView);
		settingDialog.setCanceledOnTouchOutside(true);
		settingDialog.show();
	
		TextView timeText = (TextView)contentView.findViewById(R.id.backup_time_text);
		fileNameEdit = (EditText)contentView.findViewById(R.id.backup_name_edit);
		// The default name is the current time in yyyy-MM-dd HH:mm:ss followed by the suffix.
		fileNameEdit.setText(getDefaultFileName() + "备份");
		timeText.setText(backupTime);
		
		Button confirmBtn = (Button)contentView.findViewById(R.id.confirm_backup_button);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticManager.getInstance().countHit(1024);
				canSave = true;
				// An exact, case-sensitive string match against each cached name. The first match
				// stops the scan.
				for(int i = 0; i<backupList.size(); i++){
					if(BackupItem.fileNameOf(backupList.get(i)).equals(fileNameEdit.getText().toString())){
						AppUtil.showShortToast("该文件名已经存在！");
						canSave = false;
						break;
					}
				}
				// Checked after the duplicate scan, so an empty name that also matches a cached
				// empty name shows both toasts.
				if(fileNameEdit.getText().toString().equals("")){
					AppUtil.showShortToast("文件名不能为空！");
					canSave = false;
				}
				if(canSave){
					ArrayList<PeerProfile> list = new ArrayList<PeerProfile>();
					PeerProfile p = new PeerProfile();
					p.address = "fileName";
					p.groupName = fileNameEdit.getText().toString();
					list.add(p);
					
					// Action 1005 creates the backup on the router, and the reply arrives in
					// responseListener's 1005 case.
					CommandDispatcher.getInstance().sendItemCommand(RouterBackupActivity.this,
							1005,
							list,
							responseListener);
					
					// The dialog is closed, but fileNameEdit still refers to its EditText, which
					// the reply handler reads for the name.
					if(settingDialog != null){
						settingDialog.dismiss();
						settingDialog = null;
					}
					progressDialog = ProgressDialog.show(RouterBackupActivity.this, "备份路由器配置文件", "请耐心等待...");
					progressDialog.show();
				}
			}
		});
		Button cancelBtn = (Button)contentView.findViewById(R.id.back_exit);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(settingDialog != null){
					settingDialog.dismiss();
					settingDialog = null;
				}
			}
		});
		Button closeBtn = (Button)contentView.findViewById(R.id.exit);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(settingDialog != null){
					settingDialog.dismiss();
					settingDialog = null;
				}
			}
		});
	}
	
	/**
	 * Shared by the 1005 and 1006 requests and by the 1007/1008 follow-ups. Those follow-ups fall
	 * to the outer default and do nothing.
	 */
	ResultListener responseListener = new ResultListener() {
		@Override
		public void onResult(int actionId, DeviceInfo2 response) {

			switch (actionId) {
			case 1005:
				{
					// The update flag is cleared on every backup reply, whatever its outcome.
					RouterConfig.setUpdateFlag(false);
					// A null reply is treated as the router being busy. Nothing is added to the
					// list.
					if(response == null){
						if(progressDialog != null){
							progressDialog.dismiss();
							progressDialog = null;
						}
						AppUtil.showShortToast("路由器正在忙，麻烦稍后重新设置！");
					}else if (!response.enabled) {
						if(progressDialog != null){
							progressDialog.dismiss();
							progressDialog = null;
						}
						// Sequence 10004 only produces the unsupported-model toast. Any other
						// failure code is also reported with code 14 and device details.
						if(response.sequence == 10004){
							AppUtil.showShortToast("此"+ RouterConfig.getNetType() + "型号路由器暂不支持此操作!");
						}else{
							AppUtil.showShortToast("配置文件备份失败！");
							
							ExceptionReporter reporter = new ExceptionReporter();
							HashMap<String,String> map = new HashMap<String,String>();
							map.put("device_type:", RouterConfig.getNetType());
							map.put("device_version:", RouterConfig.getNerVersion());
							map.put("router_loginmode:", RouterConfig.getDefaultInfo());
							reporter.report(14, map);
						}
					}else{
						BackupItem item = new BackupItem(RouterBackupActivity.this);
						// Caps the list at 5. With 5 items, index 0 (the oldest) is removed and
						// the new one appended, leaving 5. If more than 5 were loaded, only one is
						// removed per backup.
						if(getFileList(RouterBackupActivity.this).size() < 5){
							BackupItem.setFileNameOf(item, fileNameEdit.getText().toString());
							BackupItem.setSaveTimeOf(item, backupTime);
							getFileList(RouterBackupActivity.this).add(item);//添加到list中
							getAdapter(RouterBackupActivity.this).notifyDataSetChanged();//更新adapter
							// Saving right after the change means a reopen of the activity shows
							// the new entry.
							saveBackupList(RouterBackupActivity.this);
						}else{
							getFileList(RouterBackupActivity.this).remove(0);//删除第一个配置项
							BackupItem.setFileNameOf(item, fileNameEdit.getText().toString());
							BackupItem.setSaveTimeOf(item, backupTime);
							getFileList(RouterBackupActivity.this).add(item);//添加到list中
							getAdapter(RouterBackupActivity.this).notifyDataSetChanged();//更新adapter
							saveBackupList(RouterBackupActivity.this);
						}
						if(progressDialog != null){
							progressDialog.dismiss();
							progressDialog = null;
						}
						AppUtil.showShortToast("配置文件备份成功！");
					}
				}
				break;
				
			case 1006:
				{
					RouterConfig.setUpdateFlag(false);
					// An enabled reply whose sequence is 10014, 10015, 0 or 10016 counts as
					// success. Only the 10015 and 10016 cases send a follow-up action, 1008 and
					// 1007 respectively.
					if(response != null && response.enabled)
					{
						if(progressDialog != null){
							progressDialog.dismiss();
							progressDialog = null;
						}
						switch((response).sequence){
						case 10014:
							// Slot 5 of FuzzyMatchCollector records "Y" for a successful restore
							// and "E" for a failed one.
							FuzzyMatchCollector.getInstance().saveData(5, "Y");
							AppUtil.showShortToast("恢复成功，设备正在重启请您稍后继续使用！");
							break;
						case 10015:
							FuzzyMatchCollector.getInstance().saveData(5, "Y");
							AppUtil.showShortToast("配置文件恢复成功，需要您重启后才能生效");
							// The 1008 reply returns to this listener and lands in the outer
							// default, so it is not waited on.
							CommandDispatcher.getInstance().sendItemCommand(RouterBackupActivity.this,
									1008,
									null,
									responseListener);
							break;
						case 0:
							FuzzyMatchCollector.getInstance().saveData(5, "Y");
							AppUtil.showShortToast("配置文件恢复成功！");
							break;
						case 10016:
							FuzzyMatchCollector.getInstance().saveData(5, "Y");
							AppUtil.showShortToast("配置文件已经恢复成功，需要您立即重新启动路由器才能生效！");
							CommandDispatcher.getInstance().sendItemCommand(RouterBackupActivity.this,
									1007,
									null,
									responseListener);
							break;
						default:
							AppUtil.showShortToast("配置文件恢复失败！");	
							FuzzyMatchCollector.getInstance().saveData(5, "E");
							
							// Restore failures are reported with code 15, as opposed to 14 for
							// backup failures.
							ExceptionReporter reporter = new ExceptionReporter();
							HashMap<String,String> map = new HashMap<String,String>();
							map.put("device_type:", RouterConfig.getNetType());
							map.put("device_version:", RouterConfig.getNerVersion());
							map.put("router_loginmode:", RouterConfig.getDefaultInfo());
							reporter.report(15, map);
							break;
						}
					}
					else{
						if(progressDialog != null){
							progressDialog.dismiss();
							progressDialog = null;
						}
						// a missing response is handled as a failed restore
						switch(response == null ? -1 : response.sequence){
						// When the reply is not enabled, sequences 10003, 10014, 10015 and 10016
						// are still treated as successful restores. 10003 and 10015 send 1008, and
						// 10016 sends 1007.
						case 10003:
							FuzzyMatchCollector.getInstance().saveData(5, "Y");
							AppUtil.showShortToast("恢复成功，设备正在重启请您稍后继续使用！");
							CommandDispatcher.getInstance().sendItemCommand(RouterBackupActivity.this,
									1008,
									null,
									responseListener);
							break;
						case 10014:
							FuzzyMatchCollector.getInstance().saveData(5, "Y");
							AppUtil.showShortToast("恢复成功，设备正在重启请您稍后继续使用！");
							break;
						case 10015:
							FuzzyMatchCollector.getInstance().saveData(5, "Y");
							AppUtil.showShortToast("配置文件恢复成功，设备正在重启请您稍后继续使用！");
							CommandDispatcher.getInstance().sendItemCommand(RouterBackupActivity.this,
									1008,
									null,
									responseListener);
							break;
						case 10016:
							FuzzyMatchCollector.getInstance().saveData(5, "Y");
							AppUtil.showShortToast("配置文件已经恢复成功，需要您立即重新启动路由器才能生效！");
							CommandDispatcher.getInstance().sendItemCommand(RouterBackupActivity.this,
									1007,
									null,
									responseListener);
							break;
						// This also covers a null reply, which is mapped to -1 above.
						default:
							AppUtil.showShortToast("配置文件恢复失败！");	
							FuzzyMatchCollector.getInstance().saveData(5, "E");
							
							ExceptionReporter reporter = new ExceptionReporter();
							HashMap<String,String> map = new HashMap<String,String>();
							map.put("device_type:", RouterConfig.getNetType());
							map.put("device_version:", RouterConfig.getNerVersion());
							map.put("router_loginmode:", RouterConfig.getDefaultInfo());
							reporter.report(15, map);
							break;
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	@SuppressLint("SimpleDateFormat")
	private String getDefaultFileName() {
		// This pattern is used only for the default file name offered in the save dialog.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		return formatter.format(curDate);
	}
	
	@SuppressLint("SimpleDateFormat")
	private void updateBackupTime(){		
		// This pattern is the display and storage form of the save time, shown in the dialog and
		// written as FILETIMEi.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		backupTime = formatter.format(curDate);
	}
	
	private void loadSavedBackups()
	{
		System.out.println("-----KLM----loadCommonSetting函数");

		// Each network gets its own preferences file, so switching networks shows a different
		// backup list.
		SharedPreferences settings = getSharedPreferences(ScanManager.getBssid(), Context.MODE_PRIVATE);
		// Only FILECOUNT entries are read. With no saved count the default of 0 loads nothing, and
		// a missing name or time key gives null.
		int arrayCount = settings.getInt("FILECOUNT", 0);//读取备份文件总数
		for (int i = 0; i < arrayCount; i++)//循环读取每个备份项
		{
			BackupItem item = new BackupItem(RouterBackupActivity.this);
			BackupItem.setFileNameOf(item, settings.getString("FILENAME" + i, null));
			BackupItem.setSaveTimeOf(item, settings.getString("FILETIME" + i, null));
			backupList.add(item);
		}
		// Entries were added straight to backupList, so the adapter must be told to refresh.
		adapter.notifyDataSetChanged();//更新视图
	}
	
	/**
	 * Static entry point that lets code holding the activity persist the list.
	 */
	public static void saveBackupList(RouterBackupActivity activity) {
		activity.saveBackups();
	}
	
	//将配置文件等项保存到SharedPreferences(BSSID)中
	private void saveBackups()
	{
		BackupItem backupItem = null;

		SharedPreferences settings = getSharedPreferences(ScanManager.getBssid(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// The whole list is rewritten as indices 0..size-1. Keys past the new count can remain,
		// but loadSavedBackups reads only FILECOUNT entries.
		editor.putInt("FILECOUNT", backupList.size());//保存最近的文件总数
		for(int i = 0; i < backupList.size();i++)
		{
			backupItem = backupList.get(i);
			editor.putString("FILENAME" + i, BackupItem.fileNameOf(backupItem));//保存文件名
			editor.putString("FILETIME" + i, BackupItem.saveTimeOf(backupItem));//保存文件时间
		}
		// commit writes synchronously before returning, so the saved list is in place by the time
		// the success toast shows.
		editor.commit();//提交
	}
	
	public static RouterBackupAdapter getAdapter(RouterBackupActivity activity) {
		return activity.adapter;
	}
	
	/**
	 * This returns the live list, so changes made through it change what the adapter
	 * shows and what saveBackups writes.
	 */
	public static List<BackupItem> getFileList(RouterBackupActivity activity) {
		return activity.backupList;
	}
	
	/**
	 * actionDialog is set and read only through these static accessors here. Its value is supplied
	 * from outside this class.
	 */
	public static void setActionDialog(RouterBackupActivity activity, Dialog dialog){
		activity.actionDialog = dialog;
	}
	
	public static Dialog getActionDialog(RouterBackupActivity activity){
		return activity.actionDialog;
	}
}
