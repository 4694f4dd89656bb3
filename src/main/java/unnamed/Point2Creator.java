/*
 * Rebuilds Point2 objects from a Parcel for Point2.CREATOR by creating an empty point and reading
 * x and then y into it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

class Point2Creator implements  Parcelable.Creator {
	/* createFromParcel() */
	@Override
	public Object createFromParcel(Parcel source){
		return createPoint(source);
	}
	/* newArray() */
	@Override
	public Object[] newArray(int size){
		return newPointArray(size);
	}
	/* createPoint() */
	public Point2 createPoint(Parcel source){
		Point2 point = new Point2();
		point.readFromParcel(source);
		return point;
	}
	/**
	 * newPointArray
	 * @param size
	 * @return
	 */
	public Point2[] newPointArray(int size){
		// Returns an array of nulls of the requested length.
		return new Point2[size];
	}
}
