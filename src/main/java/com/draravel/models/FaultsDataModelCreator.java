/*
 * Serves as FaultsDataModel.CREATOR, rebuilding records through the Parcel constructor and
 * allocating null-filled arrays.
 */
package com.draravel.models;

import android.os.Parcel;
import android.os.Parcelable;

final class FaultsDataModelCreator implements Parcelable.Creator<FaultsDataModel> {
	public FaultsDataModel createFromParcel(Parcel source) {
		return new FaultsDataModel(source);
	}

	public FaultsDataModel[] newArray(int size) {
		return new FaultsDataModel[size];
	}
}
