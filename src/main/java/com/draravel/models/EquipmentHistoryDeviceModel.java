package com.draravel.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable device record. The read order in the Parcel constructor must match the write order in
 * writeToParcel.
 */
public class EquipmentHistoryDeviceModel implements Parcelable {
	private String serialNumber;
	private String modelName;
	private String make;
	private String partNumber;
	private String revision;
	private ArrayList<Integer> historyCodes;
	public static final Parcelable.Creator<EquipmentHistoryDeviceModel> CREATOR = new EquipmentHistoryDeviceModelCreator();

	public EquipmentHistoryDeviceModel() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so change both together.
	 * historyCodes is always a new list here, so an unparceled object never has it null.
	 */
	protected EquipmentHistoryDeviceModel(Parcel in) {
		this.serialNumber = in.readString();
		this.modelName = in.readString();
		this.make = in.readString();
		this.partNumber = in.readString();
		this.revision = in.readString();
		historyCodes = new ArrayList<Integer>();
		// Uses Integer's class loader so the boxed list elements can be read back.
		in.readList(historyCodes, Integer.class.getClassLoader());
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes by the caller show up here.
	 */
	public void setHistoryCodes(ArrayList<Integer> historyCodes) {
		this.historyCodes = historyCodes;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getMake() {
		return make;
	}

	public void setMake(String make) {
		this.make = make;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public int describeContents() {
		return 0;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public ArrayList<Integer> getHistoryCodes() {
		return historyCodes;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.serialNumber);
		dest.writeString(this.modelName);
		dest.writeString(this.make);
		dest.writeString(this.partNumber);
		dest.writeString(this.revision);
		dest.writeList(historyCodes);
	}
}
