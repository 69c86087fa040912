package com.draravel.models;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** UnitConverter: the stored units choice and the conversion each quantity takes. */
@RunWith(RobolectricTestRunner.class)
public class UnitConverterTest {

	/** Converts each value/unit pair with the choice stored as Settings stores it. */
	static List<String> convert(String choice, String... valuesAndUnits) {
		Context app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_units_of_measure", choice).commit();
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < valuesAndUnits.length; i += 2) {
			HashMap<String, String> result = UnitConverter.convertValue(app, valuesAndUnits[i], valuesAndUnits[i + 1]);
			shown.add(result.get("value") + " " + result.get("units"));
		}
		return shown;
	}

	@Test
	public void usConventionalConvertsEachMetricQuantity() {
		assertEquals(List.of("14.5 psi", "212 F", "26.4 gal", "109.4 yd", "62.1 mile", "73.8 ft*lb",
				"2370 lb<sub><small>m</small></sub> ft<sup><small>2</small></sup>", "2373 lb*ft<sup><small>2</small></sup>",
				"26.4 gal/h", "220.5 lbs/h", "220.5 lbs"),
				convert("US Conventional", "100", "kPa", "100", "C", "100", "L", "100", "m", "100", "km", "100", "N*m",
						"100", "kg!m m^2", "100", "kg*m^2", "100", "L/h", "100", "kg/h", "100", "kg"));
	}

	@Test
	public void imperialUsesImperialGallonsAndLatinAmericaKeepsCelsius() {
		assertEquals(List.of("22 igal", "22 igal/h"), convert("Imperial", "100", "L", "100", "L/h"));
		// Latin America keeps Celsius: a target equal to the unit leaves the value as it is.
		assertEquals(List.of("14.5 psi", "100 C"), convert("Latin America", "100", "kPa", "100", "C"));
	}

	@Test
	public void metricTextAndUnlistedUnitsAreOnlyFormatted() {
		assertEquals(List.of("310 kPa", "12.3 kPa"), convert("Metric", "310.0", "kPa", "12.34", "kPa"));
		// Units the lists do not hold and values that are not numbers pass through under any choice.
		assertEquals(List.of("12873.5 h", "Not Available kPa"), convert("US Conventional", "12873.5", "h", "Not Available", "kPa"));
	}
}
