/*
 * Turns a raw value and unit string into display text in the unit system chosen in preferences.
 * convertValue parses the number, formats it to one decimal and renders the unit as HTML markup.
 * If the unit appears in the METRIC resource array and another system is selected, it takes the
 * unit at the same position in that system's array, scales the value with convertUnit and
 * reformats both. The chosen system is cached in a static index shared by all calls.
 */
package com.draravel.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.draravel.faultadvisor.R;

import java.text.DecimalFormat;
import java.util.HashMap;

public class UnitConverter {

	/**
	 * Keeps its value between calls; when the stored preference matches no entry, the previous
	 * choice (0 at start) stays in effect.
	 */
	private static int currentUnitIndex = 0;

	/**
	 * Chooses a factor from the target unit name alone, ignoring the source unit, and returns
	 * unknown names unchanged. For example, 100 with psi gives 14.5037738, and 100 with F gives
	 * 212.
	 */
	private static double convertUnit(double origVal, String tUnits) {
		double retDblVal = origVal;
		if (tUnits.equalsIgnoreCase("psi")) {
			retDblVal *= 0.145037738;
		} else if (tUnits.equalsIgnoreCase("F")) {
			retDblVal = 9.0 * origVal / 5.0 + 32.0;
		} else if (tUnits.equalsIgnoreCase("gal")) {
			retDblVal *= 0.264172;
		} else if (tUnits.equalsIgnoreCase("yd")) {
			retDblVal *= 1.09361;
		} else if (tUnits.equalsIgnoreCase("mile")) {
			retDblVal *= 0.621371;
		} else if (tUnits.equalsIgnoreCase("ft*lb")) {
			retDblVal *= 0.7375621483695506;
		} else if (tUnits.equalsIgnoreCase("lb!m ft^2")) {
			retDblVal *= 23.7;
		} else if (tUnits.equalsIgnoreCase("lb*ft^2")) {
			retDblVal *= 23.73036040423;
		} else if (tUnits.equalsIgnoreCase("gal/h")) {
			retDblVal *= 0.264172;
		} else if (tUnits.equalsIgnoreCase("lbs/h")) {
			retDblVal *= 2.20462;
		} else if (tUnits.equalsIgnoreCase("lbs")) {
			retDblVal *= 2.20462;
		} else if (tUnits.equalsIgnoreCase("igal")) {
			retDblVal *= 0.219969;
		} else if (tUnits.equalsIgnoreCase("igal/h")) {
			retDblVal *= 0.219969;
		}
		return retDblVal;
	}

	/**
	 * Rounds to one decimal and drops a trailing .0, so 12.04 becomes 12 while 12.06 becomes 12.1.
	 */
	private static String formatNumber(double origValue) {
		DecimalFormat formatNumber = new DecimalFormat("#0.0");
		String retStrVal = formatNumber.format(origValue).trim();
		if (retStrVal.endsWith(".0")) {
			retStrVal = retStrVal.substring(0, retStrVal.length() - 2);
		}
		return retStrVal;
	}

	/**
	 * Text after a caret is superscripted up to the first non-digit, and text after an exclamation
	 * mark is subscripted up to the next space; the marker characters are dropped. For example,
	 * lb!m ft^2 renders m as a subscript and 2 as a superscript, and the space is kept.
	 */
	private static String formatUnitMarkup(String origUnit) {
		String retStr = "";
		boolean supOpen = false;
		boolean subOpen = false;
		for (int i = 0; i < origUnit.length(); i++) {
			if (supOpen) {
				if (!Character.isDigit(origUnit.charAt(i))) {
					retStr += "</small></sup>";
					supOpen = false;
				}
			}
			if (origUnit.charAt(i) == '^') {
				retStr += "<sup><small>";
				supOpen = true;
			} else {
				if (subOpen) {
					if (Character.isSpaceChar(origUnit.charAt(i))) {
						retStr += "</small></sub>";
						subOpen = false;
					}
				}
				if (origUnit.charAt(i) == '!') {
					retStr += "<sub><small>";
					subOpen = true;
				} else {
					retStr += origUnit.charAt(i);
				}
			}
		}
		// Tags still open at the end of the string are closed here, superscript first.
		if (supOpen) {
			retStr += "</small></sup>";
		}
		if (subOpen) {
			retStr += "</small></sub>";
		}
		if (retStr.equals("")) {
			retStr = origUnit;
		}
		return retStr;
	}

	public static HashMap<String, String> convertValue(Context ctx,
			String origValue, String origUnit) {
		double origDblVal;
		try {
			origDblVal = Double.parseDouble(origValue);
		} catch (Exception ex) {
			HashMap<String, String> ret = new HashMap<String, String>();
			ret.put("value", origValue);
			ret.put("units", origUnit);
			return ret;
		}
		HashMap<String, String> retVal = new HashMap<String, String>();
		retVal.put("value", formatNumber(origDblVal));
		retVal.put("units", formatUnitMarkup(origUnit));

		String[] uomValues = ctx.getResources().getStringArray(
				R.array.units_of_measure_entries);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		String uomSetting = prefs.getString("pref_units_of_measure", " ");
		for (int i = 0; i < uomValues.length; i++) {
			if (uomSetting.equalsIgnoreCase(uomValues[i])) {
				currentUnitIndex = i;
				break;
			}
		}
		String[] metUnits = ctx.getResources().getStringArray(R.array.METRIC);
		boolean isMetric = false;
		int unitIndex = 0;
		// Matching is case-insensitive and the first match wins. The match position is the key
		// into the other systems' arrays, so those arrays must list equivalent units at the same
		// positions.
		for (int j = 0; j < metUnits.length; j++) {
			if (origUnit.equalsIgnoreCase(metUnits[j])) {
				isMetric = true;
				unitIndex = j;
				break;
			}
		}
		if (isMetric) {
			switch (currentUnitIndex) {
			case 0:// Metric
				break;
			case 1:// US_CONV
				String[] usConVals = ctx.getResources().getStringArray(
						R.array.US_CONVENTIONAL);
				// When the target system uses the same unit, the formatted metric result stands.
				if (origUnit.equalsIgnoreCase(usConVals[unitIndex])) {
					break;
				}
				double usConverted = convertUnit(origDblVal,
						usConVals[unitIndex]);
				retVal.remove("value");
				retVal.remove("units");
				retVal.put("value", formatNumber(usConverted));
				retVal.put("units", formatUnitMarkup(usConVals[unitIndex]));
				break;
			case 2:// IMP
				String[] impVals = ctx.getResources().getStringArray(
						R.array.IMPERIAL);
				if (origUnit.equalsIgnoreCase(impVals[unitIndex])) {
					break;
				}
				double impConverted = convertUnit(origDblVal,
						impVals[unitIndex]);
				retVal.remove("value");
				retVal.remove("units");
				retVal.put("value", formatNumber(impConverted));
				retVal.put("units", formatUnitMarkup(impVals[unitIndex]));
				break;
			case 3:// LATAM
				String[] latAmVals = ctx.getResources().getStringArray(
						R.array.LATIN_AMERICA);
				if (origUnit.equalsIgnoreCase(latAmVals[unitIndex])) {
					break;
				}
				double latAmConverted = convertUnit(origDblVal,
						latAmVals[unitIndex]);
				retVal.remove("value");
				retVal.remove("units");
				retVal.put("value", formatNumber(latAmConverted));
				retVal.put("units", formatUnitMarkup(latAmVals[unitIndex]));
				break;
			}
		}

		return retVal;
	}

}
