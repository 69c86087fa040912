package com.draravel.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;

/**
 * @addtogroup appmgr
 * @{
 * */

public class Db {
	// ////////////////////////////////////////////////////////////////////////////
	// Private Members
	// ////////////////////////////////////////////////////////////////////////////
	private static final int _TIMEOUT_MSEC = 30000;
	private static final Db _SINGLETON = new Db();

	private Locale _locale;
	private boolean _loaded = false;
	private HashMap<Integer, String> _mFmiToName;
	private HashMap<Integer, String> _mSpnToName;
	private HashMap<Integer, String> _mAddressToName;

	// ////////////////////////////////////////////////////////////////////////////
	// Methods
	// ////////////////////////////////////////////////////////////////////////////

	private Db() {
	}

	/**
	 * Reads a "key,value" resource file; a key of the form "start:end" maps
	 * every number in that range to the value.
	 */
	private HashMap<Integer, String> _load(String baseFileName) {
		HashMap<Integer, String> hMap = new HashMap<Integer, String>();
		InputStream is = null;

		// A missing resource gives a null stream, so the reader throws, the map comes back empty
		// and the failed close in finally is swallowed.
		try {
			is = Db.class.getClassLoader().getResourceAsStream(
					"res/raw/" + baseFileName);
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			BufferedReader in = new BufferedReader(isr);
			String line;
			String key;
			String value;
			int index;

			while ((line = in.readLine()) != null) {
				// A line without a comma makes the key substring below throw, which stops reading;
				// entries read before it are kept.
				index = line.indexOf(",");
				value = line.substring(index + 1);
				// Quotes are stripped only when both ends have one, and commas after the first
				// stay in the value, e.g. `5,"Low, range"` gives key 5 and value `Low, range`.
				if (value.startsWith("\"") && value.endsWith("\"")) {
					value = value.substring(1, value.length() - 1);
				}

				key = line.substring(0, index);
				// A range key such as "10:12,X" maps 10, 11 and 12 to X; a start above the end
				// adds nothing. A later line for the same key overwrites an earlier one.
				if (key.indexOf(":") != -1) {
					String keys[] = key.split(":");
					int start = Integer.parseInt(keys[0]);
					int end = Integer.parseInt(keys[1]);

					while (start <= end) {
						hMap.put(new Integer(start), value);
						start++;
					}
				} else {
					hMap.put(new Integer(key), value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception eIsClose) {
			}
		}

		return hMap;
	}

	/**
	 * Polls every 100 ms for up to 30 s, then throws; an interrupt during the sleep propagates as
	 * InterruptedException.
	 */
	private void _waitTillLoaded() throws Exception {
		long endTime = System.currentTimeMillis() + _TIMEOUT_MSEC;

		while (System.currentTimeMillis() < endTime) {
			if (_loaded)
				return;

			Thread.sleep(100);
		}

		throw new Exception("Timeout waiting for load");
	}

	/**
	 * The singleton instance of `Db'
	 * 
	 * @return The `Db' object reference
	 */
	public static synchronized Db getInstance() {
		// Loads only when not loaded, so a locale change is picked up only after `unload' has been
		// called.
		if (!_SINGLETON.isLoaded()) {
			_SINGLETON.load();
		}

		return _SINGLETON;
	}

	/**
	 * Loads the `Db' objects instance with database. If the `Db' object is
	 * already loaded and the locale has changed, The `Db' object is unloaded
	 * and then loaded.
	 */
	private void load() {
		Locale curLocale = Locale.getDefault();

		// `_locale' is null before the first load and after `unload', so this branch always runs
		// then.
		if (!curLocale.equals(_locale)) {
			unload();
		}

		if (!_loaded) {
			_locale = curLocale;

			_mFmiToName = _load("j1939_fmi");
			_mSpnToName = _load("j1939_spn");
			_mAddressToName = _load("j1939_address");

			// Set only after all three maps are assigned, so a caller released by
			// `_waitTillLoaded' never sees a null map from this load.
			_loaded = true;
		}
	}

	/**
	 * Gets the address name associated with an `address'. This API expects the
	 * `Db' to be loaded already; however if it has not been loaded this API
	 * will block for up to `_TIMEOUT_MSEC'.
	 * 
	 * @see getInstance()
	 * @param address
	 *            The address
	 * @return The address's name
	 * @throws Exception
	 */
	public String getAddressName(int address) throws Exception {
		_waitTillLoaded();

		String name = _mAddressToName.get(address);
		if (name != null)
			return name;

		// Unknown keys fall back to text, e.g. address 37 gives "Address: 37"; FMI 5 gives "FMI5"
		// and SPN 100 gives "SPN100", without a space.
		return new String ("Address: "+ address);
	}

	/**
	 * Gets the FMI name associated with `fmi'. This API expects the `Db' to be loaded already;
	 * however if it has not been loaded this API will block for up to
	 * `_TIMEOUT_MSEC'.
	 * 
	 * @see getInstance()
	 * @param fmi
	 *            The FMI
	 * @return The FMI's description
	 * @throws Exception
	 */
	public String getFmiName(int fmi) throws Exception {
		_waitTillLoaded();

		String desc = _mFmiToName.get(fmi);
		if (desc != null)
			return desc;

		return new String ("FMI" + fmi);
	}

	/**
	 * Gets the SPNs name associated with `spn'. This API expects the `Db' to be loaded already;
	 * however if it has not been loaded this API will block for up to
	 * `_TIMEOUT_MSEC'.
	 * 
	 * @see getInstance()
	 * @param spn
	 *            The SPN
	 * @return The SPNs name
	 * @throws Exception
	 */
	public String getSpnName(int spn) throws Exception {
		_waitTillLoaded();

		String name = _mSpnToName.get(spn);
		if (name != null)
			return name;

		return new String ("SPN" + spn);
	}

	/**
	 * @see load()
	 * @return TRUE when loaded, otherwise FALSE.
	 */
	public boolean isLoaded() {
		return _loaded;
	}

	/**
	 * After this, the getters block up to 30 s and throw unless `getInstance' loads again.
	 */
	public void unload() {
		_loaded = false;

		_mFmiToName = null;
		_mSpnToName = null;
		_mAddressToName = null;
		_locale = null;
	}
}
/** @} */
