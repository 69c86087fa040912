// Stands for a Bluetooth device near the phone (stubs/phone.json), on Robolectric's
// ShadowBluetoothDevice: createBond answers with ACTION_BOND_STATE_CHANGED (bonding, then bonded
// for an OBD adapter in range, else back to none); removeBond unpairs it; the hidden
// createRfcommSocket(int) that BluetoothDLA calls gives a ShadowBluetoothSocket whose far end is
// the adapter's ELM327 (Elm327) on channel 1 of an OBD adapter in range, and whose connect() fails
// like an unanswered connection otherwise.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

@Implements(BluetoothDevice.class)
public class NearbyDevice extends ShadowBluetoothDevice {

	@RealObject
	private BluetoothDevice device;

	private boolean obdInRange() {
		JSONObject entry = Phone.device(device.getAddress());
		return entry != null && entry.optBoolean("obd") && entry.optBoolean("inRange");
	}

	@Implementation
	protected boolean createBond() {
		if (getBondState() != BluetoothDevice.BOND_NONE) {
			return false;
		}
		bond(BluetoothDevice.BOND_BONDING);
		new Handler(Looper.getMainLooper()).post(() -> bond(obdInRange() ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE));
		return true;
	}

	@Implementation
	protected boolean removeBond() {
		if (getBondState() != BluetoothDevice.BOND_BONDED) {
			return false;
		}
		bond(BluetoothDevice.BOND_NONE);
		return true;
	}

	/** Sets the bond state, keeps the adapter's bonded devices in step and broadcasts the change. */
	private void bond(int state) {
		int previous = getBondState();
		setBondState(state);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
		if (state == BluetoothDevice.BOND_BONDED) {
			bonded.add(device);
		} else {
			bonded.remove(device);
		}
		shadowOf(adapter).setBondedDevices(bonded);
		Intent changed = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		changed.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
		changed.putExtra(BluetoothDevice.EXTRA_BOND_STATE, state);
		changed.putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous);
		RuntimeEnvironment.getApplication().sendBroadcast(changed);
	}

	@Implementation
	protected BluetoothSocket createRfcommSocket(int channel) {
		BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
		ShadowBluetoothSocket far = Shadow.extract(socket);
		if (channel == 1 && obdInRange()) {
			Elm327.answerOn(far);
		} else {
			far.setConnectException(new IOException("read failed, socket might closed or timeout, read ret: -1"));
			try {
				socket.close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return socket;
	}
}
