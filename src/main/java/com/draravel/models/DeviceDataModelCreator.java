/*
 * Lets Parcel rebuild DeviceDataModel through its Parcel constructor and allocate typed arrays of
 * the requested size.
 */
package com.draravel.models;

import android.os.Parcel;
import android.os.Parcelable;

final class DeviceDataModelCreator implements Parcelable.Creator<DeviceDataModel> {
	public DeviceDataModel createFromParcel(Parcel source) {
		return new DeviceDataModel(source);
	}

	public DeviceDataModel[] newArray(int size) {
		return new DeviceDataModel[size];
	}
}
