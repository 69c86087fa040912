/*
 * Opens a data link to a bonded Bluetooth adapter and returns it as an iDatalinkDevice. One lazily
 * created DLAManager serves all callers; openConnection resolves the address, chooses a retry
 * count and a mode from the device name, wires a BluetoothDLA to a BluetoothRawIO and initialises
 * it, and returns null when the device is not bonded or setup throws.
 */
package com.draravel.datalink;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.draravel.internal.DatalinkDevices.BluetoothDLA;
import com.draravel.internal.DatalinkDevices.iDatalinkDevice;
import com.draravel.internal.btjni.BluetoothRawIO;

public class DLAManager {

    static DLAManager instance = null;

    private DLAManager() {
    }

    public static DLAManager getInstance() {
        if (instance == null)
            instance = new DLAManager();

        return instance;
    }

    public iDatalinkDevice openConnection(Context context, String device_address) {
        iDatalinkDevice obj = null;
        Log.i("DLAManager", "opening connection. device address = " + device_address);

        BluetoothDevice device = (BluetoothAdapter.getDefaultAdapter()).getRemoteDevice(device_address);

        // Example: the name "RNBT-01" gives 9 retries and ds2_mode 1, so init receives false; the
        // name "OBDLink" falls to the last branch, giving 1 retry, and init receives true.
        int connectRetries = 0, ds2_mode = 1;
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            String deviceName = device.getName();
            Log.i("DLAManager", "deviceName = '" + deviceName + "'");
            // A name the phone does not know yet is null; it matches no prefix.
            if (deviceName == null) deviceName = "";

            if (deviceName.startsWith("RNBT") || deviceName.startsWith("VNA2")) {
                Log.i("DLAManager", "Connecting to VNA-Mini device");
                connectRetries = 9;
                ds2_mode = 1;
            } else if (deviceName.startsWith("cummins")) {
                Log.i("DLAManager", "Connecting to CVP device");
                connectRetries = 1;
                ds2_mode = 1;
            } else {
                Log.i("DLAManager", "Connecting to ELM327 device");
                connectRetries = 1;
                ds2_mode = 0;
            }

            try {
                obj = new BluetoothDLA(device, context);
                BluetoothRawIO byteIO = new BluetoothRawIO();
                byteIO.setJavaInterface(obj);
                obj.init(byteIO, (ds2_mode == 0) ? true : false, connectRetries);
            } catch (Exception e) {
                // Any failure while building or initialising drops the partial object, so the
                // caller sees null just as for an unbonded device.
                obj = null;
                Log.i("DLAManager", e.toString());
            }
        } else {
            Log.e("DLAManager", "No bonded device at address = " + device_address);
        }

        return obj;
    }
}
