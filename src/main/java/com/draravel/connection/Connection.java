/*
 * Thin wrapper that forwards device, fault, parameter and setup calls to one iPubJ1939Connection
 * and returns its strings unchanged. The constructor's device argument is not stored. close
 * disconnects through PubJ1939Lib and drops the reference, after which isValid returns false.
 */
package com.draravel.connection;

import com.draravel.internal.DatalinkDevices.iDatalinkDevice;
import com.draravel.internal.pubj1939.PubJ1939Lib;
import com.draravel.internal.pubj1939.iPubJ1939Connection;

public class Connection
{
	iPubJ1939Connection _pubJ1939Connection;

	protected Connection(iPubJ1939Connection pubJ1939Connection, iDatalinkDevice device)
	{
		_pubJ1939Connection = pubJ1939Connection;
	}

	public void clearFaults(long deviceAddress)
	{
		_pubJ1939Connection.clearFaults(deviceAddress);
	}

	protected void close()
	{
		PubJ1939Lib.disconnect(_pubJ1939Connection);
		_pubJ1939Connection = null;
	}

	public String getDevices()
	{
		return _pubJ1939Connection.getDevices();
	}

	public String getFaults(long deviceAddress)
	{
		return _pubJ1939Connection.getFaults(deviceAddress);
	}

	public String getParameter(long deviceAddress, long parameterId)
	{
		return _pubJ1939Connection.getParameter(deviceAddress, parameterId);
	}

	public boolean isValid()
	{
		// Also false when ConnectionManager.open could not connect, because it then wraps a null
		// connection.
		return _pubJ1939Connection != null;
	}
	
	public String setupParameters()
	{
		return _pubJ1939Connection.setupParameters();
	}
}
