/*
 * Screen for adding a child-lock schedule: the user picks devices through ChildDeviceActivity,
 * days of the week, and a start and end time in ten-minute steps. Saving sends one router command
 * per device. The listener classes in this package write straight into its package-private fields:
 * day toggles set selectedDayN, time pickers rebuild startTime and endTime, and reply callbacks
 * fill lockResults and advance processedCount. When the last reply arrives, onLockFinished stores
 * the successful locks in ChildLockManager and the local database, then leaves the screen.
 */
package com.zensatra;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.numberpicker.NumberPicker;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import unnamed.ChildLockManager;
import unnamed.ChildLockRule;
import unnamed.CommandDispatcher;
import unnamed.DatabaseManager;
import unnamed.AppUtil;
import unnamed.MapCallback;
import unnamed.PeerProfile;
import unnamed.ResultListener;
import unnamed.ScanManager;

public class ChildNewActivity extends BaseActivity {

	/**
	 * BSSID of the connected Wi-Fi network in upper case, set by loadRouterMac. It stays null when
	 * no BSSID is available, and then the device selector cannot load stored devices.
	 */
	String routerMac = null;
	NetAPP netApp = null;
	DatabaseManager dbHelper = null;

	private TextView selectedDevicesView = null;
	/**
	 * Start and end times as "H:MM" text built from the pickers; validateTimes rewrites both to
	 * "HH:MM", the form that sendScheduleRequest slices by position.
	 */
	String startTime = null;
	String endTime = null;
	
	TextView startTimeLabel = null;
	TextView endTimeLabel = null;

	/**
	 * Digits of the selected days in order, for example "137"; an empty value means no day is
	 * chosen.
	 */
	private String dayCodes = "";
	/**
	 * Seven 0/1 characters with day 7 first, sent to the router as the Day field.
	 */
	String dayFlags = "";
	boolean selectedDay1 = false;
	boolean selectedDay2 = false;
	boolean selectedDay3 = false;
	boolean selectedDay4 = false;
	boolean selectedDay5 = false;
	boolean selectedDay6 = false;
	boolean selectedDay7 = false;

	/**
	 * Names returned by ChildDeviceActivity under "MACLIST". The list is null until that screen
	 * returns and is cleared by onBackPressed.
	 */
	ArrayList<String> selectedMacs = null;
	/**
	 * Error flag shared by buildDayCodes, validateTimes, checkTimeConflicts and onActivityResult;
	 * the save handler reads it and resets it.
	 */
	boolean hasInputError = false;
	ProgressDialog progressDialog = null;
	/**
	 * One success flag per selected device, filled by the reply callbacks at index processedCount.
	 */
	boolean[] lockResults = null;
	int processedCount = 0;

	TextView dayView1 = null;
	TextView dayView2 = null;
	TextView dayView3 = null;
	TextView dayView4 = null;
	TextView dayView5 = null;
	TextView dayView6 = null;
	TextView dayView7 = null;
	CheckBox selectAllBox = null;
	
	/**
	 * Reply callbacks are created once and reused for every device's command, so all replies
	 * update the same counter.
	 */
	MapCallback lockCallback = new ChildNewActivity$1(this);

