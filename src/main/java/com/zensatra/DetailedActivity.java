package com.zensatra;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensatra.ui.main.BaseActivity;

import unnamed.OnBackSwipeListener;
import unnamed.SwipeGestureListener;

public final class DetailedActivity extends BaseActivity {

    String scanResult = null;

    private ImageView shareButton = null;
    private ImageView moreButton = null;
    private TextView contentText = null;
    private LinearLayout buttonBar = null;
    private ImageView openUrlButton = null;
    
    private SwipeGestureListener gestureListener=null;
    GestureDetector mygesture=null;
    private OnTouchListener touchListener=null;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
       setContentView(R.layout.scan_result);
        
        // The launching intent must carry a "scan_result" string. showContent calls startsWith on
        // it, so a null value throws there.
        scanResult = this.getIntent().getExtras().getString("scan_result");
        initTextView();
        initButtons();
        showContent();
        // Runs last. dispatchTouchEvent uses mygesture, which is null until this method runs.
        setupGesture();
    }
    
    private void setupGesture(){
   	 OnBackSwipeListener backListener=new OnBackSwipeListener(){

			@Override
			public void onBackSwipe() {
	       		onBackPressed();				
			}
       	   	 
       };
       
       gestureListener=new SwipeGestureListener(backListener);
       
       mygesture=new GestureDetector(this, gestureListener);
       
       touchListener=new OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return mygesture.onTouchEvent(event);
		}
       	   	 
       };
       
       FrameLayout container=(FrameLayout)this.findViewById(R.id.frame_scan_result);
       container.setOnTouchListener(touchListener);   
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

   	 // The detector's return value is ignored, so every event still reaches the views normally;
   	 // the detector only watches.
   	 mygesture.onTouchEvent(ev);
   	 
   	 return super.dispatchTouchEvent(ev);
    }
    
 	@Override
	public boolean onTouchEvent(MotionEvent event) {
 			// Receives only the touches that no view consumed.
 			return mygesture.onTouchEvent(event);
 		}
    
    private void initTextView(){
        contentText = (TextView) findViewById(R.id.tex_detail);
    }
    
    private void initButtons(){
        buttonBar = (LinearLayout) findViewById(R.id.bak_scan_result_action_bar);
        openUrlButton = (ImageView)buttonBar.findViewById(R.id.button_wifi_diannao);
        openUrlButton.setOnClickListener(buttonClickListener);
        shareButton = (ImageView)buttonBar.findViewById(R.id.button_wifi_share);
        shareButton.setOnClickListener(buttonClickListener);
        moreButton = (ImageView)buttonBar.findViewById(R.id.button_wifi_more);
        moreButton.setOnClickListener(buttonClickListener);
    }
    
    private void showContent(){
    	contentText.setText(scanResult);
    	contentText.setAutoLinkMask(Linkify.ALL);
    	
    	// Only these two prefixes turn the open button on. For any other text, its visibility
    	// stays as the layout sets it.
    	if(scanResult.startsWith("http://")||scanResult.startsWith("MEBKM:TITLE")){
     		openUrlButton.setVisibility(View.VISIBLE);
    	}
    }
    
    private View.OnClickListener buttonClickListener = new View.OnClickListener(){
     	@Override
     	public void onClick(View v) {
     		// The more button has no case here, so its clicks do nothing.
     		switch(v.getId()){
     		case R.id.button_wifi_diannao:
                 startWebBrowser();
     			break;
     		case R.id.button_wifi_share:
     			startShareTo();
     			break;
     		}
         }
     };
     
     private void startWebBrowser(){
         Intent intent = new Intent(Intent.ACTION_VIEW);
         if(scanResult.startsWith("http://")){
        	 intent.setData(Uri.parse(scanResult));
         } else {
        	 String url = extractUrl(scanResult);
        	 if(url != null){
        		 intent.setData(Uri.parse(url));
        	 }
         }
         startActivity(intent);
     }
     
     private void startShareTo(){
    	 Intent intent = new Intent();
    	 intent.setAction(Intent.ACTION_SEND);
    	 intent.putExtra(Intent.EXTRA_TEXT, scanResult);
    	 intent.setType("text/plain");
    	 startActivity(intent);
     }
     
     // returns the value of the "URL:" field of a ';'-separated bookmark
     protected String extractUrl(String barcode){
    	 String[] fields = barcode.split(";");
    	 int i;
    	 // Example: "MEBKM:TITLE:a;URL:abc;;" splits into "MEBKM:TITLE:a" and "URL:abc", because
    	 // split drops trailing empty strings. The loop stops at index 1.
    	 for(i = 0; i < fields.length; i++){
    		 if(fields[i].startsWith("URL:")){
    			 break;
    		 }
    	 }
    	 // i reaches fields.length only when the loop ended without a break, meaning no field
    	 // matched.
    	 if(i == fields.length){
    		 return null;
    	 }
    	 // 4 is the length of "URL:", so "URL:abc" yields "abc".
    	 return fields[i].substring(4);
     }

    @Override
    protected void onResume() {
      super.onResume();
    }

    @Override
    protected void onPause() {
      super.onPause();
    }

	@Override
	public void btn_goback(View v) {
		onBackPressed();
	}
	
    @Override
	public void onBackPressed() {
    	super.onBackPressed();
	}
}
