/*
 * Serves as EquipmentHistoryDeviceModel.CREATOR: it turns a Parcel into a new instance through the
 * Parcel constructor and makes null-filled arrays.
 */
package com.draravel.models;

import android.os.Parcel;
import android.os.Parcelable;

final class EquipmentHistoryDeviceModelCreator implements Parcelable.Creator<EquipmentHistoryDeviceModel> {
	public EquipmentHistoryDeviceModel createFromParcel(Parcel source) {
		return new EquipmentHistoryDeviceModel(source);
	}

	public EquipmentHistoryDeviceModel[] newArray(int size) {
		return new EquipmentHistoryDeviceModel[size];
	}
}