	ResultListener scheduleCallback = new ChildNewActivity$12(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		netApp = (NetAPP) this.getApplication();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.child_new);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		netApp = (NetAPP) this.getApplication();
		// These steps look up views and so must follow setContentView. When initControls runs,
		// every day flag is still false, so the select-all box starts unchecked.
		loadRouterMac();
		initScreenMetrics();
		initDeviceSelector();
		initTimePickers();
		initControls();
		bindDayViews();

	}

	private void bindDayViews() {
		dayView1 = (TextView) findViewById(R.id.day_1);
		// Day cells start grey, which matches their selectedDay flags starting as false.
		dayView1.setBackgroundColor(0xFFCCCCCC);
		dayView1.setOnClickListener(new ChildNewActivity$13(this));

		dayView2 = (TextView) findViewById(R.id.day_2);
		dayView2.setBackgroundColor(0xFFCCCCCC);
		dayView2.setOnClickListener(new ChildNewActivity$14(this));

		dayView3 = (TextView) findViewById(R.id.day_3);
		dayView3.setBackgroundColor(0xFFCCCCCC);
		dayView3.setOnClickListener(new ChildNewActivity$15(this));

		dayView4 = (TextView) findViewById(R.id.day_4);
		dayView4.setBackgroundColor(0xFFCCCCCC);
		dayView4.setOnClickListener(new ChildNewActivity$16(this));

		dayView5 = (TextView) findViewById(R.id.day_5);
		dayView5.setBackgroundColor(0xFFCCCCCC);
		dayView5.setOnClickListener(new ChildNewActivity$17(this));

		dayView6 = (TextView) findViewById(R.id.day_6);
		dayView6.setBackgroundColor(0xFFCCCCCC);
		dayView6.setOnClickListener(new ChildNewActivity$18(this));

		dayView7 = (TextView) findViewById(R.id.day_7);
		dayView7.setBackgroundColor(0xFFCCCCCC);
		dayView7.setOnClickListener(new ChildNewActivity$19(this));
	}

	/**
	 * The box is ticked only when all seven days are selected, so deselecting any single day
	 * unticks it.
	 */
	protected void updateSelectAll() {
		if ((selectedDay1 & selectedDay2 & selectedDay3 & selectedDay4
				& selectedDay5 & selectedDay6 & selectedDay7) == true) {
			selectAllBox.setChecked(true);
		} else {
			selectAllBox.setChecked(false);
		}
	}

	private void initControls() {
		selectAllBox = (CheckBox) findViewById(R.id.day_select_all);
		if ((selectedDay1 & selectedDay2 & selectedDay3 & selectedDay4
				& selectedDay5 & selectedDay6 & selectedDay7) == true) {
			selectAllBox.setChecked(true);
		} else {
			selectAllBox.setChecked(false);
		}
		selectAllBox.setOnClickListener(new ChildNewActivity$2(this));

		((Button) findViewById(R.id.back_btn)).setOnClickListener(
				new ChildNewActivity$3(this));

		((Button) findViewById(R.id.save_btn)).setOnClickListener(
				new ChildNewActivity$4(this));

	}

	/**
	 * For each selected name, builds a candidate rule from the first cached rule with that child
	 * name (device, days, start time) plus the new schedule, then asks
	 * ChildLockManager.isTimeAvailable. The first conflict shows a toast, sets hasInputError and
	 * stops the loop. If no cached rule matches, the candidate carries only the BSSID from
	 * ScanManager.
	 */
	protected void checkTimeConflicts() {
		for (int i=0; i<selectedMacs.size(); i++)
		{
			String hostName=selectedMacs.get(i);
			ChildLockRule rule=new ChildLockRule(ScanManager.getBssid());
			for (int j=0; j<ChildLockManager.getInstance().getRules().size(); j++)
			{
				if (ChildLockManager.getInstance().getRules().get(j).getChildName().equals(hostName))
				{
					rule.setMac(ChildLockManager.getInstance().getRules().get(j).getMac());
					rule.setChildName(ChildLockManager.getInstance().getRules().get(j).getChildName());
					rule.setDays(ChildLockManager.getInstance().getRules().get(j).getDays());
					rule.setStartTime(ChildLockManager.getInstance().getRules().get(j).getStartTime());
					rule.setEnabled(true);
					rule.setDate(dayCodes);
					rule.setRemark(dayFlags);
					rule.setStartClock(startTime);
					String dateLabel = hostName + AppUtil.getCurrentDateTime();
					rule.setDateLabel(dateLabel);
					rule.setEndClock(endTime);	
					
					break;
				}
			}
			
			boolean available =ChildLockManager.getInstance().isTimeAvailable(rule, null, null);
			
			if (!available)
			{
				AppUtil.showShortToast("设置时间与历史时间冲突或重叠，请重新设置");
				hasInputError=true;
				return;
			}
			
		}
		
	}

	/**
	 * Map-command path: converts both clock strings with AppUtil.clockToMinutes and sends command
	 * 5030 with the fields below; the reply goes to lockCallback. The save handler passes the same
	 * selected value as both mac and userName.
	 */
	protected void addChildLock(String mac, String userName, String day, String relTime1,
			String relTime2) {
		System.out.println("-----DEV----username="+userName+";mac="+mac);
		String relTimes1 = AppUtil.clockToMinutes(relTime1);
		String relTimes2 = AppUtil.clockToMinutes(relTime2);
			
		HashMap<String, String> reqFields = new HashMap<String, String>();
		reqFields.put("UserMode", "mac");
		reqFields.put("UserName", userName);
		reqFields.put("MAC", mac);
		reqFields.put("RelTime1", relTimes1);
		reqFields.put("RelTime2", relTimes2);
		reqFields.put("Day", day);
		CommandDispatcher.getInstance().sendMapCommand(null, 5030,
				reqFields, lockCallback);
	}

	/**
	 * Builds the request for command 1312 as a list of PeerProfile pairs, with address holding the
	 * field name and groupName its value. The day flags are split by weekday: Week_1 to Week_6
	 * take characters 1 to 6 of day, and Week_7 takes character 0, because buildDayCodes writes
	 * day 7 first.
	 */
	final void sendScheduleRequest(String mac, String day, String relTime1,
			String relTime2) {
		ArrayList<PeerProfile> paras = new ArrayList<PeerProfile>();

		PeerProfile p = new PeerProfile();
		p.address = "MAC";
		// Colons in the device value are replaced by dashes here and again for UserName.
		p.groupName = mac.replace(":", "-");
		paras.add(p);

		PeerProfile p1 = new PeerProfile();
		p1.address = "Week_1";
		p1.groupName = day.substring(1, 2);
		paras.add(p1);

		PeerProfile p2 = new PeerProfile();
		p2.address = "Week_2";
		p2.groupName = day.substring(2, 3);
		paras.add(p2);

		PeerProfile p3 = new PeerProfile();
		p3.address = "Week_3";
		p3.groupName = day.substring(3, 4);
		paras.add(p3);

		PeerProfile p4 = new PeerProfile();
		p4.address = "Week_4";
		p4.groupName = day.substring(4, 5);
		paras.add(p4);

		PeerProfile p5 = new PeerProfile();
		p5.address = "Week_5";
		p5.groupName = day.substring(5, 6);
		paras.add(p5);

		PeerProfile p6 = new PeerProfile();
		p6.address = "Week_6";
		p6.groupName = day.substring(6, 7);
		paras.add(p6);

		PeerProfile p7 = new PeerProfile();
		p7.address = "Week_7";
		p7.groupName = day.substring(0, 1);
		paras.add(p7);

		PeerProfile p8 = new PeerProfile();
		p8.address = "Day";
		p8.groupName = day;
		paras.add(p8);

		// Relies on validateTimes having produced "HH:MM". For "09:30" the hour is "09" and the
		// minute "30", so RelTime1 is 9*60+30 = 570.
		String hourStart = relTime1.substring(0, 2);
		String minuteStart = relTime1.substring(3, 5);
		String hourEnd = relTime2.substring(0, 2);
		String minuteEnd = relTime2.substring(3, 5);
		int relTimes1 = Integer.parseInt(hourStart) * 60
				+ Integer.parseInt(minuteStart);
		int relTimes2 = Integer.parseInt(hourEnd) * 60
				+ Integer.parseInt(minuteEnd);
		PeerProfile p9 = new PeerProfile();
		p9.address = "RelTime1";
		p9.groupName = String.valueOf(relTimes1);
		paras.add(p9);

		PeerProfile p10 = new PeerProfile();
		p10.address = "RelTime2";
		p10.groupName = String.valueOf(relTimes2);
		paras.add(p10);

		PeerProfile p11 = new PeerProfile();
		p11.address = "UserName";
		p11.groupName = mac.replace(":", "-");
		paras.add(p11);

		String everyday = "1";

		// everyday stays "1" only when all seven day flags are 1.
		if (day.contains("0")) {
			everyday = "0";
		}

		PeerProfile p12 = new PeerProfile();
		p12.address = "everyday";
		p12.groupName = everyday;
		paras.add(p12);

		PeerProfile p13 = new PeerProfile();
		p13.address = "HourStart";
		p13.groupName = hourStart;
		paras.add(p13);

		PeerProfile p14 = new PeerProfile();
		p14.address = "MinuteStart";
		p14.groupName = minuteStart;
		paras.add(p14);

		PeerProfile p15 = new PeerProfile();
		p15.address = "HourEnd";
		p15.groupName = hourEnd;
		paras.add(p15);

		PeerProfile p16 = new PeerProfile();
		p16.address = "MinuteEnd";
		p16.groupName = minuteEnd;
		paras.add(p16);

		CommandDispatcher.getInstance().sendItemCommand(null,
				1312, paras, scheduleCallback);
	}

	/**
	 * Called by each reply callback after it advances processedCount; only the reply that brings
	 * the count to selectedMacs.size() closes the dialog, saves and leaves. saveChildLocks must
	 * run before onBackPressed, because onBackPressed clears selectedMacs, which saveChildLocks
	 * reads.
	 */
	protected void onLockFinished() {
		if (processedCount==selectedMacs.size())
		{
			if (progressDialog!=null)
			{
				progressDialog.dismiss();
			}
			
			saveChildLocks();
			onBackPressed();
		}
	}

	/**
	 * Pairs each reply slot with the selectedMacs entry at the same index. For a successful slot,
	 * it takes the device MAC, days and start time from the first cached rule with that child
	 * name, using empty strings if there is none. It then registers a new enabled lock in
	 * ChildLockManager and inserts a database row. Each failed slot shows a failure toast.
	 */
	private void saveChildLocks() {
		if (dbHelper == null) {
			dbHelper = netApp.getDatabaseManager();
		}
		
		System.out.println("----DEV---gonna to save count="+ChildLockManager.getInstance().getLockedChildren().size());
		dbHelper.openDatabase();
		
		for (int i=0; i<processedCount; i++)
		{
			if (lockResults[i])
			{
				String childName = this.selectedMacs.get(i);
				String childMac = "";
				String days = "";
				String relTime1 = "";

				for (int j=0; j<ChildLockManager.getInstance().getRules().size(); j++)
				{
					if (ChildLockManager.getInstance().getRules().get(j).getChildName().equals(childName))
					{
						relTime1 = ChildLockManager.getInstance().getRules().get(j).getStartTime();
						days = ChildLockManager.getInstance().getRules().get(j).getDays();
						childMac = ChildLockManager.getInstance().getRules().get(j).getMac();
						
						break;
					}
				}
				
				String dateLabel = childName + AppUtil.getCurrentDateTime();
		
				ChildLockRule rule = new ChildLockRule(routerMac,childMac, childName,
						days, relTime1);
				rule.setEnabled(true);
				rule.setDate(dayCodes);
				rule.setRemark(dayFlags);
				rule.setStartClock(startTime);
				rule.setEndClock(endTime);
				rule.setDateLabel(dateLabel);
				

				ChildLockManager.getInstance().addLock(rule);

				Cursor cr = dbHelper.queryChildrenBySchedule(routerMac,
						childName, dayCodes, startTime, endTime, "YES");
				// A row is inserted only when no enabled row with the same router, name, days and
				// times exists, so saving the same schedule twice adds no duplicate.
				if (cr.getCount() <= 0) {
					dbHelper.insertChild(routerMac,dateLabel,childMac,
							childName, days, relTime1, "YES", dayCodes,
							startTime, endTime);
				}
				cr.close();
			} else {
				AppUtil.showShortToast("添加儿童锁失败");
			}
		}
		
		dbHelper.closeDatabase();
	}

	/**
	 * Pads single-digit parts so both times become "HH:MM"; for example "9:0" becomes "09:00". It
	 * then requires both hours to lie within 8 to 23 and the start to be strictly earlier than the
	 * end. Each failed check shows its own toast and sets hasInputError, and more than one check
	 * can fire on the same call.
	 */
	protected void validateTimes() {
		
		int colonStart = startTime.indexOf(":");
		String hourStart=startTime.substring(0,colonStart);
		int hsv=Integer.parseInt(hourStart);
		if (hsv<10 && hourStart.length()<2)
		{
			hourStart="0"+hourStart;
		}
		
		String minuteStart=startTime.substring(colonStart+1);
		int msv=Integer.parseInt(minuteStart);
		if (msv<10 && minuteStart.length()<2)
		{
			minuteStart="0"+minuteStart;
		}
		
		startTime=hourStart+":"+minuteStart;
		System.out.println("----DEV-----child lock start time="+startTime);
		int colonEnd = endTime.indexOf(":");
		String hourEnd=endTime.substring(0,colonEnd);
		int hev=Integer.parseInt(hourEnd);
		if (hev<10 && hourEnd.length()<2)
		{
			hourEnd="0"+hourEnd;
		}
		
		String minuteEnd=endTime.substring(colonEnd+1);
		int mev=Integer.parseInt(minuteEnd);
		if (mev<10 && minuteEnd.length()<2)
		{
			minuteEnd="0"+minuteEnd;
		}
		
		endTime=hourEnd+":"+minuteEnd;
		System.out.println("----DEV-----child lock end time="+endTime);
		
		// Only the hours are range-checked, so an end time of 23:50 passes.
		if (Integer.parseInt(hourStart) < 8 || Integer.parseInt(hourStart)>23 || Integer.parseInt(hourEnd) < 8 || Integer.parseInt(hourEnd)>23) {
			AppUtil.showShortToast("当前路由器仅支持在8点到23点设置");
			hasInputError = true;
		}
		
		if (Integer.parseInt(hourStart) > Integer.parseInt(hourEnd)) {
			hasInputError = true;
			AppUtil.showShortToast("您设置的起始时间大于结束时间，请重新设置");
		} else if (Integer.parseInt(hourStart) == Integer.parseInt(hourEnd)) {
			if (Integer.parseInt(minuteStart) > Integer.parseInt(minuteEnd)) {
				AppUtil.showShortToast("您设置的起始时间大于结束时间，请重新设置");
				hasInputError = true;
			} else if (Integer.parseInt(minuteStart) == Integer
					.parseInt(minuteEnd)) {
				AppUtil.showShortToast("您设置的起始时间等于结束时间，请重新设置");
				hasInputError = true;
			}
		}

	}

	// dayFlags holds one 0/1 flag per day, starting with day 7;
	// dayCodes lists the digits of the selected days.
	protected void buildDayCodes() {

		// Both strings are rebuilt from scratch on every save tap, so earlier selections leave
		// nothing behind.
		dayCodes = "";
		dayFlags = "";

		if (selectedDay7 == true) {
			dayFlags = dayFlags + "1";
		} else {
			dayFlags = dayFlags + "0";
		}

		if (selectedDay1 == true) {
			dayCodes = dayCodes + "1";
			dayFlags = dayFlags + "1";
		} else {
			dayFlags = dayFlags + "0";
		}

		if (selectedDay2 == true) {
			dayFlags = dayFlags + "1";
			dayCodes = dayCodes + "2";
		} else {
			dayFlags = dayFlags + "0";
		}

		if (selectedDay3 == true) {
			dayCodes = dayCodes + "3";
			dayFlags = dayFlags + "1";
		} else {
			dayFlags = dayFlags + "0";
		}

		if (selectedDay4 == true) {
			dayCodes = dayCodes + "4";
			dayFlags = dayFlags + "1";
		} else {
			dayFlags = dayFlags + "0";
		}

		if (selectedDay5 == true) {
			dayCodes = dayCodes + "5";
			dayFlags = dayFlags + "1";
		} else {
			dayFlags = dayFlags + "0";
		}

		if (selectedDay6 == true) {
			dayCodes = dayCodes + "6";
			dayFlags = dayFlags + "1";
		} else {
			dayFlags = dayFlags + "0";
		}

		if (selectedDay7 == true) {
			dayCodes = dayCodes + "7";
		}

		// An empty dayCodes means no day was selected; the flag makes the save handler stop before
		// the times are checked.
		if (dayCodes.equals("")) {
			hasInputError = true;
			return;
		}

	}

	private void initTimePickers() {

		startTimeLabel = (TextView) findViewById(R.id.addlock_start_label);

		endTimeLabel = (TextView) findViewById(R.id.addlock_end_label);

		NumberPicker npStartHour = (NumberPicker) findViewById(R.id.start_hour_picker);
		// The pickers offer 0 to 23; validateTimes enforces the 8-to-23 limit only when the user
		// saves.
		npStartHour.setMaxValue(23);
		npStartHour.setMinValue(0);
		npStartHour.setFocusable(true);
		npStartHour.setFocusableInTouchMode(true);

		// minute pickers count in steps of ten minutes
		NumberPicker npStartMinute = (NumberPicker) findViewById(R.id.start_minutes_picker);
		npStartMinute.setMaxValue(5);
		npStartMinute.setMinValue(0);
		npStartMinute.setFocusable(true);
		npStartMinute.setFocusableInTouchMode(true);
		npStartMinute.setFormatter(new ChildNewActivity$5(this));
		// Steps the picker once through its private changeValueByOne; the value set below from the
		// clock then replaces whatever this step leaves.
		refreshPicker(npStartMinute);

		NumberPicker npEndHour = (NumberPicker) findViewById(R.id.end_hour_picker);
		npEndHour.setMaxValue(23);
		npEndHour.setMinValue(0);
		npEndHour.setFocusable(true);
		npEndHour.setFocusableInTouchMode(true);

		NumberPicker npEndMinute = (NumberPicker) findViewById(R.id.end_minutes_picker);
		npEndMinute.setMaxValue(5);
		npEndMinute.setMinValue(0);
		npEndMinute.setFocusable(true);
		npEndMinute.setFocusableInTouchMode(true);
		npEndMinute.setFormatter(new ChildNewActivity$6(this));
		refreshPicker(npEndMinute);

		// Both times start at the current time rounded down to ten minutes. At 14:37 the pickers
		// show hour 14 and minute index 3, the labels read "14:30", and startTime is "14:30". At
		// 14:05 the labels show "14:00", but startTime is "14:0" until validateTimes pads it.
		Calendar cal = Calendar.getInstance();
		int hd = cal.get(Calendar.HOUR_OF_DAY);
		int mm = cal.get(Calendar.MINUTE);
		int mm1 = mm / 10;
		mm = mm1 * 10;

		npStartMinute.setValue(mm / 10);
		npStartHour.setValue(hd);
		npEndHour.setValue(hd);
		npEndMinute.setValue(mm / 10);
		startTimeLabel.setText("开始时间 " + hd + ":"
				+ (mm == 0 ? "00" : mm));
		endTimeLabel.setText("结束时间 " + hd + ":"
				+ (mm == 0 ? "00" : mm));

		startTime = String.valueOf(hd) + ":" + String.valueOf(mm);
		endTime = String.valueOf(hd) + ":" + String.valueOf(mm);

		// Each picker gets its own listener instance, but every instance rebuilds both times from
		// all four pickers.
		npStartHour.setOnValueChangedListener(new ChildNewActivity$7(this,
				npStartHour, npStartMinute, npEndHour, npEndMinute));

		npStartMinute.setOnValueChangedListener(new ChildNewActivity$8(this,
				npStartHour, npStartMinute, npEndHour, npEndMinute));

		npEndHour.setOnValueChangedListener(new ChildNewActivity$9(this,
				npStartHour, npStartMinute, npEndHour, npEndMinute));

		npEndMinute.setOnValueChangedListener(new ChildNewActivity$10(this,
				npStartHour, npStartMinute, npEndHour, npEndMinute));

	}

	/**
	 * Uses reflection to call the picker's private changeValueByOne(true). If the method is
	 * missing or the call fails, the stack trace is printed and the picker is left as it was.
	 */
	private void refreshPicker(NumberPicker picker) {

		Method m;
		try {
			m = picker.getClass().getDeclaredMethod("changeValueByOne",
					boolean.class);
			m.setAccessible(true);
			m.invoke(picker, true);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	private void initDeviceSelector() {

		RelativeLayout selector = (RelativeLayout) findViewById(R.id.device_selector);
		selector.setOnClickListener(new ChildNewActivity$11(this));

		selectedDevicesView = (TextView) findViewById(R.id.selected_devices_view);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only result code 100 is handled; the request code is not checked.
		if (100 == resultCode) {

			selectedMacs = data.getStringArrayListExtra("MACLIST");
			hasInputError = false;

			if (selectedMacs.size() < 1) {
				AppUtil.showShortToast("请选择终端设备");
				hasInputError = true;

			}

			String nickNames = "";

			// For each cached rule whose child name is among the selected names, the label shows
			// that child name when getMac equals AppUtil.unnamedDeviceText, and getMac otherwise,
			// one entry per line.
			for (int i=0; i<ChildLockManager.getInstance().getRules().size(); i++)
			{
				if (selectedMacs==null)
				{
					continue;
				}
				
				for (int j=0; j<selectedMacs.size(); j++)
				{
					String hostName=selectedMacs.get(j);
					if (ChildLockManager.getInstance().getRules().get(i).getChildName().equals(hostName))
					{
						if (ChildLockManager.getInstance().getRules().get(i).getMac().equals(AppUtil.unnamedDeviceText))
						{
							nickNames = nickNames + ChildLockManager.getInstance().getRules().get(i).getChildName()+"\n";
						}
						else
						{
							nickNames = nickNames + ChildLockManager.getInstance().getRules().get(i).getMac()+"\n";
						}
					}
				}
			}
			
			showSelectedDevices(nickNames);
			
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showSelectedDevices(String deviceNames) {

		// Removes the newline added after the last name; otherwise the placeholder prompt is
		// shown.
		if (deviceNames != "") {
			selectedDevicesView.setText(deviceNames.substring(0,
					deviceNames.length() - 1));
		} else {
			selectedDevicesView.setText("请选择终端设备...");
			
		}

	}

	/**
	 * Fills a DisplayMetrics for the default display; the result is kept only in this local
	 * variable.
	 */
	private void initScreenMetrics() {
		DisplayMetrics dm = new DisplayMetrics();

		((WindowManager) this.getSystemService(this.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);

	}

	/**
	 * Stores the connected network's BSSID in upper case as routerMac and returns true. Without a
	 * BSSID it shows a Wi-Fi toast, returns false and leaves routerMac null. onCreate does not use
	 * the return value.
	 */
	@SuppressLint("DefaultLocale")
	public boolean loadRouterMac() {

		WifiManager mWifiManager = (WifiManager) (this
				.getSystemService(this.WIFI_SERVICE));
		if (mWifiManager != null) {
			WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();

			if (mWifiInfo.getBSSID() == null) {
				AppUtil.showShortToast("请检查WiFi网络");
				return false;
			}

			String replacedString = mWifiInfo.getBSSID().toUpperCase();
			if (replacedString == null) {
				AppUtil.showShortToast("请检查WiFi网络");
				return false;
			} else {
				routerMac = replacedString;
				return true;
			}
		}

		return false;

	}

	/**
	 * Empties selectedMacs before the screen closes; the back button and the end of a save both go
	 * through here.
	 */
	@Override
	public void onBackPressed() {

		if (selectedMacs != null) {
			selectedMacs.clear();
		}

		super.onBackPressed();
	}

}
