// Stands for the native library PubJ1939 (libPubJ1939.so, loaded after gnustl_shared) behind
// com.draravel.internal.pubj1939.PubJ1939JNI. connect("elm327:<MAC>;<cbf path>") does what the
// library does with the Java side: it asks the registered DLAUtils to connect(MAC), which opens the
// adapter's socket through the app's DLAManager and BluetoothDLA, and starts the elm327 driver; it
// answers 0 when that fails, else a connection handle. "mock" connects to the engine without an
// adapter. The connection's getDevices, getFaults, getParameter and clearFaults are answered by the
// engine stand-in (Engine, stubs/engine.json); disconnect ends the link through DLAUtils.disconnect.
package stubs;

import com.draravel.internal.DatalinkDevices.DLAUtils;
import com.draravel.internal.pubj1939.iPubJ1939Connection;

import org.json.JSONException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.draravel.internal.pubj1939.PubJ1939JNI")
public class PubJ1939Library {

	/** A connection: the driver handle DLAUtils.connect gave (0 for "mock"). */
	static final class Connection {
		final long driver;

		Connection(long driver) {
			this.driver = driver;
		}
	}

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static long PubJ1939Lib_connect(String name) {
		if ("mock".equals(name)) {
			return J1939Drivers.add(new Connection(0));
		}
		int colon = name.indexOf(':');
		int semicolon = name.indexOf(';');
		Object dlaUtils = J1939Drivers.javaInterfaces.get("DLAUtils");
		// The stand-in knows the elm327 datalink only.
		if (!name.startsWith("elm327:") || semicolon < colon || !(dlaUtils instanceof DLAUtils)) {
			return 0;
		}
		String mac = name.substring(colon + 1, semicolon);
		try {
			long driver = ((DLAUtils) dlaUtils).connect(mac.getBytes());
			if (driver == 0) {
				return 0;
			}
			if (!J1939Drivers.adapterAnswers(driver)) {
				((DLAUtils) dlaUtils).disconnect(driver);
				return 0;
			}
			return J1939Drivers.add(new Connection(driver));
		} catch (Exception e) {
			// An exception thrown on the Java side (e.g. no bonded device: DLAUtils gets a null
			// device) fails the connect.
			return 0;
		}
	}

	@Implementation
	protected static void PubJ1939Lib_disconnect(long connection, iPubJ1939Connection self) {
		Object c = J1939Drivers.handles.remove(connection);
		if (c instanceof Connection && ((Connection) c).driver != 0) {
			((DLAUtils) J1939Drivers.javaInterfaces.get("DLAUtils")).disconnect(((Connection) c).driver);
		}
	}

	@Implementation
	protected static String iPubJ1939Connection_getDevices(long connection, iPubJ1939Connection self) {
		return open(connection) ? answer(() -> Engine.devices()) : null;
	}

	@Implementation
	protected static String iPubJ1939Connection_getFaults(long connection, iPubJ1939Connection self, long address) {
		return open(connection) ? answer(() -> Engine.faults(address)) : null;
	}

	@Implementation
	protected static String iPubJ1939Connection_getParameter(long connection, iPubJ1939Connection self, long address, long pgn) {
		return open(connection) ? answer(() -> Engine.parameter(address, pgn)) : null;
	}

	@Implementation
	protected static void iPubJ1939Connection_clearFaults(long connection, iPubJ1939Connection self, long address) {
		if (open(connection)) {
			Engine.clearFaults(address);
		}
	}

	private interface Answer {
		String get() throws JSONException;
	}

	private static String answer(Answer a) {
		try {
			return a.get();
		} catch (JSONException e) {
			throw new IllegalStateException("stubs: engine.json", e);
		}
	}

	private static boolean open(long connection) {
		return J1939Drivers.handles.get(connection) instanceof Connection;
	}
}
