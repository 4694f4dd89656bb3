/*
 * Turns a mostly horizontal left-to-right fling into a back press on the backup activity. Vertical
 * travel over 250 px cancels it, and the swipe needs more than 150 px of rightward travel at a
 * speed above 200 px/s. It always returns false and swallows any exception.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zensatra.RouterBackupActivity;

public class SwipeBackListener extends GestureDetector.SimpleOnGestureListener {
    final RouterBackupActivity activity;

    public SwipeBackListener(final RouterBackupActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        try {
            if (Math.abs(e1.getY() - e2.getY()) > 250.0F)
                return false;

            // left to right swipe
            if (e2.getX() - e1.getX() > 150.0F &&
                    Math.abs(velocityX) > 200.0F) {
                activity.onBackPressed();
            }
        } catch (Exception e) {

        }
        return false;
    }
}
