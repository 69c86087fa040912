package com.draravel.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable record of one controller in a stored report: its name, make, model, serial number,
 * lamp texts, ids, fault counts, connection date, time and position, and its faults and PGNs.
 * The read order in the Parcel constructor must match the write order in writeToParcel.
 */
public class DeviceDataModel implements Parcelable {
	private String controllerName;
	private String make;
	private String model;
	private String serialNumber;
	private String amberLamp;
	private String protectorLamp;
	private String redStopLamp;
	private String milLamp;
	private long reportRowId;
	private int deviceAddress;
	private int activeFaultsCount;
	private int inactiveFaultsCount;
	private String connectionDate;
	private String connectionTime;
	private String latitude;
	private String longitude;
	private ArrayList<FaultsDataModel> faults;
	private ArrayList<PGNDataModel> pgns;
	public static final Parcelable.Creator<DeviceDataModel> CREATOR = new DeviceDataModelCreator();

	/**
	 * The lamp arguments are display texts, as LampStatusText.toText gives them.
	 */
	public DeviceDataModel(String controllerName, String make, String model, String serialNumber,
			String amberLamp, String protectorLamp, String redStopLamp, String milLamp) {
		super();
		this.controllerName = controllerName;
		this.make = make;
		this.model = model;
		this.serialNumber = serialNumber;
		this.amberLamp = amberLamp;
		this.protectorLamp = protectorLamp;
		this.redStopLamp = redStopLamp;
		this.milLamp = milLamp;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so change both together.
	 * A list written as null is read back as null.
	 */
	public DeviceDataModel(Parcel in) {
		this.controllerName = in.readString();
		this.make = in.readString();
		this.model = in.readString();
		this.serialNumber = in.readString();
		this.amberLamp = in.readString();
		this.protectorLamp = in.readString();
		this.redStopLamp = in.readString();
		this.milLamp = in.readString();
		this.reportRowId = in.readLong();
		this.deviceAddress = in.readInt();
		this.activeFaultsCount = in.readInt();
		this.inactiveFaultsCount = in.readInt();
		this.connectionDate = in.readString();
		this.connectionTime = in.readString();
		this.latitude = in.readString();
		this.longitude = in.readString();
		this.faults = in.createTypedArrayList(FaultsDataModel.CREATOR);
		this.pgns = in.createTypedArrayList(PGNDataModel.CREATOR);
	}

	public String getControllerName() {
		return controllerName;
	}

	public String getMake() {
		return make;
	}

	public String getModel() {
		return model;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * The EC_ID of the report (connection) this device belongs to.
	 */
	public long getReportRowId() {
		return reportRowId;
	}

	public void setReportRowId(long reportRowId) {
		this.reportRowId = reportRowId;
	}

	/**
	 * The device's own id within the report, its source address (0 is the engine).
	 */
	public int getDeviceAddress() {
		return deviceAddress;
	}

	public void setDeviceAddress(int deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	/**
	 * -1 means the faults could not be retrieved.
	 */
	public int getActiveFaultsCount() {
		return activeFaultsCount;
	}

	public void setActiveFaultsCount(int activeFaultsCount) {
		this.activeFaultsCount = activeFaultsCount;
	}

	public int getInactiveFaultsCount() {
		return inactiveFaultsCount;
	}

	public void setInactiveFaultsCount(int inactiveFaultsCount) {
		this.inactiveFaultsCount = inactiveFaultsCount;
	}

	public String getConnectionDate() {
		return connectionDate;
	}

	public void setConnectionDate(String connectionDate) {
		this.connectionDate = connectionDate;
	}

	public String getConnectionTime() {
		return connectionTime;
	}

	public void setConnectionTime(String connectionTime) {
		this.connectionTime = connectionTime;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<FaultsDataModel> getFaults() {
		return faults;
	}

	public void setFaults(ArrayList<FaultsDataModel> faults) {
		this.faults = faults;
	}

	/**
	 * Returns the stored list itself, so sorting it sorts this device's list.
	 */
	public ArrayList<PGNDataModel> getPgns() {
		return pgns;
	}

	public void setPgns(ArrayList<PGNDataModel> pgns) {
		this.pgns = pgns;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(controllerName);
		dest.writeString(make);
		dest.writeString(model);
		dest.writeString(serialNumber);
		dest.writeString(amberLamp);
		dest.writeString(protectorLamp);
		dest.writeString(redStopLamp);
		dest.writeString(milLamp);
		dest.writeLong(reportRowId);
		dest.writeInt(deviceAddress);
		dest.writeInt(activeFaultsCount);
		dest.writeInt(inactiveFaultsCount);
		dest.writeString(connectionDate);
		dest.writeString(connectionTime);
		dest.writeString(latitude);
		dest.writeString(longitude);
		dest.writeTypedList(faults);
		dest.writeTypedList(pgns);
	}
}
