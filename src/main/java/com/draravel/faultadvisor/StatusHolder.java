/*
 * Mutable holder of a text label and an integer position, starting as an empty string and 0,
 * created with a reference to EngineInfoTabActivity.
 */
package com.draravel.faultadvisor;

class StatusHolder {
	private String label;
	final EngineInfoTabActivity activity;
	private int position;

	StatusHolder(EngineInfoTabActivity activity) {
		this.activity = activity;
		this.label = "";
		this.position = 0;
	}

	public String getLabel() {
		return this.label;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getPosition() {
		return this.position;
	}
}
