package com.draravel.faultadvisor;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the adapter screen for the Bluetooth adapter entry, handing it the name and address that
 * FaultAdvisorSettings.initialize found for the paired adapter.
 */
class BluetoothAdapterClickListener implements Preference.OnPreferenceClickListener {

	final FaultAdvisorSettings settings;

	BluetoothAdapterClickListener(FaultAdvisorSettings faultAdvisorSettings) {
		settings = faultAdvisorSettings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(settings, FaultAdvisorBluetoothAdapterPreference.class);
		intent.putExtra("Adapter_Name", settings.adapterName);
		intent.putExtra("Adapter_Address", settings.adapterAddress);
		settings.startActivity(intent);
		return true;
	}
}
