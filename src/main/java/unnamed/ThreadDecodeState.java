/*
 * Mutable per-thread record kept by BitmapManager: the decode permission, the options of the
 * decode in progress, and the busy flag that cancelThread waits on.
 */
package unnamed;

import android.graphics.BitmapFactory;

class ThreadDecodeState {
    public ThreadDecodeState() {
        // A new thread's decodes start out allowed.
        this.state = DecodeState.ALLOW;
    }

    public BitmapFactory.Options options;
    public boolean busy;
    public DecodeState state;

    public String toString() {
        return "thread state = "
                + ((state == DecodeState.CANCEL) ? "Cancel"
                        : (state == DecodeState.ALLOW ? "Allow" : "?"))
                + ", options = " + options;
    }
}
