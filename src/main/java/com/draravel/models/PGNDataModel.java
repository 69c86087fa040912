package com.draravel.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable PGN reading: name, value and unit, all as text. Parcel order is name, value, unit.
 * Lists of these sort by name, ignoring case.
 */
public class PGNDataModel implements Parcelable, Comparable<PGNDataModel> {
	private String name;
	private String value;
	private String unit;
	public static final Parcelable.Creator<PGNDataModel> CREATOR = new PGNDataModelCreator();

	public PGNDataModel(String name, String value, String unit) {
		super();
		this.name = name;
		this.value = value;
		this.unit = unit;
	}

	/**
	 * Must read in the same order writeToParcel writes.
	 */
	public PGNDataModel(Parcel in) {
		this.name = in.readString();
		this.value = in.readString();
		this.unit = in.readString();
	}

	public String getName() {
		return name;
	}

	/**
	 * The raw value text. It may be "Not Available" or "Error" instead of a number.
	 */
	public String getValue() {
		return value;
	}

	public String getUnit() {
		return unit;
	}

	/**
	 * Orders by name, ignoring case, so "Coolant Temperature" comes before "engine speed". The
	 * names must not be null.
	 */
	public int compareTo(PGNDataModel another) {
		return name.compareToIgnoreCase(another.name);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(value);
		dest.writeString(unit);
	}
}
