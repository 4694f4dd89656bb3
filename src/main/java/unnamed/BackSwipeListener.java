/*
 * Turns a mostly horizontal left-to-right fling into a back press on the held CheckActivity; it is
 * meant to be given to a GestureDetector that forwards fling events to it.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zensatra.ui.main.CheckActivity;

public class BackSwipeListener extends GestureDetector.SimpleOnGestureListener {
        final CheckActivity activity;
        
        
        public BackSwipeListener(CheckActivity a){
            this.activity = a;
            
        }
        

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
                   
            try {
                // 手指从左边滑到右边,退回上个页面
                if (Math.abs(e1.getY() - e2.getY()) > 250) { 
                    
                } else if ((e2.getX() - e1.getX()) > 150
                        && Math.abs(velocityX) > 200) {
                    activity.onBackPressed();
                
                } 
            } catch (Exception e) {
                System.out.println("------DEV-----slide error：" + e.toString());
            }
            
            // Always false, so the fling is never reported as consumed.
            return false;
        }

    }
