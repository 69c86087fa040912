/*
 * Immutable once built: there are no setters, and values enter only through the constructors, one
 * of which rebuilds a record from a Parcel through CREATOR.
 */
package com.draravel.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable fault record. Parcel order is FMI name, SPN name, occurrence count, status, FMI,
 * SPN.
 */
public class FaultsDataModel implements Parcelable {
	private String fmiName;
	private String spnName;
	private int fmi;
	private int spn;
	private int occurrenceCount;
	private String status;
	public static final Parcelable.Creator<FaultsDataModel> CREATOR = new FaultsDataModelCreator();

	/**
	 * Argument order differs from field order: occurrenceCount and status come before fmi
	 * and spn.
	 */
	public FaultsDataModel(String fmiName, String spnName, int occurrenceCount,
			String status, int fmi, int spn) {
		super();
		this.fmiName = fmiName;
		this.spnName = spnName;
		this.occurrenceCount = occurrenceCount;
		this.status = status;
		this.fmi = fmi;
		this.spn = spn;
	}

	/**
	 * Must read in writeToParcel's order. Because fmi and spn are both ints, swapping those two
	 * reads would not fail but would turn fmi 3, spn 100 into fmi 100, spn 3.
	 */
	public FaultsDataModel(Parcel in) {
		this.fmiName = in.readString();
		this.spnName = in.readString();
		this.occurrenceCount = in.readInt();
		this.status = in.readString();
		this.fmi = in.readInt();
		this.spn = in.readInt();
	}

	public String getFmiName() {
		return fmiName;
	}

	public String getSpnName() {
		return spnName;
	}

	public int getOccurrenceCount() {
		return occurrenceCount;
	}

	public String getStatus() {
		return status;
	}

	public int describeContents() {
		return 0;
	}

	public int getFmi() {
		return fmi;
	}

	public int getSpn() {
		return spn;
	}

	/**
	 * The flags argument is ignored, and every field is written each time.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fmiName);
		dest.writeString(spnName);
		dest.writeInt(occurrenceCount);
		dest.writeString(status);
		dest.writeInt(fmi);
		dest.writeInt(spn);
	}
}
