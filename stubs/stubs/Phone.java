// Stands for the phone the app runs on (stubs/phone.json): Bluetooth is switched on and already
// paired with the devices marked bonded, its external storage is mounted with free space, it
// has GPS and network location with a last known fix, and a camera (the camera application's part,
// writing the picture where the app asks and answering RESULT_OK, is played by the tests). It is put in place on Robolectric's own
// shadows (ShadowBluetoothAdapter, ShadowBluetoothDevice, ShadowEnvironment, ShadowStatFs,
// ShadowPackageManager, ShadowLocationManager) when Android creates the application: this shadow
// of android.app.Application runs where MainApplication.onCreate calls super.onCreate(), so the
// start (StartApp) and every test get the same phone, and find the engine (Engine) as
// stubs/engine.json describes it.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowStatFs;

@Implements(Application.class)
public class Phone extends ShadowApplication {

	private static JSONObject phone;

	@RealObject
	private Application application;

	static synchronized JSONObject data() {
		if (phone == null) {
			phone = Engine.read("phone.json");
		}
		return phone;
	}

	/** The entry of stubs/phone.json for this address, or null for a device that is not around. */
	static JSONObject device(String address) {
		JSONArray devices = data().optJSONArray("devices");
		for (int i = 0; i < devices.length(); i++) {
			if (devices.optJSONObject(i).optString("address").equalsIgnoreCase(address)) {
				return devices.optJSONObject(i);
			}
		}
		return null;
	}

	@Implementation
	protected void onCreate() {
		Engine.reset();
		try {
			BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
			shadowOf(bluetooth).setEnabled(true);
			Set<BluetoothDevice> bonded = new HashSet<>();
			JSONArray devices = data().getJSONArray("devices");
			for (int i = 0; i < devices.length(); i++) {
				if (devices.getJSONObject(i).getBoolean("bonded")) {
					BluetoothDevice device = bluetooth.getRemoteDevice(devices.getJSONObject(i).getString("address"));
					shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
					bonded.add(device);
				}
			}
			shadowOf(bluetooth).setBondedDevices(bonded);

			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			int freeBlocks = data().getJSONObject("storage").getInt("freeMb") * (1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2 * freeBlocks, freeBlocks, freeBlocks);

			for (String feature : new String[] { PackageManager.FEATURE_LOCATION, PackageManager.FEATURE_LOCATION_GPS,
					PackageManager.FEATURE_LOCATION_NETWORK, PackageManager.FEATURE_CAMERA }) {
				shadowOf(application.getPackageManager()).setSystemFeature(feature, true);
			}
			ShadowLocationManager location = shadowOf((LocationManager) application.getSystemService(Application.LOCATION_SERVICE));
			JSONObject fix = data().getJSONObject("location");
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				location.setProviderEnabled(provider, true);
				Location last = new Location(provider);
				last.setLatitude(fix.getDouble("latitude"));
				last.setLongitude(fix.getDouble("longitude"));
				last.setTime(System.currentTimeMillis());
				location.setLastKnownLocation(provider, last);
			}
		} catch (JSONException e) {
			throw new IllegalStateException("stubs: phone.json", e);
		}
	}
}
