package com.draravel;

import com.draravel.internal.DatalinkDevices.DLAUtils;
import com.draravel.internal.btjni.btjni;

/**
 * Registers a `DLAUtils' instance with the native layer.
 */
public class DlaUtilsRegistrar {

	private static DLAUtils dlaUtils;

	public static void registerDlaUtils() {
		dlaUtils = new DLAUtils();
		// Each call replaces the registered instance; the static field keeps the latest one
		// reachable from Java.
		btjni.setJavaInterface("DLAUtils", dlaUtils);
	}
}
