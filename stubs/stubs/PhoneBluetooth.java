// Stands for the phone's Bluetooth radio and what it finds (stubs/phone.json), on Robolectric's
// ShadowBluetoothAdapter: getRemoteDevice gives a device around the phone its name and device
// class; discovery broadcasts ACTION_DISCOVERY_STARTED, then ACTION_FOUND for each device in
// range, then ACTION_DISCOVERY_FINISHED (cancelDiscovery ends it early with
// ACTION_DISCOVERY_FINISHED).
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(BluetoothAdapter.class)
public class PhoneBluetooth extends ShadowBluetoothAdapter {

	private Runnable scan;

	@Implementation
	protected synchronized BluetoothDevice getRemoteDevice(String address) {
		BluetoothDevice device = super.getRemoteDevice(address);
		JSONObject entry = Phone.device(address);
		if (entry != null) {
			shadowOf(device).setName(entry.optString("name"));
			shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
					ClassParameter.from(int.class, entry.optInt("deviceClass"))));
		}
		return device;
	}

	/**
	 * Always answers true, even with Bluetooth switched off, where Android's startDiscovery
	 * answers false unless the adapter is on.
	 */
	@Implementation
	protected boolean startDiscovery() {
		super.startDiscovery();
		Handler main = new Handler(Looper.getMainLooper());
		main.removeCallbacks(scan);
		scan = () -> {
			JSONArray devices = Phone.data().optJSONArray("devices");
			for (int i = 0; i < devices.length(); i++) {
				if (devices.optJSONObject(i).optBoolean("inRange")) {
					BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(devices.optJSONObject(i).optString("address"));
					Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
					found.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
					found.putExtra(BluetoothDevice.EXTRA_NAME, device.getName());
					found.putExtra(BluetoothDevice.EXTRA_CLASS, device.getBluetoothClass());
					// Every found device gets the same fixed RSSI of -60, where Android reports
					// the strength measured for each device.
					found.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60);
					RuntimeEnvironment.getApplication().sendBroadcast(found);
				}
			}
			scan = null;
			cancelDiscovery();
		};
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		main.post(scan);
		return true;
	}

	@Implementation
	protected boolean cancelDiscovery() {
		if (isDiscovering()) {
			if (scan != null) {
				new Handler(Looper.getMainLooper()).removeCallbacks(scan);
				scan = null;
			}
			super.cancelDiscovery();
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		}
		return true;
	}
}
