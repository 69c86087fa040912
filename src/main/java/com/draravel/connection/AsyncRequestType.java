/*
 * Tags which kind of request a listener callback is reporting.
 */
package com.draravel.connection;

public enum AsyncRequestType
{
	SETUP,
	GET_DEVICES,
	GET_FAULTS,
	GET_PARAMETER
}
