/*
 * Parcel creator for ImmediateAttntionFaults: it hands each read to the Parcel constructor and
 * allocates arrays of the requested size.
 */
package com.draravel.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ImmediateAttntionFaultsCreator implements Parcelable.Creator<ImmediateAttntionFaults> {
	public ImmediateAttntionFaults createFromParcel(Parcel source) {
		return new ImmediateAttntionFaults(source);
	}

	public ImmediateAttntionFaults[] newArray(int size) {
		return new ImmediateAttntionFaults[size];
	}
}
