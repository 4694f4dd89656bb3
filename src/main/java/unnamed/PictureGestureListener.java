/*
 * Handles gestures on a picture gallery screen. Scrolling pans the current image only while it is
 * zoomed beyond scale 1. A horizontal fling past both a distance threshold and a speed threshold
 * steps the gallery forward or back by one picture. A double tap toggles between base scale and 3x
 * zoom. The image view is fetched from the gallery on each event rather than kept in a field.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zensatra.ImageViewTouch;
import com.zensatra.PictureGalleryActivity;

public class PictureGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PictureGalleryActivity gallery;

    private PictureGestureListener(final PictureGalleryActivity owner) {
        super();
        gallery = owner;
    }

    /**
     * The second argument is unused; this constructor only forwards the owner to the private one.
     */
    public PictureGestureListener(final PictureGalleryActivity owner, final PictureGestureListener ignored) {
        this(owner);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        ImageViewTouch imageView = PictureGalleryActivity.imageViewOf(gallery);

        // If the picture is zoomed in, we pan it.

        if (imageView.getScale() > 1.0f) {
            // Pan picture
            imageView.panBy2(-distanceX, -distanceY);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
           {
            // Worked case: a finger moving from x=400 to x=250 at velocity -900 gives 150 > 100
            // and |-900| > 200, so the gallery advances by one. The mirror-image swipe moves back
            // by one.
            if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200) {
                PictureGalleryActivity.moveBy(gallery, 1);
            } else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200) {
                PictureGalleryActivity.moveBy(gallery, -1);
            }
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Switch between the original scale and 3x scale.
        {
            // A scale above 2x counts as zoomed in and snaps back to 1x about the center. At 2x or
            // below, the image zooms to 3x around the tap point.
            if (PictureGalleryActivity.imageViewOf(gallery).getScale() > 2.0F) {
                PictureGalleryActivity.imageViewOf(gallery).zoomToCenter(1.0F);
            } else {
                PictureGalleryActivity.imageViewOf(gallery).zoomAroundPoint(3.0F, e.getX(), e.getY());
            }
        }
        return true;
    }
}
