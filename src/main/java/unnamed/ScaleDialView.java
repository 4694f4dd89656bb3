package unnamed;

import android.content.Context;

/**
 * Dial of the alternate (mobile data) scale; drawn like the default one.
 */
public class ScaleDialView extends SpeedDialView {

    public ScaleDialView(int color, int maxValue, Context context) {
        super(color, maxValue, context);
    }
}
