/*
 * Shows a tree of supported router models, grouped by brand and series, read from a GBK-encoded
 * raw text resource, and closes the screen on a back swipe. onCreate locks portrait orientation,
 * then initListView builds the brand items and the flat item list and hands both to
 * NodeTreeAdapter, with NodeClickListener handling taps. initGesture then feeds touches to a
 * GestureDetector whose listener calls onBackPressed.
 */
package com.zensatra.cpesupportlist;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zensatra.R;
import com.zensatra.ui.main.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import unnamed.NodeClickListener;
import unnamed.NodeTreeAdapter;
import unnamed.OnBackSwipeListener;
import unnamed.SupportItem;
import unnamed.SwipeGestureListener;

public class SupportListActivity extends BaseActivity {
	private ArrayList<SupportItem> brandItems;
	private ArrayList<SupportItem> allItems;
	
        /**
         * These are parallel arrays: the suffix at index k is appended to the name at index k.
         * This happens both when building brand items and when matching brand lines in the
         * resource, so both places produce the same brand display name.
         */
        private static final String[] brandNames = {"TPLINK",  "MERCURY", "FAST", "TENDA", "NETCORE", "PHICOMM","GAOKE","HIWIFI","DLINK","NETGEAR","ZTE","TOTOLINK","DDWRT"};
        private static final String[] brandSuffixes = {"","(水星)","(迅捷)","(腾达)","(磊科)","(斐讯)","(高科)","(极路由)","","(网件)","(中兴)","",""};
        
        private SwipeGestureListener gestureListener = null;
    	GestureDetector gestureDetector = null;
    	
    	private View.OnTouchListener touchListener;

