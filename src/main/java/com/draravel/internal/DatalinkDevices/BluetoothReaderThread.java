/*
 * Runs in the background for a BluetoothDLA, reading its input stream in a loop until the shared
 * _quit flag is set and passing each read to the DLA's RawIO. close sets that flag from another
 * thread.
 */
package com.draravel.internal.DatalinkDevices;

import android.util.Log;

class BluetoothReaderThread extends Thread
{
  /**
   * Constructor.
   */
  public BluetoothReaderThread(BluetoothDLA bluetoothDLA)
  {
    super();
    dla = bluetoothDLA;
    // Resets the shared flag so that a reader created after an earlier close can run.
    dla._quit = false;
  }


  /**
   * Stop the reader thread.
   */
  public void close()
  {
    dla._quit = true;

    try
    {
      // Waits up to 200 ms for the loop to see _quit, then interrupts the thread if it is still
      // alive.
      join(200);
    }
    catch (InterruptedException e)
    {
    }

    if (this.isAlive())
    {
      this.interrupt();
    }
  }


  private final BluetoothDLA dla;


  /**
   * Read incoming data and pass it to the RawIO.
   */
  @Override
  public void run()
  {
    final byte[] buff = new byte[3000];

    while (!dla._quit)
    {
      try
      {
        final int byteCount = dla._bluetoothIn.read(buff);
        // Copies only the bytes that were read, so a 10-byte read passes a 10-element array rather
        // than the 3000-byte buffer.
        final byte[] newBuff = new byte[byteCount];
        System.arraycopy(buff, 0, newBuff, 0, byteCount);

        dla._rawIO.addMessage(newBuff);
      }
      catch (Exception ex)
      {
        Log.e("BluetoothDLA", "BluetoothReaderThread: run() exception: sending null to addMessage()");
        ex.printStackTrace();
        // Any failure ends the loop, and an empty array is sent to the RawIO as the last message.
        dla._quit = true;
        dla._rawIO.addMessage(new byte[0]);
        Log.e("BluetoothDLA", "BluetoothReaderThread: run() done");
      }
    }
  }


}
