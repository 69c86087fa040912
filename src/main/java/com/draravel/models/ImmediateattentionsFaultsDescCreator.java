/*
 * Parcel creator for ImmediateattentionsFaultsDesc that passes unparceling to its Parcel
 * constructor and builds null-filled arrays of the requested length.
 */
package com.draravel.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ImmediateattentionsFaultsDescCreator implements Parcelable.Creator<ImmediateattentionsFaultsDesc> {
	public ImmediateattentionsFaultsDesc createFromParcel(Parcel source) {
		return new ImmediateattentionsFaultsDesc(source);
	}

	public ImmediateattentionsFaultsDesc[] newArray(int size) {
		return new ImmediateattentionsFaultsDesc[size];
	}
}
