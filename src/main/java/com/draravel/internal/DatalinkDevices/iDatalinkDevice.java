package com.draravel.internal.DatalinkDevices;

import com.draravel.internal.btjni.RawIO;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

// Abstract interface base class for all Datalink Device adapters.
// The goal of this architecture is to isolate the driver's core (C++) from Android dependencies.
// Anything dependent on Java Android Bluetooth requests must be handled and isolated here.
//
//      Messages from the core are delivered to the sendData() implementation.
//      The received data bytes (responses from the adapter) are passed to the core using
//      the RawIO::addMessage() interface.


public interface iDatalinkDevice
{
  // Method that is provided to pass request from core driver to the Datalink Device adapter board.
  // Returns true for success, false for any failure.
  public  boolean sendData(final byte[] dataToSend);


  /**
   * In BluetoothDLA, rawIO receives every incoming buffer, slowWrite makes sends byte by byte, and
   * connectRetries is the number of retries after the first connect attempt.
   */
  public void init(
    final RawIO rawIO,
    final boolean slowWrite,
    final int connectRetries) throws IOException, IllegalAccessException, InterruptedException, NoSuchMethodException, InvocationTargetException;


  // Method for shutting down the interface.
  public void shutdown();


  /**
   * DLAUtils.connect picks the native driver from this name's prefix.
   */
  public String getName();

  /**
   * The RawIO given to init. The native driver is wired to it.
   */
  public RawIO getRawIO();

}
