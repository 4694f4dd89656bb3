/*
 * Carries one string key and value pair through Android Parcels, for example inside a Bundle's
 * parcelable list.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ParamPair implements Parcelable {
	private String key;
	private String value;

	public ParamPair(String key, String value) {
		super();
		this.key = key;
		this.value = value;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes key then value; the Parcel constructor reads them in that same order, so the two must
	 * change together.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.key);
		dest.writeString(this.value);
	}

	ParamPair(Parcel source) {
		this.key = source.readString();
		this.value = source.readString();
	}

	public String getKey() {
		return this.key;
	}

	public String getValue() {
		return this.value;
	}

	public static final Parcelable.Creator<ParamPair> CREATOR = new ParamPairCreator();
}
