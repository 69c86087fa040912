/*
 * Helper methods for connecting to a datalink adapter and for finding paths. connect opens a
 * Bluetooth connection through DLAManager and picks a native driver from the prefix of the device
 * name. It then attaches the device's RawIO to that driver and returns the driver's native pointer
 * as a handle. disconnect and isConnected take that handle back and reach the RawIO through the
 * driver. Both accept a handle of 0 and do nothing with it.
 */
package com.draravel.internal.DatalinkDevices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Environment;

import com.draravel.Utils.Debug;
import com.draravel.Utils.Resources;
import com.draravel.datalink.DLAManager;
import com.draravel.internal.btjni.BluetoothRawIO;
import com.draravel.internal.btjni.DriverBase;
import com.draravel.internal.btjni.DriverLoader;
import com.draravel.internal.btjni.btjni;

import java.io.File;

public class DLAUtils
{
  public static String unpackResource(
    final String srcFilename)
  {
    return Resources.unpackResource(srcFilename);
  }


  public boolean unpackResource(
    final String cacheLoc,
    final String resourceName)
  {
    return Resources.unpackResource(resourceName, cacheLoc);
  }


  /**
   * The bytes are decoded with the platform default charset to give the device address. The name
   * prefix chooses the driver: "RNBT" or "VNA2" give vnamini, and "cummins" gives cvp. Anything
   * else gives elm327, including a null name turned into "". For example, "VNA2-1234" loads
   * vnamini.
   */
  public long connect(final byte[] input)
  {
    String str = new String(input);
    Debug.Out("DLAUtils", "deviceAddress: " + str);
    long result = 0;
    final iDatalinkDevice DLDevice = DLAManager.getInstance().openConnection(Resources.getContext(), str);

    String driverName;
    String deviceName = DLDevice.getName();
    if( deviceName == null )
      deviceName = "";

    if( deviceName.startsWith("RNBT") || deviceName.startsWith("VNA2") )
    {
      driverName = "vnamini";
      Debug.Out("DLAUtils", "Connecting to VNA-Mini device");
    }
    else if( deviceName.startsWith("cummins") )
    {
      driverName = "cvp";
      Debug.Out("DLAUtils", "Connecting to CVP rp1210 device");
    }
    else
    {
      driverName = "elm327";
      Debug.Out("DLAUtils", "Connecting to ELM327 device");
    }
    Debug.Out("DLAUtils", "deviceName: " + deviceName);
    Debug.Out("DLAUtils", "driverName: " + driverName);

    // Returns 0 when loading or wiring the driver throws, for instance when load gives null and
    // setRawIO is then called on it.
    try
    {
      DriverBase driver = DriverLoader.load(driverName);
      driver.setRawIO(DLDevice.getRawIO());
      result = DriverBase.getCPtr(driver);
    }
    catch (Exception e)
    {
      String eStr = Debug.getExceptionStr(e);
      Debug.Out("DLAUtils", eStr);
    }

    return result;
  }


  /**
   * Goes from the handle to the driver's RawIO, casts it to BluetoothRawIO, and calls shutdown on
   * the Java object stored as its interface, cast to iDatalinkDevice. Returns true whether or not
   * a handle was given.
   */
  public boolean disconnect(final long hDevice)
  {
    if( hDevice != 0 )
    {
      BluetoothRawIO rawInterface = btjni.castToBluetoothRawIO(new DriverBase(hDevice, true).getRawIO());
      ((iDatalinkDevice)rawInterface.getJavaInterface()).shutdown();
    }
    return true;
  }


  public boolean isConnected(final long hDevice)
  {
    if( hDevice != 0 )
    {
      // The driver wrapper is built without ownership, and the state comes from the driver's
      // RawIO.
      return new DriverBase(hDevice, false).getRawIO().isConnected();
    }
    else
    {
      return false;
    }
  }


  public String getConnectedDLA()
  {
    // Stays "" when no bonded device is found.
    String connectedDeviceAddress = "";
    BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
    java.util.Set<BluetoothDevice> devices = btAdapter.getBondedDevices();

    // Return the address of the first bonded device found.
    for( BluetoothDevice device : devices )
    {
      if( device.getBondState() == BluetoothDevice.BOND_BONDED )
      {
        connectedDeviceAddress = device.getAddress();
        break;
      }
    }
    return connectedDeviceAddress;

  }


  public String getExternalStorageDirectory()
  {
    File rootPathFile = Environment.getExternalStorageDirectory();
    return rootPathFile.getPath();
  }


  public String getLibsDirectory()
  {
    Debug.Out("DLAUtils", "in getLibsDirectory()");
    // The library path is the application's data directory with "/lib" added to the end.
    String libsDirectory = Resources.getContext().getApplicationInfo().dataDir + "/lib";
    Debug.Out("DLAUtils", "getLibsDirectory() = " + libsDirectory);
    return libsDirectory;
  }


  public String getResourceDirectory()
  {
    Debug.Out("DLAUtils","Calling Resources.getResourceDir()");
    String resourceDir = Resources.getResourceDir();
    Debug.Out("DLAUtils","After Calling Resources.getResourceDir() = "+resourceDir);
    return resourceDir;
  }


}
