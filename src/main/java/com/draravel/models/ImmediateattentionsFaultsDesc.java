package com.draravel.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable that holds no values: nothing is written to the Parcel and nothing is read back.
 */
public class ImmediateattentionsFaultsDesc implements Parcelable {
	public static final Parcelable.Creator<ImmediateattentionsFaultsDesc> CREATOR = new ImmediateattentionsFaultsDescCreator();

	/**
	 * Called by the Creator. writeToParcel writes nothing, so there is nothing to read.
	 */
	protected ImmediateattentionsFaultsDesc(Parcel in) {
		super();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// No fields to write.
	}
}
