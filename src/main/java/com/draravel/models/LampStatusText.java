/*
 * Maps lamp status codes 200 through 207, in order, to display labels; any other code, negative or
 * zero included, yields Unknown.
 */
package com.draravel.models;

public class LampStatusText {

	public static String toText(int lampStatus) {
		String strStatus = "Unknown";

		switch (lampStatus) {
		case 200:
			strStatus = "Off";
			break;
		case 201:
			strStatus = "On";
			break;
		case 202:
			strStatus = "Slow Flash";
			break;
		case 203:
			strStatus = "Fast Flash";
			break;
		case 204:
			strStatus = "Class C DTC";
			break;
		case 205:
			strStatus = "Reserved";
			break;
		case 206:
			strStatus = "Error";
			break;
		case 207:
			strStatus = "Not Available";
			break;
		default:
			break;
		}
		return strStatus;
	}

}
