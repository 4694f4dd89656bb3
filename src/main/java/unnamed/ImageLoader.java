/*
 * Loads bitmaps by URL through memory cache, disk cache, then network via BitmapFetcher, filling
 * the faster caches on each fetch. display sets a cached image at once, or shows a placeholder and
 * queues a fetch on a five-thread pool. A static weak map records the URL most recently requested
 * for each ImageView; when a fetch completes, the bitmap is set on the UI thread only if that view
 * still wants the same URL, so a reused row never shows a stale icon. getBitmap runs the same
 * lookup synchronously.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    
    MemoryCache memoryCache; 
    DiskCache diskCache; 
    private final int placeholderResId = R.drawable.appstore_icon_placeholder;
    ExecutorService executor;
    /**
     * Weak keys let discarded views be collected; being static, the map is shared by all loader
     * instances.
     */
    private static final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public ImageLoader() {
	super();
	this.memoryCache = MemoryCache.getInstance();
	this.diskCache = new DiskCache();
	this.executor = Executors.newFixedThreadPool(5);
    }
    
    // fetch an image - generally used internally
    public Bitmap getBitmap(String url) {
	Bitmap bitmap = memoryCache.get(url);
	
	if (bitmap == null) { // try disk cache
	    bitmap = diskCache.get(url);

		if (bitmap == null) { // try web cache
		    BitmapFetcher fetcher = new BitmapFetcher();
		    bitmap = fetcher.fetch(url);
		    
		    if (bitmap != null) {
			diskCache.put(bitmap, url);
			memoryCache.put(url, bitmap);
		    }
		} else { // item was found on disk, so cache memory
		    memoryCache.put(url, bitmap);
		}
		
	}
	
	return bitmap;
    }

    public void display(String url, ImageView imageView) {
	// Recorded first, so any earlier pending fetch for this view sees a different URL and drops
	// its result.
	imageViews.put(imageView, url);
	Bitmap bitmap = memoryCache.get(url);
	if (bitmap != null) { // try memory cache
	    imageView.setImageBitmap(bitmap);
	} else {
	    bitmap = diskCache.get(url);
	    
	    if (bitmap != null) { // try disk cache
		imageView.setImageBitmap(bitmap);
		memoryCache.put(url, bitmap);
	    } else { // go to web cache
		submitLoad(url, imageView);
		imageView.setImageResource(placeholderResId);
	    }
	}
    }

    private void submitLoad(final String url, final ImageView imageView) {
	executor.submit(new Runnable() {
	    @Override
	    public void run() {
		// fetch image
		BitmapFetcher fetcher = new BitmapFetcher();
		final Bitmap bitmap = fetcher.fetch(url);

		// cache
		if (bitmap != null) {
		    memoryCache.put(url, bitmap);
			Runnable displayTask = new Runnable() {
			    @Override
			    public void run() {
				// Rechecked on the UI thread because the view may have been given another URL
				// while the fetch ran.
				if (!url.equals(imageViews.get(imageView))) return;
				if (bitmap != null) {
				    imageView.setImageBitmap(bitmap);
				} else {
				    imageView.setImageResource(placeholderResId);
				}
			    }
			};
			// The view's context must be an Activity to post to the UI thread; the cast fails
			// otherwise.
			Activity ctx = (Activity) imageView.getContext();
			if (ctx != null) ctx.runOnUiThread(displayTask);
			
			diskCache.put(bitmap, url);
			memoryCache.put(url, bitmap);
		}
	    }
	});
    }

}
