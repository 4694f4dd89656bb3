/*
 * Worker loop for AsyncImageLoader's background thread. It sleeps on the loader's monitor until
 * load sets a position and clears idle. It then decodes thumbnails, then full images, for each
 * preload offset around that position, posting each bitmap and a final end marker to the listener
 * handler, all tagged with the current generation. When another thread sets idle, the decode loops
 * return at their next check. Setting stopped ends the thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Process;

class ImageLoadRunnable implements Runnable {
    final AsyncImageLoader owner;
    
    ImageLoadRunnable(AsyncImageLoader owner) {
        this.owner = owner;
    }

    private Runnable createDeliverRunnable(int pos, int offset, boolean isThumb,
            Bitmap bitmap, int generation) {
        return new ImageDeliverRunnable(this, generation, pos, offset, bitmap, isThumb);
    }
    
    private Runnable createEndRunnable(int generation) {
        return new ImageEndRunnable(this, generation);
    }
    
    @Override
    public void run() {
        // Decoding runs at background priority, below the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            synchronized (owner) {
                // Wait until there is at least one job to do.
                while (owner.idle || owner.stopped || owner.position == -1) {
                    if (owner.stopped) return;
                    // Setting waiting and calling notify lets waitForWorker in the loader see that
                    // this thread is parked, so load and stop can go ahead.
                    owner.waiting = true;
                    owner.notify();
                    try {
                        owner.wait();
                    } catch (InterruptedException t) {
                        // ignore
                    }
                    owner.waiting = false;
                }
            }
            loadImages();
            synchronized (owner) {
                // Resetting position makes the next iteration wait for a new load call instead of
                // repeating this one.
                owner.position = -1;  // clear the work
            }
        }
    }

    private void loadImages() {
        // These fields are read without the monitor. idle is volatile, so the cancellation checks
        // below see changes made by other threads.
        int size = owner.paths.size();
        // Do the loading. Return immediately if owner becomes idle
        // in the following places.
        int offsets[] = owner.source.getPreloadOffsets();

        // Load the thumbnails first.
        for (int i = 0; i < offsets.length; i++) {
            if (owner.idle) {
                return;
            }
            int offset = offsets[i];
            // Example: position 5 with offsets {0, 1, -1} loads indices 5, 6 and 4. Indices
            // outside 0 to size-1 are skipped.
            int loading = owner.position + offset;
            if (loading >= 0 && loading < size && owner.source.shouldLoadThumbnail(owner.position, offset)) {
                if (owner.idle) {
                    return;
                }
                Bitmap bitmap = ImageUtil.decodeFileDefault(owner.paths.get(loading), false);
                if (bitmap != null) {
                    // A bitmap that finishes after a cancel has no receiver, so it is recycled at
                    // once.
                    if (owner.idle) {
                        // Discard the bitmap.
                        bitmap.recycle();
                        return;
                    }
                    Runnable deliver = createDeliverRunnable(
                            owner.position, offset, true, bitmap, owner.generation);
                    owner.listener.post(deliver);
                }
            }
        }
        for (int i = 0; i < offsets.length; i++) {
            if (owner.idle) {
                return;
            }
            int offset = offsets[i];
            int loading =  owner.position + offset;
            if (loading >= 0 && loading < size && owner.source.shouldLoadImage(owner.position, offset)) {
                if (owner.idle) {
                    return;
                }
                // The source chooses the decode size for each offset.
                int size2 = owner.source.getImageSize(owner.position, offset);
                Bitmap bitmap = ImageUtil.decodeFile(owner.paths.get(loading), size2, 
                        3145728, false, true);
                if (bitmap != null) {
                    if (owner.idle) {
                        // Discard the bitmap.
                        bitmap.recycle();
                        return;
                    }
                    Runnable deliver = createDeliverRunnable(
                            owner.position, offset, false, bitmap, owner.generation);
                    owner.listener.post(deliver);
                }
            }
        }
        // The end marker is posted only when both passes run to completion; any idle return skips
        // it.
        owner.listener.post(createEndRunnable(owner.generation));
    }
}
