/*
 * Adds D-pad control to the base image view for PictureGalleryActivity. When locked, up and down
 * scroll the image, and left and right either scroll it or, at scale 1 or less, turn the gallery
 * page, at most one page per 500 ms. The context must be a PictureGalleryActivity, since both
 * constructors cast it.
 */
package com.zensatra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class ImageViewTouch extends ImageViewTouchBase {
    private final PictureGalleryActivity gallery;

    /**
     * Event time before which left or right will not turn another page.
     */
    private long keyRepeatDeadline;
    private boolean locked;

    public ImageViewTouch(Context context) {
        super(context);
        gallery = (PictureGalleryActivity) context;
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        gallery = (PictureGalleryActivity) context;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void panBy2(float dx, float dy) {
        super.panBy(dx, dy);
        centerImage(true, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the gallery's enabled flag is set, the view returns false for every key so the key
        // is not consumed here.
        if (gallery.enabled) {
            return false;
        }
        // When the view is unlocked, D-pad keys get the default handling instead.
        if (!locked && keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT) {
            return super.onKeyDown(keyCode, event);
        }
        int currentIndex = gallery.currentIndex;
        // -2 means the page does not change
        int nextIndex = -2;
        try {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    scrollBy(0, 20F);
                    centerImage(false, true);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    scrollBy(0, -20F);
                    centerImage(false, true);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Example: a left press at time 1000 at scale 1 goes to page currentIndex - 1
                    // and blocks paging until 1500; a repeat at 1200 scrolls the image instead.
                    if (getScale() <= 1.0F && event.getEventTime() >= keyRepeatDeadline) {
                        nextIndex = currentIndex - 1;
                        keyRepeatDeadline = event.getEventTime() + 500;
                        break;
                    }
                    scrollBy(20F, 0);
                    centerImage(true, false);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (getScale() <= 1.0F && event.getEventTime() >= keyRepeatDeadline) {
                        nextIndex = currentIndex + 1;
                        keyRepeatDeadline = event.getEventTime() + 500;
                        break;
                    }
                    scrollBy(-20F, 0);
                    centerImage(true, false);
                    break;

                default:
                    return super.onKeyDown(keyCode, event);
            }
        } finally {
            // A target out of range, such as -1 on the first page, only recenters the image; -2
            // means no page change was requested, so nothing more is done.
            if (nextIndex >= 0 && nextIndex < gallery.paths.size()) {
                synchronized (gallery) {
                    gallery.showPage(nextIndex, true);
                }
            } else if (nextIndex != -2) {
                centerImage(true, true);
            }
        }
        return true;
    }
}
