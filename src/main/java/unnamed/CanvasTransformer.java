package unnamed;

import android.graphics.Canvas;

/**
 * Changes the canvas of a sliding menu layer while the menu moves; percentOpen runs from 0 (closed)
 * to 1 (open).
 */
public interface CanvasTransformer {
	void transformCanvas(Canvas canvas, float percentOpen);
}