	private ListView listView = null;
	private LayoutInflater inflater = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more_supportlist);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		initListView();
		initGesture();
	}
	
	private void initGesture(){
    	gestureListener =new SwipeGestureListener(new OnBackSwipeListener(){

			@Override
			public void onBackSwipe() {
				onBackPressed();
				
			}
    		
    	});
    	gestureDetector =new GestureDetector(this, gestureListener);
    	touchListener = new View.OnTouchListener() {  
            public boolean onTouch(View v, MotionEvent event) {  
                if (gestureDetector.onTouchEvent(event))return true;  
                return false;  
            }

        };
        LinearLayout sl=((LinearLayout)findViewById(R.id.supportlist_main));
        sl.setOnTouchListener(this.touchListener);  
    }
    /**
     * Every event reaches the detector before normal dispatch, so a swipe is seen even when the
     * ListView consumes the touch and onTouchEvent below is never reached.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {  
    	gestureDetector.onTouchEvent(event);  
        //Always call the superclass so standard events are dispatched.  
        return super.dispatchTouchEvent(event);  
    }  
    @Override
    public boolean onTouchEvent(MotionEvent event) {  
    	
        return gestureDetector.onTouchEvent(event); 

    }

	//初始化ListView
	private void initListView(){
		// Must run before loadSupportList, which appends to the allItems list created there.
		buildBrandItems();  //先根据品牌数组，构造品牌对应的第一级ITEM
		
		loadSupportList();  //添加品牌对应的机型
		
		listView = (ListView) findViewById(R.id.lv_supportlist);
		
        //创建适配器
		NodeTreeAdapter adapter = new NodeTreeAdapter(brandItems,allItems,inflater);
		NodeClickListener listener = new NodeClickListener(adapter);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
	}

	/**
	 * Reads the resource line by line and appends one item per brand, series or model to allItems.
	 * It tracks the current brand and series so that each item records its parent's name.
	 */
	private void loadSupportList() {
		 InputStream is = SupportListActivity.this.getResources().openRawResource(R.raw.cpelist);
 		 InputStreamReader ir = null;
 		 
 		 try {
			ir = new InputStreamReader(is,"gbk");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
         BufferedReader br = new BufferedReader(ir);
         SupportItem si;
         
         String curBrand = "";
         String curSeries = "";

		String s = "";
		try {
			while( (s =br.readLine())!=null) {
				
			 // A line without a dash is a brand. A known brand gets its suffix, so its name
			 // matches the item from buildBrandItems. The series is reset so that the first series
			 // under the brand is always added.
			 if(s.indexOf("-")<0) {
				 //*********品牌的设置*********
				 for(int k=0; k<brandNames.length; k++) {
					 if(brandNames[k].equals(s)) {
						 s += brandSuffixes[k];
						 break;
					 }
				 }
				 
				  si= new SupportItem(s,0,null,true,false);
				  allItems.add(si);
				  
				  curBrand = s;
				  curSeries = "";
			  }else {
				  // Parts after the third are dropped; for example, "A-B-C-D" yields series B and
				  // model C.
				  String [] ss = s.split("-");
				  
				  if(ss.length>2) {  //格式为： "TPLINK-系列-型号"
					  // A series item is added only when it differs from the previous line's
					  // series. For example, "TPLINK-S1-M1" then "TPLINK-S1-M2" add S1 once with
					  // two models under it, while returning to S1 later adds it again.
					  if(!curSeries.equals(ss[1])) {
						  curSeries = ss[1];
						  si= new SupportItem(curSeries,1,curBrand,true,false);
						  allItems.add(si);
						  
						  si= new SupportItem(ss[2],2,curSeries,false,false);
						  allItems.add(si);
					  }else {
						  si= new SupportItem(ss[2],2,curSeries,false,false);
						  allItems.add(si);
					  }						  
				  }else {  //格式为： "TPLINK-型号"
					  // A two-part line is a model directly under the brand. It uses depth value 1
					  // like a series, but false as the fourth argument.
					  si= new SupportItem(ss[1],1,curBrand,false,false);
					  allItems.add(si);
				  }
			  }
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void buildBrandItems() {
		brandItems = new ArrayList<SupportItem>();
		allItems = new ArrayList<SupportItem>();
	
		// Each brand item has depth 0 and no parent, one per brandNames entry, in array order.
		SupportItem si1= new SupportItem(brandNames[0] + brandSuffixes[0],0,null,true,false);
		SupportItem si2= new SupportItem(brandNames[1] + brandSuffixes[1],0,null,true,false);
		SupportItem si3= new SupportItem(brandNames[2] + brandSuffixes[2],0,null,true,false);
		
		SupportItem si4= new SupportItem(brandNames[3] + brandSuffixes[3],0,null,true,false);
		SupportItem si5= new SupportItem(brandNames[4] + brandSuffixes[4],0,null,true,false);
		SupportItem si6= new SupportItem(brandNames[5] + brandSuffixes[5],0,null,true,false);
		SupportItem si7= new SupportItem(brandNames[6] + brandSuffixes[6],0,null,true,false);
		SupportItem si8= new SupportItem(brandNames[7] + brandSuffixes[7],0,null,true,false);
		SupportItem si9= new SupportItem(brandNames[8] + brandSuffixes[8],0,null,true,false);
		SupportItem si10= new SupportItem(brandNames[9] + brandSuffixes[9],0,null,true,false);
		SupportItem si11= new SupportItem(brandNames[10] + brandSuffixes[10],0,null,true,false);
		SupportItem si12= new SupportItem(brandNames[11] + brandSuffixes[11],0,null,true,false);
		SupportItem si13= new SupportItem(brandNames[12] + brandSuffixes[12],0,null,true,false);

		brandItems.add(si1);
		brandItems.add(si2);
		brandItems.add(si3);
		brandItems.add(si4);
		brandItems.add(si5);
		brandItems.add(si6);
		brandItems.add(si7);
		brandItems.add(si8);
		brandItems.add(si9);
		brandItems.add(si10);
		brandItems.add(si11);
		brandItems.add(si12);
		brandItems.add(si13);
	}
	
	
	@Override
	public void btn_goback(View view) {
		this.onBackPressed();
	}
}
