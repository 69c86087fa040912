/*
 * Parcel creator for PGNDataModel that delegates to its Parcel constructor and allocates typed
 * arrays.
 */
package com.draravel.models;

import android.os.Parcel;
import android.os.Parcelable;

final class PGNDataModelCreator implements Parcelable.Creator<PGNDataModel> {
	public PGNDataModel createFromParcel(Parcel source) {
		return new PGNDataModel(source);
	}

	public PGNDataModel[] newArray(int size) {
		return new PGNDataModel[size];
	}
}
