/*
 * Lets one thread cancel bitmap decodes running on other threads by keeping per-thread decode
 * state in a single shared instance. decodeDescriptor checks the calling thread's state, registers
 * its BitmapFactory.Options for the length of the decode and then clears them. cancelThread marks
 * a thread as cancelled, asks any decode in progress to stop through those options, and then waits
 * while that thread's state is marked busy. All reads and writes of the state map go through
 * synchronized methods on the one instance.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileDescriptor;
import java.util.WeakHashMap;

public class BitmapManager {
	private static BitmapManager instance = null;
	/**
	 * Weak keys let an entry drop out once its thread is garbage collected, so finished threads do
	 * not keep their state alive.
	 */
	private final WeakHashMap<Thread, ThreadDecodeState> threadStates = new WeakHashMap<Thread, ThreadDecodeState>();
	private BitmapManager() {
	}
	/**
	 * Creates the state on first use, so callers of this method never get null back.
	 */
	private synchronized ThreadDecodeState getThreadState(Thread thread) {
		ThreadDecodeState state = threadStates.get(thread);
		if (state == null) {
			state = new ThreadDecodeState();
			threadStates.put(thread, state);
		}
			
		return state;
	}
	private synchronized void setOptions(Thread thread, BitmapFactory.Options options) {
		getThreadState(thread).options = options;
	}
	/**
	 * Called right after a decode so that a later cancel no longer reaches options that have
	 * finished their work.
	 */
	synchronized void clearOptions(Thread thread) {
		ThreadDecodeState state = threadStates.get(thread);
		state.options = null;
	}
	public synchronized boolean isDecodeAllowed(Thread thread) {
		ThreadDecodeState state = threadStates.get(thread);
		// A thread with no recorded state counts as allowed, which matches the ALLOW default of a
		// new state.
		return state != null ? (state.state != DecodeState.CANCEL) : true;
	}
	public synchronized void allowDecode(Thread thread) {
		ThreadDecodeState state = getThreadState(thread);
		state.state = DecodeState.ALLOW;
	}
	public synchronized void cancelThread(Thread thread, ContentResolver resolver) {
		ThreadDecodeState state = getThreadState(thread);
		state.state = DecodeState.CANCEL;
		if (state.options != null) {
			BitmapFactory.Options options = state.options;
			// Asks the decode that is running with these options to stop early.
			options.requestCancelDecode();
		}
		// Wakes any threads waiting on this manager's monitor.
		notifyAll();
		try {
			synchronized (state) {
				// Polls in 200 ms steps, sending thumbnail cancel requests for this thread's id
				// again each time, until the busy flag clears; an interrupt ends the wait
				// silently.
				while (state.busy) {
					MediaStore.Images.Thumbnails.cancelThumbnailRequest(resolver, -1, thread.getId());					
					MediaStore.Video.Thumbnails.cancelThumbnailRequest(resolver, -1, thread.getId());
					// Wait
					state.wait(200);
				}
			}
		} catch (InterruptedException e) {

		}
	}
	public static synchronized BitmapManager getInstance() {
		if (instance == null)
			instance = new BitmapManager();

		return instance;
	}
	public Bitmap decodeDescriptor(FileDescriptor descriptor, BitmapFactory.Options options) {
		// Options that are already cancelled skip the decode and return null.
		if (options.mCancel) {
			return null;
		}
		Thread thread = Thread.currentThread();
		if (!isDecodeAllowed(thread)) {
			Log.d("BitmapManager", "Thread " + thread + " is not allowed to decode.");
			return null;
		}
		// Options are registered before the decode and cleared after it, so cancelThread can reach
		// them only while the decode runs.
		setOptions(thread, options);
		Bitmap result = BitmapFactory.decodeFileDescriptor(descriptor, null, options);
		clearOptions(thread);
		return result;
	}
}
