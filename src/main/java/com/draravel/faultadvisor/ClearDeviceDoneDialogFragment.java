/*
 * Shows the final message after one device's faults were cleared, naming that device, and on Close
 * hands the stored result and device list back to MainActivity. The name comes through the
 * constructor, while completed and deviceData are filled in by DeviceDataResultHandler just before
 * show. All three are saved in the instance state and read back in onCreateDialog, so a re-created
 * dialog can still pass them on.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

import com.draravel.models.DeviceDataList;
import com.draravel.models.DeviceDataModel;

public class ClearDeviceDoneDialogFragment extends DialogFragment {
	MainActivity		activity;
	String				deviceName;

	/**
	 * Outcome of the fetch that followed the clear, passed on unchanged when Close is tapped.
	 */
	boolean				completed;

	DeviceDataList		deviceData;

	public ClearDeviceDoneDialogFragment(MainActivity activity, String name) {
		this.activity = activity;
		this.deviceName = name;
	}

	public ClearDeviceDoneDialogFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("deviceName", deviceName);
		outState.putBoolean("completed", completed);
		// Relies on deviceData having been set before any state save; the list is stored as
		// parcelables under the key onCreateDialog reads.
		outState.putParcelableArrayList("deviceData", deviceData.getDeviceList());
	}

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Re-created after a rotation, the dialog takes back the name and the result it was shown
		// with.
		if (savedInstanceState != null) {
			deviceName = savedInstanceState.getString("deviceName");
			completed = savedInstanceState.getBoolean("completed");
			deviceData = new DeviceDataList();
			deviceData.setDeviceList(savedInstanceState.<DeviceDataModel>getParcelableArrayList("deviceData"));
		}

		AlertDialog.Builder builder;

		// Honeycomb and later use the device-default dialog theme; older versions fall back to the
		// app's own dialog theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_DeviceDefault_Dialog));
		} else {
			builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.CustomDialogTheme));
		}

		builder.setIcon(R.drawable.cumminslogo);
		builder.setTitle(R.string.alert_cleardevice_head_final);
		builder.setInverseBackgroundForced(true);
		// The completion string is a format with one slot, filled with the device name.
		builder.setMessage(String.format(getResources().getString(R.string.clar_device_falut_code_completion_message), deviceName));

		builder.setPositiveButton("Close", new ClearDeviceDoneListener(this));
		return builder.create();
	}
}
