package com.draravel.handlers;

/**
 * One Bluetooth device row: icon resource, display name and MAC address, fixed at construction.
 */
public class AvailableDevice {

	private final int iconId;
	private final String name;
	private final String address;

	public AvailableDevice(int iconId, String name, String address) {
		this.iconId = iconId;
		this.name = name;
		this.address = address;
	}

	public int getIconId() {
		return iconId;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
