/*
 * Lets the user edit one existing child-lock rule: the weekdays it applies to and a start and end
 * time in 10-minute steps. onCreate takes the current rule from ChildLockManager and snapshots its
 * original times and remark. Only when Wi-Fi reports a BSSID does it fill the day toggles, time
 * pickers and buttons from that rule. Saving runs buildDayStrings, validateTimes and
 * prepareChildUpdate in that order, each able to set the shared validationFailed flag that stops
 * the chain. It then sends a keyed-map or an item-list command, chosen by
 * NetAPP.isUserModeSupported, and the matching listener updates the database and ChildLockManager
 * before closing the screen.
 */
package com.zensatra;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zensatra.numberpicker.NumberPicker;
import com.zensatra.os.NetAPP;
import com.zensatra.ui.main.BaseActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import unnamed.ChildLockManager;
import unnamed.ChildLockRule;
import unnamed.CommandDispatcher;
import unnamed.CommandResult;
import unnamed.DatabaseManager;
import unnamed.DeviceInfo2;
import unnamed.ExceptionReporter;
import unnamed.AppUtil;
import unnamed.LoginManager;
import unnamed.MapCallback;
import unnamed.NumberFormatter;
import unnamed.PeerProfile;
import unnamed.ResultListener;
import unnamed.RouterConfig;
import unnamed.ValueChangeListener;

/**
 * All edit state lives in instance fields that the anonymous listeners below read and mutate, so
 * the order in which the init methods run matters.
 */
public class ChildChangeActivity extends com.zensatra.ui.main.BaseActivity {
	/**
	 * One flag per day view, week1 being the R.id.mon view through week7 the R.id.sun view;
	 * initWeekButtons seeds them from the rule, the day views and the all-days box toggle them,
	 * and buildDayStrings turns them into dayList and dayFlags.
	 */
	boolean week1Selected = false;
	boolean week2Selected = false;
	boolean week3Selected = false;
	boolean week4Selected = false;
	boolean week5Selected = false;
	boolean week6Selected = false;
	boolean week7Selected = false;
	/**
	 * Times as picked, e.g. "8:00" with an unpadded hour; validateTimes rewrites them as "HH:MM"
	 * such as "08:00", which the fixed substrings in sendWeekConfigRequest need.
	 */
	String startTime = null;
	String endTime = null;
	TextView startTimeView = null;
	TextView endTimeView = null;
	/**
	 * Selected day digits in order 1 to 7, e.g. "137" for week1, week3 and week7; same form as the
	 * rule's date, which initWeekButtons reads and prepareChildUpdate compares against.
	 */
	String dayList = "";
	/**
	 * Seven '0'/'1' flags with week7 first, then week1 to week6, e.g. "1101000" for the same
	 * selection; stored as the rule's remark and sent as the router's day value.
	 */
	String dayFlags = "";
	/**
	 * Shared failure flag: each save check may set it, and the save handler clears it after
	 * reading so the next tap starts clean.
	 */
	boolean validationFailed = false;
	TextView week1Button = null;
	TextView week2Button = null;
	TextView week3Button = null;
	TextView week4Button = null;
	TextView week5Button = null;
	TextView week6Button = null;
	TextView week7Button = null;
	private DatabaseManager database = null;
	/**
	 * Rule being edited; this class never modifies it, so when updateLocalChildLock runs it still
	 * holds the pre-edit schedule the database lookup matches on.
	 */
	ChildLockRule child = null;
	/**
	 * Upper-cased BSSID of the connected Wi-Fi, set by isWifiConnected; used as the router key for
	 * the candidate rule and the database lookup.
	 */
	private String routerMac = null;
	ProgressDialog progressDialog = null;
	private NetAPP netApp = null;
	/**
	 * Snapshot of the rule before any edit; sendWeekConfigRequest sends these beside the new
	 * values and prepareChildUpdate passes the times to the conflict check.
	 */
	private String originalStartTime = null;
	private String originalEndTime = null;
	private String originalDay = null;
	CheckBox allDaysCheckBox = null;
	/**
	 * Auto-login helper, created afresh each time the map-command result reports a login error.
	 */
	LoginManager reLoginTask =  null;


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		setContentView(R.layout.childchangelayout);
		// The rule must already be set in ChildLockManager: its clocks and remark are read here
		// even when Wi-Fi is missing.
		child = ChildLockManager.getInstance().getCurrentRule();
		originalStartTime = child.getStartClock();
		originalEndTime = child.getEndClock();
		originalDay = child.getRemark();
		// Kept so updateLocalChildLock can fetch the DatabaseManager lazily.
		netApp = (NetAPP)getApplication();


		// Without a BSSID none of the views is filled or wired, so the layout shows but save,
		// cancel and the day toggles have no listeners; a BSSID also sets routerMac for later use.
		if(!isWifiConnected())
			AppUtil.showShortToast(AppUtil.noWifiHint);

