package unnamed;

import android.content.ContentResolver;
import android.os.Handler;

import java.util.List;

public class AsyncImageLoader {
	
	 // Supplies the preload offsets and receives the loaded bitmaps.
	 ImageLoadSource source;

	 volatile boolean idle = true;
	 Handler listener;

	 // We keep these parameters from the "load" method.
	 int position = -1;
	 List<String> paths; 

	 private Thread thread;
	 private ContentResolver resolver;

	 boolean waiting = false;
	 boolean stopped = false;

	 // The generation parameter will be passed back in the callback. We use
	 // this to tell if the return value is out-dated.
	 int generation;
	 
	/**
	 * 异步图片加载
	 * @param resolver
	 */
	public AsyncImageLoader(ContentResolver resolver) {
		this.resolver = resolver;
		// The worker starts here and waits until load supplies a position.
		thread = new Thread(new ImageLoadRunnable(this));
		thread.setName("ImageGettter");
		thread.start();
	}
	
	/**
	 * 暂停加载并取消当前解码
	 */
	public synchronized void start() {
		ImageUtil.ensure(thread != null);
		// Setting idle makes the worker abandon its current batch at its next idle check.
		idle = true;
		BitmapManager.getInstance().cancelThread(thread, resolver);
	}
	
	/**
	 * 等待加载线程进入等待状态
	 */
	private synchronized void waitForWorker() {
		start();
		// waiting is set only by the worker while it is parked. Interrupts are ignored until then.
		while(!waiting) {
			try {
				wait();
			} catch (InterruptedException e) {
				continue;
			}
		}
	}

	 // Stop the working thread.
	public void stop(){
		synchronized (this) {
			// The worker is parked first, so it sees stopped when notified and returns, letting
			// join finish.
			waitForWorker();
			stopped = true;
			notify();
		}
		// make sure thread terminates
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
		thread = null;
	}
	
	public synchronized void load(
			int pos, ImageLoadSource source, List<String> paths, Handler listener) {
		waitForWorker();
		this.position = pos;
		this.source = source;
		this.paths = paths;
		this.listener = listener;
		// Bumping generation makes results already posted for earlier loads get recycled or
		// ignored when they run.
		generation++;

		// idle is cleared only after all parameters are set, under the lock and before notify.
		this.idle = false;
		BitmapManager.getInstance().allowDecode(thread);
		notify();
	}
	 
}
