/*
 * Connects to a Bluetooth device over an RFCOMM socket on channel 1 and links it to a RawIO. init
 * stores the RawIO and the write options, opens the socket with retries, and then starts a
 * BluetoothReaderThread. That thread reads the socket's input stream and passes each chunk to
 * RawIO.addMessage. Outgoing bytes go through sendData, which makes writers take a shared lock in
 * turn. _bluetoothIn, _rawIO and _quit are package-visible and are read directly by the reader
 * thread, so they must be set before it starts. shutdown stops the reader before closing the
 * streams and the socket.
 */
package com.draravel.internal.DatalinkDevices;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.draravel.internal.btjni.RawIO;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothDLA implements iDatalinkDevice
{
  private final String TAG = "BluetoothDLA";
  private static final boolean DebugOn = false;

  protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

  /**
   * Writes each byte as two uppercase hex digits, high nibble first, using its unsigned value. For
   * example, bytes {0x1A, -1} give "1AFF": 0x1A splits into 1 and 10, and -1 masks to 0xFF. An
   * empty array gives an empty string.
   */
  public static String bytesToHex(byte[] bytes)
  {
    char[] hexChars = new char[bytes.length * 2];
    for (int j = 0; j < bytes.length; j++)
    {
      int v = bytes[j] & 0xFF;
      hexChars[j * 2] = hexArray[v >>> 4];
      hexChars[j * 2 + 1] = hexArray[v & 0x0F];
    }
    return new String(hexChars);
  }





  private BluetoothDevice _device;
  private BluetoothSocket _bluetoothSocket;
  private OutputStream _bluetoothOut;
  InputStream _bluetoothIn;
  RawIO _rawIO;
  private BluetoothReaderThread _bluetoothReaderThread;
  Object _writeSyncObj = new Object();
  boolean _quit = false;
  private boolean _slowWrite = false;
  private int _retryCount = 0;

  /**
   * Makes up to _retryCount + 1 attempts, 50 ms apart, and each one creates a fresh socket on
   * channel 1 through the device's createRfcommSocket method, found by reflection. With
   * _retryCount 2, three failures rethrow the exception from the third attempt. The streams are
   * taken only after a connect succeeds, so after a failure _bluetoothOut stays unset.
   */
  private void connectBluetoothSocket() throws IOException, IllegalAccessException, InterruptedException, NoSuchMethodException, InvocationTargetException
  {
    final int maxRetries = _retryCount;
    int retryCount = 0;
    while (true)
    {
      try
      {
        BluetoothDevice device = getDevice();
        Method m = device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
        _bluetoothSocket = (BluetoothSocket) m.invoke(device, 1);
        _bluetoothSocket.connect();
        break;
      } catch (Exception e)
      {
        Log.e("BluetoothDLA", "Retry: " + Integer.toString(retryCount) + " failed! Exception: " + e.toString());
        // The failed attempt's socket is closed before the retry or the final throw.
        if (_bluetoothSocket != null)
        {
          try { _bluetoothSocket.close(); }   catch(Exception ex) {}
        }
        if (retryCount >= maxRetries)
        {
          throw e;
        }
        ++retryCount;
        Thread.sleep(50);          // Wait briefly then try again
      }
    }

    _bluetoothOut = _bluetoothSocket.getOutputStream();
    _bluetoothIn = _bluetoothSocket.getInputStream();
  }


  /**
   * Returns the channel of the first UUID for which getChannel gives something other than -1.
   * Returns -1 when the UUID list is null or empty.
   */
  private int connectToDevice()
  {
    // Get the UUID of the device to connect to.
    UUID[]  uuids = getUuids();

    int channel = -1;

    // If no UUIDs are available, no channel is found.
    // Otherwise, find the channel of the requested service.
    if (uuids == null || uuids.length <= 0)
    {
    } else
    {
      int i = 0;
      while( channel == -1  &&  i < uuids.length )
      {
        channel = getChannel(uuids[i]);
        i++;
      }
    }

    return channel;
  }

  /**
   * Get the channel for the requested UUID; always the standard channel 1.
   *
   * @param uuid  UUID being searched for
   * @return      Channel number
   */
  private int getChannel(
      UUID uuid)
  {
    return 1;
  }

  /**
   * Looks the channel up at most twice, 250 ms apart, and falls back to channel 1 when both
   * lookups give -1. An interrupted sleep is only logged.
   */
  private int getChannelFromDevice()
  {
    int deviceChannel = -1;
    int tries = 1;
    while (deviceChannel == -1)
    {
      deviceChannel = connectToDevice();
      if (deviceChannel == -1)
      {
        --tries;
        if (tries < 0)
        {
          deviceChannel = 1;
        } else
        {
          try
          {
            Thread.sleep(250);
          } catch (Exception e)
          {
            Log.i(TAG, "getChannelFromDevice exception: " + e.toString());
          }
        }
      }
    }
    return deviceChannel;
  }

  // Serial Port Profile UUID
  private UUID[] getUuids()
  {
    return new UUID[]{UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")};
  }


  @Override
  public String getName()
  {
    return _device.getName();
  }

  @Override
  public RawIO getRawIO()
  {
    return _rawIO;
  }

  private BluetoothDevice getDevice()
  {
    return _device;
  }

  /**
   * The context argument is not stored, and nothing connects until init runs.
   */
  public BluetoothDLA(BluetoothDevice device, Context context)
  {
    _device = device;
  }



  // Implements iDatalinkDevice.init
  @Override
  public void init(
    RawIO rawIO,
    boolean slowWrite,
    int connectRetries)
    throws IOException, IllegalAccessException, InterruptedException, NoSuchMethodException, InvocationTargetException
  {
    // These fields are set before connecting because connectBluetoothSocket reads _retryCount and
    // the reader started below reads _rawIO. If the connect throws, the exception goes to the
    // caller and no reader thread is created.
    _rawIO = rawIO;
    _slowWrite = slowWrite;
    _retryCount = connectRetries;
    connectBluetoothSocket();
    _bluetoothReaderThread = new BluetoothReaderThread(this);
    _bluetoothReaderThread.setPriority(Thread.MAX_PRIORITY);
    _bluetoothReaderThread.start();
  }

  // Implements iDatalinkDevice.sendData
  @Override
  public boolean sendData(byte[] dataToSend)
  {
    boolean result = false;

    // Returns false without writing when the socket was never opened or has been shut down, or
    // when the array is empty. Otherwise it returns true only if every write and flush succeeded.
    if( _bluetoothOut!= null && dataToSend.length > 0 )
    {
      try
      {
        // The lock stops concurrent callers from mixing their bytes together. In slow mode each
        // byte is flushed on its own, so a 3-byte message costs three write-and-flush pairs.
        synchronized (_writeSyncObj)
        {
          if (!_slowWrite)
          {
            _bluetoothOut.write(dataToSend, 0, dataToSend.length);
            _bluetoothOut.flush();
          } else
          {
            for (byte b : dataToSend)
            {
              _bluetoothOut.write(b);
              _bluetoothOut.flush();
            }
          }
        }
        result = true;
      }
      catch( Exception e )
      {
        Log.e("BluetoothDLA", "In sendData exception: " + e.toString());
      }
    }

    return result;
  }


  // Implements iDatalinkDevice.shutdown
  @Override
  public void shutdown()
  {
    // The reader is asked to quit, and waited on for up to 200 ms, before the input stream closes.
    // The streams and the socket are set to null after closing, so a later call skips them and
    // later sendData calls return false.
    if (_bluetoothReaderThread != null)
    {
      _bluetoothReaderThread.close();
    }

    if (_bluetoothIn != null)
    {
      try { _bluetoothIn.close(); }   catch (IOException e) {}
      _bluetoothIn = null;
    }

    if (_bluetoothOut != null)
    {
      try { _bluetoothOut.close(); }  catch (IOException e) {}
      _bluetoothOut = null;
    }

    if (_bluetoothSocket != null)
    {
      try { _bluetoothSocket.close(); }   catch(Exception ex) {}
      _bluetoothSocket = null;
    }
  }


}
