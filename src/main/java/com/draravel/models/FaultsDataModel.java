package com.draravel.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable fault record. Parcel order is code, description, type, source, occurrences,
 * timestamp.
 */
public class FaultsDataModel implements Parcelable {
	private String faultCode;
	private String faultDescription;
	private int occurrences;
	private int timestamp;
	private int faultType;
	private String faultSource;
	public static final Parcelable.Creator<FaultsDataModel> CREATOR = new FaultsDataModelCreator();

	/**
	 * Argument order differs from field order: faultType and faultSource come before occurrences
	 * and timestamp.
	 */
	public FaultsDataModel(String faultCode, String faultDesc, int faultType,
			String faultSource, int occurrences, int timestamp) {
		super();
		this.faultCode = faultCode;
		this.faultDescription = faultDesc;
		this.faultType = faultType;
		this.faultSource = faultSource;
		this.occurrences = occurrences;
		this.timestamp = timestamp;
	}

	/**
	 * Must read in the same order writeToParcel writes. Swapping two adjacent ints would not fail;
	 * it would only mix up the values.
	 */
	public FaultsDataModel(Parcel in) {
		this.faultCode = in.readString();
		this.faultDescription = in.readString();
		this.faultType = in.readInt();
		this.faultSource = in.readString();
		this.occurrences = in.readInt();
		this.timestamp = in.readInt();
	}

	public String getFaultCode() {
		return faultCode;
	}

	public String getFaultDescription() {
		return faultDescription;
	}

	public int getFaultType() {
		return faultType;
	}

	public String getFaultSource() {
		return faultSource;
	}

	public int describeContents() {
		return 0;
	}

	public int getOccurrences() {
		return occurrences;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(faultCode);
		dest.writeString(faultDescription);
		dest.writeInt(faultType);
		dest.writeString(faultSource);
		dest.writeInt(occurrences);
		dest.writeInt(timestamp);
	}
}
