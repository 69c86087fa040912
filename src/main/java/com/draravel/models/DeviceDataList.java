/*
 * Holds a DeviceDataModel list by reference; nothing is copied, and the list starts null.
 */
package com.draravel.models;

import java.util.ArrayList;

public class DeviceDataList {
	private ArrayList<DeviceDataModel> deviceList;

	public ArrayList<DeviceDataModel> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(ArrayList<DeviceDataModel> deviceList) {
		this.deviceList = deviceList;
	}
}
