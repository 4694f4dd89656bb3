/*
 * Runnable that redraws the floating speed window's text through FloatWindowHelper.refresh.
 */
package unnamed;

class RefreshRunnable implements Runnable{
	final SpeedTimerTask2 owner;

    @Override
    public void run() {
        FloatWindowHelper.refresh();
    }

    RefreshRunnable(SpeedTimerTask2 owner) {
        this.owner = owner;
    }
}
