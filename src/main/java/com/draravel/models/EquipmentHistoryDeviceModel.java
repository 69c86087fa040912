/*
 * Parcelable holder of five strings and a list of Integer history codes. Android rebuilds it
 * through CREATOR, which calls the Parcel constructor below.
 */
package com.draravel.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EquipmentHistoryDeviceModel implements Parcelable {
	private String ecName;
	private String model;
	private String ecDescription;
	private String make;
	private String serialNumber;
	private ArrayList<Integer> historyCodes;
	public static final Parcelable.Creator<EquipmentHistoryDeviceModel> CREATOR = new EquipmentHistoryDeviceModelCreator();

	public EquipmentHistoryDeviceModel() {
	}

	/**
	 * Reads must mirror writeToParcel exactly, five strings and then the list. Reading two strings
	 * out of order would not fail but would silently swap their values, for example model and
	 * make.
	 */
	protected EquipmentHistoryDeviceModel(Parcel in) {
		this.ecName = in.readString();
		this.model = in.readString();
		this.ecDescription = in.readString();
		this.make = in.readString();
		this.serialNumber = in.readString();
		// A fresh list is created here, so historyCodes is non-null after unparceling, unlike
		// after the no-argument constructor.
		historyCodes = new ArrayList<Integer>();
		in.readList(historyCodes, Integer.class.getClassLoader());
	}

	public String getEcName() {
		return ecName;
	}

	public void setEcName(String ecName) {
		this.ecName = ecName;
	}

	/**
	 * Stores the caller's list itself, so later changes to it show up in the getter and in the
	 * next parcel.
	 */
	public void setHistoryCodes(ArrayList<Integer> historyCodes) {
		this.historyCodes = historyCodes;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getEcDescription() {
		return ecDescription;
	}

	public void setEcDescription(String ecDescription) {
		this.ecDescription = ecDescription;
	}

	public String getMake() {
		return make;
	}

	public void setMake(String make) {
		this.make = make;
	}

	public int describeContents() {
		return 0;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public ArrayList<Integer> getHistoryCodes() {
		return historyCodes;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.ecName);
		dest.writeString(this.model);
		dest.writeString(this.ecDescription);
		dest.writeString(this.make);
		dest.writeString(this.serialNumber);
		dest.writeList(historyCodes);
	}
}
