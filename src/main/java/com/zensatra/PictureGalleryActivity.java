/*
 * Full-screen portrait viewer for the image URIs that the launching intent passes as "data",
 * opening at the index given as "id". showPage shows a cached bitmap at once when BitmapPageCache
 * holds one, then asks AsyncImageLoader to load the page and its neighbours through an
 * ImageLoadSource callback that shares one LoadTracker across loads. The static imageViewOf and
 * moveBy helpers let code outside the class reach the private view and page through the list. The
 * loader is built in onStart and torn down in onStop along with the tracker, view and cache, so
 * each restart reloads the current page.
 */
package com.zensatra;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zensatra.ui.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AsyncImageLoader;
import unnamed.BitmapPageCache;
import unnamed.ImageLoadSource;
import unnamed.LoadTracker;
import unnamed.PictureGestureListener;
import unnamed.RotatedBitmap;

public class PictureGalleryActivity extends BaseActivity {
	
	private String[] imageUris = null;
	public List<String> paths;
	private ImageViewTouch imageView;
	int currentIndex = 0;
	private AsyncImageLoader imageLoader;
	GestureDetector gestureDetector;
	BitmapPageCache pageCache;
	Bitmap currentBitmap;
	boolean enabled = true;
	
	public static ImageViewTouch imageViewOf(PictureGalleryActivity act) {
		return act.imageView;
	}
	
	private void initGestures(View target) {
		gestureDetector = new GestureDetector(this, new PictureGestureListener(this, null));
		target.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				// Always returning true keeps the container receiving the rest of a gesture after
				// its down event; the detector's own result is ignored.
				return true;
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_gallery);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		imageView = (ImageViewTouch) findViewById(R.id.picture_view);
		imageView.setLocked(true);
		
		pageCache = new BitmapPageCache(3);
		
		// The same cache serves as the view's recycler, so the view and the load callbacks work on
		// one set of page bitmaps.
		imageView.setRecycler(pageCache);
		Intent intent = getIntent();
		imageUris = intent.getStringArrayExtra("data");
		intent.getStringExtra("path");
		// The start index defaults to 0 and is not checked here; onStart clamps it once the list
		// size is known.
		currentIndex = intent.getIntExtra("id", 0);
		paths = new ArrayList<String>();
		// The launching intent must supply the "data" array; iterating a null array throws
		// NullPointerException.
		for(String uri: imageUris) {
			paths.add(uri);
		}
		initGestures(findViewById(R.id.picture_gallery_container));
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		int size = paths.size();
		// An empty list leaves the screen; an index past the end is clamped to the last page, e.g.
		// index 5 with 3 paths becomes 2.
		if(size == 0) {
			onBackPressed();
		} else if(size <= this.currentIndex) {
			this.currentIndex = size - 1;
		}
		
		// onStop sets the loader to null, so a restarted activity builds a fresh one here.
		if(imageLoader == null) {
			initLoader();
		}
		showPage(currentIndex, false);
	}

	private void initLoader() {
		imageLoader = new AsyncImageLoader(getContentResolver());
	}

	/**
	 * Preload offsets relative to the shown page: the page itself, then the next one, then the
	 * previous one.
	 */
	static final int[] directions = new int[] {0, 1, -1};
	
	final LoadTracker loadTracker = new LoadTracker();
	
	void showPage(final int page, boolean showtip){
		
		// currentIndex is set first so that onImageLoaded can recognise results for earlier pages
		// as stale.
		currentIndex = page;
		Bitmap cached = pageCache.get(page);
		
		// A cached bitmap is shown at once as a full image, and loading still runs afterwards for
		// the neighbours.
		if(cached != null) {
			imageView.setDisplay(new RotatedBitmap(cached, 0), true);
			currentBitmap = cached;
		}
		
		ImageLoadSource loadSource = new ImageLoadSource() {
			
			@Override
			public void onLoadComplete() {
			}
			
			@Override
			public boolean shouldLoadThumbnail(int page, int offset) {
				
				// Thumbnails are requested only for positions that are not already cached.
				return !pageCache.isCached(page + offset);
			}
			
			@Override
			public boolean shouldLoadImage(int page, int offset) {
				// Only the page being shown (offset 0) gets a full image; neighbours get
				// thumbnails at most.
				return offset == 0;
			}
			
			@Override
			public int getImageSize(int page, int offset) {
				return 1024 * 2;
			}
			
			@Override
			public int[] getPreloadOffsets() {
				return directions;
			}
			
			@Override
			public void onImageLoaded(int page, int offset, Bitmap bitmap,
					boolean origin) {
				// Results for a page that is no longer current are recycled at once, so fast
				// paging doesn't hold bitmaps that will never be shown.
				if(page != currentIndex) {
					bitmap.recycle();
					return ;
				}
				
				if(origin) {
					// Only full images (origin true) enter the cache, keyed by absolute index page
					// + offset; a thumbnail for offset 0 is displayed but not cached.
					pageCache.put(page + offset, bitmap);
				} 
				if(offset == 0) {
					imageViewOf(PictureGalleryActivity.this).setDisplay(new RotatedBitmap(bitmap, 0), origin);
					currentBitmap = bitmap;
				}
				
			}
			

		};
		
		if(imageLoader != null)  {
			this.imageLoader.load(page, loadSource, paths, loadTracker);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(imageLoader != null) {
			imageLoader.start();
			imageLoader.stop();
			imageLoader = null;
		}
		
		// Releasing the tracker, the view's image and the cache here means onStart reloads the
		// current page from scratch.
		loadTracker.clear();
		imageView.clear();
		
		pageCache.clear();
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}
	
	public static void moveBy(PictureGalleryActivity picGallery, int offset) {
		picGallery.moveBy(offset);
	}
	
	private void moveBy(int offset) {
		
		int nextIndex = currentIndex + offset;
		// Moves past either end are ignored, e.g. offset -1 at index 0 gives -1 and nothing
		// happens.
		if(nextIndex >= 0 && nextIndex < paths.size()) {
			showPage(nextIndex, true);
		}
	}
	
}
