/*
 * Receives the outcome of each AsyncConnection request, tagged by type.
 */
package com.draravel.connection;

public interface AsyncConnectionListener
{
	public void RequestFailure(AsyncRequestType requestType, Exception e);
	public void RequestSuccessful(AsyncRequestType requestType, String result);
}
