/*
 * On each timer tick, posts a RefreshRunnable to the service's handler, so the floating window
 * text is updated on that handler's thread rather than on the timer thread.
 */
package unnamed;

import com.zensatra.ui.main.view.floatwindowview.FloatWindowService;

import java.util.TimerTask;

public class SpeedTimerTask2 extends TimerTask {
    final FloatWindowService service;
    
    public SpeedTimerTask2(FloatWindowService service) {
        this.service = service;
    }
    
    @Override
    public void run() {
        FloatWindowService.getHandler(service).post(new RefreshRunnable(this));
    }
}
