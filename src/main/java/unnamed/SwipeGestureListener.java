package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** 手势监听 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	private OnBackSwipeListener handler = null;
	
	public SwipeGestureListener(OnBackSwipeListener p_handler){
		handler = p_handler;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {
			if (Math.abs(e1.getY() - e2.getY()) > 250) {
				return false;
			}
			
			if (e2.getX() - e1.getX() > 150
					&& Math.abs(velocityX) > 200) {
				handler.onBackSwipe();
			}
		} catch (Exception e) {
			System.out.println("------GPF-----slide error：" + e.toString());
		}
		
		return false;
	}
}
