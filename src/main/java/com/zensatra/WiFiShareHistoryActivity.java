/*
 * Shows sent and received transfer history on two pager pages with tab headers, plus a summary
 * line of bytes and file counts. The fragments report their totals through the callback methods;
 * the activity keeps the latest figures for each tab and rebuilds the summary from them. Static
 * accessors hand tab state, views and colours to the tab click and page listeners, which are given
 * the activity. The clear button asks for confirmation, deletes the current tab's records and
 * notifies that tab's fragment through the callback captured in onAttachFragment.
 */
package com.zensatra;

import android.support.v4.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;

import unnamed.ContinueDialog;
import unnamed.FileNameUtils;
import unnamed.HistoryDatabase;
import unnamed.HistoryPageListener;
import unnamed.HistoryTabClickListener;
import unnamed.ItemListAdapter;
import unnamed.ReceiveCallback;
import unnamed.ReceiveFragment;
import unnamed.SendCallback;
import unnamed.SendFragment;

public class WiFiShareHistoryActivity extends FragmentActivity implements ReceiveCallback, SendCallback {
    private TextView sendTabView;
    private TextView receiveTabView;
    private TextView savingsView;
    private ViewPager pager;
    private Fragment sentFragment;
    private Fragment receivedFragment;
    private ArrayList<Fragment> fragments;
    /**
     * 0 is the sent tab and 1 the received tab, matching the pager page order; it is changed
     * through setCurrentTab.
     */
    private int currentTab = 0;
    private int activeBgColor = 0xff1487ca;
    private int inactiveBgColor = 0xffeaeaea;
    private int activeTextColor = 0xffffffff;
    private int inactiveTextColor = 0xff666666;
    /**
     * Sum of the latest sent and received byte totals, rebuilt on every totals callback.
     */
    private long savedBytes = 0;
    private long sentBytes = 0;
    private long receivedBytes = 0;
    private int sentCount = 0;
    private int receivedCount = 0;
    /**
     * Static, so the one lock object is shared by every instance of this activity.
     */
    private static Object lock = new Object();
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_item_history);
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initTabs();
		initPager();
	}


	private void initTabs() {
		sendTabView = (TextView) findViewById(R.id.sendTabViewSem);
		receiveTabView = (TextView)findViewById(R.id.receiveTabViewSem);
		// The sent tab starts highlighted to match pager page 0.
		sendTabView.setBackgroundColor(activeBgColor);
		sendTabView.setTextColor(activeTextColor);
		sendTabView.setOnClickListener(new HistoryTabClickListener(this, 0));
		receiveTabView.setOnClickListener(new HistoryTabClickListener(this, 1));
		savingsView = (TextView) findViewById(R.id.dataSavingsTextViewSem);
	}


	private void initPager() {
		pager = (ViewPager) findViewById(R.id.historyPagerSem);
		fragments = new ArrayList<Fragment>();
		sentFragment = SendFragment.newInstance();
		receivedFragment = ReceiveFragment.newInstance();
		// List order fixes page 0 as sent and page 1 as received, the same indexes the tab
		// listeners and currentTab use.
		fragments.add(sentFragment);
		fragments.add(receivedFragment);
        pager.setAdapter(new ItemListAdapter(getSupportFragmentManager(), fragments));
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new HistoryPageListener(this));
	}

	/**
	 * Static accessors take the activity explicitly so the separate listener classes can read and
	 * change its tab state.
	 */
	public static void setCurrentTab(WiFiShareHistoryActivity act, int pos) {
		act.currentTab = pos;
	}

	public static int getCurrentTab(WiFiShareHistoryActivity act) {
		return act.currentTab;
	}

	public static TextView getSendTabView(WiFiShareHistoryActivity act) {
		return act.sendTabView;
	}

	public static TextView getReceiveTabView(WiFiShareHistoryActivity act) {
		return act.receiveTabView;
	}

	public static ViewPager getPager(WiFiShareHistoryActivity act) {
		return act.pager;
	}

	public static int getActiveBgColor(WiFiShareHistoryActivity act) {
		return act.activeBgColor;
	}

	public static int getInactiveBgColor(WiFiShareHistoryActivity act) {
		return act.inactiveBgColor;
	}

	public static int getActiveTextColor(WiFiShareHistoryActivity act) {
		return act.activeTextColor;
	}

	public static int getInactiveTextColor(WiFiShareHistoryActivity act) {
		return act.inactiveTextColor;
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}
	
	/** 
     * back button in title 
     */  
    public void btn_goback(View v) {
        onBackPressed();  
    }

    ContinueDialog clearDialog;
    /**
     * Does nothing when the current tab has no records; counts start at 0 and change only through
     * the totals callbacks, so clearing is ignored until a fragment has reported.
     */
    public void btn_clear(View v) {
    	String msg = null;
    	if(currentTab == 0) {
    		if(sentCount == 0) { // 无发送历史，直接返回
    			return;
    		}
    		msg = "您确定清空发送历史记录吗？";
    	}
    	else {
    		if(receivedCount == 0) { // 无接收历史，直接返回
    			return;
    		}
    		msg = "您确定清空接收历史记录吗？";
    	}
    	clearDialog = new ContinueDialog(this, "历史记录清空", msg).setPositiveListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the current tab's records are deleted, and only its fragment is notified.
				HistoryDatabase.getInstance(NetAPP.getInstance()).deleteAll(currentTab == 0 ? "type_send" : "type_receive");
				if(getCurrentTab(WiFiShareHistoryActivity.this) == 0) {
					sendListener.onSendCleared(getCurrentTab(WiFiShareHistoryActivity.this));
				}
				if(getCurrentTab(WiFiShareHistoryActivity.this) == 1) {
					receiveListener.onTransferCleared(getCurrentTab(WiFiShareHistoryActivity.this));
				}
				clearDialog.dismiss();
			}
    	}).setCancelListener(new View.OnClickListener() {
			public void onClick(View v) {
				clearDialog.dismiss();
			}
		});
    	clearDialog.setCanceledOnTouchOutside(true);
    	clearDialog.show();
    }
    

	SendCallback sendListener;
    ReceiveCallback receiveListener;
    
    @Override
    public void onAttachFragment(Fragment fragment){  
        try{                            
        	if(fragment instanceof SendFragment) {
        		sendListener = (SendCallback)fragment;
        	}
        	if(fragment instanceof ReceiveFragment) {
        		receiveListener = (ReceiveCallback)fragment;
        	}
        }catch(Exception e){
        }  
        super.onAttachFragment(fragment);  
    }

	@Override
	public void onTotalsChanged(int count, long bytes) {
		this.receivedCount = count;
		this.receivedBytes = bytes;
		updateSavings(count, bytes);
	}


	@Override
	public void onSendCleared(int currentTab) {
	}


	@Override
	public void onSentTotalsChanged(int fileCount, long bytesTransferred) {
		this.sentCount = fileCount;
		this.sentBytes = bytesTransferred;
		updateSavings(fileCount, bytesTransferred);
	}


	private void updateSavings(int fileCount, long bytesTransferred) {
		// Bytes are the sum of the latest totals from both tabs, e.g. 3 MB sent and 2 MB received
		// shows 5 MB.
		savedBytes = sentBytes + receivedBytes;
		// The summary text is built while holding the shared static lock.
		synchronized(lock){
			savingsView.setText("节省流量：" + FileNameUtils.formatSize(savedBytes) 
		    		+ "；"+"分享文件"+sentCount + "个；" +
		    		"接收文件" + receivedCount + "个");
		}
	}


	@Override
	public void onTransferCleared(int currentTab) {
	}
}
