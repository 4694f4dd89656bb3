/*
 * Gesture listener that treats a mostly horizontal, left-to-right fling as a back press on the
 * ChildLock screen.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zensatra.ChildLock;

public class ChildLockFlingListener extends GestureDetector.SimpleOnGestureListener {

	final ChildLock lock;

	/**
	 * 
	 * @param lock
	 */
	public ChildLockFlingListener(ChildLock lock) {
		this.lock = lock;
	}
	
	/**
	 * onFling
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {  
		float y_distance = 250f;
		float x_distance = 150f;
		float x_velocity = 200f;
		try {
			// Example: a 300 px vertical drift exceeds the 250 px limit, so the fling is ignored
			// whatever its horizontal travel.
			if(Math.abs(e1.getY()-e2.getY()) > y_distance){
				//垂直方向滑动距离大于250，证明是用户想上下滑动，所以不响应左右快速滑动事件。
				return false;
			}
			// The speed test uses the absolute value, so only the distance check enforces the
			// left-to-right direction.
			if(e2.getX()-e1.getX() > x_distance && Math.abs(velocityX) > x_velocity){//从左向右需要150px以上且滑动速度大于200
				lock.onBackPressed();
			}
		} catch (Exception e) {
			// nothing
		}
		// Always returns false, so the fling is never reported as consumed.
		return false;
	}
}