		else{

			initDeviceName();

			// initWeekButtons must run before initControls, whose all-days box reads the flags set
			// here; initControls in turn creates allDaysCheckBox, which day-toggle clicks need.
			initWeekButtons();
			initTimePickers();
			initControls();




		}
	}

	/**
	 * Sets up two hour pickers (0 to 23) and two minute pickers whose index 0 to 5 means 0 to 50
	 * minutes, loads them from the rule, and keeps startTime, endTime and the two labels in step
	 * with any change.
	 */
	private void initTimePickers(){
		startTimeView = (TextView)findViewById(R.id.textview_start);
		endTimeView = (TextView)findViewById(R.id.textview_end);
		//initial the start number picker
		final NumberPicker startHour = (NumberPicker)findViewById(R.id.starthour);
		startHour.setMaxValue(23);
		startHour.setMinValue(0);
		startHour.setFocusable(true);
		startHour.setFocusableInTouchMode(true);
		final NumberPicker startMin = (NumberPicker)findViewById(R.id.startminute);
		startMin.setMaxValue(5);
		startMin.setMinValue(0);
		startMin.setFocusable(true);
		startMin.setFocusableInTouchMode(true);

		startMin.setFormatter(new NumberFormatter(){
			@Override
			public String format(int value) {
				// Shows the index times ten, padded to two digits: 0 gives "00", 3 gives "30".
				String tmpStr = String.valueOf(value * 10);
				if(value * 10 < 10){
					tmpStr = "0" + tmpStr;
				}
				return tmpStr;
			}
		});

		// Invokes the picker's own one-step increment; the setValue calls below then load the
		// rule's minutes.
		stepPicker(startMin);
		//initial the end time number picker
		final NumberPicker endHour = (NumberPicker)findViewById(R.id.endhour);
		endHour.setMaxValue(23);
		endHour.setMinValue(0);
		endHour.setFocusable(true);
		endHour.setFocusableInTouchMode(true);
		final NumberPicker endMin = (NumberPicker)findViewById(R.id.endminute);
		endMin.setMaxValue(5);
		endMin.setMinValue(0);
		endMin.setFocusable(true);
		endMin.setFocusableInTouchMode(true);

		endMin.setFormatter(new NumberFormatter(){
			@Override
			public String format(int value) {
				String tmpStr = String.valueOf(value * 10);
				if(value * 10 < 10){
					tmpStr = "0" + tmpStr;
				}
				return tmpStr;
			}
		});

		stepPicker(endMin);
		//init the picker by the orginal time
		String currentStartTime = child.getStartClock();
		// Rule clocks must contain a colon with numbers on both sides; minutes are floored to the
		// picker step, so "08:35" shows hour 8 and index 3, i.e. 30.
		int startcolon = currentStartTime.indexOf(":");
		int startnow_hour = Integer.parseInt(currentStartTime.substring(0,startcolon));
		int startnow_minute = Integer.parseInt(currentStartTime.substring(startcolon+1));
		startMin.setValue(startnow_minute / 10);
		startHour.setValue(startnow_hour);

		String currentEndTime = child.getEndClock();
		int endcolon = currentEndTime.indexOf(":");
		int endnow_hour = Integer.parseInt(currentEndTime.substring(0,endcolon));
		int endnow_minute = Integer.parseInt(currentEndTime.substring(endcolon+1));
		endHour.setValue(endnow_hour);
		endMin.setValue(endnow_minute / 10);

		//start time
		startTimeView.setText("开始时间 "+currentStartTime);
		//end time
		endTimeView.setText("结束时间 "+currentEndTime);

		// Seeded from the rule as-is, so saving without touching the pickers keeps the stored
		// clock strings.
		startTime = currentStartTime;
		endTime = currentEndTime;

		// All four listeners rebuild both strings from the current picker values rather than from
		// newVal, so a change on any picker yields a consistent pair; hour 8 with index 0 gives
		// "8:00", index 3 gives "8:30".
		startHour.setOnValueChangedListener(new ValueChangeListener(){
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
									  int newVal) {
				startTime = String.valueOf(startHour.getValue()) + ":" + ((startMin.getValue() * 10 == 0) ? "00"
						: startMin.getValue() * 10);
				endTime = String.valueOf(endHour.getValue()) + ":" + ((endMin.getValue() * 10 == 0) ? "00"
						: endMin.getValue() * 10);
				startTimeView.setText("开始时间 "+startTime);
				endTimeView.setText("结束时间 "+endTime);
			}
		});

		startMin.setOnValueChangedListener(new ValueChangeListener(){
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
									  int newVal) {
				startTime = String.valueOf(startHour.getValue()) + ":" + ((startMin.getValue() * 10 == 0) ? "00"
						: startMin.getValue() * 10);
				endTime = String.valueOf(endHour.getValue()) + ":" + ((endMin.getValue() * 10 == 0) ? "00"
						: endMin.getValue() * 10);
				startTimeView.setText("开始时间 "+startTime);
				endTimeView.setText("结束时间 "+endTime);
			}
		});

		endHour.setOnValueChangedListener(new ValueChangeListener(){
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
									  int newVal) {
				startTime = String.valueOf(startHour.getValue()) + ":" + ((startMin.getValue() * 10 == 0) ? "00"
						: startMin.getValue() * 10);
				endTime = String.valueOf(endHour.getValue()) + ":" + ((endMin.getValue() * 10 == 0) ? "00"
						: endMin.getValue() * 10);
				startTimeView.setText("开始时间 "+startTime);
				endTimeView.setText("结束时间 "+endTime);
			}
		});

		endMin.setOnValueChangedListener(new ValueChangeListener(){
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
									  int newVal) {
				startTime = String.valueOf(startHour.getValue()) + ":" + ((startMin.getValue() * 10 == 0) ? "00"
						: startMin.getValue() * 10);
				endTime = String.valueOf(endHour.getValue()) + ":" + ((endMin.getValue() * 10 == 0) ? "00"
						: endMin.getValue() * 10);
				startTimeView.setText("开始时间 "+startTime);
				endTimeView.setText("结束时间 "+endTime);
			}
		});
	}

	/**
	 * Calls the picker's non-public changeValueByOne(true) by reflection; if the method is missing
	 * or the call throws, the stack trace is printed and setup carries on.
	 */
	private void stepPicker(NumberPicker picker){
		try{
			// getDeclaredMethod only finds methods declared on the picker's exact runtime class,
			// not inherited ones.
			Method stepOfNumberPicker = picker.getClass().getDeclaredMethod("changeValueByOne", boolean.class);
			stepOfNumberPicker.setAccessible(true);
			stepOfNumberPicker.invoke(picker, true);
		}
		catch(NoSuchMethodException e){
			e.printStackTrace();
		}
		catch(IllegalArgumentException e){
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Labels the screen with the rule's child name when the rule's MAC equals the literal text
	 * "Constant.device_Default_Name", otherwise with the MAC itself.
	 */
	private void initDeviceName(){
		TextView deviceNameView = (TextView)findViewById(R.id.devicename);
		if(ChildLockManager.getInstance().getCurrentRule().getMac().equals("Constant.device_Default_Name")){
			deviceNameView.setText(ChildLockManager.getInstance().getCurrentRule().getChildName());
		}
		else{
			deviceNameView.setText(ChildLockManager.getInstance().getCurrentRule().getMac());			
		}
	}

	/**
	 * Finds the seven day views, resets them to light grey, highlights those listed in the rule's
	 * date digits, and wires each one to toggle its flag and colours.
	 */
	private void initWeekButtons(){
		week1Button = (TextView)findViewById(R.id.mon);
		week2Button = (TextView)findViewById(R.id.tues);
		week3Button = (TextView)findViewById(R.id.web);
		week4Button = (TextView)findViewById(R.id.thurs);
		week5Button = (TextView)findViewById(R.id.fri);
		week6Button = (TextView)findViewById(R.id.sat);
		week7Button = (TextView)findViewById(R.id.sun);
		week1Button.setBackgroundColor(Color.LTGRAY);
		week2Button.setBackgroundColor(Color.LTGRAY);
		week3Button.setBackgroundColor(Color.LTGRAY);
		week4Button.setBackgroundColor(Color.LTGRAY);
		week5Button.setBackgroundColor(Color.LTGRAY);
		week6Button.setBackgroundColor(Color.LTGRAY);
		week7Button.setBackgroundColor(Color.LTGRAY);

		//here init the day which the child lock need to make affect
		//like: 123456
		String tempDay = ChildLockManager.getInstance().getCurrentRule().getDate();
		// Each character '1' to '7' marks that day; other characters are ignored and repeats just
		// reselect, so "135" selects week1, week3 and week5.
		for(int i = 0; i < tempDay.length(); i++){
			switch(tempDay.charAt(i)){
				case '1':{
					week1Selected = true;
					// The same highlight colour is used by the click and all-days handlers to mean
					// selected.
					week1Button.setBackgroundColor(0XFF0F85CE);
					week1Button.setTextColor(Color.WHITE);
				}
				break;
				case '2':{
					week2Selected = true;
					week2Button.setBackgroundColor(0XFF0F85CE);
					week2Button.setTextColor(Color.WHITE);
				}
				break;
				case '3':{
					week3Selected = true;
					week3Button.setBackgroundColor(0XFF0F85CE);
					week3Button.setTextColor(Color.WHITE);
				}
				break;
				case '4':{
					week4Selected = true;
					week4Button.setBackgroundColor(0XFF0F85CE);
					week4Button.setTextColor(Color.WHITE);
				}
				break;
				case '5':{
					week5Selected = true;
					week5Button.setBackgroundColor(0XFF0F85CE);
					week5Button.setTextColor(Color.WHITE);
				}
				break;
				case '6':{
					week6Selected = true;
					week6Button.setBackgroundColor(0XFF0F85CE);
					week6Button.setTextColor(Color.WHITE);
				}
				break;
				case '7':{
					week7Selected = true;
					week7Button.setBackgroundColor(0XFF0F85CE);
					week7Button.setTextColor(Color.WHITE);
				}
				break;
			}

		}

		// Each day click flips its flag, swaps between the highlight and grey colours, then syncs
		// the all-days box.
		week1Button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(week1Selected == false){
					week1Button.setBackgroundColor(0XFF0F85CE);
					week1Button.setTextColor(Color.WHITE);
					week1Selected = true;
					syncAllDaysCheck();
				}
				else{
					week1Button.setBackgroundColor(Color.LTGRAY);
					week1Button.setTextColor(0XFF666666);
					week1Selected = false;
					syncAllDaysCheck();
				}
			}
		});

		week2Button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(week2Selected == false){
					week2Button.setBackgroundColor(0XFF0F85CE);
					week2Button.setTextColor(Color.WHITE);
					week2Selected = true;
					syncAllDaysCheck();
				}
				else{
					week2Button.setBackgroundColor(Color.LTGRAY);
					week2Button.setTextColor(0XFF666666);
					week2Selected = false;
					syncAllDaysCheck();
				}
			}
		});

		week3Button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(week3Selected == false){
					week3Button.setBackgroundColor(0XFF0F85CE);
					week3Button.setTextColor(Color.WHITE);
					week3Selected = true;	
					syncAllDaysCheck();
				}
				else{
					week3Button.setBackgroundColor(Color.LTGRAY);
					week3Button.setTextColor(0XFF666666);
					week3Selected = false;
					syncAllDaysCheck();
				}
			}
		});

		week4Button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(week4Selected == false){
					week4Button.setBackgroundColor(0XFF0F85CE);
					week4Button.setTextColor(Color.WHITE);
					week4Selected = true;
					syncAllDaysCheck();
				}
				else{
					week4Button.setBackgroundColor(Color.LTGRAY);
					week4Button.setTextColor(0XFF666666);
					week4Selected = false;
					syncAllDaysCheck();
				}
			}
		});

		week5Button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(week5Selected == false){
					week5Button.setBackgroundColor(0XFF0F85CE);
					week5Button.setTextColor(Color.WHITE);
					week5Selected = true;
					syncAllDaysCheck();
				}
				else{
					week5Button.setBackgroundColor(Color.LTGRAY);
					week5Button.setTextColor(0XFF666666);
					week5Selected = false;
					syncAllDaysCheck();
				}
			}
		});

		week6Button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(week6Selected == false){
					week6Button.setBackgroundColor(0XFF0F85CE);
					week6Button.setTextColor(Color.WHITE);
					week6Selected = true;
					syncAllDaysCheck();
				}
				else{
					week6Button.setBackgroundColor(Color.LTGRAY);
					week6Button.setTextColor(0XFF666666);
					week6Selected = false;
					syncAllDaysCheck();
				}
			}
		});

		week7Button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(week7Selected == false){
					week7Button.setBackgroundColor(0XFF0F85CE);
					week7Button.setTextColor(Color.WHITE);
					week7Selected = true;
					syncAllDaysCheck();
				}
				else{
					week7Button.setBackgroundColor(Color.LTGRAY);
					week7Button.setTextColor(0XFF666666);
					week7Selected = false;
					syncAllDaysCheck();
				}
			}
		});
	}

	/**
	 * Ticks the all-days box only when all seven flags are true; it needs initControls to have
	 * created the box first.
	 */
	protected void syncAllDaysCheck() {
		if(!(week1Selected & week2Selected & week3Selected & week4Selected & week5Selected & week6Selected & week7Selected)){
			allDaysCheckBox.setChecked(false);
		}
		else{
			allDaysCheckBox.setChecked(true);
		}

	}

	/**
	 * Wires the all-days box, save and cancel; the save chain stops at the first of
	 * buildDayStrings, validateTimes and prepareChildUpdate that sets validationFailed.
	 */
	private void initControls(){
		allDaysCheckBox = (CheckBox)findViewById(R.id.box_every_day);
		//initialize the checkbox
		if(!(week1Selected & week2Selected & week3Selected & week4Selected & week5Selected & week6Selected & week7Selected)){
			// Initial box state mirrors the flags loaded from the rule.
			allDaysCheckBox.setChecked(false);
		}
		else{
			allDaysCheckBox.setChecked(true);
		}
		// A tap selects or clears all seven days to match the box's new state, overriding
		// individual choices.
		allDaysCheckBox.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(allDaysCheckBox.isChecked()){
					System.out.println("----GPF----check box is checked");

					week1Button.setBackgroundColor(0XFF0F85CE);
					week1Button.setTextColor(Color.WHITE);
					week1Selected = true;
					week2Button.setBackgroundColor(0XFF0F85CE);
					week2Button.setTextColor(Color.WHITE);
					week2Selected = true;
					week3Button.setBackgroundColor(0XFF0F85CE);
					week3Button.setTextColor(Color.WHITE);
					week3Selected = true;
					week4Button.setBackgroundColor(0XFF0F85CE);
					week4Button.setTextColor(Color.WHITE);
					week4Selected = true;
					week5Button.setBackgroundColor(0XFF0F85CE);
					week5Button.setTextColor(Color.WHITE);
					week5Selected = true;
					week6Button.setBackgroundColor(0XFF0F85CE);
					week6Button.setTextColor(Color.WHITE);
					week6Selected = true;
					week7Button.setBackgroundColor(0XFF0F85CE);
					week7Button.setTextColor(Color.WHITE);
					week7Selected = true;

				}
				else{
					System.out.println("----GPF----check box not checked");

					week1Button.setBackgroundColor(Color.LTGRAY);
					week1Button.setTextColor(0XFF666666);
					week1Selected = false;
					week2Button.setBackgroundColor(Color.LTGRAY);
					week2Button.setTextColor(0XFF666666);
					week2Selected = false;
					week3Button.setBackgroundColor(Color.LTGRAY);
					week3Button.setTextColor(0XFF666666);
					week3Selected = false;
					week4Button.setBackgroundColor(Color.LTGRAY);
					week4Button.setTextColor(0XFF666666);
					week4Selected = false;
					week5Button.setBackgroundColor(Color.LTGRAY);
					week5Button.setTextColor(0XFF666666);
					week5Selected = false;
					week6Button.setBackgroundColor(Color.LTGRAY);
					week6Button.setTextColor(0XFF666666);
					week6Selected = false;
					week7Button.setBackgroundColor(Color.LTGRAY);
					week7Button.setTextColor(0XFF666666);
					week7Selected = false;
				}

			}
		});

		Button saveBtn = (Button)findViewById(R.id.change_save);
		saveBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {

				// Rebuilds dayList and dayFlags from the current flags; an empty selection sets
				// validationFailed.
				buildDayStrings();


				if (validationFailed) {
					AppUtil.showShortToast("请选择日期");
					validationFailed = false;
				} else {
					validateTimes();
					if (validationFailed) {
						// validateTimes shows its own toast on failure, so only the flag is
						// cleared here.
						validationFailed = false;
					} else {
						// Only a schedule conflict sets the flag in prepareChildUpdate; the
						// unchanged case shows a toast but leaves the flag false, so the request
						// below is still sent.
						prepareChildUpdate();
						if (validationFailed) {
							AppUtil.showShortToast("时间设置冲突, 请重新设置");
							validationFailed = false;
						} else {
							validationFailed = false;
							System.out.println("-----GPF----child lock modify date="+dayList+";mriqi to router="+dayFlags);
							progressDialog = ProgressDialog.show(ChildChangeActivity.this,"正在修改儿童锁","请耐心等待...");


							// Routers with user mode get the keyed-map command; others get the
							// item list, which also carries the original schedule. Each result
							// listener dismisses this dialog.
							if (NetAPP.getInstance().isUserModeSupported()) {
								sendModifyRequestWithUser(child.getLabel(),child.getChildName(),child.getChildName(), dayFlags,
										startTime, endTime);
							} else {
								sendWeekConfigRequest(child.getChildName(), dayFlags,
										startTime, endTime);
							}
						}
					}
				}
			}

		});

		Button cancelBtn = (Button)findViewById(R.id.confirm);
		// Closes the screen without sending anything.
		cancelBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Builds a copy of the rule with the new days and times for the conflict check; newChild is
	 * not kept after this method returns.
	 */
	protected void prepareChildUpdate() {
		String label = child.getChildName();
		ChildLockRule newChild = new ChildLockRule(routerMac);
		newChild.setStartTime(child.getStartTime());
		newChild.setChildName(label);
		newChild.setDays(child.getDays());
		newChild.setMac(child.getMac());
		newChild.setEnabled(true);
		newChild.setDate(dayList);
		newChild.setRemark(dayFlags);
		newChild.setStartClock(startTime);
		newChild.setDateLabel(label+AppUtil.getCurrentDateTime());
		newChild.setEndClock(endTime);
		// & evaluates all three comparisons; true only when days and both times match the rule
		// exactly, e.g. "137", "08:00" and "22:00" unchanged.
		if(dayList.equals(child.getDate()) & startTime.equals(child.getStartClock()) & endTime.equals(child.getEndClock())){
			AppUtil.showShortToast("您没有进行任何的修改");
		}else if(ChildLockManager.getInstance().isTimeAvailable(newChild, originalStartTime, originalEndTime)==false){
			validationFailed = true;
		}

	}

	/**
	 * Resets and rebuilds both day strings from the seven flags; week1, week3 and week7 selected
	 * gives dayList "137" and dayFlags "1101000".
	 */
	protected void buildDayStrings(){

		dayList = "";
		dayFlags = "";


		// week7 leads dayFlags but ends dayList, so the two strings order days differently.
		if (week7Selected)
			dayFlags += "1";
		else
			dayFlags += "0";

		if (week1Selected) {
			dayList += "1";
			dayFlags += "1";
		} else
			dayFlags += "0";

		if (week2Selected) {
			dayFlags += "1";
			dayList += "2";
		} else
			dayFlags += "0";

		if (week3Selected) {
			dayList += "3";
			dayFlags += "1";
		} else
			dayFlags += "0";

		if (week4Selected) {
			dayList += "4";
			dayFlags += "1";
		} else
			dayFlags += "0";

		if (week5Selected) {
			dayList += "5";
			dayFlags += "1";
		} else
			dayFlags += "0";

		if (week6Selected) {
			dayList += "6";
			dayFlags += "1";
		} else
			dayFlags += "0";

		if (week7Selected)
			dayList += "7";


		// dayList is empty only when no day is selected; dayFlags is then "0000000" and the save
		// stops with the pick-a-date toast.
		if(dayList.equals("")){
			validationFailed = true;
		}
	}

	/**
	 * Pads each part to two digits, writes the padded forms back into startTime and endTime, then
	 * checks the hour window and the order; "8:00" becomes "08:00".
	 */
	protected void validateTimes(){
		int start_colon = startTime.indexOf(":");
		String start_hour = startTime.substring(0,start_colon);
		// Only single-character values below 10 get a leading zero, so "08" and "8" both end up as
		// "08".
		if(Integer.parseInt(start_hour)<10 && start_hour.length() < 2){
			start_hour = "0"+start_hour;
		}
		String start_min = startTime.substring(start_colon+1);
		if(Integer.parseInt(start_min)<10 && start_min.length() < 2){
			start_min = "0"+start_min;
		}
		startTime = start_hour+":"+start_min;
		System.out.println("----GPF-----child lock start time="+startTime);

		int end_colon = endTime.indexOf(":");
		String end_hour = endTime.substring(0,end_colon);
		if(Integer.parseInt(end_hour)<10 && end_hour.length() < 2){
			end_hour = "0"+end_hour;
		}
		String end_min = endTime.substring(end_colon+1);
		if(Integer.parseInt(end_min)<10 && end_min.length() < 2){
			end_min = "0"+end_min;
		}
		endTime = end_hour+":"+end_min;
		System.out.println("----GPF-----child lock end time="+endTime);

		// Both hours must lie in 8 to 23; this check and the order check below both run, so one
		// tap can show two toasts.
		if(Integer.parseInt(start_hour) < 8 || Integer.parseInt(start_hour) > 23
				|| Integer.parseInt(end_hour) < 8 || Integer.parseInt(end_hour) > 23){
			AppUtil.showShortToast("当前路由器仅支持在8点到23点设置");
			validationFailed = true;;
		}

		// Order compares hours first, then minutes: 22:30 to 22:10 fails as start after end, 22:10
		// to 22:10 fails as equal, 21:50 to 22:10 passes.
		if(Integer.parseInt(start_hour) > Integer.parseInt(end_hour)){
			validationFailed = true;
			AppUtil.showShortToast("您设置的起始时间大于结束时间，请重新设置");
		}else if(Integer.parseInt(start_hour) == Integer.parseInt(end_hour)){
			if(Integer.parseInt(start_min) > Integer.parseInt(end_min)){
				AppUtil.showShortToast("您设置的起始时间大于结束时间，请重新设置");
				validationFailed = true;
			}else if(Integer.parseInt(start_min) == Integer.parseInt(end_min)){
				AppUtil.showShortToast("您设置的起始时间等于结束时间，请重新设置");
				validationFailed = true;
			}
		}
	}

	/**
	 * Sends the new schedule as one keyed map under request code 5029; label goes to InstID,
	 * childName to MAC and userName to UserName, and the save handler passes the child name for
	 * both of the latter.
	 */
	protected void sendModifyRequestWithUser(String label,String childName,String userName,String day,
                                                String timeStart, String timeEnd) {

		// AppUtil.clockToMinutes supplies the RelTime values from the padded clocks.
		String relTime1 = AppUtil.clockToMinutes(timeStart);
		String relTime2 = AppUtil.clockToMinutes(timeEnd);


		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("UserMode", "mac");
		paraMap.put("InstID", label);
		paraMap.put("UserName", userName);
		paraMap.put("MAC", childName);
		paraMap.put("Day", day);
		paraMap.put("RelTime1", relTime1);
		paraMap.put("RelTime2", relTime2);
		// The result arrives in changeListener.
		CommandDispatcher.getInstance().sendMapCommand(null, 5029, paraMap, changeListener);
	}

	/**
	 * Builds name/value pairs, address holding the key and groupName the value, for request code
	 * 1212: MAC, per-day flags, the new schedule as minutes and as fields, and the original flags
	 * and times; results reach modifyListener.
	 */
	final void sendWeekConfigRequest(String childName, String day,
									 String timeStart, String timeEnd) {
		final ArrayList<PeerProfile> profiles = new ArrayList<PeerProfile>();

		PeerProfile mac = new PeerProfile();
		mac.address = "MAC";
		// Colons in the child name become dashes, so "AA:BB" gives "AA-BB"; UserName and UserName1
		// get the same treatment.
		mac.groupName = childName.replace(":", "-");
		profiles.add(mac);

		PeerProfile week2 = new PeerProfile();
		week2.address = "Week_1";
		// day is the seven-flag dayFlags string; Week_1 to Week_6 take characters 1 to 6 and
		// Week_7 takes character 0, so each Week_n carries the weekN flag.
		week2.groupName = day.substring(1, 2);
		profiles.add(week2);

		PeerProfile week3 = new PeerProfile();
		week3.address = "Week_2";
		week3.groupName = day.substring(2, 3);
		profiles.add(week3);

		PeerProfile week4 = new PeerProfile();
		week4.address = "Week_3";
		week4.groupName = day.substring(3, 4);
		profiles.add(week4);

		PeerProfile week5 = new PeerProfile();
		week5.address = "Week_4";
		week5.groupName = day.substring(4, 5);
		profiles.add(week5);

		PeerProfile week6 = new PeerProfile();
		week6.address = "Week_5";
		week6.groupName = day.substring(5, 6);
		profiles.add(week6);

		PeerProfile week7 = new PeerProfile();
		week7.address = "Week_6";
		week7.groupName = day.substring(6, 7);
		profiles.add(week7);

		PeerProfile week1 = new PeerProfile();
		week1.address = "Week_7";
		week1.groupName = day.substring(0, 1);
		profiles.add(week1);

		PeerProfile day2 = new PeerProfile();
		day2.address = "Day";
		day2.groupName = day;
		profiles.add(day2);

		// Fixed offsets need zero-padded "HH:MM", which validateTimes produces; "08:30" gives
		// 8*60+30 = 510 and "22:10" gives 1330.
		String timeStart_hour = timeStart.substring(0, 2);
		String timeStart_minute = timeStart.substring(3, 5);
		String timeEnd_hour = timeEnd.substring(0, 2);
		String timeEnd_minute = timeEnd.substring(3, 5);
		int timeStartInMinute = Integer.parseInt(timeStart_hour) * 60
				+ Integer.parseInt(timeStart_minute);
		int timeEndInMinute = Integer.parseInt(timeEnd_hour) * 60
				+ Integer.parseInt(timeEnd_minute);

		PeerProfile relTime1 = new PeerProfile();
		relTime1.address = "RelTime1";
		relTime1.groupName = String.valueOf(timeStartInMinute);
		profiles.add(relTime1);

		PeerProfile relTime2 = new PeerProfile();
		relTime2.address = "RelTime2";
		relTime2.groupName = String.valueOf(timeEndInMinute);
		profiles.add(relTime2);

		PeerProfile username = new PeerProfile();
		username.address = "UserName";
		username.groupName = childName.replace(":", "-");
		profiles.add(username);


		// "1" only when all seven flags are set, i.e. day contains no '0'.
		String everyDay = "1";
		if (day.contains("0"))
			everyDay = "0";
		PeerProfile everydayProf = new PeerProfile();
		everydayProf.address = "everyday";
		everydayProf.groupName = everyDay;
		profiles.add(everydayProf);

		PeerProfile hourStart = new PeerProfile();
		hourStart.address = "HourStart";
		hourStart.groupName = timeStart_hour;
		profiles.add(hourStart);

		PeerProfile minuteStart = new PeerProfile();
		minuteStart.address = "MinuteStart";
		minuteStart.groupName = timeStart_minute;
		profiles.add(minuteStart);

		PeerProfile hourEnd = new PeerProfile();
		hourEnd.address = "HourEnd";
		hourEnd.groupName = timeEnd_hour;
		profiles.add(hourEnd);

		PeerProfile minuteEnd = new PeerProfile();
		minuteEnd.address = "MinuteEnd";
		minuteEnd.groupName = timeEnd_minute;
		profiles.add(minuteEnd);

		PeerProfile userName1 = new PeerProfile();
		userName1.address = "UserName1";
		userName1.groupName = childName.replace(":", "-");
		profiles.add(userName1);

		PeerProfile day1 = new PeerProfile();
		day1.address = "Day1";
		// The rule's remark, which holds the pre-edit flag string for rules saved by this screen.
		day1.groupName = originalDay;
		profiles.add(day1);

		// Original clocks are cut at the same fixed offsets, so the rule's stored clocks must also
		// be zero-padded "HH:MM"; unlike the new times they are not padded first.
		String startHour = originalStartTime.substring(0, 2);
		String start_minute = originalStartTime.substring(3, 5);
		String endHour = originalEndTime.substring(0, 2);
		String end_minute = originalEndTime.substring(3, 5);
		int startTimeInMinute = Integer.parseInt(startHour) * 60
				+ Integer.parseInt(start_minute);
		int endTimeInMinute = Integer.parseInt(endHour) * 60
				+ Integer.parseInt(end_minute);

		PeerProfile relTime_1 = new PeerProfile();
		relTime_1.address = "RelTime11";
		relTime_1.groupName = String.valueOf(startTimeInMinute);
		profiles.add(relTime_1);

		PeerProfile relTime_2 = new PeerProfile();
		relTime_2.address = "RelTime21";
		relTime_2.groupName = String.valueOf(endTimeInMinute);
		profiles.add(relTime_2);

		CommandDispatcher.getInstance().sendItemCommand(null, 1212, profiles,
				modifyListener);
	}

	/**
	 * Handles request 1212: success is result.enabled or sequence 10003; any other sequence except
	 * 10004 shows the failure toast and files a report keyed by device type, version and router
	 * login mode. Every 1212 result then closes the dialog and the screen.
	 */
	ResultListener modifyListener = new ResultListener() {
		@Override
		public void onResult(int reqCode, DeviceInfo2 result) {
			switch (reqCode) {
				case 1212: {
					if (result.enabled) {
						onModifySuccess();
					} else if (result.sequence == 10003) {
						onModifySuccess();
					} else if (result.sequence != 10004) {
						AppUtil.showShortToast(getResources().getString(
								R.string.request_fail));
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("device_type:",
								RouterConfig.getNetType());
						map.put("device_version:",
								RouterConfig.getNerVersion());
						map.put("router_loginmode:",
								RouterConfig.getDefaultInfo());
						ExceptionReporter reporter = new ExceptionReporter();
						reporter.report(32, map);
					}
					// No null check is needed here: the save handler creates the dialog before
					// sending the request.
					progressDialog.dismiss();
					onBackPressed();
				}
				break;
			}
		}
	};

	/**
	 * Handles request 5029: success updates the stored rule; codes 9701 and 9702 mark the app
	 * logged out, clear RouterConfig's update flag and start an auto-login check; other codes
	 * toast a generic failure. The dialog and screen then close whatever the outcome, and other
	 * request codes are ignored.
	 */
	MapCallback changeListener = new MapCallback() {
		@Override
		public void onResult(int reqCode, CommandResult result) {
			switch (reqCode) {

				case 5029: {
					if (result.success) {
						onModifySuccess();
					} else {
						System.out.println("--YF--errorcode:" + result.resultCode);
						System.out.println("--YF--errorstring:" + result.message);
						switch (result.resultCode) {

							case 9701: {
								AppUtil.showShortToast("登录超时，请重新登录！");
								NetAPP.getInstance().setLoggedIn(false);
								RouterConfig.setUpdateFlag(false);
								// The previous LoginManager reference is simply dropped; a new one
								// is created for each such error.
								if (reLoginTask != null) {
									reLoginTask = null;
								}
								reLoginTask = new LoginManager(ChildChangeActivity.this,
										null);
								reLoginTask.checkAutoLogin();
							}
							break;

							case 9702: {
								AppUtil.showShortToast("请先登录路由器！");
								NetAPP.getInstance().setLoggedIn(false);
								RouterConfig.setUpdateFlag(false);
								if (reLoginTask != null) {
									reLoginTask = null;
								}
								reLoginTask = new LoginManager(ChildChangeActivity.this,
										null);
								reLoginTask.checkAutoLogin();
							}
							break;

							default: {
								AppUtil.showShortToast(getResources().getString(
										R.string.request_fail));
							}

						}
					}
					if (progressDialog != null)
						progressDialog.dismiss();
					onBackPressed();
				}
				break;

				default: {

				}
			}

		}
	};

	/**
	 * Updates the database before ChildLockManager, while child still holds the pre-edit date and
	 * clocks that the row lookup matches on.
	 */
	protected void onModifySuccess() {
		updateLocalChildLock();

		ChildLockManager.getInstance().updateLock(child, dayList, dayFlags, startTime, endTime);

	}

	/**
	 * Opens the database, finds rows for this router and child whose date, clocks and "YES" flag
	 * match the pre-edit rule, rewrites the first one's days and times, then closes the cursor and
	 * database; with no match nothing is written.
	 */
	private void updateLocalChildLock() {
		if (database == null) {
			database = netApp.getDatabaseManager();
		}
		database.openDatabase();
		System.out.println("----GPF---current router mac="+routerMac+";child mac="+child.getChildName()+";riqi="+
				child.getDate()+";timestart="+child.getStartClock()+";timeend="+child.getEndClock());
		Cursor cursor = database.queryChildrenBySchedule(routerMac,
				child.getChildName(), child.getDate(),
				child.getStartClock(), child.getEndClock(),
				"YES");
		System.out.println("-----GPF----modify child lock in database="+cursor.getCount());
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			// Column 0 of the query result is taken as the row id passed to updateChildSchedule.
			int id = cursor.getInt(0);
			database.updateChildSchedule(id, dayList,startTime, endTime, "YES");
		}
		cursor.close();
		database.closeDatabase();
	}


	/**
	 * Returns true when the Wi-Fi connection reports a BSSID and stores it in routerMac as a side
	 * effect; a null BSSID shows a toast and returns false.
	 */
	public boolean isWifiConnected() {

		boolean flag = false;
		WifiManager wifiManager = (WifiManager) getSystemService(Service.WIFI_SERVICE);
		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String mac = wifiInfo.getBSSID();
			if (mac == null) {
				AppUtil.showShortToast("请检查WiFi网络");
			} else {
				flag = true;
				// Locale.US keeps upper-casing independent of the device language, so the router
				// key stays the same on every device.
				routerMac = mac.toUpperCase(Locale.US);
			}

		}
		return flag;
	}


	/**
	 * Both result listeners and the cancel button leave the screen through this method.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

}
