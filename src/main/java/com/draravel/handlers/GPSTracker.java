package com.draravel.handlers;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Takes the last known location of the GPS provider, else of the network provider, from the
 * enabled ones. Without any fix canGetLocation is false and the coordinates read 0.0.
 */
public class GPSTracker {

	final Context mContext;

	private Location location = null;

	public GPSTracker(Context context) {
		this.mContext = context;
		getLocation();
	}

	private void getLocation() {
		try {
			LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			// The network fix is taken only when GPS gives none.
			if (location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		return location != null ? location.getLatitude() : 0.0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0.0;
	}
}
