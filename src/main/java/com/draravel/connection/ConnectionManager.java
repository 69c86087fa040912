/*
 * Lazily created singleton that opens and closes Connection objects through PubJ1939Lib. Creating
 * the instance also calls DlaUtilsRegistrar.registerDlaUtils. open builds the library path from
 * the first Bluetooth address, connects, and wraps the result, while close delegates to
 * Connection.close.
 */
package com.draravel.connection;

import android.content.Context;

import com.draravel.DlaUtilsRegistrar;
import com.draravel.Utils.Debug;
import com.draravel.internal.pubj1939.PubJ1939Lib;
import com.draravel.internal.pubj1939.iPubJ1939Connection;

public class ConnectionManager
{
	static ConnectionManager _instance = null;

	private ConnectionManager()
	{

	}

	/**
	 * DlaUtilsRegistrar.registerDlaUtils runs only when the first instance is created.
	 */
	public static ConnectionManager instance()
	{
		if (_instance == null)
		{
			_instance = new ConnectionManager();
			DlaUtilsRegistrar.registerDlaUtils();
		}

		return _instance;
	}

	public void close(Connection connection)
	{
		connection.close();
	}

	public Connection open(Context context, String datalinkDeviceLibraryPath, String... bluetoothAddresses)
	{
		// Stays null when no addresses are passed, so the caller gets null rather than a
		// Connection.
		Connection connection = null;
		iPubJ1939Connection pubJ1939Connection = null;
				
			if (bluetoothAddresses.length > 0)
			{
				// Only the first address is used
				if (bluetoothAddresses[0] != null)
				{
					Debug.Out("FV", "Connecting to device");
					try
					{
						// Renames the library in the path, then inserts "address;" right after the
						// first colon. For example, "elm327bluetooth:x" with address "A1" becomes
						// "elm327:A1;x". A path without a colon gets only the rename.
						datalinkDeviceLibraryPath = datalinkDeviceLibraryPath.replace("elm327bluetooth", "elm327");

						int keyPos = datalinkDeviceLibraryPath.indexOf(':');
						if (keyPos != -1)
						{
							String str = bluetoothAddresses[0] + ";";
							StringBuffer buffer = new StringBuffer(datalinkDeviceLibraryPath);
							buffer.insert(keyPos + 1, str);
							datalinkDeviceLibraryPath = buffer.toString();
						}

						pubJ1939Connection = PubJ1939Lib.connect(datalinkDeviceLibraryPath);
					}
					catch (Exception e)
					{
						// A failed connect is only logged. The Connection built below then wraps
						// null, and its isValid reports false.
						Debug.Out("FV",Debug.getExceptionStr(e));
					}
				}
				else
					pubJ1939Connection = PubJ1939Lib.connect(datalinkDeviceLibraryPath);

				connection = new Connection(pubJ1939Connection, null);
			}

		return connection;
	}
	
	public String testDatalinkAdapter(String datalinkDeviceLibraryPath)
	{
		return PubJ1939Lib.testDatalinkAdapter(datalinkDeviceLibraryPath);
	}
}
