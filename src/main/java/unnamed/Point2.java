/*
 * Mutable integer point with value equality and Parcel support. writeToParcel writes x and then y,
 * and readFromParcel reads them back in the same order. Point2Creator relies on that order to
 * rebuild points.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Point2指代二维平面上的一点（x，y）
 */
public class Point2 implements Parcelable {
	
	public int x;	/* x位置 */
	public int y;	/* y位置 */
	
	/**
	 * Point2
	 */
	public Point2() {
	}
	
	/**
	 * Point2
	 * @param x
	 * @param y
	 */
	public Point2(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Point2
	 * @param point
	 */
	public Point2(Point2 point) {
		// Copies the coordinates; a null argument throws NullPointerException.
		this.x = point.x;
		this.y = point.y;
	}

	/**
	 * equals
	 */
	@Override
	public boolean equals(Object obj) {
		// Only Point2 instances, including subclasses, can be equal. null fails instanceof and
		// returns false.
		if (obj instanceof Point2) {
			Point2 pt = (Point2)obj;
			return ((this.x == pt.x) && (this.y == pt.y));
		}
		return false;
	}

	/**
	 * hashCode
	 */
	@Override
	public int hashCode() {
		// Example: (1, 2) hashes to 32713 + 2 = 32715. Large x values overflow int, which only
		// wraps the hash.
		return (this.x * 32713 + this.y);
	}

	/**
	 * toString
	 */
	@Override
	public String toString() {
		return ("Point(" + this.x + ", " + this.y + ")");
	}

	/**
	 * describeContents
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * writeToParcel
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.x);
		dest.writeInt(this.y);	
	}

	/**
	 * 反序列化
	 * @param dest
	 */
	public void readFromParcel(Parcel dest) {
		this.x = dest.readInt();
		this.y = dest.readInt();
	}

	/**
	 * Creator
	 */
	public static final Parcelable.Creator<Point2> CREATOR = new Point2Creator();
}
