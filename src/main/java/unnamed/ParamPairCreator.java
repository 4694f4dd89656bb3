/*
 * Rebuilds ParamPair objects from a Parcel for ParamPair.CREATOR; newArray returns a ParamPair
 * array of the given size with every slot null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

class ParamPairCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel source) {
		return createPair(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createPairArray(size);
	}

	public ParamPair createPair(Parcel source)
	{
		return new ParamPair(source);
	}
	
	public ParamPair[] createPairArray(int size) {
		return new ParamPair[size];
	}
}
