package unnamed;

import java.util.ArrayList;

/**
 * 点列表更新的回调接口
 */
public interface  PointListener {
	///////////////callback interface///////////////////
	/**
	 * onReset
	 */
	public void onReset();
	/**
	 * onPointsUpdated
	 */
	public void onPointsUpdated(ArrayList<Point2> points);
	///////////////callback interface///////////////////
}
