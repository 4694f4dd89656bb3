/*
 * Shows screenshots in a swipeable pager, taking the images from a static list that is filled
 * before this screen starts, and opens at the page given by the item extra. Four pages are always
 * built, and only those with a matching bitmap get the image set and made visible.
 */
package com.zensatra.appstore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zensatra.R;
import com.zensatra.ui.main.BaseActivity;

import java.util.ArrayList;

import unnamed.ViewPagerAdapter2;

/**
 * 应用截图实现ViewPager
 */
public class ViewPagerActivity extends BaseActivity {
	
	/**
	 * Read only in onCreate; page k shows bitmaps.get(k), so the list order sets the page order.
	 */
	public static ArrayList<Bitmap> bitmaps = null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		// Each page inflates its own copy of the same layout, so each one has a separate
		// ImageView.
		View view0 = inflater.inflate(R.layout.item_viewpager, null);  
        View view1 = inflater.inflate(R.layout.item_viewpager, null);  
		View view2 = inflater.inflate(R.layout.item_viewpager, null);
        View view3 = inflater.inflate(R.layout.item_viewpager, null);
		
		ArrayList<View> viewsList = new ArrayList<View>();
		viewsList.add(view0);
		viewsList.add(view1);
		viewsList.add(view2);
		viewsList.add(view3);

		// A null list leaves all four pages without an image set.
		if(bitmaps != null){
			for(int k = 0;k<bitmaps.size();k++){
				ImageView imgView = (ImageView)viewsList.get(k).findViewById(R.id.iv_viewpager_control);
				imgView.setImageBitmap(bitmaps.get(k)); 
				imgView.setVisibility(View.VISIBLE);
			} 
		} 
		
		final ViewPager viewpager = (ViewPager)findViewById(R.id.vp_viewpager);  
		ViewPagerAdapter2 adapter = new ViewPagerAdapter2(this,viewsList); 
		viewpager.setAdapter(adapter);  
	
		Intent intent = getIntent();
		int pos = intent.getIntExtra("item", 0);
		// The extra defaults to 0, the first page; item set to 2 opens on the third screenshot.
		viewpager.setCurrentItem(pos);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference once the screen closes for good, so the bitmaps are not held
		// after it; the next launch must set them again. A screen made again (rotation) keeps them.
		if (isFinishing()) {
			bitmaps = null;
		}
	}
}
