package com.draravel.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Takes the last known location from the GPS provider, else the network provider, and asks each
 * enabled provider for one fresh fix. Without any fix canGetLocation is false and the coordinates
 * read 0.0.
 */
public class GPSTracker implements LocationListener {

	final Context mContext;

	private LocationManager locationManager;

	private Location location = null;

	private boolean canGetLocation = false;

	public GPSTracker(Context context) {
		this.mContext = context;
		getLocation();
	}

	private void getLocation() {
		try {
			locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			// Updates are delivered on the main looper, so the tracker may be built off the UI
			// thread; each request ends itself after one fix.
			if (isNetworkEnabled) {
				locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, Looper.getMainLooper());
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (isGPSEnabled) {
				locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, Looper.getMainLooper());
				Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				// A GPS fix is preferred over the network one.
				if (gpsLocation != null) {
					location = gpsLocation;
				}
			}
			canGetLocation = location != null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return location != null ? location.getLatitude() : 0.0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0.0;
	}

	/**
	 * Offers to open the system location settings when no provider can give a location.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("GPS settings");
		alertDialog.setMessage("GPS is not enabled. Do you want to go to the settings menu?");
		alertDialog.setPositiveButton("Settings", new GpsSettingsClickListener(this));
		alertDialog.setNegativeButton("Cancel", new GpsCancelClickListener(this));
		alertDialog.show();
	}

	@Override
	public void onLocationChanged(Location newLocation) {
		location = newLocation;
		canGetLocation = true;
	}

	// Provider changes leave the held fix as it is.
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
