/*
 * Posts itself to a Handler at construction. When the delay elapses, run calls the callback unless
 * cancel came first, and a repeating instance reposts itself with the same delay.
 */
package unnamed;

import android.os.Handler;

/**
 * 安排一个延迟任务，如果取消则不回调
 */
public class DelayedCallback implements Runnable {

	private Handler handler = null;
	private Callback callback = null;
	private int delayMillis = 0;
	private boolean repeating = false;
	private boolean cancelled = false;
	
	public DelayedCallback(Handler handler, Callback callback, int delayMillis) 
	{
		this.callback = callback;
		if ( handler==null ) {
			// Without a handler, one is created on the constructing thread's looper, and the
			// callback runs there.
			this.handler = new Handler();
		}
		else {
			this.handler = handler;
		}
		this.delayMillis = delayMillis;
		this.repeating = false;
		schedule( delayMillis);
	}
	
	public DelayedCallback(Handler handler, Callback callback, int delayMillis, boolean repeatingTask) 
	{
		this.callback = callback;
		if ( handler==null ) {
			this.handler = new Handler();
		}
		else {
			this.handler = handler;
		}
		this.delayMillis = delayMillis;
		this.repeating = repeatingTask;
		schedule( delayMillis);
	}
	
	private void schedule(int delay) {
		this.handler.postDelayed(this, delay);
	}
	
	public void cancel() {
		// Only sets the flag: the posted run still fires but does nothing and stops any further
		// repeats.
		cancelled = true;
	}

	@Override
	public void run() {
		if ( !cancelled) {
			callback.call();
			if ( repeating ) {
				schedule(delayMillis);
			}
		}
	}
}
