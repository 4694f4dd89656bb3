/*
 * Posted to the listener handler to hand one decoded bitmap to the load source, together with its
 * origin position, offset and thumbnail flag.
 */
package unnamed;

import android.graphics.Bitmap;

class ImageDeliverRunnable implements Runnable {
    final ImageLoadRunnable owner;
    private final int generation;
    private final int position;
    private final int offset;
    private final Bitmap bitmap;
    private final boolean thumbnail;

    ImageDeliverRunnable(ImageLoadRunnable owner,
            int generation, int position, int offset, Bitmap bitmap, boolean thumbnail) {
        this.owner = owner;
        this.generation = generation;
        this.position = position;
        this.offset = offset;
        this.bitmap = bitmap;
        this.thumbnail = thumbnail;
    }
    
    @Override
    public void run() {
        // owner.owner is the AsyncImageLoader. Example: a bitmap decoded under generation 3 after
        // load has moved the loader to 4 is recycled instead of delivered.
        if (generation == owner.owner.generation) {
            owner.owner.source.onImageLoaded(position, offset, bitmap, thumbnail);
        } else {
            if (bitmap != null) bitmap.recycle();
        }
    }
}
